/*
 * Supplies slider pages, one image per resource id in sliderImageId, each inflated from
 * swipe_layout. Each page view is also the key returned to the pager. Tapping the first page opens
 * CroceryItems, and tapping any other page opens SweetsItems.
 */
package com.GalreRio.villautilities;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CustomSwipeAdapter extends PagerAdapter {
     Context ctx;
     int[] sliderImageId;
     private LayoutInflater layoutInflater;
    public CustomSwipeAdapter(Context ctx, int[] sliderImageId){
        this.ctx = ctx;
        this.sliderImageId = sliderImageId;
        layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // One page per id; an empty array gives no pages.
        return sliderImageId.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key, so an identity check matches a
        // view to its page.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = layoutInflater.inflate(R.layout.swipe_layout, container, false);
        final ImageView imageView = view.findViewById(R.id.image_view);
        imageView.setImageResource(sliderImageId[position]);
        // The adapter must add each page to the container itself; it is removed again in
        // destroyItem.
        container.addView(view);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is captured per page, so only the first slide leads to the grocery
                // list.
                if (position == 0) {
                    ctx.startActivity(new Intent(ctx, CroceryItems.class));
                } else {
                    ctx.startActivity(new Intent(ctx, SweetsItems.class));
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires swipe_layout's root to be a LinearLayout; any other root type would
        // throw ClassCastException when a page is destroyed.
        container.removeView((LinearLayout)object);
    }
}
