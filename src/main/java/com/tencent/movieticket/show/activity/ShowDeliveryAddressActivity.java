/*
 * Lists the logged-in user's delivery addresses and, unless the screen was opened in manage mode,
 * returns the chosen one to the caller. `onCreate` reads the extras, binds the list and add
 * button, then runs `init()`, whose `refreshView` binds the adapter and starts the fetch. The
 * fetch needs a login and refills the shared `addressList` in place with the default address
 * first. The back button and the back key both end in `returnResult`. A result from the
 * add-address screen changes the selection and fetches again.
 */
package com.tencent.movieticket.show.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.show.adapter.ShowDeliveryAddressAdapter;
import com.tencent.movieticket.show.model.ShowDeliveryAddressInfo;
import com.tencent.movieticket.show.net.ShowDeliveryAddressListRequest;
import com.tencent.movieticket.show.net.ShowDeliveryAddressListResponse;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.super8.R;

import java.util.ArrayList;
import java.util.List;

public class ShowDeliveryAddressActivity extends ShowBaseActivity {

    private View titleBar;
    private TextView titleText;
    private ImageButton backButton;
    private NetLoadingView loadingView;
    private CheckBox selectCheckBox;
    /**
     * These are package-private and bound in `onCreate` before `init()`, because `initListener`
     * and `refreshView` use them.
     */
    ListView listView;
    Button addButton;

    /**
     * The same list instance is handed to the adapter in `initView`. `requestAddressList` clears
     * and refills it in place, so the adapter sees the new data after `notifyDataSetChanged`.
     */
    private List<ShowDeliveryAddressInfo> addressList;
    private ShowDeliveryAddressAdapter adapter;

    /**
     * Comes from the extra "show_delivery_is_manage_flag". When true, `returnResult` just finishes
     * without setting a result.
     */
    private boolean manageMode;
    /**
     * Compared with each address's `id` to find the selection, and replaced by the id the
     * add-address screen returns.
     */
    private String selectedAddressId;

    /**
     * If reading the intent throws, the activity finishes, and `onCreate` then stops before
     * binding any views.
     */
    private void readIntentExtras() {
        try {
            selectedAddressId = getIntent().getStringExtra("addressId");
            manageMode = getIntent().getBooleanExtra("show_delivery_is_manage_flag", false);

        } catch (Exception e) {
            finish();
        }
    }

    /**
     * There are four outcomes. Manage mode finishes with no result. A null or empty list gives
     * 3003. A match gives 3000 with the address under "show_my_delivery_detail_extra". No match
     * shows a toast and keeps the screen open. Example: with ids "a" and "b" and
     * `selectedAddressId` "b", address b is returned with 3000.
     */
    private void returnResult() {
        if (manageMode) {
            finish();
            return;
        }
        if(addressList==null||addressList.size()==0){
            setResult(3003);
            finish();
            return;
        }

        ShowDeliveryAddressInfo addressInfo = findSelectedAddress();
        if (null == addressInfo) {
            ToastAlone.show(getApplicationContext(), "请选择新增或选择收货地址！");
        } else {
            Intent data = new Intent();
            data.putExtra("show_my_delivery_detail_extra", addressInfo);
            setResult(3000, data);
            finish();
        }
    }

    /**
     * Returns the first entry whose `id` equals `selectedAddressId` under `TextUtils.equals`,
     * which counts two nulls as equal. Returns null when nothing matches or the list is empty.
     */
    private ShowDeliveryAddressInfo findSelectedAddress() {
        if (addressList != null && addressList.size() > 0) {
            for (ShowDeliveryAddressInfo addressInfo : addressList) {
                if (TextUtils.equals(selectedAddressId, addressInfo.id)) {
                    return addressInfo;
                }
            }
        }

        return null;
    }

    private void refreshList() {
        requestAddressList();
    }

    private void requestAddressList() {

        // Without a login it opens the login screen and returns without showing loading, leaving
        // the list as it was.
        if(!LoginManager.getInstance().isLogin()){
            LoginAndRegisterActivity.start(this);
            return;
        }
        loadingView.showLoading();
        // The user is identified by `getLoginId`: mobile number first, then union id, then open
        // id.
        ShowDeliveryAddressListRequest request = new ShowDeliveryAddressListRequest(getLoginId());
        
        ApiManager.getInstance().getAsync(request,
                new ApiManager.ApiListener<ShowDeliveryAddressListRequest, ShowDeliveryAddressListResponse>() {
                    @Override
                    public boolean onComplete(Object o, ApiManager.ErrorStatus errorStatus,
                                              ShowDeliveryAddressListRequest request, ShowDeliveryAddressListResponse response) {
                        // The add button stays hidden until the branch below decides the outcome.
                        loadingView.hideAll();
                        addButton.setVisibility(View.GONE);
                        // Success and error code -11 are handled the same way. Any other failure
                        // shows the empty view and keeps the add button hidden.
                        if(errorStatus.isSucceed()||errorStatus.getCode()==-11){
                            if (null != response && null != response.data && null != response.data.passportDeliveryAddresss && response.data.passportDeliveryAddresss.size() > 0) {

                                // The list is cleared only when new addresses arrived. The
                                // no-address branch below leaves the old entries in place.
                                addressList.clear();

                                // The default address goes first.
                                ShowDeliveryAddressInfo defaultDeliveryAddress = null;
                                // Only the first entry whose `isDefault` is "1" is moved. Any
                                // later ones keep their original position.
                                for (int i = 0; i < response.data.passportDeliveryAddresss.size(); i++) {
                                    if (response.data.passportDeliveryAddresss.get(i).isDefault != null && response.data.passportDeliveryAddresss.get(i).isDefault.equals("1")) {
                                        defaultDeliveryAddress = response.data.passportDeliveryAddresss.get(i);
                                        break;
                                    }
                                }
                                if (defaultDeliveryAddress != null) {
                                    addressList.add(defaultDeliveryAddress);
                                    // It is removed from the response list so `addAll` does not
                                    // add it a second time. Example: [A, B(default), C] becomes
                                    // [B, A, C].
                                    response.data.passportDeliveryAddresss.remove(defaultDeliveryAddress);
                                }
                                addressList.addAll(response.data.passportDeliveryAddresss);
                                adapter.notifyDataSetChanged();

                                addButton.setVisibility(View.VISIBLE);
                            } else {
                                // Even with no addresses, the add button is shown so the user can
                                // create one.
                                loadingView.showError("没有更多的地址");
                                addButton.setVisibility(View.VISIBLE);
                            }
                        }else {
                            loadingView.showEmpty();
                            addButton.setVisibility(View.GONE);
                        }

                        return false;
                    }
                });
    }

    @Override
    protected void initData() {
        // The list must exist before `initView` hands it to the adapter. The two extras are read
        // again here with the same keys as `readIntentExtras`.
        addressList = new ArrayList<ShowDeliveryAddressInfo>();
        selectedAddressId = getIntent().getStringExtra("addressId");
        manageMode = getIntent().getBooleanExtra("show_delivery_is_manage_flag", false);
    }

    @Override
    protected void initView() {
        loadingView = new NetLoadingView(this, R.id.listView);

        titleBar = findViewById(R.id.header);
        backButton = (ImageButton) titleBar.findViewById(R.id.backButton);
        titleText = (TextView) titleBar.findViewById(R.id.title);
        titleText.setText(R.string.my_delivery_address_delivery_mode);

        selectCheckBox = (CheckBox) findViewById(R.id.show_my_delivery_address_bt_info);

        // In manage mode the checkbox cannot be clicked and the adapter starts in manage mode.
        // Otherwise the checkbox is labelled to switch into managing. Both adapters share
        // `addressList` and the current selected id.
        if (manageMode) {
            titleText.setText(R.string.my_delivery_address_title);
            selectCheckBox.setClickable(false);

            adapter = new ShowDeliveryAddressAdapter(this, addressList, true);
            adapter.setAddressId(selectedAddressId);
        } else {
            selectCheckBox.setText(getString(R.string.my_delivery_address_manage));
            titleText.setText(R.string.my_delivery_address_delivery_mode);
            adapter = new ShowDeliveryAddressAdapter(this, addressList, false);
            adapter.setAddressId(selectedAddressId);
        }

    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        // Each toggle reports event "4024" via `TCAgent`, then swaps the checkbox label and
        // switches the adapter between manage and select mode.
        selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            	
            	TCAgent.onEvent(ShowDeliveryAddressActivity.this, "4024");

                if (isChecked) {
                    selectCheckBox.setText(getString(R.string.show_common_select_mode_select));
                    adapter.setManageMode(true);
                } else {
                    selectCheckBox.setText(getString(R.string.my_delivery_address_manage));
                    adapter.setManageMode(false);
                }
            }
        });

        // Tapping the loading or error view retries the fetch.
        loadingView.setClickListener(new NetLoadingView.OnNetLoadingViewClickListener() {
            @Override
            public void onClick(View v) {
                requestAddressList();
            }
        });
    }

    @Override
    protected void refreshView() {
        // The adapter is bound before the fetch, so the refilled list shows up as soon as it is
        // notified.
        listView.setAdapter(adapter);

        refreshList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 5001 is the add-address screen started in `onClick`. Only result 3002 with data
        // counts: the returned id becomes the selection, the adapter and checkbox go back to the
        // starting mode, and the list is fetched again. `setChecked` fires the change listener
        // only when the state actually changes.
        if (requestCode == 5001){
            if (resultCode == 3002) {
                if (data != null) {
                    selectedAddressId = data.getStringExtra("addressId");
                    adapter.setAddressId(selectedAddressId);
                    adapter.setManageMode(manageMode);
                    selectCheckBox.setChecked(manageMode);

                    refreshList();
                }
            }
        } else if(requestCode == 5002){
            // Result 5003 for request 5002 resets the mode and fetches again without changing the
            // selection.
            if(resultCode == 5003){
                adapter.setManageMode(manageMode);
                selectCheckBox.setChecked(manageMode);
                refreshList();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backButton: {
                returnResult();
                break;
            }
            case R.id.show_my_delivery_address_bt_add: {
            	// Reports event "4026" via `TCAgent` before opening the add-address screen.
            	TCAgent.onEvent(this, "4026");
                Intent intent = new Intent(this, ShowAddNewDeliveryAddressActivity.class);
                startActivityForResult(intent, 5001);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_activity_my_delivery_address);
        readIntentExtras();
        // Stops here if `readIntentExtras` finished the activity, so `init()` never runs.
        if (isFinishing()) return;
        listView = (ListView)findViewById(R.id.show_my_delivery_address_listview);
        addButton = (Button)findViewById(R.id.show_my_delivery_address_bt_add);
        init();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through `returnResult`, and returning true consumes it, so the default
        // handling cannot finish the screen without the result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
