/*
 * Static entry point that an integrating app calls once, typically from Application.onCreate, to
 * bring up the SDK. The four-argument initialize stores the application context in sContext,
 * configures AILog, creates the manager singletons, and then passes the context, trimmed package
 * name and both configs to IntegrateContext, which receives the readiness listener. sContext is
 * shared state: isDebug, the version lookups, getPackageName and getContext all read it, so
 * initialize must set it before any of them runs. Listener registration forwards to
 * IntegrateContext, and isSpeechReady asks BinderPoolHolder instead.
 */
package com.quavador.integrate.api.business;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quavador.integrate.api.business.account.AiAccountManager;
import com.quavador.integrate.api.business.banner.AiBannerManager;
import com.quavador.integrate.api.business.media.AiMediaManager;
import com.quavador.integrate.api.business.setting.AiSettingManager;
import com.quavador.integrate.contract.internal.binder.BinderPoolHolder;
import com.quavador.integrate.contract.internal.context.IntegrateContext;
import com.quavador.integrate.contract.internal.context.LitConfiguration;
import com.quavador.ipc.config.SpeechConfig;
import com.quavador.ipc.listener.OnSpeechReadyListener;
import com.quavador.lyra.ailog.AILog;
import com.quavador.lyra.ailog.LogConfiguration;
import com.quavador.lyra.ailog.formatter.tag.TraceableTagFormatter;
import com.quavador.lyra.ailog.printer.AndroidPrinter;
import com.quavador.lyra.ailog.printer.IPrinter;

/**
 * 业务库初始化入口，接入方需要首先调用该初始化函数来接入
 */
public class AiLitBusiness {

    /**
     * Used as the tag for every AILog call in this class.
     */
    private static final String TAG = "AiLitBusiness";

    /**
     * 最高的监听回调优先级。用于lit内部使用，所以上层接入最高允许为 {@link AiLitBusiness#PRIORITY_EMERGENCY}
     */
    protected static final int PRIORITY_INTERNAL = 0;

    /**
     * 紧急的优先级，在优先查询如：语音识别状态下使用，会更新为该优先级
     */
    public static final int PRIORITY_EMERGENCY = 1;

    /**
     * 高优先级，如界面UI更新状态
     */
    public static final int PRIORITY_HIGH = 2;

    /**
     * 普通优先级
     */
    public static final int PRIORITY_NORMAL = 3;

    /**
     * Holds the application context rather than the passed Application, and stays null until
     * initialize runs, so getContext returns null before that.
     */
    private static Context sContext;

    /**
     * 接入sdk
     *
     * @param context 用于接入方创建此sdk的属性标志
     */
    public static void initialize(Application context) {
        // Each shorter overload funnels into the four-argument initialize, passing null for every
        // part it does not take.
        initialize(context, null, null, null);
    }

    /**
     * 接入sdk
     *
     * @param context             用于接入方创建此sdk的属性标志
     * @param onSpeechReadyListener 整个系统的初始化结果监听
     */
    public static void initialize(Application context, OnSpeechReadyListener onSpeechReadyListener) {
        initialize(context, null, null, onSpeechReadyListener);
    }

    /**
     * 接入sdk
     *
     * @param context       用于接入方创建此sdk的属性标志
     * @param customSetting 接入方的配置
     * @param onSpeechReadyListener 整个系统的初始化结果监听
     */
    public static void initialize(Application context,
                                  LitConfiguration customSetting,
                                  OnSpeechReadyListener onSpeechReadyListener) {
        initialize(context, customSetting, null, onSpeechReadyListener);
    }

    /**
     * 接入sdk
     *
     * @param context       用于接入方创建此sdk的属性标志
     * @param speechConfig 接入的speech参数，会最终传递给出speech初始化的配置
     * @param onSpeechReadyListener 整个系统的初始化结果监听
     */
    public static void initialize(Application context,
                                  SpeechConfig speechConfig,
                                  OnSpeechReadyListener onSpeechReadyListener) {
        // Passing null as the LitConfiguration lets a caller give only a SpeechConfig without
        // writing out the ambiguous nulls themselves.
        initialize(context,null,speechConfig,onSpeechReadyListener);
    }

    /**
     * 接入sdk所有的初始化开始入口，建议接入方初始化在自己的{@link Application#onCreate()}中调用。
     *
     * @param context                用于接入方创建此sdk的属性标志
     * @param litConfiguration       接入方的配置
     * @param speechConfig           接入的speech参数，会最终传递给出speech初始化的配置
     * @param onSpeechReadyListener 用于业务库初始化之后的结果通知。处于绑定service之后的状态
     */
    public static void initialize(Application context,
                                  LitConfiguration litConfiguration,
                                  SpeechConfig speechConfig,
                                  OnSpeechReadyListener onSpeechReadyListener) {

        // for avoid memory leak
        sContext = context.getApplicationContext();

        // initialize log system
        initializeAILog(sContext);

        // initialize all manager
        initializeAllManager();

        // AILog is usable here only because initializeAILog ran above, and that step in turn
        // relies on sContext already being set, because isDebug and the version lookups read it.
        // The speechConfig argument is not part of this log line.
        AILog.d(TAG, "initialize with: context = " + context
                + ", litConfiguration = " + litConfiguration
                + ", onSpeechReadyListener = " + onSpeechReadyListener
        );

        // IntegrateContext receives the stored application context and the package name after it
        // has been trimmed by getPackageName.
        IntegrateContext.getInstance().initialize(
                sContext,
                getPackageName(),
                litConfiguration,
                speechConfig,
                onSpeechReadyListener);
    }

    /**
     * 添加初始化结果的监听。一般添加次数等于remove调用次数
     * 该API可在多处进行注册。建议使用参数 priority 用以管理调用顺序。否则返回结果不确定
     *
     * @param priority        优先级
     * @param onReadyListener 监听器
     */
    public static void addOnReadyListener(final int priority, final OnSpeechReadyListener onReadyListener) {

        AILog.d(TAG, "addOnReadyListener with: priority = " + priority + ", onReadyListener = " + onReadyListener);

        // The priority is forwarded as given. How listeners sharing a priority are ordered is
        // decided inside IntegrateContext, not here.
        IntegrateContext.getInstance().addOnReadyListener(priority, onReadyListener);
    }

    /**
     * 移除监听器
     *
     * @param priority        优先级
     * @param onReadyListener 监听器
     */
    public static void removeOnReadyListener(final int priority, final OnSpeechReadyListener onReadyListener) {

        AILog.d(TAG, "removeOnReadyListener with: priority = " + priority + ", onReadyListener = " + onReadyListener);

        // Passes the same priority and listener pair that a caller would have given to
        // addOnReadyListener.
        IntegrateContext.getInstance().removeOnReadyListener(priority, onReadyListener);
    }

    /**
     * 系统是否初始化完毕
     *
     * @return 远端服务是否已就绪
     */
    public static boolean isSpeechReady() {
        AILog.d(TAG, "isSpeechReady");
        // Readiness comes from the binder pool's remote state, not from the listener bookkeeping
        // in IntegrateContext.
        return BinderPoolHolder.getInstance().isRemoteReady();
    }

    /**
     * initialize all sub manager system
     */
    private static void initializeAllManager() {
        // Each getInstance call is made only for its side effect of creating the singleton up
        // front, before IntegrateContext is initialized.
        AiSettingManager.getInstance();
        AiAccountManager.getInstance();
        AiMediaManager.getInstance();
        AiBannerManager.getInstance();
    }

    /**
     * 初始化logger，是否运行debug模式，发布正式版本是否有必要打印日志？
     *
     * @param context 环境
     */
    private static void initializeAILog(Context context) {
        final boolean debug = isDebug();

        LogConfiguration configuration;
        // Both branches set the same level, tag and formatter. Only the debuggable build adds
        // printStackTrace(4).
        if (debug) {
            configuration = new LogConfiguration.Builder()
                    .setLogLevel(Integer.MIN_VALUE)
                    .setTag("AILog")
                    .printStackTrace(4)
                    .setTagFormatter(new TraceableTagFormatter())
                    .build();
        } else {
            configuration = new LogConfiguration.Builder()
                    .setLogLevel(Integer.MIN_VALUE)
                    .setTag("AILog")
                    .setTagFormatter(new TraceableTagFormatter())
                    .build();
        }

        IPrinter androidPrinter = new AndroidPrinter();
        // Android logcat output goes through a single AndroidPrinter, which is the only printer
        // registered.
        AILog.initialize(configuration, new IPrinter[]{androidPrinter});

        AILog.d(TAG, "initializeAILog with: context = " + sContext);

        // Logs a warning-level line at startup recording the debug flag, the versionCode and the
        // versionName.
        AILog.w(TAG, "initializeAILog: " + debug +
                " " + getLocalVersion() +
                " " + getLocalVersionName());
    }

    /**
     * 是否为调试模式
     *
     * @return 是否为debug模式，默认false
     */
    private static boolean isDebug() {
        // A missing context or a blank package name is treated as a release build. For example, a
        // package name of "  " trims to length 0, so the method returns false.
        if (sContext == null ||
                sContext.getPackageName() == null ||
                sContext.getPackageName().trim().length() == 0) {
            return false;
        }

        try {
            PackageManager pm = sContext.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(sContext.getPackageName(), 0);

            // Tests the FLAG_DEBUGGABLE bit in the application flags. Any flags value with that
            // bit set yields true, whatever the other bits are.
            return ai != null && (ai.flags &
                    ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            // If the app's own package cannot be found, the build is also treated as non-debug.
            return false;
        }
    }

    /**
     * 获取本地版本
     *
     * @return 版本号，默认为0
     */
    private static int getLocalVersion() {
        // Starts at 0 so that a failed package lookup still returns a number.
        int version = 0;
        try {
            PackageInfo info = sContext
                    .getPackageManager()
                    .getPackageInfo(sContext.getPackageName(), 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 获取本地版本
     *
     * @return 版本名称，默认空
     */
    private static String getLocalVersionName() {
        // Starts empty for a failed lookup. The versionName assigned below can still be null when
        // the package declares none.
        String version = "";
        try {
            PackageInfo info = sContext
                    .getPackageManager()
                    .getPackageInfo(sContext.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 获取包名
     *
     * @return 当前包名
     */
    private static String getPackageName() {
        // Throws a NullPointerException if it is called before initialize, because getContext is
        // still null then. Trimming keeps the value in line with the blank check in isDebug.
        return getContext().getPackageName().trim();
    }

    /**
     * 获取上下文
     *
     * @return 应用上下文
     */
    public static Context getContext() {
        // Returns the stored application context, or null before initialize has run.
        return sContext;
    }

    /**
     * 获取操作播放的管理器
     *
     * @return 单例管理器
     */
    public static AiMediaManager getMediaManager() {
        // Returns the same singleton that initializeAllManager created. If initialize has not run,
        // calling this creates the singleton instead.
        return AiMediaManager.getInstance();
    }

    /**
     * 获取设置的管理器
     *
     * @return 单例管理器
     */
    public static AiSettingManager getSettingManager() {
        return AiSettingManager.getInstance();
    }

    /**
     * 获取底部TTS播放的管理器
     *
     * @return 单例管理器
     */
    public static AiBannerManager getBannerManager() {
        // This getter and the ones above cover the media, setting and banner managers. The account
        // manager is created during initialize but has no getter in this class.
        return AiBannerManager.getInstance();
    }

}
