/*
 * Turns integer result codes into readable text. errorMessages holds only the failure codes, each
 * mapped to a string resource id. errorNames covers those same codes plus the generic and success
 * codes. getErrorMessage resolves the resource through a Context when one exists and otherwise
 * falls back to getErrorName. Both maps are filled once in the static initializer. Their keys are
 * boxed Integers, so lookups box the int argument the same way.
 */
package com.cyvotia.app319867.cache;

import android.content.Context;

import com.cyvotia.app319867.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * errorMessages maps failure codes to string resource ids. errorNames maps every known code to its
 * constant name.
 */
public final class ResultCodes {
	private static final Map errorMessages = new TreeMap();
	private static Map errorNames = new TreeMap();

	static {
		errorMessages.put(268435457, R.string.RESULT_FAIL_NOT_FOUND);

		errorMessages.put(268435472,
				R.string.RESULT_FAIL_OUT_OF_MEMORY);

		errorMessages.put(268435473, R.string.RESULT_FAIL_IO_ERROR);

		errorMessages.put(268435712, R.string.RESULT_FAIL_UNKNOWN);

		errorMessages.put(268439552, R.string.RESULT_FAIL_TIMEOUT);

		errorMessages.put(268439553,
				R.string.RESULT_FAIL_INVALID_URL);

		errorMessages.put(268435713,
				R.string.RESULT_FAIL_NO_PROVIDER);

		errorMessages.put(268439568,
				R.string.RESULT_FAIL_DATA_TOO_LARGE);

		errorMessages.put(268439569,
				R.string.RESULT_FAIL_INTERNAL_ERROR);

		errorMessages.put(268435729, R.string.RESULT_FAIL_BAD_FEED);

		errorMessages.put(268439824,
				R.string.RESULT_FAIL_NO_CONNECTION);

		// FAIL, SUCCESS, RESULT_NEW and the RESULT_SUCCESS codes have no entry in errorMessages,
		// so getErrorMessage returns their name; for example, 16777216 yields "SUCCESS".
		errorNames.put(268435456, "FAIL");
		errorNames.put(16777216, "SUCCESS");
		errorNames.put(17895697, "RESULT_NEW");
		errorNames.put(16777217, "RESULT_SUCCESS");
		errorNames.put(16777232, "RESULT_SUCCESS_CACHE");
		errorNames.put(16777233, "RESULT_SUCCESS_FILE");
		errorNames.put(268435457, "RESULT_FAIL_NOT_FOUND");
		errorNames.put(268435472,
				"RESULT_FAIL_OUT_OF_MEMORY");
		errorNames.put(268435473, "RESULT_FAIL_IO_ERROR");
		errorNames.put(268435712, "RESULT_FAIL_UNKNOWN");
		errorNames.put(268435713, "RESULT_FAIL_NO_PROVIDER");
		errorNames.put(268439568,
				"RESULT_FAIL_DATA_TOO_LARGE");
		errorNames.put(268439552, "RESULT_FAIL_TIMEOUT");
		errorNames.put(268439553, "RESULT_FAIL_INVALID_URL");
		errorNames.put(268439569,
				"RESULT_FAIL_INTERNAL_ERROR");
		errorNames.put(268435729, "RESULT_FAIL_BAD_FEED");
		errorNames.put(268439824,
				"RESULT_FAIL_NO_CONNECTION");
	}

	/**
	 * Returns null for a code not in errorNames.
	 */
	public static final String getErrorName(int code) {
		return (String) errorNames.get(Integer.valueOf(code));
	}

	// Prefers the localized resource string, falling back to the code's name
	public static final String getErrorMessage(Context context, int code) {
		// A code missing here takes the name lookup, so a code unknown to both maps returns null.
		if (errorMessages.get(Integer.valueOf(code)) != null)
			return context
					.getString(((Integer) errorMessages.get(Integer
							.valueOf(code))).intValue());
		return getErrorName(code);
	}
}
