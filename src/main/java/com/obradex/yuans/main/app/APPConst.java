/*
 * Public static settings that MAApplication copies into AppConfig at startup. The fields are
 * mutable, so any change must happen before that copy runs.
 */
package com.obradex.yuans.main.app;

import com.obradex.yuans.main.R;

public class APPConst {
    public static boolean DEBUG = true;
    public static String XCODE = "relianshenqi";
    public static String BUILD_AT = "";
    public static String IP = "aHR0cDovL2FwaS5rdWFpYWliYS5jb20=";
    public static String UMENG_KEY = "YOUR_UMENG_APP_KEY";
    public static String SDKS = "weixin,alipay";
    public static int NOTIFICATION_COUNT = 3;
    public static int NOTIFICATION_ICON = R.drawable.ic_launcher;
}
