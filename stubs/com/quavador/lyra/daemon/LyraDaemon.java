package com.quavador.lyra.daemon;

import com.quavador.dui.BusClient;
import com.quavador.ipc.internal.hawk.impl.DuiHawk;
import com.quavador.ipc.service.AccessorBinderPoolService;
import com.quavador.ipc.service.ReadyHelper;
import com.quavador.lyra.ailog.AILog;

/**
 * Stand-in for the host app {@code com.quavador.lyra.daemon} (the speech service), which is
 * another program and not part of this project. Started, it does what the host does when its
 * dialog engine comes up: it opens its message bus and hands the address to {@link ReadyHelper},
 * registers one module server per module name with
 * {@link AccessorBinderPoolService#addAccessor(String, android.os.IBinder)}, then tells
 * {@link DuiHawk} that the dialog engine is ready. A test plays the host through the servers in the
 * public fields.
 */
public class LyraDaemon {
    private static final String TAG = "LyraDaemon";

    private static volatile LyraDaemon sDaemon;

    /** Module "speech". */
    public final SpeechServer speech = new SpeechServer();
    /** Module "speech.pro". */
    public final SpeechProServer speechPro = new SpeechProServer();
    /** Module "system". */
    public final SystemServer system = new SystemServer();
    /** Module "phone". */
    public final PhoneServer phone = new PhoneServer();
    /** Module "media". */
    public final MediaServer media = new MediaServer();
    /** Module "banner". */
    public final BannerServer banner = new BannerServer();
    /** Module "account". */
    public final AccountServer account = new AccountServer();

    private LyraDaemon() {
    }

    /**
     * Starts the host once; later calls return the running one.
     */
    public static synchronized LyraDaemon start() {
        if (sDaemon == null) {
            AILog.i(TAG, "start");
            LyraDaemon daemon = new LyraDaemon();
            ReadyHelper.getInstance().setServiceAddr(BusClient.startServer());
            AccessorBinderPoolService.addAccessor("speech", daemon.speech);
            AccessorBinderPoolService.addAccessor("speech.pro", daemon.speechPro);
            AccessorBinderPoolService.addAccessor("system", daemon.system);
            AccessorBinderPoolService.addAccessor("phone", daemon.phone);
            AccessorBinderPoolService.addAccessor("media", daemon.media);
            AccessorBinderPoolService.addAccessor("banner", daemon.banner);
            AccessorBinderPoolService.addAccessor("account", daemon.account);
            sDaemon = daemon;
            DuiHawk.getInstance().notifyReady();
        }
        return sDaemon;
    }

    /**
     * @return the running host, or null before {@link #start()}
     */
    public static LyraDaemon get() {
        return sDaemon;
    }
}
