/*
 * Gets one location fix from the device and turns it into a City by reverse geocoding.
 * checkLocationAvailable starts a one-shot request, and locationListener hands the fix to
 * handleLocation, which calls reverseGeocode. The Retrofit callback then passes the parsed City to
 * the registered CityListener. Failures and empty answers are only logged, so in those cases the
 * listener hears nothing.
 */
package com.cydanix.watch.util.ui;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cydanix.watch.data.model.City;
import com.cydanix.watch.data.remote.api.EliApis;
import com.cydanix.watch.data.remote.settings.MapServerSetting;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Turns coordinates into a City through the geocoder that MapServerSetting names.
 */
public class LocationHelper {
    private Context context;
    private CityListener cityListener;
    public interface CityListener{
        void onCityResolved(City city);
    }

    public LocationHelper(Context context) {
        this.context = context;
    }

    public void reverseGeocode(String latitude, String longitude){
        // Coordinates are joined latitude first, for example "39.9,116.4", and sent with the key
        // to EliApis.getCity.
        String value = latitude + "," + longitude;
        String key = "YOUR_BAIDU_MAP_AK";

        // A new Retrofit client is built on every call, so each lookup reads the geocoder URL from
        // MapServerSetting afresh.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MapServerSetting.readGeocoderUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        EliApis api = retrofit.create(EliApis.class);
        Call<City> call = api.getCity(value, key);

        // Retrofit runs these callbacks on the Android main thread.
        call.enqueue(new Callback<City>() {
            @Override
            public void onResponse(Call<City> call, Response<City> response) {
                City city = response.body();
                // body() is null for a non-success status, so each level of the nested result is
                // checked before it is used.
                if (city == null || city.getResult() == null
                        || city.getResult().getAddressComponent() == null) {
                    Log.e("eee", "no address in response: " + response.code());
                    return;
                }
                Log.e("eee",response.body().getResult().getAddressComponent().getProvince()+
                "--"+ response.body().getResult().getAddressComponent().getCity());
                // Assumes a listener set through setCityListener before the
                // response arrives.
                cityListener.onCityResolved(response.body());
            }

            @Override
            public void onFailure(Call<City> call, Throwable t) {
                Log.e("eee","连接失败");
            }
        });
    }

    /**
     * Asks an enabled GPS or network provider for one fix, which locationListener turns into a
     * city.
     */
    public void checkLocationAvailable() {

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER) || providers.contains(LocationManager.NETWORK_PROVIDER)) {
            // When both providers are enabled, the network provider is chosen over GPS.
            String provider = providers.contains(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            // A null looper runs the callback on the calling thread's looper, so this method must
            // be called from a thread that has one, such as the main thread.
            locationManager.requestSingleUpdate(provider, locationListener, null);
        } else {
            Toast.makeText(context, "没有可用的位置提供器", Toast.LENGTH_SHORT).show();
        }
    }

    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            handleLocation(location);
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
    };

    private void handleLocation(Location location){
        String result = "纬度：" + location.getLatitude()+"\n"+"经度："+location.getLongitude();
        Log.e("eee",""+result);
        // Each double becomes text through string concatenation, which uses its Double.toString
        // form.
        reverseGeocode(""+location.getLatitude(),""+location.getLongitude());
    }

    public void setCityListener(CityListener cityListener){
        this.cityListener = cityListener;
    }
}
