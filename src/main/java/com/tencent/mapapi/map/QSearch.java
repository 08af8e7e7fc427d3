package com.tencent.mapapi.map;

import com.tencent.mapapi.map.ServiceState.RequestState;
import com.tencent.mapapi.poi.QGeocoderInfo;
import com.tencent.mapapi.poi.QPlaceMark;
import com.tencent.mapapi.poi.QPoiResult;
import com.tencent.mapapi.route.QBusLineInfo;
import com.tencent.mapapi.route.QRouteSearchResult;

import java.util.List;

/** <b>关键字搜索</b><br><br>
 * 可用于城市或兴趣点的关键字搜索, 公交和驾车导航路线规划搜索, 以及坐标的逆向解析.
 */
public final class QSearch {

	QSearchListener listener;
	MapView mapView;
	RequestState status;
	private String key;
	
	/**
	 * The map view's key wins; the locally held key is used only when no map view is attached.
	 */
	String getKey() {
		if (mapView != null)
			return mapView.getKey();
		else
			return key;
	}
	
	/** SearchListener接口, 使用关键字搜索的回调接口 */
	public interface QSearchListener {
		/** 获得坐标解析结果的回调
		 * @param errorCode 错误码
		 * @param geocoder  结果集合
		 */
		void onGeocoderResult(int errorCode, QGeocoderInfo geocoder);
		/** 获得定点列表搜索结果的回调
		 * @param errorCode 错误码
		 * @param placemark 结果集合
		 */
		void onPlaceMarkResult(int errorCode, QPlaceMark placemark);
		/** 获得搜索结果的回调
		 * @param errorCode 错误码
		 * @param poi 结果集合
		 */
		void onPoiResult(int errorCode, QPoiResult poi);
		/** 获得公交线路搜索结果的回调
		 * @param errorCode 错误码
		 * @param bus  结果集合
		 */
		void onBusLineResult(int errorCode, QBusLineInfo bus);
		/** 获得路线搜索结果的回调
		 * @param errorCode 错误码
		 * @param route 结果集合
		 */
		void onRouteResult(int errorCode, QRouteSearchResult route);
		/** 获得suggestion结果的回调
		 * @param errorCode  错误码
		 * @param suggestion 结果集合, List<String>
		 */
		void onSuggestResult(int errorCode, List<String> suggestion);
	}
	
	/** SearchHost接口, 配合SearchListener使用 */
	public interface SearchHost {
		/** 获得搜索key
		 * @return String key
		 */
		String getKey();
		/** 设置状态
		 * @param code int状态码, 0为成功
		 */
		void setStatus(int code);
		/** 当前时刻搜索服务是否可响应请求
		 * @return boolean true-可响应请求; false-当前时刻无法提供服务
		 */
		boolean isAvailable();
		/** 当前时刻搜索服务是否正在尝试建立连接
		 * @return boolean true-正在尝试; false-未在尝试
		 */
		boolean isTrying();
	}
	
	/** 可用性检查<br>
	 * @return boolean true-当前时刻可提供搜索服务; false-服务不可用
	 */
	public final boolean isAvailable() {
		// With a map view attached, the view decides. Otherwise any status other than FAIL counts
		// as available, including TRYING and an unset (null) status.
		if (mapView != null)
			return mapView.isSearchAvailable();
		else
			return status != RequestState.FAIL ? true : false;
	}
}
