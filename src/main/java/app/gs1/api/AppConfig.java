/*
 * Holds process-wide settings in static fields behind a singleton: an app mode, which defaults to
 * TEST, and a base URL derived from it. getBaseURL fills the URL from the current mode when the
 * URL is empty. setAppMode stores the mode and rewrites the URL at once. setBASE_URL overwrites
 * the URL directly, so the later of setAppMode and setBASE_URL decides the URL.
 */
package app.gs1.api;

public final class AppConfig {
    public static final AppConfig INSTANCE = new AppConfig();
    private static String BASE_URL = "";
    private static AppMode appMode = AppMode.TEST;


    private AppConfig() {
    }

    public static final String getBaseURL() {
        // Set from the mode only while no URL is set, so a URL given to setBASE_URL stays.
        if (BASE_URL.isEmpty()) {
            INSTANCE.init(appMode);
        }
        return BASE_URL;
    }

    public final AppMode getAppMode() {
        return appMode;
    }

    /**
     * Returns the raw field with no lazy fill, so it stays empty until getBaseURL, setAppMode or
     * setBASE_URL has run.
     */
    public final String getBASE_URL() {
        return BASE_URL;
    }

    public final String getSenderNumber() {
        return "55555";
    }


    /**
     * Maps each mode to its fixed URL. A null mode leaves BASE_URL untouched, so getBaseURL keeps
     * returning an empty string if nothing else has set it.
     */
    public final void init(AppMode appMode) {
        if (appMode != null) {
            switch (appMode) {
                case DEV:
                    BASE_URL = "http://192.168.100.111:8000";
                    break;
                case TEST:
                    BASE_URL = "http://192.168.100.83:8000";
                    break;
                case LIVE:
                    BASE_URL = "https://server.example:3000";
                    break;
                case TEST_NORIN:
                    BASE_URL = "http://192.168.100.50:8000";
                    break;
            }
        }
    }

    public final void setAppMode(AppMode appMode) {
        AppConfig.appMode = appMode;
        init(appMode);
    }

    public final void setBASE_URL(String s) {
        BASE_URL = s;
    }

    public enum AppMode {
        DEV,
        TEST,
        LIVE,
        TEST_NORIN
    }
}
