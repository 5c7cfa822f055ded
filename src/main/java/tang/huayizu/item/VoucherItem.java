/*
 * Shows one voucher row, or a row for using no voucher, by inflating item_voucher into this
 * layout. Each setter stores the row index, registers this row's broadcast receiver on the
 * context, and tags the row with a ViewHolder that holds its check image. When a "Voucher.Visible"
 * broadcast arrives, each registered row whose index differs from the broadcast's "Voucher.Index"
 * extra hides its check image, so only the chosen row stays checked. A setter must run before any
 * broadcast arrives, because the receiver reads that tag.
 */
package tang.huayizu.item;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import tang.basic.common.StringUtil;
import tang.huayizu.model.ViewHolder;
import tang.huayizu.model.Voucher;

import www.huayizu.R;

public class VoucherItem extends RelativeLayout {
	/**
	 * Context that Reg registers the receiver on.
	 */
	private Context mContext;
	private View view;
	/**
	 * Row position that the receiver compares against the broadcast index.
	 */
	private int mIndex;

	public VoucherItem(Context context) {
		super(context);
		this.mContext = context;
		render(context);
	}

	private void render(Context context) {
		// Because a root is passed, the layout attaches to this row and inflate returns the row
		// itself, so view lookups search this row.
		view = LayoutInflater.from(context).inflate(R.layout.item_voucher, this);
	}

	public void setProduct(Voucher goods, int index, String ma) {
		this.mIndex = index;
		Reg();
		ViewHolder holder = new ViewHolder();
		ImageView isused = (ImageView) view.findViewById(R.id.isused);
		TextView sysj = (TextView) view.findViewById(R.id.sysj);
		TextView qian = (TextView) view.findViewById(R.id.qian);
		TextView man = (TextView) view.findViewById(R.id.man);
		TextView yhm = (TextView) view.findViewById(R.id.yhm);
		holder.image = isused;
		yhm.setText(StringUtil.isEmpty(goods.voucher_code) ? "优惠码:暂无" : "优惠码:" + goods.voucher_code);
		// The dates are shown only when the start date is present; both timestamps go through
		// Calendar.
		sysj.setText(StringUtil.isEmpty(goods.voucher_start_date) ? "使用时间:暂无" : "使用时间:" + Calendar(goods.voucher_start_date)
				+ "至" + Calendar(goods.voucher_end_date));
		qian.setText(StringUtil.isEmpty(goods.voucher_price) ? "未知金额" : goods.voucher_price);
		man.setText(StringUtil.isEmpty(goods.voucher_limit) ? "暂无限制" : "满" + goods.voucher_limit + "使用");
		// The check image shows only when ma is non-empty and equals this voucher's code;
		// otherwise its visibility is left as it was.
		if (!StringUtil.isEmpty(ma) && ma.equals(goods.voucher_code)) {
			isused.setVisibility(View.VISIBLE);
		}
		// Keeps the Voucher under the layout id so it can be read back from the row later.
		setTag(R.layout.item_voucher, goods);
		setTag(R.id.isused, holder);
	}

	/**
	 * Fills the row as the choice of no voucher, which is checked when ma is empty.
	 */
	public void setNoProduct(int index, String ma) {
		this.mIndex = index;
		Reg();
		ViewHolder holder = new ViewHolder();
		ImageView isused = (ImageView) view.findViewById(R.id.isused);
		TextView sysj = (TextView) view.findViewById(R.id.sysj);
		TextView qian = (TextView) view.findViewById(R.id.qian);
		TextView man = (TextView) view.findViewById(R.id.man);
		TextView yhm = (TextView) view.findViewById(R.id.yhm);
		RelativeLayout notuse=(RelativeLayout)view.findViewById(R.id.notuse);
		holder.image = isused;
		notuse.setVisibility(View.GONE);
		sysj.setVisibility(View.GONE);
		yhm.setText("不使用优惠券");
		// The single-argument setTextSize uses sp units.
		yhm.setTextSize(24);
		if (StringUtil.isEmpty(ma)) {
			isused.setVisibility(View.VISIBLE);
		}
		setTag(R.id.isused, holder);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Needs one of the setters to have run first, since only they set this tag.
			ViewHolder holder = (ViewHolder) getTag(R.id.isused);
			// A missing extra counts as index 0, so row 0 keeps its image in that case.
			int chosenIndex = intent.getIntExtra("Voucher.Index", 0);
			// Only "Voucher.Visible" changes anything; "Voucher.Gone" matches but does nothing.
			if (action.equals("Voucher.Visible")) {
				if (VoucherItem.this.mIndex != chosenIndex) {
					holder.image.setVisibility(View.GONE);
				}
			} else if (action.equals("Voucher.Gone")) {
			}
		}
	};

	private void Reg() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("Voucher.Visible");
		filter.addAction("Voucher.Gone");
		mContext.registerReceiver(receiver, filter);
	}

	/**
	 * Converts a seconds timestamp string to yyyy-MM-dd in the default time zone and returns null
	 * for empty input; text that is not an int throws NumberFormatException.
	 */
	private String Calendar(String times) {
		String date = null;
		if (StringUtil.isEmpty(times))
			return date;
		long lt = Integer.parseInt(times);
		// lt is a long, so multiplying by 1000 for milliseconds cannot overflow; for example,
		// 86400 becomes 86400000 ms, one day after the epoch.
		Date da = new Date(lt * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		date = sdf.format(da);
		return date;
	}
}
