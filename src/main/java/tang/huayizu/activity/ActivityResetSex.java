/*
 * Lets the user pick a salutation. The current value arrives in "text_sex" and its label is shown
 * in red. Tapping either row broadcasts that row's label text with action "this.sex.is.me" and
 * closes the screen.
 */
package tang.huayizu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tang.basic.baseactivity.TANGActivity;

import www.huayizu.R;

public class ActivityResetSex extends TANGActivity {

    private String sex = "";

    @Override
    protected int layoutID() {
        return R.layout.item_reset_sex;
    }


    @Override
    protected View layoutView() {
        return null;
    }

    @Override
    protected void focusChange() {
        sex = getIntent().getStringExtra("text_sex");
        blue().setOnClickListener(this);
        white().setOnClickListener(this);

        // Only the exact labels "先生" and "女士" are highlighted. Any other value, or a missing
        // extra, leaves both rows in their default colour.
        if (sex != null) {
            if (sex.equals("先生")) {
                Boy().setTextColor(getResources().getColor(R.color.red));
            } else if (sex.equals("女士")) {
                Girl().setTextColor(getResources().getColor(R.color.red));
            }
        }

    }

    private RelativeLayout blue() {
        return (RelativeLayout) findViewById(R.id.blue);
    }

    private RelativeLayout white() {
        return (RelativeLayout) findViewById(R.id.white);
    }

    private TextView Boy() {
        return (TextView) findViewById(R.id.Boy);
    }

    private TextView Girl() {
        return (TextView) findViewById(R.id.Girl);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The intent is built on every click but sent only for the two rows. The value sent is the
        // label's displayed text, so the receiver gets whatever the layout shows.
        Intent intent = new Intent();
        intent.setAction("this.sex.is.me");
        switch (v.getId()) {
            case R.id.blue:
                intent.putExtra("text_sex", Boy().getText().toString());
                sendBroadcast(intent);
                finish();
                break;
            case R.id.white:
                intent.putExtra("text_sex", Girl().getText().toString());
                sendBroadcast(intent);
                finish();
                break;
        }
    }
}
