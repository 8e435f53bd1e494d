package com.sdk.inner.ui;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * State shared by the SDK screens: the SMS code cooldown start and the images loaded from assets.
 */
public class uiState {

    /**
     * When the last SMS code was requested (ms since epoch); 0 when no cooldown runs.
     */
    public static long timeAuth = 0;

    private static HashMap<String, Bitmap> resMap;

    public static void setResMap(HashMap<String, Bitmap> map) {
        resMap = map;
    }

    public static HashMap<String, Bitmap> getResMap() {
        return resMap;
    }
}
