package com.quavador.router.core;

import java.util.HashMap;

/**
 * A request on its way to one action: the destination (process, provider, action) and its data.
 * T is the action's payload type.
 */
public class RouterRequest<T> {
    private final String process;
    private final String provider;
    private final String action;
    private final HashMap<String, String> data;

    public RouterRequest(String process, String provider, String action, HashMap<String, String> data) {
        this.process = process;
        this.provider = provider;
        this.action = action;
        this.data = data;
    }

    public String getProcess() {
        return process;
    }

    public String getProvider() {
        return provider;
    }

    public String getAction() {
        return action;
    }

    public HashMap<String, String> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RouterRequest{" +
                "process='" + process + '\'' +
                ", provider='" + provider + '\'' +
                ", action='" + action + '\'' +
                ", data=" + data +
                '}';
    }
}
