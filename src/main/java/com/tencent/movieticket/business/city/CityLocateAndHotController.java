/*
 * Builds city-picking cells inside a LinearLayout and reports taps to a listener. In mode 0 the
 * constructor adds one located-city cell, which follows the location service through local
 * broadcasts. Modes 1 and 2 instead lay out the list given to setCities as a three-column grid.
 * Each cell carries its City as its view tag, and onClick reads that tag back and hands it to the
 * listener, which is held through a soft reference. In mode 0 the caller must call release so the
 * broadcast receiver is unregistered.
 */
package com.tencent.movieticket.business.city;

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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.utils.CityUtils;
import com.tencent.movieticket.location.LBSManager;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.platform.MyProgressDialog;

import java.lang.ref.SoftReference;
import java.util.List;

public class CityLocateAndHotController implements View.OnClickListener {

    /**
     * 0 selects the single locate cell; 1 and 2 select the grid; with any other value setCities
     * does nothing.
     */
    private int    mode = 0;
    Context        context;
    private LinearLayout   container;

    /**
     * Cell views reused across fillCityGrid calls; the array only ever grows, so entries past the
     * current count may be left over from a larger earlier list.
     */
    private TextView[]     hotViews;
    TextView       locateView;
    MyProgressDialog progressDialog;
    private BroadcastReceiver receiver;
    private int margin;
    private int itemHeight;

    private LocalBroadcastManager broadcastManager = null;
    /**
     * Held softly, so the listener object can be reclaimed under memory pressure once nothing else
     * references it.
     */
    private SoftReference<ItemSelectListener> selectListener;

    /**
     * Each call replaces the earlier listener with a new soft reference.
     */
    public void setItemSelectListener(ItemSelectListener listener) {
        this.selectListener = new SoftReference<>(listener);
    }

    /**
     * containerView must be a LinearLayout because of the cast; margin and cell height are read
     * once here and reused for every cell.
     */
    public CityLocateAndHotController(Context context, View containerView, int mode) {
        this.context = context;
        this.mode = mode;
        this.container = (LinearLayout) containerView;
        margin = (int) context.getResources().getDimension(R.dimen.text_margin);
        itemHeight = (int) context.getResources().getDimension(R.dimen.text_height);
        progressDialog=new MyProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.city_locating));
        // Only mode 0 builds the locate cell and registers the receiver, so construction already
        // adds views to the container.
        if(this.mode == 0)
            setupLocateView();
    }

    /**
     * Modes 1 and 2 both rebuild the grid; in mode 0 the list is ignored and the locate cell stays
     * as it is.
     */
    public void setCities(List<City> localCities) {
        switch (mode) {
            case 1:
                fillCityGrid(localCities);
                break;
            case 2:
                fillCityGrid(localCities);
                break;
            default:
                break;
        }
    }

    public View getContainer() {
        return container;
    }

    /**
     * Rebuilds the grid from scratch. Each row is emptied before the rows are removed, so the
     * reused TextViews lose their old parent; Android refuses to add a view that still has one.
     */
    private void fillCityGrid(List<City> cities) {
        if (container.getChildCount() > 0) {
            for (int i = 0, size = container.getChildCount(); i < size; i++) {
                LinearLayout child = (LinearLayout) container.getChildAt(i);
                child.removeAllViews();
            }

            container.removeAllViews();
        }

        // A null or empty list leaves the container empty.
        if (cities == null)
            return;

        LinearLayout child = null;

        int size = cities.size();
        if (size <= 0) return;
        // Weight 1 with equal margins splits each row into three equal-width columns.
        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParam.setMargins(margin, margin, margin, margin);
        itemParam.weight = 1.0f;
        // The first row is made before the loop; hotRow starts at 0 to match it.
        child = new LinearLayout(context);
        child.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(child);
        int hotRow = 0;
        // three cities per row; the last row is padded with invisible cells
        int rows = (size / 3) + (0 == (size % 3) ? 0 : 1);
        // For example, 7 cities give rows = 2 + 1 = 3 and count = 9, so indices 7 and 8 become
        // placeholders.
        int count = rows * 3;
        if (hotViews == null || hotViews.length < count) {
            hotViews = new TextView[count];
        }
        for (int i = 0, len = count; i < len; i++) {

            City city = null;
            if (i < size) {
                city = cities.get(i);
            }

            // A new row starts whenever i reaches a multiple of three, e.g. i = 3 opens row 1.
            int row = i / 3;
            if (row != hotRow) {
                child = new LinearLayout(this.context);
                child.setOrientation(LinearLayout.HORIZONTAL);
                container.addView(child);
                hotRow = row;
            }

            // Views are created and styled once; later calls only change tag, listener, text and
            // visibility.
            if (hotViews[i] == null) {
                hotViews[i] = new TextView(this.context);
                hotViews[i].setBackgroundResource(R.drawable.text_border);
                hotViews[i].setSingleLine(true);
                hotViews[i].setHeight(itemHeight);
                hotViews[i].setGravity(Gravity.CENTER);
                hotViews[i].setTextSize(14.0F);
                hotViews[i].setTextColor(this.context.getResources().getColor(R.color.item_text_selector));
            }

            if (null != city) {
                hotViews[i].setTag(city);
                hotViews[i].setOnClickListener(this);
                hotViews[i].setText(city.getName());
                hotViews[i].setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the placeholder still takes its weighted width
                // and the last row's columns stay aligned.
                hotViews[i].setVisibility(View.INVISIBLE);
            }

            child.addView(hotViews[i], itemParam);
        }
    }

    /**
     * Starts a location refresh unless one is already running, then builds the cell and registers
     * for location broadcasts.
     */
    private void setupLocateView() {
        if(!LBSManager.getInstance().isLocating())
            LBSManager.getInstance().refreshLocation();
        // Handles three actions: a location result, a refresh start, and a city change, which
        // finishes the host and so needs context to be an Activity.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                if (null != intent && null != locateView) {
                    String action = intent.getAction();
                    // A location result hides the progress dialog and shows either the district or
                    // the failure text.
                    if (action.equals("com.tencent.movieticket.LBS.LOCATION")) {
                        progressDialog.hide();
                        if(LBSManager.getInstance().isLocationReady() && !TextUtils.isEmpty(LBSManager.getInstance().getDistrict())) {
                            locateView.setText(LBSManager.getInstance().getDistrict());
                            // The tag gets both the district name and the id looked up from that
                            // name.
                            String id = CityUtils.getCityIdByName(LBSManager.getInstance().getDistrict());
                            City city = new City();
                            city.setName(LBSManager.getInstance().getDistrict());
                            city.setId(id);
                            locateView.setTag(city);
                        } else {
                            // The tag's name is the failure text, which onClick rejects.
                            locateView.setText(R.string.item_location_failed);
                            City city = new City();
                            city.setName(context.getString(R.string.item_location_failed));
                            locateView.setTag(city);

                        }
                    } else if (action.equals("com.tencent.movieticket.LBS.REFRESH")) {
                        // A refresh shows the dialog and puts the locating text in both the label
                        // and the tag.
                        progressDialog.show();
                        locateView.setText(context.getString(R.string.city_locating));
                        City city = new City();
                        city.setName(context.getString(R.string.city_locating));
                        locateView.setTag(city);
                    } else if(action.equals("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION")) {
                        ((Activity)context).finish();
                    }
                }
            }
        };


        // The initial label follows the current location state: a ready district, then locating,
        // otherwise failed.
        City city = new City();
        if(LBSManager.getInstance().isLocationReady() && !TextUtils.isEmpty(LBSManager.getInstance().getDistrict())) {
            city.setName(LBSManager.getInstance().getDistrict());
            city.setId(CityUtils.getCityIdByName(LBSManager.getInstance().getDistrict()));
        } else if(LBSManager.getInstance().isLocating()){
            city.setName(context.getString(R.string.city_locating));
        } else {
            city.setName(context.getString(R.string.item_location_failed));
        }

        LinearLayout child = new LinearLayout(this.context);

        container.addView(child);

        this.locateView = new TextView(context);
        this.locateView.setBackgroundResource(R.drawable.text_border);
        this.locateView.setSingleLine(true);

        // Unlike the grid, this cell wraps its text, with a minimum width of 12 margins; with a
        // 10px margin that is 120px, plus 20px of padding on each side.
        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParam.setMargins(margin, margin, margin, margin);
        locateView.setMinWidth(12 * margin);
        locateView.setPadding(2 * margin, 0, 2 * margin, 0);
        locateView.setHeight(itemHeight);
        locateView.setGravity(Gravity.CENTER);
        locateView.setTag(city);
        locateView.setOnClickListener(this);
        locateView.setText(city.getName());
        locateView.setTextSize(14);
        locateView.setTextColor(context.getResources().getColor(R.color.item_text_selector));

        child.addView(locateView, itemParam);

        // Registered last, once locateView exists; onReceive also checks locateView for null.
        broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter("com.tencent.movieticket.LBS.LOCATION");
        intentFilter.addAction("com.tencent.movieticket.LBS.REFRESH");
        intentFilter.addAction("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION");
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    /**
     * The receiver exists only in mode 0, so other modes do nothing here; any exception from
     * unregistering is swallowed.
     */
    public void release() {
        if (null != this.receiver) try {
            this.broadcastManager.unregisterReceiver(this.receiver);
        } catch (Exception ignored) {

        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Both click-tracking agents are called for every click, before any filtering.
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        // In mode 0, taps are dropped while the tag's name equals the locating or failure text, so
        // only a resolved district is passed on.
        if(mode == 0) {
            City city = (City) v.getTag();
            if (null != city && !city.getName().equals(context.getString(R.string.city_locating))
                    && !city.getName().equals(context.getString(R.string.item_location_failed))) {
                this.selectListener.get().onItemSelected(city);
                TCAgent.onEvent(this.context, "1037");
            }
        } else {
            // Grid cells pass their tag straight through, and the city name is added to the
            // tracking event.
            if(null != selectListener) {
                City city = (City)v.getTag();
                this.selectListener.get().onItemSelected(city);
                TCAgent.onEvent(this.context, "1038", city.getName());
            }
        }
    }

    /**
     * Single callback that receives the City of the tapped cell.
     */
    public static interface ItemSelectListener {
        public void onItemSelected(City city);
    }


}
