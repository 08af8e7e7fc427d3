/*
 * Feeds WeChat pay responses into WXPayEntryActivity and checks where each one goes. A response
 * goes either to the PayResultListener registered through WXPayUtils.payWithListener or, depending
 * on its extData, to local broadcasts that show screens listen for. It also checks that a null
 * response only closes the entry, and that the web launcher restarts the app at its splash
 * activity. answer() builds a fresh entry for each response and idles the main looper, so any work
 * the entry posted has run before the caller checks.
 */
package com.tencent.movieticket.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.movieticket.QQMovieTicketActivity;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.WXPayCertificate;
import com.tencent.movieticket.business.pay.PayResultListener;
import com.tencent.movieticket.utils.pay.WXPayUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/** The WeChat entries pass WeChat's answers on to the app (the pay stand-in never answers paid). */
@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** WeChat opens the pay entry and hands it its answer. */
    private WXPayEntryActivity answer(String extData, int errCode) {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(app, WXPayEntryActivity.class)).setup().get();
        PayResp resp = new PayResp();
        resp.extData = extData;
        resp.errCode = errCode;
        entry.onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    @Test
    public void payAnswersReachThePayingScreenByKind() {
        List<String> results = new ArrayList<>();
        PayResultListener<String> listener = new PayResultListener<String>() {
            public void onPaySuccess(String order, String data) { results.add("success " + order); }
            public void onPayFinished(boolean handled, String order, String data) { results.add("finished " + handled + " " + order + " " + data); }
            public void onPayFailed(String order, String data) { results.add("failed " + order); }
        };
        // Each payWithListener call registers the listener with a data tag, "ticket" here, which
        // comes back as the last argument of onPayFinished.
        WXPayUtils.getInstance(app).payWithListener(new WXPayCertificate(), listener, "ticket");
        // Code -2 finishes the entry and reports finished with handled false, the order number
        // from extData and the tag; neither onPaySuccess nor onPayFailed is called.
        assertTrue(answer("170101000009", -2).isFinishing());
        assertEquals("[finished false 170101000009 ticket]", results.toString());

        WXPayUtils.getInstance(app).payWithListener(new WXPayCertificate(), listener, "snack");
        // Code -1 reports handled true for the second payment and shows the pay error toast.
        answer("170101000010", -1);
        assertEquals("finished true 170101000010 snack", results.get(1));
        assertEquals(app.getString(R.string.wx_pay_err), ShadowToast.getTextOfLatestToast());

        List<String> shows = new ArrayList<>();
        BroadcastReceiver showScreens = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shows.add(intent.getAction() + " " + intent.getIntExtra("error_code", 0));
            }
        };
        IntentFilter filter = new IntentFilter("wx.show.pay.result.action");
        filter.addAction("wx.show.list.pay.result.action");
        LocalBroadcastManager.getInstance(app).registerReceiver(showScreens, filter);
        // extData "show" and "showList" go, in call order, to the two broadcast actions with the
        // code in error_code, and they reach no listener, since the results stay at two.
        answer("show", -2);
        answer("showList", -1);
        assertEquals("[wx.show.pay.result.action -2, wx.show.list.pay.result.action -1]", shows.toString());
        assertEquals(2, results.size());

        // No answer at all closes the entry and tells nobody.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        entry.onResp(null);
        assertTrue(entry.isFinishing());
        // The broadcasts still number two, so the null response sent none.
        assertEquals(2, shows.size());
    }

    @Test
    public void webLauncherOpensTheAppAtItsSplash() {
        WXWebLauncherActivity launcher = Robolectric.buildActivity(WXWebLauncherActivity.class).setup().get();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(QQMovieTicketActivity.class.getName(), next.getComponent().getClassName());
        // The splash intent carries exactly these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertTrue(launcher.isFinishing());
    }
}
