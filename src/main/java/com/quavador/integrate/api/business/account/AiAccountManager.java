/*
 * Acts as the client for a remote account service reached over Binder, turning account calls into
 * AIDL calls and passing the service's callbacks on to local listeners. acquireBinder takes the
 * "account" binder from BinderPoolHolder under binderServiceLock and wraps it in accountServer,
 * and serverDied clears it again. registerCachedListener then registers a single
 * AccountCallbackImpl stub with the service. Most requests go out as JSON strings through
 * onCmdProc, built with a "cmd" key, and getAidlServer swaps in an UnpreparedAccountServer when no
 * usable server is held. Replies from onState, onError and onResults reach the account listeners
 * on the calling binder thread, while onEvent replies are moved to the main thread and routed by
 * their "cmd" value.
 */
package com.quavador.integrate.api.business.account;

import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.quavador.integrate.api.business.account.callback.AccountCallback;
import com.quavador.integrate.contract.business.account.AccountCallbackInterface;
import com.quavador.integrate.contract.business.account.AccountServerInterface;
import com.quavador.integrate.contract.internal.binder.AbstractMaintainableManager;
import com.quavador.integrate.contract.internal.binder.BinderPoolHolder;
import com.quavador.integrate.contract.internal.context.IntegrateContext;
import com.quavador.ipc.binder.AbstractMaintainableBinderUser;
import com.quavador.ipc.binder.AcquireResponse;
import com.quavador.ipc.binder.BinderDetector;
import com.quavador.lyra.ailog.AILog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a process-wide singleton through getInstance, and the base class is handed TAG as its
 * name.
 */
public class AiAccountManager extends AbstractMaintainableManager {
    private static final String TAG = "AiAccountManager";


    public AiAccountManager() {
        super(TAG);
    }

    /**
     * Guards only mAccountCallbacks, both when listeners are added or removed and while
     * AccountCallbackImpl dispatches to them; the other listener lists rely on
     * CopyOnWriteArrayList alone.
     */
    private Object mLock = new Object();
    /**
     * Copy-on-write lets dispatch loops iterate over a snapshot while listeners are added or
     * removed on other threads.
     */
    private List<AccountCallback> mAccountCallbacks = new CopyOnWriteArrayList<>();
    private List<PasswordCallBack> mPasswordCallBacks = new CopyOnWriteArrayList<>();
    private List<VerifyCodeCallBack> mVerifyCodeCallBacks = new CopyOnWriteArrayList<>();
    private List<LoginCallBack> mLoginCallBacks = new CopyOnWriteArrayList<>();
    private List<IUserSwitchListener> mUserSwitchListenerList = new CopyOnWriteArrayList<>();

    /**
     * With isAdd true the listener is added once, and a second add of the same instance is ignored
     * by the contains check; with isAdd false it is removed. Holding mLock makes the
     * check-then-add atomic against the dispatch loops.
     */
    public void addOrDelAccountListener(AccountCallback accountListener, boolean isAdd) {
        synchronized (mLock) {
            if (isAdd) {
                if (!mAccountCallbacks.contains(accountListener)) {
                    mAccountCallbacks.add(accountListener);
                }
            } else {
                mAccountCallbacks.remove(accountListener);
            }
        }
    }


    /**
     * Volatile because getAidlServer and getIInterface read it without a lock, while acquireBinder
     * and serverDied write it under binderServiceLock.
     */
    private volatile AccountServerInterface accountServer;
    /**
     * The same stub instance is passed to register and unregister so the service can match the two
     * calls, and it is only replaced when BinderDetector reports it dead.
     */
    private AccountCallbackInterface accountCallback;


    public void Init() {

    }

    /**
     * Holder idiom: INSTANCE is built the first time getInstance runs, and JVM class
     * initialization makes that creation thread-safe without a lock.
     */
    public static AiAccountManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final AiAccountManager INSTANCE = new AiAccountManager();
    }

    /**
     * Returns true even when the remote registration failed, because changeListener catches and
     * only prints those errors.
     */
    @Override
    protected boolean registerCachedListener() {
        AILog.d(TAG, "registerCachedListener");
        changeListener("account", true);
        return true;
    }

    @Override
    protected void acquireBinder() {
        AILog.d(TAG, "acquireBinder");
        synchronized (binderServiceLock) {
            AILog.v(TAG, "acquireBinder: sync begin");
            // A null response leaves serviceBinder, isAssemble and accountServer as they were.
            AcquireResponse acquireResponse = BinderPoolHolder.getInstance().acquireBinder("account");
            if (acquireResponse != null) {
                serviceBinder = acquireResponse.getBinder();
                isAssemble = isAssemble(acquireResponse.getResponseCode());
                try {
                    // linkToDeath throws RemoteException if the binder has already died, and in
                    // that case accountServer is not updated and the catch below only prints the
                    // error.
                    if (BinderDetector.isBinderAlive(serviceBinder)) {
                        serviceBinder.linkToDeath(new AbstractMaintainableBinderUser.MaintainDeathRecipient(TAG), 0);
                        accountServer = AccountServerInterface.Stub.asInterface(serviceBinder);
                        // Creates the callback stub here if it is missing or dead, so that a later
                        // registerCachedListener has a live stub to send.
                        if (BinderDetector.isBinderDied(accountCallback)) {
                            accountCallback = new AccountCallbackImpl();
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            AILog.v(TAG, "acquireBinder: sync end");
        }
    }

    @Override
    protected void serverDied() {
        // Clears the fields under the same lock as acquireBinder so a reconnect cannot interleave
        // with the reset; after this getAidlServer hands out the placeholder.
        synchronized (binderServiceLock) {
            super.serverDied();
            serviceBinder = null;
            accountServer = null;
        }
    }

    @Override
    protected IInterface getIInterface() {
        // May return null before the first acquireBinder succeeds or after serverDied.
        return accountServer;
    }

    /**
     * Its methods are invoked by the service on this process's binder threads, not on the main
     * thread.
     */
    private class AccountCallbackImpl extends AccountCallbackInterface.Stub {


        @Override
        public void onState(String state) throws RemoteException {
            AILog.d(TAG, "onState");
            // Listeners run synchronously while mLock is held, so a slow listener also delays
            // addOrDelAccountListener calls from other threads.
            synchronized (mLock) {
                if (!mAccountCallbacks.isEmpty()) {
                    for (AccountCallback cb : mAccountCallbacks) {
                        cb.onState(state);
                    }
                } else {
                    // With no listener registered the state is only logged and then dropped.
                    AILog.w(TAG, "onState: listener all null");
                }
            }
        }

        @Override
        public void onError(String error) throws RemoteException {
            AILog.d(TAG, "onError:" + error);
            synchronized (mLock) {
                if (!mAccountCallbacks.isEmpty()) {
                    for (AccountCallback cb : mAccountCallbacks) {
                        cb.onError(error);
                    }

                } else {
                    AILog.w(TAG, "onError: listener all null");
                }
            }
        }

        @Override
        public void onResults(String result) throws RemoteException {
            AILog.d(TAG, "onResults :" + result);
            synchronized (mLock) {
                if (!mAccountCallbacks.isEmpty()) {
                    for (AccountCallback cb : mAccountCallbacks) {
                        cb.onResults(result);
                    }

                } else {
                    AILog.w(TAG, "onResults: listener all null");
                }

            }
        }

        @Override
        public void onEvent(String jsonEvent) throws RemoteException {
            AILog.d(TAG, "Account onEvent:" + jsonEvent);
            // Reposts each event to the main looper, so onMainThreadEvent and every password,
            // login, verify-code and user-switch listener runs on the main thread, in arrival
            // order.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onMainThreadEvent(jsonEvent);
                }
            });
        }
    }

    /**
     * Routes one event by its "cmd" string, and unknown commands are ignored. For example
     * {"cmd":"LoginCallBack","ret":false,"errorCode":3,"msg":"x"} calls onFailure(3, "x") on each
     * LoginCallBack. A missing "ret" reads as false through optBoolean, so that event counts as a
     * failure, and malformed JSON ends in the catch at the bottom.
     */
    private void onMainThreadEvent(String jsonEvent) {
        try {
            JSONObject job = new JSONObject(jsonEvent);
            String cmd = job.optString("cmd");

            AILog.d(TAG, "onMainThreadEvent cmd = " + cmd);
            if (cmd.equals("PasswordCallBack")) {
                if (!mPasswordCallBacks.isEmpty()) {
                    boolean ret = job.optBoolean("ret");
                    for (PasswordCallBack cb : mPasswordCallBacks) {
                        // Failure codes for this command come from the "errCode" key, and optInt
                        // gives 0 when the key is absent.
                        if (ret)
                            cb.onSuccess(job.optString("msg"));
                        else
                            cb.onFailure(job.optInt("errCode"), job.optString("msg"));
                    }
                } else {
                    AILog.d(TAG, "PasswordCallBack is null");
                }

            } else if (cmd.equals("LoginCallBack")) {
                if (!mLoginCallBacks.isEmpty()) {
                    boolean ret = job.optBoolean("ret");
                    for (LoginCallBack cb : mLoginCallBacks) {
                        if (ret)
                            cb.onSuccess(job.optString("msg"));
                        else {
                            // Unlike PasswordCallBack, this command reads its code from the
                            // "errorCode" key.
                            int errorCode = job.optInt("errorCode");
                            cb.onFailure(errorCode, job.optString("msg"));
                        }
                    }
                } else {
                    AILog.d(TAG, "loginCallBack is null");
                }

            } else if (cmd.equals("VerifyCodeCallBack")) {
                if (!mVerifyCodeCallBacks.isEmpty()) {
                    boolean ret = job.optBoolean("ret");
                    for (VerifyCodeCallBack cb : mVerifyCodeCallBacks) {
                        if (ret)
                            cb.onSuccess(job.optString("msg"));
                        else
                            cb.onFailure(job.optString("msg"));
                    }
                } else {
                    AILog.d(TAG, "VerifyCodeCallBack is null");
                }

            } else if (cmd.equals("UserSwitchCallback")) {
                // User-switch events carry no password, so the UserInfo is built with an empty
                // pwd. It is still built when no listener is registered, and the loop in
                // notifyUserSwitched then does nothing.
                UserInfo user =
                        new UserInfo(
                                job.optString("nickName"),
                                job.optString("phoneNum"),
                                job.optString("skinRes"),
                                job.optBoolean("autoSkin"),
                                job.optString("ttsRes"),
                                "");
                notifyUserSwitched(user);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void notifyUserSwitched(UserInfo user) {
        for (IUserSwitchListener cb : mUserSwitchListenerList) {
            cb.onSwitch(user);
        }
    }

    /**
     * The package name from IntegrateContext tells the service which client owns the callback. A
     * NullPointerException raised anywhere in the call is caught together with RemoteException.
     */
    private void changeListener(String moduleName, boolean registerOrNot) {
        AILog.d(TAG, "account changeListener moduleName:" + moduleName);
        if (BinderDetector.isBinderDied(accountCallback)) {
            accountCallback = new AccountCallbackImpl();
        }
        try {
            if (registerOrNot) {
                getAidlServer().registerCallback(moduleName, IntegrateContext.getInstance().getPackageName(), accountCallback);
            } else {
                getAidlServer().unRegisterCallback(moduleName, IntegrateContext.getInstance().getPackageName(), accountCallback);
            }
        } catch (RemoteException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    private AccountServerInterface getAidlServer() {
        // Copies the volatile field into a local so the null check and the return see the same
        // reference, even if serverDied clears the field in between.
        AccountServerInterface server = accountServer;
        if (canInvokeRemoteCall() && server != null) {
            return server;
        } else {
            // The placeholder only logs each call, so requests made before binding or after the
            // service died are dropped instead of throwing.
            return new UnpreparedAccountServer();
        }
    }

    /*=======================================public interface===================================================*/
    public void register(String userId, String accountWord) {
        AILog.d(TAG, "register userId:" + userId + " accountWord:" + accountWord);
        try {
            getAidlServer().register(userId, accountWord);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends {"cmd":"catch.wakeup","isCatch":...} and ignores the reply string.
     */
    public void catchWakeup(boolean isCatch) {
        AILog.d(TAG, "catchWakeup, isCatch:" + isCatch);
        JSONObject job = new JSONObject();
        try {
            job.put("cmd", "catch.wakeup");
            job.put("isCatch", isCatch);
            getAidlServer().onCmdProc(job.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void use(String userId, String accountWord) {
        AILog.d(TAG, "use userId:" + userId + " accountWord:" + accountWord);
        try {
            getAidlServer().use(userId, accountWord);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        AILog.d(TAG, "stop");
        try {
            getAidlServer().stop();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void stopRegister() {
        AILog.d(TAG, "stopRegister");
        try {
            JSONObject job = new JSONObject();
            job.put("cmd", "stopRegister");
            getAidlServer().onCmdProc(job.toString());
        } catch (Exception e) {
            AILog.w(TAG, "setPassword:" + e.getMessage());
        }

    }

    public void unRegister(String userId, String accountWord) {
        AILog.d(TAG, "unRegister userId:" + userId + " accountWord:" + accountWord);
        try {
            getAidlServer().unRegister(userId, accountWord);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike addOrDelAccountListener, this runs without mLock and relies only on the copy-on-write
     * list.
     */
    public void addOrDelPasswordCb(PasswordCallBack passwordCallBack, boolean bAdd) {
        if (bAdd) {
            if (!mPasswordCallBacks.contains(passwordCallBack)) {
                mPasswordCallBacks.add(passwordCallBack);
            }
        } else {
            mPasswordCallBacks.remove(passwordCallBack);
        }
    }

    public void setVprintLoginMode(String phoneNum, boolean enterOrExit) {
        try {
            JSONObject job = new JSONObject();
            job.put("cmd", "vprintLoginMode");
            job.put("phoneNum", phoneNum);
            // The flag is sent as the string "true" or "false", not as a JSON boolean.
            job.put("isVprintLoginMode", enterOrExit?"true" : "false");

            getAidlServer().onCmdProc(job.toString());
        } catch (Exception e) {
            AILog.w(TAG, "setVprintLoginMode:" + e.getMessage());
        }
    }

    /**
     * The phone number goes under the key "account". A null pwd throws NullPointerException, which
     * the catch logs.
     */
    public void setPassword(UserSetPassword pwd) {
        try {
            JSONObject job = new JSONObject();
            job.put("cmd", "setPassword");
            job.put("account", pwd.phoneNum);
            job.put("pwd", pwd.pwd);
            getAidlServer().onCmdProc(job.toString());
        } catch (Exception e) {
            AILog.w(TAG, "setPassword:" + e.getMessage());
        }
    }

    public void addOrDelVerifyCodeCb(VerifyCodeCallBack cb, boolean bAdd) {
        if (bAdd) {
            if (!mVerifyCodeCallBacks.contains(cb)) {
                mVerifyCodeCallBacks.add(cb);
            }
        } else {
            mVerifyCodeCallBacks.remove(cb);
        }
    }

    /**
     * Only the phone number is sent, and the reply string is ignored.
     */
    public void getVerifyCode(ReqVerifyCode reqCode) {
        try {
            JSONObject job = new JSONObject();
            job.put("cmd", "getVerifyCode");
            job.put("phoneNum", reqCode.phoneNum);
            getAidlServer().onCmdProc(job.toString());
        } catch (Exception e) {
            AILog.w(TAG, "getVerifyCode:" + e.getMessage());
        }
    }

    public void addOrDelLoginCb(LoginCallBack cb, boolean bAdd) {
        if (bAdd) {
            if (!mLoginCallBacks.contains(cb)) {
                mLoginCallBacks.add(cb);
            }
        } else {
            mLoginCallBacks.remove(cb);
        }
    }

    /**
     * Sends the phone number and SMS code under "phoneNum" and "smsCode" and ignores the reply
     * string.
     */
    public void loginBySmsCode(SmsCodeBean loginBean) {
        try {
            JSONObject job = new JSONObject();
            job.put("cmd", "loginBySmsCode");
            job.put("phoneNum", loginBean.phoneNum);
            job.put("smsCode", loginBean.smsCode);
            getAidlServer().onCmdProc(job.toString());
        } catch (Exception e) {
            AILog.w(TAG, "loginBySmsCode:" + e.getMessage());
        }
    }

    public void loginByPwd(String phoneNum, String pwd) {
        try {
            JSONObject job = new JSONObject();
            job.put("cmd", "loginByPwd");
            job.put("phoneNum", phoneNum);
            job.put("pwd", pwd);
            getAidlServer().onCmdProc(job.toString());
        } catch (Exception e) {
            AILog.w(TAG, "loginByPwd:" + e.getMessage());
        }
    }

    /**
     * Never returns null. If the reply cannot be parsed or lacks "userList", the exception is
     * caught and the list holds whatever entries were parsed before the failure.
     */
    public List<UserInfo> getUserList() {
        List<UserInfo> userList = new ArrayList<>();
        try {
            JSONObject job = new JSONObject();
            job.put("cmd", "getUserList");
            String ret = getAidlServer().onCmdProc(job.toString());
            // the reply carries passwords, so its content is not logged
            AILog.d(TAG, "getUserList ret received");
            job = new JSONObject(ret);
            JSONArray arr = job.optJSONArray("userList");
            // Each array element becomes one UserInfo, with absent fields read as "" or false.
            for (int i = 0; i < arr.length(); i++) {
                job = arr.getJSONObject(i);
                UserInfo userInfo = new UserInfo(
                        job.optString("nickName"),
                        job.optString("phoneNum"),
                        job.optString("skinRes"),
                        job.optBoolean("autoSkin"),
                        job.optString("ttsRes"),
                        job.optString("pwd"));
                userList.add(userInfo);
            }
        } catch (Exception e) {
            AILog.w(TAG, "getUserList:" + e.getMessage());
        }
        return userList;
    }

    /**
     * Returns null on any failure, including a reply that is not JSON. Absent fields come back as
     * "" or false rather than null.
     */
    public UserInfo getCurrentUser() {
        try {
            JSONObject job = new JSONObject();
            job.put("cmd", "getCurrentUser");
            String ret = getAidlServer().onCmdProc(job.toString());
            job = new JSONObject(ret);
            // the reply carries the password, so only the nick name is logged
            AILog.d(TAG, "getCurrentUser " + job.optString("nickName"));
            return new UserInfo(
                    job.optString("nickName"),
                    job.optString("phoneNum"),
                    job.optString("skinRes"),
                    job.optBoolean("autoSkin"),
                    job.optString("ttsRes"),
                    job.optString("pwd"));
        } catch (Exception e) {
            AILog.w(TAG, "getCurrentUser:" + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the reply's "ret" flag. It returns false when that flag is absent, when the reply
     * cannot be parsed, or when user is null.
     */
    public boolean updataUser(UserInfo user) {
        try {
            JSONObject job = new JSONObject();
            job.put("cmd", "updataUser");
            job.put("autoSkin", user.autoSkin);
            job.put("nickName", user.nickName);
            job.put("phoneNum", user.phoneNum);
            job.put("skinRes", user.skinRes);
            job.put("ttsRes", user.ttsRes);
            job.put("pwd", user.pwd);

            String ret = getAidlServer().onCmdProc(job.toString());
            job = new JSONObject(ret);
            return job.optBoolean("ret");
        } catch (Exception e) {
            AILog.w(TAG, "updataUser:" + e.getMessage());
            return false;
        }
    }

    /**
     * Sends the same six fields as updataUser and reads its result from "ret" in the same way.
     */
    public boolean addUser(UserInfo user) {
        try {
            JSONObject job = new JSONObject();
            job.put("cmd", "addUser");
            job.put("autoSkin", user.autoSkin);
            job.put("nickName", user.nickName);
            job.put("phoneNum", user.phoneNum);
            job.put("skinRes", user.skinRes);
            job.put("ttsRes", user.ttsRes);
            job.put("pwd", user.pwd);

            String ret = getAidlServer().onCmdProc(job.toString());
            job = new JSONObject(ret);
            return job.optBoolean("ret");
        } catch (Exception e) {
            AILog.w(TAG, "addUser:" + e.getMessage());
            return false;
        }
    }

    /**
     * The user is identified to the service by phoneNum alone, and the other fields are not sent.
     */
    public boolean delUser(UserInfo user) {
        try {
            JSONObject job = new JSONObject();
            job.put("cmd", "delUser");
            job.put("phoneNum", user.phoneNum);
            String ret = getAidlServer().onCmdProc(job.toString());
            job = new JSONObject(ret);
            return job.optBoolean("ret");
        } catch (Exception e) {
            AILog.w(TAG, "delUser:" + e.getMessage());
            return false;
        }
    }

    /**
     * Sends a bare {"cmd":"loginOff"} and returns the reply's "ret", or false on any failure.
     */
    public boolean loginOff() {
        try {
            JSONObject job = new JSONObject();
            job.put("cmd", "loginOff");
            String ret = getAidlServer().onCmdProc(job.toString());
            job = new JSONObject(ret);
            return job.optBoolean("ret");
        } catch (Exception e) {
            AILog.w(TAG, "loginOff:" + e.getMessage());
            return false;
        }
    }


    /**
     * Duplicates are ignored. Listeners are called on the main thread from notifyUserSwitched.
     */
    public void registerUserSwitchListener(IUserSwitchListener callBack) {
        if (!mUserSwitchListenerList.contains(callBack)) {
            mUserSwitchListenerList.add(callBack);
        }
    }

    public void unRegisterUserSwitchCallback(IUserSwitchListener callBack) {
        mUserSwitchListenerList.remove(callBack);
    }

    /**
     * Carries the two values that loginBySmsCode sends.
     */
    public static class SmsCodeBean {
        public String phoneNum;
        public String smsCode;

        public SmsCodeBean(String phoneNum, String smsCode) {
            this.phoneNum = phoneNum;
            this.smsCode = smsCode;
        }
    }

    /**
     * Read by setPassword, which sends phoneNum under the key "account".
     */
    public static class UserSetPassword {
        public String phoneNum;
        public String pwd;

        public UserSetPassword(String phoneNum, String pwd) {
            this.phoneNum = phoneNum;
            this.pwd = pwd;
        }
    }

    public static class ReqVerifyCode {
        public String phoneNum;

        public ReqVerifyCode(String phoneNum) {
            this.phoneNum = phoneNum;
        }
    }


    /**
     * Called on the main thread, once per listener for each "PasswordCallBack" event.
     */
    public interface PasswordCallBack {
        void onFailure(int errCode, String msg);

        void onSuccess(String msg);
    }

    public interface VerifyCodeCallBack {
        void onFailure(String msg);

        void onSuccess(String msg);
    }

    /**
     * errCode is taken from the event's "errorCode" key and is 0 when that key is absent.
     */
    public interface LoginCallBack {
        void onFailure(int errCode, String msg);

        void onSuccess(String msg);
    }

    /**
     * The UserInfo passed in always has an empty pwd.
     */
    public interface IUserSwitchListener {
        void onSwitch(UserInfo user);
    }
}
