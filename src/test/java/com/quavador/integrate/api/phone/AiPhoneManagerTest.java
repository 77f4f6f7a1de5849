/*
 * Robolectric tests for the phone manager against an in-process test host. Each test starts the
 * host, initialises the SDK context on the same application, waits until the host is ready, and
 * only then takes the manager. The test then makes a manager call and reads the host's phone side
 * through the daemon field right after it returns. The host's own questions are checked coming
 * back through the listener and the dial-up callback set on the manager.
 */
package com.quavador.integrate.api.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quavador.integrate.api.AiLitContext;
import com.quavador.integrate.api.phone.callback.DialUpCallback;
import com.quavador.integrate.contract.phone.CallRecords;
import com.quavador.integrate.contract.phone.ContactsInfo;
import com.quavador.integrate.contract.phone.PhoneCallbackInterface;
import com.quavador.integrate.contract.phone.adapter.ContactsInfoAdapter;
import com.quavador.lyra.daemon.LyraDaemon;
import com.quavador.lyra.daemon.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiPhoneManagerTest {
    private LyraDaemon daemon;
    private AiPhoneManager phone;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        daemon = TestHost.start(app);
        AiLitContext.initialize(app);
        TestHost.awaitReady();
        phone = AiLitContext.getPhoneManager();
    }

    @Test
    public void bluetoothAndCallStatesReachTheHost() {
        // The two-argument form stores the state under the device name; the one-argument form is
        // expected to store it under an empty name, which the second assertion reads back.
        phone.setBluetoothState("car-bt", true);
        phone.setBluetoothState(false);
        assertEquals(Boolean.TRUE, daemon.phone.getBluetoothState("car-bt"));
        assertEquals(Boolean.FALSE, daemon.phone.getBluetoothState(""));

        // The host keeps the call as state, name and number joined by commas. A null name is
        // filled with the number, so ringing from 10086 reads incoming,10086,10086, while a null
        // number stays empty, as in outgoing,Tom, below.
        phone.incomingCallRing(null, "10086");
        assertEquals("incoming,10086,10086", daemon.phone.getCall());
        phone.callOffHook();
        assertEquals("offhook,10086,10086", daemon.phone.getCall());
        // Ending the call, like entering the main page, clears both name and number.
        phone.callEnd();
        assertEquals("idle,,", daemon.phone.getCall());
        phone.outgoingCallRing("Tom", null);
        assertEquals("outgoing,Tom,", daemon.phone.getCall());
        phone.callFailed(null, "110");
        assertEquals("failed,110,110", daemon.phone.getCall());
        phone.enterMainPage();
        assertEquals("main,,", daemon.phone.getCall());
    }

    @Test
    public void contactsAndCallRecordsSyncAndTheSyncTipGoesBack() throws Exception {
        List<ContactsInfo> few = Collections.singletonList(new ContactsInfo("Tom", "10086", "Beijing"));
        phone.syncContacts(few);
        // Contacts are compared through the adapter's JSON text, so every field the adapter writes
        // must survive the trip to the host.
        ContactsInfoAdapter adapter = new ContactsInfoAdapter();
        assertEquals(adapter.toJsonArrayString(few), adapter.toJsonArrayString(daemon.phone.getContacts()));
        List<ContactsInfo> many = new ArrayList<>();
        // Runs from 0 through 1000 inclusive, building 1001 contacts.
        for (int i = 0; i <= 1000; i++) {
            many.add(new ContactsInfo("n" + i, String.valueOf(i)));
        }
        phone.syncContacts(many);
        // more than 1000 go to the host as the list itself, not as JSON
        assertSame(many.get(1000), daemon.phone.getContacts().get(1000));
        phone.updateSyncState(ContactsInfo.SYNC_SUCCEED);
        assertEquals(ContactsInfo.SYNC_SUCCEED, daemon.phone.getSyncState());
        phone.clearContacts();
        assertTrue(daemon.phone.getContacts().isEmpty());

        CallRecords missed = new CallRecords();
        missed.setName("Tom");
        missed.setNumber("10086");
        missed.setCount(3);
        // The flag differs between the two calls, yet each is expected to add one record, so the
        // host ends with two and the second carries the name and count set above.
        phone.syncCallRecords(Collections.singletonList(missed), false);
        phone.syncCallRecords(Collections.singletonList(missed), true);
        assertEquals(2, daemon.phone.getCallRecords().size());
        assertEquals("Tom", daemon.phone.getCallRecords().get(1).getName());
        assertEquals(3, daemon.phone.getCallRecords().get(1).getCount());
        phone.clearCallRecords();
        assertTrue(daemon.phone.getCallRecords().isEmpty());

        // The string the listener returns is what the host gets back when it reports the sync
        // result; reporting false yields sync failed.
        phone.setOnContactsSyncListener(new AiPhoneManager.OnContactsSyncListener() {
            @Override
            public String onContactsSynced(boolean isSuccess) {
                return isSuccess ? "contacts ready" : "sync failed";
            }
        });
        assertEquals("sync failed", daemon.phone.reportContactsSynced(false));
    }

    @Test
    public void contactsAndPhonesWithoutNameOrNumberSortFirst() {
        ContactsInfo tom = new ContactsInfo("Tom");
        // The first phone info has no number and the second has 10086; the check at index 1
        // expects the empty one to come first.
        tom.addPhoneInfo(new ContactsInfo.PhoneInfo());
        tom.addPhoneInfo(new ContactsInfo.PhoneInfo("10086", null, null, null, null));
        assertEquals("10086", tom.getPhoneInfos().get(1).getNumber());

        // A contact with no name is ordered before Tom, so after sorting Tom sits at index 1.
        List<ContactsInfo> contacts = new ArrayList<>(Arrays.asList(new ContactsInfo(), tom));
        Collections.sort(contacts);
        assertSame(tom, contacts.get(1));
    }

    @Test
    public void voicePhoneControlReachesTheDialUpCallbackOrAnswersEmpty() throws Exception {
        final List<String> calls = new ArrayList<>();
        // The host speaks through its own interface, whose methods map one to one onto this
        // callback (onHangup reaches onHangUp); the calls list records the order each action
        // arrives in.
        phone.setDialUpCallback(new DialUpCallback() {
            @Override public String onBluetoothNameGet() { return "car"; }
            @Override public boolean onBluetoothStateGet() { return true; }
            @Override public void onIncomingCallAccept() { calls.add("accept"); }
            @Override public void onIncomingCallReject() { calls.add("reject"); }
            @Override public void onHangUp() { calls.add("hang up"); }
            @Override public void onDialing(String name, String number) { calls.add(name + " " + number); }
            @Override public void onDialCancel() { calls.add("cancel"); }
            @Override public void onBluetoothSettingOpen() { calls.add("settings"); }
        });
        // The host looks the registered callback up under the key phone.talk.
        PhoneCallbackInterface talk = daemon.phone.callback("phone.talk");
        assertEquals("car", talk.onBluetoothNameGet());
        assertTrue(talk.onBluetoothStateGet());
        talk.onIncomingCallAccept();
        talk.onIncomingCallReject();
        talk.onHangup();
        talk.onDialing("Tom", "10086");
        talk.onDialCancel();
        talk.onBluetoothSettingOpen();
        assertEquals(Arrays.asList("accept", "reject", "hang up", "Tom 10086", "cancel", "settings"), calls);

        // Clearing the callback unregisters it on the host, but the talk reference taken earlier
        // stays usable.
        phone.setDialUpCallback(null);
        assertNull(daemon.phone.callback("phone.talk"));
        // a question already on its way gets the empty answers
        assertEquals("", talk.onBluetoothNameGet());
        assertFalse(talk.onBluetoothStateGet());
        talk.onHangup();
        // Still six entries: the hang-up sent after clearing reached nothing.
        assertEquals(6, calls.size());
    }
}
