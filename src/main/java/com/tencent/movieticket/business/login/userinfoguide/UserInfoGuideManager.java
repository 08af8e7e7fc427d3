/*
 * Decides whether to show the profile guide and which pages it needs, using the logged-in user's
 * cached info from LoginManager. shouldShowGuide gates the display, getGuideType maps the three
 * missing-field checks to a set of pages, and getDaysSinceRegister feeds the dialog title. The
 * singleton has no fields of its own, so every answer is read fresh from LoginManager.
 */
package com.tencent.movieticket.business.login.userinfoguide;

import android.text.TextUtils;

import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.system.DateUtil;
import com.pribero.sdk.login.LoginManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfoGuideManager {
    private static UserInfoGuideManager instance;

    public enum GuideType {
        SEX_BIRTH_CITY,
        SEX_BIRTH,
        SEX_CITY,
        BIRTH_CITY,
        SEX,
        BIRTH,
        NULL
    }

    private UserInfoGuideManager() {
    }

    /**
     * Created on the first call. The lock keeps two threads making their first call at once from
     * each creating an instance.
     */
    public static UserInfoGuideManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoGuideManager.class) {
                if (instance == null) {
                    instance = new UserInfoGuideManager();
                }
            }
        }
        return instance;
    }

    private boolean isLoggedIn() {
        return LoginManager.getInstance().isLogin();
    }

    /**
     * Has a side effect: it returns true at most once per user per calendar day, by storing
     * today's formatted date under the uid the first time it says yes.
     */
    private boolean shouldShowToday() {
        String uid = LoginManager.getInstance().getUserInfo().getUID();
        Date now = new Date();
        String nowDateTime = SimpleDateFormat.getDateInstance().format(now);
        String lastClickDate = UIConfigManager.getInstance().getClickMineTabDate(uid);
        if (nowDateTime.equals(lastClickDate)) {
            return false;
        } else {
            UIConfigManager.getInstance().setClickMineTabDate(uid, nowDateTime);
            return true;
        }
    }

    private boolean isRegistered() {
        long registTime = LoginManager.getInstance().getUserInfo().getRegistTime();
        return registTime > 0;
    }

    public boolean shouldShowGuide() {
        // Order matters here. shouldShowToday comes last, so the date is recorded only when every
        // other condition already holds. A missing city on its own never shows the guide.
        return isLoggedIn() && (isSexMissing() || isBirthdayMissing()) && isRegistered() && shouldShowToday();
    }

    public boolean isSexMissing() {
        // "0" means unset, which matches the 0 the sex page sends when neither option is selected.
        return "0".equals(LoginManager.getInstance().getUserInfo().getSex());
    }

    public boolean isBirthdayMissing() {
        return TextUtils.isEmpty(LoginManager.getInstance().getUserInfo().getBirthday());
    }

    public boolean isCityMissing() {
        return TextUtils.isEmpty(LoginManager.getInstance().getUserInfo().getCity());
    }

    public int getDaysSinceRegister() {
        if (!isLoggedIn()) {
            return 1;
        }
        // registTime is multiplied by 1000, so it is stored in seconds. Both ends are cut to the
        // start of the day before dividing, which counts whole calendar days: registering earlier
        // today gives 0 + 1 = 1, yesterday gives 2. A logged-out user also gets 1.
        long registTime = LoginManager.getInstance().getUserInfo().getRegistTime() * 1000L;
        long d = (DateUtil.toDayStartMillis(System.currentTimeMillis()) - DateUtil.toDayStartMillis(registTime))
                / (1000L * 3600L * 24L);
        return (int) d + 1;
    }

    public GuideType getGuideType() {
        if (!isLoggedIn()) {
            return GuideType.NULL;
        }
        boolean sexMissing = isSexMissing();
        boolean birthdayMissing = isBirthdayMissing();
        boolean cityMissing = isCityMissing();

        // Checks run from the widest combination down. City is never a page on its own, so when
        // only the city is missing the result is NULL.
        if (sexMissing && birthdayMissing && cityMissing) {
            return GuideType.SEX_BIRTH_CITY;
        } else if (sexMissing && birthdayMissing) {
            return GuideType.SEX_BIRTH;
        } else if (sexMissing && cityMissing) {
            return GuideType.SEX_CITY;
        } else if (birthdayMissing && cityMissing) {
            return GuideType.BIRTH_CITY;
        } else if (sexMissing) {
            return GuideType.SEX;
        } else if (birthdayMissing) {
            return GuideType.BIRTH;
        } else {
            return GuideType.NULL;
        }
    }
}
