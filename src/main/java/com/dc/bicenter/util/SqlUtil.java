/*
 * Flags text as SQL-risky after lowercasing it and collapsing runs of spaces. The text is risky
 * when it holds a listed keyword with a space on either side, or any single character of SqlRegex.
 */
package com.dc.bicenter.util;

public class SqlUtil {
	private final static String[] SqlKeyWords = new String[] { "select",
			"insert", "delete", "from", "count(", "drop table", "update",
			"truncate", "asc(", "asc (", "mid(", "mid (", "char(", "char (",
			"xp_cmdshell", "exec", "master", "net local group administrators",
			"net user", "or", "and" };

	private final static String SqlRegex = ";|[|]|{|}|%|@|*|'|!";

	public static boolean hasInjectRisk(String sqlPart) {
		return checkKeyword(sqlPart);
	}

	private static boolean checkKeyword(String _key) {
		if (_key == null) {
			return false;
		}
		_key = _key.toLowerCase();
		while (_key.indexOf("  ") >= 0)
			_key = _key.replace("  ", " ");
		// Splitting on the regex "|" matches the empty string, so the pieces are SqlRegex's single
		// characters, including the '|' separators.
		String[] patternRegex = SqlRegex.split("|");
		for (String sqlParam : SqlKeyWords) {
			if (_key.indexOf(sqlParam + " ") >= 0
					|| _key.indexOf(" " + sqlParam) >= 0) {
				return true;
			}
		}

		for (String sqlParam : patternRegex) {
			if (sqlParam.trim().length() > 0) {
				if (_key.indexOf(sqlParam) >= 0) {
					return true;
				}
			}
		}

		return false;
	}
}
