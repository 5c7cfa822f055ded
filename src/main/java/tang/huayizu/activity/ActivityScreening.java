/*
 * Builds a filter screen of attribute groups, each with a grid of value chips read from a local
 * cache, and returns the chosen value per group by broadcast. focusChange reads an earlier
 * selection, registers the receiver, requests fresh filter data and renders whatever is cached
 * right away. When the reply arrives, the receiver rewrites the cache and renders again. Selection
 * state lives in view tags. Each group row holds its ScreeningOne and its chosen ScreeningTwo, and
 * each chip holds its ScreeningTwo, its group row and a selected flag. The confirm control reads
 * the row tags back.
 */
package tang.huayizu.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.common.StringUtil;
import tang.basic.http.TxException;
import tang.basic.model.ScreeningOne;
import tang.basic.model.ScreeningTwo;
import tang.basic.niftynotification.Effects;
import tang.basic.niftynotification.NiftyNotificationView;
import tang.basic.util.ViewHelper;
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.net.ScreeningResponse;

import www.huayizu.R;

/**
 * 筛选
 *
 */
public class ActivityScreening extends ActivityGridBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QueryPower();
        setBarTitle("筛选");
        setVisibleBack();
        setGoneSearch();
    }
    @Override
    protected int layoutID() {
        return R.layout.activtiy_screening;
    }
    @Override
    protected void focusChange() {
        super.focusChange();
        // Earlier selection from the caller, in the shape confirm produces: the value id is in
        // attr_id and the value name is in attr_name.
        selection = (List<ScreeningOne>) getIntent().getSerializableExtra("subject.Screening");
        if (selection != null) {
            selectedNames = new HashMap<>();
            for (int i = 0; i < selection.size(); i++) {
                // Only the values (names) are used later, to preselect chips by their displayed
                // text in loadData().
                selectedNames.put(selection.get(i).attr_id, selection.get(i).attr_name);
            }
        }
        // Registering before QueryData gives the reply broadcast a receiver. loadData then renders
        // the cached data without waiting for the network.
        Reg();
        QueryData();
        buy().setOnClickListener(this);
        loadData();
    }
    /**
     * Group rows in display order, one per cached ScreeningOne. loadData clears and refills this
     * list, so confirm sees only the current rows.
     */
    private List<View> viewList = new ArrayList<View>();
    private List<ScreeningOne> selection = null;
    /**
     * Matching is by name across all groups, so a name shared by two groups preselects a chip in
     * each.
     */
    private HashMap<String, String> selectedNames = null;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.buy: //确认按钮
                // With no group rows, no broadcast is sent and the screen just closes.
                if (viewList != null && viewList.size() > 0) {
                    selection = new ArrayList<ScreeningOne>();
                    for (int i = 0; i < viewList.size(); i++) {
                        View view = viewList.get(i);
                        ScreeningOne one = (ScreeningOne) view.getTag(R.layout.item_screening);
                        ScreeningTwo two = (ScreeningTwo) view.getTag(R.id.txt_can);
                        ScreeningOne choice = new ScreeningOne();
                        // A group with no chosen value still adds a ScreeningOne with its fields
                        // left unset. The result therefore keeps one entry per group, in the same
                        // order as the rows.
                        if (one != null && two != null) {
                            choice.attr_id = "" + two.attr_value_id;
                            choice.attr_name = two.attr_value_name;
                        }
                        selection.add(choice);
                    }
                    // The action and the extra key are both "subject.Screening", the same key
                    // focusChange reads, so a returned list can be passed back in to restore the
                    // choice.
                    Intent intent = new Intent("subject.Screening");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("subject.Screening", (Serializable) selection);
                    intent.putExtras(bundle);
                    sendBroadcast(intent);
                }
                finish();
                break;
        }
    }


    private LinearLayout scroll() {
        return (LinearLayout) findViewById(R.id.scroll);
    }

    private RelativeLayout buy() {
        return (RelativeLayout) findViewById(R.id.buy);
    }

    /**
     * Renders from the local cache only. Each group gets one inflated row, and its values become
     * fixed-size chips placed three per row inside a RelativeLayout by explicit margins. Rows are
     * appended to scroll, so callers must remove old rows first.
     */
    private void loadData() {
        //在数据一里我们定义了一个键，所以我们可以用键来查看键下的值
        List<ScreeningOne> child = Util.getDao().QueryScreeningOne();
        viewList.clear();
        if (child != null && child.size() > 0) {
            for (int i = 0; i < child.size(); i++) {
                ScreeningOne one = child.get(i);
                View view = LayoutInflater.from(ActivityScreening.this).inflate(R.layout.item_screening, null);
                viewList.add(view);
                view.setTag(R.layout.item_screening, one);
                TextView txt_key = (TextView) view.findViewById(R.id.txt_key);
                LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
                if (!StringUtil.isEmpty(one.attr_name)) {
                    txt_key.setText(one.attr_name);
                }
                // Values are looked up by the group's attr_id. The receiver stores each value with
                // key set to that id, and this lookup depends on that.
                List<ScreeningTwo> child2 = Util.getDao().QueryScreeningTwo(one.attr_id);
                if (child2 != null && child2.size() > 0) {
                    int column = 0, row = 0;
                    boolean rowStarted = false, wrapped = false;
                    int allWidth = ViewHelper.getWindowWidth(ActivityScreening.this) - ViewHelper.dip2px(ActivityScreening.this, 24);
                    RelativeLayout rLayout = new RelativeLayout(ActivityScreening.this);
                    int perRow = 3, chipWidth = 90;
                    // The margin spreads the leftover width over three gaps. For example, with
                    // allWidth 1000 and dip2px(90) = 270, margin = (1000 - 810) / 3 = 63. Columns
                    // then start at 0, 270 + 94 = 364 and 540 + 188 = 728, and the last chip ends
                    // at 998, so a row fills about allWidth.
                    int margin = (allWidth - (ViewHelper.dip2px(ActivityScreening.this, chipWidth) * perRow)) / perRow;
                    for (int k = 0; k < child2.size(); k++) {
                        ScreeningTwo two = child2.get(k);
                        View view2 = LayoutInflater.from(ActivityScreening.this).inflate(R.layout.item_screening2, null);
                        TextView txt_can = (TextView) view2.findViewById(R.id.txt_can);
                        if (!StringUtil.isEmpty(two.attr_value_name)) {
                            txt_can.setText(two.attr_value_name);
                        }
                        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(ViewHelper.dip2px(ActivityScreening.this, chipWidth), ViewHelper.dip2px(ActivityScreening.this, 36));
                        param2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        param2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        // Wraps on k = 3, 6, 9 and so on, where k+1 exceeds 3 and leaves remainder
                        // 1. So every fourth chip starts a new row, with column reset to 0.
                        if ((k + 1) > perRow && ((k + 1) % perRow) == 1) {
                            row++;
                            column = 0;
                            rowStarted = false;
                            wrapped = true;//换行时为true
                        }
                        // wrapped stays true after the first wrap, so every row after the first
                        // gets an extra 10dp gap per row index; row 0 starts at top 0.
                        if (rowStarted && wrapped) {//换行时
                            // Left offset is column*(chip width + 1.5*margin); the first chip in a row
                            // has column=0 and so no gap.
                            param2.leftMargin = ((column * ViewHelper.dip2px(ActivityScreening.this, chipWidth)) + (((int) (margin * 1.5)) * column));//适配左边距
                            // The top for row r is dip2px(r*10) plus r chip heights. For example,
                            // row 2 sits at dip2px(20) + 2 * dip2px(36).
                            param2.topMargin = (ViewHelper.dip2px(ActivityScreening.this, row * 10) + (row * ViewHelper.dip2px(ActivityScreening.this, 36)));
                        } else if (!wrapped && rowStarted) {//正常的排列
                            param2.leftMargin = ((column * ViewHelper.dip2px(ActivityScreening.this, chipWidth)) + (((int) (margin * 1.5)) * column));//适配左边距
                            // Before any wrap only row 0 exists, so this top is always 0.
                            param2.topMargin = (row * ViewHelper.dip2px(ActivityScreening.this, 36));
                        } else if (wrapped && !rowStarted) {//换行第一个不用右边距
                            // column is 0 here, so the first chip of a wrapped row sits at the
                            // left edge.
                            param2.leftMargin = ((column * ViewHelper.dip2px(ActivityScreening.this, chipWidth)));//适配左边距
                            param2.topMargin = (ViewHelper.dip2px(ActivityScreening.this, row * 10) + (row * ViewHelper.dip2px(ActivityScreening.this, 36)));
                        } else {//第一个不用右边距
                            // Only the very first chip of a group reaches this branch. Row and
                            // column are both 0, so it sits at the top-left corner.
                            param2.leftMargin = (column * ViewHelper.dip2px(ActivityScreening.this, chipWidth));//适配左边距
                            param2.topMargin = row * ViewHelper.dip2px(ActivityScreening.this, 36);
                        }
                        rLayout.addView(view2, param2);
                        column++;
                        rowStarted = true;
                        // The untagged slot holds the value, the item_screening2 slot holds the
                        // group row, and txt_key holds the selected flag. Both the preselect code
                        // and the click handler read these.
                        view2.setTag(two);
                        view2.setTag(R.layout.item_screening2, view);
                        view2.setTag(R.id.txt_key, false);
                        // Preselection marks the chip and stores its value on the group row. If
                        // several chips in one group match, the last match is the one recorded.
                        if (selectedNames != null && selectedNames.containsValue(txt_can.getText().toString())) {
                            View group = (View) view2.getTag(R.layout.item_screening2);
                            view2.setBackgroundResource(R.drawable.x200x60);
                            group.setTag(R.id.txt_can, view2.getTag());
                            view2.setTag(R.id.txt_key, true);
                        }
                        view2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Relies on the chip's layout: the chip is a RelativeLayout whose
                                // first child is the label, and its parent is the group's chip
                                // grid. Each chip whose text equals the clicked text toggles, and
                                // every other chip is deselected. So a group holds one chosen
                                // value, and clicking the selected chip again clears it.
                                RelativeLayout layout = (RelativeLayout) v;
                                TextView textView = (TextView) layout.getChildAt(0);
                                String txt = textView.getText().toString();
                                RelativeLayout chips = (RelativeLayout) layout.getParent();
                                if (chips.getChildCount() > 0) {
                                    for (int i = 0; i < chips.getChildCount(); i++) {
                                        RelativeLayout chip = (RelativeLayout) chips.getChildAt(i);
                                        TextView chipText = (TextView) chip.getChildAt(0);
                                        View group = (View) v.getTag(R.layout.item_screening2);
                                        if (txt.equals(chipText.getText().toString())) {
                                            // Each chip gets this flag when it is created, so the
                                            // unboxing here always finds a Boolean.
                                            boolean selected = (boolean) chip.getTag(R.id.txt_key);
                                            if (selected) {
                                                chip.setBackgroundResource(R.drawable.xxx);
                                                group.setTag(R.id.txt_can, null);
                                                chip.setTag(R.id.txt_key, false);
                                            } else {
                                                chip.setBackgroundResource(R.drawable.x200x60);
                                                group.setTag(R.id.txt_can, v.getTag());
                                                chip.setTag(R.id.txt_key, true);
                                            }
                                        } else {
                                            chip.setBackgroundResource(R.drawable.xxx);
                                            chip.setTag(R.id.txt_key, false);
                                        }
                                    }

                                }
                            }
                        });
                    }
                    // A group with no values gets no chip grid, but its row is still added and
                    // still counts at confirm.
                    layout.addView(rLayout);
                }
                scroll().addView(view);
            }
        }
    }

    private void showNiftynotification(String message) {
        // Shows the message as a flip-effect notification attached to the view with id mLyout,
        // using the app logo as its icon.
        NiftyNotificationView.build(this, message, Effects.flip, R.id.mLyout)
                .setIcon(R.drawable.icon_logo)
                .show();
    }
    //网络请求
    private void QueryData() {
        RequestParams params = new RequestParams();
        params.put("act", "api");
        params.put("op", "get_screen");
        // The tag "Screening" matches the suffix registered in Reg.
        NetCenterServer.GetScreeningRequest(ActivityScreening.this, params, "Screening");
    }
    //回调广播

    private BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<ScreeningResponse>() {
        @Override
        public void onComplet(ScreeningResponse data) {
            // A null reply or a non-200 code leaves both the cache and the screen unchanged.
            if (data != null && data.code == 200) {
                List<ScreeningOne> level = data.datas;
                if (level != null) {
                    // Both tables are cleared before saving, so the cache holds exactly the latest
                    // reply. If datas is null the cache is kept, but the screen is still rebuilt
                    // from it.
                    ScreeningOne.DeleteAll(Util.getDao());
                    ScreeningTwo.DeleteAll(Util.getDao());
                    for (int i = 0; i < level.size(); i++) {
                        ScreeningOne one = level.get(i);
                        one.Save(Util.getDao());
                        List<ScreeningTwo> child = one.attr;
                        if (child != null) {
                            for (int j = 0; j < child.size(); j++) {
                                ScreeningTwo two = child.get(j);
                                // Links each value to its group so QueryScreeningTwo(one.attr_id)
                                // finds it on the next render.
                                two.key = one.attr_id;
                                two.Save(Util.getDao());
                            }
                        }
                    }
                }
                // Old rows are removed first because loadData appends rows and would otherwise
                // duplicate every group.
                if (scroll().getChildCount() > 0) {
                    scroll().removeAllViews();
                }
                loadData();
            }
        }

        @Override
        public void onError(TxException error) {
        }
    };

    @Override
    protected void onWindowScrollToClose() {

    }

    //注册
    private void Reg() {
        // Listens for both the complete and the error action of ScreeningResponse with the
        // "Screening" suffix used by QueryData.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Util.getCompletAction(ScreeningResponse.class) + "_" + "Screening");
        filter.addAction(Util.getErrorAction(ScreeningResponse.class) + "_" + "Screening");
        registerReceiver(receiver, filter);
    }


}
