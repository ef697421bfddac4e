/*
 * Shows enlarged screenshots in a swipeable pager, with one radio-button dot per image. The image
 * paths and the starting index come from the intent. At most the first four paths become
 * full-screen ImageViews loaded through the shared image loader, and a tap on any image closes the
 * screen. The dots list is package-visible so ScreenShotPageListener can check the dot of each
 * selected page.
 */
package com.mivaro.gamemarket.ui.activity.details;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;
import com.mivaro.gamemarket.core.framework.ImageLoaderManager;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mivaro.gamemarket.ui.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DetailScreenShotActivity extends FinalFragmentActivity {

        /**
         * Parallel to the pager's views: dot i belongs to page i.
         */
        List<RadioButton> dots;

        @ViewInject(value = R.id.viewpager)
        private ViewPager viewPager;
        @ViewInject(value = R.id.dotLayout)
        private RadioGroup dotLayout;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_screenshot_enlarge);
                List<String> imagepath =
                        getIntent().getStringArrayListExtra("imagepath");
                // Defaults to 0. It indexes dots directly, so it must be below the number of pages
                // built, which is at most four.
                int index = getIntent().getIntExtra("index", 0);
                ImageLoaderManager loaderManager = ImageLoaderManager.getInstance(this);
                // The same loading image covers the loading, empty-uri and failure states. Loaded
                // images are cached in memory and on disk.
                DisplayImageOptions options =
                        new DisplayImageOptions.Builder()
                                                .showImageOnLoading(R.drawable.screen_shot_loading)
                                                .showImageForEmptyUri(R.drawable.screen_shot_loading)
                                                .showImageOnFail(R.drawable.screen_shot_loading).cacheInMemory(true)
                                                .cacheOnDisk(true).build();
                List<View> views = new ArrayList<View>();
                dots = new ArrayList<RadioButton>();
                // Decoded only so each dot can be sized to the normal dot image.
                Bitmap normalDot =
                        BitmapFactory.decodeResource(getResources(),
                                        R.drawable.dot_normal);
                // The loop stops at four images even when more paths are given. For example, six
                // paths give four pages and four dots.
                for (int i = 0; (i < imagepath.size()) && (i < 4); i++) {
                        String path = imagepath.get(i);
                        ImageView view = new ImageView(this);
                        view.setLayoutParams(new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.MATCH_PARENT));
                        // FIT_XY stretches each screenshot to fill the page, ignoring its aspect
                        // ratio.
                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                        loaderManager.displayImage(view, path, options);
                        view.setOnClickListener(new ScreenShotCloseListener(this));
                        views.add(view);
                        RadioButton dot = new RadioButton(this);
                        LinearLayout.LayoutParams params =
                                new LinearLayout.LayoutParams(normalDot.getWidth(), normalDot.getHeight());
                        params.leftMargin = 5;
                        params.rightMargin = 5;
                        dot.setLayoutParams(params);
                        // An empty StateListDrawable removes the default radio circle, so only the
                        // selector background shows the dot state.
                        dot.setButtonDrawable(new StateListDrawable());
                        dot.setBackgroundResource(R.drawable.selector_bg_dot);
                        dots.add(dot);
                        // Inside the RadioGroup, checking one dot unchecks the previously checked
                        // one.
                        dotLayout.addView(dot);
                }
                ViewPagerAdapter adapter = new ViewPagerAdapter(views);
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(index);
                // The page listener is attached afterwards and only reacts to later page changes,
                // so the starting dot is checked here.
                dots.get(index).setChecked(true);
                viewPager.setOnPageChangeListener(new ScreenShotPageListener(this));
        }
}
