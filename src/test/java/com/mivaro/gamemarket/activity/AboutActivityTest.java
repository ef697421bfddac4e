/*
 * Opens AboutActivity and checks its two buttons. The Weibo entry starts a view intent whose host
 * is e.weibo.com, and the back icon finishes the activity.
 */
package com.mivaro.gamemarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivaro.gamemarket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A plain Application replaces the app's own, so this screen is built without the app's startup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AboutActivityTest {

    @Test
    public void weiboButtonOpensTheLinkAndBackIconCloses() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        about.findViewById(R.id.about_sina_micro_blog).performClick();
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("e.weibo.com", opened.getData().getHost());

        about.findViewById(R.id.iv_back_about).performClick();
        assertTrue(about.isFinishing());
    }
}
