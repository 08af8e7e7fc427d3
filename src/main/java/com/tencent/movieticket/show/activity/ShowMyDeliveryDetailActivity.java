/*
 * Lets the user edit, delete or make default one saved delivery address, handed in as a serialized
 * extra under "show_my_delivery_detail_extra". The overridden initView binds the views, reads that
 * address into addressInfo, and loads a province/city/district tree from the bundled asset
 * address_tiny.json into three parallel lists that feed an OptionsPopupWindow. refreshView then
 * copies addressInfo into the form, so it relies on initView having run first. A choice in the
 * popup fills the selected* fields and the region text, and updateAddress sends either those
 * picked ids or the ids stored on the address. Each successful update, delete or set-default call
 * sets result code 5003 and finishes the activity.
 */
package com.tencent.movieticket.show.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.AddressItem;
import com.tencent.movieticket.show.model.ShowDeliveryAddressInfo;
import com.tencent.movieticket.show.net.ShowDeleteDeliveryAddressRequest;
import com.tencent.movieticket.show.net.ShowDeliverySetDefaultRequest;
import com.tencent.movieticket.show.net.ShowDeliverySetDefaultResponse;
import com.tencent.movieticket.show.net.ShowUpdateDeliveryAddressRequest;
import com.tencent.movieticket.show.view.OptionsPopupWindow;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.pribero.super8.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ShowMyDeliveryDetailActivity extends ShowBaseActivity {


    EditText nameEdit;

    EditText phoneEdit;

    EditText postCodeEdit;

    EditText regionEdit;

    EditText detailAddressEdit;

    TextView nameLabel;

    TextView phoneLabel;

    TextView postCodeLabel;

    TextView regionLabel;

    TextView detailLabel;

    private Button submitButton;

    Button deleteButton;

    Button setDefaultButton;

    View titleBar;

    ImageButton backButton;

    TextView titleView;

    /**
     * Address being edited. It stays null when the extra is absent, and then refreshView leaves
     * the form blank and none of the three server actions sends anything.
     */
    ShowDeliveryAddressInfo addressInfo;


    LinearLayout regionLayout;

    private NetLoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_activity_my_delivery_detail);
        // readIntentExtra discards the value it reads and only finishes the activity if reading
        // the extra throws; the isFinishing check then keeps init from running on a closing
        // screen.
        readIntentExtra();
        if (isFinishing()) return;
        init();
    }

    private void readIntentExtra() {
        try {
            getIntent().getSerializableExtra("show_my_delivery_detail_extra");
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Created on the first delete tap and reused afterwards, so later taps show the same dialog
     * instance.
     */
    private TorvitorDialog deleteDialog;

    /**
     * Builds the confirmation dialog lazily. Its positive button runs deleteAddress and its
     * negative button only dismisses, so nothing is sent unless the user confirms.
     */
    private TorvitorDialog createDeleteDialog(Context context) {
        if (null == deleteDialog) {
            TorvitorDialog.Builder builder = new TorvitorDialog.Builder(context);
            builder.setMessage(R.string.dialog_tip_alert);
            builder.setPositiveButton(R.string.dialog_tip_confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteAddress();
                }
            });
            builder.setNegativeButton(R.string.dialog_tip_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            deleteDialog = builder.create();
        }
        return deleteDialog;
    }

    /**
     * Last choice made in the region picker. All three stay null until the user confirms a choice,
     * and updateAddress then keeps the ids already stored on the address.
     */
    private AddressItem selectedProvince;

    private AddressItem.City selectedCity;

    private AddressItem.City.District selectedDistrict;

    /**
     * Picker data kept as three parallel lists indexed by picker position: provinces.get(i),
     * citiesByProvince.get(i).get(j) and districtsByProvinceCity.get(i).get(j).get(k) describe the
     * same place, so their order must match.
     */
    private ArrayList<AddressItem> provinces = new ArrayList<AddressItem>();

    private ArrayList<ArrayList<AddressItem.City>> citiesByProvince = new ArrayList<ArrayList<AddressItem.City>>();

    private ArrayList<ArrayList<ArrayList<AddressItem.City.District>>> districtsByProvinceCity = new ArrayList<ArrayList<ArrayList<AddressItem.City.District>>>();

    /**
     * Scratch lists used while initAddressPicker builds the tree. Each loop pass assigns a fresh
     * list before filling it, so lists already stored in the parallel lists are not changed by the
     * next pass.
     */
    ArrayList<AddressItem.City> cities;

    ArrayList<ArrayList<AddressItem.City.District>> districtsByCity;

    ArrayList<AddressItem.City.District> districts;

    /**
     * These start empty so the joined region text stays well formed when a level has no entry.
     */
    private String provinceName = "";

    private String cityName = "";

    private String districtName = "";

    private OptionsPopupWindow optionsPicker;

    private Gson gson;

    /**
     * Reads the whole stream as UTF-8 and joins the lines with no separator, dropping line breaks.
     * On an IOException it returns whatever was read so far. It never returns null, only an empty
     * string at worst. Closing the reader in finally also closes the given stream.
     */
    private String readStream(InputStream is) {
        InputStreamReader isr;
        String result = "";
        String line = "";
        BufferedReader br = null;
        try {
            isr = new InputStreamReader(is, "UTF-8");
            br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                result += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Parses the asset into AddressItem objects and copies them into the three parallel lists,
     * then hands the lists to the picker and installs the selection listener. If opening the asset
     * throws IOException or the JSON is malformed, the error is logged and the picker gets no data
     * and no listener.
     */
    private void initAddressPicker() {
        optionsPicker = new OptionsPopupWindow(this);
        gson = new Gson();
        try {
            InputStream is = this.getAssets().open("address_tiny.json");
            String result = readStream(is);

            if (null != result) {
                Type type = new TypeToken<List<AddressItem>>() {
                }.getType();

                List<AddressItem> maps = gson.fromJson(result, type);

                for (AddressItem province : maps) {
                    provinces.add(province);

                    cities = new ArrayList<AddressItem.City>();
                    districtsByCity = new ArrayList<ArrayList<AddressItem.City.District>>();
                    // Each province is expected to carry a city list; only a city's district list
                    // is checked for null.
                    for (AddressItem.City cityEntity : province.city) {
                        cities.add(cityEntity);
                        districts = new ArrayList<AddressItem.City.District>();
                        // A city without districts still gets an empty list, so index j in
                        // districtsByCity keeps pointing at the same city as index j in cities.
                        if (cityEntity.district != null) {
                            for (AddressItem.City.District districtEntity : cityEntity.district) {
                                districts.add(districtEntity);
                            }
                        }

                        districtsByCity.add(districts);
                    }
                    // Added once per province, which keeps index i aligned with provinces.
                    citiesByProvince.add(cities);
                    districtsByProvinceCity.add(districtsByCity);

                }
                optionsPicker.setData(provinces, citiesByProvince, districtsByProvinceCity, true);
                optionsPicker.setOnOptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {

                        if (provinces != null && provinces.size() > 0) {
                            selectedProvince = provinces.get(options1);
                            provinceName = selectedProvince.getName();
                        }
                        // City and district are reset before each lookup, so a choice from an
                        // earlier province does not remain when the new one lacks that level.
                        selectedCity = null;
                        cityName = "";
                        if (citiesByProvince != null && citiesByProvince.size() > 0) {
                            if (citiesByProvince.get(options1) != null) {
                                if (citiesByProvince.get(options1).size() > 0) {
                                    selectedCity = citiesByProvince.get(options1).get(option2);
                                    cityName = selectedCity.getName();

                                }
                            }
                        }
                        selectedDistrict = null;
                        districtName = "";
                        if (districtsByProvinceCity != null && districtsByProvinceCity.size() > 0) {
                            if (districtsByProvinceCity.get(options1) != null) {
                                if (districtsByProvinceCity.get(options1).size() > 0) {
                                    if (districtsByProvinceCity.get(options1).get(option2) != null) {
                                        if (districtsByProvinceCity.get(options1).get(option2).size() > 0) {
                                            selectedDistrict = districtsByProvinceCity.get(options1).get(option2).get(options3);
                                            districtName = selectedDistrict.getName();
                                        }
                                    }
                                }
                            }
                        }
                        // Empty levels leave spaces that trim removes at the ends. For example,
                        // province P and city C with no district give "P" + " " + "C" + " " + "" =
                        // "P C ", which is trimmed to "P C".
                        String region = provinceName + " " + cityName + " " + districtName;
                        regionEdit.setText(region.trim());
                    }
                });
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (JsonSyntaxException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard using the window token of whichever view currently has focus, so a
     * focused view must exist when this runs.
     */
    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    /**
     * Binds the form views, title bar and loading view, and registers this activity as the click
     * listener for back, submit, delete and set-default. It then reads the edited address from the
     * intent before setting focus and loading the region picker.
     */
    @Override
    protected void initView() {
        nameEdit = (EditText) findViewById(R.id.add_new_address_name_edit);
        phoneEdit = (EditText) findViewById(R.id.add_new_address_phone_edit);
        postCodeEdit = (EditText) findViewById(R.id.add_new_address_postcode_edit);
        regionEdit = (EditText) findViewById(R.id.add_new_address_region_edit);
        detailAddressEdit = (EditText) findViewById(R.id.add_new_address_detail_edit);

        nameLabel = (TextView) findViewById(R.id.add_new_address_name_label);
        phoneLabel = (TextView) findViewById(R.id.add_new_address_phone_label);
        postCodeLabel = (TextView) findViewById(R.id.add_new_address_postcode_label);
        regionLabel = (TextView) findViewById(R.id.add_new_address_region_label);
        detailLabel = (TextView) findViewById(R.id.add_new_address_detail_label);
        deleteButton = (Button) findViewById(R.id.show_my_delivery_detail_delete_button);
        setDefaultButton = (Button) findViewById(R.id.show_my_delivery_detail_default_button);
        regionLayout = (LinearLayout) findViewById(R.id.add_new_address_region_layout);

        loadingView = new NetLoadingView(this, R.id.show_my_delivery_detail_activity_loading_view);

        titleBar = findViewById(R.id.title_bar);
        backButton = (ImageButton) titleBar.findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getString(R.string.my_delivery_address_manage_title));
        submitButton = (Button) findViewById(R.id.add_new_address_submit_button);
        submitButton.setText(getString(R.string.submit_button_text));
        submitButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        setDefaultButton.setOnClickListener(this);

        addressInfo = (ShowDeliveryAddressInfo) getIntent().getSerializableExtra("show_my_delivery_detail_extra");
        // Focuses nameEdit, which gives hideKeyboard a focused view, and replaces the submit text
        // set just before.
        initInputFocus();
        hideKeyboard();
        // The picker must exist before any region tap reaches onClick, which calls
        // optionsPicker.showAtLocation without a null check.
        initAddressPicker();


    }

    /**
     * The region field and its surrounding layout both open the picker through onClick. The
     * loading view's empty state appears after a failed update, and tapping it calls updateAddress
     * again with whatever the form holds at that moment.
     */
    @Override
    protected void initListener() {
        regionEdit.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        loadingView.setEmptyClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                updateAddress();

            }
        });
    }

    /**
     * Fills the form only when the extra exists and was read into addressInfo.
     */
    @Override
    protected void refreshView() {
        if (getIntent().hasExtra("show_my_delivery_detail_extra")) {
            if (addressInfo != null) {
                nameEdit.setText(addressInfo.receiveDeliveryPerson);
                phoneEdit.setText(addressInfo.receiveDeliveryMobile);
                postCodeEdit.setText(String.valueOf(addressInfo.postCode));

                // detailAddress holds the region followed by the street part in deliveryAddress,
                // so the region is the prefix left after cutting deliveryAddress's length from the
                // end. For example, "A B C Road 1" (12 chars) with "Road 1" (6) gives substring(0,
                // 6) = "A B C ". This needs detailAddress to be at least as long as
                // deliveryAddress, or substring throws.
                int inputLength = addressInfo.deliveryAddress.length();
                int totalLength = addressInfo.detailAddress.length();

                regionEdit.setText(addressInfo.detailAddress.substring(0, totalLength - inputLength));

                detailAddressEdit.setText(addressInfo.deliveryAddress);

                // An isDefault of "1" marks the current default address, so the set-default button
                // is hidden; any other value, or null, shows it.
                if (addressInfo.isDefault != null && addressInfo.isDefault.equals("1")) {
                    setDefaultButton.setVisibility(View.GONE);
                } else {
                    setDefaultButton.setVisibility(View.VISIBLE);
                    setDefaultButton.setText(getString(R.string.show_all_set_as_default));
                }
            }
        }

    }

    /**
     * Sends the set-default request for addressInfo.id. onClick disables the button before calling
     * this, and the callback re-enables it on any outcome so a failed request can be retried. Only
     * success shows a toast, sets 5003 and closes the screen.
     */
    private void setAsDefaultAddress() {
        if (addressInfo != null) {
            ApiManager.getInstance().getAsync(new ShowDeliverySetDefaultRequest(getLoginId(), addressInfo.id),
                    new ApiManager.ApiListener<ShowDeliverySetDefaultRequest, ShowDeliverySetDefaultResponse>() {

                        @Override
                        public boolean onComplete(Object sender, ApiManager.ErrorStatus status,
                                                  ShowDeliverySetDefaultRequest request, ShowDeliverySetDefaultResponse response) {
                            setDefaultButton.setClickable(true);
                            if (status.isSucceed() && response != null && response.isSucceed()) {
                                ToastAlone.show(ShowMyDeliveryDetailActivity.this, getString(R.string.show_set_sccess));
                                setResult(5003);
                                finish();
                            }
                            return false;
                        }
                    });
        }
    }


    /**
     * Makes the name, phone, post code and detail fields focusable in touch mode and gives the
     * name field focus.
     */
    private void initInputFocus() {
        nameEdit.setFocusableInTouchMode(true);
        nameEdit.requestFocus();
        phoneEdit.setFocusableInTouchMode(true);
        postCodeEdit.setFocusableInTouchMode(true);
        detailAddressEdit.setFocusableInTouchMode(true);
        submitButton.setText(getString(R.string.show_my_delivery_detail_activity_submit_button_text));
    }


    private void submitAddress() {
        updateAddress();
    }

    /**
     * Validates the phone and sends the update built from the current form text. Only the length
     * is checked, at exactly 11 characters, so a number of any other length only shows a toast and
     * nothing is sent. While the request runs the loading view is shown. On failure the empty view
     * replaces it, and tapping that view retries through the listener set in initListener.
     */
    private void updateAddress() {


        if (addressInfo != null) {
            if (phoneEdit.getText().toString().length() != 11) {
                Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
            } else {
                ShowUpdateDeliveryAddressRequest request = new ShowUpdateDeliveryAddressRequest(getLoginId(),
                        phoneEdit.getText().toString(), nameEdit.getText().toString(), detailAddressEdit.getText().toString(),
                        postCodeEdit.getText().toString());
                request.setAddressId(addressInfo.id);
                // Newly picked ids are sent when a province and city were picked ("-1": no
                // district). Otherwise the ids already stored on the address are kept.
                if (selectedProvince != null && selectedCity != null) {
                    request.setProvinceId(selectedProvince.province_id).setCityId(selectedCity.city_id)
                            .setDistrictId(selectedDistrict != null ? selectedDistrict.district_id : "-1");
                } else {
                    request.setProvinceId(addressInfo.provinceId).setCityId(addressInfo.cityId)
                            .setDistrictId(addressInfo.districtId);
                }
                loadingView.showLoading();
                ApiManager.getInstance().getAsync(request,
                        new ApiManager.ApiListener<ShowUpdateDeliveryAddressRequest, BaseHttpResponse>() {

                            @Override
                            public boolean onComplete(Object sender, ApiManager.ErrorStatus status,
                                                      ShowUpdateDeliveryAddressRequest request, BaseHttpResponse response) {
                                loadingView.hideAll();
                                if (status.isSucceed() && response != null && response.isSucceed()) {

                                    ToastAlone.show(ShowMyDeliveryDetailActivity.this, getString(R.string.show_update_sccess));
                                    setResult(5003);
                                    finish();

                                } else {
                                    loadingView.showEmpty();
                                }

                                return false;
                            }
                        });
            }
        }
    }

    /**
     * Sends the delete request for addressInfo.id without showing the loading view. A failure is
     * silent and leaves the screen open.
     */
    private void deleteAddress() {
        if (addressInfo != null) {
            ApiManager.getInstance().getAsync(new ShowDeleteDeliveryAddressRequest(getLoginId(), addressInfo.id),
                    new ApiManager.ApiListener<ShowDeleteDeliveryAddressRequest, BaseHttpResponse>() {

                        @Override
                        public boolean onComplete(Object sender, ApiManager.ErrorStatus status,
                                                  ShowDeleteDeliveryAddressRequest request, BaseHttpResponse response) {
                            if (status.isSucceed() && response != null && response.isSucceed()) {
                                ToastAlone.show(ShowMyDeliveryDetailActivity.this, getString(R.string.show_delete_success));
                                setResult(5003);
                                finish();
                            }
                            return false;
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Dispatches clicks for every view this activity registered. The two region cases behave the
     * same: the keyboard is hidden, regionEdit takes focus, and the picker opens at the bottom of
     * the window.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.add_new_address_region_layout: {
                hideKeyboard();
                regionEdit.requestFocus();
                optionsPicker.showAtLocation(regionEdit, Gravity.BOTTOM, 0, 0);

            }
            break;
            case R.id.add_new_address_region_edit: {
                hideKeyboard();
                regionEdit.requestFocus();
                optionsPicker.showAtLocation(regionEdit, Gravity.BOTTOM, 0, 0);

            }
            break;
            case R.id.back_button: {
                finish();
            }
            break;
            case R.id.add_new_address_submit_button: {
                submitAddress();
            }
            break;
            case R.id.show_my_delivery_detail_delete_button: {
                createDeleteDialog(this).show();
            }
            break;
            case R.id.show_my_delivery_detail_default_button: {
                // Disabled here so repeated taps cannot send several requests; the request
                // callback turns it back on.
                setDefaultButton.setClickable(false);
                setAsDefaultAddress();

            }
            break;
        }
    }

}
