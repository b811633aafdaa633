/*
 * Shows a list of image URLs or paths full screen in a ViewPager, one Glide-loaded ImageView per
 * page, and closes on a tap. start puts the list and the starting index into the intent. initView
 * reads them back, builds the adapter, and keeps an "n/total" indicator in step with the selected
 * page.
 */
package com.zz.doctors.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zz.doctors.R;
import com.zz.doctors.app.AppActivity;
import com.zz.doctors.http.glide.GlideApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 查看大图: the images swiped through full screen, starting at the one tapped; a tap closes.
 */
public final class ImagePreviewActivity extends AppActivity {

    private static final String INTENT_KEY_IN_IMAGE_LIST = "imageList";
    private static final String INTENT_KEY_IN_IMAGE_INDEX = "imageIndex";

    public static void start(Context context, String url) {
        // A single image becomes a one-item list shown from index 0.
        start(context, Collections.singletonList(url), 0);
    }

    public static void start(Context context, List<String> urls, int index) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // Copied into an ArrayList because the string-list extra needs that type, whatever List
        // the caller passes.
        intent.putStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST, new ArrayList<>(urls));
        intent.putExtra(INTENT_KEY_IN_IMAGE_INDEX, index);
        if (!(context instanceof Activity)) {
            // Needed when the context is not an activity, such as the application, since starting
            // an activity from there requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private List<String> mImages;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void initView() {
        // The list comes only from the intent, so this screen relies on being opened through
        // start, which always supplies it.
        mImages = getIntent().getStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST);
        ViewPager viewPager = findViewById(R.id.vp_image_preview_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its own ImageView, the one instantiateItem returns.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A tap on any image closes the screen, not just the current page.
                imageView.setOnClickListener(v -> finish());
                GlideApp.with(ImagePreviewActivity.this).load(mImages.get(position)).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages the pager drops from its cache are removed, so only the views near the
                // current page stay in the container.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        int index = getInt(INTENT_KEY_IN_IMAGE_INDEX);
        viewPager.setCurrentItem(index);
        // The indicator is set here as well, because moving to the start page (for example index
        // 0, already current) need not trigger onPageSelected.
        showIndicator(index);
    }

    private void showIndicator(int position) {
        ((TextView) findViewById(R.id.tv_image_preview_indicator)).setText((position + 1) + "/" + mImages.size());
    }

    @Override
    protected void initData() {
    }
}
