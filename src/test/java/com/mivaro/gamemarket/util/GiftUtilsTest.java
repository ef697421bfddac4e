/*
 * Checks the gift sync against the HostSupport server in two ways. The first test installs two
 * games, launches the splash, follows it to the home screen, and waits until one unread gift
 * exists and the home badge shows 1. The second test seeds a read row with id 99, uploads once,
 * and checks that the table then holds only gift 7. It then marks everything read, installs a
 * second game and uploads again; gift 7 must stay read while every other row comes back unread.
 */
package com.mivaro.gamemarket.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.model.GiftAvilableModel;
import com.mivaro.gamemarket.ui.activity.home.MainActivity;
import com.mivaro.gamemarket.ui.activity.launcher.StartActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The gift sync at launch (GiftUtils, InstalledPackagesUploadTask, GiftListCallback) and the home badge.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftUtilsTest {

    /**
     * Started once for the class; both tests get their gift lists from it.
     */
    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    /** A game installed on the device, as the package manager lists it. */
    public static void install(String packageName) {
        // Version 1 and an apk path under /data/app are set for each package; the label is left
        // unset.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 1;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + ".apk";
        shadowOf(App.getInstance().getPackageManager()).installPackage(info);
    }

    @Test
    public void launchSyncMarksTheHomeBadge() {
        // The wait below expects these two packages to yield a single unread gift.
        install("org.stubgames.kingdom");
        install("org.stubgames.racer");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        // The splash's next activity start is awaited before HostSupport.launchNext builds it,
        // which here gives the home screen.
        assertTrue(HostSupport.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        MainActivity home = HostSupport.launchNext(splash);
        assertTrue(HostSupport.runUntil(() -> GiftUtils.getUnreadGifts().size() == 1));
        TextView badge = (TextView) home.findViewById(R.id.tip_gift_num);
        // The badge is polled until it is shown, since its update can arrive after the gift count
        // changes.
        assertTrue(HostSupport.runUntil(badge::isShown));
        assertEquals("1", badge.getText().toString());
        assertEquals("武将礼包", GiftUtils.getUnreadGifts().get(0).getProp_name());
    }

    @Test
    public void syncReplacesTheTableAndKeepsWhatWasRead() {
        // A read row with id 99, saved before the sync, shows whether a sync replaces the table or
        // adds to it.
        GiftAvilableModel stale = new GiftAvilableModel();
        stale.setProp_id(99);
        stale.setRead(true);
        App.getInstance().getServiceManager().save(stale);
        install("org.stubgames.kingdom");
        // Called directly, without a launch, to run one upload.
        GiftUtils.uploadInstalledPackages();
        assertTrue(HostSupport.runUntil(() -> GiftUtils.getUnreadGifts().size() == 1));
        List<GiftAvilableModel> rows = App.getInstance().getServiceManager().findAllByWhere(GiftAvilableModel.class, null);
        // Row 99 is gone and only gift 7 remains.
        assertEquals(1, rows.size());
        assertEquals(7, rows.get(0).getProp_id());

        // After this, gift 7 is the only read row; the second sync must keep that flag while
        // adding the rows that come with bubble.
        GiftUtils.markAllGiftsRead();
        install("org.stubgames.bubble");
        GiftUtils.uploadInstalledPackages();
        assertTrue(HostSupport.runUntil(() -> App.getInstance().getServiceManager()
                .findAllByWhere(GiftAvilableModel.class, null).size() > 1));
        for (GiftAvilableModel row : App.getInstance().getServiceManager().findAllByWhere(GiftAvilableModel.class, null)) {
            // For each row the read flag must equal whether its id is 7: true for 7 and false for
            // any new id.
            assertEquals(row.getProp_id() == 7, row.isRead());
        }
    }
}
