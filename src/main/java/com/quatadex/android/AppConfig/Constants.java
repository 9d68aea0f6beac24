/*
 * Fixed values shared by the SDK: platform and version identifiers, default server and file-server
 * base URLs, timeout and upload limits, and relative request paths.
 */
package com.quatadex.android.AppConfig;

@SuppressWarnings({"UtilityClass", "UtilityClassWithoutPrivateConstructor"})
public final class Constants {
    public static final String PLATFORM_NAME = "sdk_android";

    public static final String PRODUCT_KEY = "YOUR_PRODUCT_KEY";
    public static final String CLIENT_TOKEN = "YOUR_CLIENT_TOKEN";
    public static final String SDK_VERSION = "2.1.0";

    // Matches Config's default serverUrl, and DelimitedKeyValidator treats this value as no server
    // set, rejecting ON_PREMISE keys while it remains.
    public static final String DEFAULT_SERVER_URL = "http://default.server.example";

    public static final long TIMEOUT_SECONDS = 60;
    // 800 * 1024 = 819,200 bytes.
    public static final long MAX_UPLOAD_BYTES = 800 * 1024;

    public static final String ANONYMOUS_EMAIL = "anonymous@mail.example";

    public static final int CONNECT_TIMEOUT_SECONDS = 60;

    public static final boolean LOG_ENABLED = true;

    /***************
     * QuataDex Server Paths
     ***************/
    public static final String LOGIN_PATH = "/bug.php?ac=login";
    public static final String MESSAGES_PATH = "/bug.php?ac=messages";
    public static final String IDENTIFY_PATH = "/bug.php?ac=identify";
    public static final String RESET_PATH = "/bug.php?ac=reset";
    public static final String CYCLES_PATH = "/bug.php?ac=cycles";
    public static final String REPORT_PATH = "/bug.php?ac=report";
    public static final String CPI_PATH = "/cpi/pre";

    public static final String FS_SERVER_URL = "http://files.server.example";
    // Relative to FS_SERVER_URL, which is also the default of Config.fileServerUrl.
    public static final String FS_ACTION_PATH = "/fs.action";

}
