package com.quavador.lyra.daemon;

import android.os.RemoteException;

import com.quavador.integrate.contract.business.account.AccountCallbackInterface;
import com.quavador.integrate.contract.business.account.AccountServerInterface;
import com.quavador.lyra.ailog.AILog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the host app's (com.quavador.lyra.daemon) "account" module server, which is not part
 * of this project. It keeps the callbacks registered for "account", the users by phone number, the
 * logged-in user, the verify codes it sent, the voiceprint requests and the voiceprint login modes.
 * Commands (onCmdProc) are answered from that state: a login succeeds only for a user it holds with
 * that password (or the verify code sent to that number), and its result goes back as an event.
 * A test plays the host by sending state, error, result or event to every account callback.
 */
public class AccountServer extends AccountServerInterface.Stub {
    private static final String TAG = "AccountServer";
    private static final int ERROR_NO_USER = 404;
    private static final int ERROR_DENIED = 401;

    private final Map<String, Map<String, AccountCallbackInterface>> callbacks = new HashMap<>();
    /**
     * phone number -> user {nickName, phoneNum, skinRes, autoSkin, ttsRes, pwd}
     */
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> verifyCodes = new HashMap<>();
    private final Map<String, Boolean> vprintLoginModes = new HashMap<>();
    private final List<String> voiceprintRequests = new ArrayList<>();
    private final Random random = new Random();
    private String currentUser;

    public AccountServer() {
    }

    @Override
    public synchronized void registerCallback(String moduleName, String packageName, AccountCallbackInterface cb) throws RemoteException {
        AILog.d(TAG, "registerCallback with: moduleName = " + moduleName + ", packageName = " + packageName);
        if (!callbacks.containsKey(moduleName)) {
            callbacks.put(moduleName, new LinkedHashMap<String, AccountCallbackInterface>());
        }
        callbacks.get(moduleName).put(packageName, cb);
    }

    @Override
    public synchronized void unRegisterCallback(String moduleName, String packageName, AccountCallbackInterface cb) throws RemoteException {
        AILog.d(TAG, "unRegisterCallback with: moduleName = " + moduleName + ", packageName = " + packageName);
        if (callbacks.containsKey(moduleName)) {
            callbacks.get(moduleName).remove(packageName);
        }
    }

    @Override
    public void register(String userId, String word) throws RemoteException {
        voiceprintRequest("register " + userId + " " + word);
    }

    @Override
    public void use(String userId, String word) throws RemoteException {
        voiceprintRequest("use " + userId + " " + word);
    }

    @Override
    public void stop() throws RemoteException {
        voiceprintRequest("stop");
    }

    @Override
    public void unRegister(String userId, String word) throws RemoteException {
        voiceprintRequest("unRegister " + userId + " " + word);
    }

    private synchronized void voiceprintRequest(String request) {
        AILog.d(TAG, "voiceprint request: " + request);
        voiceprintRequests.add(request);
    }

    /**
     * Commands as AiAccountManager sends them: {"cmd": name, ...}. User commands answer {"ret":
     * bool}, getUserList {"userList": [...]}, getCurrentUser the user ({} when none).
     */
    @Override
    public synchronized String onCmdProc(String jsonCmd) throws RemoteException {
        try {
            JSONObject cmd = new JSONObject(jsonCmd);
            String name = cmd.optString("cmd");
            AILog.d(TAG, "onCmdProc with: cmd = " + name);
            // setPassword names the phone number "account".
            String phoneNum = cmd.optString("phoneNum", cmd.optString("account"));
            JSONObject user = users.get(phoneNum);
            boolean ret = true;
            switch (name) {
                case "catch.wakeup":
                    voiceprintRequest("catch.wakeup " + cmd.optBoolean("isCatch"));
                    break;
                case "stopRegister":
                    voiceprintRequest("stopRegister");
                    break;
                case "vprintLoginMode":
                    vprintLoginModes.put(phoneNum, cmd.optBoolean("isVprintLoginMode"));
                    break;
                case "setPassword":
                    ret = user != null;
                    if (ret) {
                        user.put("pwd", cmd.optString("pwd"));
                    }
                    sendEvent(result("PasswordCallBack", ret, "errCode", ERROR_NO_USER, phoneNum).toString());
                    break;
                case "getVerifyCode":
                    ret = !phoneNum.isEmpty();
                    if (ret) {
                        verifyCodes.put(phoneNum, String.valueOf(100000 + random.nextInt(900000)));
                    }
                    sendEvent(result("VerifyCodeCallBack", ret, null, 0, phoneNum).toString());
                    break;
                case "loginBySmsCode":
                    ret = login(user, cmd.optString("smsCode").equals(verifyCodes.get(phoneNum)), phoneNum);
                    break;
                case "loginByPwd":
                    ret = login(user, user != null && cmd.optString("pwd").equals(user.optString("pwd")), phoneNum);
                    break;
                case "getUserList":
                    return new JSONObject().put("userList", new JSONArray(users.values())).toString();
                case "getCurrentUser":
                    return currentUser == null ? "{}" : users.get(currentUser).toString();
                case "addUser":
                case "updataUser":
                    // addUser takes a phone number not held yet, updataUser one that is held.
                    ret = !phoneNum.isEmpty() && (user == null) == name.equals("addUser");
                    if (ret) {
                        cmd.remove("cmd");
                        users.put(phoneNum, cmd);
                    }
                    break;
                case "delUser":
                    ret = users.remove(phoneNum) != null;
                    if (phoneNum.equals(currentUser)) {
                        currentUser = null;
                    }
                    break;
                case "loginOff":
                    ret = currentUser != null;
                    currentUser = null;
                    break;
                default:
                    ret = false;
                    break;
            }
            return new JSONObject().put("ret", ret).toString();
        } catch (JSONException e) {
            AILog.w(TAG, "onCmdProc: " + e.getMessage());
            return null;
        }
    }

    /**
     * A login with the proof accepted switches the current user, which is then announced.
     */
    private boolean login(JSONObject user, boolean accepted, String phoneNum) throws JSONException, RemoteException {
        boolean ret = user != null && accepted;
        sendEvent(result("LoginCallBack", ret, "errorCode", user == null ? ERROR_NO_USER : ERROR_DENIED, phoneNum).toString());
        if (ret) {
            currentUser = phoneNum;
            JSONObject switched = new JSONObject(user.toString()).put("cmd", "UserSwitchCallback");
            switched.remove("pwd");
            sendEvent(switched.toString());
        }
        return ret;
    }

    private JSONObject result(String cmd, boolean ret, String errorKey, int errorCode, String phoneNum) throws JSONException {
        JSONObject result = new JSONObject().put("cmd", cmd).put("ret", ret).put("msg", phoneNum);
        return ret || errorKey == null ? result : result.put(errorKey, errorCode);
    }

    /**
     * The verify code last sent to a phone number (what its owner reads in the SMS), or null.
     */
    public synchronized String getVerifyCode(String phoneNum) {
        return verifyCodes.get(phoneNum);
    }

    public synchronized Boolean getVprintLoginMode(String phoneNum) {
        return vprintLoginModes.get(phoneNum);
    }

    /**
     * Voiceprint requests in the order they came, e.g. "register u1 hello", "stop".
     */
    public synchronized List<String> getVoiceprintRequests() {
        return new ArrayList<>(voiceprintRequests);
    }

    private synchronized List<AccountCallbackInterface> accountCallbacks() {
        Map<String, AccountCallbackInterface> module = callbacks.get("account");
        return module == null ? new ArrayList<AccountCallbackInterface>() : new ArrayList<>(module.values());
    }

    public void sendState(String state) throws RemoteException {
        for (AccountCallbackInterface cb : accountCallbacks()) {
            cb.onState(state);
        }
    }

    public void sendError(String error) throws RemoteException {
        for (AccountCallbackInterface cb : accountCallbacks()) {
            cb.onError(error);
        }
    }

    public void sendResults(String result) throws RemoteException {
        for (AccountCallbackInterface cb : accountCallbacks()) {
            cb.onResults(result);
        }
    }

    public void sendEvent(String jsonEvent) throws RemoteException {
        for (AccountCallbackInterface cb : accountCallbacks()) {
            cb.onEvent(jsonEvent);
        }
    }
}
