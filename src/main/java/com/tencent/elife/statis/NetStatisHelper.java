/*
 * Keeps per-network request statistics in a NetStatisBean, saves them as a string in the
 * elifeNetStat preferences and uploads them once more than MAX_RECORD_COUNT requests are counted.
 * The single shared instance must be set up with init(context, uuid, appId) or init(context,
 * appId) before records are kept; until then the record, count and save methods do nothing.
 * checkStatisReport posts the JSON from getReportStr on a background thread. When the server
 * replies with ret 0, it subtracts the counts that were sent. Separate methods pass request
 * timings and cache errors to StatService, which needs only a context.
 */
package com.tencent.elife.statis;

import com.pribero.sdk.statis.NetStatisBean;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.elife.net.HttpParam;
import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.notify.DeviceIdHelper;
import com.pribero.sdk.utils.AppUtils;
import com.pribero.sdk.utils.L;
import com.tencent.stat.StatAppMonitor;
import com.tencent.stat.StatService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

// 网络请求统计助手，先调用init加载统计数据，之后进行time/count的统计
public class NetStatisHelper {
    private static final String TAG = "elife.netstatis"; // for debug

    /**
     * The check requires strictly more than this, so reporting starts at 51 counted requests.
     */
    private static final int MAX_RECORD_COUNT = 50; // 超过这个数目，上报一次
    private static final String REPORT_URL = "http://appreport.elife.example/cgi-bin/http_quality_report.fcg";

    private static NetStatisHelper mHelper = null;

    private NetStatisBean mSatisBean = null;
    private SharedPreferences mPref = null;
    private Context mAppContext = null;
    /**
     * Affects only the StatService methods; the server report is sent either way.
     */
    private boolean mReportMTA = true;
    // True while a report is being sent, so a second check does not send the same data again
    private final AtomicBoolean mReporting = new AtomicBoolean(false);

    private NetStatisHelper() {

    }

    public static synchronized NetStatisHelper getInstance() {
        if (mHelper == null) {
            mHelper = new NetStatisHelper();
        }
        return mHelper;
    }

    // 初始化，必须第一个调用
    public synchronized void init(Context context, String uuid, int appId) {
        // Data loads only on the first full init; later calls keep the existing counts. If nothing
        // was saved, an empty string goes to createFromJson.
        if (null == mPref || null == mSatisBean) {
            L.D(TAG, "init:" + uuid);
            mAppContext = context;
            mPref = context.getSharedPreferences("elifeNetStat", Context.MODE_PRIVATE);
            String statisStr = getSavedStatis();
            String version = AppUtils.getVersionName(context);
            mSatisBean = NetStatisBean.createFromJson(statisStr, uuid, appId,
                    version);
        }
    }
    
    /**
     * Sets only the context. That is enough for the StatService methods but leaves the counts
     * unloaded.
     */
    public synchronized void init(Context context) {
        // just for context
        mAppContext = context;
    }

    public synchronized void init(Context context, int appId) {
        String uuid = DeviceIdHelper.getDeviceId(context);
        init(context, uuid, appId);
    }

    // 检查是否需要上传统计数据到服务端
    public void checkStatisReport() {

        boolean execute = false;

        int curTotalCount = getTotalReqCount();
        L.D(TAG, "checkStatisReport, cur:" + curTotalCount + " max:" + MAX_RECORD_COUNT);

        // compareAndSet lets only one caller start a report while another is in flight; the others
        // return without sending.
        if (curTotalCount > MAX_RECORD_COUNT && mReporting.compareAndSet(false, true)) {
            execute = true;
        }

        if (execute) {
            // 启动线程，真正去做事
            new Thread(new Runnable() {
                public void run() {
                    // 提交统计数据
                    String report = getReportStr();

                    try {
                        HttpParam param = new HttpParam();
                        param.append("httpNetQuality", report);
                        // The body is the form parameter httpNetQuality holding the whole JSON
                        // object from getReportStr. The reply must be JSON with an integer ret, or
                        // the catch keeps the data.
                        String ret = NetUtils.fetchTextFromPost(REPORT_URL, param.toString());
                        L.D(TAG, "checkStatisReport:" + ret);

                        // The reported counts are taken off only when the server answers with
                        // "ret" 0; network or JSON errors keep the data for a later check.
                        JSONObject json = new JSONObject(ret);
                        int errorCode = json.getInt("ret");
                        if (errorCode == 0) {
                            // report looks like {"httpNetQuality":[...]}, so optString gives the
                            // array's text, which reset turns into a bean to subtract. Example: 51
                            // counted and sent, 3 more added during the post, 3 remain after
                            // reset.
                            reset(new JSONObject(report).optString("httpNetQuality"));
                        }
                    } catch (Exception error) {
                    } finally {
                        // Cleared in finally, so a failed or rejected report still lets the next
                        // check try again.
                        mReporting.set(false);
                    }
                }
            }).start();
        }
    }
    
    // 进行统计数据的清空（提交服务端成功之后，就需要重置）
    // Takes off only the reported counts, so records added while the report was sent stay.
    private synchronized void reset(String reported) {
        if (mSatisBean != null) {
            L.D(TAG, "reset");
            // Saved at once, so the lowered counts survive a restart.
            mSatisBean.subtract(NetStatisBean.createFromJson(reported, null, 0, null));
            save();
        }
    }

    // 获取当前累计统计的数目
    public synchronized int getTotalReqCount() {
        int count = 0;
        if (mSatisBean != null) {
            count = mSatisBean.getTotalReqCount();
        }

        return count;
    }

    // 添加单条请求记录。
    // netType: 网络环境（wifi/3g/wap等）
    // time: 耗时（毫秒数）
    // bytes: 获得的字节数
    // isSucced: 是否成功
    public synchronized void addReqRecord(String netType, long time, long bytes, boolean isSucced) {
        if (mSatisBean != null) {

            L.D(TAG, "addReqRecord,  type:" + netType + " isSucc:" + isSucced);
            // Records change only memory. They reach the preferences when save runs or after a
            // successful report.
            mSatisBean.addReqRecord(netType, time, bytes, isSucced);
        }
    }

    public void setReportMTA(boolean report) {
        L.D(TAG, "setReportMTA: " + report);

        mReportMTA = report;
    }

    // 添加单条请求记录到MTA
    // interFaceName: 接口名字，比如"GetTopics"
    // netType: 网络环境（wifi/3g/net/wap等）
    // time: 耗时（毫秒数）
    // bytes: 获得的字节数
    // isSucced: 是否成功
    // retCode: 返回码
    public void addMTAReqRecord(String interFaceName, String netType, long time, long bytes,
            boolean isSucced, int retCode) {
        // Skipped when reporting is switched off, the interface name is empty or no init has set a
        // context.
        if (mReportMTA && !TextUtils.isEmpty(interFaceName) && mAppContext != null) {

            StatAppMonitor monitor = new StatAppMonitor(interFaceName);
            monitor.setMillisecondsConsume(time);
            monitor.setRespSize(bytes);
            if (isSucced) {
                monitor.setResultType(StatAppMonitor.SUCCESS_RESULT_TYPE);
            } else {
                monitor.setResultType(StatAppMonitor.FAILURE_RESULT_TYPE);
            }
            monitor.setReturnCode(retCode);

            StatService.reportAppMonitorStat(mAppContext, monitor);
        }
    }

    public void addMTABitmapCacheCheckRecord(String interFaceName, Bitmap bmp, String url) {
        // Only a null bitmap is reported, as an error text joining the interface name, network
        // type and url with "__".
        if (bmp == null && mReportMTA && mAppContext != null
                && interFaceName != null && url != null) {

            try {
                String netType = NetUtils.getStatisNetType();
                String errMsg = interFaceName + "__" + netType + "__" + url;

                // 把出错信息发送到MTA
                StatService.reportError(mAppContext, errMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void addMTAJsonCacheCheckRecord(String interFaceName, String url, String msg) {
        if (mReportMTA && mAppContext != null
                && !TextUtils.isEmpty(interFaceName)
                && !TextUtils.isEmpty(url)) {

            try {
                String netType = NetUtils.getStatisNetType();
                // msg is appended as given; a null msg becomes the text null.
                String errMsg = interFaceName + "__" + netType + "__" + url + "__" + msg;

                // 把出错信息发送到MTA
                StatService.reportError(mAppContext, errMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 保存统计数据
    public synchronized void save() {
        if (mSatisBean != null) {
            L.D(TAG, "save");

            String statisString = mSatisBean.toString();
            saveStatis(statisString);
        }
    }

    // 获取要上报给服务端的统计数据
    public synchronized String getReportStr() {
        // Empty when no bean is loaded. A JSONException from put leaves the object empty, giving
        // "{}".
        String rtn = "";
        if (mSatisBean != null) {
            JSONArray jsArray = mSatisBean.getJsonArray();
            JSONObject json = new JSONObject();
            try {
                json.put("httpNetQuality", jsArray);
            } catch (JSONException e) {
            }

            rtn = json.toString();
        }

        return rtn;
    }

    private synchronized void saveStatis(String statisString) {
        if (mPref != null) {
            // Empty strings are not written, so a stored record is never replaced with nothing.
            if (!TextUtils.isEmpty(statisString)) {

                Editor edit = mPref.edit();
                edit.putString("statis", statisString);
                edit.commit();
            }
        }
    }

    private synchronized String getSavedStatis() {
        String statis = "";

        if (mPref != null) {
            // Empty string when nothing was saved or init has not set up the preferences.
            statis = mPref.getString("statis", "");
        }
        return statis;
    }

}
