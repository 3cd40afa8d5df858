package brasatia.timer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.util.Locale;

/**
 * Chronometer that counts down (mm:ss) to the end time given to setBase, in
 * System.currentTimeMillis() terms, and calls the complete listener once at zero.
 */
public class CountdownChronometer extends Chronometer {
	private long mEnd;
	private volatile OnChronometerTickListener mOnCompleteListener;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			long remain = mEnd - System.currentTimeMillis();
			if (remain <= 0) {
				stop();
				showRemain(0);
				OnChronometerTickListener listener = mOnCompleteListener;
				if (listener != null)
					listener.onChronometerTick(CountdownChronometer.this);
			} else {
				showRemain(remain);
				// Next tick when the shown second changes.
				postDelayed(this, (remain - 1) % 1000 + 1);
			}
		}
	};

	public CountdownChronometer(Context context) {
		super(context);
	}

	public CountdownChronometer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setBase(long base) {
		mEnd = base;
		showRemain(Math.max(0, mEnd - System.currentTimeMillis()));
	}

	@Override
	public void start() {
		removeCallbacks(mTick);
		post(mTick);
	}

	@Override
	public void stop() {
		removeCallbacks(mTick);
	}

	public void setOnCompleteListener(OnChronometerTickListener listener) {
		mOnCompleteListener = listener;
	}

	private void showRemain(long remain) {
		long seconds = (remain + 999) / 1000;
		setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
	}
}
