package com.quavador.router;

import android.app.Application;
import android.text.TextUtils;

import com.quavador.lyra.ailog.AILog;
import com.quavador.router.core.ConnectServiceWrapper;
import com.quavador.router.core.LocalRouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Application of a process that takes part in the router. Subclasses fill the provider and action
 * maps, register their logic classes and name the wide router of each other process.
 */
public abstract class MaApplication extends Application {
    private static final String TAG = "MaApplication";

    private static MaApplication sInstance;

    /**
     * process name to providers
     */
    protected HashMap<String, ArrayList<MaProvider>> mProviderMap = new HashMap<>();
    /**
     * "process_providerName" to actions
     */
    protected HashMap<String, ArrayList<MaAction>> mActionMap = new HashMap<>();

    private ArrayList<LogicWrapper> mLogicList = new ArrayList<>();

    /**
     * Set here, before any onCreate body runs, so a route made during start-up finds the app.
     */
    public MaApplication() {
        sInstance = this;
    }

    public static MaApplication getMaApplication() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Always called: subclasses configure their wide routers inside it.
        boolean multipleProcess = needMultipleProcess();
        initializeProvider();
        initializeLogic();
        createLogics();
        if (multipleProcess) {
            initializeAllProcessRouter();
        }
    }

    /**
     * 是否使用多进程模式
     */
    public abstract boolean needMultipleProcess();

    /**
     * 多进程模式下初始化所有进程的Router
     */
    public abstract void initializeAllProcessRouter();

    /**
     * 注册当前进程的业务逻辑
     */
    protected abstract void initializeLogic();

    /**
     * 注册当前进程的Provider和Action
     */
    protected abstract void initializeProvider();

    /**
     * Names the service of process {@code process} that takes this process's routes to it.
     */
    protected void configWideRouter(String process, String serviceClassName) {
        AILog.d(TAG, "configWideRouter with: process = " + process + ", serviceClassName = " + serviceClassName);
        LocalRouter.getInstance(this).configWideRouter(process, new ConnectServiceWrapper(process, serviceClassName));
    }

    /**
     * The logic is created in onCreate when processName is this process; higher priority first.
     */
    protected void registerApplicationLogic(String processName, int priority, Class<? extends BaseApplicationLogic> logicClass) {
        AILog.d(TAG, "registerApplicationLogic with: processName = " + processName + ", priority = " + priority + ", logicClass = " + logicClass);
        mLogicList.add(new LogicWrapper(processName, priority, logicClass));
    }

    /**
     * The action registered for this destination, or null.
     */
    public MaAction findAction(String process, String provider, String action) {
        ArrayList<MaProvider> providers = mProviderMap.get(process);
        ArrayList<MaAction> actions = mActionMap.get(process + "_" + provider);
        if (providers == null || actions == null) {
            return null;
        }
        for (MaProvider item : providers) {
            if (TextUtils.equals(item.getName(), provider)) {
                for (MaAction maAction : actions) {
                    if (TextUtils.equals(maAction.getName(), action)) {
                        return maAction;
                    }
                }
            }
        }
        return null;
    }

    private void createLogics() {
        ArrayList<LogicWrapper> wrappers = new ArrayList<>(mLogicList);
        Collections.sort(wrappers, new Comparator<LogicWrapper>() {
            @Override
            public int compare(LogicWrapper o1, LogicWrapper o2) {
                return o2.priority - o1.priority;
            }
        });
        for (LogicWrapper wrapper : wrappers) {
            if (!TextUtils.equals(wrapper.processName, getPackageName())) {
                continue;
            }
            try {
                wrapper.logicClass.newInstance().onCreate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class LogicWrapper {
        private final String processName;
        private final int priority;
        private final Class<? extends BaseApplicationLogic> logicClass;

        private LogicWrapper(String processName, int priority, Class<? extends BaseApplicationLogic> logicClass) {
            this.processName = processName;
            this.priority = priority;
            this.logicClass = logicClass;
        }
    }
}
