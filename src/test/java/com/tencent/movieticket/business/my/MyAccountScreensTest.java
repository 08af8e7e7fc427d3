/*
 * Opens two screens directly, by intent or by their start method, with a logged-in user. The
 * nickname test reads the current name in the editor and checks that an empty name is refused at
 * once. It then saves a new name and finds it in LoginManager after the editor finishes. The order
 * test fetches the order list through ApiManager itself and picks an order that has an exchange
 * code. It shows that order in MyExchangeDetailActivity and follows the call button through its
 * confirm dialog to a dial intent.
 */
package com.tencent.movieticket.business.my;

import static com.tencent.movieticket.AppStart.logIn;
import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.print;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pribero.sdk.login.LoginManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.OrderListRequest;
import com.tencent.movieticket.net.bean.OrderListResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

/**
 * The older account screens that stand once, opened as their code opens them (nothing current starts
 * them): the nickname editor and a group-buy order's exchange code.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountScreensTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Test
    public void theNicknameIsSavedOnTheServerAndKept() throws Exception {
        logIn("13800000001", "abc123");
        Activity editor = open(new Intent(RuntimeEnvironment.getApplication(), MyEditUserNameActivity.class), 1);
        EditText name = (EditText) editor.findViewById(R.id.edittext_nickname_name_edit);
        assertEquals("Moviegoer", name.getText().toString());
        // The clear button empties the field, and saving an empty name shows the toast on the tap
        // itself.
        editor.findViewById(R.id.imagebutton_user_name_clear).performClick();
        editor.findViewById(R.id.my_user_info_btn_save_username).performClick();
        assertEquals(editor.getString(R.string.tip_userinfo_edit_nickname_empty), ShadowToast.getTextOfLatestToast());
        name.setText("Night Critic");
        print(editor, 2);
        editor.findViewById(R.id.my_user_info_btn_save_username).performClick();
        // The save goes to the server, so the app runs until the editor finishes.
        assertTrue(runUntil(editor::isFinishing, Duration.ofSeconds(5)));
        assertEquals("Night Critic", LoginManager.getInstance().getUserInfo().getNickName());
    }

    @Test
    public void aGroupBuyOrderShowsItsExchangeCodeAndCallsTheCinema() throws Exception {
        logIn("13800000002", "pass2017");
        // The listener only stores the response; the AtomicReference lets the lambda below see it
        // once it is set.
        AtomicReference<OrderListResponse> list = new AtomicReference<>();
        ApiManager.getInstance().getAsync(new OrderListRequest(),
                new ApiManager.ApiListener<OrderListRequest, OrderListResponse>() {
                    @Override
                    public boolean onComplete(Object tag, ApiManager.ErrorStatus status, OrderListRequest request,
                            OrderListResponse response) {
                        list.set(response);
                        return false;
                    }
                });
        assertTrue(runUntil(() -> list.get() != null, Duration.ofSeconds(5)));
        OrderListResponse.MovieOrder exchange = null;
        // Each order with a non-empty cd_key replaces the earlier pick, so the last such order in
        // the list is used; if none has one, exchange stays null and the next assertion fails.
        for (OrderListResponse.MovieOrder order : list.get().getMovieOrders()) {
            exchange = order.cd_key != null && !order.cd_key.isEmpty() ? order : exchange;
        }
        assertNotNull(exchange);

        MyExchangeDetailActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), exchange);
        Activity detail = open(runUntilNextScreen(Duration.ofSeconds(2)), 1);
        assertEquals("GB7001-3582-0415", ((TextView) detail.findViewById(R.id.my_order_detail_seat_info)).getText().toString());
        // The expected expiry is the run's date plus 57 days in yyyy-MM-dd, so it follows whatever
        // day the test runs.
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DAY_OF_MONTH, 57);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(expiry.getTime()),
                ((TextView) detail.findViewById(R.id.my_order_detail_expired_time)).getText().toString());
        assertEquals("Riverside Cinema", ((TextView) detail.findViewById(R.id.my_order_detail_cinema_info)).getText().toString());

        detail.findViewById(R.id.my_order_detail_location_call_phne).performClick();
        // The call button first shows a confirm dialog, and the call starts only from its positive
        // button.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        print(detail, 2);
        ask.findViewById(R.id.positiveButton).performClick();
        // The call is read from the application's started activities and must be ACTION_CALL to
        // the cinema's number.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-6500-1001", call.getDataString());
    }
}
