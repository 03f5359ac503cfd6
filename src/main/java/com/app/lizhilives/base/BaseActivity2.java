/*
 * Sets the start-up order for its subclasses. After super.onCreate, initViews runs before
 * initLoadData, so loading can assume the layout and its views already exist, which MainActivity
 * relies on.
 */
package com.app.lizhilives.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Runs initVariables, initViews and initLoadData, in that order, from onCreate.
 */
public abstract class BaseActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
        initViews(savedInstanceState);
        initLoadData();
    }

    protected abstract void initVariables();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initLoadData();
}
