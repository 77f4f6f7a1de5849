package com.quavador.dui;

import com.quavador.lyra.ailog.AILog;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the host's message bus (the speech service's audio/message bus and its client
 * library); it is not part of this project. A small in-process bus keyed by address:
 * {@link #startServer()} opens the host's bus, each {@link BaseNode} joins the bus at its address
 * through one BusClient, subscribes to topics, and receives on its own bus thread what is
 * published to those topics with {@link #publish(String, String, byte[]...)}.
 */
public class BusClient {
    private static final String TAG = "BusClient";

    /** The address the host's bus is opened at; a node that does not name another joins it. */
    static final String DEFAULT_ADDRESS = "inproc://lyra.bus";

    /** Open buses by address; each maps a topic to the clients subscribed to it. */
    private static final ConcurrentHashMap<String, ConcurrentHashMap<String, Set<BusClient>>> sBuses =
            new ConcurrentHashMap<>();

    private final BaseNode mNode;
    private final String mAddress;

    BusClient(BaseNode node, String address) {
        mNode = node;
        mAddress = address;
    }

    /**
     * Opens the host's bus; a second call finds it open.
     *
     * @return the address nodes join it at
     */
    public static String startServer() {
        if (sBuses.putIfAbsent(DEFAULT_ADDRESS, new ConcurrentHashMap<String, Set<BusClient>>()) == null) {
            AILog.d(TAG, "startServer: " + DEFAULT_ADDRESS);
        }
        return DEFAULT_ADDRESS;
    }

    /**
     * Hands topic and parts to every client subscribed to the topic on the bus at address.
     * Nothing is delivered when no bus is open there or nobody subscribed.
     */
    public static void publish(String address, String topic, byte[]... parts) {
        Map<String, Set<BusClient>> bus = address == null ? null : sBuses.get(address);
        if (bus == null) {
            AILog.w(TAG, "publish: no bus at " + address);
            return;
        }
        Set<BusClient> clients = bus.get(topic);
        if (clients != null) {
            for (BusClient client : clients) {
                client.mNode.deliver(topic, parts);
            }
        }
    }

    /** @return whether a bus is open at address, so a node can join it */
    static boolean isOpen(String address) {
        return address != null && sBuses.containsKey(address);
    }

    /**
     * Subscribes this client's node to topic.
     *
     * @return 0, or -1 when the bus is gone
     */
    public int subscribe(String topic) {
        ConcurrentHashMap<String, Set<BusClient>> bus = sBuses.get(mAddress);
        if (bus == null) {
            return -1;
        }
        bus.putIfAbsent(topic, new CopyOnWriteArraySet<BusClient>());
        bus.get(topic).add(this);
        return 0;
    }

    /** Takes this client off every topic it subscribed to. */
    void close() {
        Map<String, Set<BusClient>> bus = sBuses.get(mAddress);
        if (bus != null) {
            for (Set<BusClient> clients : bus.values()) {
                clients.remove(this);
            }
        }
    }

    /** Result of a remote call on a node; the nodes here answer none. */
    public static class RPCResult {
    }
}
