/*
 * Routing constants for food: ACTION, PROVIDER and MODULE share the value food. They are followed
 * by the task name and the result, selection and detail command strings.
 */
package com.quavador.library.protocol.food;

public class FoodRouteProtocol {

    public static final String ACTION = "food";
    public static final String PROVIDER = "food";
    public static final String MODULE = "food";
    public static final String NAME_TASK_FOOD = "美食";

    /**
     * Result commands use the com.quavador.food prefix while detail actions use cmd.food. Each is
     * matched as written.
     */
    public static final String OPT_CMD_SHOW_POI_LIST = "com.quavador.food.result";
    public static final String OPT_CMD_SELECT_POI = "com.quavador.food.select";
    public static final String OPT_CMD_DETAIL = "com.quavador.food.detail";

    /**
     * The three detail actions extend cmd.food.detail with jump, navi.select and phone.select.
     */
    public static final String OPT_CMD_DETAIL_JUMP = "cmd.food.detail.jump";
    public static final String OPT_CMD_DETAIL_NAVI = "cmd.food.detail.navi.select";
    public static final String OPT_CMD_DETAIL_PHONE = "cmd.food.detail.phone.select";

    public static class LocalOperation {
    }

}
