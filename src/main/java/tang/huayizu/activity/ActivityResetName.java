/*
 * Edits a nickname. The current value arrives in the "text_name" extra and is edited in a
 * clearable text field. Confirming broadcasts the new value with action "this.name.is.me" and
 * closes the screen. focusChange wires the listeners and fills in the field, onFocusChange
 * recolours the underline, and onClick handles cancel and confirm.
 */
package tang.huayizu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import tang.basic.baseactivity.TANGActivity;
import tang.basic.view.ClearEditText;
import tang.huayizu.widget.AlertPrompt;

import www.huayizu.R;

public class ActivityResetName extends TANGActivity implements OnFocusChangeListener {

    /**
     * Original nickname from the intent, which confirm compares against to decide whether anything
     * changed. It is "" only until focusChange runs, and it becomes null if the extra is absent.
     */
    private String name = "";

    @Override
    protected int layoutID() {
        return R.layout.item_reset_name;
    }


    @Override
    protected View layoutView() {
        return null;
    }

    @Override
    protected void focusChange() {
        name = getIntent().getStringExtra("text_name");
        clearText().setOnFocusChangeListener(this);
        cancel().setOnClickListener(this);
        look().setOnClickListener(this);
        // The placeholder "请填写" counts as no nickname, so in that case the field starts empty
        // instead of showing it.
        if (name != null && !name.equals("请填写")) {
            clearText().setText(name);
        }
    }

    private ClearEditText clearText() {
        return (ClearEditText) findViewById(R.id.clearText);
    }

    private View line() {
        return findViewById(R.id.line);
    }

    private TextView cancel() {
        return (TextView) findViewById(R.id.cancel);
    }

    private TextView look() {
        return (TextView) findViewById(R.id.look);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.clearText:
                // The underline turns grey while the field has focus and red once focus leaves it.
                if (hasFocus) {
                    line().setBackgroundColor(getResources().getColor(R.color.black_999999));
                } else {
                    line().setBackgroundColor(getResources().getColor(R.color.red));
                }
                break;
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancel:
                // Cancel closes without broadcasting. The keyboard is hidden first so it does not
                // stay over the previous screen.
                InputMethodManager imm = (InputMethodManager) ActivityResetName.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                finish();
                break;
            case R.id.look:
                // If the text is unchanged, the broadcast is skipped and the screen just closes.
                // If name is null, any text counts as changed.
                if (!clearText().getText().toString().equals(name)) {
                    // Only lengths above 8 are rejected, and the screen then stays open. Exactly 8
                    // characters passes: for example, "abcdefgh" is broadcast.
                    if (clearText().getText().toString().length() > 8) {
                        AlertPrompt.promptShow(ActivityResetName.this, "昵称必须小于8个字符");
                        return;
                    }

                    Intent intent = new Intent();
                    intent.setAction("this.name.is.me");
                    intent.putExtra("text_name", clearText().getText().toString());
                    sendBroadcast(intent);
                }
                InputMethodManager imm2 = (InputMethodManager) ActivityResetName.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(v.getWindowToken(), 0);
                finish();
                break;
            default:
                break;
        }
    }
}
