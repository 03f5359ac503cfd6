/*
 * Opens SettingActivity after starting the backend and puts an empty page.html in the cache dir,
 * so clearing the cache has a file to delete. The tests cover the version line, the cache size
 * with its confirm dialog, the update check in both outcomes, and the about screen. answer clicks
 * a button on the latest dialog, then runs the looper 2 s on, long enough for the work the click
 * starts.
 */
package com.app.lizhilives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.app.lizhilives.activity.GuanyuActivity;
import com.app.lizhilives.activity.SettingActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SettingActivity activity;
    private File cached;

    @Before
    public void open() throws Exception {
        Backend.start();
        activity = Robolectric.setupActivity(SettingActivity.class);
        cached = new File(activity.getCacheDir(), "page.html");
        // createNewFile leaves an existing file in place and only returns false.
        cached.createNewFile();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // idleFor moves Robolectric's clock, so delayed posts run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void showsVersionAndClearsCacheOnlyWhenConfirmed() {
        assertEquals("当前版本： 1.0", text(R.id.check_update_status));
        // The size shows in MB with one decimal; only its shape is checked, since the cache holds
        // more than the empty file.
        assertTrue(text(R.id.btn_cache).matches("\\(\\d+\\.\\dMB\\)"));
        activity.findViewById(R.id.clear_app).performClick();
        // The negative answer must leave the file in place.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(cached.exists());
        activity.findViewById(R.id.clear_app).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(cached.exists());
        // After clearing, the size line shows zero.
        assertEquals("(0.0MB)", text(R.id.btn_cache));
        assertEquals("清除緩存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkUpdateSaysNewestOrOffersNewer() throws Exception {
        activity.findViewById(R.id.more_check_update).performClick();
        // With the installed versionName 1.0, the backend's answer is not newer, so the check ends
        // with a toast.
        assertTrue(Backend.idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));

        // Lowering versionName to 0.9 makes the same answer count as newer.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "0.9";
        activity.findViewById(R.id.more_check_update).performClick();
        // Waits until the latest dialog is no longer the progress one, meaning the offer has come.
        assertTrue(Backend.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
        answer(DialogInterface.BUTTON_POSITIVE);
        // Accepting opens the download address, which ends in lizhilives.apk, with ACTION_VIEW.
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("/lizhilives.apk"));
    }

    @Test
    public void aboutShowsVersionAndGoesBack() {
        activity.findViewById(R.id.about).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started intent is fed to a new about screen, as the system would do.
        GuanyuActivity about = Robolectric.buildActivity(GuanyuActivity.class, intent).setup().get();
        assertEquals("V 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // The back button finishes the screen rather than starting another.
        about.findViewById(R.id.tool_tv_back).performClick();
        assertTrue(about.isFinishing());
    }
}
