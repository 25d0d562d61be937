/*
 * Offers a list of up to four installed map apps and starts the chosen one with a route to a
 * destination given as intent extras. initView checks for each app by package name, fills the
 * list, and closes with a toast when none is installed. Tapping a row calls startNavi. It takes
 * the last network location as the origin and turns it into a place name with getAddress. It then
 * builds that app's URI, starts it and finishes this activity.
 */
package com.lorrovio.baidumap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.lorrovio.adapter.MapListAdapter;
import com.lorrovio.android.BaseActivity;
import com.lorrovio.android.R;
import com.lorrovio.entity.BaiDuMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyMapActivity extends BaseActivity {
    private ListView listview_map;
    /**
     * Entries are added in detection order with ids "1" to "4", and row positions in the adapter
     * match list indices.
     */
    private List<BaiDuMap> MapList = new ArrayList<>();
    private MapListAdapter MyMapAdapter;
    private TextView tv_esc;
    /**
     * Raw extras from the launching intent; the coordinates are inserted into URIs unchanged,
     * while EndName is encoded first.
     */
    private String EndLatitude, EndLongitude, EndName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map);
        initView();

    }

    private void initView() {
        listview_map = findViewById(R.id.listview_map);
        tv_esc = findViewById(R.id.tv_esc);
        // Each flag comes from a full scan of installed packages in isAvailable.
        boolean BaiDuMapFlag = isAvailable(this, "com.baidu.BaiduMap");
        boolean GaoDeMapFlag = isAvailable(this, "com.autonavi.minimap");
        boolean GoogleMapFlag = isAvailable(this, "com.google.android.apps.maps");
        boolean TencentMapFlag = isAvailable(this, "com.tencent.map");
        if (BaiDuMapFlag||GaoDeMapFlag||GoogleMapFlag||TencentMapFlag) {
            if (isAvailable(this, "com.baidu.BaiduMap")) {
                // The id picks the branch in startNavi's switch, so ids and URI builders must stay
                // in step.
                MapList.add(new BaiDuMap("1","百度地图"));
            }
            if (isAvailable(this, "com.autonavi.minimap")) {
                MapList.add(new BaiDuMap("2","高德地图"));
            }
            if (isAvailable(this, "com.google.android.apps.maps")) {
                MapList.add(new BaiDuMap("3","谷歌地图"));
            }
            if (isAvailable(this, "com.tencent.map")) {
                MapList.add(new BaiDuMap("4","腾讯地图"));
            }
            // Extras are read only when at least one map app exists, since otherwise the activity
            // closes.
            EndLatitude=getIntent().getStringExtra("EndLatitude");
            EndLongitude=getIntent().getStringExtra("EndLongitude");
            EndName=getIntent().getStringExtra("EndName");
            MyMapAdapter=new MapListAdapter(MyMapActivity.this,MapList);
            listview_map.setAdapter(MyMapAdapter);
        } else {
            listview_map.setVisibility(View.GONE);
            tv_esc.setVisibility(View.GONE);
            // finish() only schedules the close, so the toast below is still shown.
            finish();
            Toast.makeText(this,"您的手机没有有效的导航APP！",Toast.LENGTH_SHORT).show();
        }
        //点击列表项
        listview_map.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes MapList directly because the adapter was built from that same
                // list.
                startNavi(MapList.get(i).getId());
            }
        });
        //点击取消
        tv_esc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //开启导航
    public void startNavi(String id) {
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Navigation is refused only when both fine and coarse location are denied; either one
            // is enough.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this,"请检查应用权限是否打开！",Toast.LENGTH_SHORT).show();
                return;
            }
            // Uses the cached network fix; this can be null when no fix is cached, leaving the
            // origin at 0,0.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            double Latitude = 0;  //纬度
            double Longitude = 0;  //经度
            if (location != null) {
                Latitude = location.getLatitude();
                Longitude = location.getLongitude();}
            // Both names are encoded, so characters like '&' or '|' in a name stay part of it.
            String address=Uri.encode(getAddress(Latitude,Longitude));
            String endName=Uri.encode(EndName);
            // There is no default branch, so an unknown id starts nothing and leaves the activity
            // open.
            switch (id) {
                case "1":
                    Intent intent1 = new Intent();
                    // Origin and destination are each given as latitude,longitude plus a name,
                    // with transit mode; for example, an origin of 31.2, 121.4 gives
                    // "origin=latlng:31.2,121.4|name:...".
                    intent1.setData(Uri.parse("baidumap://map/direction?origin=latlng:" + Latitude + "," + Longitude + "|name:"
                            + address + "&destination=latlng:" + EndLatitude + "," + EndLongitude + "|name:" + endName + "&mode=transit"));
                    Log.d( "String url",  "baidumap://map/direction?origin=latlng:" + Latitude + "," + Longitude + "|name:"
                            + address + "&destination=latlng:" + EndLatitude + "," + EndLongitude + "|name:" + endName + "&mode=transit");
                    startActivity(intent1);
                    // Finishing after the launch closes the chooser so Back does not return to it.
                    finish();
                    break;
                case "2":
                    Intent intent2=new Intent();
                    intent2.setAction(Intent.ACTION_VIEW);
                    intent2.addCategory(Intent.CATEGORY_DEFAULT);
                    // Origin goes in slat/slon/sname and destination in dlat/dlon/dname.
                    String url = "amapuri://route/plan/?sid=BGVIS1&slat="+Latitude+
                            "&slon="+Longitude+"&sname="+address+
                            "&did=&dlat="+EndLatitude+
                            "&dlon="+EndLongitude+"&dname="+endName+"&dev=0&t=1";
                    Log.d( "String url", url);
                    intent2.setData(Uri.parse(url));
                    startActivity(intent2);
                    finish();
                    break;
                case "3":
                    // Only the destination name is passed and saddr is left empty, so the start
                    // point and both coordinate pairs are not sent.
                    Uri intentUri = Uri.parse("http://ditu.google.cn/maps?f=d&source=s_d" +
                            "&saddr=&daddr=" + endName + "&mode=driving&hl=zh");
                    Intent intent3 = new Intent(Intent.ACTION_VIEW,intentUri);
                    // Restricting the package sends the http URI to the maps app instead of a
                    // browser.
                    intent3.setPackage("com.google.android.apps.maps");
                    startActivity(intent3);
                    finish();
                    break;
                case "4":
                    Intent intent4 = new Intent();
                    // Bus route request carrying names and coordinate pairs for both the origin
                    // and the destination.
                    Log.d( "String url", "qqmap://map/routeplan?type=bus&from=" + address + "&fromcoord=" + Latitude + "," + Longitude + "&to=" + endName + "&tocoord=" + EndLatitude
                            + "," + EndLongitude + "&referer=YOUR_TENCENT_MAP_KEY");
                    intent4.setData(Uri.parse("qqmap://map/routeplan?type=bus&from=" + address + "&fromcoord=" + Latitude + "," + Longitude + "&to=" + endName + "&tocoord=" + EndLatitude
                            + "," + EndLongitude + "&referer=YOUR_TENCENT_MAP_KEY"));
                    startActivity(intent4);
                    finish();
                    break;

            }
        }catch (Exception e){
            // Any exception in startNavi, including a failed startActivity, is reported with this
            // permission message.
            Toast.makeText(this,"请检查是否允许获取位置权限！",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * 根据经纬度解析出具体地址
     * @param latitude 纬度
     * @param longitude  经度
     * @return 地址中的 feature 部分，解析失败时返回“获取失败”
     */
    public String getAddress(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // Requests at most one address for the coordinates.
            List<Address> addrLists = geocoder.getFromLocation(latitude, longitude, 1);
            if (addrLists.size() > 0) {
                // Parses the text form of the Address: it takes what lies between "feature=" and
                // the next comma, so "...,feature=Main St,admin=..." yields "Main St".
                String address = addrLists.get(0).toString();
                String featureKey = "feature=";
                int featureIndex = address.indexOf(featureKey);
                return address.substring(featureIndex + featureKey.length(), address.indexOf(",", featureIndex + featureKey.length()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when geocoding throws IOException or finds no address.
        return "获取失败";
    }

    /* 判断手机内是否有指定app
     * */
    private boolean isAvailable(Context context, String packageName) {
        /*
         * 获取packagemanager
         */
        final PackageManager packageManager = context.getPackageManager();
        /*
         * 获取所有已安装程序的包信息
         */
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        /*
         * 用于存储所有已安装程序的包名
         */
        List<String> packageNames = new ArrayList<String>();
        // Collects every installed package name, then tests membership; the list is rebuilt on
        // each call.
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        /* 判断是否安装指定app*/
        return packageNames.contains(packageName);
    }

}
