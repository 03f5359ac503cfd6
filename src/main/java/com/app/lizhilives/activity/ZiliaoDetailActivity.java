/*
 * Shows one article's body text, fetched from the server, with an ad banner, a pager of banners,
 * and buttons to copy, share or collect the article. initLoadData reads the intent extras that
 * everything else relies on: Title picks the toolbar text and which buttons show, while classid,
 * aid and userid form the request. initViews builds the views in an order that matters, because
 * initBanner adds its view to the container that initUI looks up. loadData sends the request
 * through H.TuKu. On success the reply is parsed into content, aid is replaced with the server's
 * value, and the HTML body is rendered into mTvContent, where copy and share read it back.
 */
package com.app.lizhilives.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lizhilives.R;
import com.app.lizhilives.base.BaseActivity1;
import com.app.lizhilives.beans.Content;
import com.app.lizhilives.beans.LConstant;
import com.app.lizhilives.modle.BannerUrl;
import com.app.lizhilives.views.ShowBannerInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.utilslib.utils.Constants;
import com.utilslib.utils.GsonUtils;
import com.utilslib.utils.H;
import com.utilslib.utils.MyProgressDialog;
import com.utilslib.utils.MyUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class ZiliaoDetailActivity extends BaseActivity1 implements View.OnClickListener {

    private TextView mTvTitle, mTvTime, mTvContent;
    ArrayList<BannerUrl> listimg = new ArrayList<BannerUrl>();
    private TextView mTvSmalltitle;
    private String Title;
    /**
     * These defaults are overwritten in initLoadData, even with null when the extra is absent,
     * because getStringExtra returns null for a missing key.
     */
    private String smallTitle = "标题空";
    private String classid;
    private String classname = "励志文章";
    /**
     * Starts as the intent's "id" extra and is replaced by the aid in each successful reply; the
     * favorites click sends whichever value is current.
     */
    private String aid;
    private RelativeLayout rl_health_viewpg;
    private String userid;
    /**
     * Last parsed reply; null until a load succeeds, and also set to null when parsing fails.
     */
    Content content;
    private Button copy;
    private TextView tool_bar_title;

    @Override
    protected void initLoadData() {
        // Title must be present: initUI and loadData call Title.equals, which throws
        // NullPointerException on null.
        Title = getIntent().getStringExtra("Title");
        smallTitle = getIntent().getStringExtra("SmallTitle");
        classid = getIntent().getStringExtra("ClassId");
        classname = getIntent().getStringExtra("ClassName");
        aid = getIntent().getStringExtra("id");
        userid = getIntent().getStringExtra("userid");
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ziliao_detail);
        initUI();
        initTitle();
        iniAD();
        // Must come after initUI, which assigns bannerContainer; loadAD is called only once the
        // listener is set and the view is attached.
        initBanner();
        bv.loadAD();
    }

    BannerView bv;
    ViewGroup bannerContainer;

    private void initBanner() {
        this.bv = new BannerView(this, ADSize.BANNER, LConstant.APPID, LConstant.BannerPosID);
        bv.setRefresh(30);
        // Both callbacks only log, so a failed ad load leaves the container holding an empty
        // banner view.
        bv.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                Log.i(
                        "AD_DEMO",
                        String.format("Banner onNoAD，eCode = %d, eMsg = %s", error.getErrorCode(),
                                error.getErrorMsg()));
            }

            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");
            }
        });
        bannerContainer.addView(bv);
    }

    private void initUI() {
        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);

        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvSmalltitle = (TextView) findViewById(R.id.ziliao_smalltitle);
        mTvSmalltitle.setText(smallTitle);
        Button btn_favor = (Button) findViewById(R.id.btn_favor);
        btn_favor.setOnClickListener(this);
        // The favorites button is hidden for the two titles held in Constants.SQ and
        // Constants.SCTT.
        if (Title.equals(Constants.SQ) || Title.equals(Constants.SCTT)) {
            btn_favor.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        findViewById(R.id.tool_tv_back).setOnClickListener(this);
        copy = (Button) findViewById(R.id.Copy);
        copy.setOnClickListener(this);
        TextView tvshare = (TextView) findViewById(R.id.tv_share);
        tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        tvshare.setVisibility(View.VISIBLE);
        tvshare.setOnClickListener(this);
    }

    private void iniAD() {
        View rlBanner = findViewById(R.id.rl_ziLiao_banner);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
    }

    @Override
    protected void loadData() {
        // Both branches load through iniDataById. They differ only in the toolbar text and in the
        // copy button, which stays visible for these three titles alone.
        if (Title.equals("收藏详情") || Title.equals("广场详情") || Title.equals("帖子详情")) {
            tool_bar_title.setText(Title);
            iniDataById();
        } else {
            // Appending "" keeps a null classname from failing, but the toolbar then shows the
            // text "null".
            tool_bar_title.setText(classname + "");
            copy.setVisibility(View.GONE);
            iniDataById();
        }
    }

    /**
     * Unlike iniDataById, this request sends neither the article id nor userid.
     */
    private void iniData() {
        MyProgressDialog.dialogShow(this);
        // 联网请求
        RequestParams p = new RequestParams();
        p.put("enews", "GetInfo");
        p.put("classid", classid);
        p.put("tbname", "article");

        //开始联网
        H.TuKu(p, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                // The bytes are decoded with the platform default charset before GsonUtils parses
                // them.
                String s1 = new String(responseBody);
                content = GsonUtils.parseJSON(s1, Content.class);
                // A null result or a missing info object is sent to onFailure with a null error,
                // so it gets the same toast as a network failure.
                if (content == null || content.getInfo() == null) {
                    onFailure(statusCode, headers, responseBody, null);
                    return;
                }
                aid = content.getInfo().getAid();
                String newstext1 = content.getInfo().getNewstext();
                mTvContent.setText(Html.fromHtml(newstext1));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Toast.makeText(ZiliaoDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void iniDataById() {
        MyProgressDialog.dialogShow(this);
        // 联网请求
        RequestParams p = new RequestParams();
        p.put("enews", "GetInfo");
        p.put("classid", classid);
        p.put("tbname", "article");
        // These two parameters are what set this request apart from iniData's.
        p.put("id", aid);
        p.put("userid", userid);
        //开始联网
        H.TuKu(p, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                String s1 = new String(responseBody);
                content = GsonUtils.parseJSON(s1, Content.class);
                if (content == null || content.getInfo() == null) {
                    // Calling onFailure directly hides the dialog a second time and shows the
                    // "加载失败" toast, then return skips the rendering below.
                    onFailure(statusCode, headers, responseBody, null);
                    return;
                }
                aid = content.getInfo().getAid();
                String newstext1 = content.getInfo().getNewstext();
                // Html.fromHtml turns the tags into styled spans, so the text later copied or
                // shared is the rendered text without markup.
                mTvContent.setText(Html.fromHtml(newstext1));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                Toast.makeText(ZiliaoDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void Copy() {

        // The clip holds the subtitle and the rendered body separated by a newline, the same text
        // that sharing sends.
        ClipboardManager mclipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        //以下代码是复制到剪贴板
        ClipData clip = ClipData.newPlainText("复制链接", smallTitle + '\n' + mTvContent.getText().toString());
        mclipboard.setPrimaryClip(clip);
        Toast.makeText(this, "复制成功！", Toast.LENGTH_SHORT).show();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_tv_back:
                finish();
                break;
            case R.id.Copy:
                Copy();
                break;
            case R.id.btn_favor:
                // The progress dialog opens here before MyUtils.collect receives aid and classid.
                MyProgressDialog.dialogShow(this);
                MyUtils.collect(this,aid,classid);
                Log.e("添加收藏aid",aid);
                break;

            case R.id.tv_share:
                // If loading has failed or not yet finished, the shared body is whatever
                // mTvContent holds, possibly empty.
                String s = mTvContent.getText().toString();
                ShareCompat.IntentBuilder.from(this)
                        .setType("text/plain")
                        .setText(smallTitle + '\n' + s)
                        .startChooser();
                break;
        }
    }
}
