/*
 * Holds a want list as Want entries, each carrying movie details plus helpers that format the
 * score and release date. Date handling branches on date_status: 0 uses the full date, 1 uses year
 * and month, and any other value uses year only. The same split drives a cached integer sort key.
 */
package com.tencent.movieticket.base.net.bean;

import android.content.Context;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.utils.system.DateUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class WantListResponse extends BaseHttpResponse {

	public ArrayList<Want> data;

	public static class Want {

		public String id;
		public String name;
		public String en_name;
		
		public String poster_url;
		
		public String created;
		public String wantCount;
		public String seenCount;
		public String remark; // 评论内容
		
		/**
		 * Stored in tenths. getFilmScoreStr divides by 10 and rounds half up to one decimal, so 85
		 * gives "8.5" and 0 gives "0.0".
		 */
		public int initScore;//初始评分
		/**
		 * 从s端拿到的原始date字段
		 */
		public String date;
		/**
		 * 从s端拿到的date_des
		 */
		public String date_des;
		public String month;
		public String year;
		/**
		 * date_status值：0-年月日；1-年月；2-年；
		 */
		public int date_status;
		
		public String longs;
		
		public int will_flag;
		
		
		//1-待上映；0：正在热映
		public boolean isOnShow(){
			// Any will_flag other than 1 counts as on show, including 0 and unexpected values.
			return will_flag != 1;
		}
		
		public long date_stamp;
		public String country;
		public String tags;
		public String actor;
		public String director;
		public String score;
		public String detail;
		public String coverid;

		public String simple_remarks;
		public Prevue prevue;
		
		public boolean isFirst = false;
		public boolean isTitle = false;
		
		public String getFilmScoreStr(){
			return new BigDecimal(initScore/10f).setScale(1, RoundingMode.HALF_UP).toPlainString();
		}
		public int getFilmScoreInt(){
			return initScore;
		}
		
		public String getShowDateStr(Context context){
			// Status 0 reformats date from the compact to the dotted pattern through DateUtil; the
			// other branches join year and month with localized unit strings.
			if(date_status==0){
				return DateUtil.convertDatePattern(date, DateUtil.compactDatePattern, DateUtil.dottedDatePattern);
			}else if(date_status==1){
				return year+context.getString(R.string.year_text)+month + context.getString(R.string.month_text);
			}else{
				return year+context.getString(R.string.want_list_response_year_text);
			}
		}
		
		public String getDate(Context context){
			if(date_status==0){
				// Keeps at most the first 8 characters of date_des, and a null date_des throws.
				return date_des.substring(0, Math.min(8, date_des.length()));
			}else if(date_status==1){
				return year +context.getString(R.string.year_text)+ month + context.getString(R.string.month_text);
			}else{
				return year + context.getString(R.string.want_list_response_year_text);
			}
		}
		
		//日期字符串是 年月日、年月等格式 需要设置一个让待定的排在后面的
		private int sortDate = -1;
		/**
		 * The result is cached after the first call, with -1 meaning not yet computed. Missing
		 * parts are padded past any real day, so vaguer dates sort after exact ones in the same
		 * period: year 2020 and month 05 give 20200532, and year-only gives 20201233. Non-numeric
		 * fields throw NumberFormatException.
		 */
		public int getSortDate(){
			if(sortDate!=-1)return sortDate;
			if(date_status==0){
				sortDate = Integer.parseInt(date);
			}else if(date_status==1){
				sortDate = Integer.parseInt(year + month +"32");
			}else{
				sortDate = Integer.parseInt(year + "1233");
			}
			return sortDate;
		}
	}

	public static class Prevue {
		public String link;
		public String title;
		
	}
}
