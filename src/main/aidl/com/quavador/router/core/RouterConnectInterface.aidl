package com.quavador.router.core;

import com.quavador.router.core.MaActionResult;

/**
 * The router's own binder between processes: the caller names the destination (process, provider,
 * action) and hands the request data; the result of the action comes back.
 */
interface RouterConnectInterface {
    MaActionResult route(String process, String provider, String action, in Map data);
}
