/*
 * Opens ZiliaoDetailActivity under Robolectric with the extras a list row would send. Each test
 * then drives the main looper until the backend's reply arrives before checking the shown text,
 * copy and share, favouriting, or the failure toast. open starts the backend first, so
 * lizhi.server is set before the activity is built. The clipboard, the started chooser and toasts
 * are read through Robolectric shadows.
 */
package com.app.lizhilives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.lizhilives.activity.ZiliaoDetailActivity;
import com.qq.e.ads.banner.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Reading an article, its actions and its ad banner. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    private ZiliaoDetailActivity open(String title, String id) throws Exception {
        Backend.start();
        // ClassId and id pick the article on the backend, while SmallTitle and ClassName are shown
        // as given: the first test reads them before any waiting.
        Intent intent = new Intent().putExtra("Title", title).putExtra("ClassId", "70").putExtra("id", id)
                .putExtra("SmallTitle", "慢慢来").putExtra("ClassName", "人生感悟");
        return Robolectric.buildActivity(ZiliaoDetailActivity.class, intent).setup().get();
    }

    private static String text(ZiliaoDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeArticleShowsItsClassAndBody() throws Exception {
        final ZiliaoDetailActivity activity = open("励志宝", "4");
        // With Title 励志宝 the toolbar shows the ClassName extra; with 帖子详情 it shows the Title
        // itself, as the copy test checks.
        assertEquals("人生感悟", text(activity, R.id.tool_bar_title));
        assertEquals("慢慢来", text(activity, R.id.ziliao_smalltitle));
        // The copy button is hidden for this Title; with 帖子详情 it can be clicked.
        assertEquals(View.GONE, activity.findViewById(R.id.Copy).getVisibility());
        // The body appears only after the backend reply, so the check polls; startsWith allows
        // more text after the first sentence.
        assertTrue(Backend.idleUntil(() -> text(activity, R.id.tv_content).startsWith("生活不是赛跑，慢一点也能看见风景。")));
        // The ad stand-in has no ad, and the listener logs that.
        ViewGroup ads = (ViewGroup) activity.findViewById(R.id.bannerContainer);
        assertTrue(ads.getChildAt(0) instanceof BannerView);
        assertTrue(ShadowLog.getLogsForTag("AD_DEMO").get(0).msg.startsWith("Banner onNoAD"));
    }

    @Test
    public void unknownArticleFailsToLoad() throws Exception {
        // An id with no article turns the reply into the failure path, and the test waits only for
        // its toast.
        open("励志宝", "999");
        assertTrue(Backend.idleUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void copySharesAndFavouritesOnce() throws Exception {
        final ZiliaoDetailActivity activity = open("帖子详情", "4");
        assertEquals("帖子详情", text(activity, R.id.tool_bar_title));
        assertTrue(Backend.idleUntil(() -> text(activity, R.id.tv_content).length() > 0));
        // Copied and shared text is the small title, a newline, then the body; startsWith allows
        // anything added after the body.
        String expected = "慢慢来\n生活不是赛跑，慢一点也能看见风景。";

        activity.findViewById(R.id.Copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Robolectric's clipboard holds what the Copy click set, read back from the first clip
        // item.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(expected));

        activity.findViewById(R.id.tv_share).performClick();
        // Share starts a chooser that carries the plain-text intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(expected));

        // Favouriting needs a signed-in user, so user 3 is written where the app reads it.
        Backend.signIn("3");
        activity.findViewById(R.id.btn_favor).performClick();
        assertTrue(Backend.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // The second click on the same article gets the already-favourited answer, so the backend
        // kept user 3's first favourite.
        activity.findViewById(R.id.btn_favor).performClick();
        assertTrue(Backend.idleUntil(() -> "您已收藏过了".equals(ShadowToast.getTextOfLatestToast())));
    }
}
