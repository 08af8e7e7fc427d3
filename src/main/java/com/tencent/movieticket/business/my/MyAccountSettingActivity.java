/*
 * Shows the signed-in user's account profile as a list of rows and lets the user edit it. onResume
 * reads the cached user from LoginManager and fills the rows through refreshUserInfo. Nickname,
 * signature, email, education, mobile, password, address and bind status open other activities.
 * Sex, marital status, career, city and birthday are edited in place with pickers: each accepted
 * edit sets clickedView, builds pendingRequest through buildUpdateRequest and sends it with
 * submitUserInfo, whose success copies the one changed field into the cache through saveUserInfo.
 * Avatar changes go from camera or gallery to a crop in onActivityResult, then to an upload, then
 * to a second update request that stores the returned photo.
 */
package com.tencent.movieticket.business.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.login.BindMoileActivity;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.tencent.movieticket.business.utils.BitmapUtil;
import com.tencent.movieticket.business.utils.DisplayUtils;
import com.tencent.movieticket.utils.ui.ImagePickUtil;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.business.view.ProgressiveDialog;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.MobileStatusRequest;
import com.tencent.movieticket.net.bean.MobileStatusResponse;
import com.tencent.movieticket.net.bean.UpLoadImageRequest;
import com.tencent.movieticket.net.bean.UpLoadImageResponse;
import com.tencent.movieticket.net.bean.UserInfoUpdateRequest;
import com.tencent.movieticket.net.bean.UserInfoUpdateResponse;
import com.tencent.movieticket.show.activity.ShowDeliveryAddressActivity;
import com.tencent.movieticket.show.model.AddressItem;
import com.tencent.movieticket.show.view.OptionsPopupWindow;
import com.tencent.movieticket.utils.ui.CircleBitmapDisplayer;
import com.tencent.movieticket.utils.DateFormatUtils;
import com.tencent.movieticket.view.wheelview.OptionsPickerView;
import com.tencent.movieticket.view.wheelview.TimePickerView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.cache.WYDiskCache;
import com.pribero.sdk.login.ILoginVerify;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.file.UploadFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for every row, and as an ILoginVerify receiver whose callback either
 * reloads the rows or closes the screen.
 */
public class MyAccountSettingActivity extends WYBaseTitleActivity implements View.OnClickListener, ILoginVerify {

    /**
     * Fixed file where the cropped avatar is written before upload. The upload request reads the
     * same path, so both steps depend on this one value. It is built once when the class loads,
     * from the disk cache directory.
     */
    private static final String photoPath = WYDiskCache.getCachePath() + "/photo.jpg";
    ImageView avatarView;
    private TextView platform12View, platform11View, platform10View;
    private View nicknameRow, signatureRow;
    private TextView nicknameLabel, nicknameText;
    private TextView signatureLabel, signatureText;
    View sexRow;
    TextView sexText;
    private TextView sexLabel;
    private View mobileRow;
    private TextView mobileLabel, mobileText;
    private View passwordRow;
    /**
     * Set by refreshUserInfo. onClick uses it to send a user without a number to the bind screen
     * and a user with one to the reset screen.
     */
    private boolean mobileEmpty;
    private TextView passwordLabel, passwordText;
    private TextView cityLabel, addressLabel, birthdayLabel;
    private TextView addressText;
    TextView cityText, birthdayText;
    private View cityRow, addressRow, birthdayRow;
    private View emailRow;
    private TextView emailLabel, emailText;
    View maritalRow;
    TextView maritalText;
    private TextView maritalLabel;
    View careerRow;
    TextView careerText;
    private TextView careerLabel;
    private View educationRow;
    private TextView educationLabel, educationText;
    /**
     * One options picker is shared by the sex, marital and career rows. onClick loads the matching
     * list into it each time before showing it.
     */
    private OptionsPickerView optionsPicker;
    private ArrayList<String> sexOptions, maritalOptions, careerOptions, educationOptions;
    /**
     * Address popup with three linked wheels, fed from the parallel province, city and district
     * lists below.
     */
    private OptionsPopupWindow addressPopup;
    TimePickerView timePicker;
    private LinearLayout bindStatusLayout;
    ProgressiveDialog loadingDialog;
    /**
     * Request built by the last in-place edit. submitUserInfo sends whatever this holds, so it is
     * assigned right before each call.
     */
    UserInfoUpdateRequest pendingRequest;
    /**
     * Response data of the last successful image upload; only its photo value is passed on to
     * updatePhoto.
     */
    WYUserInfo uploadedUser;
    /**
     * Snapshot of the cached user taken by refreshUserInfo. The birthday picker restores the old
     * value from here, and the mobile row passes it to the bind screen.
     */
    WYUserInfo currentUser;
    int selectedIndex;//wheel select index cache
    /**
     * Besides marking the row, this picks which field saveUserInfo copies into the cache, and
     * which option list the picker listener reads from the row's tag.
     */
    View clickedView;// last clicked row
    /**
     * addressList, cityLists and districtLists are parallel. Entry i of cityLists holds the cities
     * of province i, and entry [i][j] of districtLists holds the districts of city j in that
     * province, matching the three wheel indices of the address popup.
     */
    ArrayList<AddressItem> addressList = new ArrayList<AddressItem>();
    ArrayList<ArrayList<AddressItem.City>> cityLists = new ArrayList<ArrayList<AddressItem.City>>();
    ArrayList<ArrayList<ArrayList<AddressItem.City.District>>> districtLists = new ArrayList<ArrayList<ArrayList<AddressItem.City.District>>>();
    /**
     * Working lists used while initAddressPicker builds one province. A new list is created per
     * province or per city before it is added, so finished entries do not share a list.
     */
    ArrayList<AddressItem.City> cityList;
    ArrayList<ArrayList<AddressItem.City.District>> districtList;
    ArrayList<AddressItem.City.District> districtTemp;

    /**
     * Turns one picker choice into a request that carries only the matching field, chosen by which
     * row text view is passed. Index-based fields are sent as 1-based codes: sex row 0 becomes
     * code 1, and career row 4 becomes code 5. City and birthday send selectedText and ignore the
     * index, which callers pass as -1. A text view that matches none of the rows returns a request
     * with no field set.
     */
    final UserInfoUpdateRequest buildUpdateRequest(TextView textView, int selectedIndex, String selectedText) {
        UserInfoUpdateRequest request = new UserInfoUpdateRequest();
        if (sexText == textView) {
            request.setSex(selectedIndex + 1);
        } else if (cityText == textView) {
            request.setCity(selectedText);
        } else if (birthdayText == textView) {
            request.setBirthday(selectedText);
        } else if (maritalText == textView) {
            request.setMaritalStat(selectedIndex + 1);
        } else if (careerText == textView) {
            request.setCarrer(selectedIndex + 1);
        }
        return request;
    }

    /**
     * Reads the whole stream as UTF-8 and joins the lines with no separator, so line breaks are
     * dropped; JSON parses the same without them. An empty stream or a read error returns the text
     * read so far, at worst an empty string, never null. Closing the reader in finally also closes
     * the wrapped stream.
     */
    private String readStream(InputStream inStream) {
        String result = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
            String line = "";
            while ((line = reader.readLine()) != null) {
                result += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Last names chosen in the address popup. They keep their values between selections, and the
     * popup listener joins them into the city text.
     */
    String    selectedProvinceName = "",
            selectedCityName = "",
            selectedDistrictName = "";

    AddressItem selectedAddress;
    AddressItem.City selectedCity;
    AddressItem.City.District selectedDistrict;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyAccountSettingActivity.class);
        AnimaUtils.startActivityWithAnim(activity, intent);
    }

    /**
     * Maps the 1-based education code from the user record to its label, with 1 to 4 each giving a
     * label. Any other code, including 0, leaves the text empty but still in the value color.
     */
    private void setEducationText(TextView textView, int selectedIndex) {
        String educationStr = "";
        if (1 == selectedIndex) {
            educationStr = getResources().getString(R.string.education_highschool_below);
        } else if (2 == selectedIndex) {
            educationStr = getResources().getString(R.string.education_college);
        } else if (3 == selectedIndex) {
            educationStr = getResources().getString(R.string.education_bachelor);
        } else if (4 == selectedIndex) {
            educationStr = getResources().getString(R.string.education_master);
        }
        textView.setText(educationStr);
        textView.setTextColor(getResources().getColor(R.color.value_color));
    }

    /**
     * Shows a prompt in the placeholder color and removes any compound drawable, such as a marital
     * icon left from an earlier value. The padding is still set to 5dp, the same as setMaritalText
     * uses.
     */
    private void setPlaceholderText(TextView view, String text) {
        view.setText(text);
        view.setTextColor(getResources().getColor(R.color.placeholder_color));
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        view.setCompoundDrawablePadding(DisplayUtils.dpToPx(this, 5f));
    }

    /**
     * Merges one changed field from the server's response into the cached user, chosen by
     * clickedView, and leaves every other cached field as it was. For example, after a career pick
     * only the career code is copied. The cached user is then written back, so later
     * refreshUserInfo calls show the new value.
     */
    private void saveUserInfo(WYUserInfo newUser) {
        WYUserInfo oldUser = LoginManager.getInstance().getUserInfo();
        if (clickedView == sexRow) {
            oldUser.setSex(newUser.getSex());
        } else if (clickedView == maritalRow) {
            oldUser.setMaritalStat(newUser.getMaritalStat());
        } else if (clickedView == careerRow) {
            oldUser.setCarrer(newUser.getCarrer());
        } else if (clickedView == cityRow) {
            oldUser.setCity(newUser.getCity());
        } else if (clickedView == birthdayRow) {
            oldUser.setBirthday(newUser.getBirthday());
        }

        // update cache
        LoginManager.getInstance().setUserInfo(oldUser);
    }

    /**
     * Selects each platform view when the list contains its code and deselects it otherwise. A
     * null list deselects all three.
     */
    private void updatePlatformIcons(List<String> platforms) {
        if (null != platforms && platforms.contains("11")) {
            platform11View.setSelected(true);
        } else {
            platform11View.setSelected(false);
        }

        if (null != platforms && platforms.contains("12")) {
            platform12View.setSelected(true);
        } else {
            platform12View.setSelected(false);
        }

        if (null != platforms && platforms.contains("10")) {
            platform10View.setSelected(true);
        } else {
            platform10View.setSelected(false);
        }
    }

    /**
     * Maps the 1-based career code to its label for codes 1 to 10; any other code gives an empty
     * text. buildUpdateRequest sends picker row n as code n+1, so row 0 pairs with code 1 here.
     */
    private void setCareerText(TextView textView, int selectedIndex) {
        String career = "";
        switch (selectedIndex) {
            case 1:
                career = getResources().getString(R.string.career_other);
                break;
            case 2:
                career = getResources().getString(R.string.career_law);
                break;
            case 3:
                career = getResources().getString(R.string.career_auto);
                break;
            case 4:
                career = getResources().getString(R.string.career_elec_it);
                break;
            case 5:
                career = getResources().getString(R.string.career_retail);
                break;
            case 6:
                career = getResources().getString(R.string.career_student);
                break;
            case 7:
                career = getResources().getString(R.string.career_industry);
                break;
            case 8:
                career = getResources().getString(R.string.career_medical);
                break;
            case 9:
                career = getResources().getString(R.string.career_reality);
                break;
            case 10:
                career = getResources().getString(R.string.career_media);
                break;
        }
        textView.setText(career);
        textView.setTextColor(getResources().getColor(R.color.value_color));
    }

    /**
     * Second step of an avatar change: sends the uploaded photo key as a user update. An empty key
     * means the upload returned no photo, so the loading dialog is hidden and nothing is sent.
     * Once a response arrives, the dialog is hidden whether or not the update succeeded.
     */
    private void updatePhoto(String uploadedPhotoKey) {

        if (TextUtils.isEmpty(uploadedPhotoKey)) {
            loadingDialog.hide();
            return;
        }

        UserInfoUpdateRequest request = new UserInfoUpdateRequest();
        request.setPhoto(uploadedPhotoKey);
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<UserInfoUpdateRequest, UserInfoUpdateResponse>() {

            public boolean onComplete(Object tag, ApiManager.ErrorStatus status, UserInfoUpdateRequest request, UserInfoUpdateResponse response) {
                if (status.isSucceed()) {
                    if (response.isSucceed()) {
                        WYUserInfo resultUserInfo = response.data;
                        if (resultUserInfo != null) {
                            //refresh cache as well
                            WYUserInfo oldUserInfo = LoginManager.getInstance().getUserInfo();
                            // Only the photo is copied into the cached user, and the avatar is
                            // reloaded from the returned value with a circular displayer.
                            oldUserInfo.setPhoto(resultUserInfo.getPhoto());
                            LoginManager.getInstance().setUserInfo(oldUserInfo);
                            ImageLoader.getInstance().displayImage(oldUserInfo.getPhoto(), avatarView, new DisplayImageOptions.Builder().displayer(new CircleBitmapDisplayer()).build());
                        }
                    } else if (response.isTokenInvalid()) {
                        // An invalid token closes the screen instead of showing a result.
                        finish();
                    }
                }
                loadingDialog.hide();
                return false;
            }
        });
    }

    /**
     * Maps the 1-based marital code to its label and right-hand icon for codes 1 to 4. Any other
     * code leaves an empty text and a null drawable, which clears any icon already on the view.
     */
    final void setMaritalText(TextView textView, int selectedIndex) {
        String marital = "";
        Drawable drawable = null;
        if (1 == selectedIndex) {
            marital = getResources().getString(R.string.maried_maiden);
            drawable = getResources().getDrawable(R.drawable.ic_marital_maiden);
        } else if (2 == selectedIndex) {
            marital = getResources().getString(R.string.maried_remarried);
            drawable = getResources().getDrawable(R.drawable.ic_marital_remarried);
        } else if (3 == selectedIndex) {
            marital = getResources().getString(R.string.maried_married);
            drawable = getResources().getDrawable(R.drawable.ic_marital_had);
        } else if (4 == selectedIndex) {
            marital = getResources().getString(R.string.maried_divorce);
            drawable = getResources().getDrawable(R.drawable.ic_marital_divorce);
        }
        textView.setText(marital);
        textView.setTextColor(getResources().getColor(R.color.value_color));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        textView.setCompoundDrawablePadding(DisplayUtils.dpToPx(this, 5f));
    }

    /**
     * Uploads the saved photo and then updates the user's photo with the uploaded one.
     */
    private void showRightButtonIfHidden() {
        // The dialog shown here is hidden by updatePhoto on the success path, or dismissed below
        // on failure.
        loadingDialog.show();
        ApiManager.getInstance().getAsync(new UpLoadImageRequest(new UploadFile(photoPath)),
                new ApiManager.ApiListener<UpLoadImageRequest, UpLoadImageResponse>() {


                    @Override
                    public boolean onComplete(Object tag, ApiManager.ErrorStatus status, UpLoadImageRequest request, UpLoadImageResponse respone) {
                        // A null response counts as a failure, so the dialog is dismissed and a
                        // toast is shown. On success the upload result's photo goes to
                        // updatePhoto, or null when data is missing, and updatePhoto sends it as a
                        // second request.
                        if (null != respone && respone.isSucceed()) {
                            uploadedUser = respone.data;
                            updatePhoto(uploadedUser != null ? uploadedUser.getPhoto() : null);
                        } else {
                            loadingDialog.dismiss();
                            ToastAlone.show(MyAccountSettingActivity.this, R.string.upload_failed, Toast.LENGTH_SHORT);
                        }

                        return true;
                    }

                });


    }


    /**
     * Each row is an included layout with the same two child ids, so every label and value is
     * looked up inside its own row view. This runs before anything else touches the rows, the
     * platform views or loadingDialog.
     */
    private void initViews() {
        nicknameRow = findViewById(R.id.nickname_row);
        nicknameLabel = (TextView) nicknameRow.findViewById(R.id.item_label_text);
        nicknameText = (TextView) nicknameRow.findViewById(R.id.item_content_text);

        signatureRow = findViewById(R.id.signature_row);
        signatureLabel = (TextView) signatureRow.findViewById(R.id.item_label_text);
        signatureText = (TextView) signatureRow.findViewById(R.id.item_content_text);

        sexRow = findViewById(R.id.sex_row);
        sexLabel = (TextView) sexRow.findViewById(R.id.item_label_text);
        sexText = (TextView) sexRow.findViewById(R.id.item_content_text);

        mobileRow = findViewById(R.id.mobile_row);
        mobileLabel = (TextView) mobileRow.findViewById(R.id.item_label_text);
        mobileText = (TextView) mobileRow.findViewById(R.id.item_content_text);

        passwordRow = findViewById(R.id.password_row);
        passwordLabel = (TextView) passwordRow.findViewById(R.id.item_label_text);
        passwordText = (TextView) passwordRow.findViewById(R.id.item_content_text);

        cityRow = findViewById(R.id.city_row);
        cityLabel = (TextView) cityRow.findViewById(R.id.item_label_text);
        cityText = (TextView) cityRow.findViewById(R.id.item_content_text);

        addressRow = findViewById(R.id.addr_row);
        addressLabel = (TextView) addressRow.findViewById(R.id.item_label_text);
        addressText = (TextView) addressRow.findViewById(R.id.item_content_text);

        birthdayRow = findViewById(R.id.birthday_row);
        birthdayLabel = (TextView) birthdayRow.findViewById(R.id.item_label_text);
        birthdayText = (TextView) birthdayRow.findViewById(R.id.item_content_text);

        emailRow = findViewById(R.id.email_row);
        emailLabel = (TextView) emailRow.findViewById(R.id.item_label_text);
        emailText = (TextView) emailRow.findViewById(R.id.item_content_text);

        maritalRow = findViewById(R.id.marital_row);
        maritalLabel = (TextView) maritalRow.findViewById(R.id.item_label_text);
        maritalText = (TextView) maritalRow.findViewById(R.id.item_content_text);

        careerRow = findViewById(R.id.career_row);
        careerLabel = (TextView) careerRow.findViewById(R.id.item_label_text);
        careerText = (TextView) careerRow.findViewById(R.id.item_content_text);

        educationRow = findViewById(R.id.education_row);
        educationLabel = (TextView) educationRow.findViewById(R.id.item_label_text);
        educationText = (TextView) educationRow.findViewById(R.id.item_content_text);

        avatarView = (ImageView) findViewById(R.id.avatar_view);
        bindStatusLayout = (LinearLayout) findViewById(R.id.layout_bind_status);
        platform11View = (TextView) findViewById(R.id.ic_platform_11);
        platform10View = (TextView) findViewById(R.id.ic_platform_10);
        platform12View = (TextView) findViewById(R.id.ic_platform_12);

        nicknameLabel.setText(getResources().getText(R.string.nickname));
        signatureLabel.setText(getResources().getText(R.string.signature));
        sexLabel.setText(getResources().getText(R.string.sex));
        mobileLabel.setText(getResources().getText(R.string.mobile));
        passwordLabel.setText(getResources().getText(R.string.password));
        cityLabel.setText(getResources().getText(R.string.city_label));
        addressLabel.setText(getResources().getText(R.string.address));
        birthdayLabel.setText(getResources().getText(R.string.birthday));
        emailLabel.setText(getResources().getText(R.string.email));
        maritalLabel.setText(getResources().getText(R.string.marital_info));
        careerLabel.setText(getResources().getText(R.string.career));
        educationLabel.setText(getResources().getText(R.string.education));
        // Created here because checkMobileStatus, the avatar upload and updatePhoto all show or
        // hide this one dialog.
        loadingDialog = new ProgressiveDialog(this);
        setTitle(R.string.my_account);
    }


    /**
     * Builds the time picker, the address popup and the four option lists from string arrays. The
     * listener set below tells the three option rows apart by clickedView.
     */
    private void initPickers() {
        optionsPicker = new OptionsPickerView<String>(this);

        initTimePicker();

        initAddressPicker();

        sexOptions = new ArrayList<String>();
        sexOptions.addAll(Arrays.asList(getResources().getStringArray(R.array.gender_list)));

        maritalOptions = new ArrayList<String>();
        maritalOptions.addAll(Arrays.asList(getResources().getStringArray(R.array.marital_status_list)));

        careerOptions = new ArrayList<String>();
        careerOptions.addAll(Arrays.asList(getResources().getStringArray(R.array.career_list)));

        educationOptions = new ArrayList<String>();
        educationOptions.addAll(Arrays.asList(getResources().getStringArray(R.array.education_list)));

        optionsPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                selectedIndex = options1;
                // The row's tag holds the list that onClick loaded into the picker, so
                // listData.get(options1) is the label the user just saw.
                ArrayList<String> listData = (ArrayList<String>) clickedView.getTag();
                if (clickedView == sexRow) {
                    if (null != listData && listData.size() > 0) {
                        sexText.setText(listData.get(options1));
                        sexText.setTextColor(getResources().getColor(R.color.theme_color));
                        pendingRequest = buildUpdateRequest(sexText, options1, null);
                    }
                } else if (clickedView == maritalRow) {
                    // setMaritalText takes the 1-based code, so options1 is shifted here the same way
                    // buildUpdateRequest shifts it. Row 0 both shows and sends code 1.
                    setMaritalText(maritalText, options1 + 1);
                    pendingRequest = buildUpdateRequest(maritalText, options1, null);
                } else if (clickedView == careerRow) {
                    if (null != listData && listData.size() > 0) {
                        careerText.setText(listData.get(options1));
                        careerText.setTextColor(getResources().getColor(R.color.theme_color));
                        pendingRequest = buildUpdateRequest(careerText, options1, null);
                    }
                }
                submitUserInfo();
            }
        });
    }


    final void submitUserInfo() {
        // Sends pendingRequest. On success only the cached user is merged through saveUserInfo,
        // since the picker listener already put the new value on the row. A failed request shows a
        // toast and reloads the rows from the cached user.
        ApiManager.getInstance().getAsync(pendingRequest, new ApiManager.ApiListener<UserInfoUpdateRequest, UserInfoUpdateResponse>() {
            @Override
            public boolean onComplete(Object o, ApiManager.ErrorStatus errorStatus, UserInfoUpdateRequest userInfoUpdateRequest, UserInfoUpdateResponse userInfoUpdateResponse) {
                if (errorStatus.isSucceed() && userInfoUpdateResponse.isSucceed()) {
                    WYUserInfo resultUserInfo = userInfoUpdateResponse.data;
                    if (resultUserInfo != null) {
                        saveUserInfo(resultUserInfo);
                    }
                } else {
                    Toast.makeText(MyAccountSettingActivity.this, "修改信息失败", Toast.LENGTH_SHORT).show();
                    // Reloading from the cache overwrites the value the picker already put on the
                    // row, returning it to its last saved state.
                    refreshUserInfo();
                }
                return false;
            }
        });
    }

    /**
     * Birthday picker limited to the years from 100 before the current year up to the current
     * year; for example, in year Y it spans Y-100 to Y. Dates later in the current year can still
     * be picked, and the listener rejects them.
     */
    private void initTimePicker() {
        timePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        timePicker.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR));// 过去的年，当前年
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Date today = new Date();
                // A date after now is refused: the old birthday from currentUser is put back, the
                // wheel is moved to it, and no request is sent.
                if (date.after(today)) {
                    ToastAlone.show(MyAccountSettingActivity.this, R.string.timepicker_time_error, Toast.LENGTH_SHORT);
                    birthdayText.setText(currentUser.getBirthday());
                    timePicker.setTime(DateFormatUtils.parseIsoDate(birthdayText.getText().toString()));
                } else {
                    birthdayText.setText(DateFormatUtils.formatIsoDate(date));
                    birthdayText.setTextColor(getResources().getColor(R.color.value_color));
                    // The birthday goes out as ISO-formatted text. The index is not used for this
                    // row, so -1 is passed.
                    pendingRequest = buildUpdateRequest(birthdayText, -1, DateFormatUtils.formatIsoDate(date));
                    submitUserInfo();
                }
            }
        });
    }

    /**
     * Loads the bundled address_tiny.json asset into the three parallel lists and wires the
     * address popup. Any exception ends the load, leaving the lists filled up to that point.
     */
    private void initAddressPicker() {
        addressPopup = new OptionsPopupWindow<String>(this);
        Gson gson = new Gson();
        List<AddressItem> addressListTemp = null;
        try {
            InputStream input = getAssets().open("address_tiny.json");
            String addressJson = readStream(input);
            if (null != addressJson) {
                addressListTemp = gson.fromJson(addressJson, new TypeToken<List<AddressItem>>() {
                }.getType());
                // Each province is copied into addressList along with its city list and one
                // district list per city. A city with no district array gets an empty list, so
                // entry [i][j] exists for every city.
                for (AddressItem item : addressListTemp) {
                    addressList.add(item);
                    cityList = new ArrayList<AddressItem.City>();
                    districtList = new ArrayList<ArrayList<AddressItem.City.District>>();
                    for (AddressItem.City cityItem : item.city) {
                        cityList.add(cityItem);
                        districtTemp = new ArrayList<AddressItem.City.District>();
                        if (null != cityItem.district) {
                            for (AddressItem.City.District districtItem : cityItem.district) {
                                districtTemp.add(districtItem);
                            }
                        }
                        districtList.add(districtTemp);
                    }
                    cityLists.add(cityList);
                    districtLists.add(districtList);
                    // The popup's options and listener are set again on every pass, so after the
                    // last province they hold the complete lists.
                    addressPopup.setOptions(addressList, cityLists, districtLists, true);
                    addressPopup.setOnOptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3) {
                            // The indices map into the parallel lists: options1 is the province,
                            // options2 the city within it, and options3 the district within that
                            // city.
                            if (null != addressList && addressList.size() > 0) {
                                selectedAddress = addressList.get(options1);
                                selectedProvinceName = selectedAddress.getName();
                            }
                            if (null != cityLists && cityLists.size() > 0 && cityLists.get(options1) != null && cityLists.get(options1).size() > 0) {
                                selectedCity = cityLists.get(options1).get(options2);
                                selectedCityName = selectedCity.getName();
                            }
                            // A city with an empty district list gets an empty district name, so
                            // the joined text ends with a space, for example "P C ".
                            if (null != districtLists && districtLists.size() > 0 && districtLists.get(options1) != null && districtLists.get(options1).size() > 0 && districtLists.get(options1).get(options2) != null && districtLists.get(options1).get(options2).size() > 0) {
                                selectedDistrict = districtLists.get(options1).get(options2).get(options3);
                                selectedDistrictName = selectedDistrict.getName();
                            } else {
                                selectedDistrictName = "";
                            }
                            String address = selectedProvinceName + " " + selectedCityName + " " + selectedDistrictName;
                            cityText.setText(address);
                            cityText.setTextColor(getResources().getColor(R.color.value_color));
                            // The city field carries the joined text. clickedView was set to
                            // cityRow when the popup opened, so on success saveUserInfo copies the
                            // city field.
                            pendingRequest = buildUpdateRequest(cityText, -1, address);
                            submitUserInfo();
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fills every row from the cached user, and does nothing when no user is cached. It runs on
     * each resume and after a failed update, so every field may be empty or filled.
     */
    private void refreshUserInfo() {
        currentUser = LoginManager.getInstance().getUserInfo();
        if (currentUser != null) {
            mobileEmpty = TextUtils.isEmpty(currentUser.getMobileNo());

            nicknameText.setText(currentUser.getNickName());
            nicknameText.setTextColor(getResources().getColor(R.color.value_color));

            if (!TextUtils.isEmpty(currentUser.getSignature())) {
                signatureText.setText(currentUser.getSignature());
                signatureText.setTextColor(getResources().getColor(R.color.value_color));
            } else {
                setPlaceholderText(signatureText, getResources().getString(R.string.edit_prompt));
            }

            if (!mobileEmpty) {
                String fullMobile = currentUser.getMobileNo();
                // Masks the middle digits by keeping the first three characters and everything
                // from index 7. For example, 12345678901 is shown as 123****8901.
                String pre3Mobile = fullMobile.substring(0, 3);
                String tailMobile = fullMobile.substring(7, fullMobile.length());
                mobileText.setText(pre3Mobile + "****" + tailMobile);
                mobileLabel.setText(getResources().getString(R.string.re_bind));
            } else {
                mobileLabel.setText(getResources().getString(R.string.bind));
            }
            int resourceId = R.string.gender_secret;
            // Sex is a string code. Empty or "0" shows the secret placeholder, "2" and "1" pick
            // their labels, and any other value falls back to the gender_secret label in the value
            // color.
            if (TextUtils.isEmpty(currentUser.getSex()) || "0".equals(currentUser.getSex())) {
                setPlaceholderText(sexText, getResources().getString(R.string.secret));
            } else {
                if ("2".equals(currentUser.getSex())) {
                    resourceId = R.string.gender_girl;
                } else if ("1".equals(currentUser.getSex())) {
                    resourceId = R.string.gender_boy;
                }

                sexText.setText(resourceId);
                sexText.setTextColor(getResources().getColor(R.color.value_color));
            }

            // The password row is shown only for users who have a credential.
            if (!currentUser.hasCredential()) {
                passwordRow.setVisibility(View.GONE);
            } else {
                passwordRow.setVisibility(View.VISIBLE);
            }

            ImageLoader.getInstance().displayImage(currentUser.getPhoto(), avatarView, new DisplayImageOptions.Builder().displayer(new CircleBitmapDisplayer()).build());
            if (!TextUtils.isEmpty(currentUser.getCity())) {
                cityText.setText(currentUser.getCity());
                cityText.setTextColor(getResources().getColor(R.color.value_color));
            } else {
                setPlaceholderText(cityText, getResources().getString(R.string.secret));
            }
            if (!TextUtils.isEmpty(currentUser.getBirthday())) {
                birthdayText.setText(currentUser.getBirthday());
                // The time picker is moved to the saved birthday so that reopening it starts
                // there. timePicker must already exist, which initPickers in onCreate ensures
                // before onResume runs.
                timePicker.setTime(DateFormatUtils.parseIsoDate(birthdayText.getText().toString()));
                birthdayText.setTextColor(getResources().getColor(R.color.value_color));
            } else {
                setPlaceholderText(birthdayText, getResources().getString(R.string.secret));
            }
            if (!TextUtils.isEmpty(currentUser.getEmail())) {
                emailText.setText(currentUser.getEmail());
                emailText.setTextColor(getResources().getColor(R.color.value_color));
            } else {
                setPlaceholderText(emailText, getResources().getString(R.string.edit_prompt));
            }
            int maritalStat = 0;
            // The assignment inside the test reads the code once. Only positive codes reach
            // setMaritalText; zero or a negative code shows the edit prompt, and career and
            // education below work the same way.
            if (0 != (maritalStat = currentUser.getMaritalStat()) && maritalStat > 0) {
                setMaritalText(maritalText, maritalStat);
            } else {
                setPlaceholderText(maritalText, getResources().getString(R.string.edit_prompt));
            }
            int career = 0;
            if (0 != (career = currentUser.getCarrer()) && career > 0) {
                setCareerText(careerText, career);
            } else {
                setPlaceholderText(careerText, getResources().getString(R.string.edit_prompt));
            }
            int highestEdu = 0;
            if (0 != (highestEdu = currentUser.getHighestEdu()) && highestEdu > 0) {
                setEducationText(educationText, highestEdu);
            } else {
                setPlaceholderText(educationText, getResources().getString(R.string.edit_prompt));
            }
            // The icons come from the cached platform list, which checkMobileStatus refreshes from
            // the server.
            updatePlatformIcons(currentUser.getPlatforms());
        }
    }


    /**
     * Wires every row, the avatar text and the bind-status area to onClick. It uses the row
     * fields, so it must run after initViews.
     */
    private void bindListeners() {
        findViewById(R.id.avatar_text).setOnClickListener(this);
        nicknameRow.setOnClickListener(this);
        signatureRow.setOnClickListener(this);
        sexRow.setOnClickListener(this);
        mobileRow.setOnClickListener(this);
        passwordRow.setOnClickListener(this);
        cityRow.setOnClickListener(this);
        addressRow.setOnClickListener(this);
        birthdayRow.setOnClickListener(this);
        emailRow.setOnClickListener(this);
        maritalRow.setOnClickListener(this);
        careerRow.setOnClickListener(this);
        educationRow.setOnClickListener(this);
        bindStatusLayout.setOnClickListener(this);
    }

    /**
     * Asks the server which platforms the cached user's mobile number is linked to, and only does
     * so when a number is present. On success the icons and the cached platform list are both
     * updated; a failed call leaves them as they were.
     */
    private void checkMobileStatus() {
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(userInfo.getMobileNo())) {
            MobileStatusRequest request = new MobileStatusRequest();
            request.mobileNo = userInfo.getMobileNo();
            loadingDialog.show();
            ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<MobileStatusRequest, MobileStatusResponse>() {
                @Override
                public boolean onComplete(Object o, ApiManager.ErrorStatus errorStatus, MobileStatusRequest mobileStatusRequest, MobileStatusResponse mobileStatusResponse) {
                    loadingDialog.dismiss();
                    if (errorStatus.isSucceed() && mobileStatusResponse != null && mobileStatusResponse.isSucceed()) {
                        WYUserInfo user = LoginManager.getInstance().getUserInfo();
                        if (user != null) {
                            updatePlatformIcons(mobileStatusResponse.getMobilePlatforms());
                            user.setPlatforms(mobileStatusResponse.getMobilePlatforms());
                            LoginManager.getInstance().setUserInfo(user);
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Receives the login check result: a logged-in user gets the rows reloaded, otherwise the
     * screen closes.
     */
    @Override
    public void onLoginVerify(boolean isLogin, WYUserInfo userInfo) {
        if (isLogin) {
            refreshUserInfo();
        } else {
            finish();
        }
    }

    @Override
    public void onVerifyStart() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop ends the flow without touching the saved photo.
        if (resultCode == RESULT_CANCELED) return;

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The request codes chain the avatar flow: camera (1) and gallery (3) both start a
                // crop with code 2, and the crop result (2) is saved and uploaded.
                case 1: { // Take picture from camera
                    ImagePickUtil.startCrop(this, 2, ImagePickUtil.getCaptureUri());
                }
                break;
                case 2: { // Crop image
                    if (data != null) {
                        Bitmap photo = ImagePickUtil.getCropBitmap(this, false);
                        if (photo != null) {
                            // The cropped bitmap is written to photoPath first because the upload
                            // reads from that file.
                            BitmapUtil.saveBitmap(photoPath, photo);
                            showRightButtonIfHidden();
                        }
                    }
                }
                break;
                case 3: { // Pick photo from gallery
                    Uri imageUri = data == null ? null : data.getData();
                    ImagePickUtil.startCrop(this, 2, imageUri);
                }
                break;
            }
        }
    }

    /**
     * Picker rows store the clicked view and load its option list; the other rows open separate
     * screens. The string passed to TCAgent.onEvent is an event id, sent as it stands.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_text:
                TCAgent.onEvent(MyAccountSettingActivity.this, "4018");
                ImagePickUtil.showPickDialog(this, avatarView);
                break;

            case R.id.nickname_row:
                TCAgent.onEvent(MyAccountSettingActivity.this, "4019");
                Intent nicknameIntent = new Intent(this, MyAccountChangeActivity.class);
                nicknameIntent.putExtra("title", getResources().getString(R.string.nickname));
                nicknameIntent.putExtra("show_type", 0);
                startActivity(nicknameIntent);
                break;
            case R.id.signature_row:
                Intent signatureIntent = new Intent(this, MyAccountChangeActivity.class);
                signatureIntent.putExtra("title", getResources().getString(R.string.signature));
                signatureIntent.putExtra("show_type", 2);
                startActivity(signatureIntent);
                break;
            case R.id.sex_row:
                clickedView = v;
                clickedView.setTag(sexOptions);
                optionsPicker.setOptions(sexOptions);
                optionsPicker.setCyclic(false);
                // The wheel always opens on the first entry, not on the row's current value.
                optionsPicker.setSelection(0);
                optionsPicker.show();
                break;
            case R.id.mobile_row:
                TCAgent.onEvent(MyAccountSettingActivity.this, "4020");
                if (mobileEmpty) {
                    BindMoileActivity.start(this, false, currentUser);
                } else {
                    ResetTelActivity.start(this, LoginManager.getInstance().getUserInfo().getMobileNo());
                }
                break;
            case R.id.password_row:
                TCAgent.onEvent(MyAccountSettingActivity.this, "4021");
                Intent pwdIntent = new Intent(this, ChangePwdActivity.class);
                startActivity(pwdIntent);
                break;
            case R.id.city_row:
                clickedView = v;
                // clickedView is set so the city selection is saved into the right field. The
                // popup is shown at the bottom of the screen.
                cityRow.requestFocus();
                addressPopup.showAtLocation(cityRow,
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.addr_row:
                TCAgent.onEvent(MyAccountSettingActivity.this, "4022");
                Intent intent = new Intent(this, ShowDeliveryAddressActivity.class);
                intent.putExtra("show_delivery_is_manage_flag", true);
                startActivity(intent);
                break;
            case R.id.birthday_row:
                clickedView = v;
                timePicker.show();
                break;
            case R.id.email_row:
                Intent emailIntent = new Intent(this, MyAccountChangeActivity.class);
                emailIntent.putExtra("title", getResources().getString(R.string.email));
                emailIntent.putExtra("show_type", 1);
                startActivity(emailIntent);
                break;
            case R.id.marital_row:
                clickedView = v;
                clickedView.setTag(maritalOptions);
                optionsPicker.setOptions(maritalOptions);
                optionsPicker.setCyclic(false);
                optionsPicker.setSelection(0);
                optionsPicker.show();
                break;
            case R.id.career_row:
                clickedView = v;
                clickedView.setTag(careerOptions);
                optionsPicker.setOptions(careerOptions);
                optionsPicker.setCyclic(false);
                optionsPicker.setSelection(0);
                optionsPicker.show();
                break;
            case R.id.education_row:
                Intent eduationIntent = new Intent(this, MyAccountChangeActivity.class);
                eduationIntent.putExtra("title", getResources().getString(R.string.education));
                eduationIntent.putExtra("show_type", 3);
                startActivity(eduationIntent);
                break;
            case R.id.layout_bind_status:
                TCAgent.onEvent(MyAccountSettingActivity.this, "4055");
                BindStatusActivity.start(this);
                break;
        }
    }

    /**
     * The order matters: initViews creates the views and the loadingDialog that initPickers,
     * checkMobileStatus and bindListeners use. Row values are filled later, in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_setting);
        initViews();
        initPickers();
        checkMobileStatus();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImagePickUtil.release();
    }

    /**
     * Because the rows are refreshed on every resume, any change written to the cached user while
     * another screen was on top shows up here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
    }

}
