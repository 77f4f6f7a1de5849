/*
 * Routing constants for ba: ACTION, PROVIDER and MODULE are all ba. NAME_TASK_FOOD here holds a
 * different text from the food module's constant of the same name.
 */
package com.quavador.library.protocol.ba;

public class BARouteProtocol {
    public static final String ACTION = "ba";
    public static final String PROVIDER = "ba";
    public static final String MODULE = "ba";
    public static final String NAME_TASK_FOOD = "智能客服";

    public static final String OPT_CMD_SHOW_POI_LIST = "com.quavador.ba.result";
    public static final String OPT_CMD_SELECT_POI = "com.quavador.ba.select";

    public static class LocalOperation {

    }
}
