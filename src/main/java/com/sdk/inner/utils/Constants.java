package com.sdk.inner.utils;

/**
 * Backend addresses. All come from one setting, the system property sdkbx.backend (host:port),
 * so that every run points at the local stand-in server. BackupUrlHelper and HttpConnectionUtil
 * rewrite them when the backup host takes over.
 */
public class Constants {

    private static final String BACKEND = System.getProperty("sdkbx.backend", "127.0.0.1:18931");

    public static String HOST = BACKEND;
    public static String BACKUP_HOST = BACKEND;
    public static String BASE_URL = "http://" + HOST + "/";
    public static String WX_REFER_URL = BASE_URL;
    public static String REWARD_URL = "http://" + HOST + "/reward/api.php";
    public static String BACKUP_CONFIG_URL = "http://" + HOST + "/backup.json";
}
