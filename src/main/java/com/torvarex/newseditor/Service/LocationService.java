/*
 * Runs location updates from every enabled platform provider and publishes each fix as a
 * BDLocation in the shared static Location.location. A start command with extra type 0 stops the
 * service. Any other value, or a null intent after a sticky restart, registers the updates once,
 * with the interval taken from the global config. Each fix is reverse geocoded to one address when
 * a Geocoder exists, and onDestroy unregisters the listener.
 */
package com.torvarex.newseditor.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.Location;

import java.util.List;

/**
 * 定位服务：extra type 1 开始定位，0 停止；每次定位结果（经纬度，能解析时加省市区街道）存入
 * Location.location，间隔为配置的 addressReturnTime（秒）
 */
public class LocationService extends Service implements LocationListener {

    /**
     * Non-null once registration has been tried; the null check in onStartCommand keeps repeated
     * start commands from registering the listener twice.
     */
    private LocationManager manager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts a START_STICKY service, and it is treated
        // as a start.
        int type = intent == null ? 1 : intent.getIntExtra("type", 1);
        if (type == 0) {
            stopSelf();
        } else if (manager == null) {
            manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // addressReturnTime is in seconds and is turned into milliseconds, e.g. 30 gives
            // 30000. With no config loaded the interval is 0, which asks for updates as often as
            // the provider gives them.
            long interval = AppConfigs.config == null ? 0 : AppConfigs.config.getAddressReturnTime() * 1000L;
            try {
                // getProviders(true) lists only enabled providers, so a provider switched on later
                // is not registered until the service is destroyed and started again.
                for (String provider : manager.getProviders(true)) {
                    manager.requestLocationUpdates(provider, interval, 0, this);
                }
            } catch (SecurityException e) {
                // The error is only logged, and manager stays set, so later start commands skip
                // registration until the service is destroyed.
                Log.e("LocationService", "no location permission", e);
            }
        }
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(android.location.Location fix) {
        // The platform fix is copied into a new BDLocation, the type that Location.location holds.
        BDLocation location = new BDLocation();
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        if (Geocoder.isPresent()) {
            try {
                // getFromLocation blocks until the lookup returns; it asks for at most one result,
                // and only the first address is used.
                List<Address> list = new Geocoder(this).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    location.setProvince(a.getAdminArea());
                    location.setCity(a.getLocality());
                    location.setDistrict(a.getSubLocality());
                    location.setStreet(a.getThoroughfare());
                }
            } catch (Exception e) {
                // On a geocoding failure, e.g. an IOException with no network, the fix is still
                // published with coordinates only.
                Log.e("LocationService", "no address", e);
            }
        }
        // Replaces the shared location on every fix, whether or not the address fields were
        // filled.
        Location.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        if (manager != null) {
            // Stops all updates to this listener; clearing manager lets a later start register
            // again.
            manager.removeUpdates(this);
            manager = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
