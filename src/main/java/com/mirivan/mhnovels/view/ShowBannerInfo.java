/*
 * The constructor attaches an empty adapter and then asks DataServer for banners. Both the success
 * and the failure callbacks end in show(), which swaps the default picture for the pager and
 * starts the timed turn. The banners list is shared by the adapter and the turn runnable. The host
 * must call removeAction to stop the repeating posts.
 */
package com.mirivan.mhnovels.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mygeneral.utils.GsonUtil;
import com.mirivan.mhnovels.beans.BookCase;
import com.mirivan.mhnovels.utils.CallBack;
import com.mirivan.mhnovels.utils.DataServer;
import com.mirivan.mhnovels.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the server's banners in the pager and turns it every few seconds; with no banners the
 * default picture shows instead.
 */
public class ShowBannerInfo {

    private static final long DELAY = 3000;

    private final Context context;
    private final ViewPager vpBanner;
    private final ImageView adDefault;
    private final List<BookCase.InfoBean.ListBean> banners = new ArrayList<>();
    /**
     * Bound to the looper of the thread that builds this object, where turn runs.
     */
    private final Handler handler = new Handler();
    /**
     * Moves to the next page and wraps with the modulo: with 2 banners the page goes 0, 1, 0. It
     * then reposts itself, so it repeats until removeAction. It is only posted when banners is
     * non-empty, so the modulo never divides by zero.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            vpBanner.setCurrentItem((vpBanner.getCurrentItem() + 1) % banners.size());
            handler.postDelayed(this, DELAY);
        }
    };

    public ShowBannerInfo(Context context, View rlBanner, ViewPager vpBanner, ImageView adDefault) {
        this.context = context;
        this.vpBanner = vpBanner;
        this.adDefault = adDefault;
        // The adapter is set before the request so the pager already has a count of zero to
        // refresh later.
        vpBanner.setAdapter(new BannerAdapter());
        DataServer.requestBanner(new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                BookCase bookCase = GsonUtil.buildGson().fromJson(new String(responseBody), BookCase.class);
                // Only a zt of 1 adds banners; any other value leaves the list empty, so show()
                // falls back to the default picture.
                if (bookCase.getZt() == 1) {
                    banners.addAll(bookCase.getInfo().getList());
                }
                show();
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                // A failed request also reaches show(), so the default picture appears instead of
                // a blank area.
                show();
            }
        });
    }

    private void show() {
        boolean empty = banners.isEmpty();
        adDefault.setVisibility(empty ? View.VISIBLE : View.GONE);
        vpBanner.setVisibility(empty ? View.GONE : View.VISIBLE);
        // Makes the pager ask getCount again after banners were added.
        vpBanner.getAdapter().notifyDataSetChanged();
        if (!empty) {
            handler.postDelayed(turn, DELAY);
        }
    }

    public void removeAction() {
        // Removes every pending post of turn, which also stops its reposting.
        handler.removeCallbacks(turn);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a page and its key
            // are the same object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image address is built by DataServer.gethttps from the banner's title picture.
            ImageLoader.LoaderNet(context, DataServer.gethttps(banners.get(position).getTitlepic()), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
