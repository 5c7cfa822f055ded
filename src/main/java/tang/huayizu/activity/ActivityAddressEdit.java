/*
 * Screen for creating a delivery address or editing an existing one. An Address passed in the
 * intent switches it to edit mode: the fields are prefilled and submitting sends op address_edit,
 * otherwise op address_add. The area is picked on other screens and comes back by broadcast, which
 * fills area_me and the area text. Server replies also come back as broadcasts, whose action names
 * end in the tag given to NetCenterServer. On success the screen broadcasts address.refush and
 * finishes. focusChange registers the receivers, then wires the listeners, then loads the fields.
 */
package tang.huayizu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.common.InputFormat;
import tang.basic.common.StringUtil;
import tang.basic.http.TxException;
import tang.basic.view.ClearEditText;
import tang.basic.view.materialswitch.MaterialAnimatedSwitch;
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.model.Address;
import tang.huayizu.model.Area;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.AddressEditResponse;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.widget.AlertPrompt;

import www.huayizu.R;

/**
 * Also listens to the default-address switch so the flag sent with the request follows the switch.
 */
public class ActivityAddressEdit extends ActivityGridBase implements MaterialAnimatedSwitch.OnCheckedChangeListener{
	
	/**
	 * Null means add mode; non-null means edit mode, and its address_id identifies the record to
	 * change.
	 */
	private Address address;
	/**
	 * Stays null until an area broadcast arrives; in edit mode a null value makes Submit reuse the
	 * stored city, area and area text.
	 */
	private Area area_me;
	/**
	 * Changed only by onCheckedChanged; it starts at 0 and is sent as is_default.
	 */
	private int isdefault;
	
	@Override
	protected int layoutID() {
		return R.layout.activity_edit_address;
	}
	
	@Override
	public void onClick(View v) {
		// Each handled case hides the soft keyboard for the clicked view's window. The back case
		// does only that here; anything else is left to super.onClick.
		super.onClick(v);
		InputMethodManager imm = null;
		switch (v.getId()) {
		case R.id.layout_diqu:
			doActivity(ActivityAreaProvince.class);
			imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);   
			imm.hideSoftInputFromWindow(v.getWindowToken(),0);   
			break;

		case R.id.buy:
			Submit();
			imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);   
			imm.hideSoftInputFromWindow(v.getWindowToken(),0);   
			break;
			
		case R.id.back:
			imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);   
			imm.hideSoftInputFromWindow(v.getWindowToken(),0);   
			break;
		}
	}
	
	private ClearEditText name(){
		return (ClearEditText) findViewById(R.id.name);
	}
	
	private ClearEditText phone(){
		return (ClearEditText) findViewById(R.id.phone);
	}
	
	private ClearEditText address(){
		return (ClearEditText) findViewById(R.id.address);
	}
	
	private LinearLayout layout_diqu(){
		return (LinearLayout) findViewById(R.id.layout_diqu);
	}
	
	private TextView diqu(){
		return (TextView) findViewById(R.id.diqu);
	}
	
	private MaterialAnimatedSwitch look_switch(){
		return (MaterialAnimatedSwitch) findViewById(R.id.look_switch);
	}
	
	private RelativeLayout buy(){
		return (RelativeLayout) findViewById(R.id.buy);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
		setVisibleBack();
		// Read before the title is set; this extra alone decides add versus edit in Submit.
		address = (Address) getIntent().getSerializableExtra("Address");
		// The title depends on the barTitle extra only, not on whether an Address was passed.
		if(StringUtil.isEmpty(getIntent().getStringExtra("barTitle"))){
			setBarTitle("新建收货地址");
		}else{
			setBarTitle("编辑收货地址");
		}
		setGoneSearch();
	}
	
	@Override
	protected void focusChange() {
		super.focusChange();
		// Receivers must be registered before any area or server broadcast can arrive; load then
		// fills the fields.
		Reg();
		look_switch().setOnCheckedChangeListener(this);
		layout_diqu().setOnClickListener(this);
		buy().setOnClickListener(this);
		load();
	}
	
	private void load(){
		// In add mode nothing is prefilled; only focus and the input monitors are set up.
		if(address!=null){
			name().setText(address.true_name);
			phone().setText(address.mob_phone);
			phone().setTag(address.mob_phone);
			diqu().setText(address.area_info);
			address().setText(address.address);
			if(address.is_default == 1){
				look_switch().check();
			}else{
				look_switch().unCheck();
			}
		}
		name().requestFocus();
		InputFormat.monitorWordSum(phone(), null,11, this);
		InputFormat.monitorWordSum(name(), null,12, this);
	}
	
	@Override
	public void onCheckedChanged(boolean isChecked,View v) {
		// Only the switch id changes the flag; other views fall to default and are ignored.
		switch (v.getId()) {
		case R.id.look_switch:
			if(isChecked){
				isdefault=1;
			}else{
				isdefault=0;
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Checks run in order: name, phone present, phone format, area, street. The first failure
	 * shows a prompt and returns without sending anything.
	 */
	private void Submit(){
		if(StringUtil.isEmpty(name().getText().toString())){
			AlertPrompt.promptShow(this, "请填写收货人");
			return;
		}
		if(StringUtil.isEmpty(phone().getText().toString())){
			AlertPrompt.promptShow(this, "请填写收货人手机号");
			return;
		}
		if(!InputFormat.isMobileNO(phone().getText().toString())){
			AlertPrompt.promptShow(this, "手机格式不正确");
			return;
		}
		if(StringUtil.isEmpty(diqu().getText().toString())){
			AlertPrompt.promptShow(this, "请选择地区");
			return;
		}
		if(StringUtil.isEmpty(address().getText().toString())){
			AlertPrompt.promptShow(this, "请填写详细地址");
			return;
		}
		
		if(address!=null){
			RequestParams params = Util.getRequestParams(RequestParams.class);
			params.put("act", "member_address");
			params.put("op", "address_edit");
			params.put("key", UserInfo.key);
			params.put("address_id",address.address_id);
			params.put("true_name",name().getText().toString());
			// When editing without picking a new area, the stored ids and text are resent
			// unchanged.
			if(area_me == null){
				params.put("city_id",address.city_id);
				params.put("area_id",address.area_id);
				params.put("area_info",address.area_info);
			}else{
				params.put("city_id",area_me.City.area_id);
				params.put("area_id",area_me.County.area_id);
				// The text joins the names with two spaces, e.g. province A, city B, county C
				// gives "A  B  C". The area label at 220 uses the same format.
				params.put("area_info",area_me.Province.area_name+"  "+ area_me.City.area_name+"  "+area_me.County.area_name);
			}
			params.put("address",address().getText().toString());
			params.put("mob_phone",phone().getText().toString());
			params.put("is_default",isdefault);
			// The tag "AddressEdit" must match the "_AddressEdit" suffix registered in Reg, or
			// editReceiver never sees the reply.
			NetCenterServer.GetAddressEditRequest(this, params, "AddressEdit");	
		}else{
			RequestParams params = Util.getRequestParams(RequestParams.class);
			params.put("act", "member_address");
			params.put("op", "address_add");
			params.put("key", UserInfo.key);
			params.put("true_name",name().getText().toString());
			// Add mode reads area_me directly, so it depends on an area broadcast having arrived
			// first.
			params.put("city_id",area_me.City.area_id);
			params.put("area_id",area_me.County.area_id);
			params.put("area_info",area_me.Province.area_name+"  "+ area_me.City.area_name+"  "+area_me.County.area_name);
			params.put("address",address().getText().toString());
			params.put("mob_phone",phone().getText().toString());
			params.put("is_default",isdefault);
			// The tag "AddressAdd" pairs with the "_AddressAdd" filter in Reg.
			NetCenterServer.GetAddressAddRequest(this, params,"AddressAdd");			
		}
	}
	
	// Receives the area picked in the area selection screens
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only this action carries the picked area, under the key ActivityAreaCounty.
			if(action.equals("zhao.dao.jiu.guan.bi")){
				area_me = (Area) intent.getSerializableExtra("ActivityAreaCounty");
				if(area_me!=null){
					diqu().setText(area_me.Province.area_name+"  "+ area_me.City.area_name+"  "+area_me.County.area_name);
				}
			}
		}
	};
	
	private BroadcastReceiver editReceiver = new GenericRemoteBroadcastReceiver<AddressEditResponse>(){
		@Override
		public void onComplet(AddressEditResponse data) {
			// Code 200 counts as success; a null response shows no prompt here, unlike
			// addReceiver.
			if(data!=null){
				if(data.code!=200){
					AlertPrompt.promptShow(ActivityAddressEdit.this, "修改失败");
				}else{
					AlertPrompt.promptShow(ActivityAddressEdit.this, "修改成功");
					Intent intent = new Intent();
					// Announces the change on action address.refush before the screen closes.
					intent.setAction("address.refush");
					sendBroadcast(intent);
					ActivityAddressEdit.this.finish();
				}
			}
		}
		@Override
		public void onError(TxException error) {
			AlertPrompt.promptShow(ActivityAddressEdit.this, "修改失败");
		}
	};
	
	private BroadcastReceiver addReceiver = new GenericRemoteBroadcastReceiver<AddressEditResponse>(){
		@Override
		public void onComplet(AddressEditResponse data) {
			// Any code other than 200, or a null response, is reported as an add failure.
			if(data!=null){
				if(data.code!=200){
					AlertPrompt.promptShow(ActivityAddressEdit.this, "添加失败");
				}else{
					AlertPrompt.promptShow(ActivityAddressEdit.this, "添加成功");
					Intent intent = new Intent();
					intent.setAction("address.refush");
					sendBroadcast(intent);
					ActivityAddressEdit.this.finish();
				}
			}else{
				AlertPrompt.promptShow(ActivityAddressEdit.this, "添加失败");
			}
		}
		
		@Override
		public void onError(TxException error) {
			AlertPrompt.promptShow(ActivityAddressEdit.this, "添加失败");
		}
	};
	
	/**
	 * Registers three receivers: one for the picked area, one for edit replies and one for add
	 * replies. The last two listen for both the complete and the error action of
	 * AddressEditResponse plus the tag suffix.
	 */
	private void Reg(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("zhao.dao.jiu.guan.bi");
		registerReceiver(receiver, filter);
		
		IntentFilter editFilter = new IntentFilter();
		editFilter.addAction(Util.getCompletAction(AddressEditResponse.class)+"_AddressEdit");
		editFilter.addAction(Util.getErrorAction(AddressEditResponse.class)+"_AddressEdit");
		registerReceiver(editReceiver, editFilter);
		
		IntentFilter addFilter = new IntentFilter();
		addFilter.addAction(Util.getCompletAction(AddressEditResponse.class)+"_AddressAdd");
		addFilter.addAction(Util.getErrorAction(AddressEditResponse.class)+"_AddressAdd");
		registerReceiver(addReceiver, addFilter);
	}

	/**
	 * An empty override, so a scroll-to-close gesture does nothing on this screen.
	 */
	@Override
	protected void onWindowScrollToClose() {
		
	}
}
