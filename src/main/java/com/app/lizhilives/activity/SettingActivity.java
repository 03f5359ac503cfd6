/*
 * Shows a settings screen that displays the app version and the current cache size, and lets the
 * user check for upgrades, open the about screen, or wipe cached and downloaded files. onCreate
 * wires the toolbar and the views, setBtnCache fills the cache label once at startup, and onClick
 * dispatches on the tapped view id. Clearing starts only after the user confirms a dialog. A task
 * posted one second later then deletes the caches, calls PathInfo.createAllPath, resets the label,
 * and hides the progress dialog whether or not a step threw.
 */
package com.app.lizhilives.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lizhilives.R;
import com.bumptech.glide.Glide;
import com.mygeneral.dialog.RemindDialogUtil;
import com.utilslib.utils.MyProgressDialog;
import com.utilslib.utils.VersionUtils;
import com.utilslib.utils.fielutil.DataCleanManager;
import com.utilslib.utils.fielutil.FileUtils;
import com.utilslib.utils.fielutil.GetFileSizeUtil;
import com.utilslib.utils.htpp.PathInfo;
import com.utilslib.utils.htpp.Upgrade;
import com.utilslib.utils.htpp.UpgradeUtils;

import java.io.File;

/*
 *  更多设置
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView btn_cache, check_update_status;
    /**
     * Holds the text from DataCleanManager.getFileSize; if that call throws, it stays null and the
     * label reads "(null)".
     */
    private String size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Both helpers look views up by id, so they must run after setContentView has inflated the
        // layout.
        intToolBar();
        initUI();
    }

    private void intToolBar() {
        TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        tool_bar_title.setText("设置界面");
        TextView tool_tv_back = (TextView) findViewById(R.id.tool_tv_back);
        tool_tv_back.setOnClickListener(this);
    }


    private void initUI() {
        findViewById(R.id.clear_app).setOnClickListener(this);
        btn_cache = (TextView) findViewById(R.id.btn_cache);
        check_update_status = (TextView) findViewById(R.id.check_update_status);
        check_update_status.setText("当前版本： " + VersionUtils.getCurrVersionName(this));
        // Must follow the btn_cache assignment above, since setBtnCache writes into that view.
        setBtnCache();
        findViewById(R.id.more_check_update).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_check_update:
                // The progress dialog is shown before the upgrade check starts, and the flag is
                // set on the shared Upgrade instance before checkUpgrade runs.
                MyProgressDialog.dialogShow(this);
                Upgrade.getInstanst().setSeting(true);
                UpgradeUtils.checkUpgrade(this);
                break;
            case R.id.clear_app:
                clearCache();
                break;
            case R.id.about:
                startActivity(new Intent(this, GuanyuActivity.class));
                break;
            case R.id.tool_tv_back:
                finish();
                break;
        }
    }

    private void setBtnCache() {
        try {
            size = DataCleanManager.getFileSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        btn_cache.setText("(" + size + ")");
    }


    /**
     * 清除APP应用程序的缓存
     */
    private void clearCache() {
        // Nothing is deleted until the user answers yes; on cancel the dialog is only hidden.
        RemindDialogUtil.showRemindDialog(this, "确定清除缓存吗？", new RemindDialogUtil.DialogCallBack() {
            @Override
            public void clickYes() {
                RemindDialogUtil.hideRemindDialog();
                // The progress dialog is shown first, so it stays visible during the one-second
                // delay below.
                MyProgressDialog.dialogShow(SettingActivity.this);
                // The cleanup runs 1000 ms later through a Handler bound to the current thread's
                // looper, so the view and toast updates inside it happen on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Glide requires clearDiskCache off the main thread, so it gets its own
                        // thread; nothing waits for it, so the success toast can appear before the
                        // disk cache is gone.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.get(SettingActivity.this).clearDiskCache();
                            }
                        }).start();
                        // Unlike the disk cache, Glide requires clearMemory on the main thread, so
                        // it runs directly in the posted task.
                        Glide.get(SettingActivity.this).clearMemory();
                        try {
                            //**删除下载的文件夹
                            FileUtils.delFilesFromPath(SettingActivity.this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
                            //**删除应用缓存文件夹
                            DataCleanManager.cleanInternalCache(SettingActivity.this);
                            File file = SettingActivity.this.getApplication().getCacheDir();
                            GetFileSizeUtil.deleteCache(file);
                            //**删除SD卡的缓存
                            DataCleanManager.cleanExternalCache(SettingActivity.this);
                            //**下载过的文件等
                            DataCleanManager.cleanFiles(SettingActivity.this);
                            //**删除自定义的文件夹
                            DataCleanManager.cleanCustomCache(PathInfo.getRootPath());
                            // Reached only if every deletion above finished without throwing; any
                            // exception skips this call and the label reset and goes to the
                            // failure toast.
                            PathInfo.createAllPath();
                            // The label is set to a fixed zero rather than measured again.
                            btn_cache.setText("(0.0MB)");
                            Toast.makeText(SettingActivity.this, "清除緩存成功", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(SettingActivity.this, "缓存清除失败", Toast.LENGTH_SHORT).show();
                        } finally {
                            // Runs on both success and failure, so the dialog shown in clickYes is
                            // always dismissed.
                            MyProgressDialog.dialogHide();
                        }
                    }
                }, 1000);
            }

            @Override
            public void clickCancel() {
                RemindDialogUtil.hideRemindDialog();
            }
        });
    }
}
