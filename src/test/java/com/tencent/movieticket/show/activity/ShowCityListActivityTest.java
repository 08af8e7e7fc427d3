/*
 * Checks that ShowCityListActivity, given a one-city list in its "data" extra, lists that city
 * with its loading view gone. The local server is started once for the class, and the test builds
 * the city by hand before opening the screen.
 */
package com.tencent.movieticket.show.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tencent.movieticket.AppStart;
import com.tencent.movieticket.R;
import com.tencent.movieticket.show.model.ShowCityBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import localserver.LocalServer;

/** The show city list, opened with the cities it is handed. */
@RunWith(RobolectricTestRunner.class)
public class ShowCityListActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Test
    public void theHandedCitiesShowWithoutTheLoadingView() throws Exception {
        // A single city whose hot flag is the string "0".
        ShowCityBean city = new ShowCityBean();
        city.setId("1");
        city.setName("北京");
        city.setPinyin("beijing");
        city.setIshot("0");
        ArrayList<ShowCityBean> cities = new ArrayList<>();
        cities.add(city);
        Activity list = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), ShowCityListActivity.class)
                .putExtra("data", cities), 1);
        // Checked straight after open, with no polling.
        assertEquals(View.GONE, list.findViewById(R.id.loadingLayout).getVisibility());
        ListView cityList = (ListView) list.findViewById(R.id.pinned_headerlistview_city);
        // The rows' texts must include the handed city's name.
        assertTrue(AppStart.rowsOf(cityList).toString(), AppStart.rowsOf(cityList).toString().contains("北京"));
    }
}
