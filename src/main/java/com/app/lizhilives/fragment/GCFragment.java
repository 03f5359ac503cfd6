/*
 * Shows a paged list of posts with a two-way refresh layout, an ad banner and buttons that open
 * the posting screen. initData requests one page and appends the parsed items to mBBList, which
 * myBBAdapter renders. tnum, the total the server reports, lets onRefresh decide on a pull from
 * the bottom whether another page exists, at ten items a page. The static fatie flags on the two
 * posting activities are shared with them: onResume reloads from page 1 when either is set, and a
 * pull from the top only clears them.
 */
package com.app.lizhilives.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lizhilives.R;
import com.app.lizhilives.activity.FaTeiActivity;
import com.app.lizhilives.activity.MyFatieActivity;
import com.app.lizhilives.activity.ZiliaoDetailActivity;
import com.app.lizhilives.modle.BBModle;
import com.app.lizhilives.views.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.utilslib.utils.Constants;
import com.utilslib.utils.DateFormatUtils;
import com.utilslib.utils.GsonUtils;
import com.utilslib.utils.H;
import com.utilslib.utils.MyProgressDialog;
import com.utilslib.utils.UserInfo;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场
 */
public class GCFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * Inflated once and kept after onDestroyView, so a recreated view reuses the same list,
     * adapter and data without reloading.
     */
    private View view;
    private ShowBannerInfo mShowBannerInfo;
    private myBBAdapter bbAdapter;
    /**
     * Highest page requested so far, starting at 1, less a page that failed to load; onRefresh and
     * onResume both rely on it.
     */
    int page = 1;
    /**
     * Saved so myBBAdapter.getView can inflate rows.
     */
    LayoutInflater inflater;
    /**
     * Total item count from the num field of the latest successful response; onRefresh compares it
     * with page to find the last page.
     */
    private int tnum;
    /**
     * Re-read on each onCreateView; both post buttons treat a null user id as not logged in.
     */
    private UserInfo userInfo;

    /**
     * Last parsed response; it stays null until a load returns data, and item taps are ignored
     * while it is null.
     */
    BBModle.InfoBean info;
    /**
     * Every post loaded so far, in page order; the adapter and the item click both index it by
     * list position.
     */
    List<BBModle.InfoBean.ListBean> mBBList = new ArrayList<>();


    /**
     * The UI is built and the first load starts only when view is null, but iniAD runs on every
     * call, so each view attach gets a new banner helper to match removeAction in onDestroyView.
     * initData runs before initRefresh assigns srlForum; this works because the response callbacks
     * arrive later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        userInfo = UserInfo.getUserInfo();
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_bbs, container, false);
            initUI();
            iniTitle();
            initData(page);
            initRefresh();
        }

        iniAD();
        return view;
    }

    /**
     * The page parameter shadows the field, which the callbacks reach as GCFragment.this.page.
     * Each success appends rather than replaces, so a reload must clear mBBList first.
     */
    private void initData(int page) {
        MyProgressDialog.dialogShow(getActivity());
        RequestParams params = new RequestParams();
        params.put("enews", "GetList");
        params.put("tbname", "article");
        params.put("page", String.valueOf(page));
        // Shows the page number on every request, including each step of a chained reload.
        ToastUtil.toastShow(getContext(), "第" + page + "页");
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // new String(byte[]) decodes with the platform default charset.
                String s = new String(responseBody);
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                if (!TextUtils.isEmpty(s)) {
                    Log.e("广场文章列表", s);
                    BBModle bbModle = GsonUtils.parseJSON(s, BBModle.class);
                    info = bbModle.getInfo();
                    // A reply without info only shows a toast; mBBList, tnum and page stay as they
                    // were.
                    if (info == null) {
                        Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                    } else {
                        List<BBModle.InfoBean.ListBean> list = info.getList();
                        String snum = info.getNum();
                        // tnum is overwritten by every page, so it holds the total as of the
                        // latest reply.
                        tnum = Integer.valueOf(snum);
                        // Items are appended, so requesting the same page twice lists its posts
                        // twice.
                        mBBList.addAll(list);
                        if (bbAdapter != null) {
                            bbAdapter.notifyDataSetChanged();
                        }
                        // A reload after a post asks for the next page only now, so pages stay in order.
                        if (page < GCFragment.this.page) {
                            initData(page + 1);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                // The next pull asks for this page again.
                GCFragment.this.page = Math.max(1, page - 1);
                Toast.makeText(getContext(), "加载失败，请刷新重试", Toast.LENGTH_SHORT).show();

            }
        });

    }


    /**
     * Wires the banner container, pager and fallback image into a new ShowBannerInfo; by the time
     * this runs again, onDestroyView has called removeAction on the previous one.
     */
    private void iniAD() {
        View rlBanner = view.findViewById(R.id.rl_ziLiao_banner);
        ViewPager vpBanner = (ViewPager) view.findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView) view.findViewById(R.id.ad_defalt);
        mShowBannerInfo = new ShowBannerInfo(getContext(), rlBanner, vpBanner, ad_defalt);
    }


    /**
     * Sets the toolbar title and hides the back button. The share view gets the post label, size
     * and click handler but stays GONE, so btn_fatie from initUI is the visible way to post.
     */
    private void iniTitle() {
        TextView tool_bar_title = (TextView) view.findViewById(R.id.tool_bar_title);
        TextView tv_share = (TextView) view.findViewById(R.id.tv_share);
        TextView back = (TextView) view.findViewById(R.id.tool_tv_back);
        back.setVisibility(View.GONE);
        tool_bar_title.setText("广场");
        tv_share.setVisibility(View.GONE);
        tv_share.setText("发帖");
        tv_share.setTextSize(20);
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post screen opens only when a user id is present, and always with the Title
                // extra.
                if (userInfo.getUserid() == null) {
                    Toast.makeText(getContext(), "您还未登陆！", Toast.LENGTH_SHORT).show();
                } else {
                    //跳转发帖
                    Intent intent = new Intent(getContext(), FaTeiActivity.class);
                    intent.putExtra("Title", "Title");
                    startActivity(intent);
                }
            }
        });
    }


    private void initUI() {
        ListView mListView = (ListView) view.findViewById(R.id.rv_forum);
        View btn_fatie = view.findViewById(R.id.btn_fatie);
        btn_fatie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userInfo.getUserid() == null) {
                    Toast.makeText(getContext(), "您还未登陆！", Toast.LENGTH_SHORT).show();
                } else {
                    //跳转发帖
                    Intent intent = new Intent(getContext(), FaTeiActivity.class);
                    intent.putExtra("Title", "Title");
                    startActivity(intent);
                }
            }
        });
        bbAdapter = new myBBAdapter();
        mListView.setAdapter(bbAdapter);

        // position maps straight onto mBBList; the info check blocks taps until one load has
        // succeeded.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (info != null) {
                    Intent intent = new Intent(getContext(), ZiliaoDetailActivity.class);
                    intent.putExtra("ClassId", mBBList.get(position).getClassid());
                    intent.putExtra("id", mBBList.get(position).getAid());
                    intent.putExtra("Title", Constants.SQ);
                    intent.putExtra("SmallTitle", mBBList.get(position).getTitle());
                    startActivity(intent);
                }
            }
        });


        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


            }
        });
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (FaTeiActivity.fatie || MyFatieActivity.fatie) {
                FaTeiActivity.fatie = false;
                MyFatieActivity.fatie = false;
            }
            Log.e("条数", "数目" + tnum);
            ToastUtil.toastShow(getContext(), "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            // Before any page has arrived, a bottom pull requests nothing and just stops the
            // spinner.
            if (mBBList.size() > 0) {
                page++;
                // With tnum 25, tnum/10 is 2: a pull loads page 2 because 2 > 1, the next loads
                // page 3 because 2 == 2 and 25 % 10 is 5, and the one after finds 2 < 3, sets page
                // back to 3 and reports the end. With tnum 20, the pull for page 3 meets 2 == 2
                // with remainder 0 and sets page back to 2.
                if (tnum / 10 == page - 1) {
                    if (tnum % 10 > 0) {//最后一页
                        initData(page);
                    } else if (tnum % 10 == 0) {//上一页最后一个
                        page = page - 1;
                        srlForum.setRefreshing(false);
                        ToastUtil.toastShow(getContext(), "数据已到底了");
                    }
                } else if (tnum / 10 > page - 1) {
                    initData(page);
                } else {
                    page = page - 1;
                    srlForum.setRefreshing(false);
                    ToastUtil.toastShow(getContext(), "数据已到底了");
                }
                Log.e("条数", "数目" + tnum);
            } else {
                srlForum.setRefreshing(false);
            }
        }
    }

    /**
     * Assigned in initRefresh; both load callbacks and onRefresh stop its spinner.
     */
    private SwipyRefreshLayout srlForum;


    @Override
    public void onResume() {
        // After a new post, every page loaded so far is fetched again into a cleared list, one
        // after another from page 1; the flags are reset so this happens once.
        if (FaTeiActivity.fatie || MyFatieActivity.fatie) {
            mBBList.clear();
            // Notifying right after the clear keeps the ListView's count in step with the emptied
            // list while the reload runs.
            bbAdapter.notifyDataSetChanged();
            initData(1);
            FaTeiActivity.fatie = false;
            MyFatieActivity.fatie = false;
        }
        super.onResume();
    }

    /**
     * Registers this fragment as the listener, so pulls in both directions reach onRefresh.
     */
    private void initRefresh() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
    }

    /**
     * Posts the spinner start to the layout's queue, then runs onRefresh at once for the chosen
     * direction, as if the user had pulled.
     */
    private void autoRefresh(final boolean top) {
        srlForum.post(new Runnable() {
            @Override
            public void run() {
                srlForum.setRefreshing(true);
            }
        });
        if (top) {
            onRefresh(SwipyRefreshLayoutDirection.TOP);
        } else {
            onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        }
    }


    /**
     * Stops the banner helper's action; the view field is kept for the next onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mShowBannerInfo != null) {
            mShowBannerInfo.removeAction();

        }
    }

    /**
     * Renders mBBList rows, caching a ViewHolder in each recycled row's tag. getItem and getItemId
     * return fixed values, so callers index mBBList themselves.
     */
    public class myBBAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBBList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_rv_forum, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.tv_smalltitle = (TextView) convertView.findViewById(R.id.tv_smalltitle);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            BBModle.InfoBean.ListBean listBean = mBBList.get(position);
            // newstime is read as whole seconds and multiplied by 1000 for milliseconds, e.g.
            // "1500000000" becomes 1500000000000.
            String stime = DateFormatUtils.formatWithYMDHms(Long.valueOf(listBean.getNewstime()) * 1000);
            // The time line is prefixed with the author name in bracket marks.
            viewHolder.tv_time.setText("【" + listBean.getUsername() + "】" + stime);
            viewHolder.tv_content.setText(listBean.getSmalltext());
            viewHolder.tv_title.setText(listBean.getClassname());
            viewHolder.tv_smalltitle.setText(listBean.getTitle());
            return convertView;
        }

        class ViewHolder {
            private TextView tv_time, tv_content, tv_title, tv_smalltitle;

        }
    }
}
