/*
 * Shows one of two fragments in main_content and opens SettingActivity from the third tab.
 * BaseActivity2 calls initViews from onCreate, which wires all three tabs to onClick and shows the
 * home fragment first.
 */
package com.app.lizhilives.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.app.lizhilives.R;
import com.app.lizhilives.base.BaseActivity2;
import com.app.lizhilives.fragment.GCFragment;
import com.app.lizhilives.fragment.HomeFragment;

/**
 * The launcher screen: 首页 and 广场 as tabs, 设置 opens the settings screen.
 */
public class MainActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Both fragments are made once with the activity, so switching tabs reuses the same instances
     * instead of making new ones.
     */
    private final Fragment home = new HomeFragment();
    private final Fragment square = new GCFragment();

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        findViewById(R.id.tab_home).setOnClickListener(this);
        findViewById(R.id.tab_square).setOnClickListener(this);
        findViewById(R.id.tab_setting).setOnClickListener(this);
        show(home);
    }

    @Override
    protected void initLoadData() {

    }

    private void show(Fragment fragment) {
        // replace removes the fragment now in main_content before adding this one, so the one left
        // has its view destroyed, which HomeTest relies on to stop the banner.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_home:
                show(home);
                break;
            case R.id.tab_square:
                show(square);
                break;
            // Settings opens as its own screen, so the fragment shown stays in place behind it.
            case R.id.tab_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }
}
