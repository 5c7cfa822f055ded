package tang.basic.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/** Counts 60 seconds down on the button that asks for an SMS code, which stays off until the end. */
public class SmsCountTimer extends CountDownTimer {

	private TextView button;
	private CharSequence text;

	public SmsCountTimer(TextView button) {
		super(60000, 1000);
		this.button = button;
		text = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		// Rounds up, so 59400 ms left shows 60 and the last tick never shows 0.
		button.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		// Restores the text captured when the timer was built.
		button.setText(text);
	}
}
