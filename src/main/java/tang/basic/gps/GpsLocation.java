/*
 * Wraps the Baidu location SDK: StartGps builds a LocationClient with GPS on, high accuracy and
 * bd09ll coordinates, registers a listener, starts the client and requests a first fix. Each
 * non-null fix is copied into the static fields of LocationValue, then passed to the callback set
 * through setGPSCallback, if one is set. RequestGPS and StopGPS act only after StartGps has
 * created the client; before that they do nothing.
 */
package tang.basic.gps;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import tang.basic.common.StringUtil;

public class GpsLocation {


    private Context mContext;

    public GpsLocation(Context context) {
        mContext = context;
    }

    // 声明LocationClient类
    private LocationClient locationClient = null;

    /**
     *
     * 启动服务方法
     */
    public void StartGps() {
        locationClient = new LocationClient(mContext);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setProdName("sampleproduct"); // 设置产品线名称
        // Interval between repeated fixes, in milliseconds: 900000 ms is 15 minutes.
        option.setScanSpan(900000);
        option.setAddrType("all");
        locationClient.setLocOption(option);
        Log.d("LocationService", "Created");
        locationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null fix leaves LocationValue unchanged and the callback is not called.
                if (location == null) {
                    Log.d("LocationService", "没获取到");
                    return;
                }

                LocationValue.Latitude = location.getLatitude();
                LocationValue.Longitude = location.getLongitude();
                LocationValue.Address = location.getAddrStr();
                LocationValue.City = location.getCity();
                LocationValue.CityCode = location.getCityCode();
                LocationValue.Province = location.getProvince();
                LocationValue.District = location.getDistrict();
                LocationValue.Street = location.getStreet();
                // ProvinceNoSheng is written only when the province contains 省, e.g. 广东省 becomes
                // 广东; otherwise it keeps its previous value.
                if (!StringUtil.isEmpty(location.getProvince())) {
                    if (location.getProvince().contains("省")) {
                        LocationValue.ProvinceNoSheng = location.getProvince().replace("省", "");


                    }

                }


                // Runs after LocationValue is updated, so the callback can read either the fix or
                // the new static values.
                if (mCallback != null) {
                    mCallback.GPSCallBack(location);
                }

            }

        });
        // 启动服务
        locationClient.start();
        // Requests a fix right after starting instead of waiting for the scan interval.
        locationClient.requestLocation();


    }

    public interface LocaltionCallback {
        public void GPSCallBack(BDLocation location);

    }

    //声明对象
    private LocaltionCallback mCallback;

    public void setGPSCallback(LocaltionCallback callback) {
        mCallback = callback;
    }

    /**
     * Does nothing until StartGps has created the client.
     */
    public void RequestGPS() {
        if (locationClient != null) {
            locationClient.requestLocation();
        }
    }

    public void StopGPS() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }
}
