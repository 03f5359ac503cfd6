/*
 * Sets the start-up order for its subclasses. After super.onCreate, onCreate calls the four hooks
 * once each, so values that initLoadData reads from the intent are ready when initViews builds the
 * screen, and loadData runs last.
 */
package com.app.lizhilives.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Runs initVariables, initLoadData (reads the intent), initViews and then loadData from onCreate.
 */
public abstract class BaseActivity1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
        initLoadData();
        initViews(savedInstanceState);
        loadData();
    }

    protected abstract void initVariables();

    protected abstract void initLoadData();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void loadData();
}
