/*
 * Static Android helpers for app label lookup, clipboard copy, dp-to-pixel and screen metrics,
 * rounded division, locale-aware formatting, time and colour strings and random UUIDs. Each method
 * stands alone and shares no state.
 */
package com.solvoza.codebook.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class Utility {
	/**
	 * get application name by context
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppName(Context context) {
		ApplicationInfo applicationInfo = context
				.getApplicationInfo();
		int stringId = applicationInfo.labelRes;
		return context.getResources().getString(stringId);
	}

	/**
	 * 复制文本到粘贴板
	 * 
	 * @param context
	 * @param text
	 */
	public static boolean copy(Context context, CharSequence text) {
		ClipboardManager clip = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clip != null) {
			clip.setPrimaryClip(ClipData.newPlainText(null, text));
			return true;
		}
		return false;
	}

	/**
	 * dp转成px
	 * 
	 * @param context
	 * @param dp
	 * @return
	 */
	public static int dip2px(Context context, double dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative results to nearest, e.g. 10 dp at
		// density 2.75 gives 27.5 + 0.5 = 28.
		return (int) (dp * scale + 0.5);
	}

	/**
	 * 获取屏幕的宽度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		try {
			// Reads the platform's internal status_bar_height resource id by reflection; any
			// failure along the way is printed and 0 is returned.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object r = c.newInstance();
			Field field = c.getField("status_bar_height");
			int resId = Integer.parseInt(field.get(r).toString());
			return context.getResources().getDimensionPixelSize(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 两个数相除，保留scale位后数字，故意都写的double，采用BigDecimal，这个小数点位数可能很多
	 * @param divide 分子
	 * @param divisor 分母
	 * @return 返回的是相除值，默认保留2位小数
	 */
	public static double chuFa(double divide,double divisor,int scale) {
		if (divisor==0) {
			try {
				throw new Exception("分母不能为0");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Double.toString keeps the short decimal form, so 0.1 becomes exactly 0.1 rather than its
		// binary expansion.
		BigDecimal a = new BigDecimal(Double.toString(divide));
		BigDecimal b = new BigDecimal(Double.toString(divisor));
		// HALF_UP at the given scale, e.g. 1 / 8 with scale 2 gives 0.13 and 2 / 3 gives 0.67; a
		// zero divisor only prints a trace above, and then this divide throws ArithmeticException.
		return a.divide(b,scale,BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	public static double chuFa(double divide,double divisor) {
		return chuFa(divide,divisor,2);
	}
	
	/**
	 * String.format(Locale.getDefault(), format, entity)
	 * @param format
	 * @param entity
	 * @return
	 */
	public static String formatString(String format,Object... entity) {
		// Uses the device locale, so decimal separators and digits follow the user's settings.
		return String.format(Locale.getDefault(), format, entity);
	}
	
	
	/**
	 * 时间戳转换成字符窜
	 */
	public static String timeToString(long time, String dateFormatStr) {
		// time is milliseconds since the epoch, shown in the default time zone and locale.
		DateFormat dateFormat = new SimpleDateFormat(dateFormatStr);
		return dateFormat.format(time);
	}
	
	/**
	 * 获取16进制颜色值
	 * 
	 * @param color
	 * @return
	 */
	public static String toHexEncoding(int color) {
		String R, G, B;
		StringBuffer sb = new StringBuffer();
		R = Integer.toHexString(Color.red(color));
		G = Integer.toHexString(Color.green(color));
		B = Integer.toHexString(Color.blue(color));
		// 判断获取到的R,G,B值的长度 如果长度等于1 给R,G,B值的前边添0
		R = R.length() == 1 ? "0" + R : R;
		G = G.length() == 1 ? "0" + G : G;
		B = B.length() == 1 ? "0" + B : B;
		sb.append("#");
		sb.append(R);
		sb.append(G);
		sb.append(B);
		return sb.toString();
	}
	
	/**
	 * 获取 mm:ss格式的时间
	 * 
	 * @param time
	 * @return
	 */
	public static String getFormatMMSS(Long time) {
		// Minutes wrap at an hour, e.g. 125000 ms gives "02:05".
		DateFormat dateFormat = new SimpleDateFormat("mm:ss");
		// UTC keeps the local zone offset from shifting the minutes of a duration.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return dateFormat.format(time);
	}
	
	/**
	 * 生成随机UUID
	 * @param context
	 * @return
	 */
	public static String getUUID(Context context) {
		// A new random UUID each call, in its 36-character text form.
		return UUID.randomUUID()+"";
	}
}
