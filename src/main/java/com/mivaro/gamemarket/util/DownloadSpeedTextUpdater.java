/*
 * Writes a per-download status line into a TextView: a localized word for the continue and retry
 * states, blank while waiting, or a bytes-per-second speed while downloading. Speed is measured
 * against the last snapshot stored per task id in speedRecords, and that snapshot only moves
 * forward once at least a second has passed.
 */
package com.mivaro.gamemarket.util;

import android.text.format.Formatter;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.download.DownloadTask;
import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;

import java.util.HashMap;

public final class DownloadSpeedTextUpdater
{

	private HashMap<Long, DownloadTask> speedRecords = new HashMap<Long, DownloadTask>();

	public final void updateSpeedText(DownloadTask task, TextView textView, OperationButton button,
			boolean downAll)
	{
		boolean show = false;
		long downSpeed = 0;
		// When downAll is set no speed is sampled, so in the PAUSE state the text is left
		// unchanged.
		if (!downAll)
		{
			DownloadTask old = speedRecords.get(task.getId());
			if (old != null)
			{
				// Example: 512000 more bytes over 2000 ms gives 512000*1000/2000 = 256000 bytes/s.
				// Under 1000 ms nothing is shown and the old snapshot is kept, so the next call
				// measures a longer window.
				long time = task.getLastUpdateTime() - old.getLastUpdateTime();
				if (time >= 1000)
				{
					double speed = ((double) (task.getDownloadSize() - old.getDownloadSize()) * 1000) / time;
					downSpeed = (long) speed;
					show = true;
					speedRecords.put(task.getId(), task);
				}
			}
			else
			{
				// First time a task is seen: the snapshot is stored and show is true with speed 0,
				// so the PAUSE state displays a zero speed.
				speedRecords.put(task.getId(), task);
				show = true;
			}
		}

		// "-1" means leave the TextView unchanged; it survives for unlisted states and for PAUSE
		// when no speed is ready.
		String speedText = "-1";
		switch (button.getState())
		{
			case CONTINUE:
				speedText = App.getInstance().getString(R.string.operation_des_continue);
				break;
			case RETRY:
				speedText = App.getInstance().getString(R.string.operation_des_retry);
				break;
			case WAIT:
				speedText = "";
				break;
			case PAUSE:
				if (show)
				{
					String speed =
							Formatter.formatFileSize(
									App.getInstance(), downSpeed)
									+ "/s";
					speedText = speed;
				}
				break;
			default:
				break;
		}

		if (!"-1".equalsIgnoreCase(speedText))
		{
			textView.setText(speedText);
		}
	}
}
