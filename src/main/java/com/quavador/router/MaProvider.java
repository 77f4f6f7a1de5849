package com.quavador.router;

/**
 * A module reachable through the router. Its actions are kept by MaApplication under the key
 * "process_providerName".
 */
public abstract class MaProvider {

    /**
     * Return the uniquely identifies of the provider
     */
    public abstract String getName();
}
