/*
 * Starts MainActivity before each test and waits until the home list has its three class groups.
 * The tests check the launcher entry, the settings tab, how each group caps its rows, which screen
 * each row opens, and how the banner pager turns and stops. Rows are read by asking the adapter
 * for views directly, and clicks go through performItemClick at flat list positions.
 */
package com.app.lizhilives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.app.lizhilives.activity.HomListActivity;
import com.app.lizhilives.activity.MainActivity;
import com.app.lizhilives.activity.SettingActivity;
import com.app.lizhilives.activity.ZiliaoDetailActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start, the home page and its banners. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity activity;
    private ExpandableListView groups;

    @Before
    public void start() throws Exception {
        Backend.start();
        activity = Robolectric.setupActivity(MainActivity.class);
        groups = (ExpandableListView) activity.findViewById(R.id.home_listview);
        // The groups come from the backend reply, so setup waits for all three before any test
        // reads the adapter.
        assertTrue(Backend.idleUntil(() -> groups.getExpandableListAdapter().getGroupCount() == 3));
    }

    private String row(int group, int child) {
        // Child views are made fresh by the adapter, so their text can be read without expanding
        // the group; a row view is the TextView itself.
        return ((TextView) groups.getExpandableListAdapter().getChildView(group, child, false, null, groups)).getText().toString();
    }

    private Intent click(int group, int child) {
        // Expanding first gives the child a place in the flat list that the click position is
        // taken from.
        groups.expandGroup(group);
        // The packed group and child pair is turned into that flat index, which performItemClick
        // needs.
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsHomeFirstAndSettingsFromItsTab() {
        // The manifest's launcher entry must name MainActivity.
        Intent launcher = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        // Group 1 is 人生感悟, and its header text sits in home_item_title.
        View group = adapter.getGroupView(1, false, null, groups);
        assertEquals("人生感悟", ((TextView) group.findViewById(R.id.home_item_title)).getText().toString());
        activity.findViewById(R.id.tab_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void groupsShowAtMostFiveTitlesAndMoreFromSix() {
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        // 励志故事 has fewer than six titles, 人生感悟 exactly six, 名人名言 more.
        assertTrue(adapter.getChildrenCount(0) < 6);
        // The last row of a short group is an article, not 查看更多, and rows read back with a leading
        // 。 before the title.
        assertEquals("。坚持的力量", row(0, adapter.getChildrenCount(0) - 1));
        // Six titles give five article rows plus 查看更多 in the sixth slot, so the sixth title is not
        // shown.
        assertEquals(6, adapter.getChildrenCount(1));
        assertEquals("。独处的时光", row(1, 4));
        assertEquals("查看更多", row(1, 5));
        // 名人名言's 23 titles still cap at six rows, with 名言23, the newest, at the top.
        assertEquals(6, adapter.getChildrenCount(2));
        assertEquals("。名言23", row(2, 0));
        assertEquals("查看更多", row(2, 5));
    }

    @Test
    public void titleOpensArticleAndMoreOpensClassList() {
        // Child 0 of 人生感悟 opens the detail screen, with its small title and class passed as
        // extras.
        Intent article = click(1, 0);
        assertEquals(ZiliaoDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("向前看", article.getStringExtra("SmallTitle"));
        assertEquals("人生感悟", article.getStringExtra("ClassName"));
        // Child 5 of 名人名言 is 查看更多, which opens that class's list with ClassId 71.
        Intent more = click(2, 5);
        assertEquals(HomListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("71", more.getStringExtra("ClassId"));
        assertEquals("名人名言", more.getStringExtra("ClassName"));
    }

    @Test
    public void bannersTurnUntilRemoved() throws Exception {
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_ziLiao_banner);
        // The adapter is only set after the banner reply, so its presence shows the reply was
        // handled.
        assertTrue(Backend.idleUntil(() -> pager.getAdapter() != null));
        // Two banners came back, so the default image is hidden.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_defalt).getVisibility());
        // idleFor moves Robolectric's clock 3 s forward, which fires one turn, from page 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());
        // Leaving the home tab destroys its view, which stops its banner.
        activity.findViewById(R.id.tab_square).performClick();
        // Another 3 s would take 2 banners from page 1 back to 0 if the Runnable were still
        // posted; staying on 1 shows it was removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());
    }
}
