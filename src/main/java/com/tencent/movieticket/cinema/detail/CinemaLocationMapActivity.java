/*
 * Shows a cinema's location on a map with a custom marker popup holding the name, the address and
 * a navigation button. Callers launch it through `start`, which packs longitude, latitude, name
 * and address into extras. `onCreate` sets up the view, fills the package-to-display-name table
 * and then runs the launch intent through `onNewIntent`, which reads the extras and places the
 * marker. The navigation button offers the installed Baidu and Amap apps: a choice dialog when
 * both are installed, a direct launch when only one is, and the Tencent web route planner when
 * neither is. Each external launch goes through `startExternalIntent`, which shows a toast if the
 * launch throws.
 */
package com.tencent.movieticket.cinema.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.movieticket.R;
import com.tencent.movieticket.show.util.AppUtil;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CinemaLocationMapActivity extends MapActivity {

    private MapView mapView;

    /**
     * Maps a map app's package name to its display name. It is filled in `onCreate` and searched
     * by display name in `navigateWithApp`.
     */
    private HashMap<String, String> mapAppNames = new HashMap<String, String>();

    /**
     * The extra keys must match the ones `onNewIntent` reads. A missing coordinate falls back to 0
     * there.
     */
    public static void start(Context context, double lng, double lat, String name, String addr) {
        Intent intent = new Intent(context, CinemaLocationMapActivity.class);
        intent.putExtra("lng", lng);
        intent.putExtra("lat", lat);
        intent.putExtra("name", name);
        intent.putExtra("addr", addr);
        AnimaUtils.startActivityFromContext(context, intent);
    }

    private void initMapApps() {
        mapAppNames.put("com.baidu.BaiduMap", getString(R.string.baidu_map_name));
        mapAppNames.put("com.autonavi.minimap", getString(R.string.amap_name));
        mapAppNames.put("com.tencent.map", getString(R.string.tencent_map_name));
    }

    /**
     * Only the Baidu and Amap packages are checked for installation, so the list holds at most two
     * names. The dialog appears only when both are installed.
     */
    private void navigate(final double lat, final double lng) {
        final ArrayList<String> appNameList = new ArrayList<String>();
        if (AppUtil.isAppInstalled("com.baidu.BaiduMap", this)) {
            appNameList.add(mapAppNames.get("com.baidu.BaiduMap"));
        }
        if (AppUtil.isAppInstalled("com.autonavi.minimap", this)) {
            appNameList.add(mapAppNames.get("com.autonavi.minimap"));
        }

        if (appNameList.size() > 1) {
            final String[] names = new String[appNameList.size()];
            appNameList.toArray(names);
            new AlertDialog.Builder(CinemaLocationMapActivity.this)
                    .setTitle(R.string.choose_to_map_app)
                    .setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // The tapped entry's display name is mapped back to its app in
                            // `navigateWithApp`.
                            navigateWithApp(names[which], lat, lng);
                        }
                    }).create().show();
        } else if (appNameList.size() == 1) {
            navigateWithApp(appNameList.get(0), lat, lng);
        } else {
            navigateTencent(lat, lng);
        }
    }

    private void startExternalIntent(Intent intent) {
        // Any exception from the launch is caught, including the case where no app can handle the
        // intent, and shown as a failure toast instead of crashing.
        try {
            startActivity(intent);
        } catch (Exception e) {
            // 如果没有装其它地图应用，则打开失败
            e.printStackTrace();
            ToastAlone.show(this, R.string.navigate_failure, 0);
        }
    }

    /**
     * Dispatch compares display names, so a name that is not one of the values put in
     * `initMapApps` launches nothing. An empty name returns at once.
     */
    private void navigateWithApp(String name, double lat, double lng) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        for (Map.Entry<String, String> appName : mapAppNames.entrySet()) {
            if (appName.getValue().equals(name)) {
                if ("com.baidu.BaiduMap".equals(appName.getKey())) {
                    navigateBaidu(lat, lng);
                } else if ("com.autonavi.minimap".equals(appName.getKey())) {
                    navigateAmap(lat, lng);
                } else if ("com.tencent.map".equals(appName.getKey())) {
                    navigateTencent(lat, lng);
                }
            }
        }
    }

    /**
     * The route runs from the literal text "我的位置" (my location) to "lat,lng" in driving mode. For
     * example, lat 39.9 and lng 116.4 give destination=39.9,116.4. `setPackage` limits the intent
     * to the Baidu app.
     */
    private void navigateBaidu(double lat, double lng) {
        String myLocation = "我的位置";
        String uri = "bdapp://map/direction?origin=" + myLocation
                + "&destination=" + lat + "," + lng + "&mode=driving&src=torvitor";
        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        intent.setPackage("com.baidu.BaiduMap");
        startExternalIntent(intent);
    }

    /**
     * Amap takes the destination as separate lat and lon parameters, and `setPackage` limits the
     * intent to the Amap app.
     */
    private void navigateAmap(double lat, double lng) {
        String uri = "androidamap://navi?"
                + "sourceApplication=torvitor&lat=" + lat + "&lon=" + lng + "&dev=1&style=2";
        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        intent.setPackage("com.autonavi.minimap");
        startExternalIntent(intent);
    }

    /**
     * In the web planner, epointx carries the longitude and epointy the latitude. The intent names
     * no package, so any app that views http links can open it.
     */
    private void navigateTencent(double lat, double lng) {
        String uri = "http://apis.map.qq.com/tools/routeplan/eword="
                + "我的位置" + "&epointx=" + lng + "&epointy=" + lat
                + "?referer=torvitor&key=YOUR_QQ_MAP_KEY";
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(uri));
        startExternalIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cinema_location_map);

        // 返回按钮
        findViewById(R.id.title_return).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });

        // 地图
        mapView = (MapView)findViewById(R.id.map_view);

        // The name table must be filled before the navigation button can be tapped, so it runs
        // before the marker and button are set up.
        initMapApps();

        // 初始化
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Missing extras default to 0. The final copies are captured by the navigation button's
        // listener.
        final double lat = intent.getDoubleExtra("lat", 0);
        final double lng = intent.getDoubleExtra("lng", 0);
        final LatLng latLng = new LatLng(lat, lng);

        // 弹出框
        View markerView =  View.inflate(this, R.layout.location_map_markerview, null);
        TextView name = (TextView) markerView.findViewById(R.id.cinema_name);
        TextView addr = (TextView) markerView.findViewById(R.id.cinema_addr);
        View navigationButton = markerView.findViewById(R.id.location_navigation_btn);
        // 填充数据
        name.setText(intent.getStringExtra("name"));
        addr.setText(intent.getStringExtra("addr"));
        // 地图
        MarkerOptions markerOptions = new MarkerOptions().a(false).a(latLng).a(markerView);
        mapView.getMap().a(markerOptions);
        mapView.getMap().a(latLng);
        mapView.getMap().a(16);
        mapView.invalidate();
        // 不使用地图自带的marker弹出框
        mapView.getMap().a(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean a(Marker marker) {
                return true;
            }
        });

        // The button lives inside the marker's custom view, so it is reachable only from the
        // popup.
        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                navigate(lat, lng);
            }
        });
    }
}
