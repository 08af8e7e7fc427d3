/*
 * Builds the small city panel above the city list in one of the modes set at construction. In mode
 * 0 it shows one view for the located city, starts locating if needed, and listens for local
 * broadcasts from LBSManager to switch that view between locating, the found city and an error
 * text. In modes 1 and 2, setCities lays out the given cities three per row. Clicks pass the City
 * stored in the clicked view's tag to the ItemSelectListener, and the owner calls
 * unregisterLocationReceiver to stop listening.
 */
package com.tencent.movieticket.location;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.utils.CityUtils;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.platform.MyProgressDialog;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 封装了热门城市和当前城市位置的列表显示
 */
public class CityLocateAndHotController implements View.OnClickListener {
    /**
     * Reused across renderCityGrid calls, and reallocated only when more cells are needed.
     */
    private TextView[] cityViews;
    /**
     * Exists only in mode 0; its tag holds a City whose name doubles as the status text.
     */
    private TextView locateView; // 定位视图
    private LinearLayout container;
    /**
     * Shown when a refresh broadcast arrives and hidden on the next location result.
     */
    private MyProgressDialog progressDialog;

    private Context context;
    private LocalBroadcastManager broadcastManager = null;
    private BroadcastReceiver locationReceiver;
    private SoftReference<ItemSelectListener> listenerRef; // 列表项目选择事件

    public interface ItemSelectListener {
        public void onCitySelected(City city);
    };

    /**
     * The listener is held through a SoftReference, so this controller alone does not keep it
     * alive.
     */
    public void setItemSelectListener(ItemSelectListener listener) {
        this.listenerRef = new SoftReference<ItemSelectListener>(listener);
    }

    /**
     * Both are read from dimension resources in the constructor.
     */
    private int margin;
    private int itemHeight;

    /**
     * 显示城市列表，每行3个
     */
    private void renderCityGrid(List<City> cities) {
        LinearLayout line;
        // Each row is emptied before the container is cleared, because the cached TextViews are
        // added again below and a view can have only one parent.
        if (container.getChildCount() > 0) {
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                line = (LinearLayout) container.getChildAt(i);
                line.removeAllViews();
            }
            container.removeAllViews();
        }

        if (cities == null) {
            return;
        }

        int citySize = cities.size();
        if (citySize <= 0) {
            return;
        }

        int temp = 0;
        LinearLayout.LayoutParams mParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // The same margins and equal weight give three columns of equal width.
        mParams.setMargins(margin, margin, margin, margin);
        mParams.weight = 1;

        // The first row exists before the loop; later rows are added when i / 3 moves to a new
        // row.
        line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(line);
        // The cell count is rounded up to a multiple of 3; e.g. 7 cities give 7 / 3 = 2, plus 1
        // for the remainder, times 3 = 9 cells.
        int row = citySize / 3;
        row += (citySize % 3 == 0 ? 0 : 1);
        row *= 3;
        City city = null;
        if (cityViews == null || cityViews.length < row) {
            cityViews = new TextView[row];
        }
        for (int i = 0; i < row; i++) {
            if (i < citySize) {
                city = cities.get(i);
            } else {
                city = null;
            }
            // temp is the index of the current row; e.g. at i = 3 it goes from 0 to 1 and a new
            // row starts.
            if ((i / 3) != temp) {
                line = new LinearLayout(context);
                line.setOrientation(LinearLayout.HORIZONTAL);
                container.addView(line);
                temp = i / 3;
            }

            // Styling is applied only when a cell is first created.
            if (cityViews[i] == null) {
                cityViews[i] = new TextView(context);
                cityViews[i].setBackgroundResource(R.drawable.poi_hotcity_bg);
                cityViews[i].setSingleLine(true);
                cityViews[i].setEllipsize(TextUtils.TruncateAt.END);
                cityViews[i].setHeight(itemHeight);
                cityViews[i].setGravity(Gravity.CENTER);
                cityViews[i].setTextSize(14);
                cityViews[i].setTextColor(context.getResources().getColor(R.color.black));
            }
            if (city != null) {
                cityViews[i].setTag(city);
                cityViews[i].setOnClickListener(this);
                cityViews[i].setText(city.getName());
                cityViews[i].setVisibility(View.VISIBLE);
            } else {
                // Padding cells are INVISIBLE rather than GONE, so they still take their share of
                // the row and keep the columns aligned.
                cityViews[i].setVisibility(View.INVISIBLE);
            }
            line.addView(cityViews[i], mParams);
        }
    }

    /**
     * 注册定位广播接收器
     */
    private void registerLocationReceiver() {
        // Starts a locate attempt unless one is running; with a recent cached fix this finishes at
        // once.
        if (LBSManager.getInstance().isLocating() == false) { // 重新尝试定位
            LBSManager.getInstance().locate();
        }

        locationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent i) {
                // Broadcasts that arrive without an intent or before locateView exists are
                // ignored.
                if (i == null || locateView == null) {
                    return;
                }

                String action = i.getAction();
                City city;
                // 定位广播
                if (action.equals("com.tencent.movieticket.LBS.LOCATION")) {
                    // The location result hides the dialog a refresh opened, then shows either the
                    // city name with its looked-up id or the error text.
                    progressDialog.hide();
                    if (LBSManager.getInstance().isLocateSuccess()
                            && !TextUtils.isEmpty(LBSManager.getInstance().getCityName())) {
                        locateView.setText(LBSManager.getInstance().getCityName());
                        String id = CityUtils.getIdByName(LBSManager.getInstance().getCityName());
                        city = new City();
                        city.setName(LBSManager.getInstance().getCityName());
                        city.setId(id);
                        locateView.setTag(city);
                    } else {
                        locateView.setText(R.string.gps_error);
                        city = new City();
                        city.setName(CityLocateAndHotController.this.context
                                .getString(R.string.gps_error));
                        locateView.setTag(city);
                    }

                } else if (action.equals("com.tencent.movieticket.LBS.REFRESH")) { // 重新定位
                    // A refresh shows the dialog and puts the view back into the locating state
                    // until the next location result.
                    progressDialog.show();
                    locateView.setText(CityLocateAndHotController.this.context
                            .getString(R.string.locating));
                    city = new City();
                    city.setName(CityLocateAndHotController.this.context
                            .getString(R.string.locating));

                    locateView.setTag(city);
                } else if (action.equals("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION")) {
                    ((Activity) context).finish();
                }
            }
        };

        // 定位控件
        City city = new City();
        // The first state is read from LBSManager directly, since a result from the locate call
        // above can be sent before this receiver is registered.
        if (LBSManager.getInstance().isLocateSuccess()
                && !TextUtils.isEmpty(LBSManager.getInstance().getCityName())) {
            city.setName(LBSManager.getInstance().getCityName());
            city.setId(CityUtils.getIdByName(LBSManager.getInstance().getCityName()));
        } else if (LBSManager.getInstance().isLocating()) {
            city.setName(context.getString(R.string.locating));
        } else {
            city.setName(context.getString(R.string.gps_error));
        }

        LinearLayout line = new LinearLayout(context);
        container.addView(line);
        locateView = new TextView(context);
        locateView.setBackgroundResource(R.drawable.poi_hotcity_bg);
        locateView.setSingleLine(true);
        LinearLayout.LayoutParams mLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.setMargins(margin, margin, margin, margin);
        // The minimum width is 12 margins and the side padding 2 margins each, so short names
        // still get a wide view.
        locateView.setMinWidth(margin * 12);
        locateView.setPadding(margin * 2, 0, margin * 2, 0);
        locateView.setHeight(itemHeight);
        locateView.setGravity(Gravity.CENTER);
        // onClick reads this tag and ignores the locating and error placeholders.
        locateView.setTag(city);
        locateView.setOnClickListener(this);
        locateView.setText(city.getName());
        locateView.setTextSize(14);
        locateView.setTextColor(context.getResources().getColor(R.color.black));

        line.addView(locateView, mLayoutParams);

        // 注册广播处理器
        broadcastManager = LocalBroadcastManager.getInstance(context);
        // Only these three local actions reach the receiver; LBSManager sends the location one
        // from finishLocating.
        IntentFilter filters = new IntentFilter("com.tencent.movieticket.LBS.LOCATION");
        filters.addAction("com.tencent.movieticket.LBS.REFRESH");
        filters.addAction("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION");
        // 注册广播
        broadcastManager.registerReceiver(locationReceiver, filters);
    }

    public void unregisterLocationReceiver() {
        if (locationReceiver != null) {
            try {
                // Does nothing in modes 1 and 2, where no receiver is created; any exception from
                // unregistering is ignored.
                broadcastManager.unregisterReceiver(locationReceiver);
            } catch (Exception e) {
            }
        }
    }

    // 0：显示定位城市；1、2：显示城市列表
    private int mode = 0;

    // 更改数据
    public void setCities(List<City> cities) {
        // Only modes 1 and 2 draw cities; in mode 0 the data is ignored.
        switch (mode) {
            case 1:
                renderCityGrid(cities);
                break;
            case 2:
                renderCityGrid(cities);
                break;
            default:
                break;
        }
    }

    /**
     * The same view that was passed to the constructor, which must be a LinearLayout.
     */
    public View getContainer() {
        return container;
    }

    public CityLocateAndHotController(Context context, View view, int mode) {
        this.context = context;
        this.mode = mode;
        container = (LinearLayout) view;
        // Dimensions are cut to whole pixels by the int cast.
        margin = (int) context.getResources().getDimension(R.dimen.city_item_margin);
        itemHeight = (int) context.getResources().getDimension(R.dimen.city_item_height);

        progressDialog = new MyProgressDialog(this.context);
        progressDialog.setMessage(this.context.getString(R.string.locating));
        // Only mode 0 builds the located-city view and registers the receiver.
        if (this.mode == 0) {
            registerLocationReceiver();
        }
    }

    @Override
    public void onClick(View view) {
        // The click is passed to NBSEventTrace before any handling.
        NBSEventTrace.onClickEvent(view);
        if (mode == 0) {
            City city = (City) view.getTag();
            // 点击了定位城市
            if (city != null) {
                // Placeholders are recognized by comparing the name with the same string resources
                // the receiver writes.
                if (city.getName().equals(context.getString(R.string.locating))
                        || city.getName().equals(context.getString(R.string.gps_error))) { // 定位中或定位失败
                    // 不处理这种情况
                } else {
                    this.listenerRef.get().onCitySelected(city);
                    // An event is recorded only after the listener has run; in the grid modes it
                    // also carries the city name.
                    TCAgent.onEvent(context, "1037");
                }
            }
        } else {
            if (listenerRef != null) {
                City city = (City) view.getTag();
                this.listenerRef.get().onCitySelected(city);
                TCAgent.onEvent(context, "1038", city.getName());
            }
        }
    }
}
