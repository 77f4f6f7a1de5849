package com.quavador.integrate.contract.internal.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.quavador.integrate.api.AiLitContext;
import com.quavador.integrate.api.speech.QuavaDorManager;
import com.quavador.ipc.binder.AcquireResponse;
import com.quavador.ipc.internal.hawk.impl.DuiHawk;
import com.quavador.ipc.service.AccessorBinderPoolService;
import com.quavador.lyra.daemon.LyraDaemon;
import com.quavador.lyra.daemon.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbstractMaintainableManagerTest {

    @Test
    public void moduleTheHostDidNotRegisterIsAnsweredByItsUnpreparedServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LyraDaemon daemon = TestHost.start(app);
        AiLitContext.initialize(app);
        TestHost.awaitReady();
        QuavaDorManager speech = AiLitContext.getSpeechManager();
        speech.setTtsResource("registered");

        // the host's engine comes back up without its speech module
        AccessorBinderPoolService.removeAccessor("speech");
        try {
            DuiHawk.getInstance().notifyRebooted();
            TestHost.awaitReady();
            AcquireResponse response = BinderPoolHolder.getInstance().acquireBinder("speech");
            assertEquals(200, response.getResponseCode());
            assertNull(response.getBinder());
            assertEquals("", speech.getTtsResource());
        } finally {
            AccessorBinderPoolService.addAccessor("speech", daemon.speech);
            DuiHawk.getInstance().notifyRebooted();
            TestHost.awaitReady();
        }
        assertEquals("registered", speech.getTtsResource());
    }
}
