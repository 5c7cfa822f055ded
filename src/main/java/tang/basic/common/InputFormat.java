package tang.basic.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/** Checks and formats of what the user types. */
public class InputFormat {

	/** A mainland mobile number: 11 digits, 1 then 3-9. */
	public static boolean isMobileNO(String mobile) {
		// The whole string must match, so spaces or a +86 prefix fail; null throws.
		return mobile.matches("1[3-9]\\d{9}");
	}

	/** A bank card number: 16 to 19 digits. */
	public static boolean isBankCardNumber(String number) {
		// Digits only; a number with spaces between groups fails.
		return number.matches("\\d{16,19}");
	}

	/** The value rounded half up to the given decimals, e.g. 2.5 and 2 give "2.50". */
	public static String FormatDouble(double value, int decimals) {
		// valueOf uses the double's shortest string, so 2.675 gives "2.68" rather than its binary
		// value's 2.67.
		return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
	}

	/** Keeps the field to max characters, saying so when more are typed; count shows "typed/max" if given. */
	public static void monitorWordSum(final EditText field, final TextView count, final int max, final Context context) {
		field.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int before, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int after) {
			}

			public void afterTextChanged(Editable s) {
				// Cuts the excess from the end, even when the typing was in the middle.
				if (s.length() > max) {
					// The delete calls this method again, which then finds the length within max.
					s.delete(max, s.length());
					Toast.makeText(context, "最多输入" + max + "个字", Toast.LENGTH_SHORT).show();
				}
				if (count != null) {
					count.setText(s.length() + "/" + max);
				}
			}
		});
	}
}
