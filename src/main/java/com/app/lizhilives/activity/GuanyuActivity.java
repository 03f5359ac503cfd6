/*
 * About screen that shows "V " plus the installed version name from VersionUtils; the back arrow
 * closes it.
 */
package com.app.lizhilives.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.lizhilives.R;
import com.app.lizhilives.base.BaseActivity2;
import com.utilslib.utils.VersionUtils;

public class GuanyuActivity extends BaseActivity2 implements View.OnClickListener {

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initLoadData() {

    }

    /**
     * This screen leaves the three BaseActivity2 hooks empty and does all of its setup here, after
     * super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guanyu1);
        initTitleUI();
        TextView mTextView = (TextView) findViewById(R.id.tv_version);
        // The label reads, for example, "V 1.2" when the version name is 1.2.
        mTextView.setText("V " + VersionUtils.getCurrVersionName(this));
        findViewById(R.id.more_about).setOnClickListener(this);
        findViewById(R.id.more_invite).setOnClickListener(this);
    }


    private void initTitleUI() {
        TextView tv_title_1 = (TextView) findViewById(R.id.tool_bar_title);
        tv_title_1.setText("关于");
        findViewById(R.id.tool_tv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tool_tv_back:
                this.finish();
                break;
        }
    }
}
