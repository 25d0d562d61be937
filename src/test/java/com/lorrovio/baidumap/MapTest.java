/*
 * Exercises the map chooser that ShowBaiduMapManager opens for a destination. open calls the
 * module with fixed coordinates and a place name, checks that the started intent names
 * MyMapActivity and builds that activity from it. Tests install map apps in various combinations,
 * then read or click rows of the chooser's ListView and check its toasts, the order of its rows
 * and the route address each pick sends out. The origin comes from a shadowed LocationManager and,
 * in one test, from a Geocoder shadow that names the current place.
 */
package com.lorrovio.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.ListView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.lorrovio.AppTestBase;
import com.lorrovio.android.R;
import com.lorrovio.entity.BaiDuMap;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MapTest extends AppTestBase {

    private MyMapActivity open() {
        ((ShowBaiduMapModule) module("ShowBaiduMapManager")).ShowBaiduMap("39.915", "116.404", "天安门");
        Intent intent = nextStarted();
        assertEquals(MyMapActivity.class.getName(), intent.getComponent().getClassName());
        return launch(MyMapActivity.class, intent);
    }

    private static String row(MyMapActivity activity, int position) {
        // Reads the name of the BaiDuMap item that the adapter holds at the given position.
        return ((BaiDuMap) ((ListView) activity.findViewById(R.id.listview_map)).getAdapter().getItem(position)).getName();
    }

    private static void pick(MyMapActivity activity, int position) {
        ((ListView) activity.findViewById(R.id.listview_map)).performItemClick(null, position, position);
    }

    @Test
    public void withoutMapAppsTheChooserClosesWithItsToast() {
        // With no map app installed, the chooser finishes itself right after creation and shows a
        // toast.
        MyMapActivity activity = open();
        assertTrue(activity.isFinishing());
        assertEquals("您的手机没有有效的导航APP！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutACurrentActivityNothingOpens() {
        // A module built on a fresh ReactApplicationContext has no current activity, so no intent
        // is started.
        new ShowBaiduMapModule(new ReactApplicationContext(app)).ShowBaiduMap("39.915", "116.404", "天安门");
        assertNull(nextStarted());
    }

    @Test
    public void installedMapAppsAreListedInTheFixedOrder() {
        install("com.tencent.map");
        install("com.google.android.apps.maps");
        install("com.baidu.BaiduMap");
        MyMapActivity activity = open();
        assertEquals(3, ((ListView) activity.findViewById(R.id.listview_map)).getAdapter().getCount());
        // The apps are installed in a different order than the rows show, so the row order comes
        // from the chooser and not from install order.
        assertEquals("百度地图 谷歌地图 腾讯地图", row(activity, 0) + " " + row(activity, 1) + " " + row(activity, 2));
        activity.findViewById(R.id.tv_esc).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The geocoder's answer here: an address with no address lines, only its feature. */
    @Implements(Geocoder.class)
    public static class HereGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Only the feature name is set, and the expected routes below use that feature as the
            // origin's name.
            Address address = new Address(Locale.CHINA);
            address.setFeatureName("人民广场");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = HereGeocoder.class)
    public void aPickStartsThatAppsRouteFromHere() {
        // With all four apps installed, row i of the chooser matches entry i of routes.
        for (String app : new String[]{"com.baidu.BaiduMap", "com.autonavi.minimap", "com.google.android.apps.maps", "com.tencent.map"}) {
            install(app);
        }
        // Both the permission and this last known network location are needed; the origin
        // 31.2304,121.4737 in every expected route comes from here.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        String[] routes = {
                "baidumap://map/direction?origin=latlng:31.2304,121.4737|name:人民广场&destination=latlng:39.915,116.404|name:天安门&mode=transit",
                "amapuri://route/plan/?sid=BGVIS1&slat=31.2304&slon=121.4737&sname=人民广场&did=&dlat=39.915&dlon=116.404&dname=天安门&dev=0&t=1",
                "http://ditu.google.cn/maps?f=d&source=s_d&saddr=&daddr=天安门&mode=driving&hl=zh",
                "qqmap://map/routeplan?type=bus&from=人民广场&fromcoord=31.2304,121.4737&to=天安门&tocoord=39.915,116.404&referer=YOUR_TENCENT_MAP_KEY"};
        for (int i = 0; i < routes.length; i++) {
            MyMapActivity activity = open();
            pick(activity, i);
            Intent route = nextStarted();
            // The names in the sent URI are percent-encoded, so the expected strings are passed
            // through Uri.encode before they are compared.
            assertEquals(routes[i].replace("人民广场", Uri.encode("人民广场")).replace("天安门", Uri.encode("天安门")), route.getData().toString());
            assertTrue(activity.isFinishing());
            // Only the third route, a plain http address, is pinned to a package, so it opens in
            // that app rather than in whatever handles http links.
            if (i == 2) {
                assertEquals("com.google.android.apps.maps", route.getPackage());
            }
        }
    }

    @Test
    public void withoutLocationPermissionOnlyTheToastShows() {
        install("com.baidu.BaiduMap");
        // No location permission is granted here, so picking a row shows the permission toast and
        // starts nothing.
        MyMapActivity activity = open();
        pick(activity, 0);
        assertEquals("请检查应用权限是否打开！", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }
}
