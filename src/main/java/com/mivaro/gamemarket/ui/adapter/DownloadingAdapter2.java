/*
 * Feeds a list view with one row per DownloadTask, showing the app icon, name and downloaded size
 * plus an operation button and a delete button. getView inflates item_downloading when no recycled
 * row exists, caches its child views in a DownloadingViewHolder2 stored as the view tag, and fills
 * them from the task. bindItem later refreshes only the operation button and its status text on a
 * row that getView has already built. The delete button opens a confirmation through
 * DownloadingDeleteListener. The icon size is computed once from text heights and reused for later
 * rows.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.BaseItemAdapter;
import com.mivaro.gamemarket.core.framework.ImageLoaderManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mivaro.gamemarket.core.framework.download.DownloadApkInfo;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.ui.widget.operationButton.ButtonState;
import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;
import com.mivaro.gamemarket.ui.widget.operationButton.style.IconOperationView;
import com.mivaro.gamemarket.util.CommonUtils;

import java.util.List;

public final class DownloadingAdapter2 extends BaseItemAdapter {

	/**
	 * Package-visible so DownloadingDeleteListener can build its dialog with this context.
	 */
	Context context;
	
	private ImageLoaderManager imageLoader;
	private LayoutInflater inflater;
	private List<DownloadTask> items;
	private DisplayImageOptions imageOptions;
	
	/**
	 * Sum of the name, size and description text heights, measured in getView and then reused;
	 * zero means not yet measured.
	 */
	private int textWidthMeasured = 0;
	/**
	 * Copy of textWidthMeasured, passed as the second size argument to CommonUtils.setViewSize.
	 */
	private int textWidthCache = 0;

	public DownloadingAdapter2(Context context, List<DownloadTask> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		imageLoader = ImageLoaderManager.getInstance(context);
		// The same placeholder drawable covers loading, an empty URI and a failed load, so the
		// icon slot is never blank while the loader works; images are cached in memory and on
		// disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_app_icon)
				.showImageForEmptyUri(R.drawable.loading_app_icon)
				.showImageOnFail(R.drawable.loading_app_icon).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * Chooses the status text from the operation button's current state, so it must run after the
	 * button is bound to the task. INSTALLED and OPEN share the installed text, and every other
	 * state gets the uninstalled text. The text is written into sizeDownloaded.
	 */
	private void updateOperationDescription(DownloadingViewHolder2 holder) {
		String description;
		ButtonState bs = holder.operationButton.getState();
		switch (bs) {
		case INSTALLED:
		case OPEN:
			description = context.getString(R.string.operation_des_installed);
			break;
		default:
			description = context
					.getString(R.string.operation_des_uninstalled);
			break;
		}

		// An empty resource string leaves the view's current text in place.
		if (!TextUtils.isEmpty(description)) {
			holder.sizeDownloaded.setText(description);
		}
		
	}

	@Override
	public void bindItem(View view, Object object) {
		DownloadTask task = (DownloadTask)object;
		DownloadingViewHolder2 holder = (DownloadingViewHolder2) view.getTag();
		holder.operationButton.bind(task.getApkInfo(), context);
		updateOperationDescription(holder);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DownloadingViewHolder2 holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// children looked up once; a recycled row reuses the holder from its tag.
		if (convertView == null) {
			holder = new DownloadingViewHolder2(this);
			// Inflated with a null parent, so the inflater does not apply the root's layout
			// parameters from the XML.
			convertView = inflater.inflate(R.layout.item_downloading, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.name = (TextView) convertView.findViewById(R.id.app_name);
			holder.sizeDownloaded = (TextView) convertView
					.findViewById(R.id.detail_size_downloaded);
			holder.sizeDivider = (TextView) convertView
					.findViewById(R.id.detail_size_divider);
			holder.sizeTotal = (TextView) convertView
					.findViewById(R.id.detail_size_total);
			holder.progress = (ProgressBar) convertView
					.findViewById(R.id.app_download_progress);
			holder.operationDescription = (TextView) convertView
					.findViewById(R.id.operation_description);
			holder.operationButton = (OperationButton) convertView
					.findViewById(R.id.opretion_button);
			holder.deleteButton = (OperationButton) convertView
					.findViewById(R.id.delete_button);
			convertView.setTag(holder);
		} else {
			holder = (DownloadingViewHolder2) convertView.getTag();
		}

		DownloadTask task = items.get(position);
		DownloadApkInfo appInfo = task.getApkInfo();
		
		//根据名称/操作描述的大小（即高度）来确定icon图标的大小
		if (textWidthMeasured == 0 || textWidthCache == 0) {
			// Measured only while a cached value is zero; if all three heights come out as zero,
			// the measurement is repeated on the next row.
			textWidthMeasured
				= CommonUtils.getTextViewHeight(holder.name)
				+ CommonUtils.getTextViewHeight(holder.sizeDownloaded)
				+ CommonUtils.getTextViewHeight(holder.operationDescription);
		textWidthCache = textWidthMeasured;
		}
		
		// Both size arguments are the same summed height.
		CommonUtils.setViewSize(holder.icon, textWidthMeasured, textWidthCache);
		
		// Without an icon path, the installed app's own icon is used when the package is found on
		// the device, else the placeholder; with a path, the image loader fetches it using the
		// options above.
		if (TextUtils.isEmpty(appInfo.getApkIconPath())) {
			PackageInfo info = CommonUtils.getPackageInfo2(context,
					appInfo.getApkPackageName());
			if (info != null) {
				PackageManager pInfo = context.getPackageManager();
				ApplicationInfo aInfo = info.applicationInfo;
				holder.icon.setImageDrawable(pInfo.getApplicationIcon(aInfo));
			} else {
				holder.icon.setImageResource(R.drawable.loading_app_icon);
			}
		} else {
			imageLoader.displayImage(holder.icon, appInfo.getApkIconPath(),
					imageOptions);
		}
		holder.name.setText(appInfo.getApkName());

		holder.sizeDownloaded.setText(Formatter.formatFileSize(context, task.getDownloadSize()));
		// This row shows only the downloaded size: total, divider and progress bar are hidden with
		// INVISIBLE, so they still keep their space in the layout.
		holder.sizeTotal.setVisibility(View.INVISIBLE);
		holder.sizeDivider.setVisibility(View.INVISIBLE);
		holder.progress.setVisibility(View.INVISIBLE);	

		holder.operationDescription.setVisibility(View.INVISIBLE);
		
		ViewGroup.LayoutParams param = holder.progress.getLayoutParams();
		// The progress width is 30% of the screen width, e.g. 216 px on a 720 px screen.
		param.width = (int) (App.getScreenWidth() * 0.3);
		
		// A fresh IconOperationView is attached on every call, recycled rows included, before the
		// button is bound to this row's apk info.
		IconOperationView view = new IconOperationView();
		holder.operationButton.setProgressView(view);

		holder.operationButton.bind(appInfo, context);

		IconOperationView deleteView = new IconOperationView();
		holder.deleteButton.setProgressView(deleteView);
		// The delete button is forced into DELETE and gets a new listener holding this row's task,
		// replacing the listener from the row's previous use.
		holder.deleteButton.setState(ButtonState.DELETE);
		holder.deleteButton.setOnClickListener(new DownloadingDeleteListener(this, appInfo, task));
		// Runs last because it reads the state that the bind call above has just set.
		updateOperationDescription(holder);
		return convertView;
	}

}
