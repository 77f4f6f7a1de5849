/*
 * Starts the repairman app under Robolectric and prints what it shows. It lists the rows of the
 * item list, the permissions the activity last asked for and the fragment in the detail container.
 * It then presses Start, brings up the test host and prints the info box once both marker texts
 * have appeared or the polling gives up.
 */
package com.quavador.aios.eng;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavador.lyra.daemon.TestHost;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test: starts the repairman app under Robolectric as Android launches it, presses Start on
 * the first screen, starts the host stand-ins (daemon, bus, module servers) and prints what the
 * app shows. {@code mvn -B -q test -Dtest=RepairmanLauncher -Dsurefire.failIfNoSpecifiedTests=false}
 */
@RunWith(RobolectricTestRunner.class)
public class RepairmanLauncher {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume, so the list adapter and the
        // permission request exist before they are read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListAdapter list = ((ListView) activity.findViewById(R.id.item_list)).getAdapter();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built fresh through the adapter, with no recycled view and no parent,
            // just to read its two text fields.
            android.view.View row = list.getView(i, null, null);
            System.out.println("[list] " + ((TextView) row.findViewById(R.id.id_text)).getText()
                    + " " + ((TextView) row.findViewById(R.id.content)).getText());
        }
        System.out.println("[permissions asked] "
                + Arrays.toString(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        System.out.println("[screen] " + activity.getFragmentManager().findFragmentById(R.id.item_detail_container));
        activity.findViewById(R.id.btn_start).performClick();

        TestHost.start(RuntimeEnvironment.getApplication());
        // Idling the main looper for up to 5 seconds lets the work posted by the Start click and
        // the host start run before waiting for the host to report ready.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        TestHost.awaitReady();
        TextView info = (TextView) activity.findViewById(R.id.tv_info);
        // Polls for at most 100 rounds of idle plus a 20 ms sleep, about 2 seconds, until the info
        // box holds both markers. The box is printed even if they never appear.
        for (int i = 0; i < 100 && !(info.getText().toString().contains("BaseNode start:")
                && info.getText().toString().contains("开始录音.")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("[info box]\n" + info.getText());
    }
}
