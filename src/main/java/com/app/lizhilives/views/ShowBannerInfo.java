/*
 * Asks for GetBanner from the constructor, and when the answer or a failure returns, shows either
 * the pager or the default image. With banners, the pager gets one Glide-loaded ImageView per
 * banner. A Runnable on a Handler of the building thread moves one page every DELAY ms and reposts
 * itself. banners is shared by the answer handler, the adapter and the Runnable. removeAction must
 * be called when the view goes, or the Runnable keeps reposting.
 */
package com.app.lizhilives.views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.lizhilives.modle.BannerUrl;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utilslib.utils.GsonUtils;
import com.utilslib.utils.H;

import cz.msebera.android.httpclient.Header;

/**
 * Fills a banner pager with the backend's banner images and turns its pages every few seconds
 * until removeAction. With no banner, or when the request fails, only ad_defalt shows.
 */
public class ShowBannerInfo {
    private static final int DELAY = 3000;
    private final Context context;
    private final ViewPager vpBanner;
    private final ImageView adDefalt;
    private final Handler handler = new Handler();
    /**
     * Starts as an empty array, so show's check fails cleanly before any answer and after a
     * failure; show still checks for null after parsing.
     */
    private BannerUrl[] banners = new BannerUrl[0];
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Wraps to page 0 after the last one: with 2 banners, pages go 0, 1, 0. The Runnable
            // is posted only after show sees at least one banner, so the modulo never divides by
            // zero.
            vpBanner.setCurrentItem((vpBanner.getCurrentItem() + 1) % banners.length);
            // Reposts itself, so turning goes on until removeAction takes it off the Handler.
            handler.postDelayed(this, DELAY);
        }
    };

    public ShowBannerInfo(Context context, View rlBanner, ViewPager vpBanner, ImageView ad_defalt) {
        // Keeps the application context, so the Glide loads and the ImageViews the adapter makes
        // do not hold on to the screen that built this object.
        this.context = context.getApplicationContext();
        this.vpBanner = vpBanner;
        this.adDefalt = ad_defalt;
        RequestParams params = new RequestParams();
        params.put("enews", "GetBanner");
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform's default charset, and the array class
                // makes the answer a JSON array of banners.
                banners = GsonUtils.parseJSON(new String(responseBody), BannerUrl[].class);
                show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure banners keeps its empty array, so show falls back to ad_defalt.
                show();
            }
        });
    }

    private void show() {
        boolean some = banners != null && banners.length > 0;
        vpBanner.setVisibility(some ? View.VISIBLE : View.GONE);
        adDefalt.setVisibility(some ? View.GONE : View.VISIBLE);
        // With no banners, no adapter is set and the Runnable is never posted.
        if (!some) {
            return;
        }
        vpBanner.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its ImageView itself, so a view matches only its own key object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(context).load(banners[position].getPic()).into(image);
                // The view is added to the container before it is returned, because the returned
                // object is also the key isViewFromObject compares.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The first turn comes DELAY ms after the adapter is set; HomeTest sees page 1 after three
        // seconds.
        handler.postDelayed(turn, DELAY);
    }

    public void removeAction() {
        // Only drops pending posts; the pager keeps its adapter and the page it reached.
        handler.removeCallbacks(turn);
    }
}
