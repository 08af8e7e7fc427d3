/*
 * Runs a four-step profile wizard shown after registration, covering sex, birthday, city and how
 * often the user watches. Each step's container is wrapped in a StepAdapter subclass that fills in
 * the step's number and title and wires its option views and next button. Option clicks reach the
 * activity's onClick, which marks the choice through the adapter's select. The next button goes
 * through the adapter's listener to updateUserInfo, which sends one update request; on success it
 * saves the returned user info and fades the step out, after which the header icon for that step
 * changes. Finishing the last step plays the closing animation and types out the nickname, while
 * header icons reopen earlier steps and a local broadcast refreshes the shown city.
 */
package com.tencent.movieticket.business.login.registrationinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.location.CityListActivity;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.setting.my.MyAccountSettingActivity;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.UserInfoUpdateRequest;
import com.tencent.movieticket.net.bean.UserInfoUpdateResponse;
import com.tencent.movieticket.utils.ui.CircleBitmapDisplayer;
import com.tencent.movieticket.location.LBSManager;
import com.tencent.movieticket.view.wheelview.TimePickerView;
import com.tencent.movieticket.view.wheelview.WheelTime;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The activity is the click listener for option views, header icons, the skip view and the
 * change-city view; each step's next button is instead handled by its own StepAdapter.
 */
public class RegistrationInfoActivity extends BaseActivity implements
		View.OnClickListener {

	/* ui declare */
	private static final int ONE = 1;
	/**
	 * These codes are what buildRequestById puts into the request: ONE and TWO as the sex for male
	 * and female, and ONE to FOUR as the watch count.
	 */
	private static final int TWO = 2;
	private static final int THREE = 3;
	private static final int FOUR = 4;

	/**
	 * Found first in initViews and later handed to RegistrationInfoAnimController when the watch
	 * step finishes.
	 */
	RegistrationRelativeLayout registrationLayout;
	RegistrationInfoAnimController animController;
	private ImageView avatarView;
	private TextView nicknameText;
	TextView nicknameLabel;
	ImageView sexIcon, birthdayIcon, cityIcon;
	private TextView skipView;
	private DisplayImageOptions avatarOptions;
	/**
	 * Set in onCreate and used again only in onDestroy to unregister cityChangeReceiver.
	 */
	private LocalBroadcastManager broadcastManager = null;

	/**
	 * Replaced with a new WheelTime each time the birthday step's bindOptions runs;
	 * buildRequestFromView and the birthday icon handler use whichever instance is current.
	 */
	WheelTime birthdayPicker;
	/**
	 * Assigned by the city step's bindOptions and then read by the receiver, by
	 * buildRequestFromView and by the city icon handler.
	 */
	TextView cityText;
	/**
	 * Kept as fields because onClick forwards option clicks to their select methods; the birthday
	 * and city adapters have no options and are not stored.
	 */
	private StepAdapter sexStep, watchStep;

	/* data declare */
	String nickname;
	/**
	 * Each flag becomes true once its step's update succeeded and its fade ended; onClick uses
	 * them to decide which header icons may reopen a step.
	 */
	boolean sexSelected = false, birthdaySelected = false,
			citySelected = false;

	/**
	 * Registered in onCreate for the city-change action and fires when the chosen city changes,
	 * for example after the user returns from the city list.
	 */
	private BroadcastReceiver cityChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// The filter only lets this action in, so the check mainly guards against a null
			// intent.
			if (intent == null
					|| !intent.getAction().equals(
							"com.tencent.movieticket.CITY.CITY_CHANGE_ACTION")) {
				return;
			}
			// The city is read back from the stored preference, not from the intent; a null city
			// leaves the current text unchanged.
			City city = AppPreference.getInstance().getCity();
			if (city != null) {
				cityText.setText(getString(R.string.location_city, city.getName()));
			}
		}
	};

	/**
	 * Builds the sex step and returns the same container it was given; calling it again, as the
	 * sex icon handler does, replaces sexStep with a new adapter.
	 */
	private View initSexStep(View stepItemContainer) {
		sexStep = new StepAdapter(stepItemContainer, "1",
				R.string.registration_info_set_sex) {
			private int[] optionIds = { R.id.registration_info_male,
					R.id.registration_info_female };

			@Override
			public void onItemSelected(int selectedId) {
				// The male icon is the default, so any id other than the male option shows the
				// female icon.
				int resId = R.drawable.icon_registration_male;
				if (selectedId != R.id.registration_info_male) {
					resId = R.drawable.icon_registration_female;
				}
				sexSelected = true;
				sexIcon.setImageResource(resId);
			}

			@Override
			public void bindOptions(View itemView) {
				itemView.findViewById(R.id.registration_info_male)
						.setOnClickListener(RegistrationInfoActivity.this);
				itemView.findViewById(R.id.registration_info_female)
						.setOnClickListener(RegistrationInfoActivity.this);
			}

			@Override
			public int[] getOptionIds() {
				return optionIds;
			}

		};
		// Passes true so the request is built from the chosen option id and not from the
		// container.
		sexStep.setUpdateListener(new UpdateUserInfoListener() {

			@Override
			public void onUserInfoUpdate(View stepItemContainer,
					int selectedOptionId, StepAdapter adapter) {
				updateUserInfo(stepItemContainer, selectedOptionId, true, adapter);
			}
		});
		return stepItemContainer;
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, RegistrationInfoActivity.class);
		AnimaUtils.startIntentWithAnim(context, intent);
	}

	/**
	 * Builds the request either from an option id or from the step's container, then sends it
	 * asynchronously. The step only leaves the screen when the call succeeds and carries user
	 * data; a success with no data does nothing.
	 */
	final void updateUserInfo(final View stepItemContainer,
			final int selectedOptionId, boolean selectedById,
			final StepAdapter adapter) {

		UserInfoUpdateRequest reqData = selectedById ? buildRequestById(selectedOptionId) : buildRequestFromView(stepItemContainer);
		ApiManager.getInstance().getAsync(reqData,
				new ApiManager.ApiListener<UserInfoUpdateRequest, UserInfoUpdateResponse>() {
					@Override
					public boolean onComplete(Object tag, ApiManager.ErrorStatus status,
							UserInfoUpdateRequest request, UserInfoUpdateResponse retData) {

						// Saving the returned info before the fade matters because the header icon
						// handlers later read sex and birthday back from LoginManager.
						if (status.isSucceed()) {
							WYUserInfo retInfo = retData.data;
							if (retInfo != null) {
								LoginManager.getInstance().saveUserInfo(
										retInfo);
								adapter.animateOut(stepItemContainer,
										selectedOptionId);
							}
						}else{
							// A failed status shows a short server-error toast and leaves the step
							// on screen, so the user can press next again.
							Toast toast = Toast.makeText(RegistrationInfoActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast((Toast) toast);
							}
						}
						return false;
					}
				});
	}

	/**
	 * The birthday step has no option views, so its hasSelection override makes the next button
	 * always send the picked date.
	 */
	private View initBirthdayStep(View stepItemContainer) {
		StepAdapter birthdayStep = new StepAdapter(stepItemContainer, "2",
				R.string.registration_info_set_birthday) {

			@Override
			public void onItemSelected(int selectedId) {
				birthdaySelected = true;
				birthdayIcon
						.setImageResource(R.drawable.icon_registration_birthday);
			}

			@Override
			public void bindOptions(View itemView) {
				View timePickerView = itemView
						.findViewById(R.id.registration_info_birthday_picker);
				birthdayPicker = new WheelTime(timePickerView,
						TimePickerView.Type.YEAR_MONTH_DAY);
				// Hour and minute are read only to fill setPicker's arguments; the picker is built
				// with the year-month-day type.
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int minutes = calendar.get(Calendar.MINUTE);

				// The picker covers 1900 to the current year and opens on today's date.
				birthdayPicker.setStartYear(1900);
				birthdayPicker.setEndYear(year);
				birthdayPicker.setPicker(year, month, day, hour, minutes);
			}

			// Without this override the base hasSelection would find no option ids and return
			// false, so onClick would never send the update.
			@Override
			public boolean hasSelection() {
				return true;
			}

		};
		birthdayStep
				.setUpdateListener(new UpdateUserInfoListener() {

					@Override
					public void onUserInfoUpdate(View itemView,
							int selectedId, StepAdapter adapter) {
						updateUserInfo(itemView, selectedId, false, adapter);
					}
				});

		return stepItemContainer;
	}

	/**
	 * The adapter is not kept in a field; setUpdateListener is chained straight onto the new
	 * instance.
	 */
	private View initCityStep(View stepItemContainer) {
		new StepAdapter(stepItemContainer, "3",
				R.string.registration_info_set_city) {
			@Override
			public void onItemSelected(int selectedId) {
				citySelected = true;
				cityIcon.setImageResource(R.drawable.icon_registration_city);
			}

			@Override
			public void bindOptions(View itemView) {
				cityText = (TextView) itemView
						.findViewById(R.id.registration_info_city_name);
				// Shows the located district when a location is ready, otherwise the location
				// error text.
				if (LBSManager.getInstance().isLocationReady()) {
					cityText.setText(getString(R.string.location_city, LBSManager
							.getInstance().getDistrict()));
				}else{
					cityText.setText(R.string.location_error);
				}
				itemView.findViewById(R.id.registration_info_change_city)
						.setOnClickListener(RegistrationInfoActivity.this);
			}
			

			// Like the birthday step, this always counts as selected so next sends the shown city.
			@Override
			public boolean hasSelection() {
				return true;
			}
		}.setUpdateListener(new UpdateUserInfoListener() {

			@Override
			public void onUserInfoUpdate(View stepItemView, int selectedId,
					StepAdapter adapter) {
				updateUserInfo(stepItemView, selectedId, false, adapter);
			}
		});
		return stepItemContainer;
	}

	/**
	 * Turns an option id into a one-field request, for example the third watch option sets the
	 * watch count to 3; an id matching no case gives a request with nothing set.
	 */
	private UserInfoUpdateRequest buildRequestById(int id){
		UserInfoUpdateRequest requestData = new UserInfoUpdateRequest();
		switch (id) {
		case R.id.registration_info_male:
			requestData.setSex(ONE);
			break;
		case R.id.registration_info_female:
			requestData.setSex(TWO);
			break;
		case R.id.registration_info_watch_ONE:
			requestData.setWatchCPNum(ONE);
			break;
		case R.id.registration_info_watch_twice:
			requestData.setWatchCPNum(TWO);
			break;
		case R.id.registration_info_watch_three:
			requestData.setWatchCPNum(THREE);
			break;
		case R.id.registration_info_watch_four:
			requestData.setWatchCPNum(FOUR);
			break;
		default:
			break;
		}
		return requestData;
	}
	
	/**
	 * Picks the field from the container's own id, so the birthday and city steps share one path;
	 * any other container gives an empty request.
	 */
	private UserInfoUpdateRequest buildRequestFromView(final View stepItemContainer) {

		UserInfoUpdateRequest requestData = new UserInfoUpdateRequest();
		int id = stepItemContainer.getId();

		switch (id) {
		case R.id.registration_info_birthday:
			// The picker time is written as year-month-day, such as 1990-05-12, and Locale.US
			// keeps the digits ASCII whatever the device locale.
			requestData.setBirthday(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birthdayPicker.getTime()));
			break;

		case R.id.registration_info_city:
            // the city text is "label\uff1aname"; keep only the name
            requestData.setCity(((String) cityText
                    .getText())
                    .split("\uff1a")[1]);
			break;

		default:
			break;
		}

		return requestData;
	}

	/**
	 * Choosing a watch count and passing its update is the last step, so onItemSelected here also
	 * starts the closing animation.
	 */
	private View initWatchStep(View stepItemContainer) {
		watchStep = new StepAdapter(stepItemContainer, "4",
				R.string.registration_info_set_watch) {
			@Override
			public void onItemSelected(int selectedId) {
                // The default branch covers the fourth option, so any id that is not one, two or
                // three shows four balls.
                int resId;
                switch (selectedId) {
                case R.id.registration_info_watch_ONE:
                    resId = R.drawable.icon_registration_one_ball;
                    break;

                case R.id.registration_info_watch_twice:
                    resId = R.drawable.icon_registration_two_balls;
                    break;

                case R.id.registration_info_watch_three:
                    resId = R.drawable.icon_registration_three_balls;
                    break;

                default:
                    resId = R.drawable.icon_registration_four_balls;
                    break;
                }
                ImageView watchIcon = (ImageView) findViewById(R.id.registration_info_watch_icon);
                watchIcon.setImageResource(resId);
                // A new controller is created each time this step completes, using the layout
                // stored by initViews.
                animController = new RegistrationInfoAnimController(
                        RegistrationInfoActivity.this,registrationLayout);
                animController.setListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // When the closing animation ends, the start icon appears and rotates, the
                        // welcome text is shown and typing of the nickname begins.
                        findViewById(R.id.registration_iv_start).setVisibility(
                                View.VISIBLE);
                        Animation anim = AnimationUtils.loadAnimation(
                                RegistrationInfoActivity.this,
                                R.anim.registration_start_rotate);
                        findViewById(R.id.registration_iv_start).startAnimation(
                                anim);
                        findViewById(R.id.registration_info_welcome_username)
                                .setVisibility(View.VISIBLE);
                        typingRunnable.run();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // At the start of the animation the input area and nickname are hidden and
                        // the nickname label is removed from layout.
                        findViewById(R.id.registration_input_layout).setVisibility(
                                View.INVISIBLE);
                        findViewById(R.id.registration_user_nickname)
                                .setVisibility(View.INVISIBLE);
                        nicknameLabel.setVisibility(View.GONE);
                    }

                });
                animController.start(registrationLayout);
			}

			@Override
			public void bindOptions(View itemView) {
				itemView.findViewById(R.id.registration_info_watch_ONE)
						.setOnClickListener(RegistrationInfoActivity.this);
				itemView.findViewById(R.id.registration_info_watch_twice)
						.setOnClickListener(RegistrationInfoActivity.this);
				itemView.findViewById(R.id.registration_info_watch_three)
						.setOnClickListener(RegistrationInfoActivity.this);
				itemView.findViewById(R.id.registration_info_watch_four)
						.setOnClickListener(RegistrationInfoActivity.this);
			}

			@Override
			public int[] getOptionIds() {
				return optionIds;
			}

			// This initializer runs after the StepAdapter constructor has already called
			// bindOptions, which is fine because only select and hasSelection read it later.
			private int[] optionIds = { R.id.registration_info_watch_ONE,
					R.id.registration_info_watch_twice,
					R.id.registration_info_watch_three,
					R.id.registration_info_watch_four };
		};
		watchStep.setUpdateListener(new UpdateUserInfoListener() {

			@Override
			public void onUserInfoUpdate(View itemView, int selectedId,
					StepAdapter adapter) {
				updateUserInfo(itemView, selectedId, true, adapter);
			}
		});
		return stepItemContainer;
	}

	/**
	 * Called by StepAdapter.onClick with the step container, the last chosen option id and the
	 * adapter itself, which updateUserInfo needs to fade the step out.
	 */
	interface UpdateUserInfoListener{
		void onUserInfoUpdate(View itemView, int selectedId, StepAdapter adapter);
	}

	// Types the nickname out one character every 500 ms
	Runnable typingRunnable = new Runnable() {
		@Override
		public void run() {
			TextView textView = (TextView) findViewById(R.id.registration_info_welcome_username);
			String name = nickname;
			// Each run shows one more leading character of the nickname until the text equals it,
			// so "Ann" appears as "A", "An", "Ann" and then stops; a null nickname stops at once.
			if (name != null && !name.equals(textView.getText())) {
				textView.setText(name.substring(0, textView.length() + 1));
				textView.postDelayed(typingRunnable, 500);
			}
		}
	};
	
	/**
	 * Holds one step's container and last chosen option id. Its constructor calls the abstract
	 * bindOptions, so subclass field initializers have not run yet at that point.
	 */
	abstract class StepAdapter implements View.OnClickListener {
		private View container;
		private int selectedId;
		private UpdateUserInfoListener listener;

		public StepAdapter(View itemContainer, String itemId, int titleId) {
			this.container = itemContainer;
			bindItem(itemContainer, itemId, titleId);
			bindOptions(itemContainer);
		}

		/**
		 * Writes the step number and title and tags the next button with the step number; the
		 * adapter itself becomes the button's click listener.
		 */
		private void bindItem(final View stepItemContainer,final String itemId, int titleId) {
			TextView title = (TextView) stepItemContainer
					.findViewById(R.id.registration_info_step_set_sth);
			title.setText(titleId);
			TextView stepId = (TextView) stepItemContainer
					.findViewById(R.id.registration_info_step_id);
			stepId.setText(itemId);

			View button = stepItemContainer
					.findViewById(R.id.registration_info_step_next_button);
			button.setTag(itemId);

			button.setOnClickListener(this);
		}

		public abstract void onItemSelected(int selectedId);

		public abstract void bindOptions(View itemView);

		/**
		 * Fades the step out, then sets it GONE and calls onItemSelected, so the header icon
		 * changes only after the fade ends.
		 */
		public void animateOut(final View stepItemContainer, final int selectedId) {
			Animation alphaAnim = AnimationUtils.loadAnimation(
					RegistrationInfoActivity.this,
					R.anim.registration_alpha_out);
			alphaAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animaiton) {

				}

				@Override
				public void onAnimationRepeat(Animation animaiton) {

				}

				@Override
				public void onAnimationEnd(Animation animaiton) {
					stepItemContainer.setVisibility(View.GONE);
					onItemSelected(selectedId);
				}
			});
			stepItemContainer.startAnimation(alphaAnim);
		}

		public void setUpdateListener(UpdateUserInfoListener listenerObj){
			listener = listenerObj;
		}
		/**
		 * The null default makes select and hasSelection loop zero times for steps without
		 * options.
		 */
		public int[] getOptionIds() {
			return null;
		}

		/**
		 * Stores the id and marks only the matching option view as selected; picking male then
		 * female leaves just female selected.
		 */
		public void select(int optionId) {
			int length = getOptionIds() == null ? 0 : getOptionIds().length;
			selectedId = optionId;
			for (int i = 0; i < length; i++) {
				View itemView = container.findViewById(getOptionIds()[i]);
				itemView.setSelected(itemView.getId() == optionId);
			}
		}

		/**
		 * True as soon as any option view is selected, and false when there are no option ids.
		 */
		public boolean hasSelection() {
			boolean ret = false;
			int length = getOptionIds() == null ? 0 : getOptionIds().length;
			for (int i = 0; i < length; i++) {
				View itemView = container.findViewById(getOptionIds()[i]);
				if (itemView.isSelected()) {
					ret = true;
					break;
				}
			}
			return ret;
		}

		@Override
		@Instrumented
		public void onClick(View itemView) {
			VdsAgent.onClick(this, itemView);
			NBSEventTrace.onClickEvent(itemView);
			// The update is sent only when a choice exists and a listener has been set; it uses
			// the id last passed to select.
			if (hasSelection() && listener!= null) {
				listener.onUserInfoUpdate(container, selectedId, this);
			}
		}
	}

	/**
	 * With no logged-in user the default photo and an empty nickname are shown, and the nickname
	 * field stays null so the closing typing shows nothing.
	 */
	private void loadUserInfo() {
		WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
		if (userInfo == null) {
			avatarView.setImageResource(R.drawable.default_photo);
			nicknameText.setText("");
		} else {
			if (!TextUtils.isEmpty(userInfo.getNickName())) {
				nickname = userInfo.getNickName();
				nicknameText.setText(nickname);
				nicknameLabel.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(userInfo.getPhoto())) {
				ImageLoader.getInstance().displayImage(userInfo.getPhoto(),
						avatarView, avatarOptions);
			}
		}
	}

	/**
	 * registrationLayout and the header icons are looked up before the steps are built, because
	 * the steps' callbacks later use them.
	 */
	private void initViews() {
		registrationLayout = (RegistrationRelativeLayout) findViewById(R.id.registration_info_registration_layout);

		avatarView = (ImageView) findViewById(R.id.common_avatar);
		nicknameText = (TextView) findViewById(R.id.registration_user_nickname);
		nicknameLabel = (TextView) findViewById(R.id.registration_info_nickname_label);
		sexIcon = (ImageView) findViewById(R.id.registration_info_sex_icon);
		birthdayIcon = (ImageView) findViewById(R.id.registration_info_birthday_icon);
		cityIcon = (ImageView) findViewById(R.id.registration_info_city_icon);
		skipView = (TextView) findViewById(R.id.registration_info_skip);

		initSexStep(findViewById(R.id.registration_info_sex));
		initBirthdayStep(findViewById(R.id.registration_info_birthday));
		initCityStep(findViewById(R.id.registration_info_city));
		initWatchStep(findViewById(R.id.registration_info_watch));
		sexIcon.setOnClickListener(this);
		birthdayIcon.setOnClickListener(this);
		cityIcon.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		skipView.setOnClickListener(this);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		NBSEventTrace.onClickEvent(v);
		int id = v.getId();
		WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
		switch (id) {
		// Skipping closes the wizard and opens the account settings page.
		case R.id.registration_info_skip:
			finish();
			MyAccountSettingActivity.start(this);
			break;
		// Reopening sex needs any finished step. The icon comes from the stored sex code, where
		// "1" is male and anything else female, and all four step containers are shown again
		// before a new sex adapter is bound.
		case R.id.registration_info_sex_icon:
			int resId = R.drawable.icon_registration_male;
			if (sexSelected || birthdaySelected || citySelected) {
				if (1 != Integer.parseInt(userInfo.getSex())) {
					resId = R.drawable.icon_registration_female;
				}
				sexIcon.setImageResource(resId);

				// return to Select Sex
				findViewById(R.id.registration_info_watch).setVisibility(
						View.VISIBLE);
				findViewById(R.id.registration_info_city).setVisibility(
						View.VISIBLE);
				findViewById(R.id.registration_info_birthday).setVisibility(
						View.VISIBLE);
				findViewById(R.id.registration_info_sex).setVisibility(
						View.VISIBLE);
				initSexStep(findViewById(R.id.registration_info_sex));
			}
			break;
		// Reopening birthday needs birthday or city done; it shows birthday, city and watch but
		// hides sex. The stored date such as "1990-05-12" splits into 1990, 5 and 12, and setDate
		// must follow initBirthdayStep because that call replaces birthdayPicker.
		case R.id.registration_info_birthday_icon:
			if (birthdaySelected || citySelected) {

				// return to set birthday view
				findViewById(R.id.registration_info_watch).setVisibility(
						View.VISIBLE);
				findViewById(R.id.registration_info_city).setVisibility(
						View.VISIBLE);
				findViewById(R.id.registration_info_birthday).setVisibility(
						View.VISIBLE);
				findViewById(R.id.registration_info_sex)
						.setVisibility(View.GONE);
				String birthday = userInfo.getBirthday();
				String[] elvis = birthday.split("-");
				int year = Integer.parseInt(elvis[0]);
				int month = Integer.parseInt(elvis[1]);
				int day = Integer.parseInt(elvis[2]);
				initBirthdayStep(findViewById(R.id.registration_info_birthday));
				birthdayPicker.setDate(year, month, day);
			}
			break;
		// Reopening city is allowed only after the city step is done; birthday and sex stay
		// hidden.
		case R.id.registration_info_city_icon:
			if (citySelected) {

				// return to set city view
				findViewById(R.id.registration_info_watch).setVisibility(
						View.VISIBLE);
				findViewById(R.id.registration_info_city).setVisibility(
						View.VISIBLE);
				findViewById(R.id.registration_info_birthday).setVisibility(
						View.GONE);
				findViewById(R.id.registration_info_sex)
						.setVisibility(View.GONE);
				// The text is saved first because rebinding overwrites it with the located
				// district or the error text.
				CharSequence shownCity = cityText.getText();
				initCityStep(findViewById(R.id.registration_info_city));
				// This restores the city that was shown before bindOptions replaced the text.
				cityText.setText(shownCity);
			}
			break;
		case R.id.registration_info_male:
		case R.id.registration_info_female:
			sexStep.select(id);
			break;
		case R.id.registration_info_watch_ONE:
		case R.id.registration_info_watch_twice:
		case R.id.registration_info_watch_three:
		case R.id.registration_info_watch_four:
			watchStep.select(id);
			break;
		// Opens the city list and logs an analytics event; the new city comes back through
		// cityChangeReceiver.
		case R.id.registration_info_change_city:
			CityListActivity.launch(this);
			TCAgent.onEvent(this,"1001");
			break;
		default:
			break;
		}
	}


	/**
	 * avatarOptions is built before loadUserInfo uses it, and the receiver is registered only
	 * after initViews has set cityText.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_card_registration_info);

		avatarOptions = ImageLoaderConfiger.getInstance()
				.getOptionsBuilder().displayer(new CircleBitmapDisplayer()).build();

		initViews();
		loadUserInfo();
		broadcastManager = LocalBroadcastManager.getInstance(this);
		broadcastManager.registerReceiver(cityChangeReceiver, new IntentFilter(
				"com.tencent.movieticket.CITY.CITY_CHANGE_ACTION"));
	}

	@Override
	protected void onDestroy() {
		// Any exception thrown while unregistering is ignored, so super.onDestroy still runs.
		try {
			broadcastManager.unregisterReceiver(cityChangeReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	
}
