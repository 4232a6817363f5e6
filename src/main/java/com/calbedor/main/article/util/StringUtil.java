/*
 * Parses, measures, converts and validates strings through static methods that share no state
 * beyond the log tag. The number parsers hand back the caller's default on failure instead of
 * throwing. The 万 formatters and checkoutPublishTime turn raw values into display text, and
 * checkoutPublishTime reads the system calendar, so its output depends on today's date.
 */
package com.calbedor.main.article.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 字符串转换
 *
 */

public class StringUtil {

	private static final String TAG = StringUtil.class.getSimpleName();

	/**
	 * Empty or null input skips parsing, while text such as "12a" or a value beyond int range is
	 * logged and yields defaultVal.
	 */
	public static int getInt(String str, int defaultVal) {
		if (!TextUtils.isEmpty(str)) {
			try {
				defaultVal = Integer.parseInt(str);
			} catch (Exception e) {
				LogUtil.e(TAG, "转换int值失败，str：" + str);
				e.printStackTrace();
			}
		}
		return defaultVal;
	}

	public static float getFloat(String str, float defaultVal) {
		try {
			defaultVal = Float.parseFloat(str);
		} catch (Exception e) {
			LogUtil.e(TAG, "转换float值失败，str：" + str);
			e.printStackTrace();
		}
		return defaultVal;
	}

	public static double getDouble(String str, double defaultVal) {
		try {
			defaultVal = Double.parseDouble(str);
		} catch (Exception e) {
			LogUtil.e(TAG, "转换double值失败，str：" + str);
			e.printStackTrace();
		}
		return defaultVal;
	}

	public static long getLong(String str, long defaultVal) {
		try {
			defaultVal = Long.parseLong(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultVal;
	}

	/**
	 * Chars with code 1 to 126 count as half a unit and all others as one, then Math.round rounds
	 * halves up: "ab中" gives 0.5+0.5+1 = 2, and "abc" gives 1.5, rounded to 2.
	 */
	public static long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	/**
	 * 移除字符串两端的空格
	 * 
	 * @param str
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static String StringFilter(String str) throws PatternSyntaxException {
		return str.trim();
	}

	/**
	 * 全角转半角的方法
	 * 
	 * @param input
	 * @return
	 */
	public static String ToDBC(String input) {
		// Edits a copy of the chars: 12288 becomes 32, and a char strictly between 65280 and 65375
		// drops by 65248, so 65281 becomes 33.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}

			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * 将数字字符增加‘万’作为单位
	 * 
	 * @param str
	 * @return String
	 */
	public static String formatToTenThousand(String str) {
		try {
			double strToDouble = Double.parseDouble(str);
			// The negated test sends exactly 10000 to the unit branch as "1.0万", and 12345 gives
			// "1.2万". Smaller or unparseable input is returned unchanged.
			if (!(strToDouble < 10000)) {
				strToDouble = strToDouble / 10000;
				DecimalFormat df = new DecimalFormat("#.0");
				str = df.format(strToDouble) + "万";
				return str;
			}
		} catch (Exception e) {
			return str;
		}
		return str;
	}

	/**
	 * 将数字增加‘万’作为单位
	 * 
	 * @param numInt
	 * @return String
	 */
	public static String formatToTenThousand(int numInt) {
		String str = "";
		try {
			// Dividing by 10000.0 keeps the fraction: 123456 gives "12.3万", while 9999 stays
			// "9999".
			if (!(numInt < 10000)) {
				double strToDouble = numInt / 10000.0;
				DecimalFormat df = new DecimalFormat("#.0");
				str = df.format(strToDouble) + "万";
			} else {
				str = numInt + "";
			}
		} catch (Exception e) {
			return numInt + "";
		}
		return str;
	}

	/**
	 * 判断字符串是否为纯数数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumer(String str) {
		// Character.isDigit accepts any Unicode digit, and an empty string passes because the loop
		// never runs.
		if (str == null)
			return false;
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}

		return true;
	}

	public static boolean isNumeric(String str) {
		// With *, an empty string matches too, and only ASCII 0-9 count.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	/**
	 * 数字校验（允许“万”和小数点）
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumericStr(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		// Order and count are not checked, so "1.2万" and ".." both match.
		Pattern pattern = Pattern.compile("[0-9万.]+");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	/**
	 * Method checkoutPublishTime 截取发布时间 如 11-20 05:09 => 11-20
	 * 
	 * @param time
	 * @return String
	 */
	public static String checkoutPublishTime(String time) {
		// 2016-07-30 / 07-12
		String checkoutTime = "";
		if (!TextUtils.isEmpty(time)) {
			// Keeps only the part before the first space, so "2016-07-30 05:09" becomes
			// "2016-07-30".
			if (time.contains(":")) {
				String[] times = time.split(" ");
				if (times.length > 1) {
					time = times[0];
				}

			}
			if (time.contains("-")) {
				String[] timeSplit = time.split("-");
				if (timeSplit.length == 2) {
					// parseInt drops leading zeros, so "07-12" gives "7-12". It throws on a
					// non-numeric part, and nothing here catches that.
					int mMonth = Integer.parseInt(timeSplit[0]);
					int mDay = Integer.parseInt(timeSplit[1]);
					checkoutTime = mMonth + "-" + mDay;
				} else if (timeSplit.length == 3) {
					int year = (Calendar.getInstance()).get(Calendar.YEAR);
					int mYear = Integer.parseInt(timeSplit[0]);
					int mMonth = Integer.parseInt(timeSplit[1]);
					int mDay = Integer.parseInt(timeSplit[2]);
					if (mYear < year) {
						Calendar calendar = Calendar.getInstance();
						long currentTime = calendar.getTimeInMillis();
						LogUtil.v(TAG, "check=====year=" + calendar.get(Calendar.YEAR) + "  ,moun = " + calendar.get(Calendar.MONTH)
						        + "  ,day=" + calendar.get(Calendar.DAY_OF_MONTH));
						int currentYear = calendar.get(Calendar.YEAR);
						int currentMonth = calendar.get(Calendar.MONTH) + 1;
						int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
						// A date exactly one year back to the day keeps its year. Otherwise the
						// gap from that date's midnight decides, and only a gap of more than 365
						// days keeps the year, so a date a few months into last year shows as
						// month-day.
						if (currentYear - mYear == 1 && currentMonth == mMonth && currentDay == mDay) {
							checkoutTime = mYear + "-" + mMonth + "-" + mDay;
						} else {
							calendar.clear();
							calendar.set(mYear, mMonth - 1, mDay);
							long beforeTime = calendar.getTimeInMillis();
							long days = Math.abs((currentTime - beforeTime) / (24 * 60 * 60 * 1000));
							if (days > 365) {
								checkoutTime = mYear + "-" + mMonth + "-" + mDay;
							} else {
								checkoutTime = mMonth + "-" + mDay;
							}
							LogUtil.v(TAG, "====currentTime=" + currentTime + "  ,mYear=" + mYear + "   ,mMonth=" + mMonth + "  ,mDay=" + mDay
							        + "  ,beforeTime=" + beforeTime + "  ,days=" + days);
						}
					} else {
						checkoutTime = mMonth + "-" + mDay;
					}
				}
			} else {
				// Text without a dash is returned as it stands. A dash split into other than two
				// or three parts yields "".
				return time;
			}
		}
		return checkoutTime;
	}

	/**
	 * Collects the indexes of the chars that are not digits: "a1b" gives [0, 2], and null or empty
	 * input gives null.
	 */
	public static ArrayList<Integer> numIndex(String str) {
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		ArrayList<Integer> resultList = new ArrayList<>();
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				resultList.add(i);
			}
		}
		return resultList;
	}

}
