package com.valrovo.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

/**
 * Logging wrapper: it adds thread and caller location, can mask message characters, and filters by
 * level.
 */
public class LogC {
	/**
	 * Stack index of the real caller: 0 is writeLog, 1 the public wrapper, 2 its caller. Adding
	 * another call layer means raising this.
	 */
	private final static int CALL_LOG_LEVEL = 2;
	public static final String LOG_HWPAY_TAG = "valrovo";
	/**
	 * Stays empty until init runs. After that it holds only the last package segment, e.g.
	 * "com.valrovo.app" gives "app".
	 */
	private static String lastPkgName = "";

	private static final long CHECK_TIME_INTERVAL = 10 * 1000;
	private static long LAST_HWModuleLog_Check_Time = 0;
	private static boolean HWModuleLog = true;
	private static boolean HWLog = false;
	
	private static final Pattern mPattern = Pattern
			.compile("[0-9]*[a-z|A-Z]*[\u4e00-\u9fa5]*");

	public static void init(Context context) {

		String pkgName = context.getPackageName();
		if (pkgName == null)
			return;

		// The split never returns an empty array for a non-null name; a name without dots yields
		// itself.
		String[] splitName = pkgName.split("\\.");
		if (splitName.length > 0)
			synchronized (LogC.class) {
				lastPkgName = splitName[splitName.length - 1];
			}
	}

	/**
	 * d日志
	 * 
	 * @param tag
	 *            需要输出的日志TAG
	 * @param msg
	 *            日志详细信息
	 * @param isNeedProguard
	 *            是否需要去掉关键字符
	 */
	public static void d(String tag, String msg, boolean isNeedProguard) {
		writeLog(Log.DEBUG, tag, msg, null, CALL_LOG_LEVEL, isNeedProguard);
	}

	/**
	 * d日志
	 * 
	 * @param tag
	 *            需要输出的日志TAG
	 * @param msg
	 *            日志详细信息
	 * @param tr
	 *            异常
	 * @param isNeedProguard
	 *            是否需要去掉关键字符
	 */
	public static void d(String tag, String msg, Throwable tr,
			boolean isNeedProguard) {
		writeLog(Log.DEBUG, tag, msg, tr, CALL_LOG_LEVEL, isNeedProguard);
	}

	/**
	 * i日志
	 * 
	 * @param tag
	 *            需要输出的日志TAG
	 * @param msg
	 *            日志详细信息
	 * @param isNeedProguard
	 *            是否需要去掉关键字符
	 */
	public static void i(String tag, String msg, boolean isNeedProguard) {
		writeLog(Log.INFO, tag, msg, null, CALL_LOG_LEVEL, isNeedProguard);
	}

	/**
	 * i日志
	 * 
	 * @param tag
	 *            需要输出的日志TAG
	 * @param msg
	 *            日志详细信息
	 * @param tr
	 *            异常
	 * @param isNeedProguard
	 *            是否需要去掉关键字符
	 */
	public static void i(String tag, String msg, Throwable tr,
			boolean isNeedProguard) {
		writeLog(Log.INFO, tag, msg, tr, CALL_LOG_LEVEL, isNeedProguard);
	}

	/**
	 * w日志
	 * 
	 * @param tag
	 *            需要输出的日志TAG
	 * @param msg
	 *            日志详细信息
	 * @param isNeedProguard
	 *            是否需要去掉关键字符
	 */
	public static void w(String tag, String msg, boolean isNeedProguard) {
		writeLog(Log.WARN, tag, msg, null, CALL_LOG_LEVEL, isNeedProguard);
	}

	/**
	 * w日志
	 * 
	 * @param tag
	 *            需要输出的日志TAG
	 * @param msg
	 *            日志详细信息
	 * @param tr
	 *            异常
	 * @param isNeedProguard
	 *            是否需要去掉关键字符
	 */
	public static void w(String tag, String msg, Throwable tr,
			boolean isNeedProguard) {
		writeLog(Log.WARN, tag, msg, tr, CALL_LOG_LEVEL, isNeedProguard);
	}

	/**
	 * e日志
	 * 
	 * @param tag
	 *            需要输出的日志TAG
	 * @param msg
	 *            日志详细信息
	 * @param isNeedProguard
	 *            是否需要去掉关键字符
	 */
	public static void e(String tag, String msg, boolean isNeedProguard) {
		writeLog(Log.ERROR, tag, msg, null, CALL_LOG_LEVEL, isNeedProguard);
	}

	/**
	 * e日志
	 * 
	 * @param tag
	 *            需要输出的日志TAG
	 * @param msg
	 *            日志详细信息
	 * @param tr
	 *            异常
	 * @param isNeedProguard
	 *            是否需要去掉关键字符
	 */
	public static void e(String tag, String msg, Throwable tr,
			boolean isNeedProguard) {
		writeLog(Log.ERROR, tag, msg, tr, CALL_LOG_LEVEL, isNeedProguard);
	}

	/**
	 * v日志
	 * 
	 * @param tag
	 *            需要输出的日志TAG
	 * @param msg
	 *            日志详细信息
	 * @param isNeedProguard
	 *            是否需要去掉关键字符
	 */
	public static void v(String tag, String msg, boolean isNeedProguard) {
		writeLog(Log.VERBOSE, tag, msg, null, CALL_LOG_LEVEL, isNeedProguard);
	}

	/**
	 * v日志
	 * 
	 * @param tag
	 *            需要输出的日志TAG
	 * @param msg
	 *            日志详细信息
	 * @param tr
	 *            异常
	 * @param isNeedProguard
	 *            是否需要去掉关键字符
	 */
	public static void v(String tag, String msg, Throwable tr,
			boolean isNeedProguard) {
		writeLog(Log.VERBOSE, tag, msg, tr, CALL_LOG_LEVEL, isNeedProguard);
	}

	/**
	 * d日志
	 * 
	 * @param msg
	 *            日志详细信息
	 * @param isNeedProguard
	 *            是否需要去掉关键字符
	 */
	public static void d(String msg, boolean isNeedProguard) {
		writeLog(Log.DEBUG, LOG_HWPAY_TAG, msg, null, CALL_LOG_LEVEL,
				isNeedProguard);
	}

	/**
	 * d日志
	 * 
	 * @param msg
	 *            日志详细信息
	 * @param tr
	 *            异常
	 * @param isNeedProguard
	 *            是否需要去掉关键字符
	 */
	public static void d(String msg, Throwable tr, boolean isNeedProguard) {
		writeLog(Log.DEBUG, LOG_HWPAY_TAG, msg, tr, CALL_LOG_LEVEL,
				isNeedProguard);
	}

	/**
	 * i日志
	 * 
	 * @param msg
	 *            日志详细信息
	 * @param isNeedProguard
	 *            是否需要去掉关键字符
	 */
	public static void i(String msg, boolean isNeedProguard) {
		writeLog(Log.INFO, LOG_HWPAY_TAG, msg, null, CALL_LOG_LEVEL,
				isNeedProguard);
	}

	/**
	 * i日志
	 * 
	 * @param msg
	 *            日志详细信息
	 * @param tr
	 *            异常
	 * @param isNeedProguard
	 *            是否需要去掉关键字符
	 */
	public static void i(String msg, Throwable tr, boolean isNeedProguard) {
		writeLog(Log.INFO, LOG_HWPAY_TAG, msg, tr, CALL_LOG_LEVEL,
				isNeedProguard);
	}

	/**
	 * w日志
	 * 
	 * @param msg
	 *            日志详细信息
	 * @param isNeedProguard
	 *            是否需要去掉关键字符
	 */
	public static void w(String msg, boolean isNeedProguard) {
		writeLog(Log.WARN, LOG_HWPAY_TAG, msg, null, CALL_LOG_LEVEL,
				isNeedProguard);
	}

	/**
	 * w日志
	 * 
	 * @param msg
	 *            日志详细信息
	 * @param tr
	 *            异常
	 * @param isNeedProguard
	 *            是否需要去掉关键字符
	 */
	public static void w(String msg, Throwable tr, boolean isNeedProguard) {
		writeLog(Log.WARN, LOG_HWPAY_TAG, msg, tr, CALL_LOG_LEVEL,
				isNeedProguard);
	}

	/**
	 * e日志
	 * 
	 * @param msg
	 *            日志详细信息
	 * @param isNeedProguard
	 *            是否需要去掉关键字符
	 */
	public static void e(String msg, boolean isNeedProguard) {
		writeLog(Log.ERROR, LOG_HWPAY_TAG, msg, null, CALL_LOG_LEVEL,
				isNeedProguard);
	}

	/**
	 * e日志
	 * 
	 * @param msg
	 *            日志详细信息
	 * @param tr
	 *            异常
	 * @param isNeedProguard
	 *            是否需要去掉关键字符
	 */
	public static void e(String msg, Throwable tr, boolean isNeedProguard) {
		writeLog(Log.ERROR, LOG_HWPAY_TAG, msg, tr, CALL_LOG_LEVEL,
				isNeedProguard);
	}

	/**
	 * v日志
	 * 
	 * @param msg
	 *            日志详细信息
	 * @param isNeedProguard
	 *            是否需要去掉关键字符
	 */
	public static void v(String msg, boolean isNeedProguard) {
		writeLog(Log.VERBOSE, LOG_HWPAY_TAG, msg, null, CALL_LOG_LEVEL,
				isNeedProguard);
	}

	/**
	 * v日志
	 * 
	 * @param msg
	 *            日志详细信息
	 * @param tr
	 *            异常
	 * @param isNeedProguard
	 *            是否需要去掉关键字符
	 */
	public static void v(String msg, Throwable tr, boolean isNeedProguard) {
		writeLog(Log.VERBOSE, LOG_HWPAY_TAG, msg, tr, CALL_LOG_LEVEL,
				isNeedProguard);
	}

	/**
	 * 获取堆栈中的异常信息
	 * 
	 * @param ex
	 *            异常实体
	 * @return 堆栈信息字符串
	 */
	public static String getStackTraceString(Throwable ex) {
		return Log.getStackTraceString(ex);
	}

	/**
	 * Synchronized, so the retry logging in the catch blocks re-enters this same lock on the same
	 * thread.
	 */
	synchronized private static void writeLog(int priority, String tag,
			String msg, Throwable tr, int stackIndex, boolean isNeedProguard) {
		if (isLoggable(priority)) {
			try {
				StringBuffer retStr = new StringBuffer();

				// 处理特殊字符
				if (isNeedProguard) {
					retStr.append(formatLogWithStar(msg));
				} else {
					retStr.append(msg);
				}

				// Appends "[name-id]" of the calling thread after the message.
				retStr.append("[").append(Thread.currentThread().getName())
						.append("-").append(Thread.currentThread().getId())
						.append("]");
				// The throwaway exception exists only to capture the current stack for the
				// caller's file and line.
				StackTraceElement st[] = new AndroidRuntimeException()
						.getStackTrace();
				// Falls back to "unknown source" when the stack is shallower than the expected
				// caller depth.
				if (st.length > stackIndex) {
					retStr.append("(").append(lastPkgName).append("/")
							.append(st[stackIndex].getFileName()).append(":")
							.append(st[stackIndex].getLineNumber()).append(")");
				} else {
					retStr.append("(").append(lastPkgName)
							.append("/unknown source)");
				}

				if (tr != null) {
					retStr.append('\n').append(getStackTraceString(tr));
				}
				// The message goes out under the given tag, but isLoggable always checked the
				// fixed "valrovo" tag.
				Log.println(priority, tag, retStr.toString());
			} catch (RuntimeException e) {
				v(LOG_HWPAY_TAG, "can not writeLog RuntimeException", false);
			} catch (Exception e) {
				e(LOG_HWPAY_TAG, "can not writeLog", false);
			}
		}
	}

	/**
	 * 是否可以记录日志。低于Log.INFO的日志还受HWLog和HWModuleLog开关控制，开关每10秒通过反射刷新一次。
	 */
	private static boolean isLoggable(int priority) {
		// Refreshes the flags at most every 10 s. Math.abs also forces a refresh if the clock
		// moved backwards, and the initial 0 makes the first call refresh.
		if (Math.abs(System.currentTimeMillis() - LAST_HWModuleLog_Check_Time) > CHECK_TIME_INTERVAL) {
			// The timestamp is set before the reflection, so error logging below, which re-enters
			// isLoggable, does not retry it at once.
			LAST_HWModuleLog_Check_Time = System.currentTimeMillis();
			try {
				Field HWLogField = LogC.class.getDeclaredField("HWLog");
				HWLog = HWLogField.getBoolean(null);

				Field fiHWModuleLog = LogC.class.getDeclaredField("HWModuleLog");
				HWModuleLog = fiHWModuleLog.getBoolean(null);
			} catch (final NoSuchFieldException e) {
				e(LOG_HWPAY_TAG, "can not getField", false);
			} catch (final IllegalAccessException e) {
				e(LOG_HWPAY_TAG, "can not getField", false);
			} catch (final IllegalArgumentException e) {
				e(LOG_HWPAY_TAG, "can not getField", false);
			}
		}
		if (priority < Log.INFO) {
			// && binds tighter: HWLog alone enables low levels; otherwise HWModuleLog and the
			// system level must both allow it.
			return (HWLog || HWModuleLog
					&& Log.isLoggable(LOG_HWPAY_TAG, priority));
		} else {
			// INFO and above ignore both flags.
			return Log.isLoggable(LOG_HWPAY_TAG, priority);
		}
	}

	/**
	 * 敏感信息简单打印，长度大于7时只保留首尾各3个字符，中间用***替换
	 */
	public static String logAddSomeStar(String logString) {
		String log = logString;
		// Null, empty, or up to 7 chars come back unchanged, e.g. "abcdefgh" becomes "abc***fgh".
		if (!TextUtils.isEmpty(logString) && logString.length() > 7) {
			String strBegin = logString.substring(0, 3);
			String strEnd = logString.substring(logString.length() - 3,
					logString.length());
			log = new StringBuilder(strBegin).append("***").append(strEnd)
					.toString();
		}
		return log;
	}

	/**
	 * 日志转换，将日志中的数字、字母和汉字每隔一个替换为*，长度为1时整体替换为*
	 * 
	 * @param logStr
	 *            原始日志
	 * @return 转换的结果
	 * 
	 */
	public static String formatLogWithStar(String logStr) {
		String retLog = logStr;
		// The equals call comes first, so a null input does not throw; null is returned as null.
		if ("".equals(retLog) || null == retLog) {
			return logStr;
		}
		// A single character is always masked, even punctuation.
		if (1 == retLog.length()) {
			return "*";
		}

		StringBuffer retStr = new StringBuffer();
		// The counter advances only on matching characters, so others neither get masked nor shift
		// the pattern. For example, "ab-12" becomes "a*-1*".
		int visibleIndex = 1;
		String charStr = "";
		for (int i = 0; i < retLog.length(); i++) {
			charStr = String.valueOf(retLog.charAt(i));
			// The pattern is checked per UTF-16 char. Besides digits, ASCII letters and the CJK
			// range, the class also accepts '|'.
			if (mPattern.matcher(charStr).matches()) {
				if (visibleIndex % 2 == 0) {
					charStr = "*";
				}
				visibleIndex++;
			}
			retStr.append(charStr);
		}
		return retStr.toString();
	}
}
