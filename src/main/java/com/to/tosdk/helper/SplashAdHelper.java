package com.to.tosdk.helper;

public class SplashAdHelper {

    public static long lastSplashShownTime;
}
