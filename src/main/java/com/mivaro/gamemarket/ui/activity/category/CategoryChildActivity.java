/*
 * Shows the apk list of one category. The title and feed url arrive as intent extras. The pageable
 * list view loads pages from that url into a DownloadingAdapter, and row taps go to
 * ApkItemClickListener. A list refresher receiver is registered in onCreate and unregistered in
 * onDestroy, so the two calls always pair up.
 */
package com.mivaro.gamemarket.ui.activity.category;

import android.content.Context;
import android.os.Bundle;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.broadcast.ApkListRefresher;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.ui.adapter.DownloadingAdapter;
import com.mivaro.gamemarket.ui.widget.PageableListView;
import com.mivaro.gamemarket.ui.widget.TitleBar;

import java.lang.reflect.Type;

public class CategoryChildActivity extends FinalFragmentActivity {
        private String title;
        private String url;
        /**
         * Package-visible so ApkItemClickListener can read the loaded items by position.
         */
        PageableListView<ApkModel> listView;
        Context context;
        private TitleBar titleBar;
        private DownloadingAdapter adapter;
        private ApkListRefresher receiver;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_category_child);
                // The extras must carry "title" and "url", as CategoryClickListener puts them.
                // getExtras() is null when the intent has no extras, and the next line would then
                // fail.
                Bundle extras = getIntent().getExtras();
                title = extras.getString("title");
                url = extras.getString("url");
                context = this;
                titleBar = (TitleBar) findViewById(R.id.category_name);
                listView = (PageableListView<ApkModel>) findViewById(R.id.category_listview);
                titleBar.setTitle(title);
                // The adapter is built on the list view's own item list, so both refer to the same
                // items.
                adapter = new DownloadingAdapter(context, listView.getItems());
                // The receiver gets the adapter and the inner ListView. Registering here is
                // matched by the unregister call in onDestroy.
                receiver = new ApkListRefresher(context, adapter, listView.getListView());
                receiver.register();
                // The token subclass supplies the List<ApkModel> type that load() is given along
                // with the url and adapter.
                Type type = new ApkListTypeToken(this).getType();
                listView.load(url, type, adapter);
                listView.setItemClickListener(new ApkItemClickListener(this));
        }

        @Override
        protected void onDestroy() {
                receiver.unregister();
                super.onDestroy();
        }
}
