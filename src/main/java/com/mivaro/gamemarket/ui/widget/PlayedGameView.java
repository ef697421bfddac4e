/*
 * Shows installed games in a ListView inflated from view_playedgame_listview into this layout. The
 * adapter is built over the installedGames list, and setInstalledGames refills that same list and
 * notifies the adapter. PlayedGameObserver is registered on the adapter to hear those changes.
 */
package com.mivaro.gamemarket.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.model.InstalledGameAppInfoModel;
import com.mivaro.gamemarket.ui.adapter.PlayedGameAdapter;

import java.util.ArrayList;

public class PlayedGameView extends LinearLayout {

	public PlayedGameView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public PlayedGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		LayoutInflater.from(context).inflate(R.layout.view_playedgame_listview, this);
		rootLayout = (LinearLayout) findViewById(R.id.root_play_game);
		listView = (ListView) findViewById(R.id.played_game_lv);

		// The adapter keeps this list instance, so later updates must change its contents rather
		// than assign a new list.
		installedGames = new ArrayList<InstalledGameAppInfoModel>();
		adapter = new PlayedGameAdapter(context, installedGames);
		listView.setAdapter(adapter);
		adapter.registerDataSetObserver(dataSetObserver);
	}

	public final void setInstalledGames(ArrayList<InstalledGameAppInfoModel> installedGames) {
		// Null hides the whole root layout instead of clearing the list.
		if (installedGames == null) {
			rootLayout.setVisibility(View.GONE);
		} else {
			this.installedGames.clear();
			this.installedGames.addAll(installedGames);
			adapter.notifyDataSetChanged();
		}
	}

	private PlayedGameAdapter adapter;
	ArrayList<InstalledGameAppInfoModel> installedGames;
	private ListView listView;
	LinearLayout rootLayout;
	private Context context;
	
	/**
	 * Field initializers run after super() but before the constructor body, so this is already set
	 * when init() registers it.
	 */
	private DataSetObserver dataSetObserver = new PlayedGameObserver(this);
	
}
