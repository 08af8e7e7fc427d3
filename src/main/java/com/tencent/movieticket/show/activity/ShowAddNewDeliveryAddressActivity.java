/*
 * Provides the screen for entering a new delivery address. It has five text fields, and the region
 * is picked from a three-level province, city and district popup built from a bundled JSON asset.
 * A shared TextWatcher swaps the submit button's click listener among a missing-info toast, an
 * invalid-mobile toast and the real submit, depending on the fields' contents. Submitting sends an
 * asynchronous request carrying the selected region ids, with "-1" for any level not chosen. On
 * success it returns the entered data in an Intent with result code 3002 and finishes. The views
 * are bound in onCreate before init(), and the setup overrides dereference those fields.
 */
package com.tencent.movieticket.show.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.show.model.AddressItem;
import com.tencent.movieticket.show.net.ShowAddDelievryAddressRequest;
import com.tencent.movieticket.show.net.ShowAddDeliveryAddressResponse;
import com.tencent.movieticket.show.view.OptionsPopupWindow;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.pribero.super8.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ShowAddNewDeliveryAddressActivity extends ShowBaseActivity {
    ImageButton backButton;
    TextView titleView;

    EditText personNameEdit;
    EditText mobileEdit;
    EditText addressEdit;
    EditText regionEdit;
    EditText detailAddressEdit;
    Button submitButton;
    /**
     * Lists every field that must be non-empty, including regionEdit, which is filled only by the
     * picker. The watcher and submitAddress both iterate it, so it must be built before any text
     * change fires.
     */
    private List<EditText> requiredEdits;

    private OptionsPopupWindow optionsPopup;
    /**
     * These three lists are index-aligned for the picker. Province p is provinces.get(p), its
     * cities are cities.get(p), and district c of that province's city list is
     * districts.get(p).get(c).
     */
    private ArrayList<AddressItem> provinces = new ArrayList<AddressItem>();
    private ArrayList<ArrayList<AddressItem.City>> cities = new ArrayList<ArrayList<AddressItem.City>>();
    private ArrayList<ArrayList<ArrayList<AddressItem.City.District>>> districts = new ArrayList<ArrayList<ArrayList<AddressItem.City.District>>>();
    private Gson gson;

    /**
     * These stay null until the user confirms a picker selection. submitAddress sends "-1" for any
     * that are still null.
     */
    private AddressItem selectedProvince;
    private AddressItem.City selectedCity;
    private AddressItem.City.District selectedDistrict;

    /**
     * The caller receives result code 3002 with the address extras only after a successful save. A
     * back press finishes without setting a result.
     */
    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, ShowAddNewDeliveryAddressActivity.class);
        AnimaUtils.startActivityForResultWithAnim(context, intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_add_new_delivery_address);
        backButton = (ImageButton) findViewById(R.id.actionbar_back);
        titleView = (TextView) findViewById(R.id.title);
        personNameEdit = (EditText) findViewById(R.id.person_name);
        mobileEdit = (EditText) findViewById(R.id.mobile);
        addressEdit = (EditText) findViewById(R.id.address);
        regionEdit = (EditText) findViewById(R.id.region);
        detailAddressEdit = (EditText) findViewById(R.id.detailed_address);
        submitButton = (Button) findViewById(R.id.submit);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // An anonymous ArrayList subclass fills itself in an instance initializer. It captures the
        // EditText fields as they are now, so they must already be bound, or nulls would be
        // stored.
        requiredEdits = new ArrayList<EditText>() {
            {
                add(personNameEdit);
                add(mobileEdit);
                add(addressEdit);
                add(regionEdit);
                add(detailAddressEdit);
            }
        };
    }

    @Override
    protected void initView() {
        titleView.setText(R.string.title_show_add_new_delivery_address);
        // Creates optionsPopup. The region click handler calls optionsPopup.showAtLocation, so
        // this has to run before the user can tap the region field.
        loadAddressData();
        personNameEdit.requestFocus();
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        // Instead of one handler that validates on each tap, three prebuilt listeners exist and
        // the watcher assigns whichever one matches the current field state.
        final View.OnClickListener submitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                submitAddress();
            }
        };
        final View.OnClickListener warnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                showNoInfoTip();
            }
        };
        final View.OnClickListener invalidMobileWarnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                showInvalidPhoneTip();
            }
        };
        // Switches the submit button's action depending on whether all fields are filled and the mobile number has 11 digits
        TextWatcher matchContentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the edited field `s` is checked first. If it is empty, the warning listener
                // is set at once, and the other fields are scanned only when it is non-empty.
                if (!TextUtils.isEmpty(s)) {
                   for (EditText item : requiredEdits) {
                       if (TextUtils.isEmpty(item.getText())) {
                           submitButton.setOnClickListener(warnListener);
                           return;
                       }
                   }
                    // Only the length is checked, so any 11 characters pass. For example, all
                    // fields filled with a 10-character mobile leaves the invalid-mobile listener
                    // attached and submit unreachable.
                    if (mobileEdit.getText().toString().length() != 11) {
                        submitButton.setOnClickListener(invalidMobileWarnListener);
                        return;
                    }
                    submitButton.setOnClickListener(submitListener);
                } else {
                    submitButton.setOnClickListener(warnListener);
                }
            }
        };
        personNameEdit.addTextChangedListener(matchContentWatcher);
        mobileEdit.addTextChangedListener(matchContentWatcher);
        addressEdit.addTextChangedListener(matchContentWatcher);
        regionEdit.addTextChangedListener(matchContentWatcher);
        detailAddressEdit.addTextChangedListener(matchContentWatcher);
        regionEdit.setOnClickListener(this);
        // Starts in the warning state because all fields are empty when the screen opens and no
        // text change has fired yet.
        submitButton.setOnClickListener(warnListener);
    }

    private void submitAddress() {
        // Repeats the emptiness check at submit time and shows a toast instead of sending when any
        // required field is blank.
        for (EditText editItem : requiredEdits) {
            if (TextUtils.isEmpty(editItem.getText())) {
                ToastAlone.show(getApplicationContext(), "请输入完整的信息！");
                return;
            }
        }
        ShowAddDelievryAddressRequest request =
                new ShowAddDelievryAddressRequest(getLoginId(), mobileEdit.getText().toString(),
                        personNameEdit.getText().toString(),
                        detailAddressEdit.getText().toString(),
                        addressEdit.getText().toString());

        // "-1" stands in for a region level the picker left unset, for example a province whose
        // city list is empty.
        request.setProvinceId(selectedProvince != null ? selectedProvince.province_id : "-1")
                .setCityId(selectedCity != null ? selectedCity.city_id : "-1")
                .setDistrictId(selectedDistrict !=null ? selectedDistrict.district_id : "-1");


        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<ShowAddDelievryAddressRequest, ShowAddDeliveryAddressResponse>() {
            @Override
            public boolean onComplete(Object userData, ApiManager.ErrorStatus errorStatus,
                                      ShowAddDelievryAddressRequest addDelievryAddressRequest,
                                      ShowAddDeliveryAddressResponse addDeliveryAddressResponse) {
                // On failure or a null response nothing happens: no toast is shown, the screen
                // stays open and no result is set.
                if (errorStatus.isSucceed() && addDeliveryAddressResponse != null) {
                    ToastAlone.show(ShowAddNewDeliveryAddressActivity.this, getString(R.string.tip_show_add_address_succeed));
                    Intent intent = new Intent();
                    intent.putExtra("deliveryAddress", addDelievryAddressRequest.getDeliveryAddress());
                    intent.putExtra("receiveDeliveryPerson", addDelievryAddressRequest.getReceiveDeliveryPerson());
                    intent.putExtra("receiveDeliveryMobile", addDelievryAddressRequest.getReceiveDeliveryMobile());
                    intent.putExtra("provinceId", addDelievryAddressRequest.getProvinceId());
                    // The new address id comes from the server response. Every other extra is
                    // copied back from the request that was sent.
                    intent.putExtra("addressId", addDeliveryAddressResponse.data.id);
                    intent.putExtra("cityId", addDelievryAddressRequest.getCityId());
                    intent.putExtra("districtId", addDelievryAddressRequest.getDistrictId());
                    // The names are joined with no separators before the typed address. Province
                    // "A", city "B", no district and address "X" give "ABX", unlike the
                    // space-separated text shown in regionEdit.
                    intent.putExtra("detailAddress", (selectedProvince == null ? "" : selectedProvince.getName())
                            + (selectedCity == null ? "" : selectedCity.getName())
                            + (selectedDistrict == null ? "" : selectedDistrict.getName())
                            + addDelievryAddressRequest.getDeliveryAddress());
                    // 3002 is the result code the caller of startForResult receives on success.
                    setResult(3002, intent);
                    ShowAddNewDeliveryAddressActivity.this.finish();
                }
                return false;
            }
        });
    }

    @Override
    protected void refreshView() {

    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.region:
                // The keyboard is hidden first so that it does not cover the popup, which is
                // anchored at the bottom of the window.
                hideKeyboard();
                regionEdit.requestFocus();
                optionsPopup.showAtLocation(regionEdit, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mobileEdit.getWindowToken(),0);
    }

    private void loadAddressData() {
        optionsPopup = new OptionsPopupWindow(this);
        gson = new Gson();
        try {
            // If opening, reading or parsing the asset throws, the exception is only logged. The
            // popup is then left without data or a selection listener.
            InputStream is = getAssets().open("address_tiny.json");
            String addressInfoString = readAssetText(is);
            if (addressInfoString == null) {
                return;
            }
            Type type = new TypeToken<List<AddressItem>>() {}.getType();
            List<AddressItem> cacheList = gson.fromJson(addressInfoString, type);
            // Cities and districts are appended in the same loop as their province, which keeps
            // the three lists index-aligned for the picker.
            for (AddressItem province : cacheList) {
                provinces.add(province);
                ArrayList<AddressItem.City> innerCities = new ArrayList<AddressItem.City>();
                ArrayList<ArrayList<AddressItem.City.District>> innerDistricts = new ArrayList<ArrayList<AddressItem.City.District>>();
                for (AddressItem.City city : province.city) {
                    innerCities.add(city);
                    ArrayList<AddressItem.City.District> innerDistrict = new ArrayList<AddressItem.City.District>();
                    // A city with a null district array still gets an empty list, so
                    // districts.get(p).get(c) exists for every city.
                    if (city.district != null) {
                        for (AddressItem.City.District district : city.district) {
                            innerDistrict.add(district);
                        }
                    }

                    innerDistricts.add(innerDistrict);
                }
                cities.add(innerCities);
                districts.add(innerDistricts);
            }
            optionsPopup.setData(provinces, cities, districts, true);
            optionsPopup.setOnOptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                // The names live in the listener and persist across selections. The province name
                // is overwritten only when the provinces list is non-empty.
                public String provinceName="";
                public String cityName="";
                public String districtName="";

                @Override
                public void onOptionsSelect(int options1, int options2, int option3) {
                    String tx;
                    // Each level is updated only when its list at that index is non-empty.
                    // Otherwise the name and selected object for that level are cleared.
                    if (provinces != null && provinces.size() > 0) {
                        selectedProvince =  provinces.get(options1);
                        provinceName = selectedProvince.getName();
                    }

                    // Each level is read only when the list at that index is non-empty. A province
                    // with no cities clears selectedCity, and the district check below then clears
                    // the district as well.
                    if (cities != null && cities.size() > 0 && cities.get(options1) !=null && cities.get(options1).size() > 0) {
                        selectedCity = cities.get(options1).get(options2);
                        cityName = selectedCity.getName();
                    } else {
                        selectedCity = null;
                        cityName = "";
                    }

                    if (districts != null && districts.size() > 0 && districts.get(options1) !=null && districts.get(options1).size() > 0 && districts.get(options1).get(options2)!=null && districts.get(options1).get(options2).size() > 0) {
                        selectedDistrict = districts.get(options1).get(options2).get(option3);
                        districtName = selectedDistrict.getName();
                    } else {
                        selectedDistrict = null;
                        districtName = "";
                    }
                    // The names are joined with single spaces, so with no district the text
                    // becomes "P C " with a trailing space. Setting this text also fires the
                    // watcher, which refreshes the submit listener.
                    tx = provinceName + " "
                            + cityName + " "
                            + districtName;
                    regionEdit.setText(tx);
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Concatenates the lines with their line breaks dropped, which is harmless for JSON. After an
     * IOException it returns whatever was read so far, possibly "".
     */
    private String readAssetText(InputStream assetInputStream) {
        String res = "";
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(assetInputStream, "UTF-8");
            bufReader = new BufferedReader(inputReader);
            String line="";
            while((line = bufReader.readLine()) != null) {
                res += line;
            }
            bufReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufReader!= null)
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return res;
    }

    private void showNoInfoTip() {
        ToastAlone.show(this, getString(R.string.tip_show_submit_null_address));
    }

    private void showInvalidPhoneTip() {
        // The wording matches the length test in the watcher, which checks for exactly 11
        // characters.
        ToastAlone.show(this, "请输入11位手机号");
    }

}
