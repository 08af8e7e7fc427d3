/*
 * Shows the signed-in user's profile as a list of labelled rows and lets the user edit it. Every
 * row's text comes from the user cached by LoginManager, through refreshUserInfo. That method runs
 * on each resume, after a successful login check and after a failed edit. Sex, marital status,
 * career, city and birthday are edited in place through pickers: each choice stores a one-field
 * request in pendingUpdateRequest, submitUserInfo sends it, and saveUserInfo copies the matching
 * field back into the cache, chosen by clickedView. Other rows open separate screens, and the
 * avatar goes through pick, crop, save to photoPath, upload, then a profile update that stores the
 * returned photo address.
 */
package com.tencent.movieticket.setting.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.ApiManager.ApiListener;
import com.tencent.movieticket.base.net.ApiManager.ErrorStatus;
import com.tencent.movieticket.base.net.bean.MobileStatusRequest;
import com.tencent.movieticket.base.net.bean.MobileStatusResponse;
import com.tencent.movieticket.base.net.bean.UpLoadImageRequest;
import com.tencent.movieticket.base.net.bean.UpLoadImageResponse;
import com.tencent.movieticket.base.net.bean.UserInfoUpdateRequest;
import com.tencent.movieticket.base.net.bean.UserInfoUpdateResponse;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.login.BindMoileActivity;
import com.tencent.movieticket.business.view.ProgressiveDialog;
import com.tencent.movieticket.show.activity.ShowDeliveryAddressActivity;
import com.tencent.movieticket.show.model.AddressItem;
import com.tencent.movieticket.show.model.AddressItem.City;
import com.tencent.movieticket.show.view.OptionsPopupWindow;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.utils.system.DimensionUtils;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.BitmapTools;
import com.tencent.movieticket.utils.ui.CircleBitmapDisplayer;
import com.tencent.movieticket.utils.ui.ImagePickUtil;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.wheelview.OptionsPickerView;
import com.tencent.movieticket.view.wheelview.TimePickerView;
import com.tencent.movieticket.view.wheelview.WheelTime;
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
 * Acts as the click listener for every row, and as an ILoginVerify so that a failed verification
 * closes the screen.
 */
public class MyAccountSettingActivity extends WYBaseTitleActivity implements View.OnClickListener, ILoginVerify {

	/**
	 * Scratch lists reused by initAddressPicker. Each loop pass replaces them with new instances,
	 * so the lists already added to cityLists and districtLists keep their contents.
	 */
	ArrayList<AddressItem.City> cityList;

	ArrayList<AddressItem.City.District> districtList;

	ArrayList<ArrayList<AddressItem.City.District>> districtListList;

	/**
	 * Request built from the latest picker choice and sent by submitUserInfo. It carries only one
	 * field, so it must be assigned before every submit.
	 */
	private UserInfoUpdateRequest pendingUpdateRequest;

	/**
	 * 昵称
	 */
	private View nicknameRow;
	private TextView nicknameLabel, nicknameValue;

	/**
	 * 个性签名
	 */
	private View signatureRow;
	private TextView signatureLabel, signatureValue;

	/**
	 * 性别
	 */
	private View sexRow;
	private TextView sexLabel, sexValue;
	/**
	 * Sex choices loaded from a string array in initPickers; the chosen index plus one is the code
	 * sent to the server.
	 */
	private ArrayList<String> sexOptions;

	/**
	 * 绑定手机
	 */
	private View mobileRow;
	private TextView mobileLabel, mobileValue;
	/**
	 * 密码管理
	 */
	private View passwordRow;
	private TextView passwordLabel, passwordValue;
	/**
	 * 所在地区
	 */
	private View cityRow;
	private TextView cityLabel, cityValue;

	/**
	 * 收货地址
	 */
	private View addressRow;
	private TextView addressLabel, addressValue;
	/**
	 * 生日
	 */
	private View birthdayRow;
	private TextView birthdayLabel, birthdayValue;
	/**
	 * Email
	 */
	private View emailRow;
	private TextView emailLabel, emailValue;

	/**
	 * 婚恋状态
	 */
	private View maritalRow;
	private TextView maritalLabel, maritalValue;
	private ArrayList<String> maritalOptions;

	/**
	 * 职业
	 */
	private View careerRow;
	private TextView careerLabel, careerValue;
	private ArrayList<String> careerOptions;

	/**
	 * 最高学历
	 */
	private View educationRow;
	private TextView educationLabel, educationValue;
	private ArrayList<String> educationOptions;

	/**
	 * 兴趣爱好
	 */
	private View hobbyRow;
	private TextView hobbyLabel, hobbyValue;

	/**
	 * Row whose picker is open. It is set in onClick, and both the options listener and
	 * saveUserInfo read it to know which field was edited, so it must be set before the picker is
	 * shown.
	 */
	private View clickedView;
	private int selectedOption;

	private TimePickerView birthdayPicker;
	private OptionsPickerView optionsPicker;
	/**
	 * Latest choices in the address popup. The name strings start empty, so a level with no choice
	 * adds an empty part to the location text.
	 */
	private AddressItem selectedProvince;
	private City.District selectedDistrict;
	private City selectedCity;
	private String selectedProvinceName = "";
	private String selectedCityName = "";
	private String selectedDistrictName = "";
	private OptionsPopupWindow addressPicker;

	/**
	 * Opens this screen from the given activity, using the transition from AnimaUtils.
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, MyAccountSettingActivity.class);
		AnimaUtils.startActivityWithAnim(activity, intent);
	}

	/**
	 * 头像
	 */
	private ImageView avatarView;
	/**
	 * Builds a request that sets only the field tied to the given value view, matched by identity.
	 * Option-based fields take optionIndex plus one, so index 0 sends code 1. City and birthday
	 * take value and ignore optionIndex, which their callers pass as -1. A view that matches none
	 * of the branches yields a request with no field set.
	 */
	private UserInfoUpdateRequest buildUpdateRequest(TextView tv, int optionIndex, String value) {
		UserInfoUpdateRequest req = new UserInfoUpdateRequest();
		if (sexValue == tv) {
			req.setSex(optionIndex + 1);
		} else if (cityValue == tv) {
			req.setCity(value);
		} else if (birthdayValue == tv) {
			req.setBirthday(value);
		} else if (maritalValue == tv) {
			req.setMaritalStat(optionIndex + 1);
		} else if (careerValue == tv) {
			req.setCarrer(optionIndex + 1);
		}
		return req;
	}

	/**
	 * Reads the whole stream as UTF-8 text. readLine strips line breaks, so lines are joined with
	 * nothing between them, which does not change the meaning of JSON. On an IOException the text
	 * read so far is returned. The reader is closed in every case, and closing it also closes the
	 * wrapped stream.
	 */
	private String readStream(InputStream is) {
		String urlString = "";
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				urlString += line;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return urlString;
	}

	/**
	 * Shows the label for education codes 1 to 4. Any other code leaves the row blank, but still
	 * in the default color.
	 */
	private void setEducationText(TextView tv, int education) {
		String educationString = "";
		if (1 == education) {
			educationString = getResources().getString(R.string.education_top);
		} else if (2 == education) {
			educationString = getResources().getString(R.string.education_university);
		} else if (3 == education) {
			educationString = getResources().getString(R.string.education_tech);
		} else if (4 == education) {
			educationString = getResources().getString(R.string.education_high);
		}
		tv.setText(educationString);
		tv.setTextColor(getResources().getColor(R.color.text_default));
	}

	/**
	 * 设置兴趣爱好文字
	 * 
	 * @param tv
	 * @param hobbies
	 */
	private void setHobbyText(TextView tv, String hobbies) {
		tv.setText(HobbyHelper.formatHobbies(hobbies));
		tv.setTextColor(getResources().getColor(R.color.text_default));
	}

	/**
	 * 保存用户性别，婚恋状态 ，职业，所在地区，生日信息 到本地缓存中
	 * 
	 * @param userInfo
	 */
	private void saveUserInfo(WYUserInfo userInfo) {
		// Starts from the cached user and copies only the edited field from the server reply, so
		// the other cached fields stay as they were. Only submitUserInfo calls this, and only the
		// picker rows reach submitUserInfo.
		WYUserInfo currentUserInfo = LoginManager.getInstance().getUserInfo();
		if (clickedView == sexRow) {
			currentUserInfo.setSex(userInfo.getSex());
		} else if (clickedView == maritalRow) {
			currentUserInfo.setMaritalStat(userInfo.getMaritalStat());
		} else if (clickedView == careerRow) {
			currentUserInfo.setCarrer(userInfo.getCarrer());
		} else if (clickedView == cityRow) {
			currentUserInfo.setCity(userInfo.getCity());
		} else if (clickedView == birthdayRow) {
			currentUserInfo.setBirthday(userInfo.getBirthday());
		}
		// Writing the object back through setUserInfo lets later refreshUserInfo calls show the
		// new value.
		LoginManager.getInstance().setUserInfo(currentUserInfo);
	}

	/**
	 * Tags marked as selected when the platform list contains "11", "10" or "12".
	 */
	private TextView platformTag11;
	private TextView platformTag10;
	private TextView platformTag12;

	/**
	 * Sets each tag's selected state from whether its code string is in the list; a null list
	 * clears all three.
	 */
	private void setPlatformSelection(List<String> platforms) {
		if (platforms != null && platforms.contains("11")) {
			platformTag11.setSelected(true);
		} else {
			platformTag11.setSelected(false);
		}

		if (platforms != null && platforms.contains("12")) {
			platformTag12.setSelected(true);
		} else {
			platformTag12.setSelected(false);
		}

		if (platforms != null && platforms.contains("10")) {
			platformTag10.setSelected(true);
		} else {
			platformTag10.setSelected(false);
		}
	};

	/**
	 * Maps career codes 1 to 10 to labels. Other codes, 0 included, give an empty row;
	 * refreshUserInfo calls this only for positive codes.
	 */
	private void setCareerText(TextView tv, int career) {
		String careerString = "";
		switch (career) {
		case 1:
			careerString = getResources().getString(R.string.career_general);
			break;
		case 2:
			careerString = getResources().getString(R.string.career_manufacturing);
			break;
		case 3:
			careerString = getResources().getString(R.string.career_it);
			break;
		case 4:
			careerString = getResources().getString(R.string.career_media);
			break;
		case 5:
			careerString = getResources().getString(R.string.career_logistics);
			break;
		case 6:
			careerString = getResources().getString(R.string.career_edu);
			break;
		case 7:
			careerString = getResources().getString(R.string.career_banking);
			break;
		case 8:
			careerString = getResources().getString(R.string.career_realestate);
			break;
		case 9:
			careerString = getResources().getString(R.string.career_other);
			break;
		case 10:
			careerString = getResources().getString(R.string.career_internet);
			break;
		default:
			break;
		}
		tv.setText(careerString);
		tv.setTextColor(getResources().getColor(R.color.text_default));
	}

	/**
	 * Styles a row as a placeholder: gray text and no drawables. Clearing the drawables also
	 * removes a marital icon left over from an earlier value. The 5 dp padding matches
	 * setMaritalText.
	 */
	private void setPlainText(TextView tv, String value) {
		tv.setText(value);
		tv.setTextColor(getResources().getColor(R.color.text_gray));
		tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		tv.setCompoundDrawablePadding(DimensionUtils.dipToPx(this, 5.0F));
	}

	/**
	 * Shows the label and an icon for marital codes 1 to 4. The drawable goes into the third slot
	 * of setCompoundDrawablesWithIntrinsicBounds, which is the right side, so it is drawn after
	 * the text. For any other code the text is empty and the icon slot is cleared.
	 */
	private void setMaritalText(TextView tv, int maritalStatus) {
		String statusString = "";
		Drawable leftDrawable = null;
		if (1 == maritalStatus) {
			statusString = getResources().getString(R.string.marital_married);
			leftDrawable = getResources().getDrawable(R.drawable.ic_house);
		} else if (2 == maritalStatus) {
			statusString = getResources().getString(R.string.marital_inlove);
			leftDrawable = getResources().getDrawable(R.drawable.ic_inlove);
		} else if (3 == maritalStatus) {
			statusString = getResources().getString(R.string.marital_single);
			leftDrawable = getResources().getDrawable(R.drawable.ic_marry);
		} else if (4 == maritalStatus) {
			statusString = getResources().getString(R.string.marital_divorce);
			leftDrawable = getResources().getDrawable(R.drawable.ic_medal);
		}
		tv.setText(statusString);
		tv.setTextColor(getResources().getColor(R.color.text_default));
		tv.setCompoundDrawablesWithIntrinsicBounds(null, null, leftDrawable, null);
		tv.setCompoundDrawablePadding(DimensionUtils.dipToPx(this, 5.0F));
	}

	/** 保存用户头像的路径 */
	private static final String photoPath = WYDiskCache.getCacheDirectory() + "/photo.jpg";
	/**
	 * Progress dialog shared by the avatar upload chain and the platform query.
	 */
	private ProgressiveDialog progressDialog;
	private LinearLayout infoContainer;
	/**
	 * Profile returned by the image upload. Only its photo field is used, as the address passed to
	 * updatePhoto.
	 */
	private WYUserInfo uploadedInfo;
	/**
	 * User read by the latest refreshUserInfo. The birthday listener restores from it, and the
	 * mobile row passes it to the bind screen.
	 */
	private WYUserInfo currentUser;
	/**
	 * True when the cached user has no mobile number; onClick uses it to choose between binding
	 * and resetting.
	 */
	private boolean mobileUnbound;

	/**
	 * Second step of the avatar change: sends the uploaded photo address as a profile update. An
	 * empty address only hides the dialog. On success the cache gets the returned photo and the
	 * avatar is reloaded as a circle. An invalid token closes the screen.
	 */
	private void updatePhoto(String photo) {
		if (TextUtils.isEmpty(photo)) {
			progressDialog.hide();
			return;
		}

		UserInfoUpdateRequest updateRequest = new UserInfoUpdateRequest();
		updateRequest.setPhoto(photo);

		ApiListener<UserInfoUpdateRequest, UserInfoUpdateResponse> listener = new ApiListener<UserInfoUpdateRequest, UserInfoUpdateResponse>() {

			@Override
			public boolean onComplete(Object token, ErrorStatus requestStatus, UserInfoUpdateRequest request,
					UserInfoUpdateResponse response) {
				if (requestStatus.isSucceed()) {
					if (response.isSucceed()) {
						WYUserInfo info = response.data;
						if (info != null) {
							WYUserInfo cachedInfo = LoginManager.getInstance().getUserInfo();
							cachedInfo.setPhoto(info.getPhoto());
							LoginManager.getInstance().setUserInfo(cachedInfo);
							ImageLoader.getInstance().displayImage(cachedInfo.getPhoto(), avatarView,
									new DisplayImageOptions.Builder().displayer(new CircleBitmapDisplayer()).build());
						}
					} else if (response.isTokenInvalid()) {
						finish();
					}
				}

				// The dialog is hidden after every completion, whatever the outcome.
				progressDialog.hide();
				return false;
			}

		};

		ApiManager.getInstance().getAsync(updateRequest, listener);
	}

	/**
	 * 上传头像
	 */
	private void ensureRightVisible() {
		// The dialog stays up across both requests, and updatePhoto hides it when the second one
		// finishes.
		progressDialog.show();

		// Uploads the file that onActivityResult has just saved at photoPath, so the file must be
		// written first.
		UploadFile uploadFile = new UploadFile(photoPath);
		UpLoadImageRequest param = new UpLoadImageRequest(uploadFile);

		ApiListener<UpLoadImageRequest, UpLoadImageResponse> listener = new ApiListener<UpLoadImageRequest, UpLoadImageResponse>() {

			@Override
			public boolean onComplete(Object token, ErrorStatus requestStatus, UpLoadImageRequest request,
					UpLoadImageResponse response) {

				// Only the response is checked here, not requestStatus. A null or failed response
				// dismisses the dialog and shows a failure toast.
				if (response != null && response.isSucceed()) {
					uploadedInfo = response.data;
					// Passing null when no data came back makes updatePhoto hide the dialog and
					// stop.
					updatePhoto(uploadedInfo != null ? uploadedInfo.getPhoto() : null);
				} else {
					progressDialog.dismiss();
					ToastAlone.show(MyAccountSettingActivity.this, R.string.modify_head_pic_failed, Toast.LENGTH_SHORT);
				}
				return true;
			}
		};
		ApiManager.getInstance().getAsync(param, listener);
	}

	/**
	 * Finds each row, then looks up its label and value views by the same child ids inside that
	 * row. It also sets the labels and creates the progress dialog. Everything that touches these
	 * fields must run after this.
	 */
	private void initViews() {
		nicknameRow = findViewById(R.id.my_account_setting_nickname_row);
		nicknameLabel = (TextView) nicknameRow.findViewById(R.id.my_account_setting_item_label);
		nicknameValue = (TextView) nicknameRow.findViewById(R.id.my_account_setting_item_value);

		signatureRow = findViewById(R.id.my_account_setting_signature_row);
		signatureLabel = (TextView) signatureRow.findViewById(R.id.my_account_setting_item_label);
		signatureValue = (TextView) signatureRow.findViewById(R.id.my_account_setting_item_value);

		sexRow = findViewById(R.id.my_account_setting_sex_row);
		sexLabel = (TextView) sexRow.findViewById(R.id.my_account_setting_item_label);
		sexValue = (TextView) sexRow.findViewById(R.id.my_account_setting_item_value);

		mobileRow = findViewById(R.id.my_account_bind_moblie_row);
		mobileLabel = (TextView) mobileRow.findViewById(R.id.my_account_setting_item_label);
		mobileValue = (TextView) mobileRow.findViewById(R.id.my_account_setting_item_value);

		passwordRow = findViewById(R.id.my_account_setting_password_row);
		passwordLabel = (TextView) passwordRow.findViewById(R.id.my_account_setting_item_label);
		passwordValue = (TextView) passwordRow.findViewById(R.id.my_account_setting_item_value);

		cityRow = findViewById(R.id.my_account_setting_city_row);
		cityLabel = (TextView) cityRow.findViewById(R.id.my_account_setting_item_label);
		cityValue = (TextView) cityRow.findViewById(R.id.my_account_setting_item_value);

		addressRow = findViewById(R.id.my_account_setting_address_row);
		addressLabel = (TextView) addressRow.findViewById(R.id.my_account_setting_item_label);
		addressValue = (TextView) addressRow.findViewById(R.id.my_account_setting_item_value);

		birthdayRow = findViewById(R.id.my_account_setting_birthday_row);
		birthdayLabel = (TextView) birthdayRow.findViewById(R.id.my_account_setting_item_label);
		birthdayValue = (TextView) birthdayRow.findViewById(R.id.my_account_setting_item_value);

		emailRow = findViewById(R.id.my_account_setting_email_row);
		emailLabel = (TextView) emailRow.findViewById(R.id.my_account_setting_item_label);
		emailValue = (TextView) emailRow.findViewById(R.id.my_account_setting_item_value);

		maritalRow = findViewById(R.id.my_account_setting_marital_row);
		maritalLabel = (TextView) maritalRow.findViewById(R.id.my_account_setting_item_label);
		maritalValue = (TextView) maritalRow.findViewById(R.id.my_account_setting_item_value);

		careerRow = findViewById(R.id.my_account_setting_career_row);
		careerLabel = (TextView) careerRow.findViewById(R.id.my_account_setting_item_label);
		careerValue = (TextView) careerRow.findViewById(R.id.my_account_setting_item_value);

		educationRow = findViewById(R.id.my_account_setting_education_row);
		educationLabel = (TextView) educationRow.findViewById(R.id.my_account_setting_item_label);
		educationValue = (TextView) educationRow.findViewById(R.id.my_account_setting_item_value);

		hobbyRow = findViewById(R.id.my_account_setting_hobby_row);
		hobbyLabel = (TextView) hobbyRow.findViewById(R.id.my_account_setting_item_label);
		hobbyValue = (TextView) hobbyRow.findViewById(R.id.my_account_setting_item_value);

		avatarView = (ImageView) findViewById(R.id.my_account_setting_header);

		infoContainer = (LinearLayout) findViewById(R.id.bind_status_container);

		platformTag11 = (TextView) findViewById(R.id.mobile_tag_11);
		platformTag10 = (TextView) findViewById(R.id.mobile_tag_10);
		platformTag12 = (TextView) findViewById(R.id.mobile_tag_12);

		nicknameLabel.setText(getResources().getText(R.string.my_account_setting_nickname));
		signatureLabel.setText(getResources().getText(R.string.account_signature));
		sexLabel.setText(getResources().getText(R.string.account_sex));
		mobileLabel.setText(getResources().getText(R.string.account_mobile));
		passwordLabel.setText(getResources().getText(R.string.set_password));
		cityLabel.setText(getResources().getText(R.string.account_city));
		addressLabel.setText(getResources().getText(R.string.account_address));
		birthdayLabel.setText(getResources().getText(R.string.account_birthday));
		emailLabel.setText(getResources().getText(R.string.my_account_setting_email));
		maritalLabel.setText(getResources().getText(R.string.setting_marital_status));
		careerLabel.setText(getResources().getText(R.string.setting_work));
		educationLabel.setText(getResources().getText(R.string.setting_education));
		hobbyLabel.setText(getResources().getString(R.string.setting_hobby));

		progressDialog = new ProgressiveDialog(this);

		setTitle(R.string.account);
	}

	/**
	 * Creates the pickers and their option lists. One OptionsPickerView serves sex, marital status
	 * and career: onClick loads the right list into it, and the listener below tells the fields
	 * apart by clickedView.
	 */
	private void initPickers() {
		optionsPicker = new OptionsPickerView<String>(this);
		initBirthdayPicker();
		initAddressPicker();

		String[] sexArr = getResources().getStringArray(R.array.gender);
		sexOptions = new ArrayList<String>();
		sexOptions.addAll(Arrays.asList(sexArr));

		String[] maritalStatusArr = getResources().getStringArray(R.array.marital_status);
		maritalOptions = new ArrayList<String>();
		maritalOptions.addAll(Arrays.asList(maritalStatusArr));

		String[] careerArr = getResources().getStringArray(R.array.career);
		careerOptions = new ArrayList<String>();
		careerOptions.addAll(Arrays.asList(careerArr));

		String[] educationArr = getResources().getStringArray(R.array.education_background);
		educationOptions = new ArrayList<String>();
		educationOptions.addAll(Arrays.asList(educationArr));

		optionsPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int option1, int option2, int option3) {
				selectedOption = option1;
				@SuppressWarnings("unchecked")
				ArrayList<String> data = (ArrayList<String>) clickedView.getTag();
				if (clickedView == sexRow) {
					if (data != null && data.size() > 0) {
						// Example: option 1 shows the second sex label and builds a request with
						// sex code 2, which refreshUserInfo later shows as R.string.male.
						sexValue.setText(data.get(option1));
						sexValue.setTextColor(getResources().getColor(R.color.header_bg));
						pendingUpdateRequest = buildUpdateRequest(sexValue, option1, null);
					}
				} else if (clickedView == maritalRow) {
					// Marital status is drawn with setMaritalText, using the same index-plus-one
					// code that is sent, so its icon appears at once.
					setMaritalText(maritalValue, option1 + 1);
					pendingUpdateRequest = buildUpdateRequest(maritalValue, option1, null);
				} else if (clickedView == careerRow) {
					if (data != null && data.size() > 0) {
						careerValue.setText(data.get(option1));
						careerValue.setTextColor(getResources().getColor(R.color.header_bg));
						pendingUpdateRequest = buildUpdateRequest(careerValue, option1, null);
					}
				}
				// Each choice is sent immediately; there is no separate save step.
				submitUserInfo();
			}
		});
	}

	/**
	 * On success, only the edited field is written to the cached user. On failure, a toast is
	 * shown, the cache is untouched and the rows are reloaded from it.
	 */
	private void submitUserInfo() {
		// Success needs both the transport status and the response flag. If the reply succeeds but
		// carries no data, the new text stays on screen while the cache is left as it was.
		ApiManager.getInstance().getAsync(pendingUpdateRequest,
				new ApiListener<UserInfoUpdateRequest, UserInfoUpdateResponse>() {

					@Override
					public boolean onComplete(Object tag, ErrorStatus requestStatus,
							UserInfoUpdateRequest userInfoUpdateRequest, UserInfoUpdateResponse userInfoUpdateResponse) {
						if (requestStatus.isSucceed() && userInfoUpdateResponse.isSucceed()) {
							WYUserInfo info = userInfoUpdateResponse.data;
							if (info != null) {
								saveUserInfo(info);
							}
						} else {
							Toast.makeText(MyAccountSettingActivity.this, "修改信息失败", Toast.LENGTH_SHORT).show();
							refreshUserInfo();
						}
						return false;
					}
				});
	}

	private void initBirthdayPicker() {
		// Year-month-day wheel picker for the birthday, spanning the last hundred years up to the
		// current year.
		birthdayPicker = new TimePickerView(this, WheelTime.Type.YEAR_MONTH_DAY);
		// 控制时间范围
		Calendar calendar = Calendar.getInstance();
		// Example: in year Y the wheels run from Y minus 100 to Y. Because the current year is
		// included, dates later this year can still be chosen, and the select listener rejects
		// them.
		birthdayPicker.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR));
		birthdayPicker.setCyclic(false);
		birthdayPicker.setCancelable(true);
		birthdayPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				// A future date restores the previous birthday from currentUser and moves the
				// wheels back to it; nothing is sent.
				if (date.after(new Date())) {
					// 用户不能选择未来的时间
					ToastAlone.show(MyAccountSettingActivity.this, R.string.birthday_date_select_error, Toast.LENGTH_SHORT);
					birthdayValue.setText(currentUser.getBirthday());
					birthdayPicker.setTime(DateUtil.parseDashDate(birthdayValue.getText().toString()));
				} else {
					// The same ISO-formatted string is both shown and sent as the birthday value.
					birthdayValue.setText(DateUtil.formatIsoDate(date));
					birthdayValue.setTextColor(getResources().getColor(R.color.text_default));
					pendingUpdateRequest = buildUpdateRequest(birthdayValue, -1, DateUtil.formatIsoDate(date));
					submitUserInfo();
				}
			}
		});
	}

	/**
	 * Picker data in three levels: provinces, the cities of the province at the same index, and
	 * the districts of each of those cities. The listener indexes them with the popup's three
	 * positions.
	 */
	private ArrayList<AddressItem> provinces = new ArrayList<>();
	private ArrayList<ArrayList<City>> cityLists = new ArrayList<ArrayList<City>>();
	private ArrayList<ArrayList<ArrayList<AddressItem.City.District>>> districtLists = new ArrayList<ArrayList<ArrayList<AddressItem.City.District>>>();

	/**
	 * Loads the province, city and district tree from the bundled JSON asset with Gson, and fills
	 * the three level lists for the address popup.
	 */
	private void initAddressPicker() {
		addressPicker = new OptionsPopupWindow<>(this);
		Gson gson = new Gson();
		try {
			InputStream addressArrayStream = getAssets().open("address_tiny.json");
			String addressJson = readStream(addressArrayStream);
			if (addressJson != null) {

				List<AddressItem> items = gson.fromJson(addressJson, new TypeToken<List<AddressItem>>() {
				}.getType());

				for (AddressItem item : items) {
					provinces.add(item);
					// Each province gets fresh lists, so its entries in cityLists and
					// districtLists are separate objects.
					cityList = new ArrayList<AddressItem.City>();
					districtListList = new ArrayList<ArrayList<AddressItem.City.District>>();
					for (City city : item.city) {
						cityList.add(city);
						districtList = new ArrayList<AddressItem.City.District>();
						// A city with no districts still gets an empty list, which keeps district
						// positions aligned with city positions.
						if (city.district != null) {
							for (AddressItem.City.District district : city.district) {
								districtList.add(district);
							}
						}
						districtListList.add(districtList);
					}
					cityLists.add(cityList);
					districtLists.add(districtListList);

					// setData and the listener are set again on every province pass, each time
					// with the lists filled so far; after the last pass the popup holds the whole
					// tree.
					addressPicker.setData(provinces, cityLists, districtLists, true);
					addressPicker.setOnOptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

						@Override
						public void onOptionsSelect(int option1, int option2, int option3) {
							// Example: positions 2, 0, 1 pick provinces[2], its first city, and
							// that city's second district.
							if (provinces != null && provinces.size() > 0) {
								selectedProvince = provinces.get(option1);
								selectedProvinceName = selectedProvince.getName();
							}

							if (cityLists != null && cityLists.size() > 0 && cityLists.get(option1) != null
									&& cityLists.get(option1).size() > 0) {
								selectedCity = cityLists.get(option1).get(option2);
								selectedCityName = selectedCity.getName();
							}

							// When the chosen city has no districts the district name is cleared,
							// so the location text ends with a space after the city name.
							if (districtLists != null && districtLists.size() > 0 && districtLists.get(option1) != null
									&& districtLists.get(option1).size() > 0 && districtLists.get(option1).get(option2) != null
									&& districtLists.get(option1).get(option2).size() > 0) {
								selectedDistrict = districtLists.get(option1).get(option2).get(option3);
								selectedDistrictName = selectedDistrict.getName();
							} else {
								selectedDistrictName = "";
							}
							// The space-joined names are both shown and sent as the city field.
							String location = selectedProvinceName + " " + selectedCityName + " " + selectedDistrictName;
							cityValue.setText(location);
							cityValue.setTextColor(getResources().getColor(R.color.text_default));
							pendingUpdateRequest = buildUpdateRequest(cityValue, -1, location);
							submitUserInfo();
						}
					});
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Re-reads the cached user and redraws every row from it, with placeholders for empty values.
	 * Nothing happens when no user is cached. Because this runs in onResume, edits saved by the
	 * other screens appear on return.
	 */
	private void refreshUserInfo() {
		currentUser = LoginManager.getInstance().getUserInfo();
		if (currentUser != null) {
			mobileUnbound = TextUtils.isEmpty(currentUser.getMobileNo());
			nicknameValue.setText(currentUser.getNickName());
			nicknameValue.setTextColor(getResources().getColor(R.color.text_default));
			if (!TextUtils.isEmpty(currentUser.getSignature())) {
				signatureValue.setText(currentUser.getSignature());
				signatureValue.setTextColor(getResources().getColor(R.color.text_default));
			} else {
				setPlainText(signatureValue, getResources().getString(R.string.unfilled_text));
			}

			if (!mobileUnbound) {
				String mobile = currentUser.getMobileNo();
				// Masks the middle of the number: 12345678901 becomes 123****8901, keeping the
				// first three characters and everything from the eighth character on.
				String left = mobile.substring(0, 3);
				String right = mobile.substring(7, mobile.length());
				mobileValue.setText(left + "****" + right);
				mobileLabel.setText(getResources().getString(R.string.rest_mobile));
			} else {
				mobileLabel.setText(getResources().getString(R.string.bind_mobile));
			}

			int displayResid;
			// Sex "2" shows male and "1" female. An empty value or "0" shows the not-filled
			// placeholder, and any other value shows R.string.setting_no.
			if (TextUtils.isEmpty(currentUser.getSex()) || "0".equals(currentUser.getSex())) {
				setPlainText(sexValue, getResources().getString(R.string.not_fill));
			} else {
				if ("2".equals(currentUser.getSex())) {
					displayResid = R.string.male;
				} else if ("1".equals(currentUser.getSex())) {
					displayResid = R.string.female;
				} else {
					displayResid = R.string.setting_no;
				}
				sexValue.setText(displayResid);
				sexValue.setTextColor(getResources().getColor((R.color.text_default)));
			}

			// The password row is shown only when hasCredential is true.
			if (!currentUser.hasCredential()) {
				passwordRow.setVisibility(View.GONE);
			} else {
				passwordRow.setVisibility(View.VISIBLE);
			}

			// The avatar is drawn as a circle through CircleBitmapDisplayer.
			ImageLoader.getInstance().displayImage(currentUser.getPhoto(), avatarView,
					new DisplayImageOptions.Builder().displayer(new CircleBitmapDisplayer()).build());

			if (!TextUtils.isEmpty(currentUser.getCity())) {
				cityValue.setText(currentUser.getCity());
				cityValue.setTextColor((getResources().getColor(R.color.text_default)));
			} else {
				setPlainText(cityValue, getResources().getString(R.string.not_fill));
			}

			if (!TextUtils.isEmpty(currentUser.getBirthday())) {
				birthdayValue.setText(currentUser.getBirthday());
				// Keeps the birthday wheels on the stored date, which the listener also uses to
				// roll back a future pick.
				birthdayPicker.setTime(DateUtil.parseDashDate(birthdayValue.getText().toString()));
				birthdayValue.setTextColor((getResources().getColor(R.color.text_default)));
			} else {
				setPlainText(birthdayValue, getResources().getString(R.string.not_fill));
			}

			if (!TextUtils.isEmpty(currentUser.getEmail())) {
				emailValue.setText(currentUser.getEmail());
				emailValue.setTextColor(getResources().getColor(R.color.text_default));
			} else {
				setPlainText(emailValue, getResources().getString(R.string.unfilled_text));
			}

			int maritalStat = currentUser.getMaritalStat();
			// Only positive codes are shown; 0 and negative values get the placeholder. The same
			// test is used for career and education below.
			if (0 != maritalStat && maritalStat > 0) {
				setMaritalText(maritalValue, maritalStat);
			} else {
				setPlainText(maritalValue, getResources().getString(R.string.unfilled_text));
			}

			int career = currentUser.getCarrer();
			if (0 != career && career > 0) {
				setCareerText(careerValue, career);
			} else {
				setPlainText(careerValue, getResources().getString(R.string.unfilled_text));
			}

			int education = currentUser.getHighestEdu();
			if (0 != education && education > 0) {
				setEducationText(educationValue, education);
			} else {
				setPlainText(educationValue, getResources().getString(R.string.unfilled_text));
			}

			String hobbies = currentUser.getHobbies();
			if (!TextUtils.isEmpty(currentUser.getHobbies())) {
				setHobbyText(hobbyValue, hobbies);
				hobbyValue.setTextColor((getResources().getColor(R.color.text_default)));
			} else {
				setPlainText(hobbyValue, getResources().getString(R.string.unfilled_text));
			}

			// The tags come from the platform list cached by loadMobilePlatforms, so they can show
			// before this run's query finishes.
			setPlatformSelection(currentUser.getPlatforms());
		}
	}

	/**
	 * Routes the avatar area, every row and the bind status container to onClick.
	 */
	private void bindClickListeners() {
		findViewById(R.id.my_account_setting_pho_layout).setOnClickListener(this);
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
		hobbyRow.setOnClickListener(this);
		infoContainer.setOnClickListener(this);
	}

	/**
	 * Asks the server which platforms the cached mobile number is tied to, and only when a number
	 * exists. On success the tags are updated and the list is written into the cached user, where
	 * refreshUserInfo picks it up later.
	 */
	private void loadMobilePlatforms() {
		WYUserInfo user = LoginManager.getInstance().getUserInfo();
		if (!TextUtils.isEmpty(user.getMobileNo())) {
			MobileStatusRequest request = new MobileStatusRequest();
			request.mobileNo = user.getMobileNo();
			progressDialog.show();
			ApiManager.getInstance().getAsync(request, new ApiListener<MobileStatusRequest, MobileStatusResponse>() {

				@Override
				public boolean onComplete(Object tag, ErrorStatus status, MobileStatusRequest request,
						MobileStatusResponse response) {
					// The dialog is dismissed before the result is checked, so it closes on
					// failure too.
					progressDialog.dismiss();
					if (status.isSucceed() && response != null && response.isSucceed()) {
						List<String> platforms = response.getMobilePlatforms();
						WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
						if (userInfo != null) {
							setPlatformSelection(platforms);
							userInfo.setPlatforms(platforms);
							LoginManager.getInstance().setUserInfo(userInfo);
						}
					}
					return false;
				}

			});
		}
	}

	/**
	 * Result of the login check: a verified user gets the rows redrawn, otherwise the screen
	 * closes.
	 */
	@Override
	public void onVerified(boolean verified, WYUserInfo info) {
		if (verified) {
			refreshUserInfo();
		} else {
			this.finish();
		}
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled pick or crop does nothing.
		if (resultCode == Activity.RESULT_CANCELED) {

		} else if (resultCode == Activity.RESULT_OK) {
			// Camera and gallery results both start a crop with request code 2. The result of that
			// crop saves the bitmap and starts the upload.
			switch (requestCode) {
			case 1: // photo taken with the camera: crop it
				ImagePickUtil.startCrop(this, 2, ImagePickUtil.getPhotoUri());
				break;
			case 2: // cropped image
				if (intent != null) {
					Bitmap bitmap = ImagePickUtil.getCroppedBitmap(this, false);
					if (bitmap != null) {
						// The cropped bitmap is written to photoPath before ensureRightVisible
						// reads it from there.
						BitmapTools.saveBitmap(photoPath, bitmap);
						ensureRightVisible();
					}
				}
				break;
			case 3: // image picked from the gallery: crop it
				ImagePickUtil.startCrop(this, 2, intent == null ? null : intent.getData());
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.my_account_setting_pho_layout:
			TCAgent.onEvent(this, "4018");
			ImagePickUtil.showPickDialog(this, avatarView);
			break;
		case R.id.my_account_setting_nickname_row:
			TCAgent.onEvent(this, "4019");
			// Nickname, signature, email and education all open MyAccountChangeActivity, which
			// receives a title and a show_type extra of 0, 2, 1 or 3 respectively.
			Intent intent = new Intent(this, MyAccountChangeActivity.class);
			intent.putExtra("title", getResources().getString(R.string.my_account_setting_nickname));
			intent.putExtra("show_type", 0);
			startActivity(intent);
			break;
		case R.id.my_account_setting_signature_row:
			intent = new Intent(this, MyAccountChangeActivity.class);
			intent.putExtra("title", getResources().getString(R.string.account_signature));
			intent.putExtra("show_type", 2);
			startActivity(intent);
			break;
		case R.id.my_account_setting_sex_row:
			clickedView = v;
			// The option list is stored on the row's tag so the shared picker's listener can read
			// labels from it. The picker always opens at the first option.
			clickedView.setTag(sexOptions);
			optionsPicker.setPicker(sexOptions);
			optionsPicker.setCyclic(false);
			optionsPicker.setSelectOptions(0);
			optionsPicker.show();
			break;
		case R.id.my_account_bind_moblie_row:
			TCAgent.onEvent(this, "4020");
			// Without a number the bind screen opens with the current user; with a number, the
			// reset screen gets the cached number.
			if (mobileUnbound) {
				BindMoileActivity.start(this, false, currentUser);
			} else {
				ResetTelActivity.startResetTel(this, LoginManager.getInstance().getUserInfo().getMobileNo());
			}
			break;
		case R.id.my_account_setting_password_row:
			TCAgent.onEvent(this, "4021");
			intent = new Intent(this, ChangePwdActivity.class);
			startActivity(intent);
			break;
		case R.id.my_account_setting_city_row:
			// Setting clickedView before the popup opens lets saveUserInfo store the city once the
			// choice is submitted.
			clickedView = v;
			cityRow.requestFocus();
			addressPicker.showAtLocation(cityRow, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.my_account_setting_address_row: // 收货地址管理界面
			TCAgent.onEvent(this, "4022");
			intent = new Intent(this, ShowDeliveryAddressActivity.class);
			intent.putExtra("show_delivery_is_manage_flag", true);
			startActivity(intent);
			break;
		case R.id.my_account_setting_birthday_row:
			// Setting clickedView here lets saveUserInfo store the birthday after a successful
			// submit.
			clickedView = v;
			birthdayPicker.show();
			break;
		case R.id.my_account_setting_email_row:
			intent = new Intent(this, MyAccountChangeActivity.class);
			intent.putExtra("title", getResources().getString(R.string.my_account_setting_email));
			intent.putExtra("show_type", 1);
			startActivity(intent);
			break;
		case R.id.my_account_setting_marital_row:
			clickedView = v;
			clickedView.setTag(maritalOptions);
			optionsPicker.setPicker(maritalOptions);
			optionsPicker.setCyclic(false);
			optionsPicker.setSelectOptions(0);
			optionsPicker.show();
			break;
		case R.id.my_account_setting_career_row:
			clickedView = v;
			clickedView.setTag(careerOptions);
			optionsPicker.setPicker(careerOptions);
			optionsPicker.setCyclic(false);
			optionsPicker.setSelectOptions(0);
			optionsPicker.show();
			break;
		case R.id.my_account_setting_education_row:
			intent = new Intent(this, MyAccountChangeActivity.class);
			intent.putExtra("title", getResources().getString(R.string.setting_education));
			intent.putExtra("show_type", 3);
			startActivity(intent);
			break;
		case R.id.my_account_setting_hobby_row:
			// Hobbies are edited on their own screen and shown again by refreshUserInfo on return.
			startActivity(new Intent(this, MyAccountChangeHobbyActivity.class));
			TCAgent.onEvent(this, "4069");
			break;
		case R.id.bind_status_container:
			TCAgent.onEvent(this, "4055");
			BindStatusActivity.start(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must come first, because the picker listeners, loadMobilePlatforms and the
		// click binding all use the views and the dialog it creates. The rows are filled later, in
		// onResume, after initPickers has created the birthday picker that refreshUserInfo uses.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_account_setting_activity);
		initViews();
		initPickers();
		loadMobilePlatforms();
		bindClickListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImagePickUtil.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows from the cache on every return, picking up changes from the edit
		// screens and from the platform query.
		refreshUserInfo();
	}
}
