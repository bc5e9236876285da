package com.bralazo.beautyshow.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.bralazo.beautyshow.App;

/**
 * Holds one process-wide last fix. The getters return 0 for both coordinates until some provider
 * has delivered a fix.
 */
public class LocationUtils {
    public static Location mCurrentLocation;

    /**
     * Reads the GPS cached fix when GPS is enabled, otherwise the network cached fix. A null
     * cached fix keeps the earlier stored value. Updates are requested only while no fix has ever
     * been stored.
     */
    public static void refreshLastLocation() {
        LocationManager locationManager = (LocationManager) App.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Location currentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (currentLocation != null) {
                Log.e("Map", "get last gps Location changed : Lat: "
                        + currentLocation.getLatitude() + " Lng: " + currentLocation.getLongitude());
                mCurrentLocation = currentLocation;
            }
        } else {
            Location currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (currentLocation != null) {
                Log.e("Map", "get last net Location changed : Lat: "
                        + currentLocation.getLatitude() + " Lng: " + currentLocation.getLongitude());
                mCurrentLocation = currentLocation;
            }
        }
        // requestLocationUpdates throws a SecurityException without location permission, so any
        // failure is only logged here.
        if (mCurrentLocation == null) {
            try {
                requestLocation(locationManager);
            } catch (Exception e) {
                Log.e(LocationUtils.class.getSimpleName(), e.getMessage());
            }
        }

    }

    /**
     * Returns 0 when nothing is known, which cannot be told apart from a real latitude of 0.
     */
    public static double getLatitude() {
        Location location = mCurrentLocation;
        return location != null ? location.getLatitude() : 0;
    }

    public static double getLongitude() {
        Location location = mCurrentLocation;
        return location != null ? location.getLongitude() : 0;
    }

    /**
     * Minimum interval is 1000*60*5 = 300000 ms, and minimum distance 0 m so any movement
     * qualifies. With no Looper argument, callbacks go to the calling thread's Looper, so that
     * thread must have one.
     */
    public static void requestLocation(LocationManager locationManager) {
        // 每5分钟请求一次
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                1000*60*5, 0, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // A null update leaves the last good fix in place.
                        if (location != null) {
                            Log.e("Map", "get current Location changed : Lat: "
                                    + location.getLatitude() + " Lng: " + location.getLongitude());
                            mCurrentLocation = location;
                        }
                    }
                    @Override
                    public void onStatusChanged(String s, int i, Bundle bundle) {

                    }
                    @Override
                    public void onProviderEnabled(String s) {

                    }
                    @Override
                    public void onProviderDisabled(String s) {

                    }
                });
    }
}
