/*
 * A screen that shows a DatePicker preset from an optional "text_birthday" extra. It sends the
 * picked date as a broadcast when confirmed and closes on either button. The incoming and outgoing
 * text use the same year-month-day form, with month numbers from 1 while the picker and Calendar
 * count months from 0.
 */
package tang.time.datepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

import www.huayizu.R;

/**
 * Picks a date, starting from the "text_birthday" it is given (yyyy-MM-dd), and answers with the
 * "this.date.is.me" broadcast carrying the chosen "text_birthday".
 */
public class ActivityChooseDate extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_date);
		// Starts at today, which stays the picker's date when the extra is missing or does not
		// match the pattern.
		Calendar c = Calendar.getInstance();
		String date = getIntent().getStringExtra("text_birthday");
		// The pattern accepts one- or two-digit months and days, and the month is shifted to
		// Calendar's 0-based form. Example: "1990-5-20" sets 1990, month 4, day 20. Calendar is
		// lenient by default, so an impossible day such as the 30th of February rolls into the
		// next month instead of failing.
		if (date != null && date.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
			String[] d = date.split("-");
			c.set(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
		}
		// Reads the fields back from the Calendar, so any lenient roll-over is what the picker
		// shows.
		picker().updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.look).setOnClickListener(this);
	}

	private DatePicker picker() {
		return (DatePicker) findViewById(R.id.date_picker);
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button sends the date; cancel (and any other click) just closes the
		// screen.
		if (v.getId() == R.id.look) {
			Intent intent = new Intent("this.date.is.me");
			// Pads to four, two and two digits and turns the 0-based month back to 1-based.
			// Example: a picker set to 1990, 4, 20 sends "1990-05-20".
			intent.putExtra("text_birthday", String.format("%04d-%02d-%02d", picker().getYear(),
					picker().getMonth() + 1, picker().getDayOfMonth()));
			sendBroadcast(intent);
		}
		finish();
	}
}
