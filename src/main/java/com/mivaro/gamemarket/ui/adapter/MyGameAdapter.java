/*
 * Lists installed games in rows of four. Each row is a GridView with its own MyGameGridAdapter and
 * a menu row of action panels. A tap on a game, through MyGameItemClickListener, stores the row
 * and the game here and shows that row's menu; the panels then act on selectedGame through
 * MyGameActionListener. The selected package is also kept statically in MyGameGridAdapter, so
 * resetSelection clears both places.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.model.InstalledGameAppInfoModel;

import java.util.ArrayList;

public final class MyGameAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<InstalledGameAppInfoModel> games;
    Context context;
    /**
     * Index of the row whose menu is open; -1 means no row is selected.
     */
    int selectedPosition = -1;
    InstalledGameAppInfoModel selectedGame = null;
    /**
     * One listener serves every panel in every row and tells them apart by view id.
     */
    private View.OnClickListener clickListener = new MyGameActionListener(this);

    public MyGameAdapter(Context context, ArrayList<InstalledGameAppInfoModel> games) {
        this.context = context;
        this.games = games;
        this.inflater = LayoutInflater.from(this.context);
    }

    // Each row shows up to four games
    @Override
    public final int getCount() {
        // Rounds up so that a partial last row still shows: 9 games give ceil(2.25) = 3 rows, 8
        // games give 2, and an empty list gives 0.
        return (int) Math.ceil(((double) this.games.size()) * 1.0d / 4.0d);
    }

    @Override
    public final Object getItem(int position) {
        return getPageGames(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup viewGroup) {
        MyGameViewHolder holder;
        if (convertView == null) {
            holder = new MyGameViewHolder(this, (byte) 0);
            convertView = inflater.inflate(R.layout.item_my_game, null);
            holder.gridView = (GridView) convertView.findViewById(R.id.game_grid);
            holder.menuRow = (ViewGroup) convertView.findViewById(R.id.menu_row);
            holder.openPanel = (ViewGroup) convertView.findViewById(R.id.panel_open);
            holder.giftPanel = (ViewGroup) convertView.findViewById(R.id.panel_gift);
            holder.detailPanel = (ViewGroup) convertView.findViewById(R.id.panel_detail);
            holder.alarmPanel = (ViewGroup) convertView.findViewById(R.id.panel_alarm);
            holder.uninstallPanel = (ViewGroup) convertView.findViewById(R.id.panel_uninstall);
            convertView.setTag(holder);
        } else {
            holder = (MyGameViewHolder) convertView.getTag();
        }
        // A new grid adapter on each bind, because a recycled row may now show a different set of
        // four games.
        final MyGameGridAdapter gameGridAdapter = new MyGameGridAdapter(context, getPageGames(position));
        holder.gridView.setAdapter(gameGridAdapter);
        if (selectedPosition == position) {
            holder.menuRow.setVisibility(View.VISIBLE);
        } else {
            holder.menuRow.setVisibility(View.GONE);
        }
        // Listeners are attached again on every bind so that a recycled row reports its current
        // row index.
        holder.gridView.setOnItemClickListener(new MyGameItemClickListener(this, position, gameGridAdapter));
        holder.openPanel.setOnClickListener(clickListener);
        holder.giftPanel.setOnClickListener(clickListener);
        holder.detailPanel.setOnClickListener(clickListener);
        holder.alarmPanel.setOnClickListener(clickListener);
        holder.uninstallPanel.setOnClickListener(clickListener);
        return convertView;
    }

    /**
     * Returns the games from index 4*page up to but not including 4*page+4, cut off at the end of
     * the list. For example, page 2 of 9 games holds only index 8, and a page past the end is
     * empty.
     */
    final ArrayList<InstalledGameAppInfoModel> getPageGames(int pageIndex) {
        ArrayList games = new ArrayList();
        for (int i = pageIndex * 4; i < this.games.size() && i < (pageIndex + 1) * 4; i++) {
            games.add(this.games.get(i));
        }
        return games;
    }

    /**
     * Closes the open menu row and clears the static selected package that every grid compares
     * against.
     */
    public final void resetSelection() {
        this.selectedPosition = -1;
        MyGameGridAdapter.setSelectedPackage("");
    }
}
