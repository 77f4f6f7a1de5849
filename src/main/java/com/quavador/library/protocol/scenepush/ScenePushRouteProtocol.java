package com.quavador.library.protocol.scenepush;

/**
 * 类描述 情景推送 路由协议 、 命令 、 地点 、 推送
 * 包含技能服务提供方provider, 任务名，命令command，
 * 动作action，native api
 */

public class ScenePushRouteProtocol {
    /**
     * MODULE, PROVIDER and ACTION all hold "scenepush"; they are separate constants, so changing
     * one leaves the other two as they are, and equal values cannot tell them apart.
     */
    public static final String MODULE = "scenepush";
    //技能提供方
    public static final String PROVIDER = "scenepush";

    //查询api
    public static final String OPT_API_SC_QUERY = "com.quavador.scenepush.query";

    //跳转动作
    public static final String ACTION = "scenepush";

    //选择地点
    public static final String OPT_CMD_SELECT_POI = "com.quavador.scenepush.select";
    //选择任务
    public static final String OPT_CMD_SELECT_TASK = "com.quavador.scenepush.task";
    //展示地点列表
    public static final String OPT_CMD_SHOW_POI_LIST = "com.quavador.scenepush.result";


    //任务名
    public static final String NAME_TASK_SCENE = "情景";

    public static class LocalOperation {

    }

    // native api 列表
    public static String[] nativeApis = new String[]{
            OPT_API_SC_QUERY
    };

    // 推送消息
    public static String[] pushmessage = {
            OPT_CMD_SELECT_TASK
    };

}
