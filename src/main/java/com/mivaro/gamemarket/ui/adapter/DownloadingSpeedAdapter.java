/*
 * Feeds a list view with one row per DownloadTask, showing icon, name, downloaded and total size,
 * a green progress bar, a delete button and a status line. getView builds or recycles the row and
 * fills it fully; bindItem refreshes the sizes, the button and the status on an existing row and
 * feeds the speed sampler. Speed comes from previousSamples, which keeps an earlier task object
 * per task id and compares it with the current one once at least a second has passed. Deleting
 * goes through DownloadingSpeedDeleteListener and its confirmation dialog.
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

import java.util.HashMap;
import java.util.List;

public final class DownloadingSpeedAdapter extends BaseItemAdapter {

	Context context;
	
	private ImageLoaderManager imageLoader;
	private LayoutInflater inflater;
	private List<DownloadTask> items;
	private DisplayImageOptions imageOptions;
	private int textWidthMeasured = 0;
	private int textWidthCache = 0;
	/**
	 * Maps task id to the task object recorded at the last speed sample; entries are added or
	 * replaced but never removed in this class.
	 */
	private HashMap<Long, DownloadTask> previousSamples = new HashMap<Long, DownloadTask>();

	public DownloadingSpeedAdapter(Context context, List<DownloadTask> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		imageLoader = ImageLoaderManager.getInstance(context);
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_app_icon)
				.showImageForEmptyUri(R.drawable.loading_app_icon)
				.showImageOnFail(R.drawable.loading_app_icon).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * With sampleAvailable false (the bindItem path), the speed is sampled: the first call for a
	 * task id only records it and reports zero, and later calls compute bytes per second once the
	 * update times lie at least 1000 ms apart, then record the new task. Example: a sample at 1000
	 * ms with 2,000,000 bytes and a call at 3000 ms with 4,000,000 bytes give 1000 × 2,000,000 /
	 * 2000 = 1,000,000 bytes per second. Under 1000 ms nothing is recorded, so the old sample
	 * stays the baseline.
	 */
	private void updateSpeedDescription(DownloadTask task,
			DownloadingSpeedViewHolder holder, boolean sampleAvailable) {
		String description;
		long speed = 0;
		boolean hasSpeed = false;

		// getView passes true and skips sampling, so hasSpeed stays false on that path.
		if (!sampleAvailable) {
			DownloadTask originalSample = previousSamples.get(task.getId());
			if (originalSample == null) {
				previousSamples.put(task.getId(), task);
				hasSpeed = true;
			} else {
				// speed calculation
				long now = task.getLastUpdateTime();
				long original = originalSample.getLastUpdateTime();
				long period = now - original;
				if (period >= 1000) {
					long size = task.getDownloadSize()
							- originalSample.getDownloadSize();
					// Multiplying by 1000d first keeps the division in floating point, so a period
					// that is not a whole number of seconds does not cut the rate short.
					speed = (long) ((1000d * size) / period);
					previousSamples.put(task.getId(), task);
					hasSpeed = true;
				}
			}
		}

		// The status depends on the button state, so the button must be bound before this call.
		// CONTINUE and RETRY show fixed texts; PAUSE shows the speed as a formatted size per
		// second, or an empty string without a new sample; any other state clears the line.
		ButtonState bs = holder.operationButton.getState();
		switch (bs) {
		case CONTINUE:
			description = context.getString(R.string.operation_des_continue);
			break;
		case RETRY:
			description = context.getString(R.string.operation_des_retry);
			break;
		case PAUSE:
			if (hasSpeed) {
				description = Formatter.formatFileSize(context, speed) + "/s";
			} else {
				description = "";
			}
			break;
		default:
			description = "";
			break;
		}

		// In PAUSE without a new sample on the bindItem path, the previous note stays on screen, so
		// the last speed stays visible between samples.
		if (sampleAvailable || hasSpeed || bs != ButtonState.PAUSE) {
			// On the getView path an empty PAUSE description is written too, clearing any speed
			// left over on a recycled row.
			holder.operationDescription.setText(description);
		}
	}

	@Override
	public void bindItem(View view, Object object) {
		DownloadTask task = (DownloadTask) object;
		DownloadingSpeedViewHolder holder = (DownloadingSpeedViewHolder) view
				.getTag();
		holder.operationButton.bind(task.getApkInfo(), context);
		holder.sizeDownloaded.setText(Formatter.formatFileSize(context,
				task.getDownloadSize()));
		holder.sizeTotal.setText(Formatter.formatFileSize(context,
				task.getTotalSize()));
		// false: this refresh path takes a speed sample.
		updateSpeedDescription(task, holder, false);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DownloadingSpeedViewHolder holder;
		if (convertView == null) {
			holder = new DownloadingSpeedViewHolder(this);
			convertView = inflater.inflate(R.layout.item_downloading, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.name = (TextView) convertView.findViewById(R.id.app_name);
			holder.sizeDownloaded = (TextView) convertView
					.findViewById(R.id.detail_size_downloaded);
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
			holder = (DownloadingSpeedViewHolder) convertView.getTag();
		}

		DownloadTask task = items.get(position);
		DownloadApkInfo appInfo = task.getApkInfo();
		
		//根据名称/操作描述的大小（即高度）来确定icon图标的大小
		if (textWidthMeasured == 0 || textWidthCache == 0) {
			// Measured while either cached value is zero, from the name, size and status text
			// heights; the sum then sizes every row's icon.
			textWidthMeasured
				= CommonUtils.getTextViewHeight(holder.name)
				+ CommonUtils.getTextViewHeight(holder.sizeDownloaded)
				+ CommonUtils.getTextViewHeight(holder.operationDescription);
		textWidthCache = textWidthMeasured;
		}
		
		CommonUtils.setViewSize(holder.icon, textWidthMeasured, textWidthCache);
		
		// Without an icon path the installed package's icon is used if found, else the
		// placeholder; with a path the image loader fetches it.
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

		holder.sizeDownloaded.setText(Formatter.formatFileSize(context,
				task.getDownloadSize()));
		holder.sizeTotal.setText(Formatter.formatFileSize(context,
				task.getTotalSize()));

		ViewGroup.LayoutParams param = holder.progress.getLayoutParams();
		// 30% of the screen width, e.g. 216 px on a 720 px screen.
		param.width = (int) (App.getScreenWidth() * 0.3);
		
		// Unlike DownloadingAdapter2, the operation button's progress view is wired to this row's
		// progress bar with green progress enabled.
		IconOperationView view = new IconOperationView();
		view.setProgressBar(holder.progress);
		view.enableGreenProgress();
		holder.operationButton.setProgressView(view);

		holder.operationButton.bind(appInfo, context);

		IconOperationView deleteView = new IconOperationView();
		holder.deleteButton.setProgressView(deleteView);
		holder.deleteButton.setState(ButtonState.DELETE);
		// A new listener on every call ties the delete button to the row's current task.
		holder.deleteButton.setOnClickListener(new DownloadingSpeedDeleteListener(this, appInfo, task));
		updateSpeedDescription(task, holder, true);
		return convertView;
	}

}
