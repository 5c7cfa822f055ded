/*
 * City picker: a top row offers the located province, and below it grouped city buttons are loaded
 * from the server. onCreate reads the current city from the "City" extra so its button can be
 * highlighted. focusChange wires the top row and calls Reg. Reg registers a receiver that hands a
 * code-200 reply to loadData, which lays out each group as a header plus a three-column grid of
 * fixed-size buttons. Either kind of choice broadcasts "Reg.City" with a name and closes the
 * screen; a city button also sends a save_area request with that city's id.
 */
package tang.huayizu.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.util.List;

import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.common.StringUtil;
import tang.basic.gps.LocationValue;
import tang.basic.http.TxException;
import tang.basic.util.ViewHelper;
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.model.CityList;
import tang.huayizu.net.CityListResponse;
import tang.huayizu.net.NetCenterServer;

import www.huayizu.R;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ActivityChooseCity extends ActivityGridBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBarTitle("选择地区");
		// May be null when the extra is absent; loadData guards with StringUtil.isEmpty before
		// comparing it to each trimmed button name.
		city = getIntent().getStringExtra("City");
		setVisibleBack();
		setGoneSearch();
		super.QueryPower();
	}

	@Override
	protected int layoutID() {
		
		return R.layout.activity_choose_city;
	}

	@Override
	protected void focusChange() {
		Get_local_here().setOnClickListener(this);
		Get_city().setText(LocationValue.ProvinceNoSheng);
		// The tag holds the value onClick broadcasts, so the top row sends the located province,
		// not a city chosen from the grid.
		Get_local_here().setTag(LocationValue.ProvinceNoSheng);
		Reg();
	}
	
	private LinearLayout Get_city_list(){
		return (LinearLayout)findViewById(R.id.city_list);
	}
	
	private RelativeLayout Get_local_here(){
		return (RelativeLayout)findViewById(R.id.local_here);
	}
	
	private TextView Get_city(){
		return (TextView)findViewById(R.id.city);
	}
	
	private String city;
	
	public onChooseCityListener listener;
	
	public interface onChooseCityListener {
		void chooseCity(String city);
	}
	
	public void setOnChooseCityListener(onChooseCityListener ls){
		listener = ls;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.local_here:
			// If the tag text is empty, the screen stays open and nothing is broadcast.
			if (!StringUtil.isEmpty(v.getTag().toString()) ){
				Intent intent = new Intent("Reg.City");
				intent.putExtra("Reg.City", v.getTag().toString());
				sendBroadcast(intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	private BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<CityListResponse>()
	{
		@Override
		public void onComplet(CityListResponse data) {
			// Only a reply with code 200 is laid out; errors are ignored and the list area stays
			// empty.
			if (data != null && data.code == 200) {
				loadData(data.datas);
			}		
		}

		@Override
		public void onError(TxException error) {

		}
	};
	
	private void Reg()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(Util.getCompletAction(CityListResponse.class) + "_CityList");
		filter.addAction(Util.getErrorAction(CityListResponse.class) + "_CityList");
		registerReceiver(receiver, filter);
		
		RequestParams params = new RequestParams();	
		params.put("act", "api");
		params.put("op", "get_area");			
		NetCenterServer.GetCityListRequest(this,params, "CityList");
	}
	
	private void loadData(List<CityList> list) {
		if (list != null) {
			int sw = ViewHelper.getWindowWidth(this) - ViewHelper.dip2px(this, 50);
			int i = (ViewHelper.getWindowWidth(this) - ViewHelper.dip2px(this, 82)) / 3;
			for (int cityIndex = 0; cityIndex < list.size(); cityIndex++) {
				CityList cityList = list.get(cityIndex);
				// Each entry is a pair: index 0 is the id sent as area_id, and index 1 is the name
				// shown and broadcast.
				List<String[]> area = cityList.area;
				
				if (area != null) {
					View view = LayoutInflater.from(this).inflate(R.layout.item_city_code, null);
					TextView zm = (TextView) view.findViewById(R.id.zm);
					LinearLayout rel = (LinearLayout) view.findViewById(R.id.rel);
					zm.setText(cityList.EN);
					RelativeLayout.LayoutParams params2 = null;

					int top_s = 0;
					int left_s = 0;
					boolean notRowStart = false;//非行首，加横向间距
					boolean notFirstRow = false;//非首行，加纵向间距
					RelativeLayout lay = new RelativeLayout(this);//城市按钮容器
					
					int min = 75;
					int columns = 3;
					// Gap unit per column, in px. Example at density 1 with a 360 px window: sw =
					// 310, mag = (310 - 225) / 3 = 28, so the columns start at 0, 75 + 42 = 117
					// and 150 + 84 = 234, and the last one ends at 309, within 310.
					int mag = (sw - ViewHelper.dip2px(this, min)* columns) / columns;
					/////控件重画排序
					for (int k = 0; k < area.size(); k++) {
						final String[] strings = area.get(k);
						View v = LayoutInflater.from(this).inflate(R.layout.item_city, null);
						TextView city_z = (TextView) v.findViewById(R.id.city_z);
						city_z.setText(strings[1]);
						v.setTag(R.id.city_z, strings);
						// Every button is 75 by 36 dp and pinned to the container's top-left
						// corner, so its position comes only from the margins below.
						params2 = new RelativeLayout.LayoutParams(ViewHelper.dip2px(this, 75), ViewHelper.dip2px(this, 36));
						params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						
						
						// A new row starts at k = 3, 6, 9 and so on. left_s goes back to 0 and
						// notFirstRow stays true from then on.
						if (k + 1 > columns && ((k + 1) % columns) == 1) {
							top_s ++;
							left_s = 0;
							notRowStart =false;
							notFirstRow =true;
						}
						// The horizontal gap of 1.5 × mag per column is added only after the first
						// button of a row, and the vertical 8 dp per row only after the first row;
						// at density 1, k = 4 gives leftMargin 117 and topMargin 8 + 36 = 44.
						if (notRowStart && notFirstRow) {
							params2.leftMargin = ViewHelper.dip2px(this, min)* left_s + (int)((1.5 * mag)) *left_s;
							params2.topMargin = ViewHelper.dip2px(this, 8 * top_s) + ViewHelper.dip2px(this, 36) * top_s;
						}else if(!notFirstRow && notRowStart){
							params2.leftMargin = ViewHelper.dip2px(this, min)* left_s + (int)((1.5 * mag)) *left_s;
							params2.topMargin = ViewHelper.dip2px(this, 36) * top_s;
						}else if(notFirstRow && !notRowStart){
							params2.leftMargin = ViewHelper.dip2px(this, min)* left_s;
							params2.topMargin = ViewHelper.dip2px(this, 8 * top_s) + ViewHelper.dip2px(this, 36) * top_s;
						}else{
							params2.leftMargin = ViewHelper.dip2px(this, min)* left_s;
							params2.topMargin = ViewHelper.dip2px(this, 36) * top_s;
						}
						// Highlights the button whose trimmed name equals the city passed in.
						if (!StringUtil.isEmpty(city) && strings[1].trim().equals(city)){
							v.setBackground(getResources().getDrawable(R.drawable.x200x60));
						}
						lay.addView(v, params2);
						left_s++;
						notRowStart = true;
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (listener != null) {
									listener.chooseCity(v.getTag().toString());
								}
								// The broadcast carries the name and the save request carries the
								// id; the screen finishes without waiting for the save reply.
								Intent intent = new Intent("Reg.City");
								intent.putExtra("Reg.City", ((String[])v.getTag(R.id.city_z))[1]);
								RequestParams params = new RequestParams();
								params.put("act", "api");
								params.put("op", "save_area");
								params.put("area_id", ((String[])v.getTag(R.id.city_z))[0]);								
								NetCenterServer.GetSaveCityRequest(ActivityChooseCity.this, params, "SaveCity");
								sendBroadcast(intent);
								finish();
								
							}
						});
					}
					rel.addView(lay);

					
					LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					// A 10 dp gap separates each group block from the one above it.
					layoutParams2.topMargin = ViewHelper.dip2px(this, 10);
					Get_city_list().addView(view, layoutParams2);
				}
				
			}
		}
	}

	@Override
	protected void onWindowScrollToClose() {

		
	}
}
