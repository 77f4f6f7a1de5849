/*
 * Holds Chinese intent, skill and task names as string constants in three nested classes. They are
 * plain literals, so any comparison needs the exact text, including every character.
 */
package com.quavador.library.protocol;

/**
 * 产品协议定义
 */
public class ProductProtocol {

    public static class IntentName {
        /**
         * 首页
         */
        public static final String PHONE_HOME = "电话首页";

        public static final String PHONE_FAILED = "拨号失败";

        /**
         * 电话来电拦截
         */
        public static final String PHONE_INCOMING_INTERCEPTOR = "来电拦截";
        public static final String PHONE_INCOMING = "接听电话";
    }

    public static class SkillName {
        public static final String PHONE = "天琴电话";
        public static final String ONLINE_PHONE = "天琴在线电话";
        public static final String OFFLINE_PHONE = "天琴离线电话";
        public static final String WECHAT = "天琴微信";
        public static final String NETFM = "车萝卜青春版电台1";
        public static final String MUSIC = "车萝卜青春版音乐1";
        public static final String NAVIGATION = "车萝卜导航";
    }

    public static class TaskName {
        /**
         * Both task names are the same string, so a task-name comparison alone cannot separate
         * outgoing from incoming. IntentName.PHONE_INCOMING holds a different value.
         */
        public static final String PHONE_OUTGOING = "电话";
        public static final String PHONE_INCOMING = "电话";
    }

}
