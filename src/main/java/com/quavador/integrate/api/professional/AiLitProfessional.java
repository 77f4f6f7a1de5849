/*
 * Entry point a host app uses to bring up the professional speech integration. The four-argument
 * initialize stores the application context, configures AILog, forces creation of the speech
 * manager singleton, then passes the context, trimmed package name, optional configurations and
 * ready listener to IntegrateContext. The shorter overloads all delegate to it, passing null for
 * whatever they omit. Listener registration, readiness and manager access are static pass-throughs
 * to IntegrateContext, BinderPoolHolder and QuavaDorManagerProfessional. The private
 * PackageManager helpers read sContext, so they work only after initialize has set it.
 */
package com.quavador.integrate.api.professional;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quavador.integrate.api.professional.speech.QuavaDorManagerProfessional;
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

public class AiLitProfessional {

    private static final String TAG = "AiLitProfessional";

    /**
     * Not public, and smaller than PRIORITY_EMERGENCY, the smallest value offered outside. Since a
     * smaller number means a higher priority, it outranks every public level.
     */
    protected static final int PRIORITY_INTERNAL = 0;
    /**
     * 紧急启动优先级，对外可用的最小数值
     */
    public static final int PRIORITY_EMERGENCY = 1;
    /**
     * 高启动优先级
     */
    public static final int PRIORITY_HIGH = 2;
    /**
     * 普通启动优先级
     */
    public static final int PRIORITY_NORMAL = 3;


    /**
     * Application context set by initialize and read by every helper below. It stays null until
     * initialize runs.
     */
    private static Context sContext;

    /**
     * 初始化接口，用于接入端初始化
     *
     * @param context 运行上下文，使用{@link Application}的实例
     */
    public static void initialize(Application context) {
        initialize(context, null, null, null);
    }

    public static void initialize(Application context, OnSpeechReadyListener onSpeechReadyListener) {
        initialize(context, null, null, onSpeechReadyListener);
    }

    public static void initialize(Application context, LitConfiguration litConfiguration, OnSpeechReadyListener onSpeechReadyListener) {
        initialize(context, litConfiguration, null, onSpeechReadyListener);
    }

    public static void initialize(Application context, SpeechConfig speechConfig, OnSpeechReadyListener onSpeechReadyListener) {
        initialize(context, null, speechConfig, onSpeechReadyListener);
    }

    public static void initialize(Application context, LitConfiguration litConfiguration,
                                  SpeechConfig speechConfig,
                                  OnSpeechReadyListener onSpeechReadyListener) {
        // Stored before anything else, because initializeAILog, isDebug, the version helpers and
        // getPackageName all read sContext rather than the argument.
        sContext = context.getApplicationContext();
        // 初始化AILog
        initializeAILog(sContext);
        // 初始化所有管理器类单例
        initializeAllManager();
        // Logging is only used after initializeAILog has configured AILog. The speechConfig
        // argument is not part of this message.
        AILog.d(TAG, "initialize with: context = " + context + ", litConfiguration = " + litConfiguration + ", onSpeechReadyListener = " + onSpeechReadyListener);
        // getPackageName trims the name from the stored context. By this point the manager
        // singleton already exists.
        IntegrateContext.getInstance().initialize(sContext, getPackageName(), litConfiguration, speechConfig, onSpeechReadyListener);
    }

    /**
     * 添加语音服务就绪监听器
     *
     * @param priority        优先级，数值越小优先级越高
     * @param onReadyListener onReadyListener 就绪监听器
     */
    public static void addOnReadyListener(int priority, OnSpeechReadyListener onReadyListener) {
        AILog.d(TAG, "addOnReadyListener with: priority = " + priority + ", onReadyListener = " + onReadyListener);
        IntegrateContext.getInstance().addOnReadyListener(priority, onReadyListener);
    }

    /**
     * 移除语音服务就绪监听器
     *
     * @param priority        优先级，数值越小优先级越高
     * @param onReadyListener onReadyListener 就绪监听器
     */
    public static void removeOnReadyListener(int priority, OnSpeechReadyListener onReadyListener) {
        AILog.d(TAG, "removeOnReadyListener with: priority = " + priority + ", onReadyListener = " + onReadyListener);
        IntegrateContext.getInstance().removeOnReadyListener(priority, onReadyListener);
    }

    /**
     * 远端语音服务是否就绪
     */
    public static boolean isSpeechReady() {
        AILog.d(TAG, "isSpeechReady");
        // Readiness is asked of BinderPoolHolder directly, not of the listeners held by
        // IntegrateContext.
        return BinderPoolHolder.getInstance().isRemoteReady();
    }


    /**
     * 获取专业版语音管理器
     *
     * @return 返回专业版语音管理器实例
     */
    public static QuavaDorManagerProfessional getSpeechManager() {
        return QuavaDorManagerProfessional.getInstance();
    }

    /**
     * 初始化AILog
     */
    private static void initializeAILog(Context context) {
        // isDebug reads sContext, so initialize must have assigned it before this method is
        // called.
        final boolean isDebug = isDebug();
        LogConfiguration logConfiguration;
        // The two branches differ only in printStackTrace(4). Level, tag and tag formatter are the
        // same in both.
        if (isDebug) {
            // debug模式下，开启调用栈打印
            logConfiguration = new LogConfiguration.Builder()
                    .setLogLevel(Integer.MIN_VALUE)
                    .setTag("AILog")
                    .printStackTrace(4)
                    .setTagFormatter(new TraceableTagFormatter())
                    .build();
        } else {
            // release模式下，不开启调用栈打印
            logConfiguration = new LogConfiguration.Builder()
                    .setLogLevel(Integer.MIN_VALUE)
                    .setTag("AILog")
                    .setTagFormatter(new TraceableTagFormatter())
                    .build();
        }

        // Android Logcat打印器，用于打印到终端
        IPrinter androidPrinter = new AndroidPrinter();
        // 初始化AILog
        AILog.initialize(logConfiguration, androidPrinter);
        AILog.d(TAG, "initializeAILog with: context = " + sContext);
        // Version code falls back to 0 and version name to "" when the package lookup throws
        // NameNotFoundException.
        AILog.w(TAG, "initializeAILog: " + isDebug + " " + getLocalVersion() + " " + getLocalVersionName());

    }

    /**
     * 初始化所有单例
     */
    private static void initializeAllManager() {
        // The returned instance is discarded. The call only forces SingletonHolder to load, so the
        // manager is built during initialize instead of on the first getSpeechManager.
        QuavaDorManagerProfessional.getInstance();
    }


    /**
     * 根据上下文判断是否为debug模式
     *
     * @return 是否为debug模式
     */
    private static boolean isDebug() {
        // A missing context or a blank package name counts as non-debug, without asking
        // PackageManager.
        if (sContext == null || sContext.getPackageName() == null || sContext.getPackageName().trim().length() == 0) {
            return false;
        }
        try {
            PackageManager pm = sContext.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(sContext.getPackageName(), 0);
            // Tests a single bit. For example, flags with FLAG_DEBUGGABLE set give a non-zero AND
            // and return true, while any other flags give false.
            return applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns versionCode, or 0 when the package cannot be found.
     */
    private static int getLocalVersion() {

        int localVersion = 0;

        try {
            PackageInfo packageInfo = sContext.getPackageManager()
                    .getPackageInfo(sContext.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }


    /**
     * Returns versionName, or "" when the package cannot be found.
     */
    private static String getLocalVersionName() {

        String localVersion = "";

        try {
            PackageInfo packageInfo = sContext.getPackageManager()
                    .getPackageInfo(sContext.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    private static String getPackageName() {
        // Dereferences getContext() without a check, so it throws NullPointerException if called
        // before initialize.
        return getContext().getPackageName().trim();
    }

    /**
     * 获取上下文
     *
     * @return 返回专业版上下文对象
     */
    public static Context getContext() {
        return sContext;
    }

}
