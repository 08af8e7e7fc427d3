/*
 * Turns raw search responses into result objects and hands each one to the owning QSearch's
 * listener. onResult picks a path by request type. A nonzero transport result is passed on with
 * its own code and a null payload. Otherwise the buffer is turned into JSON, its info header is
 * checked, and a type-specific parser builds the model. Each parser catches its own exceptions and
 * reports code 2 with null. The search field, with its listener, must be set before any response
 * is delivered.
 */
package com.tencent.mapapi.map;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.mapapi.internal.GeoUtils;
import com.tencent.mapapi.internal.MercatorUtils;
import com.tencent.mapapi.internal.NetRequest.NetCallback;
import com.tencent.mapapi.poi.QCityInfo;
import com.tencent.mapapi.poi.QGeocoderInfo;
import com.tencent.mapapi.poi.QPlaceMark;
import com.tencent.mapapi.poi.QPoiInfo;
import com.tencent.mapapi.poi.QPoiResult;
import com.tencent.mapapi.route.QBusLineInfo;
import com.tencent.mapapi.route.QBusRouteInfo;
import com.tencent.mapapi.route.QBusRoutePlan;
import com.tencent.mapapi.route.QBusRouteSegment;
import com.tencent.mapapi.route.QDriveRouteInfo;
import com.tencent.mapapi.route.QDriveRouteSegment;
import com.tencent.mapapi.route.QPlaceInfo;
import com.tencent.mapapi.route.QRouteQueryResultChoice;
import com.tencent.mapapi.route.QRouteSearchResult;
import com.tencent.mapapi.route.QTaxiInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * QSearch内置NetCallback实现
 */
final class QSearchNetCallback implements NetCallback {

	/**
	 * Must be non-null and have a listener whenever a response is delivered, since every callback
	 * dereferences it.
	 */
	QSearch search;
	
	/**
	 * Flattens a start or destination candidate list. An element with a cities array is a group
	 * and yields one city entry per member. Any other element is a single place with name, address
	 * and coordinates. Exceptions are swallowed, so entries added before a malformed element stay
	 * in the list and later ones are dropped.
	 */
	private static void parsePlaceList(JSONArray array, ArrayList<QPlaceInfo> place) {
		try {
			int placeLength = array.length();
			for (int i = 0; i < placeLength; ++i) {
				JSONObject subplace = array.getJSONObject(i); // 可能是分组或者地点
				JSONArray cityArray = subplace.optJSONArray("cities");
				if (cityArray != null) { // 分组
					int cityLength = cityArray.length();
					String group = subplace.getString("cname");
					// An empty group stands for itself: its own cname and cnum become one city
					// entry.
					if (cityLength == 0) { // 无需再次遍历, 直接加single
						QPlaceInfo place2 = new QPlaceInfo();
						place2.name = group;
						place2.detail = subplace.getString("cnum");
						place2.isCity = true; // is city
						place.add(place2);
						continue;
					}
					for (int j = 0; j < cityLength; ++j) { // 遍历
						JSONObject city = cityArray.getJSONObject(j);
						QPlaceInfo place2 = new QPlaceInfo();
						place2.name = city.getString("cname");
						place2.detail = city.getString("cnum");
						place2.isCity = true; // is city
						place.add(place2);
					}
				}
				else { // 地点
					QPlaceInfo place2 = new QPlaceInfo();
					place2.name = subplace.getString("name");
					place2.detail = subplace.getString("addr");
					place2.isCity = false; // not city
					place2.point = GeoUtils.parsePoint(subplace.getString("pointx"),
							subplace.getString("pointy"));
					place.add(place2);
				}
			}
		} catch (Exception e) { }
	}
	
	/**
	 * Builds a bus plan in which each route keeps one shared coordinate list, and its segments
	 * address that list by start and end index. For leg k, the walk before boarding comes from
	 * trans[k], the ride from intervals[k][0], and the alighting stop from trans[k+1]. Total time
	 * and distance are summed over every segment added.
	 */
	private void parseBusRoute(JSONObject resultObj, QRouteSearchResult result) {
		try {
			QBusRoutePlan busroute = new QBusRoutePlan();
			result.result = busroute;
			// 路线规划队列
			ArrayList<QBusRouteInfo> logic = new ArrayList<QBusRouteInfo>();
			busroute.routes = logic;
			// 规划提要
			JSONObject routeStartEndObj = resultObj.getJSONObject("info");
			// Start and destination are optional, and a missing one leaves the field null. A
			// present one must carry both pointx and pointy.
			JSONObject routeStartObj = routeStartEndObj.optJSONObject("start");
			if (routeStartObj != null) {
				QPlaceMark start = new QPlaceMark();
				busroute.start = start;
				start.name = routeStartObj.optString("query");
				start.point = GeoUtils.parsePoint(routeStartObj.getString("pointx"),
						routeStartObj.getString("pointy"));
			}
			JSONObject routeEndObj = routeStartEndObj.optJSONObject("dest");
			if (routeEndObj != null) {
				QPlaceMark end = new QPlaceMark();
				busroute.dest = end;
				end.name = routeEndObj.optString("query");
				end.point = GeoUtils.parsePoint(routeEndObj.getString("pointx"),
						routeEndObj.getString("pointy"));
			}
			// 规划详细
			JSONArray routeArray = resultObj.optJSONArray("detail");
			int routeLength = routeArray.length();
			for (int i = 0; i < routeLength; ++i) {
				JSONObject routeObj = routeArray.getJSONObject(i);
				JSONArray poisArray = routeObj.getJSONArray("intervals");
				JSONArray transArray = routeObj.getJSONArray("trans");
				int poisLength = poisArray.length();
				QBusRouteInfo info = new QBusRouteInfo();
				info.time = 0; // total Time
				info.type = routeObj.getInt("type");
				ArrayList<GeoPoint> coors = new ArrayList<GeoPoint>(); // shared coords
				info.points = coors;
				ArrayList<QBusRouteSegment> segments = new ArrayList<QBusRouteSegment>();
				info.segments = segments;
				for (int k = 0; k < poisLength; ++k) {
					JSONObject transObj = transArray.getJSONObject(k);
					JSONObject transNextObj = transArray.getJSONObject(k+1);
					JSONArray intervalArray = poisArray.getJSONArray(k);
					// Only the first alternative of each interval is used.
					JSONObject intervalObj = intervalArray.getJSONObject(0);
					JSONObject walkObj = transObj.getJSONObject("walk");
					// Walk legs with zero distance produce no segment; walk segments are tagged
					// with type 0.
					if (walkObj.getInt("distance") > 0) { // distance > 0
						QBusRouteSegment segment = new QBusRouteSegment();
						segment.type = 0;
						segment.direction = walkObj.optInt("direction");
						segment.distance = walkObj.optInt("distance");
						segment.time = walkObj.getInt("time");
						int sz = coors.size();
						// startIndex is the last stored point, so consecutive segments share their
						// junction point. With 5 points stored, startIndex is 4; if parsePoints
						// appends 3, endIndex is 7 and the next segment starts at 7. An empty list
						// gives 0.
						segment.startIndex = sz == 0 ? 0 : sz - 1;
						GeoUtils.parsePoints(walkObj.getString("segment"), coors);
						sz = coors.size();
						segment.endIndex = sz == 0 ? 0 : sz - 1;
						segments.add(segment);
						info.time += segment.time;
						info.distance += segment.distance;
					}
					QBusRouteSegment segment = new QBusRouteSegment();
					segment.distance = intervalObj.getInt("distance");
					segment.name = intervalObj.getString("name");
					segment.stationNum = intervalObj.getInt("station_num");
					segment.time = intervalObj.getInt("time");
					segment.type = intervalObj.getInt("type");
					segment.getOn = transObj.getJSONObject("geton").getString("name");
					// The stop where this ride ends is the getoff name of the next transfer entry.
					segment.getOff = transNextObj.getJSONObject("getoff").getString("name");
					info.time += segment.time;
					info.distance += segment.distance;
					int sz = coors.size();
					segment.startIndex = sz == 0 ? 0 : sz - 1;
					GeoUtils.parsePoints(intervalObj.getString("segment"), coors);
					sz = coors.size();
					segment.endIndex = sz == 0 ? 0 : sz - 1;
					segments.add(segment);
					// Only after the last ride is the final walk from trans[k+1] appended. Its
					// fields are read with opt, so a missing one yields 0 or an empty string
					// instead of failing.
					if (k == poisLength - 1) { // Last Walk-String needs to append
						JSONObject walkNextObj = transNextObj.getJSONObject("walk");
						if (walkNextObj.optInt("distance") > 0) {
							segment = new QBusRouteSegment();
							segment.type = 0;
							segment.direction = walkNextObj.optInt("direction");
							segment.distance = walkNextObj.optInt("distance");
							segment.time = walkNextObj.optInt("time");
							sz = coors.size();
							segment.startIndex = sz == 0 ? 0 : sz - 1;
							GeoUtils.parsePoints(walkNextObj.optString("segment"), coors);
							sz = coors.size();
							segment.endIndex = sz == 0 ? 0 : sz - 1;
							segments.add(segment);
							info.time += segment.time;
							info.distance += segment.distance;
						}
					}
				}
				
				logic.add(info);
			}
			// Success is reported here, so parseRouteResult makes no further callback for this
			// response.
			this.search.listener.onRouteResult(0, result);
		} catch (Exception ex) { // parse failed
			this.search.listener.onRouteResult(2, null);
		}
	}
	
	/**
	 * Builds a QPoiResult whose data depends on info.type in the response body. Types 6 and 11
	 * give a QPoiInfo list (poi.type 0 and 1), 9 gives one area or city QPoiInfo (type 2), and 8
	 * gives a QCityInfo list (type 3). Any other type, an empty buffer or a nonzero error reports
	 * code 2 with null.
	 */
	private void parsePoiResult(byte[] buffer, String charset) {
		try {
			if ((buffer == null) || (buffer.length == 0)) {
				Exception ex = new Exception("data error");
				throw ex;
			}
			// The buffer is rejected if empty both before and after decoding.
			buffer = GeoUtils.decode(buffer);
			if ((buffer == null) || (buffer.length == 0))
				throw new Exception("data error");

			String json = new String(buffer, charset);
			JSONObject obj = NBSJSONObjectInstrumentation.init(json);
			JSONObject infoObj = obj.getJSONObject("info");
			int requestType = infoObj.getInt("type");
			int sign = infoObj.getInt("error");
			// A nonzero error field in the header is reported as a parse failure with code 2, not
			// passed through.
			if (sign != 0)
				throw new Exception("data error");
			
			if (requestType == 6 || requestType == 0x0B) { // POI
				int total = infoObj.getInt("total");
				QPoiResult poi = new QPoiResult();
				QPoiResult.QPoiData result = new QPoiResult.QPoiData();
				poi.data = result;
				if (requestType == 6)
					poi.type = 0;
				else
					poi.type = 1;
				result.total = total;
				ArrayList<QPoiInfo> pois = new ArrayList<QPoiInfo>();
				result.pois = pois;
				JSONObject poiObj = obj.getJSONObject("detail");
				// Line entries are optional and are added ahead of the pois. Their address joins
				// from and to with " - ".
				JSONArray poiObj_Lines = poiObj.optJSONArray("lines");
				if (poiObj_Lines != null) {
					JSONArray linesArr = poiObj_Lines;
					int lineLength = linesArr.length();
					if (lineLength > 0) {
						for (int i = 0; i < lineLength; ++i) {
							JSONObject line = linesArr.getJSONObject(i);
							QPoiInfo info = new QPoiInfo();
							info.poiType = line.getInt("poitype");
							info.uid = line.getString("uid");
							info.name = line.getString("name");
							info.address = line.getString("from");
							info.address += " - "; // seg ch using " - "
							info.address += line.getString("to");
							// Projected coordinates are parsed as float and truncated to int,
							// shifted by fixed offsets, converted to degrees by MercatorUtils, and
							// scaled by 1E6 to integer microdegrees. GeoPoint receives the
							// latitude value first. The pois, area and city branches repeat this
							// conversion.
							int px = (int) Float.parseFloat(line.getString("pointx"));
							int py = (int) Float.parseFloat(line.getString("pointy"));
							py += 30240971;
							py = (int) (MercatorUtils.yToLatitude(py) * 1E6);
							px += 20037508;
							px = (int) (MercatorUtils.xToLongitude(px) * 1E6);
							info.point = new GeoPoint(py, px);
							pois.add(info);
						}
					}
				}
				JSONArray poiObj_Pois = poiObj.getJSONArray("pois");
				if (poiObj_Pois != null) {
					JSONArray poisArr = poiObj_Pois;
					int poiLength = poisArr.length();
					if (poiLength > 0) {
						for (int i = 0; i < poiLength; ++i) {
							QPoiInfo info = new QPoiInfo();
							JSONObject poiInfo = poisArr.getJSONObject(i);
							info.poiType = poiInfo.getInt("poitype");
							info.uid = poiInfo.getString("uid");
							info.name = poiInfo.getString("name");
							info.address = poiInfo.getString("addr");
							info.phone = poiInfo.getString("phone");
							info.info = poiInfo.getString("pinfo");
							int px = (int) Float.parseFloat(poiInfo.getString("pointx"));
							int py = (int) Float.parseFloat(poiInfo.getString("pointy"));
							py += 30240971;
							py = (int) (MercatorUtils.yToLatitude(py) * 1E6);
							px += 20037508;
							px = (int) (MercatorUtils.xToLongitude(px) * 1E6);
							info.point = new GeoPoint(py, px);
							pois.add(info);
						}
					}
				}
				this.search.listener.onPoiResult(0, poi);
			} else if (requestType == 9) { // Search City-Box
				QPoiResult poi = new QPoiResult();
				QPoiInfo info = new QPoiInfo();
				poi.type = 2;
				poi.data = info;
				info.poiType = 4;
				JSONObject detailObj = obj.getJSONObject("detail");
				// area takes precedence. Without it the city object is required, and its absence
				// fails the whole parse.
				JSONObject areaObj = detailObj.optJSONObject("area");
				if (areaObj != null) {
					info.name = areaObj.getString("cname");
					int px = (int) Float.parseFloat(areaObj.getString("pointx"));
					int py = (int) Float.parseFloat(areaObj.getString("pointy"));
					py += 30240971;
					py = (int) (MercatorUtils.yToLatitude(py) * 1E6);
					px += 20037508;
					px = (int) (MercatorUtils.xToLongitude(px) * 1E6);
					info.point = new GeoPoint(py, px);
				}
				else {
					JSONObject areaObj2 = detailObj.getJSONObject("city");
					if (areaObj2 != null) {
						info.name = areaObj2.getString("cname");
						int px = (int) Float.parseFloat(areaObj2.getString("pointx"));
						int py = (int) Float.parseFloat(areaObj2.getString("pointy"));
						py += 30240971;
						py = (int) (MercatorUtils.yToLatitude(py) * 1E6);
						px += 20037508;
						px = (int) (MercatorUtils.xToLongitude(px) * 1E6);
						info.point = new GeoPoint(py, px);
					}
				}
				this.search.listener.onPoiResult(0, poi);
			} else if (requestType == 8) { // Search City-Code
				QPoiResult poi = new QPoiResult();
				ArrayList<QCityInfo> citys = new ArrayList<QCityInfo>();
				poi.type = 3;
				poi.data = citys;
				JSONObject arrObj = obj.getJSONObject("detail");
				JSONArray arr = arrObj.getJSONArray("result");
				int arrLength = arr.length();
				for (int i = 0; i < arrLength; ++i) { // group
					JSONObject group = arr.getJSONObject(i);
					String groupName = group.getString("cname");
					JSONArray cities = group.getJSONArray("cities");
					int cityLength = cities.length();
					// A group with no cities becomes one entry whose name and group name are both
					// the group's cname.
					if (cityLength == 0) { // no need to loop cities
						QCityInfo city = new QCityInfo();
						city.groupName = groupName;
						city.name = group.getString("cname");
						city.code = group.getInt("cnum");
						citys.add(city);
						continue;
					}
					for (int j = 0; j < cityLength; ++j) { // need to loop cities
						JSONObject info = cities.getJSONObject(j);
						QCityInfo city = new QCityInfo();
						city.groupName = groupName;
						city.name = info.getString("cname");
						city.code = info.getInt("cnum");
						citys.add(city);
					}
				}
				this.search.listener.onPoiResult(0, poi);
			} else
				this.search.listener.onPoiResult(2, null);
		} catch (Exception ex) {
			this.search.listener.onPoiResult(2, null);
		}
	}
	
	/**
	 * Builds a drive route from optional start and destination, a polyline decoded from the coors
	 * string, and segments that index into that polyline. The top-level distance read first is
	 * replaced by the sum of the segments' roadLength values. Key point and park counts accumulate
	 * across segments.
	 */
	private void parseDriveRoute(JSONObject resultObj, QRouteSearchResult result) {
		try {
			// 规划结果
			QDriveRouteInfo route = new QDriveRouteInfo();
			result.result = route;
			route.distance = resultObj.getInt("distance");
			
			// 规划提要
			JSONObject routeStartEndObj = resultObj.getJSONObject("info");
			route.time = routeStartEndObj.getInt("time");
			JSONObject routeStartObj = routeStartEndObj.optJSONObject("start");
			if (routeStartObj != null) {
				QPlaceMark start = new QPlaceMark();
				route.start = start;
				start.name = routeStartObj.optString("query");
				start.point = GeoUtils.parsePoint(routeStartObj.getString("pointx"),
						routeStartObj.getString("pointy"));
			}
			JSONObject routeEndObj = routeStartEndObj.optJSONObject("dest");
			if (routeEndObj != null) {
				QPlaceMark end = new QPlaceMark();
				route.dest = end;
				end.name = routeEndObj.optString("query");
				end.point = GeoUtils.parsePoint(routeEndObj.getString("pointx"),
						routeEndObj.getString("pointy"));
			}
			
			// 节点队列
			route.distance = 0; // total distance
			ArrayList<GeoPoint> coors = new ArrayList<GeoPoint>();
			route.points = coors;
			String coorstr = resultObj.getString("coors");
			double baseX = 0;
			double baseY = 0;
			double offsetX = 0;
			double offsetY = 0;
			// coors is a flat comma list of x,y pairs. The first pair is absolute, and each later
			// pair is a delta in hundredths added to the previous point before toGeoPoint converts
			// it. For "100,200,50,-30" the raw points are (100,200) and (100.5,199.7). An odd
			// trailing value is ignored because the count is halved.
			String[] coorArray = coorstr.split(",");
			int len = coorArray.length;
			len /= 2; // len pt
			for (int i = 0; i < len; ++i) {
				offsetX = Double.parseDouble(coorArray[i * 2]);
				offsetY = Double.parseDouble(coorArray[i * 2 + 1]);
				if (i != 0) {
					offsetX = baseX + offsetX / 100;
					offsetY = baseY + offsetY / 100;
				}
				GeoPoint coor = GeoUtils.toGeoPoint(offsetX, offsetY);
				coors.add(coor);
				// The base is the reconstructed absolute point, not the raw delta, so the offsets
				// chain from point to point.
				baseX = offsetX;
				baseY = offsetY;
			}
			
			// 路段队列
			ArrayList<QDriveRouteSegment> segments = new ArrayList<QDriveRouteSegment>();
			route.segments = segments;
			JSONArray segmentArray = resultObj.getJSONArray("segmentList");
			int segmentLength = segmentArray.length();
			for (int i = 0; i < segmentLength; ++i) {
				JSONObject segmentObj = segmentArray.getJSONObject(i);
				QDriveRouteSegment segment = new QDriveRouteSegment();
				segment.text = segmentObj.getString("textInfo");
				segment.startIndex = segmentObj.getInt("coorStart");
				// endIndex is inclusive: coorStart 10 with coorNum 4 covers points 10 to 13.
				segment.endIndex = segment.startIndex + segmentObj.getInt("coorNum") - 1;
				// sign low bound and hight bound separately
				segment.action = segmentObj.getString("action");
				segment.fee = segmentObj.getInt("fee");
				segment.roadLength = segmentObj.getInt("roadLength"); // road length
				route.distance += segment.roadLength;
				JSONArray kpArray = segmentObj.getJSONArray("kp"); // key points
				int kpLength = kpArray.length();
				ArrayList<QPlaceInfo> kps = new ArrayList<QPlaceInfo>();
				segment.keyPoints = kps;
				for (int j = 0; j < kpLength; ++j) {
					JSONObject kpObj = kpArray.getJSONObject(j);
					QPlaceInfo info = new QPlaceInfo();
					info.name = kpObj.getString("name");
					info.point = GeoUtils.parsePoint(kpObj.getString("pointx"),
							kpObj.getString("pointy"));
					kps.add(info);
				}
				route.keyPointCount += kpLength;
				JSONArray parkArray = segmentObj.getJSONArray("parks"); // park places
				int parkLength = parkArray.length();
				ArrayList<QPlaceInfo> parks = new ArrayList<QPlaceInfo>();
				segment.parks = parks;
				for (int j = 0; j < parkLength; ++j) {
					JSONObject parkObj = parkArray.getJSONObject(j);
					QPlaceInfo info = new QPlaceInfo();
					info.name = parkObj.getString("name");
					info.point = GeoUtils.parsePoint(parkObj.getString("pointx"),
							parkObj.getString("pointy"));
					parks.add(info);
				}
				route.parkCount += parkLength;
				segments.add(segment);
			}
			this.search.listener.onRouteResult(0, result);
		} catch (Exception ex) { // parse failed
			this.search.listener.onRouteResult(2, null);
		}
	}
	
	/* 路线查询结果类型:
	 * 
	 * 14, 21 -- 起终点选择
	 * 15 -- Bus Route
	 * 44 -- Drive Route
	 * 
	*/
	private void parseRouteResult(byte[] buffer, String charset) {
		// Decodes and validates as the POI path does and fills optional taxi fares. It then maps
		// info.type to result.type (14 to 0, 15 to 1, 21 to 2, 44 to 3) and delegates. The
		// delegate makes the listener call itself, so this catch covers only failures before
		// delegation.
		try {
			if ((buffer == null) || (buffer.length == 0)) {
				Exception ex = new Exception("data error");
				throw ex;
			}
			buffer = GeoUtils.decode(buffer);
			if ((buffer == null) || (buffer.length == 0))
				throw new Exception("data error");
			String json = new String(buffer, charset);
			JSONObject obj = NBSJSONObjectInstrumentation.init(json);
			JSONObject infoObj = obj.getJSONObject("info");
			int requestType = infoObj.getInt("type");
			
			// 查询结果
			int sign = infoObj.getInt("error");
			if (sign != 0)
				throw new Exception("data error");
			QRouteSearchResult result = new QRouteSearchResult();
			// Taxi data is attached whatever the route type. Only fee entries named 白天 (day) and
			// 夜晚 (night) are kept; entries with other names are skipped.
			if (infoObj.has("taxi")) { // 打车信息
				JSONObject taxiObj = infoObj.getJSONObject("taxi");
				QTaxiInfo info = new QTaxiInfo();
				result.taxi = info;
				info.distance = taxiObj.getInt("dist");
				JSONArray feesObj = taxiObj.getJSONArray("fees");
				int feeLength = feesObj.length();
				for (int i = 0; i < feeLength; ++i) {
					JSONObject feeObj = feesObj.getJSONObject(i);
					String name = feeObj.getString("name");
					int fee = feeObj.getInt("fee");
					int startFee = feeObj.getInt("start_fee");
					// The start time is kept as the raw string from the response.
					String startTime = feeObj.getString("time");
					int unitFee = feeObj.getInt("unit_fee");
					if (name.equals("白天")) {
						info.dayFee = fee;
						info.dayStartFee = startFee;
						info.dayUnitFee = unitFee;
						info.dayTime = startTime;
					}
					else if (name.equals("夜晚")) {
						info.nightFee = fee;
						info.nightStartFee = startFee;
						info.nightUnitFee = unitFee;
						info.nightTime = startTime;
					}
				}
			}
			switch (requestType) {
				case 14:
				case 21: {
					result.type = requestType == 14 ? 0 : 2; // route type
					parseRouteChoice(obj, result);
					break; }
				case 15: { // Bus Route
					result.type = 1; // route type
					parseBusRoute(obj, result);
					break; }
				case 44: { // Drive Route
					result.type = 3; // route type
					parseDriveRoute(obj, result);
					break; }
			}
		} catch (Exception ex) {
			this.search.listener.onRouteResult(2, null);
		}
	}
	
	/**
	 * Both the start and dest arrays must exist. parsePlaceList swallows errors inside them, so a
	 * malformed entry shortens a list rather than failing the callback.
	 */
	private void parseRouteChoice(JSONObject resultObj, QRouteSearchResult result) {
		try {
			// Route Choices
			JSONObject detailObj = resultObj.getJSONObject("detail");
			JSONArray startArr = detailObj.getJSONArray("start");
			JSONArray destArr = detailObj.getJSONArray("dest");
			QRouteQueryResultChoice choice = new QRouteQueryResultChoice();
			result.result = choice;
			ArrayList<QPlaceInfo> starts = new ArrayList<QPlaceInfo>();
			parsePlaceList(startArr, starts);
			choice.starts = starts;
			ArrayList<QPlaceInfo> ends = new ArrayList<QPlaceInfo>();
			parsePlaceList(destArr, ends);
			choice.dests = ends;
			this.search.listener.onRouteResult(0, result); // callback
		} catch (Exception ex) { // parse failed
			this.search.listener.onRouteResult(2, null);
		}
	}
	
	/**
	 * Accepts only responses with info.type 18 and a zero error. The line polyline is optional,
	 * but stations are required, and each station becomes a stop with uid, name and point.
	 */
	private void parseBusLine(byte[] buffer, String charset) {
		try {
			if ((buffer == null) || (buffer.length == 0)) {
				Exception ex = new Exception("data error");
				throw ex;
			}
			buffer = GeoUtils.decode(buffer);
			if ((buffer == null) || (buffer.length == 0))
				throw new Exception("data error");
			String json = new String(buffer, charset);
			JSONObject obj = NBSJSONObjectInstrumentation.init(json);
			JSONObject infoObj = obj.getJSONObject("info");
			int requestType = infoObj.getInt("type");
			int sign = infoObj.getInt("error");
			if (sign != 0 || requestType != 18)
				throw new Exception("data error");
			JSONObject detail = obj.getJSONObject("detail");
			JSONObject poi = detail.getJSONObject("poi");
			QBusLineInfo info = new QBusLineInfo();
			info.uid = poi.getString("uid");
			info.reverse = poi.getString("reverse");
			info.name = poi.getString("name");
			info.from = poi.getString("from"); // base informations
			info.to = poi.getString("to");
			info.startTime = poi.getString("stime");
			info.endTime = poi.getString("etime");
			info.distance = poi.getInt("dist");
			info.price = poi.getInt("price");
			ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
			info.points = points;
			String pointstr = poi.optString("points");
			if (pointstr != null) {
				GeoUtils.parsePoints(pointstr, points);
			}
			// Parse QBusStopInfos
			JSONArray stations = poi.getJSONArray("stations");
			int stationLength = stations.length();
			ArrayList<QBusLineInfo.QBusStopInfo> stops = new ArrayList<QBusLineInfo.QBusStopInfo>();
			info.stops = stops;
			for (int i = 0; i < stationLength; ++i) {
				JSONObject station = stations.getJSONObject(i);
				QBusLineInfo.QBusStopInfo stop = new QBusLineInfo.QBusStopInfo();
				stop.uid = station.getString("uid");
				stop.name = station.getString("name");
				stop.point = GeoUtils.parsePoint(station.getString("pointx"),
					station.getString("pointy"));
				stops.add(stop);
			}
			this.search.listener.onBusLineResult(0, info);
		} catch (Exception ex) { // parse failed
			this.search.listener.onBusLineResult(2, null);
		}
	}
	
	/* 按请求类型分发结果:
	 * 
	 *  5 -- suggestion
	 *  6 | 11 -- QPoiResult
	 * 15 | 44 -- QRouteSearchResult
	 * 16 -- QBusLineInfo
	 * 32 -- QPlaceMark
	 * 45 -- QGeocoderInfo
	 * 
	*/
	@Override
	public final void onResult(int type, Integer result, byte[] buffer, String charset) {
		// A nonzero result is a request-level failure, forwarded with its own code and a null
		// payload. Zero means the buffer holds a response to parse. Types not listed below produce
		// no callback.
		switch (type) {
			case 6: // POI
			case 0x0B: { // POI
				if (result.intValue() != 0) {
					this.search.listener.onPoiResult(result.intValue(), null);
				} else {
					parsePoiResult(buffer, charset);
				}
				break; }
			case 15: // Bus Route
			case 0x2C: { // Drive Route
				if (result.intValue() != 0) {
					this.search.listener.onRouteResult(result.intValue(), null);
				} else {
					parseRouteResult(buffer, charset);
				}
				break; }
			case 16: { // Bus Line
				if (result.intValue() != 0) {
					this.search.listener.onBusLineResult(result.intValue(), null);
				} else {
					parseBusLine(buffer, charset);
				}
				break; }
			case 5: { // Suggestion
				if (result.intValue() != 0) {
					this.search.listener.onSuggestResult(result.intValue(), null);
				} else {
	        		try {
	    				if ((buffer == null) || (buffer.length == 0)) {
	    					Exception ex = new Exception("data error");
	    					throw ex;
	    				}
	    				// Suggestion, placemark and geocoder responses are read as text directly,
	    				// without the GeoUtils.decode step used for POI, route and bus line data.
	    				String json = new String(buffer, charset);
	    				JSONObject obj = NBSJSONObjectInstrumentation.init(json);
	    				JSONObject infoObj = obj.getJSONObject("info");
	    				int sign = infoObj.getInt("error");
	    				int requestType = infoObj.getInt("type");
	    				if (sign != 0 || requestType != 5)
	    					throw new Exception("data error");
	    				JSONArray hintsArr = obj.getJSONArray("detail");
	    				// Pack to ArrayList<String>
	    				int hintLength = hintsArr.length();
	    				ArrayList<String> result2 = new ArrayList<String>();
	    				for (int i = 0; i < hintLength; ++i) {
	    					JSONObject hint = hintsArr.getJSONObject(i);
	    					// Only each hint's name is kept, in the order the response lists them.
	    					result2.add(hint.getString("name"));
	    				}
	    				// 回调结果
	    				this.search.listener.onSuggestResult(0, result2);
	    			} catch (Exception ex) { // parse failed
	    				this.search.listener.onSuggestResult(2, null);
	    			}
				}
				break; }
			case 32: { // PlaceMark
				if (result.intValue() != 0) {
					this.search.listener.onPlaceMarkResult(result.intValue(), null);
				} else {
					// 解析结果
					try {
						if ((buffer == null) || (buffer.length == 0)) {
							Exception ex = new Exception("data error");
							throw ex;
						}
						String json = new String(buffer, charset);
						JSONObject obj = NBSJSONObjectInstrumentation.init(json);
						JSONObject infoObj = obj.getJSONObject("info");
						int sign = infoObj.getInt("error");
						int requestType = infoObj.getInt("type");
						if (sign != 0 || requestType != 32)
							throw new Exception("data error");
						JSONObject objDetail = obj.getJSONObject("detail");
						JSONArray array = objDetail.getJSONArray("results");
						int arrLength = array.length();
						if (arrLength > 0) {
							// Only the last entry of results is used. An empty array reports code
							// 2 with null.
							JSONObject object = array.getJSONObject(arrLength - 1);
							double pointx = object.getDouble("pointx");
							double pointy = object.getDouble("pointy");
							QPlaceMark placemark = new QPlaceMark();
							placemark.address = object.getString("addr");
							placemark.name = object.getString("name");
							// These coordinates are already in degrees and are only scaled by 1E6,
							// unlike the projected values in POI parsing.
							placemark.point = new GeoPoint(
									(int) (pointy * 1E6), (int) (pointx * 1E6));
							this.search.listener.onPlaceMarkResult(0, placemark);
						} else { // no result
							this.search.listener.onPlaceMarkResult(2, null);
						}
					} catch (Exception ex) { // parse failed
						this.search.listener.onPlaceMarkResult(2, null);
					}
				}
				break; }
			case 45: { // To District Information
				if (result.intValue() != 0) {
					this.search.listener.onGeocoderResult(result.intValue(), null);
				} else {
					try {
						if ((buffer == null) || (buffer.length == 0)) {
							Exception ex = new Exception("data error");
							throw ex;
						}
						String json = new String(buffer, charset);
						JSONObject obj = NBSJSONObjectInstrumentation.init(json);
						JSONObject infoObj = obj.getJSONObject("info");
						int sign = infoObj.getInt("error");
						int requestType = infoObj.getInt("type");
						if (sign != 0 || requestType != 45)
							throw new Exception("data error");
						JSONObject detailObj = obj.getJSONObject("detail");
						double pointx = detailObj.getDouble("pointx");
						double pointy = detailObj.getDouble("pointy");
						QGeocoderInfo district = new QGeocoderInfo();
						district.point = new GeoPoint(
								(int) (pointy * 1E6), (int) (pointx * 1E6));
						district.province = detailObj.getString("province");
						district.city = detailObj.getString("city");
						// district is optional. If it is missing, the field stays unset and the
						// result is still reported with code 0.
						try {
							district.district = detailObj.getString("district");
						} catch (Exception ex2) {}
						this.search.listener.onGeocoderResult(0, district);
					} catch (Exception ex) { // parse failed
						this.search.listener.onGeocoderResult(2, null);
					}
				}
				break; }
		}
	}
}
