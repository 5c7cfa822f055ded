/*
 * Shows the child areas of the Area passed in under the extra "ActivityAreaCounty" and returns the
 * tapped one by broadcast. focusChange builds the shared list, its adapter and the tap handler,
 * reads the incoming Area, and then calls Reg. Reg registers the response receiver and sends the
 * request. The receiver copies the returned areas into the list and refreshes the adapter. A tap
 * writes the chosen name and code into the incoming Area, broadcasts it with action
 * "zhao.dao.jiu.guan.bi" and closes the screen.
 */
package tang.huayizu.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.common.ProductAdapter;
import tang.basic.http.TxException;
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.common.DBManager;
import tang.huayizu.model.Area;
import tang.huayizu.model.CityList;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.AreaResponse;
import tang.huayizu.net.NetCenterServer;

import www.huayizu.R;

public class ActivityAreaCounty extends ActivityGridBase {

	private ProductAdapter mProductAdapter;
	/**
	 * Single list instance shared by the adapter, the response receiver and Query; it is only
	 * created in focusChange, so all of them depend on focusChange having run first.
	 */
	private List<Area> list;
	private SQLiteDatabase db;
	private DBManager dbm;
	/**
	 * Area received in the intent and sent back after a tap; its County field must already be
	 * non-null, because the tap handler writes into it without a check.
	 */
	private Area area_me;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.QueryPower();
		setVisibleBack();
		setBarTitle("选择区县");
		setGoneSearch();
	}

	@Override
	protected int layoutID() {
		
		return R.layout.activity_area;
	}

	@Override
	protected void focusChange() {
		super.focusChange();
		list = new ArrayList<Area>();
		mProductAdapter = new ProductAdapter<Area>(list) {
			
			@Override
			public View getProductView(int position, View convertView, ViewGroup parent, Area t) {

				if (convertView == null) {
					convertView = View.inflate(getApplicationContext(), R.layout.item_area, null);
				}

				TextView area = (TextView)convertView.findViewById(R.id.area);
				area.setText(t.getName());
				// The Area is stored under the layout id as the tag key; the tap handler reads it
				// back with the same key instead of indexing the list by position.
				convertView.setTag(R.layout.item_area, t);
				return convertView;
			}

			
		};
		
	
		area_list().setAdapter(mProductAdapter);
		area_list().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Area area = (Area)view.getTag(R.layout.item_area);
				// The pick is recorded twice, in the County part and as the Area's own name and
				// code, so a listener can read either.
				area_me.County.area_name = area.getName();
				area_me.County.area_id = area.getPcode();
				area_me .setPcode(area.getPcode());
				area_me.setName(area.getName());
				
				Intent intent = new Intent();
				intent.putExtra("ActivityAreaCounty", area_me);
				intent.setAction("zhao.dao.jiu.guan.bi");
				sendBroadcast(intent);
				finish();
			}
		});
		
		// This must run before Reg, which reads this Area's code for the request; if the extra is
		// absent, that call throws.
		area_me = (Area) getIntent().getSerializableExtra("ActivityAreaCounty");

		Reg();	
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	private ListView area_list(){
		return (ListView)findViewById(R.id.area_list);
	}
	
	private BroadcastReceiver areaReceiver = new GenericRemoteBroadcastReceiver<AreaResponse>()
	{
		@Override
		public void onComplet(AreaResponse data) {
			Util.releaseWaiting();
			if (data != null && data.datas != null ) {
				CityList cityList = data.datas;
				List<Area> cities = cityList.area_list;
				
				if (cities != null) {
					// Rows are copied into the existing list rather than replacing it, because the
					// adapter holds a reference to this exact instance.
					list.clear();
					for (int i = 0; i < cities.size(); i++) {
						list.add(cities.get(i));
					}
					mProductAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onError(TxException error) {
			// On error the waiting indicator is still released; the list keeps whatever rows it
			// had.
			Util.releaseWaiting();
		}
	};
	
	@Override
	protected void onWindowScrollToClose() {
		
	}

	class AreaAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Area item = list.get(position);
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.item_area, null);
			}

			TextView area = (TextView) convertView.findViewById(R.id.area);
			area.setText(item.getName());
			convertView.setTag(R.layout.item_area, item);
			return convertView;
		}
	}

	/**
	 * Loads the rows whose pcode matches from the local district table into the list, decoding
	 * each name from column 2 as GBK bytes.
	 */
	private void Query(String pcode) {
		list.clear();
		dbm = new DBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		try {
			String sql = "select * from district where pcode=?";
			Cursor cursor = db.rawQuery(sql, new String[] { pcode });
			cursor.moveToFirst();
			// The loop reads every row but the last, and the block after it reads the last; with
			// three rows, the loop handles rows 0 and 1 and the block handles row 2.
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));

				byte[] bytes = cursor.getBlob(2);

				String name = new String(bytes, "gbk");
				
				Area myListItem = new Area();
				myListItem.setName(name);
				myListItem.setPcode(code);

				list.add(myListItem);
				cursor.moveToNext(); 
			}
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] bytes = cursor.getBlob(2);
			String name = new String(bytes, "gbk");
			
			Area myListItem = new Area();
			myListItem.setName(name);
			myListItem.setPcode(code);
			
			list.add(myListItem);
		} catch (Exception e) {

		}
		// Any exception in the block above, such as from a cursor with no rows or a failed decode,
		// is dropped, and rows added before it stay in the list.
		dbm.closeDatabase();
		db.close();
		mProductAdapter.notifyDataSetChanged();
	}
	
	private void Reg()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(Util.getCompletAction(AreaResponse.class) + "_AreaResponse");
		filter.addAction(Util.getErrorAction(AreaResponse.class) + "_AreaResponse");
		// The receiver is registered before the request is sent, so a quick reply is not missed;
		// both actions carry the same "AreaResponse" name that is passed to the request.
		registerReceiver(areaReceiver, filter);
		
		RequestParams params = Util.getRequestParams(RequestParams.class);
		params.put("act", "member_address");
		params.put("op", "area_list");
		params.put("key", UserInfo.key);
		// Unlike the province screen's otherwise identical request, this one adds area_id, taken
		// from the incoming Area's code.
		params.put("area_id", area_me.getPcode());
		
		NetCenterServer.GetAreaInfoRequest(this,params, "AreaResponse");
		Util.beginWaiting();
	}
	
}
