/*
 * Turns JSON message strings into native actions and answers through the IJs callback subtypes.
 * handleJsMessage parses the message, reads its type and dispatches to a private handler, but a
 * handler that replies runs only when the receiver implements the subtype it reports to; otherwise
 * the message is dropped without notice. Handlers read the nested data object, act on shared app
 * singletons for city, location and reminder storage, then call back. JSON failures are caught and
 * printed rather than thrown to the caller.
 */
package com.tencent.movieticket.url;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.C;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.manager.LiveAlarmInfo;
import com.tencent.movieticket.location.CityListActivity;
import com.tencent.movieticket.location.LBSManager;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.WYLogger;
import com.tencent.movieticket.utils.misc.StringUtils;
import com.tencent.movieticket.utils.system.AlarmUtils;
import com.tencent.movieticket.utils.system.CalendarUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsStandard {
    /**
     * Type values are matched with equalsIgnoreCase, so "GETCITY" selects the same handler as
     * "getCity".
     */
    private static final String KEY_CHECK_LIVE_NOTIFICATION_STATUS = "checkLiveNotificationStatus";
    private static final String KEY_BOOK_LIVE_NOTIFICATION = "bookLiveNotification";
    private static final String KEY_CANCEL_LIVE_NOTIFICATION = "cancelLiveNotification";
    private static final String KEY_DATA = "data";
    private static final String KEY_TYPE = "type";
    private static final String KEY_CITY = "city";
    private static final String KEY_SHARE = "share";
    private static final String KEY_GET_CITY = "getCity";
    private static final String KEY_GET_LOCATION = "getAppLocation";
    private static final String TAG = ":JsStandard";

    /**
     * Returns the nested object under key, or null when the key is missing or not an object; each
     * handler treats null as nothing to do, except the share path, which passes null on to the
     * receiver.
     */
    private static JSONObject getJsonObject(JSONObject jsonObject, String key) {
        JSONObject object = null;
        try {
            object = jsonObject.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Null or empty input is ignored. A message with a type key goes to the matching handler; one
     * without is treated as a whole share payload. Example: {"type":"getCity"} sent to a receiver
     * that only implements IJsLive is parsed but produces no reply.
     */
    public static void handleJsMessage(IJs js, String messageJson) {
        if (!TextUtils.isEmpty(messageJson)) {
            try {
                // Malformed text throws JSONException here, caught at the bottom, so it yields no
                // reply.
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(messageJson);
                if (jsonObject.has(KEY_TYPE)) {
                    String type = jsonObject.getString(KEY_TYPE);
                    if (KEY_CITY.equalsIgnoreCase(type)) {
                        JSONObject data = getJsonObject(jsonObject, KEY_DATA);
                        // Saving the city needs no receiver, so it runs whatever subtype js is.
                        saveCity(data);
                    } else if (KEY_GET_CITY.equalsIgnoreCase(type)) {
                        if (js instanceof IJsStandard) {
                            IJsStandard standard = (IJsStandard) js;
                            sendCityInfo(standard);
                        }
                    } else if (KEY_SHARE.equalsIgnoreCase(type)) {
                        if (js instanceof IJsStandard) {
                            IJsStandard standard = (IJsStandard) js;
                            JSONObject data = getJsonObject(jsonObject, KEY_DATA);
                            sendShareInfo(standard, data);
                        }
                    } else if (KEY_CHECK_LIVE_NOTIFICATION_STATUS.equalsIgnoreCase(type)) {
                        if (js instanceof IJsLive) {
                            IJsLive live = (IJsLive) js;
                            JSONObject data = getJsonObject(jsonObject, KEY_DATA);
                            checkLiveNotificationStatus(live, data);
                        }
                    } else if (KEY_BOOK_LIVE_NOTIFICATION.equalsIgnoreCase(type)) {
                        if (js instanceof IJsLive) {
                            IJsLive live = (IJsLive) js;
                            JSONObject data = getJsonObject(jsonObject, KEY_DATA);
                            bookLiveNotification(live, data);
                        }
                    } else if (KEY_CANCEL_LIVE_NOTIFICATION.equalsIgnoreCase(type)) {
                        if (js instanceof IJsLive) {
                            IJsLive live = (IJsLive) js;
                            JSONObject data = getJsonObject(jsonObject, KEY_DATA);
                            cancelLiveNotification(live, data);
                        }
                    } else if (KEY_GET_LOCATION.equalsIgnoreCase(type)) {
                        if (js instanceof IJsLocation) {
                            IJsLocation location = (IJsLocation) js;
                            sendAppLocation(location);
                        }
                    }
                } else {
                    // Without a type the raw string is parsed as share info; senderEmpty is false
                    // here, so an empty payload such as "{}" produces no callback at all.
                    if (js instanceof IJsStandard) {
                        IJsStandard standard = (IJsStandard) js;
                        sendShareInfoFromString(standard, messageJson, false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消关注直播提醒
     */
    private static void cancelLiveNotification(IJsLive live, JSONObject data) {
        // Null data, a missing activityId (getString throws) or an empty one all end the call with
        // no toast and no callback.
        if (null == data) {
            return;
        }
        try {
            String livingId = data.getString("activityId");
            if (TextUtils.isEmpty(livingId)) {
                return;
            }
            Context context = C.getAppContext();
            AlarmUtils alarmUtils = AlarmUtils.getInstance(context);
            boolean b = false;
            // With notification permission the reminder is kept by AlarmUtils, otherwise as a
            // calendar event; booking makes the same choice with the same check.
            if (AlarmUtils.canPostNotifications()) {
                b = alarmUtils.cancelLiveAlarm(livingId);
            } else {
                b = CalendarUtil.removeLiveAlarmEvent(context, livingId);
            }
            // The toast text is an HTML tip built from two string resources; the receiver then
            // gets the outcome with isLive false.
            if (b) {
                Toast.makeText(context, Html.fromHtml(StringUtils.getBookTip(context.getString(R.string.label_remove_already_booked_galdeza),
                        context.getString(R.string.label_remove_booked_galdeza))), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, Html.fromHtml(StringUtils.getBookTip(context.getString(R.string.label_failed_tip_galdeza),
                        context.getString(R.string.label_failed_galdeza))), Toast.LENGTH_SHORT).show();
            }
            live.onLiveNotificationResult(b, false);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加关注直播提醒
     */
    private static void bookLiveNotification(IJsLive live, JSONObject data) {
        if (null == data) {
            return;
        }
        try {
            String livingId = data.getString("activityId");
            if (TextUtils.isEmpty(livingId)) {
                return;
            }
            Context context = C.getAppContext();
            AlarmUtils alarmUtils = AlarmUtils.getInstance(context);
            // An activity that already has an alarm returns silently: no toast and no
            // onLiveNotificationResult call.
            boolean add = alarmUtils.hasLiveAlarm(livingId);
            if (!add) {
                LiveAlarmInfo info = new LiveAlarmInfo();
                info.activityId = livingId;
                // notificationTitle, url and startTime are all required; a missing one throws
                // JSONException before anything is stored.
                info.notificationTitle = data.getString("notificationTitle");
                info.url = data.getString("url");
                // startTime arrives in seconds and is kept in milliseconds, e.g. 90 becomes 90000.
                info.startTime = data.getLong("startTime") * 1000;

                boolean b = false;
                if (AlarmUtils.canPostNotifications()) {
                    // Each store returns whether the reminder was saved; that flag drives the
                    // toast and the callback.
                    b = alarmUtils.saveLiveAlarm(info);
                } else {
                    b = CalendarUtil.addLiveAlarmEvent(context, info);
                    // A failed calendar insert opens the permission settings screen, then the
                    // failure toast below still shows.
                    if (!b) {
                        alarmUtils.openPermissionSettings();
                    }
                }
                if (b) {
                    Toast.makeText(context, Html.fromHtml(StringUtils.getBookTip(context.getString(R.string.label_already_booked_galdeza),
                            context.getString(R.string.label_booked_galdeza))), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, Html.fromHtml(StringUtils.getBookTip(context.getString(R.string.label_failed_tip_galdeza),
                            context.getString(R.string.label_failed_galdeza))),
                            Toast.LENGTH_SHORT).show();
                }

                // Reports the outcome; isLive is false here, as in cancelling.
                live.onLiveNotificationResult(b, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送app地址
     */
    private static void sendAppLocation(IJsLocation location) {
        // Replies with "latitude,longitude", e.g. "22.5,114.1", or an empty string when locating
        // has not succeeded; the receiver is called even without a fix.
        String loc = "";
        if (LBSManager.getInstance().isLocateSuccess())
            loc = LBSManager.getInstance().getLatitude() + "," + LBSManager.getInstance().getLongitude();
        location.onLocationReceived(loc);
    }

    /**
     * 发送城市信息
     */
    private static void sendCityInfo(IJsStandard standard) {
        WYLogger.logInfo(TAG, String.format("%s ; %s", "handle_JsAlert", "HANDLE_KEY_GETCITY"));
        if (null != standard) {
            // The receiver gets an empty object when no last or default city exists, and a partly
            // filled one if a put fails.
            JSONObject json = new JSONObject();
            City city = UIConfigManager.getInstance().getLastCityOrDefault();
            if (null != city) {
                try {
                    json.put("id", city.getId());
                    json.put("name", city.getName());
                    json.put("pinyin", city.getPinyin());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            standard.onCityInfo(json);
        }
    }

    /**
     * Parses a share payload string with Gson into UrlH5Info. Empty, "{}" and "null" (any case)
     * count as no payload; the receiver then gets null only when senderEmpty is true, that is,
     * when the message carried an explicit share type. Gson syntax errors are printed and produce
     * no callback.
     */
    private static void sendShareInfoFromString(IJsStandard standard,
                                                String info,
                                                boolean senderEmpty) {
        WYLogger.logInfo(TAG, String.format("%s ; %s", "handle_JsAlert", "HANDLE_KEY_DEFAULT"));
        if (null == standard) {
            return;
        }
        if (!TextUtils.isEmpty(info) && !"{}".equalsIgnoreCase(info) &&
                !"null".equalsIgnoreCase(info)) {
            try {
                UrlH5Info h5Info = new Gson().fromJson(info, UrlH5Info.class);
                standard.onShareInfo(h5Info);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else if (senderEmpty) {
            standard.onShareInfo(null);
        }
    }

    private static void sendShareInfo(IJsStandard standard, JSONObject data) {
        WYLogger.logInfo(TAG, String.format("%s ; %s", "handle_JsAlert", "HANDLE_KEY_SHARE"));
        // Serializes data back to a string so both share paths go through the same Gson parse;
        // missing data becomes null and reaches the receiver as onShareInfo(null).
        if (null != data) {
            sendShareInfoFromString(standard, NBSJSONObjectInstrumentation.toString(data), true);
        } else {
            sendShareInfoFromString(standard, null, true);
        }
    }

    private static void saveCity(JSONObject data) {
        WYLogger.logInfo(TAG, String.format("%s ; %s", "handle_JsAlert", "HANDLE_KEY_CITY"));
        if (null == data) {
            return;
        }
        // id, name and pinyin must all be present or getString throws and nothing is saved; id and
        // name must also be non-empty before the city is stored.
        try {
            City city = new City();
            city.id = data.getString("id");
            city.name = data.getString("name");
            city.pinyin = data.getString("pinyin");
            if (!TextUtils.isEmpty(city.getName()) && !TextUtils.isEmpty(city.getId())) {
                UIConfigManager.getInstance().setLastCity(city);
                Intent cityIntent = new Intent("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION");
                cityIntent.putExtra(CityListActivity.EXTRA_CITY_NAME, city.getName());
                cityIntent.putExtra("isJs", true);
                // The city change is announced through a local broadcast inside the app, carrying
                // the city name and an isJs flag set to true.
                LocalBroadcastManager.getInstance(C.getAppContext()).sendBroadcast(cityIntent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies with whether AlarmUtils already holds an alarm for activityId; missing data or
     * activityId ends the call with no reply.
     */
    private static void checkLiveNotificationStatus(IJsLive live, JSONObject data) {
        WYLogger.logInfo(TAG, String.format("%s ; %s", "handleJsAlert", "KEY_CHECK_LIVE_NOTIFICATION_STATUS"));
        if (null == data) {
            return;
        }
        try {
            String livingId = data.getString("activityId");
            if (TextUtils.isEmpty(livingId)) {
                return;
            }
            Context context = C.getAppContext();
            AlarmUtils alarmUtils = AlarmUtils.getInstance(context);
            boolean add = alarmUtils.hasLiveAlarm(livingId);

            live.onLiveNotificationStatus(add);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
