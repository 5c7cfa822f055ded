/*
 * Robolectric tests of the helpers that check user input, compare version strings and format
 * times. Each test pins a small set of accepted and rejected examples, including edge lengths and
 * rounding.
 */
package tang.basic.common;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.TextView;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The input checks login, register, address and withdraw rest on; version compare; time texts. */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

	@Test
	public void mobileNumbers() {
		assertTrue(InputFormat.isMobileNO("13800001111"));
		assertTrue(InputFormat.isMobileNO("19912345678"));
		// Rejected: second digit 2, 10 digits, 12 digits, and a letter in place of the last digit.
		assertFalse(InputFormat.isMobileNO("12800001111"));
		assertFalse(InputFormat.isMobileNO("1380000111"));
		assertFalse(InputFormat.isMobileNO("138000011112"));
		assertFalse(InputFormat.isMobileNO("1380000111a"));
	}

	@Test
	public void bankCardNumbers() {
		// 16 and 19 digits are accepted; 15, 20 and digit groups with spaces are rejected.
		assertTrue(InputFormat.isBankCardNumber("6222020200112233"));
		assertTrue(InputFormat.isBankCardNumber("6222020200112233445"));
		assertFalse(InputFormat.isBankCardNumber("622202020011223"));
		assertFalse(InputFormat.isBankCardNumber("62220202001122334455"));
		assertFalse(InputFormat.isBankCardNumber("6222 0202 0011 2233"));
	}

	@Test
	public void amountsRoundHalfUp() {
		// The double 0.355 is stored slightly below 0.355, so rounding its exact binary value
		// would give 0.35; "0.36" needs the decimal value rounded half up. Trailing zeros are
		// kept, as in "2.00".
		assertEquals("0.36", InputFormat.FormatDouble(0.355, 2));
		assertEquals("2.00", InputFormat.FormatDouble(2, 2));
	}

	@Test
	public void fieldIsKeptToItsLimit() {
		EditText phone = new EditText(RuntimeEnvironment.getApplication());
		TextView count = new TextView(RuntimeEnvironment.getApplication());
		// A limit of 11: twelve typed digits are cut to the first 11 and the counter shows
		// "used/limit".
		InputFormat.monitorWordSum(phone, count, 11, RuntimeEnvironment.getApplication());
		phone.setText("138000011119");
		assertEquals("13800001111", phone.getText().toString());
		assertEquals("11/11", count.getText().toString());
	}

	@Test
	public void serverVersionNewerOnlyWhenAbove() {
		assertTrue(Utils.isAppNewVersion("1.0", "1.0.1"));
		// Parts are compared as numbers, not text: 9 < 10. A trailing ".0" does not make a version
		// newer.
		assertTrue(Utils.isAppNewVersion("1.9", "1.10"));
		assertFalse(Utils.isAppNewVersion("1.10", "1.9"));
		assertFalse(Utils.isAppNewVersion("2.0", "2.0.0"));
		assertFalse(Utils.isAppNewVersion("2.1", "1.9.9"));
	}

	@Test
	public void timeTexts() {
		TimeZone zone = TimeZone.getDefault();
		// The default zone is set for the epoch-seconds formatting and restored in finally so
		// later tests keep the original zone.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
		try {
			assertEquals("2023-11-15 06:13", DateUtil.Calendar("1700000000"));
		} finally {
			TimeZone.setDefault(zone);
		}
		// 1 day 2 h 3 min 4 s = 93,784,000 ms. formatDay pads the time part as hh:mm:ss, while
		// formatDuring writes unpadded units.
		long left = ((1 * 24 + 2) * 3600 + 3 * 60 + 4) * 1000L;
		assertEquals("1天02:03:04", DateUtil.formatDay(left));
		assertEquals("1天2小时3分4秒", DateUtil.formatDuring(left));
		// 59,999 ms shows 59 seconds: the fraction of a second is dropped, not rounded up.
		assertEquals("0天0小时0分59秒", DateUtil.formatDuring(59999));
	}

}
