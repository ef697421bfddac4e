/*
 * Sends the boot-completed broadcast through the app and checks which services it starts, read
 * from Robolectric's record of started services. The server replacement is started once for the
 * class before the test runs.
 */
package com.mivaro.gamemarket.core.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.core.service.CheckUpdateService;
import com.mivaro.gamemarket.core.service.MessageGetService;
import com.mivaro.gamemarket.core.service.SnAppService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

/**
 * The boot broadcast, as the system sends it to the manifest's BootStartReciver.
 */
@RunWith(RobolectricTestRunner.class)
public class BootStartReciverTest {

    @BeforeClass
    public static void server() {
        HostSupport.startServer();
    }

    @Test
    public void bootStartsTheServices() {
        App.getInstance().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Lets the main looper deliver the broadcast to the receiver, so that its service starts
        // are recorded.
        HostSupport.runFor(100);
        Set<String> started = new TreeSet<String>();
        // getNextStartedService removes each intent it returns, so the loop ends once all are
        // read. The TreeSet ignores start order and folds a service started twice into one entry.
        for (Intent next; (next = shadowOf(App.getInstance()).getNextStartedService()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        Set<String> expected = new TreeSet<String>();
        expected.add(MessageGetService.class.getName());
        expected.add(SnAppService.class.getName());
        expected.add(CheckUpdateService.class.getName());
        // The set must hold exactly these three services, no more and no fewer.
        assertEquals(expected, started);
    }
}
