/*
 * Lets an app take media control and audio focus from a remote media service reached through a
 * pooled "media" binder, and receive playback commands back. gainControl and gainAudioFocus first
 * cache the app's listeners in ListenerInfo, then register or unregister one shared
 * MediaCallbackImpl under module "media", then send the request. acquireBinder replays both cached
 * listeners after each successful reconnect. Incoming commands on MediaCallbackImpl go to the
 * cached control listener, or to an EmptyMediaCallback if none is set. Audio-focus requests go to
 * the cached focus listener, and focus changes are relayed back to the remote listener.
 * getAidlServer substitutes UnpreparedMediaServer while no server is usable.
 */
package com.quavador.integrate.api.business.media;

import android.media.AudioManager;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;

import com.quavador.integrate.api.business.media.callback.AbstractMediaCallback;
import com.quavador.integrate.api.business.media.callback.MediaFocusInterface;
import com.quavador.integrate.api.business.media.callback.MediaPlayControlCallback;
import com.quavador.integrate.contract.business.media.MediaAudioFocusInterface;
import com.quavador.integrate.contract.business.media.MediaCallbackInterface;
import com.quavador.integrate.contract.business.media.MediaProtocol;
import com.quavador.integrate.contract.business.media.MediaServerInterface;
import com.quavador.integrate.contract.internal.binder.AbstractMaintainableManager;
import com.quavador.integrate.contract.internal.binder.BinderPoolHolder;
import com.quavador.integrate.contract.internal.context.IntegrateContext;
import com.quavador.integrate.contract.system.ControlResponse;
import com.quavador.ipc.binder.AbstractMaintainableBinderUser;
import com.quavador.ipc.binder.AcquireResponse;
import com.quavador.ipc.binder.BinderDetector;
import com.quavador.lyra.ailog.AILog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 暴露给 SDK 的媒体管理者
 */
public class AiMediaManager extends AbstractMaintainableManager {

    private static final String TAG = "AiMediaManager";

    /**
     * Volatile because it is written under binderServiceLock but read without the lock by
     * getAidlServer and getIInterface.
     */
    private volatile MediaServerInterface mediaServer;
    /**
     * The one callback object shared by control and focus registrations. It is replaced with a new
     * MediaCallbackImpl whenever BinderDetector reports it dead.
     */
    private MediaCallbackInterface mediaCallback;
    /**
     * Created on first use by getListenerInfo; always read through that method.
     */
    private ListenerInfo listenerInfo;

    private AiMediaManager() {
        super(TAG);
    }

    public static AiMediaManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected IInterface getIInterface() {
        return mediaServer;
    }

    /**
     * Returns false; here the cached listeners are re-registered inside acquireBinder instead.
     */
    @Override
    protected boolean registerCachedListener() {
        AILog.d(TAG, "registerCachedListener");
        return false;
    }

    @Override
    protected void acquireBinder() {
        AILog.d(TAG, "acquireBinder");
        synchronized (binderServiceLock) {
            AILog.v(TAG, "acquireBinder: sync begin");
            AcquireResponse acquireResponse = BinderPoolHolder.getInstance().acquireBinder("media");
            if (acquireResponse != null) {
                serviceBinder = acquireResponse.getBinder();
                isAssemble = isAssemble(acquireResponse.getResponseCode());
                try {
                    if (BinderDetector.isBinderAlive(serviceBinder)) {
                        serviceBinder.linkToDeath(new AbstractMaintainableBinderUser.MaintainDeathRecipient(TAG), 0);
                        // After the server is set, the callback is renewed if dead and both cached
                        // listeners are replayed. The replays go through getAidlServer, so they
                        // reach the new server only if canInvokeRemoteCall permits at that moment;
                        // otherwise they land on UnpreparedMediaServer.
                        mediaServer = MediaServerInterface.Stub.asInterface(serviceBinder);
                        //mediaCallback 是否服务端进行了注销操作了
                        if (BinderDetector.isBinderDied(mediaCallback))
                            mediaCallback = new MediaCallbackImpl();
                        //再重新注册一遍呗
                        if (getListenerInfo().abstractMediaCallback != null)
                            gainControl(getListenerInfo().abstractMediaCallback);
                        // Runs after the control replay; with both listeners cached,
                        // registerCallback is sent twice with the same callback object.
                        if (getListenerInfo().sdkMediaFocusCallback != null)
                            gainAudioFocus(getListenerInfo().sdkMediaFocusCallback);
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
        // Clearing inside the lock keeps serverDied from racing with an acquireBinder that is in
        // progress.
        synchronized (binderServiceLock) {
            super.serverDied();
            serviceBinder = null;
            mediaServer = null;
        }
    }

    /**
     * 获得媒体控制权
     *
     * @param listener 获得到媒体控制权后的回调
     * @return 是否抢占成功
     */
    public boolean gainControl(AbstractMediaCallback listener) {
        AILog.d(TAG, "gainControl with: listener = " + listener);
        // MediaPlayControlCallback listeners request control with MODE_PLAY_CONTROL; any other
        // listener uses gainControl(true).
        if (listener instanceof MediaPlayControlCallback) {
            // The listener is cached before any remote call, so even if the request fails it will
            // be replayed on the next reconnect.
            try {
                getListenerInfo().abstractMediaCallback = listener;
                // Inside this branch listener is never null (instanceof rejects null), so this
                // always registers.
                changeListener("media", listener != null);
                return getAidlServer().requestMediaControl(MediaProtocol.ControlMode.MODE_PLAY_CONTROL);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            try {
                // A null listener also lands here: it clears the cached listener and gives control
                // up; the shared callback stays registered while a focus listener is set.
                getListenerInfo().abstractMediaCallback = listener;
                // Example: gainControl(null) with a focus listener cached sends registerCallback
                // and then gainControl(false). With no focus listener it sends unregisterCallback
                // and then gainControl(false).
                changeListener("media", listener != null || getListenerInfo().sdkMediaFocusCallback != null);
                return getAidlServer().gainControl(listener != null);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * 获得媒体焦点
     *
     * @param listener 获得到媒体焦点后的回调
     * @return 是否获得成功
     */
    public boolean gainAudioFocus(MediaFocusInterface listener) {
        AILog.d(TAG, "gainAudioFocus with: mediaFocusCallback = " + listener);
        try {
            // Cached first so that acquireBinder can replay it after a reconnect.
            getListenerInfo().sdkMediaFocusCallback = listener;
            // The "media" registration is shared with gainControl. Passing null here unregisters
            // the callback only when no control listener is cached.
            changeListener("media", listener != null || getListenerInfo().abstractMediaCallback != null);
            // The request is sent with MODE_AUDIO_FOCUS_CONTROL whether or not listener is null.
            return getAidlServer().requestMediaControl(MediaProtocol.ControlMode.MODE_AUDIO_FOCUS_CONTROL);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 对于语音端打开应用程序除了打开应用程序之后需要的播放操作
     *
     * @param mediaName 媒体名称
     * @param packageName 包名
     * @return 是否处理成功
     */
    public boolean onMediaLaunchAndPlay(String mediaName, String packageName) {
        AILog.d(TAG, "onMediaLaunchAndPlay with: mediaName = " + mediaName + ", packageName = " + packageName);
        try {
            // Pure pass-through; a RemoteException becomes false.
            return getAidlServer().onMediaLaunchAndPlay(mediaName, packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 退出媒体
     *
     * @param mediaName 媒体名称
     * @param packageName 包名
     * @return 是否处理成功
     */
    public boolean exitMedia(String mediaName, String packageName) {
        AILog.d(TAG, "exitMedia with: mediaName = " + mediaName + ", packageName = " + packageName);
        try {
            // Pure pass-through; a RemoteException becomes false.
            return getAidlServer().exitMedia(mediaName, packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    private MediaServerInterface getAidlServer() {
        // When remote calls are not allowed, a new UnpreparedMediaServer is returned on every
        // call, never null (the field is read once, as serverDied may clear it after the check).
        MediaServerInterface server = mediaServer;
        return canInvokeRemoteCall() && server != null ? server : new UnpreparedMediaServer();
    }

    /**
     * Never returns null, so MediaCallbackImpl can dispatch before any control listener is set. A
     * new EmptyMediaCallback is built on each call while none is cached.
     */
    protected AbstractMediaCallback getMediaCallback() {
        return getListenerInfo().abstractMediaCallback == null ? new EmptyMediaCallback() : getListenerInfo().abstractMediaCallback;
    }

    protected synchronized ListenerInfo getListenerInfo() {
        // Lazily created under the lock, so the reconnect thread and the app's thread share one.
        if (listenerInfo == null)
            listenerInfo = new ListenerInfo();
        return listenerInfo;
    }

    private void changeListener(String moduleName, boolean registerOrNot) {
        //若是被服务端注销掉了，那么重新生成，防止中间状态被服务端销毁
        if (BinderDetector.isBinderDied(mediaCallback))
            mediaCallback = new MediaCallbackImpl();
        // The registration key is the module name plus this app's package from IntegrateContext.
        // NullPointerException is caught along with RemoteException, so a failed (un)registration
        // is only printed and the caller still sends its request.
        try {
            // true registers and false unregisters the same callback object, so an unregister
            // matches the earlier register.
            if (registerOrNot)
                getAidlServer().registerCallback(moduleName, IntegrateContext.getInstance().getPackageName(), mediaCallback);
            else
                getAidlServer().unregisterCallback(moduleName, IntegrateContext.getInstance().getPackageName(), mediaCallback);
        } catch (RemoteException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    private static class SingletonHolder {
        private static final AiMediaManager INSTANCE = new AiMediaManager();
    }

    /**
     * Holds the two app listeners that acquireBinder replays. The outer class reads and writes the
     * private fields directly, and toString exists only for logging.
     */
    protected static class ListenerInfo {
        private AbstractMediaCallback abstractMediaCallback;
        private MediaFocusInterface sdkMediaFocusCallback;

        @Override
        public String toString() {
            return "ListenerInfo{" +
                    "abstractMediaCallback=" + abstractMediaCallback +
                    ", mediaFocusCallback=" + sdkMediaFocusCallback +
                    '}';
        }
    }

    /**
     * A non-static inner class, so every command reads the manager's current listener at call
     * time. One registered stub therefore keeps working when the app swaps listeners.
     */
    private class MediaCallbackImpl extends MediaCallbackInterface.Stub {

        /**
         * The remote focus listener passed in by the most recent onAudioFocusRequest or
         * onAudioFocusAbandon; it may be null.
         */
        private MediaAudioFocusInterface callback;
        /**
         * Handed to the SDK focus callback in place of the remote listener; it relays each focus
         * change to the current callback. A RemoteException from the relay is printed.
         */
        private final AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                AILog.d(TAG, "onAudioFocusChange with: focusChange = " + focusChange);
                if (callback != null) {
                    try {
                        callback.onAudioFocusChange(focusChange);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        @Override
        public ControlResponse onMusicOpen() throws RemoteException {
            AILog.d(TAG, "onMusicOpen");
            // Like every command below, this resolves the control listener at call time through
            // getMediaCallback.
            return getMediaCallback().onMusicOpen();
        }

        @Override
        public ControlResponse onMusicExit() throws RemoteException {
            AILog.d(TAG, "onMusicExit");
            return getMediaCallback().onMusicExit();
        }

        @Override
        public ControlResponse onNetFmOpen() throws RemoteException {
            AILog.d(TAG, "onNetFmOpen");
            return getMediaCallback().onNetFmOpen();
        }

        @Override
        public ControlResponse onNetFmExit() throws RemoteException {
            AILog.d(TAG, "onNetFmExit");
            return getMediaCallback().onNetFmExit();
        }

        @Override
        public ControlResponse onAppOpen(String appFlag, String pkg) throws RemoteException {
            AILog.d(TAG, "onAppOpen");
            return getMediaCallback().onAppOpen(appFlag, pkg);
        }

        @Override
        public ControlResponse onAppExit(String appFlag, String pkg) throws RemoteException {
            AILog.d(TAG, "onAppExit");
            return getMediaCallback().onAppExit(appFlag, pkg);
        }

        @Override
        public boolean isPlaying() throws RemoteException {
            AILog.d(TAG, "isPlaying() called");
            // The answer comes from the listener in this process, at the time the remote side
            // asks.
            return getMediaCallback().isPlaying();
        }

        @Override
        public boolean isCanPlay() throws RemoteException {
            AILog.d(TAG, "isCanPlay() called");
            return getMediaCallback().isCanPlay();
        }

        @Override
        public ControlResponse onPlay() throws RemoteException {
            AILog.d(TAG, "onPlay");
            return getMediaCallback().onPlay();
        }

        @Override
        public ControlResponse onPause() throws RemoteException {
            AILog.d(TAG, "onPause");
            return getMediaCallback().onPause();
        }

        @Override
        public ControlResponse onPrevious() throws RemoteException {
            AILog.d(TAG, "onPrevious");
            return getMediaCallback().onPrevious();
        }

        @Override
        public ControlResponse onNext() throws RemoteException {
            AILog.d(TAG, "onNext");
            return getMediaCallback().onNext();
        }

        @Override
        public ControlResponse onRandom() throws RemoteException {
            AILog.d(TAG, "onRandom");
            return getMediaCallback().onRandom();
        }

        @Override
        public ControlResponse onCollect() throws RemoteException {
            AILog.d(TAG, "onCollect");
            return getMediaCallback().onCollect();
        }

        @Override
        public ControlResponse onUnCollect() throws RemoteException {
            AILog.d(TAG, "onUnCollect");
            return getMediaCallback().onUnCollect();
        }

        @Override
        public ControlResponse onPlayModeRandom() throws RemoteException {
            AILog.d(TAG, "onPlayModeRandom");
            return getMediaCallback().onPlayModeRandom();
        }

        @Override
        public ControlResponse onPlayModeSet(String modeType) throws RemoteException {
            AILog.d(TAG, "onPlayModeSet with: modeType = " + modeType);
            // Matching is exact and case-sensitive, and TextUtils.equals tolerates null. Example:
            // "single" calls onSinglePlayModeSet, while "Circle", "shuffle" or null all return
            // NONSUPPORT.
            if (TextUtils.equals(modeType, "circle"))
                return getMediaCallback().onCirclePlayModeSet();
            else if (TextUtils.equals(modeType, "single"))
                return getMediaCallback().onSinglePlayModeSet();
            else if (TextUtils.equals(modeType, "random"))
                return getMediaCallback().onRandomPlayModeSet();
            else if (TextUtils.equals(modeType, "inorder"))
                return getMediaCallback().onOrderPlayModeSet();
            else
                return ControlResponse.NONSUPPORT;
        }

        @Override
        public ControlResponse onMusicPlay(String musicSearchKeyJson) throws RemoteException {
            AILog.d(TAG, "onMusicPlay with: mediaKey = " + musicSearchKeyJson);
            try {
                // The JSON text is parsed here and turned into a search key by the listener's own
                // deserializer. Malformed JSON raises JSONException, which ends in NONSUPPORT.
                return getMediaCallback().onMusicPlay(getMediaCallback().getMusicDeserializer().deserialize(new JSONObject(musicSearchKeyJson)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ControlResponse.NONSUPPORT;
        }

        @Override
        public ControlResponse onNetFmPlay(String radioSearchKeyJson) throws RemoteException {
            AILog.d(TAG, "onNetFmPlay with: mediaKey = " + radioSearchKeyJson);
            try {
                // Same flow as onMusicPlay, but using the radio deserializer; malformed JSON gives
                // NONSUPPORT.
                return getMediaCallback().onNetFmPlay(getMediaCallback().getRadioDeserializer().deserialize(new JSONObject(radioSearchKeyJson)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ControlResponse.NONSUPPORT;
        }

        @Override
        public ControlResponse onLocalFilePlay(String filePath) throws RemoteException {
            AILog.d(TAG, "onLocalFilePlay with: filePath = " + filePath);
            return getMediaCallback().onLocalFilePlay(filePath);
        }

        @Override
        public ControlResponse onListPlay(String appName, String listFlag) throws RemoteException {
            AILog.d(TAG, "onListPlay with: appName = " + appName + ", listFlag = " + listFlag);
            return getMediaCallback().onListPlay(appName, listFlag);
        }

        @Override
        public int onAudioFocusRequest(MediaAudioFocusInterface listener, int streamType, int durationHint) throws RemoteException {
            AILog.d(TAG, "onAudioFocusRequest with: streamType = " + streamType + ", gainType = " + durationHint + ", listener = " + listener);
            // Each request overwrites the forwarding target. With a null listener, the SDK
            // receives a null change listener, and AUDIOFOCUS_NONE is returned when no focus
            // callback is set.
            callback = listener;
            // AudioManager.AUDIOFOCUS_NONE is the answer whenever the app has not set a focus
            // listener through gainAudioFocus.
            return getListenerInfo().sdkMediaFocusCallback != null ?
                    getListenerInfo().sdkMediaFocusCallback.onAudioFocusRequest(listener == null ? null : mOnAudioFocusChangeListener, streamType, durationHint) : AudioManager.AUDIOFOCUS_NONE;
        }

        @Override
        public int onAudioFocusAbandon(MediaAudioFocusInterface listener) throws RemoteException {
            AILog.d(TAG, "onAudioFocusRequest with: listener = " + listener);
            // Mirrors onAudioFocusRequest: it overwrites the relay target and returns
            // AUDIOFOCUS_NONE when no focus listener is cached.
            callback = listener;
            return getListenerInfo().sdkMediaFocusCallback != null ?
                    getListenerInfo().sdkMediaFocusCallback.onAudioFocusAbandon(listener == null ? null : mOnAudioFocusChangeListener) : AudioManager.AUDIOFOCUS_NONE;
        }
    }

}
