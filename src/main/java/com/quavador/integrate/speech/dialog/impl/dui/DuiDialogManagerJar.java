/*
 * Dialog manager that runs nothing locally: each command becomes an asynchronous router request to
 * the dialogManager action in the daemon process, tagged by an identify string with its payload as
 * text. freeze and resume send an empty payload, async sends the serialized event, and
 * CloudKeyUploaderJar reuses route for key uploads. Its only state is one StatusKeyPointJar,
 * created with the singleton and handed out by reference.
 */
package com.quavador.integrate.speech.dialog.impl.dui;

import com.quavador.integrate.speech.dialog.DialogManager;
import com.quavador.integrate.speech.dialog.keys.StatusKeyPointJar;
import com.quavador.lyra.ailog.AILog;
import com.quavador.router.MaApplication;
import com.quavador.router.core.LocalRouter;
import com.quavador.router.core.RouterRequestUtil;

import org.json.JSONObject;

/**
 * 建议尊重面向接口编程，使用单例调用
 */
public class DuiDialogManagerJar implements DialogManager {
    private static final String TAG = "DuiDialogManagerJar";
    private StatusKeyPointJar statusKeyPointJar;

    private DuiDialogManagerJar() {
        statusKeyPointJar = new StatusKeyPointJar();
    }

    /**
     * 获取单例对象
     *
     * @return 单例
     */
    public static DuiDialogManagerJar getInstance() {
        return SingletonHolder.sInstance;
    }

    @Override
    public void freeze() {
        AILog.d(TAG, "freeze");
        // The result of route is not checked, so a failed request shows only in the log.
        route("speech.dm.freeze", "");
    }

    @Override
    public void resume() {
        AILog.d(TAG, "resume");
        route("speech.dm.resume", "");
    }

    @Override
    public void async(JSONObject jsonObject) {
        AILog.d(TAG, "async with: jsonObject = " + jsonObject);
        // toString runs before route's try block, so jsonObject must be non-null.
        route("speech.dm.async", jsonObject.toString());
    }

    @Override
    public StatusKeyPointJar getStatusPoint() {
        return statusKeyPointJar;
    }

    /**
     * 通过Router将请求异步发送到daemon进程的dialogManager
     *
     * @param identify 请求标识
     * @param data     请求数据
     * @return 发起路由成功返回true，出现异常返回false
     */
    protected boolean route(String identify, String data) {
        AILog.d(TAG, "route with: identify = " + identify + ", data = " + data);
        try {
            LocalRouter.getInstance(MaApplication.getMaApplication())
                    .asyncRoute(MaApplication.getMaApplication(), RouterRequestUtil.obtain(MaApplication.getMaApplication())
                            .destination("com.quavador.lyra.daemon",
                                    "thirdParty", "dialogManager")
                            .data("identify", identify)
                            .data("data", data));
            // True only means the request was handed to the router; the daemon's handling is not
            // awaited.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static class SingletonHolder {
        private static final DuiDialogManagerJar sInstance = new DuiDialogManagerJar();
    }
}
