/*
 * Fills the rows of the more-recommendations list from a list of ApkModel entries and recycles
 * rows through a RecommendViewHolder kept in each view's tag. getView shows the label on the first
 * row only and loads the icon. It sizes the icon square to the combined height of the text lines
 * and clamps the score. It then wires the download progress bar and a RecommendButtonListener into
 * a TextOperationView, binds the button, and fills the detail, description and corner flag.
 * bindItem and bindButton rebind only the operation button, and expect a view whose tag already
 * holds a RecommendViewHolder from getView.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;
import com.mivaro.gamemarket.ui.widget.operationButton.style.TextOperationView;
import com.mivaro.gamemarket.util.CommonUtils;

import java.util.List;

/**
 * 更多推荐页列表适配器类
 */
public class RecommendAdapter extends BaseItemAdapter {
    /** 日志标识 */
	private static final String TAG = RecommendAdapter.class.getSimpleName();

    /** 页面上下文 */
	private Context context;
	/** 推荐应用数据列表 */
	private List<ApkModel> apks;
	/** 界面布局控制对象 */
	private LayoutInflater inflater;
	/** 图片加载控制对象 */
	private ImageLoaderManager    imageLoader;
	/** 加载图片使用参数对象 */
	private DisplayImageOptions imageOptions;
	/** 图片宽度 */
	private int imageWidth = 0;
	/** 图片高度 */
	private int imageHeight = 0;
	/** 图片间距 */
	private static int itemPadding;
	
	/**
	 * 创建更多推荐页列表适配器类
	 * @param context 页面上下文
	 * @param apks 推荐应用数据列表
	 */
	public RecommendAdapter(Context context, List<ApkModel> apks) {
		this.context = context;
		this.apks = apks;
		this.inflater = LayoutInflater.from(this.context);
		this.imageLoader = ImageLoaderManager.getInstance(this.context);
		this.imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_app_icon)
				.showImageForEmptyUri(R.drawable.loading_app_icon)
				.showImageOnFail(R.drawable.loading_app_icon)
				.cacheInMemory(true).cacheOnDisk(true).build();
		// itemPadding is static, so each new adapter overwrites the value shared by all instances;
		// 15 density units at density 3.0 become 45 pixels.
		itemPadding = (int) (App.getDensity() * 15);
	}

	/**
	 * 获取列表子项数量
	 * @return 列表子项数量
	 */
	@Override
	public int getCount() {
		return this.apks.size();
	}

	/**
	 * 获取App对象
	 * @param position 更多推荐页列表位置
	 * @return 更多推荐页应用对象
	 */
	public final ApkModel getApk(int position) {
		return this.apks.get(position);
	}

    /**
     * 通过操作按钮绑定下载按钮
     *
     * @param convertView
     *            列表项View对象
     * @param app
     *            {@link ApkModel}
     */
	public final void bindButton(View convertView, ApkModel app) {
		// 绑定点击列表子项下载按钮
		final RecommendViewHolder holder = (RecommendViewHolder) convertView.getTag();
		// The holder comes from the tag, so the view must have been built by getView first; a view
		// with any other tag fails the cast.
		holder.operationButton.bind(app, this.context);
	}

	/**
	 * 绑定数据
	 * @param convertView 列表项View对象
	 * @param data 应用关联对象
	 */
	@Override
	public final void bindItem(View convertView, Object data) {
		// data is cast to ApkModel, so callers must pass the model for that row.
		ApkModel app = (ApkModel) data;
		this.bindButton(convertView, app);
	}

	/**
	 * 获取列表子项
	 * @param position 更多推荐页列表位置
	 * @return 更多推荐页列表子项对象
	 */
	@Override
	public Object getItem(int position) {
		return this.getApk(position);
	}

	/**
	 * 获取列表子项位置
	 * @param position 更多推荐页列表位置
	 * @return 列表子项位置
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

    /**
     * 1.根据是否存在缓存的view决定是否从布局文件生成一个View对象；
     * 2.为每个子项填充数据
     *
     */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendViewHolder holder;
		if (convertView == null) {
			holder = new RecommendViewHolder(this);
			//填充列表子项内容并获取对应View对象
			convertView = this.inflater.inflate(R.layout.item_recommend, null);
			//保存控件引用到holder上
			holder.recommendLabel = convertView.findViewById(R.id.more_recommend_lable);
			holder.appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.appName = (TextView) convertView.findViewById(R.id.app_name);
			holder.appScore = (RatingBar) convertView.findViewById(R.id.app_score);
			holder.operationButton = (OperationButton) convertView.findViewById(R.id.opretion_button);
			holder.downloadProgress = (ProgressBar) convertView.findViewById(R.id.app_download_progress);
			holder.appDetail = (TextView) convertView.findViewById(R.id.app_detail);
			holder.appDescription = (TextView) convertView.findViewById(R.id.app_description);
			holder.detailPanel = (ViewGroup) convertView.findViewById(R.id.detail_panel);
			holder.appIconFlag = (ImageView) convertView.findViewById(R.id.app_icon_flag);
			
			convertView.setTag(holder);
		} else {
			holder = (RecommendViewHolder) convertView.getTag();
		}
		
		ApkModel app = null;
		app = this.apks.get(position);
		// Only the first row shows the recommendation label; setting GONE on every other row is
		// needed because a recycled row may still carry the label made visible at position 0.
		if (position == 0) {
			holder.recommendLabel.setVisibility(View.VISIBLE);
		} else {
			holder.recommendLabel.setVisibility(View.GONE);
		}
		imageLoader.displayImage(holder.appIcon, app.getApkLogoPath(), imageOptions);
		
		// The size is computed on the first bind where either field is still zero, then reused for
		// every later row. Example: text heights of 48, 36 and 40 plus a padding of 45 give a 169
		// by 169 icon.
		if (!(this.imageWidth != 0 & this.imageHeight != 0)) {
			this.imageWidth = this.imageHeight = CommonUtils.getTextViewHeight(holder.appName)
					+ CommonUtils.getTextViewHeight(holder.appDetail)
					+ CommonUtils.getTextViewHeight(holder.appDescription)
					+ itemPadding;
		}
		//重新调整游戏图标大小，使其与前TextView大小一致
		CommonUtils.setViewSize(holder.appIcon, this.imageWidth, this.imageHeight);
		// The corner flag is half the icon size through integer division, so a 169 icon gets an 84
		// by 84 flag.
		CommonUtils.setViewSize(holder.appIconFlag, this.imageWidth / 2, this.imageHeight / 2);
		
		//填充应用名称
		holder.appName.setText(app.getApkName());
		
		//填充应用评分
		float result;
		// A null or non-numeric score falls back to 0 and is logged, and the clamp below turns
		// that into 3 stars.
		try {
			result = Float.parseFloat(app.getScore());
		} catch (NumberFormatException | NullPointerException e) {
			result = 0;
			Log.e(TAG, "NumberFormatException score :" + app.getScore());
		}
		//低于3星显示3星
		if (result <= 3.0f) {
			holder.appScore.setRating(3.0f);
		} else {
			// Only scores above 3 reach the bar unchanged: "4.2" shows 4.2, while "2.5" and "3"
			// both show 3.
			holder.appScore.setRating(result);
		}
		
		//绑定Progress对象
		/*
		 * 请注意：要将该应用的Progress对象绑定到操作按钮对象之上
		 * 才能在下载开始时显示Progress界面。
		 */
		holder.downloadProgress.getLayoutParams().width = (int) (App.getScreenWidth() * 0.3);
		// The progress bar has just been given 30% of the screen width, e.g. 324 pixels on a 1080
		// pixel screen, and is now handed to a new operation view together with a listener that
		// toggles this row's detail line.
		TextOperationView operationIconView = new TextOperationView();
		operationIconView.setProgressBar(holder.downloadProgress);
		operationIconView.setStateListener(new RecommendButtonListener(this, holder));
		holder.operationButton.setProgressView(operationIconView);
		// bind runs after the progress view is attached, following the note above, so the button's
		// view already holds this row's progress bar and listener.
		holder.operationButton.bind(app, this.context);
		
		//填充应用类型和大小
		String detail = app.getCateName() + " | " + (app.getApkSize());
		// Category and size are joined with " | ", e.g. Puzzle and 12MB read "Puzzle | 12MB"; a
		// null part appears as the text null.
		holder.appDetail.setText(detail);
		
		//填充应用描述
		/*
		 * 1.优先显示编辑推荐；
		 * 2.如果编辑推荐为空，则显示文字描述；
		 * 3.去除描述中的html标签;
		 */
		if (!TextUtils.isEmpty(app.getEditor_recommend())) {
			holder.appDescription.setText(app.getEditor_recommend());
		} else if (!TextUtils.isEmpty(app.getDesc())) {
			 // Example: "<p>Fun &amp; games</p>" first loses the entity, giving "<p>Fun
			 // games</p>", then the tag pass leaves "Fun  games". The character pass after that
			 // removes every remaining ( ) / < > character, including ones in ordinary text.
			 String desc = app.getDesc();
			 // Letter-only entities such as "&amp;" are dropped, not decoded. "&#39;" does not
			 // match that pattern, so it survives to the last step and becomes an apostrophe.
			 if (desc != null && !desc.trim().equals("")){
				 // 去除html标签
				 desc = desc.replaceAll("\\&[a-zA-Z]{1,10};", "").replaceAll("<[^>]*>", "")
							.replaceAll("[(/>)<]", "").replaceAll("\r\n", "").
							replaceAll("\n\r", "").replaceAll("&#39;", "'");
				 
				 // 超长截断
				 int maxsize = Integer.MAX_VALUE;
				 if (desc.length() > maxsize) {
					 desc = desc.substring(0, maxsize) + "...";
				 }
			 } else {
				 // A whitespace-only description passes the isEmpty check above and ends up here
				 // as an empty string.
				 desc = "";
			 }
			 
			 // trim removes the spaces left at either end where tags or entities were cut out.
			 holder.appDescription.setText(desc.trim());
		 } else {
			// Clearing the text explicitly keeps a recycled row from showing the previous app's
			// description.
			holder.appDescription.setText("");
		 }
		// 显示应用角标
		if (TextUtils.isEmpty(app.getIconName())) {
			// With no flag name the flag is hidden. Otherwise the name is compared against the
			// localized flag strings in order, and a name that matches none of them leaves the
			// flag visible with whatever image it last held.
			holder.appIconFlag.setVisibility(View.GONE);
 		} else {
			holder.appIconFlag.setVisibility(View.VISIBLE);
			// 首发
			if (app.getIconName().equals(this.context.getString(R.string.flag_first))) {
				holder.appIconFlag.setImageResource(R.drawable.icon_name_first);
 			}
			// 官方
			else if (app.getIconName().equals(this.context.getString(R.string.flag_offical))) {
				holder.appIconFlag.setImageResource(R.drawable.icon_name_offical);
 			}
			// 火爆
			else if (app.getIconName().equals(this.context.getString(R.string.flag_hot))) {
				holder.appIconFlag.setImageResource(R.drawable.icon_name_hot);
 			}
			// 推荐
			else if (app.getIconName().equals(this.context.getString(R.string.flag_recommend))) {
				holder.appIconFlag.setImageResource(R.drawable.icon_name_recommend);
 			}
			// 礼包
			else if (app.getIconName().equals(this.context.getString(R.string.flag_gift))) {
				holder.appIconFlag.setImageResource(R.drawable.icon_name_gift);
 			}
			// ol app
			else if (app.getIconName().equals(this.context.getString(R.string.flag_ol))) {
				holder.appIconFlag.setImageResource(R.drawable.icon_name_ol);
 			}
		}
		
		return convertView;
	}
}
