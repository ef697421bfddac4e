/*
 * Turns a tap on a CategoryFragment category row into a localized title and a list url. It appends
 * the app's package name as a code parameter and starts CategoryChildActivity with both values as
 * extras. One instance is shared by all ten category rows, so the view id alone picks the case. It
 * reads the fragment's context field, which CategoryFragment.initView sets before it attaches this
 * listener to any row.
 */
package com.mivaro.gamemarket.ui.activity.category;

import android.content.Intent;
import android.view.View;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.a.a.ApiUrls;

final class CategoryClickListener implements View.OnClickListener {
        
        final CategoryFragment fragment;
        
        CategoryClickListener(CategoryFragment fragment) {
                this.fragment = fragment;
        }

        @Override
        public final void onClick(View v) {
                // An id with no case keeps these empty values. The started activity would then get
                // an empty title and a url holding only the code suffix.
                String title = "";
                String url = "";
                switch (v.getId()) {
                        case R.id.latest_app:
                                // Each case pairs a string resource for the title bar with a fixed
                                // url constant. getString already returns a String, so the cast
                                // changes nothing.
                                title =
                                        (String) fragment.getResources()
                                                                .getString(R.string.app_the_latest);
                                url = ApiUrls.softListCid4Ord1Url;
                                break;
                        case R.id.category_casual:
                                title =
                                        (String) fragment.getResources().getString(
                                                        R.string.category_casual_puzzle);
                                url = ApiUrls.softListCid184Url;
                                break;
                        case R.id.category_action:
                                title =
                                        (String) fragment.getResources()
                                                                .getString(
                                                                                R.string.category_action_adventure);
                                url = ApiUrls.softListCid21Url;
                                break;
                        case R.id.category_online:
                                title =
                                        (String) fragment.getResources()
                                                                .getString(R.string.category_online_game);
                                url = ApiUrls.softListCid190Url;
                                break;
                        case R.id.category_shoot:
                                title =
                                        (String) fragment.getResources()
                                                                .getString(R.string.category_combat_shoot);
                                url = ApiUrls.softListCid179Url;
                                break;
                        case R.id.category_business:
                                title =
                                        (String) fragment.getResources()
                                                                .getString(
                                                                                R.string.category_business_strategy);
                                url = ApiUrls.softListCid183Url;
                                break;
                        case R.id.category_cosplay:
                                title =
                                        (String) fragment.getResources()
                                                                .getString(R.string.category_cosplay);
                                url = ApiUrls.softListCid22Url;
                                break;
                        case R.id.category_chess:
                                title =
                                        (String) fragment.getResources().getString(
                                                        R.string.category_chess_entertainment);
                                url = ApiUrls.softListCid185Url;
                                break;
                        case R.id.category_sports:
                                title =
                                        (String) fragment.getResources().getString(
                                                        R.string.category_sports_racing);
                                url = ApiUrls.softListCid124Url;
                                break;
                        case R.id.simulation_develop:
                                title =
                                        (String) fragment.getResources().getString(
                                                        R.string.category_simulation_develop);
                                url = ApiUrls.softListCid191Url;
                                break;
                }
                // The suffix begins with &, so this relies on every url constant already carrying
                // a query part. The result is the constant followed by &code= and this app's
                // package name.
                url += "&code=" + fragment.context.getPackageName();
                // The extra keys "title" and "url" must match the keys
                // CategoryChildActivity.onCreate reads.
                Intent intent = new Intent(fragment.context, CategoryChildActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                fragment.startActivity(intent);
        }
}
