/*
 * Robolectric tests that drive the main screen's mine tab as a logged-in user. Each test clicks an
 * entry on that tab, follows the started intents screen by screen, and checks the texts, list
 * rows, toasts and stored account or reminder data that result. The per-test setup logs in, sets a
 * last city and opens the main activity on its fifth tab. fromMineTab and next hand each started
 * intent to AppStart.open with a step number that rises through a test, and the row helpers find
 * list rows by the exact text one of their visible text views shows.
 */
package com.tencent.movieticket.setting.my;

import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.net.ServerSetting;
import com.tencent.movieticket.AppStart;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.dao.DaoHelper;
import com.tencent.movieticket.business.dao.OrderNotify;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.main.activity.WYMainActivity;
import com.tencent.movieticket.utils.UIConfigManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.LocalServer;

/** The mine tab's screens for a logged-in user, opened with the intents their start methods build. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Starts the local server once for the whole class, before the per-test setup logs in against
     * it.
     */
    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /**
     * The Robolectric application, used to build intents and to read the string resources the
     * assertions compare against.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The main activity the setup opens; fromMineTab looks its entries up here, so it is only
     * usable after logInAndOpenTheMineTab has run.
     */
    private Activity main;

    /** A logged-in user on the main screen's mine tab (setting.my.MyHomeFragment). */
    @Before
    public void logInAndOpenTheMineTab() throws Exception {
        // Every test starts from this account; changePhone logs in again with its own user on top
        // of it.
        AppStart.logIn("13800000001", "abc123");
        UIConfigManager.getInstance().setLastCity(new City("10", "北京", "beijing"));
        main = open(new Intent(app, WYMainActivity.class), 0);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // Index 4 selects the fifth tab; the wait ends once the movie-ticket entry exists, though
        // its boolean result is not asserted here.
        runUntil(() -> main.findViewById(R.id.my_page_ll_movie_ticket_wrapper) != null, Duration.ofSeconds(5));
    }

    /** Clicks the entry of the mine tab and opens the screen it starts. */
    private Activity fromMineTab(int entry, int step) throws Exception {
        View view = main.findViewById(entry);
        // The entry must be shown and laid out with a non-zero size, so a click on a hidden or
        // collapsed entry fails here instead of starting nothing.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
        return next(step);
    }

    private Activity next(int step) throws Exception {
        // A null intent means no screen was started within ten seconds; the assertion turns that
        // into a failure, while wantListAndMessages calls runUntilNextScreen directly when it
        // expects null.
        Intent intent = AppStart.runUntilNextScreen(Duration.ofSeconds(10));
        assertNotNull(intent);
        return open(intent, step);
    }

    private static String texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        AppStart.collectTexts(screen.getWindow().getDecorView(), texts);
        // Joins every collected text with " | ", so contains checks match text in any view and the
        // same string serves as an assertion message.
        return String.join(" | ", texts);
    }

    private static boolean shows(Activity screen, String text) throws InterruptedException {
        // Returns runUntil's result for the text appearing within ten seconds, which lets screens
        // that fill in after opening be checked.
        return runUntil(() -> texts(screen).contains(text), Duration.ofSeconds(10));
    }

    /** The position of the row of the screen's list whose views show the text. */
    private static int row(Activity screen, String text) {
        // Asks the adapter for a fresh view of each position instead of reading the list's
        // children, so rows not laid out on screen are found too; the first match wins.
        AdapterView<?> list = AppStart.findList(screen.getWindow().getDecorView());
        for (int i = 0; i < list.getCount(); i++) {
            if (rowShows(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        // With no match, the failure carries the whole screen's texts to show what was there
        // instead.
        throw new AssertionError("no row " + text + " in " + texts(screen));
    }

    private static View rowView(Activity screen, String text) {
        AdapterView<?> list = AppStart.findList(screen.getWindow().getDecorView());
        // Builds another new view for the matched position, separate from the one row compared.
        return list.getAdapter().getView(row(screen, text), null, list);
    }

    private static void clickRow(Activity screen, String text) {
        AdapterView<?> list = AppStart.findList(screen.getWindow().getDecorView());
        int i = row(screen, text);
        // performItemClick fires the list's item click listener with the position and the
        // adapter's id, as a tap would, without the row having to be on screen.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
    }

    private static boolean rowShows(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so neither it nor any child can
        // match.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The match is exact after trimming: " Harbor Lights " matches "Harbor Lights", but
        // "Harbor Lights 3D" does not.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return true;
        }
        // Depth-first over children; the ViewGroup test in the loop condition ends the loop at
        // once for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (rowShows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void ordersShowDetailAndTakeARefundRequestOnlyBeforeTheShow() throws Exception {
        // The orders list is expected to hold a past and a coming film: only the past one's row
        // shows the comment button, and only the coming one has a stored reminder.
        Activity orders = fromMineTab(R.id.my_page_ll_movie_ticket_wrapper, 1);
        assertTrue(texts(orders), shows(orders, "Harbor Lights"));
        String comment = app.getString(R.string.my_orders_btn_comment);
        assertTrue(rowShows(rowView(orders, "Harbor Lights"), comment));
        assertFalse(rowShows(rowView(orders, "Iron Orbit"), comment));
        // The coming show's reminder is kept in the app's database (greenDAO), the past one's is not.
        assertEquals("[Iron Orbit]", remindersStored());

        clickRow(orders, "Harbor Lights");
        Activity past = next(2);
        assertTrue(shows(past, "Riverside Cinema"));
        // The past show's detail keeps its refund notice hidden.
        assertEquals(View.GONE, past.findViewById(R.id.refund_notice_view).getVisibility());

        clickRow(orders, "Iron Orbit");
        Activity coming = next(3);
        assertTrue(shows(coming, "Refunds close two hours before the show"));
        View refund = coming.findViewById(R.id.refund_button);
        // The coming show's refund button must be enabled before it is clicked.
        assertTrue(refund.isEnabled());
        refund.performClick();
        Activity request = next(4);
        assertTrue(shows(request, "Chose the wrong cinema"));
        // The refund amount is checked as a substring once, without polling, after the reason text
        // has shown.
        assertTrue(texts(request), texts(request).contains("80.00"));
        clickRow(request, "Chose the wrong cinema");
        request.findViewById(R.id.submit_btn).performClick();
        // The intent is read before opening so its target can be checked as RefundResultActivity.
        Intent result = AppStart.runUntilNextScreen(Duration.ofSeconds(10));
        assertEquals(RefundResultActivity.class.getName(), result.getComponent().getClassName());
        Activity done = open(result, 5);
        assertTrue(texts(done), shows(done, app.getString(R.string.refund_success))
                && shows(done, app.getString(R.string.applying_refund)));
        // After the refund the coming show's reminder is removed too, leaving the store empty.
        assertEquals("[]", remindersStored());
    }

    /** An order of two seats (two seat entries) shows both on its detail. */
    @Test
    public void orderDetailShowsEverySeat() throws Exception {
        Activity orders = fromMineTab(R.id.my_page_ll_movie_ticket_wrapper, 1);
        assertTrue(texts(orders), shows(orders, "Harbor Lights"));
        clickRow(orders, "Harbor Lights");
        Activity detail = next(2);
        // The two seats appear in one text, joined by two spaces.
        assertTrue(texts(detail), shows(detail, "E row 4  E row 5"));
    }

    /**
     * Lists the film names of all stored order reminders in load order, e.g. "[Iron Orbit]" for
     * one and "[]" for none.
     */
    private static String remindersStored() {
        List<String> films = new ArrayList<>();
        for (OrderNotify notify : DaoHelper.getInstance().loadAllOrderNotifies()) {
            films.add(notify.getMovieName());
        }
        return films.toString();
    }

    @Test
    public void presaleCouponsOpenFromTheEntryThatShowsWhenTheUserHasThem() throws Exception {
        // Waits for the presale entry to be shown before fromMineTab checks its visibility and
        // size.
        assertTrue(runUntil(() -> main.findViewById(R.id.dingyue_ll).isShown(), Duration.ofSeconds(10)));
        Activity coupons = fromMineTab(R.id.dingyue_ll, 1);
        assertTrue(texts(coupons), shows(coupons, "Iron Orbit presale ticket"));
        assertTrue(texts(coupons), texts(coupons).contains(app.getString(R.string.presell_limit_1)));
        clickRow(coupons, "Iron Orbit presale ticket");
        Activity detail = next(2);
        assertTrue(texts(detail), shows(detail, "One coupon is one seat at any cinema showing the film."));
    }

    @Test
    public void wantListAndMessages() throws Exception {
        Activity want = fromMineTab(R.id.myshow_want_ll_wrapper, 1);
        assertTrue(texts(want), shows(want, "Summer Relay"));

        // The message center is reached from the same main activity, which stays open behind the
        // want list.
        Activity center = fromMineTab(R.id.message_center, 2);
        assertTrue(texts(center), shows(center, "News") && shows(center, "Ticket issued"));
        clickRow(center, "News");
        // The News row opens no new screen: runUntilNextScreen returns null within one second.
        assertNull(AppStart.runUntilNextScreen(Duration.ofSeconds(1)));
        clickRow(center, "Orders");
        Activity orders = next(3);
        assertTrue(texts(orders), shows(orders, "Your tickets for Harbor Lights are ready."));
    }

    @Test
    public void nicknameChangeChecksItsLengthAndUpdatesTheAccount() throws Exception {
        Activity account = fromMineTab(R.id.profile_rl, 1);
        String before = LoginManager.getInstance().getUserInfo().getNickName();
        assertTrue(texts(account), shows(account, before));
        account.findViewById(R.id.my_account_setting_nickname_row).performClick();
        Activity change = next(2);
        EditText nick = change.findViewById(R.id.et_nick_email);
        assertEquals(before, nick.getText().toString());

        // A blank name gives mysetting_tip1 and a 25-character name gives myinfo_modify_nick_tip1;
        // neither changes the stored nickname.
        nick.setText("   ");
        change.findViewById(R.id.iv_title_right).performClick();
        assertEquals(app.getString(R.string.mysetting_tip1), ShadowToast.getTextOfLatestToast());
        nick.setText("Twenty-five characters!!!");
        change.findViewById(R.id.iv_title_right).performClick();
        assertEquals(app.getString(R.string.myinfo_modify_nick_tip1), ShadowToast.getTextOfLatestToast());
        assertEquals(before, LoginManager.getInstance().getUserInfo().getNickName());

        // A name that varies by run, e.g. "Fan 4821", so the saved value differs from any earlier
        // one.
        String after = "Fan " + (System.nanoTime() % 10000);
        // The name is typed with surrounding spaces; the account is expected to hold it trimmed.
        nick.setText(" " + after + " ");
        change.findViewById(R.id.iv_title_right).performClick();
        assertTrue(runUntil(change::isFinishing, Duration.ofSeconds(10)));
        assertEquals(after, LoginManager.getInstance().getUserInfo().getNickName());
        // The account screen opened again from the tab must show the new name.
        Activity again = fromMineTab(R.id.profile_rl, 3);
        assertTrue(texts(again), shows(again, after));

        // Puts the original name back so the account is left as the test found it.
        again.findViewById(R.id.my_account_setting_nickname_row).performClick();
        Activity back = next(4);
        ((EditText) back.findViewById(R.id.et_nick_email)).setText(before);
        back.findViewById(R.id.iv_title_right).performClick();
        assertTrue(runUntil(back::isFinishing, Duration.ofSeconds(10)));
        assertEquals(before, LoginManager.getInstance().getUserInfo().getNickName());
    }

    @Test
    public void nicknameChangeThatFailsStaysOpenWithTheTypedName() throws Exception {
        Activity account = fromMineTab(R.id.profile_rl, 1);
        account.findViewById(R.id.my_account_setting_nickname_row).performClick();
        Activity change = next(2);
        EditText nick = change.findViewById(R.id.et_nick_email);
        String before = nick.getText().toString();
        nick.setText("Offline Fan");
        // Clearing this property takes the server away for the save; the finally starts it again
        // whether or not the assertion passes.
        System.clearProperty(LocalServer.PROPERTY);
        try {
            change.findViewById(R.id.iv_title_right).performClick();
            // Without the server the change screen must still be open after three seconds.
            assertFalse(runUntil(change::isFinishing, Duration.ofSeconds(3)));
        } finally {
            LocalServer.start();
        }
        assertEquals("Offline Fan", nick.getText().toString());
        assertEquals(before, LoginManager.getInstance().getUserInfo().getNickName());
    }

    /** Slides the slide check's page to its end: the page hands its result to the app's bridge, as its script does. */
    private static void slide() throws Exception {
        // Waits up to thirty seconds for a showing dialog that holds the check's web view.
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.webview) != null, Duration.ofSeconds(30)));
        WebView web = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        String page;
        // Fetches the page the web view last loaded through ServerSetting.map and reads it whole:
        // the \A delimiter makes next() return the entire stream.
        try (Scanner in = new Scanner(new URL(ServerSetting.map(shadowOf(web).getLastLoadedUrl())).openStream(), "UTF-8")) {
            page = in.useDelimiter("\\A").next();
        }
        // Captures the object literal the page passes to callHandler('captchaResult', ...); nested
        // braces are not matched.
        Matcher result = Pattern.compile("callHandler\\('captchaResult',(\\{[^}]*\\})\\)").matcher(page);
        // The page text is the failure message when no call is found; the captured object then
        // goes to the native side registered as _bridgeNative, as if the script had sent it.
        assertTrue(page, result.find());
        ((BridgeWebView.NativeSide) shadowOf(web).getJavascriptInterface("_bridgeNative")).callHandler("captchaResult", result.group(1), "");
    }

    @Test
    public void phoneChangePassesTheSlideCheckAndTakesTheSmsCodes() throws Exception {
        changePhone("13800000004", "13800000019");
        // The account now holds the new number.
        assertEquals("13800000019", LoginManager.getInstance().getUserInfo().getMobileNo());
    }

    @Test
    public void phoneChangeTakesTheNewNumberTypedWithATrailingSpace() throws Exception {
        changePhone("13800000003", "13800000029 ");
        // The stored number has no trailing space even though one was typed.
        assertEquals("13800000029", LoginManager.getInstance().getUserInfo().getMobileNo());
    }

    /** The account's phone row: the old number's SMS code, then the new number as typed and its code. */
    private void changePhone(String user, String typed) throws Exception {
        // Logs in as the given user in place of the setup's account, so each phone test changes
        // its own number.
        AppStart.logIn(user, "pass2017");
        Activity account = fromMineTab(R.id.profile_rl, 1);
        account.findViewById(R.id.my_account_bind_moblie_row).performClick();
        Activity reset = next(2);
        // Asking for the old number's code raises the slide check first; the code is then read
        // from the server once it holds one for the user.
        reset.findViewById(R.id.tv_count).performClick();
        slide();
        assertTrue(runUntil(() -> LocalServer.smsCode(user) != null, Duration.ofSeconds(30)));
        ((EditText) reset.findViewById(R.id.et_code)).setText(LocalServer.smsCode(user));
        reset.findViewById(R.id.btn_next).performClick();
        // The new-number field is only expected to show after the first code is accepted.
        assertTrue(runUntil(() -> reset.findViewById(R.id.et_phone).isShown(), Duration.ofSeconds(30)));

        ((EditText) reset.findViewById(R.id.et_phone)).setText(typed);
        reset.findViewById(R.id.tv_count2).performClick();
        slide();
        // The server is asked by the trimmed number, e.g. "13800000029 " becomes "13800000029",
        // while the field keeps the space as typed.
        assertTrue(runUntil(() -> LocalServer.smsCode(typed.trim()) != null, Duration.ofSeconds(30)));
        ((EditText) reset.findViewById(R.id.et_code2)).setText(LocalServer.smsCode(typed.trim()));
        reset.findViewById(R.id.btn_next2).performClick();
        // The screen finishing within thirty seconds marks the change as done.
        assertTrue(runUntil(reset::isFinishing, Duration.ofSeconds(30)));
    }

    @Test
    public void feedbackSentOfflineShowsTheNetworkErrorTip() throws Exception {
        // The feedback screen is opened directly, not from the mine tab.
        Activity feedback = open(new Intent(app, FeedbackActivity.class), 1);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("The seats are too close");
        // A null active network makes the device look offline before sending.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        feedback.findViewById(R.id.tv_right).performClick();
        String tip = feedback.getString(R.string.network_error_tip);
        // Checked with startsWith, so the toast may carry more text after the tip.
        assertTrue(runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(tip), Duration.ofSeconds(5)));
    }
}
