/*
 * Base for policy parsers. Each subclass implements setPolicy over newline-separated key=value
 * text using the shared lookup helpers here. The helpers scan the lines in order, and the first
 * matching key wins, except in getValues, which collects every matching line.
 */
package jp.co.quarorex.sppm.device_control;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class SppmPolicy implements Serializable {

	private static final long serialVersionUID = 2763050590366129284L;

	/**
	 * Returns only the text between the first and second "=". "K=a=b" gives "a". A line equal to
	 * param with no "=" gives "". Returns "" when no line matches.
	 */
	protected final String getValue(String policy_text, String param) {

		String[] policys = policy_text.split("\n");
		for (String policy : policys) {

			String[] policy_content = policy.split("=", -1);

			if (policy_content[0].equals(param)) {

				return (policy_content.length > 1 ? policy_content[1] : "");
			}
		}
		return ("");
	}

	/**
	 * Splits each line at its first '=' and returns the rest, so K=a=b gives a=b; lines that start
	 * with '=' or have no '=' are skipped.
	 */
	protected final String getValueIncludeEqual(String policy_text, String param) {

		String[] policys = policy_text.split("\n");
		for (String policy : policys) {

			int index = policy.indexOf("=");
			if (index > 0) {

				if (policy.substring(0, index).equals(param)) {

					return (policy.substring(index + 1));
				}
			}
		}
		return ("");
	}


	/**
	 * Matches the key as getValue does, but returns everything after param=, so K=a=b gives a=b; a
	 * line that is just K gives an empty string.
	 */
	protected final String getValueUrl(String policy_text, String param) {

		String policys[] = policy_text.split("\n");

		String param_query = param + "=";

		for (String policy : policys) {

			String[] policy_content = policy.split("=", -1);

			if (policy_content[0].equals(param)) {

				return (policy_content.length > 1 ? policy.substring(param_query.length()) : "");
			}
		}
		return ("");
	}

	/**
	 * Example: for param PKG and lines HDR, PKG=a, X=1, PKG=b, Y=2, the text is cut to run from
	 * the first PKG line to the line holding the last PKG, giving [a, b]. Empty values are
	 * dropped. The last-occurrence search matches param anywhere, not only at the start of a line.
	 */
	protected ArrayList getValues(String policy_text, String param) {

		ArrayList policy_values = new ArrayList();
		String[] sub_policy_texts;

		String sub_policy_text = policy_text;
		int subStartIndex = policy_text.indexOf("\n" + param);
		if (subStartIndex > 0 && !policy_text.startsWith(param)) {
			sub_policy_text = policy_text.substring(subStartIndex);
		}
		// 最後に現れたキーの行までに絞る
		int subEndIndex = sub_policy_text.indexOf("\n", sub_policy_text.lastIndexOf(param));
		if (subEndIndex > 0) {
			sub_policy_text = sub_policy_text.substring(0, subEndIndex);
		}
		sub_policy_texts = sub_policy_text.split("\n");

		String policy_value = null;

		for (String policy : sub_policy_texts) {

			policy_value = getValue(policy, param);
			if (policy_value != null && policy_value.length() > 0) {

				policy_values.add(policy_value);
			}
		}
		return (policy_values);
	}

	protected final boolean isKeyExist(String policy_text, String param) {
		return isKeyExist(policy_text, param, "=");
	}

	protected final boolean isKeyValueExist(String policy_text, String param, String rawValue) {
		return isKeyValueExist(policy_text, param, rawValue, "=");
	}

	/**
	 * separator is a regular expression for String.split; a line equal to param with no separator
	 * also counts as present.
	 */
	protected final boolean isKeyExist(String policy_text, String param, String separator) {

		String[] policys = policy_text.split("\n");
		for (String policy : policys) {

			String[] policy_content = policy.split(separator, -1);

			if (policy_content[0].equals(param)) {
				return (true);
			}
		}
		return (false);
	}

	protected final boolean isKeyValueExist(String policy_text, String param, String rawValue, String separator) {

		String[] policys = policy_text.split("\n");
		for (String policy : policys) {

			String[] policy_content = policy.split(separator, -1);

			// Only the text between the first and second separator is compared, so K=a=b matches
			// rawValue a.
			if (policy_content[0].equals(param) && policy_content.length > 1 && policy_content[1].equals(rawValue)) {
				return (true);
			}
		}
		return (false);
	}

	abstract public boolean setPolicy(String sppmPolicy);

}
