/*
 * Shows installed games the user has played as list rows, limited to the first two entries of the
 * given list. Each row's icon is read from the package manager by package name. The name comes
 * from the model, and the time line is derived from the model's pause and resume timestamps. Rows
 * are recycled through a PlayedGameViewHolder kept in the view tag. Each bind attaches a new
 * TextOperationView to the row's operation button before binding the game model to it.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.model.InstalledGameAppInfoModel;
import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;
import com.mivaro.gamemarket.ui.widget.operationButton.style.TextOperationView;
import com.mivaro.gamemarket.util.CommonUtils;

import java.util.List;

/**
 * 已玩游戏列表适配器类
 */
public final class PlayedGameAdapter extends BaseAdapter {
	
    /** 页面上下文 */
	private Context context;
	/** 已玩游戏数据列表 */
	private List<InstalledGameAppInfoModel> games;
	/** 界面布局控制对象 */
	private LayoutInflater inflater;

	/**
	 * 创建已玩游戏列表适配器类
	 * @param context 页面上下文
	 * @param games 已玩游戏数据列表
	 */
	public PlayedGameAdapter(Context context, List<InstalledGameAppInfoModel> games) {
		this.context = context;
		this.games = games;
		
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * 获取已玩游戏列表子项数量
	 * @return 已玩游戏列表子项数量
	 */
	@Override
	public int getCount() {
		// Caps the row count at two: a list of 5 shows 2 rows and a list of 1 shows 1, so getView
		// only sees positions 0 and 1.
		return this.games.size()<2?this.games.size() : 2;
	}

	/**
	 * 获取已玩游戏对象
	 * @param position 已玩游戏位置
	 * @return 已玩游戏对象
	 */
	@Override
	public Object getItem(int position) {
		return this.games.get(position);
	}

	/**
	 * 获取已玩游戏位置
	 * @param position 已玩游戏位置
	 * @return 已玩游戏位置
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取已玩游戏列表子项View内容
	 * @param position 已玩游戏位置
	 * @param convertView 之前已缓存好的view
	 * @param parent 父容器对象
	 * @return 已玩游戏列表子项View内容
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlayedGameViewHolder holder;
		// Inflate and look up the children only when there is no recycled view; otherwise reuse
		// the holder saved in the tag.
		if (convertView == null) {
			holder = new PlayedGameViewHolder(this);
			//填充列表子项内容并获取对应View对象
			convertView = this.inflater.inflate(R.layout.item_played_game, null);
			
			//保存控件引用到holder上
			holder.gameIcon = (ImageView) convertView.findViewById(R.id.iv_played_game);
			holder.gameName = (TextView) convertView.findViewById(R.id.tv_game_name);
			holder.gameTime = (TextView) convertView.findViewById(R.id.tv_game_time);
			holder.operationButton = (OperationButton) convertView.findViewById(R.id.opretion_button);
			
			convertView.setTag(holder);
		} else {
			holder = (PlayedGameViewHolder) convertView.getTag();
		}
		
		//取出游戏模型数据
		InstalledGameAppInfoModel gameModel = this.games.get(position);
		
		//根据包名获取图标
		PackageInfo packageInfo = CommonUtils.getPackageInfo2(this.context,gameModel.getPackageName());
		// When the package lookup returns null the placeholder icon is set; this explicit branch
		// keeps a recycled row from still showing the previous game's icon.
		if(packageInfo!=null){
			PackageManager pm = this.context.getPackageManager();
			holder.gameIcon.setImageDrawable(pm.getApplicationIcon(packageInfo.applicationInfo));
		}else{
			holder.gameIcon.setImageResource(R.drawable.loading_app_icon);
		}
        
        //游戏名称对象
        holder.gameName.setText(gameModel.getAppName());
        
        //游戏时长使用情况
        String playTimeStr;
        //玩游戏时长
        long playTime = gameModel.getTimeTriggerPause() - gameModel.getTimeTriggerResume();
        //如果游戏时长为0
        if (playTime == 0) {
			// A zero length, such as equal pause and resume stamps, uses the dedicated none string
			// instead of "0 seconds".
			playTimeStr = this.context.getString(R.string.played_game_times_none);
		} 
        //如果游戏时长大于0，则显示游戏时长
        else if (playTime > 0) {
			// Splits milliseconds into whole hours, leftover minutes and leftover seconds rounded
			// up: 3,725,000 ms gives 1 h, 2 min and 5 s, shown as hours and minutes only; 65,400
			// ms gives 0 h, 1 min and ceil(5.4) = 6 s.
			long hour = playTime / (60 * 60 * 1000);
			long minute = playTime % (60 * 60 * 1000) / (60 * 1000);
			long second = (long) Math.ceil(playTime % (60 * 60 * 1000) % (60 * 1000) * 1.0 / 1000);
			//计算游戏时长，如果有1小时以上的时长，则精确到分钟。否则精确到秒。
			String timePlayed = "";
			if (hour > 0) {
				//时长达到1天及以上时显示异常信息
				if (hour >= 24) {
					timePlayed = this.context.getString(R.string.played_game_err_msg);
				} else {
					timePlayed = hour + "小时" + minute + "分钟";
					timePlayed = this.context.getString(R.string.played_game_times, timePlayed);
				}
			} else {
				if (minute > 0) {
					timePlayed = minute + "分钟" + second + "秒";
				} else {
					timePlayed = second + "秒";
				}
				// Under an hour, the minutes-and-seconds text, or seconds alone when minutes are
				// 0, is wrapped in the same played_game_times format string as the hour case.
				timePlayed = this.context.getString(R.string.played_game_times, timePlayed);
			}
			playTimeStr = timePlayed;
		} else {
			// A negative length, where the pause stamp is earlier than the resume stamp, shows the
			// same error message as a length of 24 hours or more.
			playTimeStr = this.context.getString(R.string.played_game_err_msg);
		}
        //填充游戏时长
        holder.gameTime.setText(playTimeStr);
		
        //绑定操作按钮
		TextOperationView operationView= new TextOperationView();
		holder.operationButton.setProgressView(operationView);
		holder.operationButton.bind(gameModel, this.context);
		
		return convertView;
	}

}
