/*
 * Holds the FM radio skill's string identifiers: eight commands plus their shared prefix in
 * Command, and one native API name in NativeApi, all constants with no state.
 */
package com.quavador.library.protocol.radio;

public class RadioProtocol {

    public static class Command {
        /**
         * Every other Command value starts with native.fm., so a startsWith check on this prefix
         * covers all eight commands. NativeApi.IMPLEMENT_QUERY does not match it, because it
         * begins with com.native.fm.
         */
        public static final String NATIVE_RADIO_PREFIX = "native.fm.";
        public static final String RADIO_FREQUENCY = "native.fm.frequency";
        public static final String RADIO_NEXT = "native.fm.next";
        public static final String RADIO_PREVIOUS = "native.fm.previous";
        public static final String RADIO_COLLECTION = "native.fm.collection";
        public static final String RADIO_UN_COLLECTION = "native.fm.uncollection";
        public static final String RADIO_SEARCH = "native.fm.search";
        public static final String RADIO_OPEN = "native.fm.open";
        public static final String RADIO_CLOSE = "native.fm.close";

    }

    public static class NativeApi {
        public static final String IMPLEMENT_QUERY = "com.native.fm.implement.query";
    }
}
