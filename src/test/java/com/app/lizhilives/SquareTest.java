/*
 * Works through the square tab of MainActivity, starting signed out: its newest-first list and
 * paging, opening a square post, posting with and without a user, and editing one's own or
 * another's post. Each test starts the backend, clears the user, builds MainActivity, switches to
 * the square and waits for its first 10 rows. The square fragment is looked up in main_content so
 * onRefresh can be called directly, and posting screens are built from the intents the main screen
 * starts.
 */
package com.app.lizhilives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.lizhilives.activity.FaTeiActivity;
import com.app.lizhilives.activity.MainActivity;
import com.app.lizhilives.activity.ZiliaoDetailActivity;
import com.app.lizhilives.fragment.GCFragment;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.utilslib.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The square, posting, and editing a post. */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {
    private ActivityController<MainActivity> main;
    private ListView list;

    @Before
    public void openSquare() throws Exception {
        Backend.start();
        // Starts signed out, which the posting test relies on for its first click.
        Backend.signIn(null);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_square).performClick();
        // The list belongs to the fragment, so it exists only once the replace is carried out; the
        // lookup repeats inside the wait and keeps the found list in the field.
        assertTrue(Backend.idleUntil(() -> (list = view(main.get(), R.id.rv_forum)) != null && list.getCount() == 10));
    }

    private String text(int row, int id) {
        // Each row is built from the adapter on demand, so rows off screen can be read too.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private <T extends View> T view(android.app.Activity activity, int id) {
        // The cast is unchecked, so a wrong T fails only where the result is used.
        return (T) activity.findViewById(id);
    }

    @Test
    public void showsNewestFirstPagesAndOpensSquareDetail() throws Exception {
        // Rows show 【name】 and then a fixed-width date and time, so the time part can be compared
        // as text.
        assertTrue(text(9, R.id.tv_time).matches("【\\w+】\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Comparing from 】 on skips the name; the first row's time sorting after the tenth's means
        // newest comes first.
        assertTrue(text(0, R.id.tv_time).substring(text(0, R.id.tv_time).indexOf('】'))
                .compareTo(text(9, R.id.tv_time).substring(text(9, R.id.tv_time).indexOf('】'))) > 0);
        GCFragment square = (GCFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.main_content);
        // The second page adds rows 10 to 19, and row 19 belongs to 名人名言.
        square.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        assertTrue(Backend.idleUntil(() -> list.getCount() == 20));
        assertEquals("名人名言", text(19, R.id.tv_title));

        list.performItemClick(null, 19, 0);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Opening from the square passes Constants.SQ as Title, for which the detail screen shows
        // 广场详情 and hides favouriting.
        assertEquals(Constants.SQ, intent.getStringExtra("Title"));
        ZiliaoDetailActivity detail = Robolectric.buildActivity(ZiliaoDetailActivity.class, intent).setup().get();
        assertEquals("广场详情", ((TextView) view(detail, R.id.tool_bar_title)).getText().toString());
        assertEquals(View.GONE, view(detail, R.id.btn_favor).getVisibility());
    }

    @Test
    public void postingNeedsASignedInUserAndBothFields() throws Exception {
        // Signed out, posting shows a toast and starts nothing.
        main.get().findViewById(R.id.btn_fatie).performClick();
        assertEquals("您还未登陆！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        Backend.signIn("5");
        // The square reads the user when its view is made again.
        main.get().findViewById(R.id.tab_home).performClick();
        // Idling runs the pending fragment transaction before the next click, so the new view
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.tab_square).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.btn_fatie).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        FaTeiActivity post = Robolectric.buildActivity(FaTeiActivity.class, intent).setup().get();
        // The title spinner offers three classes to post under.
        assertEquals(3, ((Spinner) view(post, R.id.edt_fatie_title)).getCount());
        view(post, R.id.btn_fatie_Post).performClick();
        // Checked without waiting, so with both fields empty the refusal comes straight from the
        // click.
        assertEquals("不能為空", ShadowToast.getTextOfLatestToast());

        ((EditText) view(post, R.id.edt_fatie_smalltitle)).setText("新的一天");
        ((EditText) view(post, R.id.edt_fatie_content)).setText("早起跑步");
        GCFragment square = (GCFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.main_content);
        // A second page is loaded before posting so the test can check that both pages come back
        // afterwards.
        square.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        assertTrue(Backend.idleUntil(() -> list.getCount() == 20));
        // The tenth row is kept so it can be found one place lower once the new post is first.
        String tenth = text(9, R.id.tv_smalltitle);
        view(post, R.id.btn_fatie_Post).performClick();
        // The post screen finishes itself once the backend accepts the post.
        assertTrue(Backend.idleUntil(post::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Resuming with the flag the post set makes the square reload from page 1.
        main.pause().resume();
        // The list is emptied at once, and both pages come again, in order.
        assertEquals(0, list.getCount());
        assertTrue(Backend.idleUntil(() -> list.getCount() == 20 && text(0, R.id.tv_smalltitle).equals("新的一天")));
        // The old tenth row now sits at index 10, so the 20 rows hold the new post and the first
        // 19 older ones.
        assertEquals(tenth, text(10, R.id.tv_smalltitle));
        // The new row carries class 励志故事 and user5, the name that signIn made.
        assertEquals("励志故事", text(0, R.id.tv_title));
        assertTrue(text(0, R.id.tv_time).startsWith("【user5】"));
    }

    @Test
    public void editLoadsTheBodyAndStoresTheChange() throws Exception {
        // Constants.FTIE as Title opens the post screen to edit post 2, written by user 2.
        Intent intent = new Intent().putExtra("Title", Constants.FTIE).putExtra("ClassId", "69")
                .putExtra("id", "2").putExtra("Userid", "2").putExtra("SmallTitle", "从今天开始");
        // Another user's post: the backend refuses, and the screen stays to try again.
        Backend.signIn("3");
        FaTeiActivity other = Robolectric.buildActivity(FaTeiActivity.class, intent).setup().get();
        // Editing fetches the current body first, and the test waits for it before saving.
        assertTrue(Backend.idleUntil(() -> ((EditText) view(other, R.id.edt_fatie_content)).length() > 0));
        view(other, R.id.btn_fatie_Post).performClick();
        // Saving as user 3 fails on the backend, and the toast says so.
        assertTrue(Backend.idleUntil(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(view(other, R.id.btn_fatie_Post).isClickable());
        assertFalse(other.isFinishing());

        Backend.signIn("2");
        // Signed in as the author, a new screen from the same intent can save.
        FaTeiActivity edit = Robolectric.buildActivity(FaTeiActivity.class, intent).setup().get();
        final EditText body = view(edit, R.id.edt_fatie_content);
        // The stored body of post 2 begins with 最好的开始时间.
        assertTrue(Backend.idleUntil(() -> body.getText().toString().startsWith("最好的开始时间")));
        body.setText("就是现在");
        view(edit, R.id.btn_fatie_Post).performClick();
        assertTrue(Backend.idleUntil(edit::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Reading post 2 back through the detail screen shows the backend kept the new body.
        intent = new Intent().putExtra("Title", "帖子详情").putExtra("ClassId", "69").putExtra("id", "2");
        ZiliaoDetailActivity detail = Robolectric.buildActivity(ZiliaoDetailActivity.class, intent).setup().get();
        final TextView content = view(detail, R.id.tv_content);
        assertTrue(Backend.idleUntil(() -> content.getText().toString().startsWith("就是现在")));
    }
}
