package android.engine;

public class AppConstants {

	// Filled by AboutUsMenu.hitMasterLink from EngineIO's three host names.
	public static String primaryMasterLink, secondaryMasterLink, thirdMasterLink;
	public static String free_apps_url = "http://apps.example/Android/FreeApps.aspx";
	// Relative to external storage; AboutUsMenu.installUpdatedFile installs it from there.
	public static String updatedFileName = "Vendor Apps/BPTracker.apk";
}
