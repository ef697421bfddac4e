/*
 * Shows up to five search results: the first as a full app row with icon, rating, sales sign,
 * download count, size and download button, the rest as a single line of text with the app name.
 * getView picks the layout through getItemViewType and builds or reuses a SearchViewHolder or
 * SimpleViewHolder from the view tag. It fills the holder and attaches a SearchItemClickListener
 * that opens the detail screen. For the app row it wires an IconOperationView to the progress bar
 * and both panels and binds the button. It then obtains the app's DownloadTask from the framework
 * and calls bindView, which fills the downloaded and total sizes and the speed text.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.BaseItemAdapter;
import com.mivaro.gamemarket.core.framework.ImageLoaderManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;
import com.mivaro.gamemarket.ui.widget.operationButton.style.IconOperationView;
import com.mivaro.gamemarket.util.CommonUtils;
import com.mivaro.gamemarket.util.DownloadSpeedTextUpdater;

import java.util.List;

/** 搜索结果列表适配器 */
public final class SearchAdapter extends BaseItemAdapter {
	
    /** 上下文 */
	Context context;
	/** 搜索结果应用列表 */
	private List<ApkModel> apks;
	/** 下载速度信息调整类 */
	private DownloadSpeedTextUpdater downloadHelper = new DownloadSpeedTextUpdater();
	/** 界面布局控制类对象，传入参数：Context */
	private LayoutInflater inflater;
	/** 图片工具 */
	private ImageLoaderManager imageLoader;
	/** 图片参数 */
	private DisplayImageOptions imageOptions;
	/** 日志标识 */
	private static String TAG;

	private int flags = 65538;
	
	/** ViewType总数 */
	final int VIEW_TYPE_COUNT = 3;
	/** app的ViewType值 */
	final int VIEW_TYPE_APP = 1;
	/** 简单文字项的ViewType值 */
	final int VIEW_TYPE_SIMPLE = 2;

	/** APP图标的显示宽度 */
	private int imageWidth = 0;
	/** APP图标的显示高度 */
	private int imageHeight = 0;

	/**
	 * 创建搜索应用列表适配器
	 * @param context 页面上下文
	 * @param apks 搜索返回的应用结果列表
	 */
	public SearchAdapter(Context context, List<ApkModel> apks) {
		this.context = context;
		this.apks = apks;
		// 默认显示图标
		this.imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_app_icon)
				.showImageForEmptyUri(R.drawable.loading_app_icon)
				.showImageOnFail(R.drawable.loading_app_icon).cacheInMemory(true).cacheOnDisk(true).build();
		this.imageLoader = ImageLoaderManager.getInstance(context);
		// TAG is static but is assigned in each constructor from the runtime class name.
		TAG = this.getClass().getSimpleName();
		
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * 更新ViewHolder数据
	 * @param view 搜索结果列表子项View
	 * @param task 下载任务
	 */
	@Override
	public final void bindView(View view, DownloadTask task) {
		// Expects a view built as an app row; a simple row's tag holds a SimpleViewHolder and
		// would fail this cast.
		final SearchViewHolder holder = (SearchViewHolder) view.getTag();
		holder.operationButton.bind(task.getApkInfo(), this.context);
		holder.sizeDownloaded.setText(Formatter.formatFileSize(this.context,
				task.getDownloadSize()));
		holder.sizeTotal.setText(Formatter.formatFileSize(this.context,
				task.getTotalSize()));
		
		// 更新下载速度信息
		this.downloadHelper.updateSpeedText(task,
				holder.operationDescription, holder.operationButton, false);
	}

	@Override
	public int getCount() {
		//最多显示5行
		return 5 > this.apks.size() ? this.apks.size() : 5;
	}

	@Override
	public Object getItem(int position) {
			return this.apks.get(position);
	}

    /**
     * 获取子项ID
     * @param position 结果列表中搜索APP项位置
     * @return 结果列表中搜索APP项位置
     */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	 /**
     * <p/>
     * viewType值设置顺序为：
     * <pre>
     * 1，APP
     * 2，简单的文字描述项
     * </pre>
     * 
     */
	@Override
	public int getItemViewType(int position) {
		// Only the first row is a full app row, and every other position renders as text; both
		// values stay below VIEW_TYPE_COUNT, since ListView requires view types from zero to the
		// count minus one.
		if (position == 0) {
			return VIEW_TYPE_APP;
		}
		
		return VIEW_TYPE_SIMPLE;
	}
	
	 /**
     * <p/>
     * ViewType总数
     */
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchViewHolder holder = null;
		SimpleViewHolder simpleHolder = null;
		
		// Computed once, this type drives all three switches below. ListView only hands back a
		// recycled view for a row of the same type, so the casts in the else branch match the
		// holder set when that view was inflated.
		final int viewType = getItemViewType(position);											// 本子项对应的view类型
		if (convertView == null) {
			this.inflater = LayoutInflater.from(this.context);
			switch (viewType) {
				case VIEW_TYPE_APP:
					holder = new SearchViewHolder(this);
					convertView = this.inflater
							.inflate(R.layout.item_search, null);
					holder.appIcon = (ImageView) convertView
							.findViewById(R.id.app_icon);
					holder.appName = (TextView) convertView
							.findViewById(R.id.app_name);
					holder.sizeDownloaded = (TextView) convertView
							.findViewById(R.id.detail_size_downloaded);
					holder.sizeTotal = (TextView) convertView
							.findViewById(R.id.detail_size_total);
					holder.downloadProgress = (ProgressBar) convertView
							.findViewById(R.id.app_download_progress);
					holder.operationDescription = (TextView) convertView
							.findViewById(R.id.operation_description);
					holder.operationButton = (OperationButton) convertView
							.findViewById(R.id.opretion_button);
					holder.downloadingPanel = (ViewGroup) convertView
							.findViewById(R.id.detail_panle_downloading);
					holder.undownloadPanel = (ViewGroup) convertView
							.findViewById(R.id.detail_panle_undownload);
					holder.appDes = (TextView) convertView
							.findViewById(R.id.app_des);
					holder.stretchPanel = (ViewGroup) convertView
							.findViewById(R.id.strech_panel);

					// 填充未下载面板
					holder.undownloadPanel.removeAllViews();
					// The panel is emptied first so it holds exactly one copy of the inner layout;
					// because that layout is attached to the panel, the findViewById calls below
					// reach its name, rating, sales, count and size views through convertView.
					inflater.inflate(R.layout.item_search_undownload, holder.undownloadPanel);
					holder.appNameView = (TextView) convertView
							.findViewById(R.id.appName);
					holder.appRating = (RatingBar) convertView
							.findViewById(R.id.appRating);
					holder.salesSign = (ImageView) convertView
							.findViewById(R.id.appSalesSign);
					holder.appNum = (TextView) convertView
							.findViewById(R.id.appNum);
					holder.appSize = (TextView) convertView
							.findViewById(R.id.appSize);
					
					convertView.setTag(holder);
					break;
				case VIEW_TYPE_SIMPLE:
					simpleHolder = new SimpleViewHolder(this);
					convertView = this.inflater.inflate(R.layout.item_search_simple, null);
					simpleHolder.text = (TextView) convertView.findViewById(R.id.simple_text);
					
					convertView.setTag(simpleHolder);
					break;
			}
		} else {
			switch (viewType) {
				case VIEW_TYPE_APP:
					holder = (SearchViewHolder) convertView.getTag();
					break;
					
				case VIEW_TYPE_SIMPLE:
					simpleHolder = (SimpleViewHolder) convertView.getTag();
					break;
			}
		}
		
		switch (viewType) {
			case VIEW_TYPE_APP:
				ApkModel entity = (ApkModel) getItem(position);
				//加载应用图标
				imageLoader.displayImage(holder.appIcon, entity.getApkLogoPath(), this.imageOptions);
				// 应用名称
				holder.appName.setText(entity.getApkName());
				// 显示星级
				holder.appRating.setVisibility(View.VISIBLE);
				
				// 星级评级
				float result;
				try {
					result = Float.parseFloat(entity.getScore());
				} catch (NumberFormatException | NullPointerException e) {
					result = 0;
				    // A null or non-numeric score falls back to 0 and is logged, which the clamp
				    // below shows as 3 stars.
				    Log.e(TAG, "NumberFormatException score :" + entity.getScore());
				}
	            //低于3星显示3星
	            if (result <= 3.0f) {
	                holder.appRating.setRating(3.0f);
	            } else {
		            // Only scores above 3 reach the bar unchanged: "4.6" shows 4.6, while "1"
		            // shows 3.
		            holder.appRating.setRating(result);
	            }
				
				// 销售标识
				if (entity.getSalesID() > 0) {
					// INVISIBLE keeps the sign's space, so the neighbouring views sit in the same
					// place whether or not the app has a sale.
					holder.salesSign.setVisibility(View.VISIBLE);
				} else {
					holder.salesSign.setVisibility(View.INVISIBLE);
				}
				
				// 下载次数
				holder.appNum.setText(CommonUtils.formatDownloadCount(entity.getDownloadNum()));
				
				// 应用大小
				if (CommonUtils.isNullOrBlank(entity.getSize())) {
					holder.appSize.setText(R.string.size_unknow);
				} else {
					holder.appSize.setText(entity.getSize());
				}
				
				if (!CommonUtils.isNullOrBlank(entity.getEditor_recommend())) {
					holder.appDes.setText(entity.getEditor_recommend());
				} else {
					holder.appDes.setText("");
				}
				holder.stretchPanel.setVisibility(View.GONE);
				// A new listener per bind captures this position's entity, so a recycled row opens
				// the app it currently shows.
				convertView.setOnClickListener(new SearchItemClickListener(this, entity));

				// Computed once from three text heights, with no padding added, and reused for
				// later binds.
				if (!(this.imageWidth != 0 & this.imageHeight != 0)) {
					this.imageWidth = this.imageHeight = CommonUtils.getTextViewHeight(holder.appName)
							+ CommonUtils.getTextViewHeight(holder.sizeDownloaded)
							+ CommonUtils.getTextViewHeight(holder.operationDescription);
				}
				//重新调整游戏图标大小，使其与前TextView大小一致
				CommonUtils.setViewSize(holder.appIcon, this.imageWidth, this.imageHeight);
				
				holder.appName.setText(entity.getApkName());
				// 未下载面板中的应用名称
				holder.appNameView.setText(entity.getApkName());
				
				//绑定Progress对象
				/*
				 * 请注意：要将该应用的Progress对象绑定到操作按钮对象之上
				 * 才能在下载开始时显示Progress界面。
				 */
				holder.downloadProgress.getLayoutParams().width = (int) (App.getScreenWidth() * 0.3);
				// The icon view is given the progress bar, green progress and both the downloading
				// and not-downloaded panels before it is attached to the button, matching the
				// order the note above requires.
				IconOperationView operationIconView = new IconOperationView();
				operationIconView.setProgressBar(holder.downloadProgress);
				operationIconView.enableGreenProgress();
				operationIconView.setDownloadFrame(holder.downloadingPanel);
				operationIconView.setOpenFrame(holder.undownloadPanel);
				holder.operationButton.setProgressView(operationIconView);
				//更新操作按钮状态
				holder.operationButton.bind(entity, this.context);

				// 更新显示
				DownloadTask task = App.getFramework().obtainTask(entity);
				// The speed text is updated here with the last argument true, and again inside
				// bindView below with false; both calls use the same task.
				this.downloadHelper.updateSpeedText(task, holder.operationDescription,
						holder.operationButton, true);

				// 更新按钮进度
				this.bindView(convertView, task);
				break;
				
			case VIEW_TYPE_SIMPLE:
				entity = (ApkModel) getItem(position);
				// A simple row shows only the app name, and clicking it opens the same detail
				// screen as the full row.
				simpleHolder.text.setText(entity.getApkName());
				
				convertView.setOnClickListener(new SearchItemClickListener(this, entity));
				break;
		}
		return convertView;
	}

	@Override
	public void bindItem(View convertView, Object data) {
	}
}
