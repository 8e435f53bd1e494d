package com.sdk.inner.ui;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;

import com.sdk.inner.log.LogUtil;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Helpers for the SDK screens: asset images and the SMS code button backgrounds.
 */
public class uiUtils {

    /**
     * The assets folder that holds the SDK's images.
     */
    private static final String RES_DIR = "zw_res";

    /**
     * Decodes every image in assets/zw_res into a map keyed by file name without extension
     * ("game_close_little.png" -> "game_close_little"). Returns null when the folder can't be
     * read, is empty, or one of its files can't be decoded.
     */
    public static HashMap<String, Bitmap> loadAssetsImg(Activity activity) {
        try {
            AssetManager assets = activity.getAssets();
            String[] files = assets.list(RES_DIR);
            if (files == null || files.length == 0) {
                LogUtil.e("loadAssetsImg: no images in assets/" + RES_DIR);
                return null;
            }
            HashMap<String, Bitmap> map = new HashMap<String, Bitmap>();
            for (String file : files) {
                InputStream in = assets.open(RES_DIR + "/" + file);
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                if (bitmap == null) {
                    LogUtil.e("loadAssetsImg: can't decode " + file);
                    return null;
                }
                int dot = file.lastIndexOf('.');
                map.put(dot > 0 ? file.substring(0, dot) : file, bitmap);
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The image loaded under that name, or null when it was not loaded.
     */
    public static Bitmap getResBitmap(String name) {
        HashMap<String, Bitmap> map = uiState.getResMap();
        return map == null ? null : map.get(name);
    }

    /**
     * Background of the SMS code button while it can be tapped.
     */
    public static GradientDrawable createAuthDrawable() {
        return createRoundRect(0xFFFF8A00);
    }

    /**
     * Background of the SMS code button while it waits for the cooldown.
     */
    public static GradientDrawable createAuthDrawableN() {
        return createRoundRect(0xFFBDBDBD);
    }

    private static GradientDrawable createRoundRect(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(8);
        drawable.setColor(color);
        return drawable;
    }
}
