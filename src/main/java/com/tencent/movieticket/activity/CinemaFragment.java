/*
 * Shows cinemas for the current city either as a pinned-header list or as markers on a map, with
 * three filter tabs and a region label. onCreate resolves the city id, creates the data manager
 * and registers local broadcast receivers; onCreateView wires views and listeners;
 * onActivityCreated starts loading through loadCinemas, whose callback receives the results. The
 * adapter is the shared source for both views: selectTab filters the list, and refreshMarkers
 * rebuilds the map markers from the adapter's tab items and fits the map to their bounds.
 * setMapMode swaps the two containers and toggles paging in the host, and the destroy callbacks
 * unregister receivers and stop location updates.
 */
package com.tencent.movieticket.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mapapi.map.GeoPoint;
import com.tencent.mapapi.map.LocationListener;
import com.tencent.mapapi.map.LocationManager;
import com.tencent.mapapi.map.MapView;
import com.tencent.mapapi.map.MyLocationOverlay;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.CinemaListAdapter;
import com.tencent.movieticket.data.cinema.CinemaDataManager;
import com.tencent.movieticket.data.cinema.ICinemaSimple;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.PinnedHeaderListView;
import com.tencent.movieticket.view.PullRefreshListView;

import java.util.ArrayList;

/**
 * 附近Fragment
 * 
 * 
 */
public class CinemaFragment extends Fragment {
	private final int modeCity = 1;
	private final int modeDistrict = 2;
	private final int modeNearby = 3;
	// 地图缩放等级
	private final int zoomLevelMin = 12;
	private final int zoomLevelMax = 14;

	/**
	 * Stays -1 until onCreate finds a current city; it is passed to loadCinemaList and used to
	 * look up city data in onResume.
	 */
	int cityId = -1;

	Context activity;
	/**
	 * 影院列表
	 */
	PinnedHeaderListView cinemaListView = null;
	/**
	 * 影院列表Adapter
	 */
	CinemaListAdapter cinemaAdapter = null;
	/**
	 * 影院列表
	 */
	ArrayList cinemaList = null;

	TextView regionText = null;
	private TextView tabAllText, tabSecondText, tabThirdText;

	PullRefreshListView refreshListView = null;

	RelativeLayout contentLayout;

	/**
	 * 选中Tab的文字颜色
	 */
	private int selectedColor = 0;
	/**
	 * 未选中Tab的文字颜色
	 */
	private int normalColor = 0;

	/**
	 * 当前的影院类型
	 * 
	 */
	int selectedTab = 0;// 全部影院
	/**
	 * 当前的地理区域
	 */
	String selectedRegion = null;
	/**
	 * 地图模式
	 * 
	 */
	int mapMode = 0;// 列表模式
	/**
	 * 没有影院——提示
	 */
	TextView emptyText;

	Animation inAnimation = null;
	private Animation slideAnimation = null;

	/**
	 * 影院数据管理
	 */
	CinemaDataManager cinemaDataManager = null;

	/**
	 * 当前的中心位置(地图)
	 */
	GeoPoint centerPoint = null;

	/**
	 * PopupWindow
	 */
	PopupWindow popupWindow;

	private FrameLayout listContainer;

	private FrameLayout mapContainer;

	/**
	 * NetLoadingView
	 */
	NetLoadingView loadingView = null;

	MapView mapView;

	private LocalBroadcastManager broadcastManager = null;

	MyLocationOverlay locationOverlay;

	/**
	 * 手势识别
	 */
	GestureDetector gestureDetector = null;

	/**
	 * Both receivers are registered with the local broadcast manager in onCreate and unregistered,
	 * then nulled, in onDestroy.
	 */
	private BroadcastReceiver cityChangeReceiver = new CityChangeReceiver(this);
	private BroadcastReceiver locationReceiver = new LocationReceiver(this);

	/**
	 * Runs the centering runnables posted by refreshMarkers and receives message 3, sent 1.5 s
	 * after the map mode turns on location display.
	 */
	Handler handler = new MapHandler(this);
	LocationListener locationListener = new MapLocationListener(this);

	/**
	 * One listener instance is shared by every marker; addMarker tags each marker view with its
	 * GeoPoint and cinema before attaching it.
	 */
	View.OnClickListener markerClickListener = new MarkerClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container; the fragment framework adds the returned
		// view itself.
		View ret = inflater.inflate(R.layout.tab_nearby, container, false);

		loadingView = new NetLoadingView(ret, R.id.nearby_progress);

		selectedColor = getResources().getColor(R.color.mt_text_1_color_orange);
		normalColor = getResources().getColor(
				R.color.mt_text_1_color_normal_higher);

		inAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.nearby_alpha_in);
		slideAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.list_slide);
		// The slide animation used by selectTab reports to TabAnimationListener, which receives
		// the animation's events.
		slideAnimation.setAnimationListener(new TabAnimationListener(this));
		emptyText = (TextView) ret.findViewById(R.id.nearby_empty);
		regionText = (TextView) ret.findViewById(R.id.tv_nearby_region);
		tabAllText = (TextView) ret.findViewById(R.id.tab_all);
		tabSecondText = (TextView) ret.findViewById(R.id.tab_second);
		tabThirdText = (TextView) ret.findViewById(R.id.tab_third);

		// 设置影院列表
		listContainer = (FrameLayout) ret
				.findViewById(R.id.tab_nearby_list_container);
		refreshListView = (PullRefreshListView) ret
				.findViewById(R.id.nearby_list);
		// 刷新影院列表
		refreshListView.setOnRefreshListener(new ListRefreshListener(this));
		// 影院列表重试
		loadingView.setOnRetryListener(new LoadingRetryListener2(this));

		regionText.setOnClickListener(new RegionClickListener(this, inflater));

		tabAllText.setOnClickListener(new TabAllClickListener(this));

		tabSecondText.setOnClickListener(new TabSecondClickListener(this));

		tabThirdText.setOnClickListener(new TabThirdClickListener(this));

		cinemaListView = (PinnedHeaderListView) ret
				.findViewById(R.id.nearby_list_internal);
		cinemaListView.setDivider(null);
		// The pinned header is inflated against the list for layout params but not attached, so
		// the list draws it itself.
		cinemaListView.setPinnedHeaderView(getActivity().getLayoutInflater().inflate(
				R.layout.nearby_cinema_list_head, cinemaListView, false));

		cinemaListView.setOnItemClickListener(new CinemaItemClickListener(this));

		// 地图
		mapContainer = (FrameLayout) ret
				.findViewById(R.id.tab_nearby_map_container);
		mapView = (MapView) ret.findViewById(R.id.nearby_map);
		mapView.setBuiltInZoomControls(false);
		mapView.invalidate();

		// locationOverlay exists only when the location auth status is 0. setMapMode checks the
		// same status and creates it there if it is still missing. activity is already set here
		// because onCreate runs before onCreateView.
		if (AppPreference.getInstance().getLocationAuthStatus() == 0) {
			// Here activity is still the host set in onCreate, so the overlay is built with a
			// valid context.
			addLocationOverlay();
		}

		mapView.setLongClickable(true);
		mapView.setOnTouchListener(new MapTouchListener(this));

		int flagLoginSrc = QQMovieTicketApp.getLoginFlagResource(getActivity());
		ImageView flagImg = (ImageView) ret.findViewById(R.id.flag_login_src);
		flagImg.setImageResource(flagLoginSrc);
		return ret;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The loading view is shown before the request starts, so it is visible while the callback
		// is pending.
		loadingView.showLoading();
		// 加载影院数据
		loadCinemas();
	}

	/**
	 * 根据给定的点返回经纬度范围
	 * 
	 * @param points
	 *            ArrayList
	 * @return ArrayList<GeoPoint>
	 */
	private ArrayList computeBounds(ArrayList points) {
		// Returns three points in microdegrees: centre, top-right and bottom-left. -1 marks an
		// unset edge, and entries with a zero latitude or longitude are skipped. For example,
		// cinemas at (39.90, 116.30) and (39.95, 116.40) give top-right (39950000, 116400000),
		// bottom-left (39900000, 116300000) and centre (39925000, 116350000).
		int index = 0;
		int topLatitude = -1, bottomLatitude = -1, leftLongitude = -1, rightLongitude = -1;
		int latitude = 0, longitude = 0;

		while (index < points.size()) {
			ICinemaSimple cinema = (ICinemaSimple) points.get(index);
			if (cinema != null) {
				latitude = (int) (Double.parseDouble(cinema.getLatitude()) * 1e6);
				longitude = (int) (Double.parseDouble(cinema.getLongitude()) * 1e6);
				if (latitude != 0 && longitude != 0) {
					// The first valid point sets all four edges; later points can only widen them.
					if (topLatitude == -1 || bottomLatitude == -1
							|| leftLongitude == -1 || rightLongitude == -1) {
						topLatitude = latitude;
						bottomLatitude = latitude;
						leftLongitude = longitude;
						rightLongitude = longitude;
					} else {
						if (latitude > topLatitude)
							topLatitude = latitude;
						else if (latitude < bottomLatitude)
							bottomLatitude = latitude;
						if (longitude > rightLongitude)
							rightLongitude = longitude;
						else if (longitude < leftLongitude)
							leftLongitude = longitude;
					}
				}
			}
			index++;
		}
		ArrayList result = new ArrayList();
		// When no point was valid, all three results hold (-1, -1), which callers check before
		// zooming.
		result.add(new GeoPoint((topLatitude + bottomLatitude) / 2,
				(rightLongitude + leftLongitude) / 2));
		result.add(new GeoPoint(topLatitude, rightLongitude));
		result.add(new GeoPoint(bottomLatitude, leftLongitude));
		return result;
	}

	public static void openMap(Context context, double fLat, double fLon,
			String address) {
		// Formats the map URI resource with the latitude, longitude and address, and opens it with
		// any app that handles ACTION_VIEW.
		StringBuffer destination = new StringBuffer();
		try {
			String strUri = context.getString(R.string.cinema_map_address_uri,
					fLat, fLon, address);
			Uri uri = Uri.parse(strUri);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// If no app can open that URI, it falls back to a web map search URL with the query
			// "lat,lon(address)".
			destination.append("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=");
			destination.append(fLat).append(",").append(fLon).append("(")
					.append(address).append(")");
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(destination
					.toString()));
			context.startActivity(intent);
		}
	}

	/**
	 * 构建影院的key
	 * 
	 * @param cinema
	 *            ICinemaSimple
	 * @return String
	 */
	private String buildCinemaKey(ICinemaSimple cinema) {
		// Joins the electronic-ticket, seat-ticket and groupon flags with commas, e.g. "1,0,1".
		return cinema.getFlagElecTicket() + ","
				+ cinema.getFlagSeatTicket() + ","
				+ cinema.getFlagGroupon();
	}

	/**
	 * 根据选中的地点更新地点在界面中的显示
	 */
	final void refreshRegionLabel() {

		// Does nothing until the adapter exists, because the region list and markers both come
		// from it.
		if (cinemaAdapter != null && cinemaAdapter != null) {
			// 获取地理区域
			ArrayList tempRegionAry = cinemaAdapter.getRegionItems();
			if (tempRegionAry != null) {
				int m = 0;
				while (m < tempRegionAry.size()) {
					// Looks for a header item whose region equals the common_nearby string.
					if (((CinemaListAdapter.CinemaItem) tempRegionAry.get(m)).isHeader
							&& ((CinemaListAdapter.CinemaItem) tempRegionAry
									.get(m)).region.equals(activity
									.getString(R.string.common_nearby)))
						break;
					m++;
				}
				// If the scan ran past the end without a match, no nearby section exists, so the
				// label falls back to the all-places string.
				if (m == tempRegionAry.size()) {
					selectedRegion = activity
							.getString(R.string.common_place_all);
				} else {
					selectedRegion = activity
							.getString(R.string.common_nearby);
				}
			}
			regionText.setText(selectedRegion);
			// The markers are rebuilt for the chosen region and the current tab, so the map always
			// matches the label.
			refreshMarkers(selectedRegion, selectedTab);
		}
	}

	/**
	 * 根据item的个数重新计算list的高度
	 * 
	 * @param listView
	 *            ListView
	 * @return int
	 */
	public int measureListHeight(ListView listView) {
		// Measures each adapter item at its natural size and adds the dividers between them; for
		// example, three 100 px rows with 2 px dividers give 300 + 2 × 2 = 304 px.
		int totalHeight = 0;
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); ++i) {
				View listItem = adapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			totalHeight += listView.getDividerHeight()
					* (adapter.getCount() - 1);
		}
		return totalHeight;
	}

	/**
	 * 清空列表
	 */
	public void clearList() {
		// Dropping the adapter makes refreshRegionLabel and refreshMarkers do nothing until a new
		// one is set.
		cinemaAdapter = null;
		cinemaListView.setAdapter(null);
		cinemaListView.setOnScrollListener(null);
	}

	/**
	 * 切换到指定的Tab（带动画）
	 * 
	 * @param tabType
	 *            int
	 */
	public void switchTab(int tabType) {
		selectTab(tabType, true);
	}

	/**
	 * 切换到指定的Tab
	 * 
	 * @param index
	 *            int
	 */
	public void selectTab(final int index, boolean isAnimation) {
		// Re-selecting the current tab does nothing: no recolouring, marker refresh or list
		// update.
		if (selectedTab != index) {

			selectedTab = index;

			// 设置Tab
			if (index == 0) {
				tabAllText.setTextColor(selectedColor);
				tabSecondText.setTextColor(normalColor);
				tabThirdText.setTextColor(normalColor);
			} else if (1 == index) {
				tabAllText.setTextColor(normalColor);
				tabSecondText.setTextColor(selectedColor);
				tabThirdText.setTextColor(normalColor);
			} else {
				tabAllText.setTextColor(normalColor);
				tabSecondText.setTextColor(normalColor);
				tabThirdText.setTextColor(selectedColor);
			}
			// In map mode the markers follow the new tab right away, keeping the last selected
			// region.
			if (mapMode == 1) {
				refreshMarkers(selectedRegion, selectedTab);
			}
			// With animation, only the visible view (empty text or list) slides, and the adapter
			// is not updated here. Without animation, the adapter is filtered at once.
			if (isAnimation) {
				// 设置动画
				if (emptyText.getVisibility() == View.VISIBLE) {
					emptyText.startAnimation(slideAnimation);
				} else {
					cinemaListView.startAnimation(slideAnimation);
				}
			} else {
				cinemaListView.clearAnimation();
				emptyText.clearAnimation();
				// 判断是否有数据
				if (cinemaAdapter != null) {
					// setTab changes which items the adapter exposes, so getCount afterwards gives
					// the count for the new tab.
					cinemaAdapter.setTab(selectedTab);
					cinemaAdapter.notifyDataSetChanged();
					int count = cinemaAdapter.getCount();
					if (count == 0) {
						refreshListView.setVisibility(View.GONE);
						emptyText.setVisibility(View.VISIBLE);
					} else {
						// Setting stack-from-bottom to true and then back to false forces a fresh
						// layout even when it was already false, so the list redraws from the top.
						if (cinemaListView.isStackFromBottom() == false) {
							cinemaListView.setStackFromBottom(true);
						}
						// 强制Layout
						cinemaListView.setStackFromBottom(false);
						refreshListView.setVisibility(View.VISIBLE);
						emptyText.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * 添加影院标记
	 * 
	 * @param cinema
	 *            ICinemaSimple
	 */
	public void addMarker(ICinemaSimple cinema) {
		// Coordinates arrive as decimal strings and are turned into microdegrees, e.g. "31.2304"
		// becomes 31230400.
		String lat = cinema.getLatitude();
		String lng = cinema.getLongitude();
		int latitude = (int) (Double.parseDouble(lat) * 1e6);
		int longitude = (int) (Double.parseDouble(lng) * 1e6);
		GeoPoint point = new GeoPoint(latitude, longitude);
		View item = LayoutInflater.from(activity).inflate(
				R.layout.nearby_item_mark, null);
		TextView ticket = (TextView) item.findViewById(R.id.nearby_mark_ticket);
		TextView price = (TextView) item.findViewById(R.id.nearby_mark_price);

		// 影院可以买票，显示报价
		if (cinema.getFlagSeatTicket().equals("1") || cinema.getFlagElecTicket().equals("1")
				|| cinema.getFlagGroupon().equals("1")) {

			// A cinema counts as purchasable when any of the seat, electronic or groupon flags
			// equals "1"; only those markers show a price.
			item.setBackgroundResource(R.drawable.nearby_mark_bg);

			String priceStr = "";
			try {
				// Drops the last two characters of the lowest price, e.g. "4500" becomes "45"; a
				// null or too-short value throws, which is swallowed and leaves the text empty.
				priceStr = cinema.getLowestPriceForApp().substring(0,
						cinema.getLowestPriceForApp().length() - 2);
			} catch (Exception e) {

			}
			// An empty price shows as "0".
			price.setText(TextUtils.isEmpty(priceStr) ? "0" : priceStr);
		} else {
			ticket.setVisibility(View.GONE);
			price.setVisibility(View.GONE);

			item.setBackgroundResource(R.drawable.nearby_mark_bg_cannot);
		}

		// The marker is anchored to its geographic point, centred horizontally with its bottom
		// edge on the point.
		mapView.addView(item, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, point, 0, 0, Gravity.CENTER
						| Gravity.BOTTOM));
		// Tags carry the point and the cinema, so the shared marker listener can tell which marker
		// was tapped.
		item.setTag(R.id.nearby_tag_point, point);
		item.setTag(R.id.nearby_tag_cinema, cinema);
		item.setOnClickListener(markerClickListener);
	}

	/**
	 * 根据地点更新地图中的Markers
	 * 
	 * @param region
	 *            String
	 * @param tab
	 *            int
	 */
	@SuppressWarnings("unchecked")
	public void refreshMarkers(String region, int tab) {
		if (cinemaAdapter != null && cinemaAdapter != null) {
			try {
				// Removes every child after index 0, keeping the first child of the map view. With
				// no children the count is -1 and the thrown exception is swallowed.
				mapView.removeViews(1, mapView.getChildCount() - 1);
			} catch (Exception e) {
			}
			ArrayList<ICinemaSimple> regionPoints = new ArrayList<ICinemaSimple>();
			ArrayList<ICinemaSimple> allPoints = new ArrayList<ICinemaSimple>();
			// Tab 0 uses all items, tab 1 the second-tab items, and any other value the third-tab
			// items.
			ArrayList tabList = null;
			// 保存当前地点中的所有影院,region,tab
			if (tab == 0) {
				tabList = cinemaAdapter.getAllItems();
			} else if (1 == tab) {
				tabList = cinemaAdapter.getSecondTabItems();
			} else {
				tabList = cinemaAdapter.getThirdTabItems();
			}
			// 循环添加标记
			int count = tabList.size();
			// Every non-header cinema in the tab gets a marker and goes into the all-cinemas
			// bounds, whatever the region.
			for (int m = 0; m < count; m++) {
				CinemaListAdapter.CinemaItem item = (CinemaListAdapter.CinemaItem) tabList
						.get(m);
				if (!item.isHeader) {
					allPoints.add(item.cinema);
					addMarker(item.cinema);
				}
			}
			// 寻找当前地理区域的影投
			for (int n = 0; n < count; n++) {
				// Regions are compared by exact string equality with the label text.
				CinemaListAdapter.CinemaItem item = (CinemaListAdapter.CinemaItem) tabList
						.get(n);
				if (!item.isHeader && item.region.equals(region))
					regionPoints.add(item.cinema);
			}
			// 计算所有范围
			ArrayList tempList = computeBounds(allPoints);
			// 能查看所有影院的位置
			if (region.equals(activity.getString(R.string.common_place_all))) {
				// For the all-places label the map fits every cinema in the tab, but only when the
				// bounds are valid (no -1 edge).
				GeoPoint topRight, bottomLeft;
				topRight = (GeoPoint) tempList.get(1);
				bottomLeft = (GeoPoint) tempList.get(2);
				if (topRight.getLatitudeE6() != -1
						&& topRight.getLongitudeE6() != -1
						&& bottomLeft.getLatitudeE6() != -1
						&& bottomLeft.getLongitudeE6() != -1) {
					// A single cinema, or several at one spot, gives equal corners, so the map
					// just centres on it at the minimum zoom level.
					if (topRight.getLatitudeE6() == bottomLeft
							.getLatitudeE6()
							&& topRight.getLongitudeE6() == bottomLeft
									.getLongitudeE6()) {
						mapView.getController().setCenter(topRight);
						mapView.getController().setZoom(zoomLevelMin);
					} else {
						// Fitting the map to two corners is posted to the handler instead of run
						// inline, so it happens later on the handler's thread.
						handler.post(new CenterMapRunnable(this, topRight,
								bottomLeft));
					}
				}

			}
			// 显示小范围影院的位置
			else {
				// For a specific region, only that region's cinemas set the bounds.
				ArrayList regionBounds = computeBounds(regionPoints);
				GeoPoint topRight, bottomLeft;
				topRight = (GeoPoint) regionBounds.get(1);

				bottomLeft = (GeoPoint) regionBounds.get(2);
				// 保证显示了有效范围
				if (topRight.getLatitudeE6() != -1
						&& topRight.getLongitudeE6() != -1
						&& bottomLeft.getLatitudeE6() != -1
						&& bottomLeft.getLongitudeE6() != -1) {
					if (topRight.getLatitudeE6() == bottomLeft
							.getLatitudeE6()
							&& topRight.getLongitudeE6() == bottomLeft
									.getLongitudeE6()) {
						mapView.getController().setCenter(topRight);
						mapView.getController().setZoom(zoomLevelMin);
					} else {
						handler.post(new ZoomToBoundsRunnable(this, topRight,
								bottomLeft));
					}
				} else {
					// If the region had no valid cinema, the map falls back to the bounds of the
					// whole tab.
					handler.post(new ShowBoundsRunnable(this, tempList));
				}
			}
		}
	}

	/**
	 * 加载影院数据
	 */
	public void loadCinemas() {
		// cinemaDataManager must exist, so this is only valid after onCreate; onActivityCreated
		// and the retry and refresh listeners route here.
		cinemaDataManager.loadCinemaList(cityId, new CinemaLoadCallback(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The city id is parsed as an integer; with no current city the fragment keeps -1.
		if (AppPreference.getInstance().getCurrentCity() != null) {
			cityId = Integer.parseInt(AppPreference.getInstance().getCurrentCity().getId());
		}
		cinemaDataManager = new CinemaDataManager(getActivity()
				.getApplicationContext());

		// Stored for later string and layout lookups; it is cleared in onDestroy.
		activity = getActivity();
		selectedTab = 0;
		mapMode = 0;

		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		// 添加城市切换监听器
		broadcastManager.registerReceiver(cityChangeReceiver,
				new IntentFilter("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION"));

		broadcastManager.registerReceiver(locationReceiver,
				new IntentFilter("com.tencent.movieticket.LBS.LOCATION"));
		// Map gestures and double taps go to fragment-specific listeners.
		gestureDetector = new GestureDetector(new MapGestureListener(this));
		gestureDetector.setOnDoubleTapListener(new MapDoubleTapListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paging in the host is re-enabled only in map mode; the cast is guarded because the host
		// may not be TabRouteActivity.
		if (mapMode == 1) {
			// 恢复滑动
			try {
				((TabRouteActivity) getActivity()).setPagingEnabled(true);
			} catch (Exception e) {

			}
		}

		// Re-binds the cached cinema list with the current city data so changes made while paused
		// are shown.
		if (cinemaAdapter != null && cinemaList != null) {
			cinemaAdapter.setData(cinemaList, AppPreference.getInstance().getCityData(cityId));
			cinemaAdapter.notifyDataSetChanged();
		}

		try {
			mapView.onResume();
		} catch (Exception e) {

		}
	}

	@Override
	public void onPause() {
		// Paging is always disabled on pause, and the map is paused too; each step is guarded so
		// one failure does not skip the rest.
		super.onPause();
		try {
			// 禁止滑动
			((TabRouteActivity) getActivity()).setPagingEnabled(false);
		} catch (Exception e) {

		}
		try {
			mapView.onPause();
		} catch (Exception e) {

		}
		try {
			System.gc();
		} catch (Exception e) {

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Releases the data manager, removes the markers and unregisters both receivers, then
		// clears the references so later calls find null.
		try {
			if (cinemaDataManager != null) {
				cinemaDataManager.release();
			}
			// 移除地图标记
			try {
				mapView.removeViews(1, mapView.getChildCount() - 1);
			} catch (Exception e) {

			}
			// 反注册城市切换广播
			broadcastManager.unregisterReceiver(cityChangeReceiver);

			broadcastManager.unregisterReceiver(locationReceiver);

			cityChangeReceiver = null;
			locationReceiver = null;
			broadcastManager = null;

			activity = null;
			cinemaDataManager = null;
		} catch (Exception e1) {

		}
		try {
			// locationListener is nulled after cleanup, so this block runs at most once.
			if (locationListener != null) {
				LocationManager.getInstance()
						.removeUpdates(locationListener);
				LocationManager.getInstance().disableProvider();
				LocationManager.getInstance().release();
				LocationManager.getInstance().clear();
				locationListener = null;
			}
		} catch (Exception e2) {
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs before onDestroy: stops the compass and location display on the overlay, detaches
		// it, and destroys the map view.
		try {
			if (locationOverlay != null) {
				// 停止显示地图绘制在当前位置，当前角度
				locationOverlay.disableCompass();
				locationOverlay.disableMyLocation();
				mapView.getOverlays().remove(locationOverlay);
			}
		} catch (Exception e) {

		}
		try {
			mapView.onDestroy();
		} catch (Exception e) {

		}
		try {
			mapView.destroyDrawingCache();
		} catch (Exception e) {

		}
		// Location updates are also stopped here; onDestroy repeats the same calls as long as the
		// listener is still set.
		try {
			LocationManager.getInstance().removeUpdates(locationListener);
			LocationManager.getInstance().disableProvider();
			LocationManager.getInstance().release();
			LocationManager.getInstance().clear();
		} catch (Exception e) {

		}
		// View references are cleared, so calls that touch views must not run after this point.
		locationOverlay = null;

		mapView = null;
		loadingView = null;

		inAnimation = null;
		slideAnimation = null;

		regionText = null;
		tabAllText = null;
		tabSecondText = null;
		tabThirdText = null;

		refreshListView = null;
		cinemaListView = null;
	}

	/**
	 * 切换Tab（禁止地图滑动）
	 * 
	 * @param index
	 *            int
	 */
	public void onTabSelected(int index) {
		// Paging is enabled only when page index 1 is selected and this fragment is in map mode;
		// any other page disables it.
		if (index == 1) {// 第二页
			if (mapMode == 1) {// 地图模式
				try {
					((TabRouteActivity) getActivity()).setPagingEnabled(true);
				} catch (Exception e) {
				}
			} else {
				try {
					((TabRouteActivity) getActivity()).setPagingEnabled(false);
				} catch (Exception e) {

				}
			}
		} else {
			try {
				((TabRouteActivity) getActivity()).setPagingEnabled(false);
			} catch (Exception e) {

			}
		}
	}

	private void addLocationOverlay() {
		// Creates the current-location overlay with the compass on and adds it to the map;
		// location display itself is enabled by setMapMode.
		locationOverlay = new MyLocationOverlay(activity, mapView);
		locationOverlay.enableCompass();
		mapView.getOverlays().add(locationOverlay);
	}

	/**
	 * 切换地图模式
	 * 
	 * @param mode
	 *            int
	 */
	public void setMapMode(int mode) {
		// 切换到List
		if (mode == 0) {
			// List mode hides the map container and region label, removes markers and pauses the
			// map.
			mapMode = 0;

			// 显示列表
			refreshListView.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.VISIBLE);
			// 隐藏提示
			emptyText.setVisibility(View.GONE);
			// 隐藏地图
			mapContainer.setVisibility(View.GONE);

			// The region label only makes sense on the map, so it is hidden in list mode.
			regionText.setVisibility(View.GONE);
			// 禁止滑动
			try {
				((TabRouteActivity) getActivity()).setPagingEnabled(false);
			} catch (Exception e) {

			}
			// 移除地图标记
			try {
				mapView.removeViews(1, mapView.getChildCount() - 1);
			} catch (Exception e) {

			}
			// 暂停
			try {
				mapView.onPause();
			} catch (Exception e) {

			}
		} else {
			// 设置当前为地图模式
			mapMode = 1;
			refreshListView.setVisibility(View.GONE);
			listContainer.setVisibility(View.GONE);

			emptyText.setVisibility(View.GONE);
			mapContainer.setVisibility(View.VISIBLE);
			regionText.setVisibility(View.VISIBLE);
			// 设置显示l当前位置
			if (AppPreference.getInstance().getLocationAuthStatus() == 0) {
				// The overlay may be missing if location was not permitted when the view was
				// created, so it is built on demand.
				if (locationOverlay == null) {
					addLocationOverlay();
				}
				locationOverlay.enableMyLocation();
				// Message 3 goes to MapHandler 1.5 s later, after location display has been turned
				// on.
				handler.sendEmptyMessageDelayed(3, 1500);
			}
			// 恢复滑动
			try {
				((TabRouteActivity) getActivity())
						.setPagingEnabled(true);
			} catch (Exception e) {

			}
			// Recomputes the region label and rebuilds the markers for the current tab before the
			// map resumes.
			refreshRegionLabel();
			// 启动
			try {
				mapView.onResume();
			} catch (Exception e) {

			}
		}
		try {
			System.gc();
		} catch (Exception e) {

		}
	}
}
