/*
 * Builds a non-cancelable dialog with a progress bar, a percentage and an estimated remaining
 * time, and refreshes it from progress counts. The first updateProgress call shows the dialog,
 * later calls only refresh its views, and dismissDialog closes it. The estimate comes from the
 * items done and milliseconds passed since a reference point in mLastCount and mLastTime. That
 * point moves forward only after more than three seconds, so the rate reflects a recent window
 * rather than the whole run.
 */
package jp.com.elnovel.meyoshigr.activity;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Date;

import jp.com.elnovel.meyoshigr.R;

class CalculatingProgressDialogBuilder {
	private final Context mContext;
	private final Dialog mDialog;
	/**
	 * Keeps updateProgress from calling show again once the dialog is up.
	 */
	private boolean mIsShowing = false;
	/**
	 * Zero means no reference point yet; the first update with a count above one records it.
	 */
	private long mLastTime = 0;
	private long mLastCount = 0;

	public CalculatingProgressDialogBuilder(Context cnt) {
		mContext = cnt;
		mDialog = new DialogBase(mContext);
        mDialog.setCancelable(false);
        mDialog.setTitle(R.string.dialog_calculating_data_title);
        mDialog.setContentView(R.layout.calculating_progress_bar);
	}

	/**
	 * Update progress bar and the estimated remaining time, showing the dialog on the first call.
	 */
	public void updateProgress(int current, int max) {
		String remain;
		// Counts of zero or one show the plain remaining label with no estimate and leave the
		// reference point untouched.
		if (current == 1 || current == 0) {
			remain = mContext.getString(R.string.remaining);
		} else {
			long nowTime = new Date().getTime();
			// The first timed update only records the reference point, because one sample gives no
			// rate.
			if (mLastTime == 0) {
				mLastCount = current;
				mLastTime = nowTime;
				remain = mContext.getString(R.string.remaining);
			} else {
				long diffCount = current - mLastCount;
				long nowTime1 = new Date().getTime();
				long diffTime = nowTime1 - mLastTime;
				// Multiplied before dividing, so a per-item time below 1 ms still counts. For
				// example, 100 items in 5000 ms with 400 items left gives 20000 ms.
				long remaining = (max - current) * diffTime / diffCount;
				remain = convertTime((int) remaining);
			}
			// 3sec progress data
			if ((nowTime - mLastTime) > 3000L) {
				this.mLastCount = current;
				this.mLastTime = nowTime;
			}

		}
		final TextView tvSummary = (TextView) mDialog.findViewById(R.id.synchronize_summary);
		final TextView tvPercent = (TextView) mDialog.findViewById(R.id.synchronize_percent);
		final ProgressBar progressBar = (ProgressBar) mDialog.findViewById(R.id.progress_bar);
		// A max of zero gives 0 percent instead of dividing by zero; 250 of 1000 gives 25.0, shown
		// as 25.
		float progressPercent = (max == 0) ? 0 : 1F * current / max * 100;
		tvSummary.setText(remain);
		tvPercent.setText(mContext.getString(R.string.percent, Math.round(progressPercent)));
		progressBar.setMax(max);
		progressBar.setProgress(current);

		if (!mIsShowing) {
			mDialog.show();
			setIsShowing(true);
		}
	}

	private void setIsShowing(boolean isShowing) {
		mIsShowing = isShowing;
	}

	public void dismissDialog() {
		mDialog.dismiss();
	}

	//Convert millisecond to time string
	private String convertTime(int time) {
		String result = "";
		// Milliseconds are cut to whole seconds; 3725000 ms gives 3725 s, which becomes 1 hour, 2
		// minutes and 5 seconds.
		int second = (int) (time / 1000.0f);

		//more than 1 hour
		if (second >= 3600) {
			int hour = second / 3600;
			int minute;
			int time1 = second % 3600;
			if (time1 >= 60) {
				minute = time1 / 60;
				second = time1 % 60;
			} else {
				minute = time1 / 60;
				second = time1 % 60;
			}
			result = mContext.getString(R.string.remaining1, hour, minute, second);
		} else if (second >= 60) {
			//More than 1 minute
			int minute = second / 60;
			second = second % 60;
			// For example, 125 s becomes 2 minutes and 5 seconds.
			result = mContext.getString(R.string.remaining2, minute, second);
		} else {
			//Don't have hour and minute just second
			result = mContext.getString(R.string.remaining3, second);
		}
		return result;
	}
}
