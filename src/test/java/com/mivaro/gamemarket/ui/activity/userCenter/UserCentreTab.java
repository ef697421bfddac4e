package com.mivaro.gamemarket.ui.activity.userCenter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentTabHost;

import com.mivaro.gamemarket.ui.activity.home.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The home screen with its user-centre tab (tab 3) selected, as a tap on the tab does; selected before
 * the window shows, so the home tab's fragment is not built.
 */
public final class UserCentreTab {

    private UserCentreTab() {
    }

    public static ActivityController<MainActivity> open() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        ((FragmentTabHost) main.get().findViewById(android.R.id.tabhost)).setCurrentTab(3);
        main.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
