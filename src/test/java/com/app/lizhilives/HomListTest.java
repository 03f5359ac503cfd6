/*
 * Drives HomListActivity for class 71 through its paging: the first page on start, two bottom
 * pulls for the rest, the messages when there is no more or no newer data, and a fresh start once
 * FaTeiActivity.fatie is set. The class has 23 articles, so pages of 10 give 10, 20 and then 23
 * rows. onRefresh is called directly instead of pulling, and Backend.idleUntil waits for each
 * reply.
 */
package com.app.lizhilives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.app.lizhilives.activity.FaTeiActivity;
import com.app.lizhilives.activity.HomListActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A class's list, paged by pulling up. */
@RunWith(RobolectricTestRunner.class)
public class HomListTest {

    @Test
    public void pagesThroughTheClassOnce() throws Exception {
        Backend.start();
        Intent intent = new Intent().putExtra("ClassId", "71").putExtra("ClassName", "名人名言");
        ActivityController<HomListActivity> controller = Robolectric.buildActivity(HomListActivity.class, intent).setup();
        HomListActivity activity = controller.get();
        final ListView list = (ListView) activity.findViewById(R.id.rv_forum);
        assertEquals("名人名言", ((TextView) activity.findViewById(R.id.tool_bar_title)).getText().toString());
        // The first page arrives only after the reply, so the count is polled.
        assertTrue(Backend.idleUntil(() -> list.getCount() == 10));
        // Coming back to the screen loads nothing again.
        controller.pause().stop().restart().start().resume();
        // A short wait that should time out; a second load would push the count above 10.
        Backend.idleUntil(() -> list.getCount() > 10, 1000);
        assertEquals(10, list.getCount());

        activity.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        assertTrue(Backend.idleUntil(() -> list.getCount() == 20));
        activity.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // The third page holds only the last 3 articles.
        assertTrue(Backend.idleUntil(() -> list.getCount() == 23));
        activity.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // Checked without waiting, so the message comes from the pull itself once all 23 rows are
        // shown.
        assertEquals("数据已到底了", ShadowToast.getTextOfLatestToast());
        activity.onRefresh(SwipyRefreshLayoutDirection.TOP);
        // A top pull with no post gives only this message; the wait below shows no reload follows.
        assertEquals("已是最新数据~", ShadowToast.getTextOfLatestToast());
        Backend.idleUntil(() -> list.getCount() > 23, 1000);
        assertEquals(23, list.getCount());
        // Row 22 is the last, and 名言1 there shows the order runs newest first, with the oldest
        // article at the end.
        TextView last = (TextView) list.getAdapter().getView(22, null, list).findViewById(R.id.tv_smalltitle);
        assertEquals("名言1", last.getText().toString());

        // performItemClick with a null view still reaches the list's item listener; position 0 is
        // the 名言23 row.
        list.performItemClick(null, 0, 0);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals("名言23", article.getStringExtra("SmallTitle"));
        assertEquals("71", article.getStringExtra("ClassId"));

        // After a post, coming back and a top pull each start again from page 1.
        FaTeiActivity.fatie = true;
        // Pausing and resuming is enough for the screen to see the flag and load page 1 again.
        controller.pause().resume();
        assertTrue(Backend.idleUntil(() -> list.getCount() == 10));
        activity.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        assertTrue(Backend.idleUntil(() -> list.getCount() == 20));
        // Set again before the top pull, which with the flag reloads page 1 and toasts 第1页 instead
        // of 已是最新数据~.
        FaTeiActivity.fatie = true;
        activity.onRefresh(SwipyRefreshLayoutDirection.TOP);
        assertTrue(Backend.idleUntil(() -> list.getCount() == 10));
        assertEquals("第1页", ShadowToast.getTextOfLatestToast());
    }
}
