/*
 * Gets the device's position once and reverse-geocodes it to country, province and city for an
 * OnLocationListener. startLocation picks a provider and uses the last known fix if there is one,
 * or else registers locationListener for updates. Either path ends in parseLocation, which runs
 * the Geocoder lookup on a new thread and then calls stopLocation. The context and LocationManager
 * are static and set by getInstance, which must be called before the other methods.
 */
package com.garlenia.jper.utils;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.garlenia.jper.base.App;

import java.io.IOException;
import java.util.List;

import permissions.dispatcher.PermissionUtils;

public class LocationHelper {
    private final static String TAG = LocationHelper.class.getSimpleName();

    /**
     * Overwritten by each getInstance call, so parseLocation's Geocoder uses the most recently
     * passed context.
     */
    private static Context mContext;

    private static LocationManager locationManager;

    /**
     * Called from the geocoding thread, not the main thread. It may be null, in which case results
     * are only logged.
     */
    private OnLocationListener mOnLocationListener;

    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            Log.i(TAG, "Latitude：" + location.getLatitude());
            Log.i(TAG, "Longitude：" + location.getLongitude());

            parseLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {
            Log.i(TAG, provider + " status changed");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.i(TAG, provider + " enabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.i(TAG, provider + " disabled");
        }
    };

    private static LocationHelper instance;
    public static LocationHelper getInstance(Context mContext) {
        LocationHelper.mContext = mContext;
        // The instance is made once, but the LocationManager below is fetched again on every call.
        if (instance == null) {
            instance = new LocationHelper();
        }
        //实例化定位服务（先实例化再使用）
        locationManager = (LocationManager) LocationHelper.mContext.getSystemService(Context.LOCATION_SERVICE);

        return instance;
    }

    public void startLocation() {
        // Returns silently unless both fine and coarse location permissions are granted.
        if(!PermissionUtils.hasSelfPermissions(App.getAppContext(),
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)){
            return;
        }
        String locationProvider = null;
        // The network provider is preferred and GPS is used only when network is off. With neither
        // enabled the method does nothing.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        }

        if (locationProvider != null) {
            //获取位置（先声明权限）
            Location location = locationManager.getLastKnownLocation(locationProvider);
            if (location == null) {
                Log.i(TAG, "not get the last know location");
                //绑定监听位置改变事件
                locationManager.requestLocationUpdates(locationProvider, 0, 0, locationListener);
            } else {
                Log.i(TAG, "Latitude：" + location.getLatitude());
                Log.i(TAG, "Longitude：" + location.getLongitude());

                parseLocation(location);
            }
        }
    }

    public void stopLocation() {
        //移除位置监听
        locationManager.removeUpdates(locationListener);
    }

    public void setOnLocationListener(OnLocationListener onLocationListener) {
        this.mOnLocationListener = onLocationListener;
    }

    private void parseLocation(Location location) {
        final double lat = location.getLatitude();
        final double lng = location.getLongitude();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //通过经纬度，再通过GeoCoder获取其它信息
                    Geocoder geocoder = new Geocoder(mContext);
                    // At most one result is requested. This call blocks, which is why it runs off
                    // the calling thread.
                    List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
                    if(addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        String country = address.getCountryName();
                        String province = address.getAdminArea();
                        String city = address.getLocality();
                        Log.i(TAG, "定位到的城市：" + country + "," + province + "," + city);
                        // An empty or null city suppresses the callback even when country and
                        // province were found.
                        if(!TextUtils.isEmpty(city) && mOnLocationListener != null){
                            mOnLocationListener.onLocationFinished(location, country, province, city);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally{
                    // Runs whether the lookup succeeded, found nothing or threw, so updates stop
                    // after one fix. Exceptions other than IOException still propagate on this
                    // thread after stopLocation runs.
                    LocationHelper.this.stopLocation();
                }
            }
        }).start();
    }

    public interface OnLocationListener {
        void onLocationFinished(Location location, String country, String province, String city);
    }
}
