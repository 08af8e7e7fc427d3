/*
 * Shows a cinema's phone numbers, address, description and a map marker, all taken from string
 * extras of the launching intent. onCreate fills the phone list, address list and info text first,
 * then turns the latitude and longitude strings into microdegrees to place and centre one marker;
 * a zero or unparsable coordinate hides the map instead. The raw coordinate strings stay in fields
 * so openMap can check them again before passing them to CinemaFragment.openMap. The map view gets
 * the activity's pause, resume and destroy calls, each wrapped so that an exception is ignored.
 */
package com.tencent.movieticket.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mapapi.map.GeoPoint;
import com.tencent.mapapi.map.MapView;
import com.tencent.movieticket.R;
import com.tencent.movieticket.utils.AppStringUtils;
import com.tencent.movieticket.view.AddressListView;
import com.tencent.movieticket.view.PhoneListView;

public class CinemaInfoActivity extends BaseActivity
{
	private Context context = null;	// 上下文
	private MapView mapView = null;
	private PhoneListView phoneListView = null;
	private AddressListView addressListView = null;
	private TextView infoView = null;
	
	/**
	 * Raw string extras kept as received; onCreate and openMap each parse the coordinates on their
	 * own.
	 */
	String latitude = null;
	String longitude = null;
	String tels = null;
	String address = null;
	String info = null;
	
	/**
	 * 打开电影院地图
	 */
	final void openMap()
	{
		try
		{
			// A missing or empty coordinate shows the message and returns before parsing; a
			// non-numeric one instead throws in Double.valueOf and is only printed by the catch,
			// with no message.
			if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude))
			{
				Toast.makeText(context, R.string.mtm_cinema_list_dialog_msg, Toast.LENGTH_LONG).show();
				return;
			}
			
			double longitude = Double.valueOf(CinemaInfoActivity.this.longitude);
			double latitude = Double.valueOf(CinemaInfoActivity.this.latitude);
			// A value of exactly 0 on either axis counts as having no position.
			if (longitude == 0 || latitude == 0)
			{
				Toast.makeText(context, R.string.mtm_cinema_list_dialog_msg, Toast.LENGTH_LONG).show();
				return;
			}
			
			CinemaFragment.openMap(context, latitude, longitude, address);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 拨打电影院电话
	 * 
	 * @param tel 电话
	 */
	final void dialPhone(final String tel)
	{
		// ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
		// the user.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.cinema_info);
		
		/* 返回界面 */
		findViewById(R.id.button_back).setOnClickListener(new CinemaInfoBackListener(CinemaInfoActivity.this));
		/* 打开地图 */
		findViewById(R.id.cinema_map).setOnClickListener(new CinemaInfoMapClickListener(CinemaInfoActivity.this));
		
		mapView = (MapView) findViewById(R.id.mapview);
		phoneListView = (PhoneListView) findViewById(R.id.cinema_tel_list_layout);
		addressListView = (AddressListView) findViewById(R.id.cinema_address_layout);
		infoView = (TextView) findViewById(R.id.cinema_content_info);
		
		/* 电话点击监听器 */
		phoneListView.setOnPhoneItemClickListener(new PhoneListCallback(this));
		/* 地址列表点击监听器 */
		addressListView.setOnAddressItemClickListener(new AddressListCallback(this));
		
		Intent intent = getIntent();
		try
		{
			tels = intent.getStringExtra("tels");
			address = intent.getStringExtra("address");
			info = intent.getStringExtra("info");
			
			phoneListView.setPhones(AppStringUtils.splitWords(context, tels));
			addressListView.setAddress(AppStringUtils.getTextOrDefault(context, address));
			infoView.setText(AppStringUtils.getTextOrFallback(context, info));
			
			latitude = intent.getStringExtra("latitude");
			longitude = intent.getStringExtra("longitude");
			
			// Multiplying by 1E6 gives the integer microdegrees GeoPoint takes, e.g. "22.5"
			// becomes 22500000. The cast truncates, so any coordinate smaller than 1e-6 degrees in
			// size also becomes 0. A null or non-numeric extra throws here and the catch hides the
			// map.
			int latitude = (int) (Double.parseDouble(this.latitude) * 1E6);
			int longitude = (int) (Double.parseDouble(this.longitude) * 1E6);
			if (latitude == 0 || longitude == 0)
			{
				mapView.setVisibility(View.GONE);
				return;
			}
			
			mapView.setBuiltInZoomControls(false);
			
			//添加地图锚图
			View marker = LayoutInflater.from(this).inflate(R.layout.map_shop_marker, null);
			marker.setBackgroundResource(R.drawable.tenmovie_mark);
			TextView text = (TextView) marker.findViewById(R.id.map_shop_marker);
			text.setText("");
			GeoPoint geoPoint = new GeoPoint(latitude, longitude);
			// Bottom-centre gravity puts the marker's lower edge on the cinema's point.
			mapView.addView(marker, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, geoPoint, 0, 0,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
			mapView.getController().setZoom(16);
			mapView.getController().setCenter(geoPoint);
			mapView.setClickable(false);
			mapView.invalidate();
		}
		catch (Exception e)
		{
			// Phones, address and info were set before the parsing, so they stay filled when only
			// the map is hidden.
			mapView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Each teardown step has its own try, so a failure in one does not skip the steps after
		// it.
		try
	     {
	     	mapView.onDestroy();
	     }catch (Exception e){
	     	
	     }
		
		try
	     {
			mapView.destroyDrawingCache();
	     }catch (Exception e){
	     	
	     }
		
		 try
	     {
			 mapView.removeAllViews();
	     }catch (Exception e){
	     	e.printStackTrace();
	     }
	     
	     mapView = null;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		try {
			mapView.onPause();
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		try {
			mapView.onResume();
		} catch (Exception e) {
			
		}
	}
}
