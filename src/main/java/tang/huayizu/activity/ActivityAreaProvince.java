/*
 * Top step of area picking: it fetches the area list from the server without an area_id and shows
 * it in a list. A tap builds a new Area with Province filled in and empty City and County parts,
 * hands it to ActivityAreaCity under "ActivityAreaCity" and closes. The response receiver, the
 * adapter and the local-database Query all share one list, which focusChange creates before
 * calling Reg.
 */
package tang.huayizu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class ActivityAreaProvince extends ActivityGridBase {

	private ProductAdapter mProductAdapter;
	/**
	 * Created in focusChange and kept as the same instance afterwards, because the adapter holds a
	 * reference to it.
	 */
	private List<Area> list;
	private SQLiteDatabase db;
	private DBManager dbm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.QueryPower();
		setVisibleBack();
		setBarTitle("选择省份");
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
				convertView.setTag(R.layout.item_area, t);
				return convertView;
			}

			
		};
		

		area_list().setAdapter(mProductAdapter);
		area_list().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// A fresh Area is built on each tap; City and County are created empty so that
				// later screens can assign their fields directly, as ActivityAreaCounty does with
				// County.
				Area area_me = new Area();
				Area area = (Area)view.getTag(R.layout.item_area);
				area_me.Province = new Area();
				area_me.Province.area_name = area.getName();
				area_me.Province.area_id = area.getPcode();
				area_me.City = new Area();
				area_me.County = new Area();
				// The Area's own name and code also carry the province, so the next screen can
				// read them without going through Province.
				area_me .setName(area.getName());
				area_me.setPcode(area.getPcode());
				Bundle bundle = new Bundle();
				bundle.putSerializable("ActivityAreaCity", area_me);
				doActivity(ActivityAreaCity.class, bundle);
				// Finishing right after starting the city screen removes this screen from the back
				// stack.
				finish();
			}
		});
		
		Reg();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	private ListView area_list(){
		return (ListView)findViewById(R.id.area_list);
	}
	
	/**
	 * Closes this screen on "zhao.dao.jiu.guan.bi", the action ActivityAreaCounty broadcasts once
	 * a final pick is made.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("zhao.dao.jiu.guan.bi")) {
				finish();
			}
		}
	};
	
	private BroadcastReceiver areaReceiver = new GenericRemoteBroadcastReceiver<AreaResponse>()
	{
		@Override
		public void onComplet(AreaResponse data) {
			Util.releaseWaiting();
			if (data != null && data.datas != null ) {
				CityList cityList = data.datas;
				List<Area> cities = cityList.area_list;
				
				// A null datas or area_list keeps the current rows; otherwise the list is emptied
				// and refilled in the server's order.
				if (cities != null) {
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
			Util.releaseWaiting();
		}
	};
	
	@Override
	protected void onWindowScrollToClose() {
		
	}

	/**
	 * Same cursor walk as the district query, but over the whole province table with no filter:
	 * the loop reads all rows but the last, the block after it adds the last, and exceptions are
	 * dropped.
	 */
	private void Query() {
		list.clear();
		dbm = new DBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		try {
			String sql = "select * from province";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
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
		dbm.closeDatabase();
		db.close();
		mProductAdapter.notifyDataSetChanged();
	}
	
	private void Reg()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(Util.getCompletAction(AreaResponse.class) + "_AreaResponse");
		filter.addAction(Util.getErrorAction(AreaResponse.class) + "_AreaResponse");
		registerReceiver(areaReceiver, filter);
		
		RequestParams params = Util.getRequestParams(RequestParams.class);
		params.put("act", "member_address");
		params.put("op", "area_list");
		// No area_id is sent; the county screen sends the same request with area_id added.
		params.put("key", UserInfo.key);
		
		NetCenterServer.GetAreaInfoRequest(this,params, "AreaResponse");
		Util.beginWaiting();
	}
	
}
