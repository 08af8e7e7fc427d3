/*
 * Robolectric tests of the show-ticket delivery address list reached from the account settings
 * screen, and of the forms that add or edit an address. openAddresses logs in, opens the account
 * screen, clicks its address row, opens the started screen and waits for list rows. Each test then
 * opens a form from the list, fills it through typeAddress or the region picker and submits it.
 * The form's result is handed back to the list with receiveResult, and the list is polled for the
 * change.
 */
package com.tencent.movieticket.show.activity;

import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static com.tencent.movieticket.AppStart.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tencent.movieticket.AppStart;
import com.tencent.movieticket.R;
import com.tencent.movieticket.setting.my.MyAccountSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.LocalServer;

/** Delivery addresses for show tickets: the list from the account screen, and adding one. */
@RunWith(RobolectricTestRunner.class)
public class ShowDeliveryAddressActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /**
     * Sets the field's text directly, standing for typed input.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types an address into the add form as a user does, the region picked as the picker first offers it (Beijing Beijing Dongcheng). */
    static void typeAddress(Activity add, String name, String mobile, String street) {
        // The field with id address gets a fixed six-digit value, and the street goes into
        // detailed_address.
        type(add, R.id.person_name, name);
        type(add, R.id.mobile, mobile);
        type(add, R.id.address, "100010");
        type(add, R.id.detailed_address, street);
        pickOfferedRegion(add.findViewById(R.id.region));
    }

    /** Opens the region picker from its field and saves the region it first offers. */
    private static void pickOfferedRegion(View field) {
        // The click shows a popup window, and its Save button is pressed without changing any
        // choice, keeping the region first offered.
        field.performClick();
        PopupWindow regions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        regions.getContentView().findViewById(R.id.btn_Save).performClick();
    }

    /** The account's address list, opened from the account screen after logging in, its rows loaded. */
    private static Activity openAddresses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.logIn("13800000001", "abc123");
        // The account screen is opened directly after logging in, as step 1.
        Activity account = open(new Intent(app, MyAccountSettingActivity.class), 1);
        account.findViewById(R.id.my_account_setting_address_row).performClick();
        // The address screen must be started within two seconds of the row click.
        Activity addresses = open(runUntilNextScreen(Duration.ofSeconds(2)), 2);
        ListView list = (ListView) addresses.findViewById(R.id.show_my_delivery_address_listview);
        // The wait's result is not asserted; callers read rows from the list afterwards.
        runUntil(() -> list.getChildCount() > 0, Duration.ofSeconds(5));
        return addresses;
    }

    private static String submitForToast(Activity add) {
        // Reset first, so a toast left from an earlier submit is never returned; if this submit
        // shows none, the result is null.
        ShadowToast.reset();
        add.findViewById(R.id.submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anAddressAddedOnTheFormJoinsTheList() throws Exception {
        Activity addresses = openAddresses();
        ListView list = (ListView) addresses.findViewById(R.id.show_my_delivery_address_listview);
        // The default address comes first, marked as such.
        String first = textsOf(list.getChildAt(0));
        // The first row starts with the default flag and ends with street, name and phone joined
        // by " | ".
        assertTrue(first, first.startsWith(addresses.getString(R.string.show_select_delivery_address_default_flag)));
        assertTrue(first, first.endsWith("Flat 3, 12 Park Road | Moviegoer | 13800000001"));

        addresses.findViewById(R.id.show_my_delivery_address_bt_add).performClick();
        // The add form is started for a result, so its intent is taken from the shadow and reused
        // for receiveResult.
        Intent addIntent = shadowOf(addresses).getNextStartedActivityForResult().intent;
        Activity add = open(addIntent, 3);
        // An empty form is refused with the empty-address tip.
        assertEquals(add.getString(R.string.tip_show_submit_null_address), submitForToast(add));
        typeAddress(add, "Li Lei", "1380000009", "5 Lake Road");
        assertEquals("Beijing Beijing Dongcheng", ((EditText) add.findViewById(R.id.region)).getText().toString());
        // A ten-digit mobile is refused with the tip asking for an 11-digit number.
        assertEquals("请输入11位手机号", submitForToast(add));

        type(add, R.id.mobile, "13800000009");
        // The returned toast is ignored here; the success toast is checked after the form
        // finishes.
        submitForToast(add);
        assertTrue(runUntil(add::isFinishing, Duration.ofSeconds(5)));
        assertEquals(add.getString(R.string.tip_show_add_address_succeed), ShadowToast.getTextOfLatestToast());
        // Delivers the form's result code and data to the list, then polls the list for the new
        // row.
        shadowOf(addresses).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertTrue(runUntil(() -> AppStart.rowsOf(list).toString().contains("Li Lei"), Duration.ofSeconds(5)));
        String added = AppStart.rowsOf(list).toString();
        // The new row reads region, street, name and phone in that order, e.g. "...Dongcheng 5
        // Lake Road | Li Lei | 13800000009".
        assertTrue(added, added.matches(".*Dongcheng\\s*5 Lake Road \\| Li Lei \\| 13800000009.*"));
    }

    @Test
    public void anAddressOpenedFromTheListIsChangedThere() throws Exception {
        Activity addresses = openAddresses();
        ListView list = (ListView) addresses.findViewById(R.id.show_my_delivery_address_listview);
        // The click goes to the first row's address group, which starts the detail form for a
        // result.
        list.getChildAt(0).findViewById(R.id.delivery_address_group).performClick();
        Intent detailIntent = shadowOf(addresses).getNextStartedActivityForResult().intent;
        // Built with a controller instead of open, so the activity exists before onCreate runs and
        // its shadow can be prepared first.
        ActivityController<ShowMyDeliveryDetailActivity> controller =
                Robolectric.buildActivity(ShowMyDeliveryDetailActivity.class, detailIntent);
        // Robolectric answers getCurrentFocus() from its shadow, which onCreate's hideKeyboard reads.
        shadowOf(controller.get()).setCurrentFocus(new View(RuntimeEnvironment.getApplication()));
        // setup drives the activity through creation to resume after the focus is set.
        Activity detail = controller.setup().get();
        assertEquals("Moviegoer", ((EditText) detail.findViewById(R.id.add_new_address_name_edit)).getText().toString());
        // Before the change the first row shows Chaoyang.
        assertTrue(textsOf(list.getChildAt(0)).contains("Chaoyang"));

        // The region picked anew (as the picker first offers it) is saved; name, street and phone stay.
        pickOfferedRegion(detail.findViewById(R.id.add_new_address_region_edit));
        // Saving must finish the detail form within five seconds, and its result is then passed to
        // the list.
        detail.findViewById(R.id.add_new_address_submit_button).performClick();
        assertTrue(runUntil(detail::isFinishing, Duration.ofSeconds(5)));
        shadowOf(addresses).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The first row must come to show Dongcheng while keeping its street, name and phone.
        assertTrue(runUntil(() -> textsOf(list.getChildAt(0)).contains("Dongcheng"), Duration.ofSeconds(5)));
        assertTrue(textsOf(list.getChildAt(0)).endsWith("Flat 3, 12 Park Road | Moviegoer | 13800000001"));
    }
}
