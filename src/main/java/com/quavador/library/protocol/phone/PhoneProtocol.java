/*
 * Collects the phone skill's string identifiers, split by role into nested classes: task names,
 * commands, dynamic vocabulary names, native API names, intent names, intent actions and tip
 * types. All members are compile-time constants with no state, so callers compare against these
 * exact strings. Several command and API values share dotted prefixes, which matters wherever they
 * are matched with startsWith rather than equals.
 */
package com.quavador.library.protocol.phone;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 类描述 电话技能的协议，包括技能名，任务名，意图名，命令command，
 * 动作action，动态词表，调用接口nativeApi
 */
public class PhoneProtocol {

    //技能名
    public static final String SKILL_NAME = "车萝卜电话大屏版";

    public static class TaskName {

        //打电话，模糊电话
        public static final String OUTGOING = "电话";
        //接电话
        public static final String INCOMING = "接电话";
        //全局退出
        public static final String EXIT = "全局退出";
    }

    /**
     * Commands live under com.ileja.phone. The DOMAIN_BACK string is itself a prefix of
     * DOMAIN_BACK_AFTER_SLEEP, so a startsWith test for it also accepts the after-sleep command,
     * while equals keeps them apart.
     */
    public static class Command {

        //返回
        public static final String DOMAIN_BACK = "com.ileja.phone.back";

        //本地退出
        public static final String DOMAIN_EXIT = "com.ileja.phone.exit";

        //打电话确认
        public static final String MARK_CALL = "com.ileja.phone.dial_confirm";
        //打电话取消
        public static final String MARK_CANCEL = "com.ileja.phone.cancel";
        //打电话挂断
        public static final String MARK_HANGUP = "com.ileja.phone.hangup";


        //选择联系人
        public static final String CONTACTS_SELECT = "com.ileja.phone.contacts.select";
        //选择号码
        public static final String NUMBER_SELECT = "com.ileja.phone.number.select";
        //重拨
        public static final String REDIAL = "com.ileja.phone.redial";


        //错误提示前缀
        public static final String ERROR_PREFIX = "com.ileja.phone.error.";
        //输出错误提示语
        public static final String ERROR_UNAUTHORIZED = "com.ileja.phone.error.unauthorized";
        //输出错误提示语
        public static final String ERROR_DISCONNECTED = "com.ileja.phone.error.disconnected";
        //输出错误提示语
        public static final String ERROR_CONNECTING = "com.ileja.phone.error.connecting";
        //输出错误提示语
        public static final String ERROR_LOADING_RECORDS = "com.ileja.phone.error.loadingRecords";
        //输出错误提示语
        public static final String ERROR_UPLOADING = "com.ileja.phone.error.uploading";
        //输出新来电提示
        public static final String INCOMING_PREFIX = "com.ileja.phone.incoming.";
        /**
         * INCOMING_START, INCOMING_ACCEPT and INCOMING_REJECT all begin with INCOMING_PREFIX, so
         * one startsWith check on that prefix covers all three.
         */
        public static final String INCOMING_START = "com.ileja.phone.incoming.start";
        public static final String INCOMING_ACCEPT = "com.ileja.phone.incoming.accept";
        public static final String INCOMING_REJECT = "com.ileja.phone.incoming.reject";
        //读出最近联系人
        public static final String RECORDS_PREFIX = "com.ileja.phone.records.";
        /**
         * RECORDS_PREFIX matches RECORDS_LIST but also NativeApi.QUERY_RECORDS, so a prefix test
         * alone cannot tell a records command from the records query API.
         */
        public static final String RECORDS_LIST = "com.ileja.phone.records.list";
        //读出通讯录联系人
        public static final String CONTACTS_PREFIX = "com.ileja.phone.contacts.";
        /**
         * CONTACTS_PREFIX likewise matches CONTACTS_SELECT, CONTACTS_LIST and
         * NativeApi.QUERY_CONTACTS.
         */
        public static final String CONTACTS_LIST = "com.ileja.phone.contacts.list";
        /**
         * NUMBER_PREFIX matches NUMBER_SELECT as well as NativeApi.QUERY_NUMBER and
         * QUERY_NUMBER_CORRECTED. ERROR_SYNC_FAILED_RECORDS below starts with ERROR_PREFIX, not
         * RECORDS_PREFIX.
         */
        public static final String NUMBER_PREFIX = "com.ileja.phone.number.";
        //通话记录同步失败
        public static final String ERROR_SYNC_FAILED_RECORDS = "com.ileja.phone.error.records.sync.failed";
        //休眠后返回
        public static final String DOMAIN_BACK_AFTER_SLEEP = "com.ileja.phone.back.after.sleep";


    }

    /**
     * Vocabulary names share the sys. prefix with IntentName.PHONE_SELECT, so that prefix alone
     * does not mark a string as a vocabulary name.
     */
    public static class VocabName {
        //通讯录动态词表
        public static final String CONTACTS_VOCAB = "sys.联系人";
        //电信运营商
        public static final String PHONE_OPERATION_VOCAB = "sys.电话运营商";
        //电话归属地
        public static final String PHONE_LOCATION_VOCAB = "sys.电话归属地";
    }

    /**
     * Native API names follow the same com.ileja.phone. scheme as the commands. CHECK_BT_STATE and
     * QUERY_MISSED_CALL fall under none of the Command prefixes, while NOTIFICATION_REDIAL begins
     * with the full Command.REDIAL string.
     */
    public static class NativeApi {
        public static final String QUERY_CONTACTS = "com.ileja.phone.contacts.query";
        public static final String QUERY_NUMBER = "com.ileja.phone.number.query";
        public static final String QUERY_RECORDS = "com.ileja.phone.records.query";
        public static final String QUERY_MISSED_CALL = "com.ileja.phone.missedCall.query";
        public static final String CHECK_BT_STATE = "com.ileja.phone.btstate.check";
        public static final String NOTIFICATION_REDIAL = "com.ileja.phone.redial.notification";
        public static final String QUERY_NUMBER_CORRECTED = "com.ileja.phone.number.correct.query";
    }

    public static class IntentName {

        //电话选择
        public static final String PHONE_SELECT = "sys.电话选择";
    }


    public static class IntentAction {
        //打开打电话麦克风
        public static final String PHONE_START = "com.quavador.action.phone.START";
        //结束会话
        public static final String PHONE_END = "com.quavador.action.phone.END";
    }

    /**
     * Tip types mix English tag words (yellowpage, interceptor, default, harass) with Chinese
     * category labels, and both kinds are compared as exact strings.
     */
    public static class TipsType {

        //黄页
        public static final String YELLOWPAGE = "yellowpage";
        //拦截
        public static final String INTERCEPTOR = "interceptor";
        //默认
        public static final String DEFAULT = "default";
        //骚扰
        public static final String HARASS = "harass";
        //骚扰号码
        public static final String HARASS_PHONE = "骚扰电话";
        //诈骗号码
        public static final String FRAUD_PHONE = "诈骗电话";
        //快递送餐
        public static final String COURIER_DELIVERY = "快递送餐";
        //广告推销
        public static final String ADVERTISING_SELLS = "广告推销";
        //房产中介
        public static final String ESTATE_AGENTS = "房产中介";
        //保险理财
        public static final String INSURANCE_FINANCIAL = "保险理财";
        //出租车专车
        public static final String TAXI_CAR = "出租车专车";


        /**
         * SOURCE retention means the compiler discards Label, so it is absent at runtime and
         * invisible to reflection. It has no elements and only marks declarations in source.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Label {
        }


    }
}
