/*
 * Shows a three-page swipeable guide of fixed drawables and, when the start button is tapped,
 * opens MainActivity and closes itself. initViews binds the pager and button and installs an
 * adapter that builds one ImageView per page. initListeners then wires the button, so it depends
 * on startButton already having been found in initViews.
 */
package com.bw.uefa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bw.uefa.R;

/**
 * 首次启动的引导页，最后进入主页面
 */
public class ViewpageActivity extends BaseActivity {

    /**
     * Page order and page count come from this array, so adding a drawable here adds a page with
     * no other change.
     */
    private static final int[] GUIDE_IMAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    private ViewPager guidePager;

    private View startButton;

    @Override
    protected void initLayout() {
        setContentView(R.layout.viewpage);
    }

    @Override
    protected void initViews() {
        guidePager = (ViewPager) findViewById(R.id.guide_pager);
        startButton = findViewById(R.id.guide_start);
        guidePager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return GUIDE_IMAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // An identity check is enough because instantiateItem returns the ImageView itself
                // as the page key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(context);
                image.setImageResource(GUIDE_IMAGES[position]);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected void initListeners() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MainActivity.class));
                // Finishing removes the guide from the back stack, so pressing Back on the main
                // screen does not return here.
                finish();
            }
        });
    }
}
