/*
 * Reports the size of external storage, but only when primary external storage is mounted. The
 * mount check decides whether StatFs is queried at all.
 */
package com.sdk.inner.utils;

import android.os.Environment;
import android.os.StatFs;

import com.sdk.inner.log.LogUtil;

public class SdCardUtils {

    // 返回SDcard的总储存空间（单位GB） 返回-1 表示没SDcard
    public static long getTotalExternalMemorySize() {
        long allTotal = -1;
        if (isSDCardEnable()) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();

            // Sizes use decimal units and integer division drops the remainder. For example,
            // 4096-byte blocks times 15,000,000 blocks gives 61,440,000,000 bytes, reported as 61.
            // Any total below 1,000,000,000 bytes reports 0.
            allTotal = totalBlocks * blockSize / 1000 / 1000 / 1000;
            long allAvailable = availableBlocks * blockSize / 1000 / 1000 / 1000;
            LogUtil.d("内存大小：总=" + allTotal + "可用：" + allAvailable);
        }
        return allTotal;
    }

    /**
     * 判断SDCard是否可用
     */
    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
