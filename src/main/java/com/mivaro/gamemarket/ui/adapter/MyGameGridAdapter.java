/*
 * Fills one four-game row with each installed app's icon and name, using a placeholder when the
 * icon can't be loaded. A static selected package, shared by all instances, decides which cell
 * shows the selection arrow, so the grids of all rows agree on a single selection.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.model.InstalledGameAppInfoModel;
import com.mivaro.gamemarket.util.AppUtils;
import com.mivaro.gamemarket.util.CommonUtils;

import java.util.ArrayList;

public final class MyGameGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<InstalledGameAppInfoModel> games;
    private int iconWidth;
    private int iconHeight;
    /**
     * Static, so a value set from MyGameAdapter or the item click listener applies to every grid;
     * it is set back to "" when the selection is cleared.
     */
    private static String selectedPackage = "";

    public MyGameGridAdapter(Context context, ArrayList<InstalledGameAppInfoModel> games) {
        this.context = context;
        this.games = games;
        this.inflater = LayoutInflater.from(this.context);
        // Icons are a fixed fraction of the screen width, about 100 px on a 720 px screen, and
        // square.
        this.iconWidth = (int) (((double) App.getScreenWidth()) * 0.1388888888888889d);
        this.iconHeight = this.iconWidth;
    }

    /**
     * Callers must also call notifyDataSetChanged on the affected grid so the arrow moves.
     */
    public static void setSelectedPackage(String packageName) {
        selectedPackage = packageName;
    }

    @Override
    public final int getCount() {
        return this.games.size();
    }

    @Override
    public final Object getItem(int position) {
        return (InstalledGameAppInfoModel) this.games.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        new MyGameGridViewHolder(this, (byte) 0);
        MyGameGridViewHolder holder;
        if (convertView == null) {
            holder = new MyGameGridViewHolder(this, (byte) 0);
            convertView = inflater.inflate(R.layout.item_my_game_grid, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.name = (TextView) convertView.findViewById(R.id.app_name);
            holder.selectArrow = convertView.findViewById(R.id.select_arrow);
            convertView.setTag(holder);
        } else {
            holder = (MyGameGridViewHolder) convertView.getTag();
        }
        InstalledGameAppInfoModel model = (InstalledGameAppInfoModel) this.games.get(position);
        // AppUtils looks up the icon by package name; a null result falls back to the loading
        // placeholder.
        Drawable icon = AppUtils.getAppIcon(model.getPackageName());
        if (icon == null) {
            icon = this.context.getResources().getDrawable(R.drawable.loading_app_icon);
        }
        holder.icon.setImageDrawable(icon);
        CommonUtils.setViewSize(holder.icon, this.iconWidth, this.iconHeight);
        holder.name.setText(model.getAppName());
        // Case is ignored, and a model whose package name is null never matches.
        if (selectedPackage.equalsIgnoreCase(model.getPackageName())) {
            holder.selectArrow.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so cells stay aligned whether or
            // not they are selected.
            holder.selectArrow.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
