/*
 * Converts the Chinese characters in a string to toneless pinyin with pinyin4j, one character at a
 * time.
 */
package com.tencent.movieticket.utils.misc;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class HanYuUtil {

	/**
	 * 汉语转拼音
	 */
	public static String toPinyin(String str) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

		// A null argument throws here, before the try block.
		int strLen = str.length();
		try {
			StringBuilder cnPaySb = new StringBuilder();

			for (int i = 0; i < strLen; ++i) {
				String[] cnPyStr = PinyinHelper.toHanyuPinyinStringArray(str.charAt(i), format);
				// Characters with no pinyin, such as digits or Latin letters, are copied
				// unchanged; when a character has several readings only the first is used.
				if (cnPyStr == null || cnPyStr.length == 0) {
					cnPaySb.append(str.charAt(i));
				} else {
					cnPaySb.append(cnPyStr[0]);
				}
			}
			str = cnPaySb.toString();
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return str;
	}

	public static String getPinyin(String str) {
		return toPinyin(str);
	}
}
