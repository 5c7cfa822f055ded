/*
 * Binds one delivery step to each row, showing its text and time.
 */
package tang.huayizu.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tang.basic.common.ProductAdapter;
import tang.basic.common.StringUtil;
import tang.huayizu.model.LogisticsInfo;

import www.huayizu.R;

/**
 * Rows of a delivery route, one step a row.
 */
public class LogisticsItemAdapter extends ProductAdapter<LogisticsInfo> {
	private Context mContext;

	public LogisticsItemAdapter(Context context, List<LogisticsInfo> list) {
		super(list);
		mContext = context;
	}

	@Override
	public View getProductView(int position, View convertView, ViewGroup parent, LogisticsInfo t) {
		// Reuses a recycled row when one is offered and inflates a new one only otherwise.
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_logistics, parent, false);
		((TextView) convertView.findViewById(R.id.tv_route_info)).setText(t.info);
		TextView time = (TextView) convertView.findViewById(R.id.tv_route_time);
		time.setText(t.time);
		// The time line is hidden when the time is empty, so rows without a time take less space.
		time.setVisibility(StringUtil.isEmpty(t.time) ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
