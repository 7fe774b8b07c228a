/*
 * Shows one ImageView per string in the list as a ViewPager page, loading each with Picasso.
 * Tapping a page passes its string to CustomDialog's web view dialog. instantiateItem builds a
 * page, adds it to the container and returns the view itself as the page key. That is why
 * isViewFromObject compares by identity and destroyItem removes the key directly as a view.
 */
package com.tordavia.connect.Adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.tordavia.connect.CustomDialog;
import com.tordavia.connect.click_listener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class IEUKViewPagerAdapter extends PagerAdapter {
    click_listener click_listener;
    private Context context;
    CustomDialog customDialog;
    private ArrayList<String> images;

    public IEUKViewPagerAdapter(Context context, ArrayList<String> arrayList, click_listener clickListener) {
        this.context = context;
        this.images = arrayList;
        this.click_listener = clickListener;
        // One CustomDialog serves every page this adapter creates.
        this.customDialog = new CustomDialog(context);
    }

    public int getCount() {
        return this.images.size();
    }

    public Object instantiateItem(ViewGroup viewGroup, int i) {
        ImageView imageView = new ImageView(this.context);
        // The string is captured as final so each page's click handler opens its own entry.
        final String image = this.images.get(i);
        Picasso.get().load(image).into(imageView);
        viewGroup.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                customDialog.openWebViewDialog(image);
            }
        });
        return imageView;
    }

    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }

    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
