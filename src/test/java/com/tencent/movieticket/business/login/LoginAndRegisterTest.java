/*
 * Drives LoginAndRegisterActivity and its follow-on screens against LocalServer, checking each
 * input rule by the toast it shows. type() sets a field, and tap() clicks only a view that is
 * shown and has a size. clickForToast() clears the last toast, taps, and waits up to 10 s for a
 * new one. restart() calls LoginManager.init again as the app does at start, so every check after
 * it reads the stored user and shows what was saved or cleared. The tests cover password login and
 * logout, SMS registration with its resend countdown, password reset, an expired token, and a
 * profile update for a third-party user.
 */
package com.tencent.movieticket.business.login;

import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdklite.share.login.Super8UserInfo;
import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.AppStart;
import com.tencent.movieticket.R;
import com.tencent.movieticket.setting.my.MySettingActivity;
import com.tencent.movieticket.setting.my.MyWantActivity;
import com.tencent.movieticket.setting.my.ProcessActivity;
import com.tencent.movieticket.utils.system.DeviceIdTools;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.LocalServer;

/** Log in and register from business.login.LoginAndRegisterActivity, and the session LoginManager keeps. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndRegisterTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Types into the screen's field with that id. */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the view as a user does: it must be shown on the screen. */
    private static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        // A hidden or unlaid-out view fails the test here, instead of taking a click no user could
        // make.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    /** Clicks the view and runs the app until a toast shows; returns its text. */
    private static String clickForToast(Activity screen, int id) throws InterruptedException {
        // Without the reset, an earlier toast would end the wait at once. After it, a tap that
        // shows no toast within 10 s returns null and fails the caller's assertEquals.
        ShadowToast.reset();
        tap(screen, id);
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null, Duration.ofSeconds(10));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Restarts the session as AppCore does at the app's start: the stored user is read afresh. */
    private void restart() {
        LoginManager.getInstance().init(app, DeviceIdTools.getDeviceId(app), AppCore.getInstance());
    }

    @Test
    public void passwordLoginChecksInputLogsInAndKeepsTheSessionUntilLogout() throws Exception {
        LoginAndRegisterActivity.startFromContext(app);
        Activity screen = open(shadowOf(app).getNextStartedActivity(), 1);
        // The phone login view with btn_login appears only after this tap, hence the wait.
        tap(screen, R.id.tv_login_by_phone);
        runUntil(() -> screen.findViewById(R.id.btn_login) != null, Duration.ofSeconds(2));

        // Each rejected pair shows one rule. A 10-digit number fails the mobile check, and so does
        // an 11-digit one starting with 2. With a valid number, a 5-character and a 21-character
        // password both fail the password check; abc123, with 6 characters, passes later.
        type(screen, R.id.edit_mobile, "1380000000");
        type(screen, R.id.edit_password, "abc123");
        assertEquals(app.getString(R.string.prompt_mobile_invalid), clickForToast(screen, R.id.btn_login));
        type(screen, R.id.edit_mobile, "23800000001");
        assertEquals(app.getString(R.string.prompt_mobile_invalid), clickForToast(screen, R.id.btn_login));
        type(screen, R.id.edit_mobile, "13800000001");
        type(screen, R.id.edit_password, "abc12");
        assertEquals(app.getString(R.string.prompt_pwd_invalid), clickForToast(screen, R.id.btn_login));
        type(screen, R.id.edit_password, "abcdefghijk0123456789");
        assertEquals(app.getString(R.string.prompt_pwd_invalid), clickForToast(screen, R.id.btn_login));

        // These two reach the server: an unknown number gives prompt_mobile_no_exist, and a known
        // number with the wrong password gives a plain-text message.
        type(screen, R.id.edit_mobile, "13999999999");
        type(screen, R.id.edit_password, "abc123");
        assertEquals(app.getString(R.string.prompt_mobile_no_exist), clickForToast(screen, R.id.btn_login));
        type(screen, R.id.edit_mobile, "13800000001");
        type(screen, R.id.edit_password, "abc124");
        assertEquals("Wrong mobile number or password", clickForToast(screen, R.id.btn_login));
        // Failed logins leave no session and keep the screen open for another try.
        assertFalse(LoginManager.getInstance().isLogin());
        assertFalse(screen.isFinishing());

        type(screen, R.id.edit_password, "abc123");
        tap(screen, R.id.btn_login);
        // On success the screen finishes with RESULT_OK and puts the user in its result intent
        // under user_info.
        assertTrue(runUntil(screen::isFinishing, Duration.ofSeconds(10)));
        WYUserInfo user = (WYUserInfo) shadowOf(screen).getResultIntent().getSerializableExtra("user_info");
        assertEquals("9001", user.getUID());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // After re-reading the store, the same mobile and token come back, so the login was
        // persisted and not only held in memory.
        restart();
        WYUserInfo kept = LoginManager.getInstance().getUserInfo();
        assertNotNull(kept);
        assertEquals("13800000001", kept.getMobileNo());
        assertEquals(user.getToken(), kept.getToken());

        // MySettingActivity.start needs an Activity to start from; a bare one is built and set up
        // for that.
        MySettingActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        Activity settings = open(shadowOf(app).getNextStartedActivity(), 2);
        View logout = settings.findViewById(R.id.activity_my_setting_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertTrue(settings.isFinishing());
        assertFalse(LoginManager.getInstance().isLogin());
        // The user is still logged out after re-reading, so logout also cleared the stored user.
        restart();
        assertFalse(LoginManager.getInstance().isLogin());

        LoginAndRegisterActivity.startFromContext(app);
        Activity again = open(shadowOf(app).getNextStartedActivity(), 3);
        tap(again, R.id.tv_login_by_phone);
        runUntil(() -> again.findViewById(R.id.edit_mobile) != null, Duration.ofSeconds(2));
        // A fresh login screen fills its phone field with the number of the last login.
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.edit_mobile)).getText().toString());
    }

    @Test
    public void registerBySmsCodeThenResetThePasswordBySmsCode() throws Exception {
        LoginAndRegisterActivity.startFromContext(app);
        Activity screen = open(shadowOf(app).getNextStartedActivity(), 1);
        tap(screen, R.id.text_register);
        runUntil(() -> screen.findViewById(R.id.btn_submit) != null, Duration.ofSeconds(2));

        // A 9-digit number is refused on the spot. 13800000002, already registered, is refused
        // with login_mobile_used, and the screen goes back to its login view, so register is
        // tapped again.
        type(screen, R.id.edit_mobile, "138000000");
        assertEquals(app.getString(R.string.register_phone_validation), clickForToast(screen, R.id.btn_submit));
        type(screen, R.id.edit_mobile, "13800000002");
        assertEquals(app.getString(R.string.login_mobile_used), clickForToast(screen, R.id.btn_submit));
        runUntil(() -> screen.findViewById(R.id.btn_login) != null, Duration.ofSeconds(2));
        tap(screen, R.id.text_register);
        runUntil(() -> screen.findViewById(R.id.btn_submit) != null, Duration.ofSeconds(2));

        // A fresh 11-digit number is built from 137 and the last eight digits of
        // System.nanoTime(), zero-padded; a nanoTime ending in 00012345 gives 13700012345.
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);
        type(screen, R.id.edit_mobile, phone);
        tap(screen, R.id.btn_submit);
        // A free number moves on to RegisterTwoActivity, and the first screen finishes.
        Intent next = AppStart.runUntilNextScreen(Duration.ofSeconds(10));
        assertEquals(RegisterTwoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        Activity two = open(next, 2);

        assertEquals(app.getString(R.string.register_reuqest_sms_success), clickForToast(two, R.id.get_verification_code));
        String first = LocalServer.smsCode(phone);
        TextView getCode = two.findViewById(R.id.get_verification_code);
        // A second tap comes right after the first request. 20 s later the button still shows its
        // countdown instead of the request label, and the server's code is unchanged. After 45 s
        // more (65 s in all) the label is back, and a new request succeeds.
        getCode.performClick();
        String request = app.getString(R.string.activity_register_two_request_sms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(request.equals(getCode.getText().toString()));
        assertEquals(first, LocalServer.smsCode(phone));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals(request, getCode.getText().toString());
        assertEquals(app.getString(R.string.register_reuqest_sms_success), clickForToast(two, R.id.get_verification_code));
        String code = LocalServer.smsCode(phone);
        assertNotNull(code);
        type(two, R.id.pwd_et, "pass2018");
        // Register is refused, in this order, for an empty code, a password as short as "pass",
        // and a wrong code; none of them logs the user in.
        assertEquals(app.getString(R.string.verification_empty), clickForToast(two, R.id.button_register));
        type(two, R.id.sms_captcha_code_et, code);
        type(two, R.id.pwd_et, "pass");
        assertEquals(app.getString(R.string.login_error_password_format), clickForToast(two, R.id.button_register));
        type(two, R.id.pwd_et, "pass2018");
        // This picks a six-digit code other than the real one: 000000, or 000001 if 000000 is the
        // real code.
        type(two, R.id.sms_captcha_code_et, code.equals("000000") ? "000001" : "000000");
        assertEquals("Wrong verification code", clickForToast(two, R.id.button_register));
        assertFalse(LoginManager.getInstance().isLogin());

        // The right code logs the new user in at once, finishes this screen and opens
        // RegisterThreeActivity.
        type(two, R.id.sms_captcha_code_et, code);
        assertEquals(app.getString(R.string.activity_register_two_network_status_success),
                clickForToast(two, R.id.button_register));
        assertTrue(two.isFinishing());
        assertEquals(phone, LoginManager.getInstance().getUserInfo().getMobileNo());
        Activity three = open(shadowOf(app).getNextStartedActivity(), 3);
        assertEquals(RegisterThreeActivity.class, three.getClass());
        // A nickname of spaces only counts as empty; surrounding spaces are trimmed, so " New
        // Viewer " is saved as "New Viewer".
        type(three, R.id.nickname_et, "  ");
        assertEquals(app.getString(R.string.nick_name_empty), clickForToast(three, R.id.button_register));
        type(three, R.id.nickname_et, " New Viewer ");
        tap(three, R.id.button_register);
        Intent process = AppStart.runUntilNextScreen(Duration.ofSeconds(10));
        assertEquals(ProcessActivity.class.getName(), process.getComponent().getClassName());
        assertEquals("New Viewer", LoginManager.getInstance().getUserInfo().getNickName());
        // The reset below starts from the login screen of a logged-out user.
        LoginManager.getInstance().logout();

        LoginAndRegisterActivity.startFromContext(app);
        Activity login = open(shadowOf(app).getNextStartedActivity(), 3);
        tap(login, R.id.tv_login_by_phone);
        runUntil(() -> login.findViewById(R.id.text_reset_password) != null, Duration.ofSeconds(2));
        tap(login, R.id.text_reset_password);
        runUntil(() -> login.findViewById(R.id.btn_submit) != null, Duration.ofSeconds(2));
        type(login, R.id.edit_mobile, phone);
        tap(login, R.id.btn_submit);
        // Submitting the number opens ResetPwdActivity with that number already filled in.
        Activity reset = open(shadowOf(app).getNextStartedActivity(), 4);
        assertEquals(ResetPwdActivity.class, reset.getClass());
        assertEquals(phone, ((EditText) reset.findViewById(R.id.edit_phoneno)).getText().toString());
        assertEquals(app.getString(R.string.register_validation_send_success), clickForToast(reset, R.id.btn_send_code));
        String resetCode = LocalServer.smsCode(phone);
        type(reset, R.id.edit_code, resetCode);
        type(reset, R.id.edit_pwd, "newpass1");
        // A mismatched confirmation is refused while the code is right. A code with an extra
        // leading x is then refused by the server, and only the real code changes the password and
        // finishes the screen.
        type(reset, R.id.edit_pwd_confim, "newpass2");
        assertEquals(app.getString(R.string.login_pwd_confim_error), clickForToast(reset, R.id.btn_submit));
        type(reset, R.id.edit_pwd_confim, "newpass1");
        type(reset, R.id.edit_code, "x" + resetCode);
        assertEquals(app.getString(R.string.login_pwd_modify_failed), clickForToast(reset, R.id.btn_submit));
        type(reset, R.id.edit_code, resetCode);
        assertEquals(app.getString(R.string.login_info_has_modified), clickForToast(reset, R.id.btn_submit));
        assertTrue(reset.isFinishing());
        assertEquals(phone, AppStart.logIn(phone, "newpass1").getMobileNo());
    }

    @Test
    public void anExpiredTokenEndsTheSessionAndOpensTheLoginScreen() throws Exception {
        WYUserInfo user = AppStart.logIn("13800000003", "pass2017");
        assertNotNull(user);
        // The prefix makes the token one the server does not accept, and setUserInfo makes it the
        // session's token.
        user.setToken("expired-" + user.getToken());
        LoginManager.getInstance().setUserInfo(user);

        // Opening MyWantActivity with the bad token leads to the login screen being started and
        // the session cleared; restart() shows it is cleared from storage too.
        MyWantActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        open(shadowOf(app).getNextStartedActivity(), 1);
        Intent login = AppStart.runUntilNextScreen(Duration.ofSeconds(10));
        assertNotNull(login);
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(LoginManager.getInstance().isLogin());
        restart();
        assertFalse(LoginManager.getInstance().isLogin());
    }

    @Test
    public void aProfileUpdateKeepsAThirdPartyUsersPlatformAndCredential() {
        // A QQ user with a token is stored and then updated with a record holding only a nickname.
        // After re-reading, the nickname is merged in, the QQ platform is kept, and
        // hasCredential() is false.
        WYUserInfo qq = new WYUserInfo();
        qq.setUID("9100");
        qq.setToken("qq-token");
        qq.setPlatId(WYUserInfo.PLAT_ID_QQ);
        LoginManager.getInstance().setUserInfo(qq);
        WYUserInfo update = new WYUserInfo();
        update.setNickName("Fox");
        LoginManager.getInstance().updateUserInfo(update);
        restart();
        WYUserInfo kept = LoginManager.getInstance().getUserInfo();
        assertEquals("Fox", kept.getNickName());
        assertEquals(WYUserInfo.PLAT_ID_QQ, kept.getPlatId());
        assertFalse(kept.hasCredential());

        // Super8UserInfo.updateUserInfo is checked the same way on the object itself: an empty
        // update keeps the QQ platform, and hasCredential() stays false.
        Super8UserInfo game = new Super8UserInfo();
        game.setPlatId(Super8UserInfo.PLAT_ID_QQ);
        game.updateUserInfo(new Super8UserInfo());
        assertEquals(Super8UserInfo.PLAT_ID_QQ, game.getPlatId());
        assertFalse(game.hasCredential());
    }
}
