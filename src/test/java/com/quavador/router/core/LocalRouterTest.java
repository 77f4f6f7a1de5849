/*
 * Checks LocalRouter's routing to a missing local action and to another package whose wide router
 * is not connected, using the test application as both sender and local package. The second test
 * queues two asynchronous routes, then serves that package's WideRouterConnectService through
 * TestHost and configures the wide router, expecting both feedbacks delivered in the order sent.
 */
package com.quavador.router.core;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.quavador.integrate.speech.AiEngineTest;
import com.quavador.integrate.speech.TestEngineApplication;
import com.quavador.lyra.daemon.TestHost;
import com.quavador.router.MaApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestEngineApplication.class)
public class LocalRouterTest {
    private static final String OTHER = "com.example.other";

    private final MaApplication app = MaApplication.getMaApplication();
    private final LocalRouter router = LocalRouter.getInstance(app);

    /**
     * Targets OTHER's thirdParty/inputer; the content is spliced into the JSON unescaped, so
     * callers pass plain digits.
     */
    private RouterRequestUtil feedback(String content) {
        return RouterRequestUtil.obtain(app).destination(OTHER, "thirdParty", "inputer")
                .data("identify", "speech.inputer.feedback").data("data", "{\"content\":\"" + content + "\"}");
    }

    @Test
    public void routesWithoutDestinationGiveErrors() {
        assertEquals("not found action: engineJar/nope", router.syncRoute(app,
                RouterRequestUtil.obtain(app).destination(app.getPackageName(), "engineJar", "nope")).getMsg());
        assertEquals("wide router not connected: " + OTHER, router.syncRoute(app, feedback("1")).getMsg());
    }

    @Test
    public void routesMadeBeforeTheWideRouterConnectsArriveInOrder() throws Exception {
        router.asyncRoute(app, feedback("1"));
        router.asyncRoute(app, feedback("2"));
        // Served before configWideRouter so its binder is already registered for any bindService
        // of that component.
        final WideRouterConnectService other = TestHost.serve(app, OTHER, WideRouterConnectService.class);
        router.configWideRouter(OTHER, new ConnectServiceWrapper(OTHER, WideRouterConnectService.class.getName()));
        // Waits for both feedbacks before reading them, so the order check sees the complete list.
        AiEngineTest.await(() -> other.getFeedbacks().size() == 2);
        List<String> contents = new ArrayList<>();
        for (JSONObject item : other.getFeedbacks()) {
            contents.add(item.getString("content"));
        }
        assertEquals(asList("1", "2"), contents);
    }
}
