package com.quavador.dui;

import com.quavador.lyra.ailog.AILog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for a node of the host's message bus (the speech service's audio/message bus client
 * library); it is not part of this project. {@link #start()} returns at once; the node's bus
 * thread joins the bus at {@link #getAddress()} as soon as one is open there, calls
 * {@link #onJoin()} (where {@link #bc} is usable) and then {@link #onMessage(String, byte[]...)}
 * for each message published to a subscribed topic, in order, until {@link #stop()}. Exceptions
 * thrown by these callbacks are logged and the node keeps running.
 */
public abstract class BaseNode {
    private static final String TAG = "BaseNode";

    /** How often the bus thread looks again for a bus at the node's address. */
    private static final long CONNECT_RETRY_MS = 100;

    protected BusClient bc;

    private volatile boolean mRunning;
    private volatile Thread mThread;
    private final BlockingQueue<Object[]> mQueue = new LinkedBlockingQueue<>();
    /** Bytes waiting in mQueue; messages past getBufferSize() are dropped. */
    private final AtomicLong mPending = new AtomicLong();

    public abstract String getName();

    public abstract BusClient.RPCResult onCall(String method, byte[]... args) throws Exception;

    /** @return the host bus's address */
    public String getAddress() {
        return BusClient.DEFAULT_ADDRESS;
    }

    /** @return how many bytes of messages may wait for this node */
    public int getBufferSize() {
        return 64 * 1024;
    }

    public void onJoin() {
    }

    public void onMessage(String topic, byte[]... payload) throws Exception {
    }

    /**
     * Starts the node's bus thread, which joins the bus asynchronously.
     *
     * @return 0, or -1 when the node is already running
     */
    public synchronized int start() {
        if (mRunning) {
            return -1;
        }
        mRunning = true;
        mQueue.clear();
        mPending.set(0);
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "bus-" + getName());
        mThread.setDaemon(true);
        mThread.start();
        return 0;
    }

    /** Leaves the bus and ends the bus thread; nothing is delivered afterwards. */
    public synchronized void stop() {
        mRunning = false;
        if (bc != null) {
            bc.close();
        }
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    public boolean isRunning() {
        return mRunning;
    }

    /** Queues a published message for the bus thread (called by the bus). */
    void deliver(String topic, byte[]... parts) {
        long size = 0;
        for (byte[] part : parts) {
            size += part.length;
        }
        if (mPending.addAndGet(size) > getBufferSize()) {
            mPending.addAndGet(-size);
            AILog.w(TAG, getName() + " buffer full, dropped " + topic);
            return;
        }
        mQueue.offer(new Object[]{topic, parts, size});
    }

    private void loop() {
        try {
            String address = getAddress();
            while (!BusClient.isOpen(address)) {
                Thread.sleep(CONNECT_RETRY_MS);
                address = getAddress();
            }
            synchronized (this) {
                if (!mRunning || Thread.currentThread() != mThread) {
                    return;
                }
                bc = new BusClient(this, address);
            }
            AILog.d(TAG, getName() + " join " + address);
            try {
                onJoin();
            } catch (Exception e) {
                AILog.w(TAG, getName() + " onJoin: " + e);
            }
            while (mRunning && Thread.currentThread() == mThread) {
                Object[] message = mQueue.poll(CONNECT_RETRY_MS, TimeUnit.MILLISECONDS);
                if (message == null || Thread.currentThread() != mThread) {
                    continue;
                }
                mPending.addAndGet(-(Long) message[2]);
                try {
                    onMessage((String) message[0], (byte[][]) message[1]);
                } catch (Exception e) {
                    AILog.w(TAG, getName() + " onMessage " + message[0] + ": " + e);
                }
            }
        } catch (InterruptedException e) {
            AILog.d(TAG, getName() + " stopped");
        }
    }
}
