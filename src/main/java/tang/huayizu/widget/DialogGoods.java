/*
 * Full-screen dialog with two choices and a toggle. One choice opens the shopping cart screen, the
 * other just closes the dialog. The toggle flips a flag kept through ViewHelper's share storage
 * under "DialogGoods"/"shown". The constructor sets the content, sizes the window and wires all
 * three click targets, so the dialog is ready once it is built.
 */
package tang.huayizu.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tang.basic.util.ViewHelper;
import tang.huayizu.activity.ActivityShoppingCart;

import www.huayizu.R;

public class DialogGoods extends Dialog implements
		android.view.View.OnClickListener {

	public DialogGoods(Context context, int theme) {
		super(context, theme);

		setContentView(R.layout.item_go);
		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Width and height are set to the full window size from ViewHelper with centre gravity, so
		// the dialog covers the screen whatever size the theme gives it.
		wl.width = ViewHelper.getWindowWidth(getContext());
		wl.height = ViewHelper.getWindowHeight(getContext());
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);

		blue().setOnClickListener(this);
		white().setOnClickListener(this);
		radio_guier().setOnClickListener(this);

	}

	/**
	 * Each accessor calls findViewById anew, so it works only after setContentView has run.
	 */
	private RelativeLayout blue() {
		return (RelativeLayout) findViewById(R.id.blue);
	}

	private RelativeLayout white() {
		return (RelativeLayout) findViewById(R.id.white);
	}

	private TextView radio_guier() {
		return (TextView) findViewById(R.id.radio_guier);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.blue:
			intent.setClass(getContext(), ActivityShoppingCart.class);
			getContext().startActivity(intent);
			this.dismiss();

			break;
		case R.id.white:
			this.dismiss();
			break;
		case R.id.radio_guier:

			// toggles the stored "shown" flag and swaps the check icon
			int shown = ViewHelper.readShare(getContext(), "DialogGoods", "shown");

			Drawable b, d;

			b = getContext().getResources().getDrawable(R.drawable.x38x38b);

			// setCompoundDrawables draws with each drawable's existing bounds, so both get their
			// minimum size first. Without bounds the icon would not appear.
			b.setBounds(0, 0, b.getMinimumWidth(), b.getMinimumHeight());

			d = getContext().getResources().getDrawable(R.drawable.x38x38);

			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());

			// A stored 0 becomes 1 and shows x38x38. Any other value is rewritten as 0 and shows
			// x38x38b.
			if (shown == 0) {
				ViewHelper.writeShare(getContext(), "DialogGoods", "shown", 1);
				radio_guier().setCompoundDrawables(d, null, null, null);
			} else {
				ViewHelper.writeShare(getContext(), "DialogGoods", "shown", 0);
				radio_guier().setCompoundDrawables(b, null, null, null);
			}
			break;
		}
	}

}
