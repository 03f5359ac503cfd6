package com.app.lizhilives.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Plain base screen; subclasses set their own content in onCreate.
 */
public class BaseActivity extends AppCompatActivity {
}
