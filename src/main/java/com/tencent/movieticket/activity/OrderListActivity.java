/*
 * Shows the ticket orders that arrive as a JSON array string in the intent extra "StrOrder".
 * onCreate wires the list view to an adapter and a click listener and registers a callback with
 * the shared order service. It then passes the string to parseOrders, which rebuilds the order
 * list and drops orders whose showing has ended. Finally it either refreshes the adapter or shows
 * an error text, and the progress bar is hidden whether parsing succeeds or fails.
 */
package com.tencent.movieticket.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.tencent.movieticket.R;
import com.tencent.movieticket.model.TicketOrder;
import com.tencent.movieticket.services.OrderService;
import com.tencent.movieticket.services.ServiceCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListActivity extends Activity {

	OrderAdapter adapter;
	ListView listView;
	ServiceCallback serviceListener = new OrderLoadListener(this);
	AdapterView.OnItemClickListener itemClickListener = new OrderItemClickListener(this);
	List<TicketOrder> orders = new ArrayList<TicketOrder>();
	ProgressBar progressBar;

	private static final Long expiryMillis = 30 * 60 * 1000l;

	/**
	 * Clears orders before reading, so each call replaces the list rather than appending to it.
	 * Needs adapter and progressBar to be set first.
	 */
	final void parseOrders(String str) {
		try {
			JSONArray jsonArray = new JSONArray(str);
			orders.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				// A missing or mistyped key throws and ends the loop; orders kept so far stay and
				// are shown along with the error text.
				JSONObject jo = jsonArray.getJSONObject(i);
				TicketOrder order = new TicketOrder();
				order.setHallName(jo.getString("hallName"));

				order.setCdKey(jo.getString("cdKey"));
				order.setQrCodeUrl(jo.getString("QRCodeUrl"));
				order.setCinemaName(jo.getString("cinemaName"));
				// expiredTime is compared with System.currentTimeMillis, and movieLong is
				// multiplied into minutes below.
				long expiredTime = jo.getLong("expiredTime");
				order.setExpiredTime((Long) expiredTime);
				order.setMovieName(jo.getString("movieName"));
				order.setPhone(jo.getString("phone"));
				order.setSeats(jo.getString("seats"));
				order.setStatus(jo.getString("status"));
				order.setUserId(jo.getString("userId"));
				order.setMovieId(jo.getString("movieId"));
				int movieLong = jo.getInt("movieLong");
				order.setMovieLong(movieLong);
				// keep orders whose showing has not started yet or is still running
				if ((System.currentTimeMillis() > expiredTime && System
						.currentTimeMillis() - expiredTime < movieLong * 60 * 1000)
						|| (System.currentTimeMillis() < expiredTime)) {
					// Example: if now is 90 minutes past expiredTime and movieLong is 120, then
					// 5,400,000 < 7,200,000 ms, so the order is kept; from 120 minutes on it is
					// dropped.
					orders.add(order);
				}
			}
			progressBar.setVisibility(View.GONE);
			// An empty result shows the error text and leaves the adapter unrefreshed.
			if (orders == null || orders.size() == 0) {
				findViewById(R.id.err_tv).setVisibility(View.VISIBLE);
			} else {
				adapter.notifyDataSetChanged();
			}

		} catch (Exception e) {
			Log.i("1234", e.getLocalizedMessage());
			progressBar.setVisibility(View.GONE);
			findViewById(R.id.err_tv).setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new OrderAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		OrderService.getInstance().registerCallback(serviceListener);
		// Must run before parseOrders, which calls setVisibility on progressBar.
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		parseOrders(getIntent().getStringExtra("StrOrder"));
	}

}
