/*
 * Builds a timestamped file path under a directory, creating the directory first if it is missing.
 */
package com.quavador.aios.eng.utils;

import java.io.File;
import java.text.SimpleDateFormat;

public final class Utils {
    public static String generateFileByDate(String type,String path,String suffix){
        File fpath = new File(path);
        //判断目录是否存在，如果不存在，则创建
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String currentTime = df.format(System.currentTimeMillis());

        if (!fpath.isDirectory()) {
            fpath.mkdirs();
        }

        // A null type adds no prefix, so type "log" with suffix ".txt" gives path, separator,
        // "log", the timestamp, then ".txt".
        String filepath = path + File.separator + (type == null ? "" : type) +currentTime + suffix;
        Ulog.d("repairman", "generateFileByDate filepath:" + filepath);
        return filepath;
    }
}
