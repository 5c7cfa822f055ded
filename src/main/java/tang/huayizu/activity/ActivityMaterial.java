/*
 * Shows the user's profile (avatar, real name, sex and birthday) and sends changes back to the
 * server. The profile comes from the intent extra "UserInfo". focusChange registers two receivers,
 * builds the crop helper and dialog, wires the click handlers and draws the UI. Name, sex and
 * birthday are edited in other screens that answer with "this.*.is.me" broadcasts. The first
 * receiver stores each value and calls reviseUser, and receiver2 handles the "ReviseUser" reply by
 * redrawing the UI and broadcasting "Login.success". Avatar changes go through ChooseDialog and
 * onActivityResult, which encodes the cropped bitmap and uploads it.
 */
package tang.huayizu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import tang.basic.camerahead.corp.ChooseDialog;
import tang.basic.camerahead.corp.CropHelper;
import tang.basic.camerahead.utils.OSUtils;
import tang.basic.common.BitmapUtil;
import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.common.StringUtil;
import tang.basic.http.TxException;
import tang.basic.image.UniversalImageLoader;
import tang.basic.view.PolygonImageView;
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.net.UserInfoResponse;
import tang.huayizu.widget.AlertPrompt;
import tang.time.datepicker.ActivityChooseDate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import www.huayizu.R;

public class ActivityMaterial extends ActivityGridBase implements UniversalImageLoader.OnUniversalImageLoaderListener{
	private UserInfo info;
	private String file_name;
	/**
	 * Once set, header_pic and the three text fields below keep their values, so each later
	 * reviseUser sends them again along with the newest change.
	 */
	private String header_pic;           //用户头像
	private String text_sex;    //用户性别
	private String text_name;    //用户真是姓名
	private String text_birthday;        //用户生日
	private int post_type;               //用户类型
	private CropHelper mCropHelper;
	private ChooseDialog mDialog;
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private UniversalImageLoader universalLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
		setVisibleBack();
		setBarTitle("我的资料");
		setGoneSearch();
		info = (UserInfo) getIntent().getSerializableExtra("UserInfo");
		// Loading, empty-URI and failed states all show empty_photo, nothing is cached in memory
		// or on disc, and bitmaps are decoded as RGB_565.
		options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.empty_photo)
		.showImageForEmptyUri(R.drawable.empty_photo)
		.showImageOnFail(R.drawable.empty_photo).cacheInMemory(false)
		.cacheOnDisc(false).considerExifParams(false)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		universalLoader=new UniversalImageLoader(this);
		universalLoader.setOnUniversalImageLoaderListener(this);
	}

	@Override
	protected int layoutID() {
		return R.layout.activity_material;
	}
	@Override
	protected void focusChange()
	{
		super.focusChange();
		Reg();
		//用户头像设置  
		mCropHelper = new CropHelper(this,OSUtils.getSdCardDirectory()+ "/head.png");
		mDialog = new ChooseDialog(this, mCropHelper);
		//点击事件
		birthday().setOnClickListener(this);
		set_name().setOnClickListener(this);
		set_sex().setOnClickListener(this);
		my_safe().setOnClickListener(this);
		addressUs().setOnClickListener(this);
		circle().setOnClickListener(this);
		loadUI(info);
	}
	//加载界面
		private void loadUI(UserInfo info)
		{
			if(info!=null)
			{
				//设置用户头像
				if(!StringUtil.isEmpty(info.member_avatar)){
					// The avatar is loaded only when member_avatar is non-empty, so otherwise the
					// layout's default image stays.
					universalLoader.Load(info.member_avatar, circle(), options, imageLoader);
				}
				//设置用户生日
				text_birthday().setText((!StringUtil.isEmpty(info.member_birthday) && !info.member_birthday.equals("0000-00-00"))?info.member_birthday:"请选择");
				//设置用户名
				myname().setText(StringUtil.isEmpty(info.member_truename)?"请填写":info.member_truename);
				//设置用户性别
				switch (info.member_sex) {
				case 1:
					sex().setText("先生");
					break;
				case 2:
					sex().setText("女士");
				default:
					break;
				}
			}
		}	
	//点击事件
		@Override
		public void onClick(View v){
			super.onClick(v);
			Intent intent = new Intent();
			// The login check runs after super.onClick, so every click here stops with a prompt
			// while UserInfo.key is empty.
			if(StringUtil.isEmpty(UserInfo.key)){
				AlertPrompt.promptShow(ActivityMaterial.this,"请登录");
				return;
			}
			switch (v.getId()) {
			case R.id.circle:
				//头像
				mDialog.popSelectDialog();
				break;
			case R.id.set_name:
				//设置用户名
				intent.putExtra("text_name", myname().getText().toString());
				intent.setClass(ActivityMaterial.this, ActivityResetName.class);
				startActivity(intent);
				break;
			case R.id.set_sex:
				//设置用户性别
				intent.putExtra("text_sex", sex().getText().toString());
				intent.setClass(ActivityMaterial.this, ActivityResetSex.class);
				startActivity(intent);
				break;
			case R.id.birthday:
				//选择日期
				intent.putExtra("text_birthday", text_birthday().getText().toString());
				intent.setClass(ActivityMaterial.this, ActivityChooseDate.class);
				startActivity(intent);
				break;
			case R.id.addressUs:
				//设置地址
				doActivity(ActivityAddress.class);
				break;
			case R.id.my_safe:
				//安全设置
				Bundle data = new Bundle();
				data.putString("BarTitle", "修改密码");
				doActivity(ActivityResetPassword.class,data);
				break;
			default:
				break;
			}
		}
	//重写的方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("onActivityResult", requestCode+"**"+resultCode);
		switch (requestCode) {
		// Codes 2106 and 2107 only hand the raw result to the crop helper. Code 2108 carries the
		// cropped bitmap in the "data" extra.
		case 2107:
		case 2106:
		case 2108:
		{
			if (requestCode == 2108) {    //选择图片进行矫正
				Bitmap bitmap =null;
				if (data != null) {
					if (null != data.getParcelableExtra("data")) {
						bitmap = (Bitmap) data.getParcelableExtra("data");
						circle().setImageBitmap(bitmap);
						mCropHelper.savePhoto(data, OSUtils
								.getSdCardDirectory() + "/myHead.png");
						// The bitmap is encoded with BitmapUtil.Bitmap2Bytes64 before reviseUser
						// runs, so the upload includes the new image.
						header_pic = (BitmapUtil.Bitmap2Bytes64(bitmap));
						reviseUser();
						Intent intent = new Intent();
						// "Camera.isFinish" is sent after the upload request has been started, not
						// after it completes.
						intent.setAction("Camera.isFinish");
						sendBroadcast(intent);				
					}
				}
			}else if (requestCode == 2107){    //接收相机拍的照片
				mCropHelper.getDataFromCamera(data);
				Log.e("onActivityResult", "接收到拍照图片");
			}else {    //接收手机图库的照片
				mCropHelper.getDataFromAlbum(data);
				Log.e("onActivityResult", "接收到图库图片");
			}
			break;}
		default:
			break;
		}
	}
	//注册广播
	private void Reg()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("this.date.is.me");
		intentFilter.addAction("this.name.is.me");
		intentFilter.addAction("this.sex.is.me");
		registerReceiver(receiver, intentFilter);
		IntentFilter intentFilter2 = new IntentFilter();
		// Both actions end in "_ReviseUser", matching the tag reviseUser passes to
		// GetUserInfoRequest2.
		intentFilter2.addAction(Util.getCompletAction(UserInfoResponse.class)+"_ReviseUser");
		intentFilter2.addAction(Util.getErrorAction(UserInfoResponse.class)+"_ReviseUser");
		registerReceiver(receiver2, intentFilter2);
	}
	//更新用户
	private void reviseUser(){
		RequestParams params = Util.getRequestParams(RequestParams.class);
		params.put("act", "api");
		params.put("op", "edit_user_zone");
		params.put("key", UserInfo.key);
		if (!StringUtil.isEmpty(header_pic))
			params.put("header_pic", header_pic);
		// post_type is always 1 and file_name is always "myHead.png", whatever was edited.
		params.put("post_type", 1);
		params.put("file_name", "myHead.png");
		if (!StringUtil.isEmpty(text_name))
			params.put("member_truename", text_name);
		if (!StringUtil.isEmpty(text_sex))
			params.put("member_sex", text_sex.equals("先生") ? 1 : 2);
		if (!StringUtil.isEmpty(text_birthday))
			params.put("member_birthday", text_birthday);
		NetCenterServer.GetUserInfoRequest2(this, params, "ReviseUser");
		Util.beginWaiting();
	}
	//广播
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Each branch updates the view and the matching field before calling reviseUser, so
			// every single edit sends one request carrying all values set so far.
			if(action.equals("this.date.is.me"))
			{
				//收听到选择日期的发来的广播
				text_birthday().setText(intent.getStringExtra("text_birthday"));
				text_birthday  =intent.getStringExtra("text_birthday");
				reviseUser();
				return;
			}
			if(action.equals("this.name.is.me")){
				//接收到修改用户名的广播
				myname().setText(intent.getStringExtra("text_name"));
				text_name = intent.getStringExtra("text_name");
				reviseUser();
				return;
			}
			if(action.equals("this.sex.is.me")){
				//接收到修改性别的广播
				sex().setText(intent.getStringExtra("text_sex"));
				text_sex = intent.getStringExtra("text_sex");
				reviseUser();
				return;
			}
		}
	};
	//修改用户的广播监听
	private BroadcastReceiver receiver2 = new GenericRemoteBroadcastReceiver<UserInfoResponse>() {

		@Override
		public void onComplet(UserInfoResponse data) {
			Util.releaseWaiting();
			if(data!=null){
				// A non-200 code shows a generic failure text rather than the server's message.
				if(data.code!=200){
					AlertPrompt.promptShow(ActivityMaterial.this, "修改失败");
				}
				else {
					UserInfo info = data.datas;
					// The screen is redrawn from the server's returned profile, not from the
					// locally edited values.
					loadUI(info);
					Intent intent = new Intent();
					intent.setAction("Login.success");
					sendBroadcast(intent);
				}
			}
		}

		@Override
		public void onError(TxException error) {
			Util.releaseWaiting();
			AlertPrompt.promptShow(ActivityMaterial.this, "修改失败");
		}
	};
	private RelativeLayout birthday()
	{
		return (RelativeLayout)findViewById(R.id.birthday);
	}
	private TextView text_birthday()
	{
		return (TextView)findViewById(R.id.text_birthday);
	}
	private RelativeLayout set_name()
	{
		return (RelativeLayout)findViewById(R.id.set_name);
	}
	private TextView myname()
	{
		return (TextView)findViewById(R.id.myname);
	}
	private RelativeLayout set_sex()
	{
		return (RelativeLayout)findViewById(R.id.set_sex);
	}
	private TextView sex()
	{
		return (TextView)findViewById(R.id.sex);
	}
	private LinearLayout my_safe()
	{
		return (LinearLayout)findViewById(R.id.my_safe);
	}
	private LinearLayout addressUs()
	{
		return (LinearLayout)findViewById(R.id.addressUs);
	}
	private PolygonImageView circle()
	{
		return (PolygonImageView)findViewById(R.id.circle);
	}
	/**
	 * These image loader callbacks are empty, so load progress and failures are not handled here.
	 * The options' placeholder images cover the failure case.
	 */
	@Override
	public void onStarted(String imageUri, View view) {
		
	}
	@Override
	public void onCancelled(String imageUri, View view) {
		
	}
	@Override
	public void onFailed(String imageUri, View view, FailReason failReason) {
		
	}
	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		
	}
	@Override
	public void onUpdate(String imageUri, View view, int current, int total) {
		
	}
	@Override
	protected void onWindowScrollToClose() {

	}
}
