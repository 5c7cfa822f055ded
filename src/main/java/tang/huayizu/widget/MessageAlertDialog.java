/*
 * A dialog with a title and yes and no buttons. It reports each tap to the MessageClick set by the
 * caller, along with the view stored through setView, so one listener can serve several triggers.
 */
package tang.huayizu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import www.huayizu.R;

/** A question with a yes and a no button; each closes it and tells the caller, handing back the view it was set for. */
public class MessageAlertDialog extends Dialog implements View.OnClickListener {

	public interface MessageClick {
		void YesClick(View v);

		void NoClick(View v);
	}

	private MessageClick messageClick;
	/**
	 * Passed back unchanged to the callback; it is whatever setView last stored.
	 */
	private View view;

	public MessageAlertDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.message_alert_dialog);
		findViewById(R.id.message_alert_yes).setOnClickListener(this);
		findViewById(R.id.message_alert_no).setOnClickListener(this);
	}

	public void setMessageClick(MessageClick messageClick) {
		this.messageClick = messageClick;
	}

	public void setView(View view) {
		this.view = view;
	}

	@Override
	public void setTitle(CharSequence title) {
		((TextView) findViewById(R.id.message_alert_title)).setText(title);
	}

	public void setLookText(String text) {
		((TextView) findViewById(R.id.message_alert_yes)).setText(text);
	}

	/**
	 * Only shows the dialog; the title and text must be set beforehand.
	 */
	public void PromptInternet() {
		show();
	}

	@Override
	public void onClick(View v) {
		// The dialog closes before the callback runs, so the callback can open another dialog
		// without this one on top.
		dismiss();
		if (v.getId() == R.id.message_alert_yes) {
			messageClick.YesClick(view);
		} else {
			messageClick.NoClick(view);
		}
	}
}
