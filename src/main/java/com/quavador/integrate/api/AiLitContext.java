/*
 * Static entry point that an app calls once with its Application. Each initialize overload funnels
 * into the four-argument one, passing null for whatever the caller omitted. That call stores the
 * application context, sets up AILog, calls getInstance on the phone, speech and system-control
 * managers, and hands the context, package name and optional configs to IntegrateContext.
 * Afterwards, listener registration and the readiness check delegate to IntegrateContext and
 * BinderPoolHolder, and the manager getters return those singletons. sContext is the shared state,
 * so the debug check, version lookups, getPackageName and getContext depend on initialize having
 * run first.
 */
package com.quavador.integrate.api;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quavador.integrate.api.phone.AiPhoneManager;
import com.quavador.integrate.api.speech.QuavaDorManager;
import com.quavador.integrate.api.system.AiSystemControlManager;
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
 * 对外统一入口。
 */
public class AiLitContext {

    /**
     * Application context set by initialize, and null until then.
     */
    private static Context sContext = null;

    /**
     * Priorities passed with ready listeners; PRIORITY_INTERNAL (0) is protected, so it is visible
     * only to this package and subclasses.
     */
    public static final int PRIORITY_EMERGENCY = 1;
    public static final int PRIORITY_HIGH = 2;
    protected static final int PRIORITY_INTERNAL = 0;
    public static final int PRIORITY_NORMAL = 3;

    private static final String TAG = "AiLitContext";

    public static void initialize(Application context) {
        initialize(context, null, null, null);
    }

    public static void initialize(Application context, OnSpeechReadyListener onSpeechReadyListener) {
        initialize(context, null, null, onSpeechReadyListener);
    }

    public static void initialize(Application context, LitConfiguration litConfiguration, OnSpeechReadyListener onSpeechReadyListener) {
        initialize(context, litConfiguration, null, onSpeechReadyListener);
    }

    public static void initialize(Application context,
                                  SpeechConfig speechConfig, OnSpeechReadyListener onSpeechReadyListener) {
        initialize(context, null, speechConfig, onSpeechReadyListener);
    }

    public static void initialize(Application context, LitConfiguration litConfiguration,
                                  SpeechConfig speechConfig, OnSpeechReadyListener onSpeechReadyListener) {
        // Must come before initializeAILog, because the debug check and version lookups there read
        // sContext.
        sContext = context.getApplicationContext();
        initializeAILog(sContext);
        // Runs getInstance on each manager before IntegrateContext is initialized.
        initializeAllManager();
        AILog.d(TAG, "initialize with: context = " + context + ", litConfiguration = "
                + litConfiguration + ", onSpeechReadyListener = " + onSpeechReadyListener);
        // The package name is read from sContext and trimmed of surrounding whitespace.
        IntegrateContext.getInstance().initialize(sContext, getPackageName(), litConfiguration, speechConfig, onSpeechReadyListener);
    }

    public static void addOnReadyListener(OnSpeechReadyListener onReadyListener) {
        AILog.d(TAG, "addOnReadyListener with: onReadyListener = " + onReadyListener);
        // Without an explicit priority, the listener is registered at PRIORITY_NORMAL (3).
        IntegrateContext.getInstance().addOnReadyListener(PRIORITY_NORMAL, onReadyListener);
    }

    public static void addOnReadyListener(int priority, OnSpeechReadyListener onReadyListener) {
        AILog.d(TAG, "addOnReadyListener with: priority = " + priority + ", onReadyListener = " + onReadyListener);
        IntegrateContext.getInstance().addOnReadyListener(priority, onReadyListener);
    }

    public static void removeOnReadyListener(int priority, OnSpeechReadyListener onReadyListener) {
        AILog.d(TAG, "removeOnReadyListener with: priority = " + priority + ", onReadyListener = " + onReadyListener);
        IntegrateContext.getInstance().removeOnReadyListener(priority, onReadyListener);
    }

    public static boolean isSpeechReady() {
        AILog.d(TAG, "isSpeechReady");
        // Readiness is BinderPoolHolder's remote state; nothing here caches it.
        return BinderPoolHolder.getInstance().isRemoteReady();
    }

    public static AiPhoneManager getPhoneManager() {
        return AiPhoneManager.getInstance();
    }

    public static AiSystemControlManager getSystemControlManager() {
        return AiSystemControlManager.getInstance();
    }

    public static QuavaDorManager getSpeechManager() {
        return QuavaDorManager.getInstance();
    }

    /**
     * Chooses a configuration by the debuggable flag. Both set log level Integer.MIN_VALUE, the
     * tag "AILog" and a TraceableTagFormatter; only the debug one adds printStackTrace(4).
     */
    private static void initializeAILog(Context context) {
        boolean isDebug = isDebug();
        LogConfiguration logConfiguration;
        if (isDebug) {
            logConfiguration = new LogConfiguration.Builder()
                    .setLogLevel(Integer.MIN_VALUE)
                    .setTag("AILog")
                    .printStackTrace(4)
                    .setTagFormatter(new TraceableTagFormatter())
                    .build();
        } else {
            logConfiguration = new LogConfiguration.Builder()
                    .setLogLevel(Integer.MIN_VALUE)
                    .setTag("AILog")
                    .setTagFormatter(new TraceableTagFormatter())
                    .build();
        }
        // The printer array holds one AndroidPrinter, the only printer passed to AILog.
        final IPrinter androidPrinter = new AndroidPrinter();
        AILog.initialize(logConfiguration, new IPrinter[]{androidPrinter});

        AILog.d(TAG, "initializeAILog with: context = " + sContext);
        // Logs the debug flag, version code and version name at warn level, all of which are read
        // through sContext.
        AILog.w(TAG, "initializeAILog: " + isDebug + " " + getLocalVersion() + " " + getLocalVersionName());
    }

    private static void initializeAllManager() {
        AiPhoneManager.getInstance();
        QuavaDorManager.getInstance();
        AiSystemControlManager.getInstance();
    }

    /**
     * False when there is no context, the package name is null or blank, or the package lookup
     * fails. Otherwise the result tests one bit: a debuggable build has FLAG_DEBUGGABLE set in
     * flags, so the AND is nonzero and the result is true.
     */
    private static boolean isDebug() {
        if (sContext == null || (sContext.getPackageName() == null) || (sContext.getPackageName().trim().length() == 0)) {
            return false;
        } else {
            PackageManager pkManager = sContext.getPackageManager();
            try {
                ApplicationInfo applicationInfo = pkManager.getApplicationInfo(sContext.getPackageName(), 0);
                return applicationInfo != null && (applicationInfo.flags & (ApplicationInfo.FLAG_DEBUGGABLE)) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Stays 0 if the package lookup throws NameNotFoundException.
     */
    private static int getLocalVersion() {
        int localVersion = 0;
        try {
            PackageInfo packageInfo = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * Stays an empty string if the lookup fails; a found package can still report a null
     * versionName.
     */
    private static String getLocalVersionName() {
        String localVersion = "";
        try {
            PackageInfo packageInfo = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * Used by initialize after sContext is set, so getContext is non-null at that point.
     */
    private static String getPackageName() {
        final Context appContext = getContext();
        return appContext.getPackageName().trim();
    }

    /**
     * Returns null until initialize has run.
     */
    public static Context getContext() {
        return sContext;
    }

}
