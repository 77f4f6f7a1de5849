package com.quavador.integrate.contract.internal.util;

import android.content.Context;

import com.quavador.lyra.ailog.AILog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取调用方应用 assets 中的配置文件 {@value #PROP_FILE_NAME}(java.util.Properties 格式)
 * <pre>
 *  ro_host_package=com.quavador.lyra.daemon
 * </pre>
 */
public class AssetsUtil {
    private static final String TAG = "AssetsUtil";

    public static final String PROP_FILE_NAME = "integrate.properties";

    /**
     * The file is read on every call. A null context, a missing file or key, or a read error
     * gives defaultValue.
     */
    public static String readProp(Context context, String key, String defaultValue) {
        if (context == null) {
            AILog.w(TAG, "readProp: context is null, %s = %s", key, defaultValue);
            return defaultValue;
        }
        try (InputStream is = context.getAssets().open(PROP_FILE_NAME)) {
            Properties properties = new Properties();
            properties.load(is);
            return properties.getProperty(key, defaultValue);
        } catch (IOException e) {
            AILog.d(TAG, "readProp: %s, %s = %s", e.toString(), key, defaultValue);
            return defaultValue;
        }
    }
}
