/*
 * Null-tolerant string helpers: blank checks, and number parsing that trims first and falls back
 * to null or a default instead of throwing.
 */
package base.util;

/**
 * 字符串工具
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		// Whitespace-only text counts as empty; e.g. three spaces return true.
		return s == null || s.trim().length() == 0;
	}

	/** 拼接 */
	public static String toString(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			// A null part appends the text null.
			sb.append(part);
		}
		return sb.toString();
	}

	/** 不是整数时返回 null */
	public static Integer toInteger(String s) {
		try {
			// A null s throws inside the try and returns null like any non-number; " 12 " parses
			// to 12.
			return Integer.valueOf(s.trim());
		} catch (Exception e) {
			return null;
		}
	}

	public static int toInteger(String s, int def) {
		Integer i = toInteger(s);
		return i == null ? def : i;
	}

	public static double toDouble(String s, double def) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return def;
		}
	}
}
