/*
 * Covers the two ways ImageLoaderManager shows an image: a local file URI with caller-built
 * DisplayImageOptions, and an HTTP URL with a completion callback. Each test encodes a PNG of a
 * known size with ImageIO. One serves it from the cache directory, the other from a loopback
 * HttpServer. Both then pump the main looper until the ImageView holds a BitmapDrawable and check
 * the decoded width and height.
 */
package com.mivaro.gamemarket.core.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.mivaro.gamemarket.core.framework.loader.core.callback.LoadCompleteCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderManagerTest {

    /** A list row's icon: a file path shown with the options the adapters build. */
    @Test
    public void iconFileIsShownInTheImageView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "icon.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // The 7 by 5 size is asymmetric, so swapping width and height would fail the
            // assertions below.
            out.write(png(7, 5));
        }
        ImageView view = new ImageView(app);
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).build();

        // This overload takes the view first and explicit options; the captcha test uses the
        // url-first overload with a callback.
        ImageLoaderManager.getInstance(app).displayImage(view, "file://" + file.getAbsolutePath(), options);

        Bitmap shown = waitForBitmap(view);
        assertEquals(7, shown.getWidth());
        assertEquals(5, shown.getHeight());
    }

    /** The login screen's captcha: an image fetched over HTTP, with a callback once it shows. */
    @Test
    public void captchaFromLoopbackUrlIsShownAndCallbackRuns() throws Exception {
        final byte[] image = png(4, 3);
        // Port 0 lets the system pick a free loopback port, which is then read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // HttpServer matches contexts by path, so the uuid query string does not affect which
        // handler answers.
        server.createContext("/vcs/imageCode.htm", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            // The Content-Length is exactly the PNG byte count, and the exchange is closed after
            // the single write.
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ImageView view = new ImageView(app);
            // Counts onLoadComplete calls, and the test expects exactly one once the bitmap is
            // shown.
            final AtomicInteger completed = new AtomicInteger();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/vcs/imageCode.htm?uuid=1";

            ImageLoaderManager.getInstance(app).displayImage(url, view, new LoadCompleteCallback() {
                @Override
                public void onLoadComplete() {
                    completed.incrementAndGet();
                }
            });

            Bitmap shown = waitForBitmap(view);
            assertEquals(4, shown.getWidth());
            assertEquals(3, shown.getHeight());
            assertEquals(1, completed.get());
        } finally {
            // The server stops in finally, so a failed assertion still releases its thread and
            // port.
            server.stop(0);
        }
    }

    private static byte[] png(int width, int height) throws Exception {
        // The pixels are all left at their default. Only the dimensions are checked, so the
        // content does not matter.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The loader decodes on its own threads and posts the result to the main looper. */
    private static Bitmap waitForBitmap(ImageView view) throws InterruptedException {
        // Waits at most 500 rounds of 10 ms, about five seconds. Each round runs whatever the
        // loader has posted to the main looper since the last one.
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("image not shown", view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
