/*
 * Holds a list of RedActiveInfo entries, and saveRed records in AppPreference which of them are
 * live now for the installed release. An entry qualifies when its time window covers the current
 * time and its release range covers the app release. Each qualifying entry then writes "id,1" into
 * one of six preference slots chosen by local_type, unless that slot already starts with the same
 * id. saveRed works on the list passed to it, not on the data field.
 */
package com.tencent.movieticket.net.bean;

import android.text.TextUtils;

import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdk.utils.AppUtils;

import java.util.List;

/**
 * description：获取红点
 */
public class GetRedActiviteResponse extends BaseHttpResponse {
	public List<RedActiveInfo> data;

	/**
	 * Returns at once on a null or empty list; local_type values other than "1" to "6" are
	 * ignored.
	 */
	public void saveRed(List<RedActiveInfo> data){
		if(data == null || data.size() == 0) return;

		for(int i = 0; i< data.size(); i++){
			RedActiveInfo redActiveInfo = data.get(i);
			long currentTime = System.currentTimeMillis();
			// Times arrive as seconds and are scaled to milliseconds, e.g. "1500000000" becomes
			// 1500000000000. An empty value becomes 0, so an empty end_time fails the window check
			// for any current time. Non-numeric text throws NumberFormatException.
			long startTime = TextUtils.isEmpty(redActiveInfo.start_time)? 0 : Long.parseLong(redActiveInfo.start_time) * 1000L;
			long endTime = TextUtils.isEmpty(redActiveInfo.end_time)? 0 : Long.parseLong(redActiveInfo.end_time) * 1000L;
			String version = AppUtils.getReleaseVersion(AppCore.getAppContext());
			// Releases compare as case-insensitive text, not as numbers. An entry matches when
			// start_release <= version <= end_release in string order, so "1.10" sorts before
			// "1.9".
			int startRelease = redActiveInfo.start_release.compareToIgnoreCase(version);
			int endRelease = redActiveInfo.end_release.compareToIgnoreCase(version);
			// only inside the active time window and release range
			if(currentTime>= startTime && currentTime <= endTime && startRelease<=0 && endRelease>=0){
				// A slot is rewritten only when its stored id, the text before the first comma,
				// differs. A record for the same id therefore keeps whatever follows its comma.
				String redRecord = redActiveInfo.id + ",1";
				if(redActiveInfo.local_type.equals("1")){
					if(!AppPreference.getInstance().getRedRecord1().split(",")[0].equals(redActiveInfo.id)){
						AppPreference.getInstance().setRedRecord1(redRecord);
					}
				}else if(redActiveInfo.local_type.equals("2")){
					if(!AppPreference.getInstance().getRedRecord2().split(",")[0].equals(redActiveInfo.id)){
						AppPreference.getInstance().setRedRecord2(redRecord);
					}
				}else if(redActiveInfo.local_type.equals("3")){
					if(!AppPreference.getInstance().getRedRecord3().split(",")[0].equals(redActiveInfo.id)){
						AppPreference.getInstance().setRedRecord3(redRecord);
					}
				}else if(redActiveInfo.local_type.equals("4")){
					if(!AppPreference.getInstance().getRedRecord4().split(",")[0].equals(redActiveInfo.id)){
						AppPreference.getInstance().setRedRecord4(redRecord);
					}
				}else if(redActiveInfo.local_type.equals("5")){
					if(!AppPreference.getInstance().getRedRecord5().split(",")[0].equals(redActiveInfo.id)){
						AppPreference.getInstance().setRedRecord5(redRecord);
					}
				}else if(redActiveInfo.local_type.equals("6")) {
					if (!AppPreference.getInstance().getRedRecord6().split(",")[0].equals(redActiveInfo.id)) {
						AppPreference.getInstance().setRedRecord6(redRecord);
					}
				}
			}
		}

	}

	/**
	 * One entry from the reply. start_time and end_time hold second timestamps as text, and
	 * start_release and end_release are compared as text against the app release.
	 */
	public class RedActiveInfo {
		public String id;
		public String name;
		public String local_type;
		public  String start_time;
		public  String end_time;
		public String start_release;
		public String end_release;
	}
}
