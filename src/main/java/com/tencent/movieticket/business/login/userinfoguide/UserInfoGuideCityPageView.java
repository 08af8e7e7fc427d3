/*
 * City page of the guide: it shows a city name, taken from a pick in the city list or else from
 * the location result, and sends that name as the user's city on confirm. The constructor
 * registers a local broadcast receiver for city changes and location updates, and each of these
 * reruns updateCityText. The owner must call unregisterReceiver when the page is done. The
 * relocate button also reaches updateCityText through a broadcast instead of a direct call.
 * Confirm is enabled only while a name is shown. On a successful update, the cached user info is
 * refreshed and the confirm listener is told this page's position.
 */
package com.tencent.movieticket.business.login.userinfoguide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.UserInfoUpdateRequest;
import com.tencent.movieticket.base.net.bean.UserInfoUpdateResponse;
import com.tencent.movieticket.location.CityListActivity;
import com.tencent.movieticket.location.LBSManager;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

public class UserInfoGuideCityPageView extends FrameLayout implements View.OnClickListener {

    private int pageIndex;
    private int pageCount;
    private UserInfoGuideConfirmListener confirmListener;
    private TextView hintText;

    /**
     * The same in-process manager registers the receiver and sends REFRESH from the relocate
     * button.
     */
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver cityReceiver;
    private TextView cityNameText;
    private TextView relocateButton;
    private TextView confirmButton;
    private TextView cityPickButton;


    public UserInfoGuideCityPageView(Context context) {
        super(context);
        View rootView = inflate(context, R.layout.view_user_info_guide_city_page, null);
        addView(rootView);

        hintText = (TextView) findViewById(R.id.hint);
        cityPickButton = (TextView) findViewById(R.id.city_select);
        cityNameText = (TextView) findViewById(R.id.city_name);
        relocateButton = (TextView) findViewById(R.id.relocate);
        confirmButton = (TextView) findViewById(R.id.confirm);
        cityPickButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        relocateButton.setOnClickListener(this);

        broadcastManager = LocalBroadcastManager.getInstance(context);
        // A LOCATION broadcast re-reads the location result only while no city name is shown, so
        // a picked city is kept.
        IntentFilter intentFilter = new IntentFilter("com.tencent.movieticket.LBS.LOCATION");
        intentFilter.addAction("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION");
        intentFilter.addAction("com.tencent.movieticket.LBS.REFRESH");

        cityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A city picked from the list takes priority. An empty or missing name falls back
                // to the located city, just as at construction.
                if (action.equals("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION")) {
                    String newCity = intent.getStringExtra(CityListActivity.cityNameExtraKey);
                    if (!TextUtils.isEmpty(newCity)) {
                        updateCityText(newCity);
                    } else {
                        updateCityText(null);
                    }
                } else if (action.equals("com.tencent.movieticket.LBS.REFRESH")
                        || (action.equals("com.tencent.movieticket.LBS.LOCATION") && cityNameText.getVisibility() != View.VISIBLE)) {
                    updateCityText(null);
                }
            }
        };

        broadcastManager.registerReceiver(cityReceiver, intentFilter);

        // Sets the first state before any broadcast arrives: a located city if there is one, else
        // the relocate button with confirm disabled.
        updateCityText(null);
    }

    /**
     * Three outcomes. A non-empty name is shown as given. Otherwise a successful location supplies
     * the name. Otherwise the name is hidden and cleared, relocate is shown and confirm is
     * disabled. For example, updateCityText("") with no location result leaves confirm off.
     */
    private void updateCityText(@Nullable String cityName) {
        if (!TextUtils.isEmpty(cityName)) {
            cityNameText.setVisibility(View.VISIBLE);
            cityNameText.setText(cityName);
            relocateButton.setVisibility(View.GONE);
            confirmButton.setEnabled(true);
        } else {
            if (LBSManager.getInstance().isLocateSuccess()) {
                cityNameText.setVisibility(View.VISIBLE);
                cityNameText.setText(LBSManager.getInstance().getCityName());
                relocateButton.setVisibility(View.GONE);
                confirmButton.setEnabled(true);
            } else {
                cityNameText.setVisibility(View.GONE);
                // Cleared as well as hidden, so the view holds no earlier name while confirm is
                // off.
                cityNameText.setText(null);
                relocateButton.setVisibility(View.VISIBLE);
                confirmButton.setEnabled(false);
            }
        }
    }

    private void submitCity() {
        // Sends whatever text is on screen, whether it came from a list pick or from location.
        String cityName = cityNameText.getText().toString();
        UserInfoUpdateRequest request = new UserInfoUpdateRequest();
        request.setCity(cityName);

        // Off while the request runs and back on in onComplete for either outcome, so a failed
        // update can be retried.
        confirmButton.setEnabled(false);
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<UserInfoUpdateRequest, UserInfoUpdateResponse>() {
            @Override
            public boolean onComplete(Object caller, ApiManager.ErrorStatus errorStatus, UserInfoUpdateRequest request, UserInfoUpdateResponse response) {
                confirmButton.setEnabled(true);
                if (errorStatus.isSucceed() && response.data != null) {
                    WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
                    // Stores the city the server returned, not the text that was sent.
                    userInfo.setCity(response.data.getCity());
                    LoginManager.getInstance().saveUserInfo(userInfo);

                    if (confirmListener != null) {
                        confirmListener.onConfirm(UserInfoGuideCityPageView.this, pageIndex, pageCount);
                    }
                } else {
                    Toast.makeText(getContext(), "修改信息失败", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
    }

    /**
     * Undoes the single registration made in the constructor. Until then the shared
     * LocalBroadcastManager holds the receiver, and the receiver refers to this view.
     */
    public void unregisterReceiver() {
        broadcastManager.unregisterReceiver(cityReceiver);
    }

    public void setProgress(int index, int pageCount) {
        this.pageIndex = index;
        this.pageCount = pageCount;
        hintText.setText(getContext().getString(R.string.user_info_guide_progress_hint, index, pageCount));
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.confirm:
                submitCity();
                TCAgent.onEvent(getContext(), "40675");
                break;
            case R.id.relocate:
                // Starts a fresh location. The REFRESH broadcast is then handled by this same
                // view's receiver, which re-reads the location result straight away.
                LBSManager.getInstance().startLocating(true);
                broadcastManager.sendBroadcast(new Intent("com.tencent.movieticket.LBS.REFRESH"));
                break;
            case R.id.city_select:
                // The chosen name comes back through a CITY_CHANGE_ACTION broadcast, read with
                // CityListActivity's extra key in the receiver above.
                CityListActivity.launch(getContext());
                break;
        }
    }

    public void setOnConfirmListener(UserInfoGuideConfirmListener listener) {
        this.confirmListener = listener;
    }
}
