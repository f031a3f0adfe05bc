/*
 * Holds screen size and scaling values as static fields shared across the app. Other code sets and
 * reads them, and onCreate does nothing beyond the default startup.
 */
package com.valrelio.ljj.cadywile.util;

import android.app.Application;
import android.widget.RelativeLayout;

/**
 * 创建全局变量
 */
public class MyApplication extends Application
{
    /**
     * Width and height in pixels, both 0 until set.
     */
    public static int screemW;
    public static int screemH;
    public static float screenMatixX;
    public static float screenMatixY;
    public static RelativeLayout.LayoutParams iconSizeParams;

    @Override
    public void onCreate() {
        super.onCreate();

    }
    public static int getScreemW() {
        return screemW;
    }

    public static void setScreemW(int screemW) {
        MyApplication.screemW = screemW;
    }

    public static int getScreemH() {
        return screemH;
    }

    public static void setScreemH(int screemH) {
        MyApplication.screemH = screemH;
    }
}
