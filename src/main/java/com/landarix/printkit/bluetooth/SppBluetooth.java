/*
 * Runs one classic Bluetooth link to a printer over an SPP RFCOMM socket. connect starts a thread
 * that opens the socket, starts a writer thread and reports onConnected, then stays on as the
 * reader, passing each chunk received to the data listener. Writes are split into chunks and put
 * on a queue, and the writer thread sends them in order. Closing runs through closeLink, whether
 * it comes from disconnect, the end of reading or a failed write. mConnected and mClosed are
 * guarded by the instance lock. mClosed is never cleared, so once a link on this instance has
 * closed, a later connect ends in onConnectFailed.
 */
package com.landarix.printkit.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Classic Bluetooth transport: an RFCOMM socket on the SPP service. Bytes go out unframed, in
 * order, from one writer thread; every chunk read from the printer goes to the
 * DataReceivedListener as it arrives. Connecting, reading and the disconnect report run on the
 * connect thread, which becomes the reader once the link is up.
 */
public class SppBluetooth extends Bluetooth {
    private static final String TAG = "SppBluetooth";

    /**
     * 串口服务(SPP)的UUID
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

    /**
     * 单次写入的最大字节数，分段写入以便可以中途终止
     */
    private static final int DEFAULT_PKG_SIZE = 1024;

    private final BluetoothAdapter mAdapter;
    /**
     * Unbounded FIFO of chunks. Only the writer thread takes from it; writeBySubPackage adds to it
     * and closeLink and InterruptCurrent empty it.
     */
    private final BlockingQueue<byte[]> mWriteQueue = new LinkedBlockingQueue<>();
    /**
     * Volatile so that closeSocket, running on another thread, sees the socket the connect thread
     * created. Closing it makes a blocked connect or read throw.
     */
    private volatile BluetoothSocket mSocket;
    private Thread mWriteThread;
    private boolean mConnected = false;
    private boolean mClosed = false;

    public SppBluetooth() {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public void startScan(ScanCallback callback) {
        // Cancelling first restarts any discovery already running. Results come through the system
        // broadcasts, so the callback is not used.
        mAdapter.cancelDiscovery();
        mAdapter.startDiscovery();
    }

    @Override
    public void stopScan() {
        mAdapter.cancelDiscovery();
    }

    /**
     * Connects on a new thread. The listener hears onConnected once the socket is open, then
     * onDisconnected when the link drops or {@link #disconnect()} is called; a link that never
     * opens gives onConnectFailed.
     */
    @Override
    public void connect(String mac, ConnectionStateChangeListener connectionStateChangeListener) {
        // Set before the thread starts, so the connect thread sees it when it reports.
        mConnectionStateChangeListener = connectionStateChangeListener;
        new Thread(() -> connectAndRead(mac), "SppConnect").start();
    }

    private void connectAndRead(String mac) {
        InputStream in;
        OutputStream out;
        try {
            BluetoothDevice device = mAdapter.getRemoteDevice(mac);
            mSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            mSocket.connect();
            in = mSocket.getInputStream();
            out = mSocket.getOutputStream();
            // The mClosed check and setting mConnected happen under the same lock that closeLink
            // uses. If disconnect ran during the blocking connect, the link is reported as failed
            // rather than connected, and closeLink never sees a half-set state.
            synchronized (this) {
                if (mClosed) {
                    throw new IOException("disconnected while connecting");
                }
                mConnected = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "connect " + mac + " failed: " + e.getLocalizedMessage(), e);
            // mConnected is still false here, so this failure never produces onDisconnected.
            closeSocket();
            ConnectionStateChangeListener listener = mConnectionStateChangeListener;
            if (listener != null) {
                listener.onConnectFailed();
            }
            return;
        }

        // Writes are accepted as soon as mConnected is true. This thread drains whatever was
        // queued, including writes made from inside onConnected.
        mWriteThread = new Thread(() -> writeLoop(out), "SppWrite");
        mWriteThread.start();
        ConnectionStateChangeListener listener = mConnectionStateChangeListener;
        if (listener != null) {
            listener.onConnected();
        }

        byte[] buffer = new byte[1024];
        try {
            int length;
            // read returns -1 at end of stream and throws once the socket is closed; either way
            // the loop ends. The buffer is reused, so each chunk is copied to its exact length
            // first.
            while ((length = in.read(buffer)) >= 0) {
                DataReceivedListener dataListener = mDataReceivedListener;
                if (length > 0 && dataListener != null) {
                    try {
                        dataListener.onDataReceived(Arrays.copyOf(buffer, length));
                    } catch (RuntimeException e) {
                        Log.e(TAG, "onDataReceived: " + e.getLocalizedMessage(), e);
                    }
                }
            }
        } catch (IOException e) {
            Log.i(TAG, "read ended: " + e.getLocalizedMessage());
        }
        // Every way out of the read loop closes the link; onDisconnected fires only if the link
        // was still marked connected.
        closeLink();
    }

    private void writeLoop(OutputStream out) {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                // take blocks until a chunk arrives. The interrupt from closeLink wakes it with
                // InterruptedException, which ends the thread.
                byte[] data = mWriteQueue.take();
                out.write(data);
                out.flush();
            }
        } catch (InterruptedException e) {
            // disconnect
        } catch (IOException e) {
            Log.e(TAG, "write failed: " + e.getLocalizedMessage(), e);
            // The reader then fails on the closed socket and calls closeLink again, but
            // wasConnected is false by then, so onDisconnected is reported once.
            closeLink();
        }
    }

    /**
     * 写入原始数据；未连接时丢弃
     */
    @Override
    public void write(byte[] data) {
        writeBySubPackage(data, DEFAULT_PKG_SIZE);
    }

    @Override
    public void writeBySubPackage(byte[] data) {
        writeBySubPackage(data, DEFAULT_PKG_SIZE);
    }

    @Override
    public void writeBySubPackage(byte[] data, int pkgSize) {
        synchronized (this) {
            // Data is dropped silently when there is no link or it is null. pkgSize must be
            // positive. For example, 2500 bytes with 1024 queue chunks of 1024, 1024 and 452.
            if (!mConnected || data == null) {
                return;
            }
        }
        for (int start = 0; start < data.length; start += pkgSize) {
            mWriteQueue.add(Arrays.copyOfRange(data, start, Math.min(start + pkgSize, data.length)));
        }
    }

    /**
     * Drops the queued bytes that have not been written yet.
     */
    @Override
    public void InterruptCurrent() {
        // A chunk the writer has already taken is still written.
        mWriteQueue.clear();
    }

    @Override
    public void disconnect() {
        closeLink();
    }

    /**
     * Closes the link once; only a link that was up reports onDisconnected.
     */
    private void closeLink() {
        boolean wasConnected;
        synchronized (this) {
            // Reading and clearing mConnected under the lock lets only the first caller see true,
            // so the report happens once however many paths close the link.
            wasConnected = mConnected;
            mConnected = false;
            mClosed = true;
        }
        mWriteQueue.clear();
        if (mWriteThread != null) {
            mWriteThread.interrupt();
        }
        closeSocket();
        ConnectionStateChangeListener listener = mConnectionStateChangeListener;
        if (wasConnected && listener != null) {
            listener.onDisconnected();
        }
    }

    private void closeSocket() {
        // Copied to a local so a null check and close act on the same socket.
        BluetoothSocket socket = mSocket;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.w(TAG, "close: " + e.getLocalizedMessage());
            }
        }
    }
}
