/*
 * A settings screen. When it gains focus it registers the version checker and requests the latest
 * version. It also shows the installed version, the size of the image disk cache, and a switch
 * state kept in shared preferences. Taps on the logout, clear-cache, update and about rows go
 * through onClick. Clear-cache and update first open one shared confirmation dialog, and YesClick
 * branches on the id of the tapped row. A newer server version is stored as the update row's tag,
 * which YesClick later reads to start the download service.
 */
package tang.huayizu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apk.update.ActivityUtil;
import com.apk.update.DownloadService;
import com.loopj.android.http.RequestParams;

import java.util.Date;

import tang.basic.common.InputFormat;
import tang.basic.common.StringUtil;
import tang.basic.common.Utils;
import tang.basic.http.TxException;
import tang.basic.model.User;
import tang.basic.util.FileUtil;
import tang.basic.util.ViewHelper;
import tang.basic.view.materialswitch.MaterialAnimatedSwitch;
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.face.FaceVersion;
import tang.huayizu.model.ModelAlone;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.net.VersionResponse;
import tang.huayizu.widget.AlertPrompt;
import tang.huayizu.widget.MessageAlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import www.huayizu.R;

public class ActivitySetting extends ActivityGridBase implements
		MaterialAnimatedSwitch.OnCheckedChangeListener, MessageAlertDialog.MessageClick,
		FaceVersion.OnVersionListener {

	/**
	 * Created in focusChange and reused for both confirmations; setView records the tapped row so
	 * YesClick can tell them apart.
	 */
	private MessageAlertDialog dialog;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Created in onCreate and registered in focusChange; results arrive through onVersionComplet
	 * or onVersionError.
	 */
	private FaceVersion version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
		setVisibleBack();
		setBarTitle("设置");
		setGoneSearch();
		version = new FaceVersion(this);
		version.setOnVersionListener(this);
		version.setPageName("Setting");
	}

	@Override
	protected int layoutID() {
		return R.layout.activity_setting;
	}

	@Override
	protected void focusChange() {
		super.focusChange();
		version.Reg();
		version.requestDo();
		dialog = new MessageAlertDialog(this);
		look_switch().setOnCheckedChangeListener(this);
		aboutUs().setOnClickListener(this);
		version().setText(
				"当前版本v" + Util.getApplicationHelper().getVersionName());
		// With no session key the logout row is hidden and never gets a click listener.
		if (StringUtil.isEmpty(UserInfo.key)) {
			buy().setVisibility(View.GONE);
		} else {
			buy().setOnClickListener(this);
		}
		clear().setOnClickListener(this);
		long fileSize = FileUtil.getFolderSize(imageLoader.getDiskCache()
				.getDirectory());
		// Dividing bytes by 1048576 (1024 × 1024) gives megabytes; for example, 3145728 bytes
		// becomes 3.0 before FormatDouble formats it to two places.
		look_all2().setText(
				InputFormat.FormatDouble(fileSize / 1048576d, 2) + "M");

		// a stored value of 1 means the switch was turned off
		if (ViewHelper.readShare(this, "Internet", "shown") != 1) {
			// Any stored value other than 1 turns the switch on here.
			look_switch().check();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.buy:
			RequestParams params = Util
					.getRequestParams(RequestParams.class);
			// The username and key must be read into the request here, before they are blanked
			// below.
			params.put("act", "logout");
			params.put("username", UserInfo.username);
			params.put("key", UserInfo.key);
			// The logout request is sent without waiting for a reply; local user rows and
			// credentials are cleared at once, and the broadcast lets other listeners react before
			// this screen closes.
			NetCenterServer.GetLogoutRequest(this, params, "Logout");

			User.deleteAll(Util.getDao());
			UserInfo.username = "";
			UserInfo.key = "";
			Intent intent = new Intent();
			intent.setAction("Logout.success");
			sendBroadcast(intent);

			finish();
			break;
		case R.id.clear:
			dialog.setMessageClick(this);
			// The tapped view is handed to the dialog so YesClick receives it and can switch on
			// its id.
			dialog.setView(v);
			dialog.setTitle("确定清除缓存？");
			dialog.setLookText("确定");
			dialog.PromptInternet();
			break;
		// Reached only after onVersionComplet found a newer version and attached this listener.
		case R.id.update_version:
			dialog.setMessageClick(this);
			dialog.setView(v);
			dialog.setTitle("发现新版本，确定更新？");
			dialog.setLookText("确定");
			dialog.PromptInternet();
			break;
		case R.id.aboutUs:
			doActivity(ActivityAbout.class);
			break;
		}
	}

	private MaterialAnimatedSwitch look_switch() {
		return (MaterialAnimatedSwitch) findViewById(R.id.look_switch);
	}

	private LinearLayout aboutUs() {
		return (LinearLayout) findViewById(R.id.aboutUs);
	}

	private TextView version() {
		return (TextView) findViewById(R.id.version);
	}

	private RelativeLayout buy() {
		return (RelativeLayout) findViewById(R.id.buy);
	}

	private RelativeLayout update_version() {
		return (RelativeLayout) findViewById(R.id.update_version);
	}

	private RelativeLayout clear() {
		return (RelativeLayout) findViewById(R.id.clear);
	}

	private TextView look_all2() {
		return (TextView) findViewById(R.id.look_all2);
	}

	@Override
	public void onCheckedChanged(boolean isOn, View v) {
		switch (v.getId()) {
		case R.id.look_switch:
			if (isOn) {
				// Stores 0 for on and 1 for off, the encoding that focusChange reads back.
				ViewHelper.writeShare(this, "Internet", "shown", 0);
			} else {
				ViewHelper.writeShare(this, "Internet", "shown", 1);
			}
			break;
		}
	}

	@Override
	public void YesClick(View v) {
		switch (v.getId()) {
		case R.id.clear:
			imageLoader.clearMemoryCache();
			imageLoader.clearDiskCache();
			AlertPrompt.promptShow(this, "缓存清除成功");
			// The label is reset directly instead of measuring the emptied folder again.
			look_all2().setText("0M");
			break;
		case R.id.update_version: {
			// The tag is set by onVersionComplet; null means no version data was attached.
			ModelAlone alone = (ModelAlone) v.getTag();
			if (alone == null) {
				Log.i("更新问题", "ModelAlone对象为空");
				AlertPrompt.promptShow(this, "更新出现问题了");
				return;
			} else {
				if (StringUtil.isEmpty(alone.url)) {
					Log.i("更新问题", "URL解析错误");
					AlertPrompt.promptShow(this, "更新出现问题了");
					return;
				} else {
					ActivityUtil.setActivity(this);
					Intent it = new Intent(this, DownloadService.class);
					it.putExtra("Icon", R.drawable.icon_logo);
					it.putExtra("ApkUrl", alone.url);
					// Appending the current epoch milliseconds gives each download a distinct
					// name; for example, version 1.2 yields huayizu_v_1.2_<millis>.apk.
					it.putExtra("ApkName",
							"huayizu_v_" + alone.version + "_"
									+ new Date().getTime() + ".apk");

					// These resource ids let the service build its progress notification from this
					// app's layout.
					it.putExtra("Layout", R.layout.download_notification_layout);
					it.putExtra("Text", R.id.text_name);
					it.putExtra("AppName", getString(R.string.app_name));
					it.putExtra("Tv_progress", R.id.tv_progress);
					it.putExtra("Progressbar", R.id.progressbar);
					startService(it);
					// The service is started as well as bound, so the download keeps running after
					// this activity unbinds or finishes.
					bindService(it, DownloadService.conn, BIND_AUTO_CREATE);
					Intent it1 = new Intent("version.is.update");
					sendBroadcast(it1);
				}
			}
		}
			break;
		}
	}

	@Override
	public void NoClick(View v) {
	}

	@Override
	protected void onWindowScrollToClose() {
	}

	@Override
	public void onVersionComplet(VersionResponse data) {
		if (data != null) {
			// A non-200 code shows the server's message; a null response is ignored.
			if (data.code != 200) {
				AlertPrompt.promptShow(this, data.message);
			} else {
				ModelAlone alone = data.datas;
				if (alone != null) {
					String version=alone.version;
					String apkVersion=Util.getApplicationHelper()
							.getVersionName();
					boolean isUpdate=false;
					// Versions are compared only when both strings are non-empty; otherwise
					// isUpdate stays false and the row keeps showing the installed version.
					if(!StringUtil.isEmpty(version)&&!StringUtil.isEmpty(apkVersion)){
						isUpdate=Utils.isAppNewVersion(apkVersion, version);
					}
					if(isUpdate){
						version().setText("有新版本v" + version + "，点击更新");
						update_version().setTag(alone);
						update_version().setOnClickListener(this);
					}
				}
			}

		}
	}

	/**
	 * Errors are ignored, leaving the update row without a click listener.
	 */
	@Override
	public void onVersionError(TxException error) {
	}
}
