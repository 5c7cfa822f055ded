/*
 * Shows the cities of the province handed in under "ActivityAreaCity" and forwards the chosen one
 * to the county step. focusChange builds the adapter, attaches the click handler, reads the
 * incoming Area and then calls Reg. Reg registers the receiver and sends the area_list request for
 * that province's code. The response replaces the list contents. A click writes the city into the
 * same Area object, which is passed on before this screen closes.
 */
package tang.huayizu.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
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
import tang.huayizu.model.Area;
import tang.huayizu.model.CityList;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.AreaResponse;
import tang.huayizu.net.NetCenterServer;

import www.huayizu.R;

/**
 * Second step of the area picker. Lists the cities of the province passed in as "ActivityAreaCity"
 * and passes the chosen one on to ActivityAreaCounty.
 */
public class ActivityAreaCity extends ActivityGridBase {

	private ProductAdapter mProductAdapter;
	private List<Area> list;
	/**
	 * The selection carried through the picker; each step adds its level to this one object.
	 */
	private Area area_me;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.QueryPower();
		setVisibleBack();
		setBarTitle("选择城市");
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
				// The row's Area is stored on the view, keyed by the layout id, so the click
				// handler reads it from the view instead of looking it up by position.
				convertView.setTag(R.layout.item_area, t);
				return convertView;
			}
		};

		area_list().setAdapter(mProductAdapter);
		area_list().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Area area = (Area)view.getTag(R.layout.item_area);
				// The city goes into the City part, and the object's own code and name are also
				// overwritten, so the next screen queries the children of this city.
				area_me.City.area_name = area.getName();
				area_me.City.area_id = area.getPcode();
				area_me.setPcode(area.getPcode());
				area_me.setName(area.getName());
				Bundle bundle = new Bundle();
				bundle.putSerializable("ActivityAreaCounty", area_me);
				doActivity(ActivityAreaCounty.class, bundle);
				// Finishing means Back from the county step does not come back to this list.
				finish();
			}
		});

		// Reg runs after this line because its request uses this object's code as area_id.
		area_me = (Area) getIntent().getSerializableExtra("ActivityAreaCity");

		Reg();
	}

	private ListView area_list(){
		return (ListView)findViewById(R.id.area_list);
	}

	private BroadcastReceiver areaReceiver = new GenericRemoteBroadcastReceiver<AreaResponse>()
	{
		@Override
		public void onComplet(AreaResponse data) {
			// Balances the beginWaiting call made when the request was sent.
			Util.releaseWaiting();
			if (data != null && data.datas != null ) {
				CityList cityList = data.datas;
				List<Area> cities = cityList.area_list;

				if (cities != null) {
					// The list is replaced rather than appended, so a repeated response does not
					// duplicate cities.
					list.clear();
					list.addAll(cities);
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

	private void Reg()
	{
		IntentFilter filter = new IntentFilter();
		// The "_AreaResponse" suffix matches the "AreaResponse" tag given to the request below;
		// the same pattern appears elsewhere.
		filter.addAction(Util.getCompletAction(AreaResponse.class) + "_AreaResponse");
		filter.addAction(Util.getErrorAction(AreaResponse.class) + "_AreaResponse");
		registerReceiver(areaReceiver, filter);

		RequestParams params = Util.getRequestParams(RequestParams.class);
		params.put("act", "member_address");
		params.put("op", "area_list");
		params.put("key", UserInfo.key);
		params.put("area_id", area_me.getPcode());

		NetCenterServer.GetAreaInfoRequest(this,params, "AreaResponse");
		Util.beginWaiting();
	}
}
