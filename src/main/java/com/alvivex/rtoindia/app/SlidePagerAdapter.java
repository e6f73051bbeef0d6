/*
 * Pages through a list of slides, inflating one slide_item page per position. Each page's image is
 * loaded through a ContentFetcher from the slide's image URL. instantiateItem adds the page to the
 * pager's container and returns that same view as the page's key, destroyItem removes it, and
 * isViewFromObject matches a view to its key by identity.
 */
package com.alvivex.rtoindia.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import app.config.ContentFetcher;

import common.data.app.model.SlideItem;

import com.belsatia.drivinglicence.R;

import java.util.List;

public class SlidePagerAdapter extends PagerAdapter {

    private Context context;
    private List<SlideItem> slides;
    ContentFetcher imageLoader;


    public SlidePagerAdapter(Context context, List<SlideItem> slides) {
        this.context = context;
        this.slides = slides;
        // One fetcher is created per adapter and shared by every page it builds.
        this.imageLoader=new ContentFetcher(context);
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View layout = inflater.inflate(R.layout.slide_item, container, false);

        SlideItem slide = slides.get(position);

        ImageView image = (ImageView) layout.findViewById(R.id.img_pager_item);

        // Passes the slide's URL, the target ImageView, a false flag and the sedancar drawable to
        // the fetcher.
        imageLoader.displayImage(slide.getImageUrl(), image, false, R.drawable.sedancar);

        container.addView(layout);

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires slide_item's root view to be a LinearLayout; any other root throws
        // ClassCastException here and in isViewFromObject.
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key object is the page view itself, so a reference comparison is enough.
        return view == ((LinearLayout) o);
    }
}
