package com.quavador.router;

import android.content.Context;

import com.quavador.router.core.MaActionResult;
import com.quavador.router.core.RouterRequest;

/**
 * T is the request payload type. isAsync is asked per request, so one action may answer
 * differently each time.
 */
public interface MaAction<T> {

    /**
     * Return the uniquely identifies of the action
     */
    String getName();

    /**
     * Whether this action is an asynchronous operation.
     */
    boolean isAsync(Context context, RouterRequest<T> request);

    /**
     * Invoke specific action
     */
    MaActionResult invoke(Context context, RouterRequest<T> request);
}
