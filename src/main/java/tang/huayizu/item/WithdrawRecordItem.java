/*
 * Draws one withdrawal record as a point on a vertical timeline. setViewLoad looks up the row's
 * views, then sets the connecting lines from the row index, and fills amount, time and status from
 * the payment state. The record is tagged on the row so it can be read back.
 */
package tang.huayizu.item;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tang.basic.common.DateUtil;
import tang.basic.common.StringUtil;
import tang.huayizu.model.BackRecord;

import www.huayizu.R;

public class WithdrawRecordItem extends RelativeLayout {
	private View convertView;
	private Context mContext;

	public WithdrawRecordItem(Context context) {
		super(context);
		this.mContext = context;
		render(context);
	}

	private void render(Context context) {
		convertView = LayoutInflater.from(context).inflate(R.layout.item_withdraw_record, this);
	}

	/**
	 * Builds a fresh holder on every call and stores it on the inflated view; setTag(record)
	 * stores the record on this row.
	 */
	public void setViewLoad(BackRecord record, int index) {
		// The views are looked up again on every call, because no holder is reused.
		ViewHolder holder = new ViewHolder();
		holder.icon = ((ImageView) convertView.findViewById(R.id.iv_route_icon));
		holder.icon_top_line = convertView.findViewById(R.id.icon_top_line);
		holder.icon_bottom_line = convertView.findViewById(R.id.icon_bottom_line);
		holder.ll_bottom_line = ((LinearLayout) convertView.findViewById(R.id.ll_bottom_line));
		holder.info = ((TextView) convertView.findViewById(R.id.tv_route_info));
		holder.time = ((TextView) convertView.findViewById(R.id.tv_route_time));
		holder.status = ((TextView) convertView.findViewById(R.id.tv_route_status));
		convertView.setTag(holder);

		// The first row hides the line above its point and shows the lines below. Every other row
		// shows only the upper line. INVISIBLE keeps the space so the points stay aligned.
		if (index == 0) {
			holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logistics_track_point));
			convertView.setBackgroundColor(Color.WHITE);
			holder.icon_top_line.setVisibility(View.INVISIBLE);
			holder.icon_bottom_line.setVisibility(View.VISIBLE);
			holder.ll_bottom_line.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logistics_track_point));
			convertView.setBackgroundColor(Color.WHITE);
			holder.icon_bottom_line.setVisibility(View.INVISIBLE);
			holder.ll_bottom_line.setVisibility(View.INVISIBLE);
			holder.icon_top_line.setVisibility(View.VISIBLE);
		}
		holder.info.setText(record.pdc_amount);
		// State 1 shows the payment time and the success text. Any other state shows the add time
		// and a red pending text. When the chosen time is empty, the time view is hidden and the
		// status keeps its layout text.
		if (record.pdc_payment_state == 1) {
			if (StringUtil.isEmpty(record.pdc_payment_time)) {
				holder.time.setVisibility(View.GONE);
			} else {
				holder.time.setText(DateUtil.Calendar(record.pdc_payment_time));
				holder.status.setText("申请成功");
			}
		} else {
			if (StringUtil.isEmpty(record.pdc_add_time)) {
				holder.time.setVisibility(View.GONE);
			} else {
				holder.time.setText(DateUtil.Calendar(record.pdc_add_time));
				holder.status.setText("申请中...");
				holder.status.setTextColor(mContext.getResources().getColor(R.color.red));
			}
		}
		setTag(record);
	}

	/**
	 * Holds the row's views for one setViewLoad call; only this class can read its fields.
	 */
	static class ViewHolder {
		private ImageView icon;
		private View icon_top_line;
		private View icon_bottom_line;
		private LinearLayout ll_bottom_line;
		private TextView info;
		private TextView time;
		private TextView status;
	}
}
