/*
 * Supplies the query values the engine puts in its server requests. These are fixed build
 * constants, the installed package's version name and code, and device details from
 * TelephonyManager, Build and the default Locale. Each telephony, model and locale getter falls
 * back to "NA" instead of returning null or empty, so callers can concatenate results straight
 * into URLs.
 */
package android.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * The values the engine sends to its servers: this build's constants, the package's version and
 * the device's identity.
 */
public class Config {

	private static final String DUC = "BATTERYSTATUS", PID = "1", FTYPE = "apk", ENGINE_VERSION = "1.0";
	// Sent where Android refuses or lacks a device value.
	private static final String PLACEHOLDER = "NA";

	Context context;

	public Config(Context context) {
		this.context = context;
	}

	public String getDUC() {
		return DUC;
	}

	public String getPID() {
		return PID;
	}

	public String getFTYPE() {
		return FTYPE;
	}

	public String getEngineVersion() {
		return ENGINE_VERSION;
	}

	/**
	 * Looks up this package by its own name with no flags. The throws clause lets each caller turn
	 * a failed lookup into the placeholder.
	 */
	private PackageInfo packageInfo() throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	public String getVersion() {
		try {
			return packageInfo().versionName;
		} catch (Exception e) {
			return PLACEHOLDER;
		}
	}

	public String getBuildNumber() {
		try {
			// Concatenating with "" turns the int versionCode into its decimal text, e.g. 12
			// becomes "12".
			return "" + packageInfo().versionCode;
		} catch (Exception e) {
			return PLACEHOLDER;
		}
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Null and empty both count as missing, so a device that returns "" still sends "NA".
	 */
	private String orPlaceholder(String value) {
		return value == null || value.length() == 0 ? PLACEHOLDER : value;
	}

	public String getIMEI() {
		// The catch also covers a null telephony manager and a refused permission, both of which
		// throw on this line.
		try {
			return orPlaceholder(telephony().getDeviceId());
		} catch (Exception e) {
			return PLACEHOLDER;
		}
	}

	public String getIMSI() {
		try {
			return orPlaceholder(telephony().getSubscriberId());
		} catch (Exception e) {
			return PLACEHOLDER;
		}
	}

	public String getONAME() {
		try {
			return orPlaceholder(telephony().getNetworkOperatorName());
		} catch (Exception e) {
			return PLACEHOLDER;
		}
	}

	public String getMODEL() {
		return orPlaceholder(Build.MODEL);
	}

	public String getCountryCode() {
		return orPlaceholder(Locale.getDefault().getCountry());
	}

	public String getPhoneLanguage() {
		return orPlaceholder(Locale.getDefault().getLanguage());
	}

	/**
	 * Strips every whitespace character, not only spaces, e.g. "Galaxy S 2" becomes "GalaxyS2". A
	 * null value throws.
	 */
	public String removeWhiteSpace(String value) {
		return value.replaceAll("\\s", "");
	}
}
