/*
 * Shows a cinema's position on a Tencent map with a marker holding its name, address and a
 * navigate button, and hands driving directions to an outside app. start packs the coordinates and
 * text into an intent. onCreate wires the back button and map view, fills the package-to-label
 * map, then passes the launch intent to onNewIntent, which builds the marker and centres the map.
 * The navigate button picks the com.baidu.BaiduMap or com.autonavi.minimap app when installed,
 * asks when both are, and otherwise opens a Tencent route-planning web page.
 */
package com.tencent.movieticket.business.cinemadetail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.show.util.AppUtil;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 影院位置定位
 */
public class CinemaLocationMapActivity extends MapActivity {

    private MapView mapView;

    /**
     * onNewIntent reads these extras back under the same keys; a missing lat or lng becomes 0
     * there.
     */
    public static void start(Context context, double lng, double lat, String name, String addr) {
        Intent intent = new Intent(context, CinemaLocationMapActivity.class);
        intent.putExtra("lng", lng);
        intent.putExtra("lat", lat);
        intent.putExtra("name", name);
        intent.putExtra("addr", addr);
        AnimaUtils.startIntentWithAnim(context, intent);
    }

    /**
     * Maps each map-app package name to its localized label; navigateWithApp runs this lookup in
     * reverse, from a chosen label back to a package.
     */
    private HashMap<String, String> mapAppLabels = new HashMap<>();

    private void initMapApps() {
        mapAppLabels.put("com.baidu.BaiduMap", getString(R.string.app_name_for_baidu));
        mapAppLabels.put("com.autonavi.minimap", getString(R.string.app_name_for_amap));
        mapAppLabels.put("com.tencent.map", getString(R.string.app_name_for_tencent_map));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });

        mapView = (MapView) findViewById(R.id.mapView);
        // Labels are filled before any intent is handled; navigateTo and navigateWithApp both read
        // them.
        initMapApps();

        // The launch intent takes the same path as intents delivered later, so marker building
        // lives in one method.
        onNewIntent(getIntent());
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        // Missing extras give 0, which puts the marker at latitude 0, longitude 0.
        double lat = intent.getDoubleExtra("lat", 0);
        double lng = intent.getDoubleExtra("lng", 0);

        final LatLng latLng = new LatLng(lat, lng);

        View v = View.inflate(this, R.layout.layout_marker, null);
        TextView nameView = (TextView) v.findViewById(R.id.name);
        TextView addrView = (TextView) v.findViewById(R.id.addr);
        View navigateView = v.findViewById(R.id.navigate);
        nameView.setText(intent.getStringExtra("name"));
        addrView.setText(intent.getStringExtra("addr"));

        MarkerOptions markerOptions = new MarkerOptions().a(false).a(latLng).a(v);
        mapView.getMap().a(markerOptions);
        mapView.getMap().a(latLng);
        mapView.getMap().a(16);

        mapView.invalidate();

        mapView.getMap().a(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean a(Marker marker) {
                return true;
            }
        });

        navigateView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                // Uses the lat and lng read from this intent, captured by the anonymous listener.
                navigateTo(lat, lng);
            }
        });
    }

    /**
     * Only the com.baidu.BaiduMap and com.autonavi.minimap packages are checked here, so
     * com.tencent.map has a label but is not offered. With both installed a dialog lists their
     * labels; with one, that app opens directly; with none, the web route page opens.
     */
    final void navigateTo(final double lat, final double lng) {
        List<String> apps = new ArrayList<>();
        if (AppUtil.isAppInstalled("com.baidu.BaiduMap")) {
            apps.add(mapAppLabels.get("com.baidu.BaiduMap"));
        }

        if (AppUtil.isAppInstalled("com.autonavi.minimap")) {
            apps.add(mapAppLabels.get("com.autonavi.minimap"));
        }

        if (apps.size() > 1) {
            final String[] arrayNames = new String[apps.size()];
            apps.toArray(arrayNames);

            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.to_map_navigate)
                    .setItems(arrayNames, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            // which indexes arrayNames, filled in apps order, so the tapped label
                            // is the one passed on.
                            navigateWithApp(arrayNames[which], lat, lng);
                        }
                    })
                    .create();
            if (!(dialog instanceof AlertDialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog((AlertDialog) dialog);
            }

        } else if (apps.size() == 1) {
            navigateWithApp(apps.get(0), lat, lng);
        } else {
            navigateWithTencent(lat, lng);
        }
    }

    /**
     * Each entry whose label equals appName is dispatched, so the three labels must differ for a
     * single app to launch; a null or empty name does nothing.
     */
    final void navigateWithApp(String appName, double lat, double lng) {
        if (!TextUtils.isEmpty(appName)) {

            Iterator<Map.Entry<String, String>> iter = mapAppLabels.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                if (entry.getValue().equals(appName)) {
                    if ("com.baidu.BaiduMap".equals(entry.getKey())) {
                        navigateWithBaidu(lat, lng);
                    } else if ("com.autonavi.minimap".equals(entry.getKey())) {
                        navigateWithAmap(lat, lng);
                    } else if ("com.tencent.map".equals(entry.getKey())) {
                        navigateWithTencent(lat, lng);
                    }
                }
            }
        }
    }

    /**
     * Any exception from startActivity, such as no activity matching the intent, is caught,
     * printed and shown as a short toast instead of ending the activity.
     */
    private void launchIntent(Intent intent) {
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastAlone.show(CinemaLocationMapActivity.this, R.string.fail_to_launch_map_app, Toast.LENGTH_SHORT);
        }
    }

    private void navigateWithBaidu(double lat, double lng) {
        // Destination is latitude then longitude; for example, lat 39.9 and lng 116.4 give
        // destination=39.9,116.4.
        String url = "bdapp://map/direction?origin=我的位置&destination=" + lat + "," + lng + "&mode=driving&src=ticketapp";
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        // setPackage limits the intent to that app, so if it cannot be started the catch in
        // launchIntent shows the toast.
        intent.setPackage("com.baidu.BaiduMap");
        launchIntent(intent);
    }

    private void navigateWithAmap(double lat, double lng) {
        // This scheme takes lat and lon as separate parameters, unlike the combined destination
        // pair above.
        String url = "androidamap://navi?sourceApplication="
                + "ticketapp" + "&lat=" + lat + "&lon=" + lng + "&dev=1&style=2";
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setPackage("com.autonavi.minimap");
        launchIntent(intent);
    }

    private void navigateWithTencent(double lat, double lng) {
        // epointx carries longitude and epointy latitude, the reverse of the parameter order; for
        // example, lat 39.9 and lng 116.4 give epointx=116.4&epointy=39.9.
        String url = "http://apis.map.qq.com/tools/routeplan/eword=我的位置&epointx=" + lng + "&epointy=" + lat + "?referer=ticketapp&key=YOUR_TENCENT_MAP_KEY";
        Intent intent = new Intent();
        // No package is set, so ACTION_VIEW on this http URI goes to whichever installed app
        // handles web links.
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        launchIntent(intent);
    }

}
