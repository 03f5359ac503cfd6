/*
 * Loads one fixed category tree and shows it as an expandable list under an ad banner. initData
 * fills groupList with categories, each carrying its article list nlist. HomeAdapter shows at most
 * six children per group and turns the sixth into a see-more row. Tapping one of the first five
 * opens that article in ZiliaoDetailActivity; the sixth opens HomListActivity with that child's
 * class id and the group name.
 */
package com.app.lizhilives.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lizhilives.R;
import com.app.lizhilives.activity.HomListActivity;
import com.app.lizhilives.activity.ZiliaoDetailActivity;
import com.app.lizhilives.modle.HomeLizbModle;
import com.app.lizhilives.views.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utilslib.utils.GsonUtils;
import com.utilslib.utils.H;
import com.utilslib.utils.MyProgressDialog;
import com.utilslib.utils.SharedPreUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends Fragment {

    /**
     * Kept after onDestroyView, so the list is built and fetched once per fragment instance.
     */
    private View view;
    private ShowBannerInfo mShowBannerInfo;
    private HomeAdapter homeAdapter;
    private ExpandableListView mExpandableListView;
    /**
     * Saved for the adapter's row inflation.
     */
    private LayoutInflater inflater;
    private List<HomeLizbModle.InfoBean.ListBean.NlistBean> nlist;
    /**
     * Categories from the last non-empty reply; both the adapter and the child click handler read
     * it.
     */
    List<HomeLizbModle.InfoBean.ListBean> groupList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        SharedPreUtils.init(getContext());
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, container, false);
            // initData runs before initUI creates homeAdapter; this works because the success
            // callback arrives asynchronously, after initUI has run.
            initData();
            initBanner();
            initToolBar();
            initUI();
        }
        return view;
    }

    /**
     * Sends fixed parameters classid 68 and type 1 for the article table; a non-empty reply
     * replaces groupList and refreshes the adapter.
     */
    private void initData() {
        MyProgressDialog.dialogShow(getActivity());
        RequestParams params = new RequestParams();
        params.put("enews", "GetClassList");
        params.put("classid", "68");
        params.put("type", "1");
        params.put("tbname", "article");
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                // An empty body leaves groupList as it was.
                if (!TextUtils.isEmpty(s)) {
                    MyProgressDialog.dialogHide();
                    Log.e("首页", s);
                    // Clearing before adding makes a repeat load replace the groups rather than
                    // duplicate them.
                    groupList.clear();
                    HomeLizbModle homeLizbModle = GsonUtils.parseJSON(s, HomeLizbModle.class);
                    HomeLizbModle.InfoBean info = homeLizbModle.getInfo();
                    List<HomeLizbModle.InfoBean.ListBean> list = info.getList();
                    groupList.addAll(list);
                    homeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Toast.makeText(getContext(), "加载失败，请刷新重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initUI() {
        mExpandableListView = (ExpandableListView) view.findViewById(R.id.home_listview);
        homeAdapter = new HomeAdapter();
        mExpandableListView.setAdapter(homeAdapter);

        // Child positions map straight onto nlist because getChildrenCount only trims the end, so
        // row 5 is nlist item 5.
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                if (groupList.get(groupPosition).getNlist().size() > 0) {
                    String classid = groupList.get(groupPosition).getNlist().get(childPosition).getClassid();
                    String className = groupList.get(groupPosition).getClassname();
                    String title = groupList.get(groupPosition).getNlist().get(childPosition).getTitle();
                    String aid = groupList.get(groupPosition).getNlist().get(childPosition).getAid();
                    // Rows 0 to 4 are articles. Row 5 exists only when nlist has six or more items
                    // and is drawn as see-more, so it opens the category list. Example: 9 items
                    // give rows 0 to 5; row 3 opens article nlist[3], and row 5 opens
                    // HomListActivity with nlist[5]'s class id.
                    if (childPosition < 5) {
                        Intent intent = new Intent(getContext(), ZiliaoDetailActivity.class);
                        intent.putExtra("ClassId", classid);
                        intent.putExtra("id", aid);
                        intent.putExtra("Title", "励志宝");
                        intent.putExtra("SmallTitle", title);
                        intent.putExtra("ClassName", className);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), HomListActivity.class);
                        intent.putExtra("ClassId", classid);
                        intent.putExtra("ClassName", className);
                        startActivity(intent);
                    }
                }
                return false;
            }
        });

    }

    /**
     * Only hides the back button; the rest of the toolbar keeps its layout defaults.
     */
    private void initToolBar() {
        TextView back = (TextView) view.findViewById(R.id.tool_tv_back);
        back.setVisibility(View.GONE);

    }

    /**
     * Runs only when view is first inflated, unlike GCFragment's iniAD, which runs on every
     * onCreateView.
     */
    private void initBanner() {
        ImageView ad_defalt = (ImageView) view.findViewById(R.id.ad_defalt);
        View rlBanner = view.findViewById(R.id.rl_ziLiao_banner);
        ViewPager vpBanner = (ViewPager) view.findViewById(R.id.vp_ziLiao_banner);
        mShowBannerInfo = new ShowBannerInfo(getContext(), rlBanner, vpBanner, ad_defalt);

    }


    /**
     * Calls removeAction on the banner helper; view, adapter and groupList stay for the next
     * onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mShowBannerInfo != null) {
            mShowBannerInfo.removeAction();
        }
    }


    /**
     * Expandable adapter over groupList; ids are plain positions, and hasStableIds is false to
     * match.
     */
    public class HomeAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return groupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Caps children at six: 3 items give 3 rows, 10 items give 6.
            return groupList.get(groupPosition).getNlist().size() > 6 ? 6 : groupList.get(groupPosition).getNlist().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the index, not the item; click handling reads groupList directly.
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A new row is inflated on each call; convertView is not reused.
            View inflate = inflater.inflate(R.layout.home_adapter, null);
            ImageView img = (ImageView) inflate.findViewById(R.id.home_adapter_img);
            TextView mTextView = (TextView) inflate.findViewById(R.id.home_item_title);
            mTextView.setText(groupList.get(groupPosition).getClassname());
            // The arrow image follows the expanded state on every redraw.
            if (isExpanded) {
                img.setImageResource(R.mipmap.up);
            } else {
                img.setImageResource(R.mipmap.down);
            }
            return inflate;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View inflate = inflater.inflate(R.layout.home_adapter01, null);
            TextView mTextView = (TextView) inflate.findViewById(R.id.home_tv00);
            // Index 5 is the last row getChildrenCount allows, so it shows the see-more label in
            // place of the sixth title.
            if (childPosition == 5) {
                mTextView.setText("查看更多");
                mTextView.setGravity(Gravity.CENTER);
                mTextView.setTextColor(Color.parseColor("#FFA500"));
            } else {
                mTextView.setText("。" + groupList.get(groupPosition).getNlist().get(childPosition).getTitle());
            }
            return inflate;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Must return true for the OnChildClickListener to receive taps on child rows.
            return true;
        }


    }

}
