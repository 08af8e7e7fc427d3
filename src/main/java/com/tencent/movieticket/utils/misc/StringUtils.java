/*
 * Text helpers for display: number and price formatting with BigDecimal, small HTML snippets,
 * coloured spans and URL encoding. Parse failures are swallowed, and each affected method falls
 * back to a default string instead of throwing.
 */
package com.tencent.movieticket.utils.misc;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.tencent.movieticket.business.data.MovieCinemaSchedule;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class StringUtils {
	
	private static final String UNIT ="万"; 
	
	public static String connect(String first , String second){
		return first +second;
	}

	/**
	 * 3.0f becomes "3.0" and then "3".
	 */
	public static String floatToString(float num) {
		return stripTrailingZeros("" + num);
	}

	
	/**
	 * 格式化数字，超过一万时以万为单位并保留一位小数
	 */
	public static String formatNumber(int number) {
		String str = "";
		// Only values above 10000 are shortened, and the result is truncated to tenths: 123456
		// becomes 123 thousands and then "12.3万", while exactly 10000 stays "10000".
		if (number>10000) {
			number=number/1000;
			str = number/10+"."+number%10+UNIT;
		}else{
			str = number+"";
		}
		return str;
	}
	
	/**
	 * 格式化数字，不带单位
	 */
	public static String formatNumberWithoutUnit(int number) {
		String str = "";
		// Uses the same truncation as formatNumber but leaves off the unit, so 123456 gives
		// "12.3".
		if (number>10000) {
			number=number/1000;
			str = number/10+"."+number%10 ;
		}else{
			str = number+"";
		}
		return str;
	}
	
	/**
	 * Returns an empty string unless both parts are non-empty; the first part is shown in bold on
	 * its own line.
	 */
	public static String getBookTip(String pcText1, String pcText2) {
		StringBuffer sb = new StringBuffer();
		if (!TextUtils.isEmpty(pcText1) && !TextUtils.isEmpty(pcText2)) {
			sb.append("<font><b>" + pcText1 + "</b></font>");
			sb.append("<br/>");
			sb.append("<font>" + pcText2 + "</font>");
		}
		return sb.toString();
	}
	
	public static CharSequence getDateStr(String date) {
		// If the date doesn't parse as yyyy-MM-dd, the input is returned as it is.
		CharSequence result = date;
		try {
			result = MovieCinemaSchedule
					.dateToString(new SimpleDateFormat("yyyy-MM-dd")
					.parse(date), date);
		} catch (ParseException e) {			
			return result;
		}
		return result;
	}
	

	/**
	 * 返回合适长度的spannable文本（可设置颜色）
	 * @param start_index
	 * @param stop_index
	 * @return
	 */
	public static SpannableStringBuilder getSpannable(String text,int color,int start_index,int stop_index) {
		// start_index and stop_index must lie within text, with start not after stop, or setSpan
		// throws.
		SpannableStringBuilder sb=new SpannableStringBuilder(text);
		sb.setSpan(new ForegroundColorSpan(color), start_index, stop_index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文本的前景颜色
		return sb;
	}
	
	/**
	 * 拼接用户昵称和内容的HTML文本
	 * @param nickname
	 * @param content
	 * @return
	 */
	public static String getUserContent(String nickname, String content) {
		StringBuffer sb = new StringBuffer();
		if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(content)) {
			sb.append("<font color='#333333'>" + nickname + "</font>");
			sb.append(" : ");
			sb.append("<font color='#999999'>" + content + "</font>");
		}
		return sb.toString();
	}

	/**
	 * 保留两位小数（向远离零方向舍入）并去除末尾的零
	 * @param str 要格式化的数字字符串
	 * @return
	 */
	public static String stripTrailingZeros(String str) {
		// Rounds away from zero at two decimals and then trims zeros: "1.231" gives "1.24", "2.50"
		// gives "2.5", and input that is not a number gives "0".
		String price = "0";
		try {
			BigDecimal s = new BigDecimal(str);
			price = s.setScale(2, BigDecimal.ROUND_UP).stripTrailingZeros().toPlainString();
		} catch (Exception e) {
		}
		return price;
	}

	public static String vipPrice(String price) {
		String vipPrice = "0";
		try {
			// Rounds half up to two decimals and passes through float, so "12.345" gives "12.35"
			// and "12" gives "12.0"; input that doesn't parse gives "0".
			vipPrice = String
					.valueOf(new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
		} catch (Exception e) {
		}
		return vipPrice;
	}
	
	static public String urlEncode(String input) {
		String urlEncode = "";
		try {
			// A null input throws inside the try, which leaves the empty string as the result.
			urlEncode = URLEncoder.encode(input, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return urlEncode;
	}
}
