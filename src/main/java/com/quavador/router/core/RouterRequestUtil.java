/*
 * Collects a destination and string data, then build passes them to a new RouterRequest. The map
 * is handed over, not copied, so entries added after build also show up in the built request.
 */
package com.quavador.router.core;

import android.content.Context;

import java.util.HashMap;

/**
 * Chain that builds a RouterRequest: obtain(ctx).destination(process, provider, action).data(k, v)...
 */
public class RouterRequestUtil {
    private String process;
    private String provider;
    private String action;
    /**
     * HashMap.put replaces an existing entry, so a repeated key keeps its last value.
     */
    private HashMap<String, String> data = new HashMap<>();

    private RouterRequestUtil() {
    }

    public static RouterRequestUtil obtain(Context context) {
        return new RouterRequestUtil();
    }

    /**
     * Calling this again overwrites all three parts. A build without any call gives a request
     * whose three parts are null.
     */
    public RouterRequestUtil destination(String process, String provider, String action) {
        this.process = process;
        this.provider = provider;
        this.action = action;
        return this;
    }

    public RouterRequestUtil data(String key, String value) {
        data.put(key, value);
        return this;
    }

    public RouterRequest build() {
        return new RouterRequest(process, provider, action, data);
    }
}
