/*
 * Shows a paged list of article titles for the class given by the ClassId extra, with a banner on
 * top. initData asks H.BBS for one page of GetList results and appends the rows to mBBList, which
 * myBBAdapter draws, and it stores the server's total count in tnum. A pull from the bottom moves
 * page forward using tnum at ten rows per page. A pull from the top, and onResume, only reload
 * page 1 when FaTeiActivity or MyFatieActivity has raised its post flag. Tapping a row opens
 * ZiliaoDetailActivity with that row's ids.
 */
package com.app.lizhilives.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import com.app.lizhilives.base.BaseActivity2;
import com.app.lizhilives.modle.BBModle;
import com.app.lizhilives.views.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.utilslib.utils.GsonUtils;
import com.utilslib.utils.H;
import com.utilslib.utils.MyProgressDialog;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class HomListActivity extends BaseActivity2 implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * 1-based page number for the next bottom load. It is rolled back when a load would pass the
     * end or fails, and set back to 1 when page 1 is loaded again.
     */
    int page=1;
    /**
     * Both are overwritten from the intent on every initData call, so the default name only lasts
     * until the first load.
     */
    private String classId,className="励志生活";
    /**
     * Info block from the last successful reply; row taps are ignored while it is null.
     */
    private BBModle.InfoBean info;
    private myBBAdapter bbAdapter;
    /**
     * Rows from every page loaded so far, in load order; the adapter reads it directly.
     */
    private List<BBModle.InfoBean.ListBean> mBBList = new ArrayList<>();
    private SwipyRefreshLayout srlForum;


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_homelist);
        // initData runs before iniTitle and sets className from the intent at once, so the toolbar
        // shows the ClassName extra and not the default.
        initData(page);
        iniAD();
        iniTitle();
        initUI();
        initRefresh();
    }


    @Override
    protected void initLoadData() {

    }
    /**
     * Reads ClassId and ClassName from the intent on every call. A missing ClassName extra
     * replaces the default with null. The page parameter hides the field, so initData(1) leaves
     * page unchanged unless the load fails.
     */
    private void initData(final int page) {
        Intent intent=getIntent();
        classId=intent.getStringExtra("ClassId");
        className=intent.getStringExtra("ClassName");
        MyProgressDialog.dialogShow(this);
        RequestParams params = new RequestParams();
        params.put("enews", "GetList");
        params.put("tbname", "article");
        params.put("classid", classId);
        params.put("page", String.valueOf(page));
        ToastUtil.toastShow(this,"第"+page+"页");
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The dialog and the refresh spinner stop on every reply. An empty body, or a
                // reply without info, adds nothing and leaves page where it is.
                String s = new String(bytes);
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(HomListActivity.this, "请联系后台管理员，对应classid文章列表加载无数据", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("广场", s);
                    BBModle bbModle = GsonUtils.parseJSON(s, BBModle.class);
                    info = bbModle.getInfo();
                    if (info == null) {
                        Toast.makeText(HomListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    } else {
                        List<BBModle.InfoBean.ListBean> list = info.getList();
                        String snum = info.getNum();
                        // The total article count for the class; onRefresh divides it by 10 to
                        // know how many pages exist.
                        tnum = Integer.valueOf(snum);
                        // Appends to the existing list; a reload of page 1 clears it first.
                        mBBList.addAll(list);
                        if (bbAdapter != null)
                            bbAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                srlForum.setRefreshing(false);
                HomListActivity.this.page = Math.max(1, page - 1);
                Toast.makeText(HomListActivity.this, "加载失败，请刷新重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    private ShowBannerInfo mShowBannerInfo;
    /**
     * The ShowBannerInfo instance is kept in a field, unlike in FaTeiActivity.
     */
    private void iniAD() {
        View rlBanner = findViewById(R.id.rl_ziLiao_banner);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        mShowBannerInfo = new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
    }
    private void iniTitle() {
        TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        TextView back = (TextView) findViewById(R.id.tool_tv_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomListActivity.this.finish();
            }
        });
        tv_share.setVisibility(View.GONE);
        tool_bar_title.setText(className);
    }
    /**
     * Wires the list to the adapter; it must run before the first reply arrives so that
     * notifyDataSetChanged has an adapter to refresh.
     */
    private void initUI() {
        ListView mListView = (ListView) findViewById(R.id.rv_forum);
        bbAdapter = new myBBAdapter();
        mListView.setAdapter(bbAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mBBList, which keeps the same order as the
                // adapter rows.
                if (info != null) {
                    Intent intent = new Intent(HomListActivity.this, ZiliaoDetailActivity.class);
                    intent.putExtra("ClassId",mBBList.get(position).getClassid());
                    intent.putExtra("id",mBBList.get(position).getAid());
                    Log.e("列表id",mBBList.get(position).getAid());
                    // The detail screen always gets this fixed title, whatever the class.
                    intent.putExtra("Title","励志生活");
                    intent.putExtra("SmallTitle",mBBList.get(position).getTitle());
                    intent.putExtra("ClassName",mBBList.get(position).getClassname());
                    startActivity(intent);
                }
            }

        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Direction decides the action: TOP reloads page 1 only after a post, BOTTOM loads the next
     * page if the total allows it, and in every branch that loads nothing the spinner is stopped
     * here.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.e("条数","数目"+tnum);
        if(direction== SwipyRefreshLayoutDirection.TOP) {
            // With no pending post there is nothing new to fetch, so the pull just ends with a
            // toast.
            if(FaTeiActivity.fatie||MyFatieActivity.fatie){
                mBBList.clear();
                bbAdapter.notifyDataSetChanged();
                page = 1;
                initData(1);
                FaTeiActivity.fatie = false;
                MyFatieActivity.fatie = false;
            }else{
                ToastUtil.toastShow(this, "已是最新数据~");
                srlForum.setRefreshing(false);
            }
        }else{
        // page is increased first and undone if that page does not exist. With tnum = 25, pulls
        // load page 2 (25/10 = 2 > 1), then page 3 (2 == 2 and 25 % 10 = 5 > 0), then stop with
        // page back at 3.
        if(mBBList.size() > 0){
            page++;
            // This is the boundary case, where page is one past the count of full pages. Only a
            // remainder (tnum % 10 > 0) leaves one more partial page. With tnum = 20 and page = 3,
            // the remainder is 0, so page goes back to 2.
            if(tnum/10==page-1) {
                if (tnum % 10 > 0) {
                    initData(page);
                } else {
                    if (tnum % 10 == 0) {
                        page--;
                        srlForum.setRefreshing(false);
                        ToastUtil.toastShow(this, "数据已到底了");
                    }
                }
            }else{
                // Full pages remain past the current one, so the next page is loaded; otherwise
                // the list is at its end.
                if (tnum / 10 > page - 1) {
                    initData(page);
                }else{
                    page--;
                    srlForum.setRefreshing(false);
                    Log.e("条数","数目"+tnum);
                    ToastUtil.toastShow(this, "数据已到底了");

                }
            }
        }else {
            srlForum.setRefreshing(false);
        }
    }
    }
    /**
     * Draws one title row for each item in mBBList; getCount follows the list, so any change must
     * be followed by notifyDataSetChanged.
     */
    public class myBBAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mBBList.size();
        }

        /**
         * The list's click handler reads mBBList by position, so these two stubs are not used for
         * row lookup.
         */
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
            ViewHolder viewHolder=null;
            // A new row view is inflated only when there is none to recycle; the holder kept in
            // its tag saves a findViewById on reuse.
            if(convertView==null){
                convertView=getLayoutInflater().inflate(R.layout.item_rv_forum2,null);
                viewHolder=new ViewHolder();
                viewHolder.tv_smalltitle=(TextView) convertView.findViewById(R.id.tv_smalltitle);
                convertView.setTag(viewHolder);
            }else {
                viewHolder=(ViewHolder)convertView.getTag();
            }
            if(mBBList.size() > 0){
                BBModle.InfoBean.ListBean listBean = mBBList.get(position);
                if(listBean != null){
                    // The empty-string prefix turns a null title into the text "null" instead of
                    // failing.
                    viewHolder.tv_smalltitle.setText(""+listBean.getTitle());
                }
            }
            return convertView;
        }
        class ViewHolder{
            private TextView tv_smalltitle;

        }
    }

    @Override
    public void onResume() {
        // Reloads page 1 into a cleared list after a post from either screen, then clears both
        // flags so it runs once.
        if(FaTeiActivity.fatie||MyFatieActivity.fatie){
            mBBList.clear();
            bbAdapter.notifyDataSetChanged();
            page = 1;
            initData(1);
            FaTeiActivity.fatie = false;
            MyFatieActivity.fatie = false;
        }
        super.onResume();
    }
    /**
     * Zero until the first load succeeds; with no rows, a bottom pull never reads it.
     */
    private   int tnum;
    /**
     * Makes this activity the refresh listener, so both pull directions arrive at onRefresh.
     */
    private void initRefresh() {
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
    }
    /**
     * Posts the spinner start to the view's queue, then calls onRefresh right away: TOP when start
     * is true, otherwise BOTTOM only if rows exist.
     */
    private void autoRefresh(final boolean start) {
        srlForum.post(new Runnable() {
            @Override
            public void run() {
                srlForum.setRefreshing(true);
            }
        });
        if(start)
            onRefresh(SwipyRefreshLayoutDirection.TOP);
        else if(mBBList.size() > 0)
            onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
    }
}
