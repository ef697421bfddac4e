package com.mivaro.gamemarket.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.HostSupport;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.ui.activity.home.MainActivity;
import com.mivaro.gamemarket.ui.widget.PageableListView;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The list screens' test support: MainActivity on a tab, a list scrolled as a user would, requests seen. */
public final class ListScreens {

    private ListScreens() {
    }

    /**
     * MainActivity (singleTask) handed the intent the app's own links send it, extra tabIndex, before it is
     * drawn, so that only the chosen tab is built.
     */
    public static ActivityController<MainActivity> mainOnTab(int tabIndex) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class)
                .create().start().postCreate(null).resume();
        main.newIntent(new Intent(main.get(), MainActivity.class).putExtra("tabIndex", tabIndex));
        main.visible();
        return main;
    }

    /** Waits for the first page, then scrolls to the last row until the list holds {@code count} items. */
    public static void scrollUntil(final PageableListView<?> list, final int count) {
        HostSupport.runUntil(() -> list.getItems().size() > 0);
        HostSupport.runUntil(() -> {
            list.getListView().setSelection(list.getListView().getCount() - 1);
            return list.getItems().size() >= count;
        });
    }

    public static List<String> names(List<? extends ApkModel> apps) {
        List<String> names = new ArrayList<String>();
        for (ApkModel apk : apps) {
            names.add(apk.getApkName());
        }
        return names;
    }

    /** The first view of the type under root, depth first; null when none. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The paths and queries the app's request client sends while it is started. */
    public static final class Requests implements HttpRequestInterceptor {
        public final List<String> uris = new CopyOnWriteArrayList<String>();

        public static Requests start() {
            Requests requests = new Requests();
            client().addRequestInterceptor(requests);
            return requests;
        }

        public void stop() {
            client().removeRequestInterceptorByClass(Requests.class);
        }

        /** The requests whose path and query contain every one of the parts. */
        public List<String> with(String... parts) {
            List<String> found = new ArrayList<String>();
            for (String uri : uris) {
                boolean all = true;
                for (String part : parts) {
                    all &= uri.contains(part);
                }
                if (all) {
                    found.add(uri);
                }
            }
            return found;
        }

        @Override
        public void process(HttpRequest request, HttpContext context) {
            uris.add(request.getRequestLine().getUri());
        }

        private static DefaultHttpClient client() {
            return (DefaultHttpClient) App.getInstance().getSessionManager().getHttpClient();
        }
    }
}
