/*
 * Provides static helpers that launch, detect and close other apps through the Context held by
 * IntegrateContext. Opening and closing both first require a non-empty name and an installed
 * package; closing also requires the package to be the top or base activity of one of up to 100
 * running tasks. It then stops the app twice: once through ActivityManager's forceStopPackage
 * reached by reflection, and once through a superuser shell. Failures inside those stopping steps
 * are printed, not thrown, so closeApplication returns true as soon as the running check passes.
 */
package com.quavador.integrate.api.system.assist;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quavador.integrate.contract.internal.context.IntegrateContext;
import com.quavador.lyra.ailog.AILog;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class SystemOperateUtil {

    public static final String NONSUPPORT = "暂不支持此功能";
    final static String TAG = SystemOperateUtil.class.getSimpleName();

    /**
     * The number caps how many tasks the system returns; the log line prints "null" when no list
     * comes back.
     */
    public static List<ActivityManager.RunningTaskInfo> getRunningTasks(int number) {
        ActivityManager activityManager = (ActivityManager) IntegrateContext.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(number);
        AILog.d(TAG, "runningTasks size=" + (runningTasks == null ? "null" : runningTasks.size()));
        return runningTasks;
    }

    public static boolean openApplication(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        if (isInstalled(pkgName)) {
            // getLaunchIntentForPackage returns null for a package with no launcher activity,
            // which is how an installed app can still give false here.
            Intent intent = IntegrateContext.getInstance().getContext().getPackageManager().getLaunchIntentForPackage(pkgName);
            if (intent == null) {
                return false;
            }
            // The Context here need not be an Activity, and starting an activity from a
            // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntegrateContext.getInstance().getContext().startActivity(intent);
            return true;
        }
        return false;
    }

    public static boolean closeApplication(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        if (isInstalled(pkgName)) {
            //close
            if (isRunning(pkgName)) {
                forceStopPackage(pkgName);
                killProcess(pkgName);
                return true;
            }
            return false;
        }
        return false;
    }

    public static boolean isInstalled(String packageName) {
        boolean isInstalled = false;
        if (!TextUtils.isEmpty(packageName)) {
            PackageInfo packageInfo = null;
            try {
                // Flags of 0 ask for basic package info only; the NameNotFoundException thrown for
                // an unknown package is the not-installed case and leaves packageInfo null.
                packageInfo = IntegrateContext.getInstance().getContext().getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                //do nothing
            }
            if (packageInfo != null) {
                isInstalled = true;
            } else {
                isInstalled = false;
            }
        }
        return isInstalled;
    }

    public static boolean isRunning(String packName) {
        List<ActivityManager.RunningTaskInfo> list = getRunningTasks(100);
        boolean isAppRunning = false;
        for (ActivityManager.RunningTaskInfo info : list) {
            // Both ends of each task are checked, so an app counts as running whether its activity
            // sits on top of a task or at its base.
            if (info.topActivity.getPackageName().equals(packName) || info.baseActivity.getPackageName().equals(packName)) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }

    private static void forceStopPackage(String pkgName) {
        ActivityManager am = (ActivityManager) IntegrateContext.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        Class<?> amClass = null;
        try {
            // forceStopPackage is not in the public SDK, so it is looked up by name at run time;
            // if the call itself throws, for example with a SecurityException, the exception
            // arrives wrapped in InvocationTargetException and is only printed.
            amClass = Class.forName("android.app.ActivityManager");
            Method method = amClass.getMethod("forceStopPackage", String.class);
            method.invoke(am, pkgName);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    private static void killProcess(String packageName) {
        Runtime runtime = Runtime.getRuntime();
        try {
            // If su cannot be started, exec throws an IOException that is caught below, and the
            // reflective force-stop is the only stop that was attempted.
            Process process = runtime.exec("su \n");
            // The force-stop and the exit go to the superuser shell's stdin, so the force-stop runs
            // with its rights. The shell is waited for and then destroyed, so no process lingers.
            if (process != null) {
                try {
                    OutputStream outputStream = process.getOutputStream();
                    outputStream.write(("am force-stop " + packageName + "\nexit\n").getBytes());
                    outputStream.close();
                    // This blocks the calling thread until the shell has read exit and quit, so
                    // closeApplication does not return before the shell finishes.
                    process.waitFor();
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    process.destroy();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
