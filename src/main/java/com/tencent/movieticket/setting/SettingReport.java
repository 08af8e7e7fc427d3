/*
 * Reports the settings-page analytics event by sending a fixed event code through ExternalReport.
 */
package com.tencent.movieticket.setting;

import com.tencent.movieticket.utils.report.ExternalReport;

/**
 * 设置页面数据打点上报
 */
public class SettingReport {

	public static void reportSetting(){
        ExternalReport.onEvent("4071");
	}
}
