/*
 * Keeps one client TCP socket and moves bytes in both directions on two threads. A worker thread
 * started in the constructor runs queued tasks one at a time, and this is how send and close reach
 * the socket. createConnect starts a second thread that opens the socket, then reads from it until
 * it ends, handing each chunk to the receive listener. Timeouts, remote disconnects and other
 * errors go to the optional listeners, which are called on whichever thread hit the event.
 */
package com.landarix.printkit.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * tcp socket进行通信
 */
public class TcpClient {
    private static final String TAG = "TcpClient";
    /**
     * FIFO queue drained only by mThread, so send and close tasks run in the order they were
     * called.
     */
    private final ConcurrentLinkedQueue<Runnable> mConcurrentLinkedQueue = new ConcurrentLinkedQueue<>();
    private final Thread mThread;
    private Socket mClient; //作为客户端
    private Thread mConnectThread; //连接状态的线程
    private SocketConnectListener mSocketConnectListener; //接口回调socket连接
    private TcpErrorListener mTcpErrorListener;
    private TcpErrorListener mTcpTimeOutListener;
    private TcpErrorListener mTcpDisconnectedListener;
    private final ReceivedDataListener mReceivedDataListener;


    public TcpClient(ReceivedDataListener receivedDataListener) {
        mReceivedDataListener = receivedDataListener;
        mThread = new Thread(TAG) {
            @Override
            public void run() {
                // Wakes every 100 ms and runs at most one task per wake, so five queued sends take
                // roughly 500 ms or more. A task's exception is logged and the loop continues. The
                // loop ends once this thread's interrupt flag is set, which the close task does.
                while (!this.isInterrupted()) {
                    try {
                        TimeUnit.MILLISECONDS.sleep(100);
                        if (mConcurrentLinkedQueue.isEmpty()) {
                            continue;
                        }
                        final Runnable runnable = mConcurrentLinkedQueue.poll();
                        if (runnable != null) {
                            runnable.run();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "run: " + e.getLocalizedMessage(), e);
                    }
                }
            }
        };
        mThread.start();
    }

    /**
     * 用来通知socket tcp 连接状态
     */
    public interface SocketConnectListener {
        void onResult(boolean state);
    }

    public interface TcpErrorListener {
        void onError(Exception exception);
    }

    public interface ReceivedDataListener {
        void onReceiveData(final byte[] data);
    }

    /**
     * 创建TCP连接线程
     */
    public void createConnect(String ip, int port) {
        // Only the first call on an instance starts a thread, since nothing here resets
        // mConnectThread to null.
        if (mConnectThread == null) {
            mConnectThread = new Thread(() -> connect(ip, port));
            mConnectThread.start();
        }
    }

    /**
     * 利用socket与指定ip建立tcp连接
     */
    private void connect(String ip, int port) {
        // Runs on the connect thread for the whole connection. It blocks in connect, then in read,
        // and leaves only through one of the catch blocks.
        try {
            // An existing socket is reused without reconnecting; a new one gets a 4-second connect
            // timeout.
            if (mClient == null) {
                mClient = new Socket();
                if (ip.contains("0.0.0.0")) {
                    throw new SocketTimeoutException();
                }
                mClient.connect(new InetSocketAddress(ip, port), 4 * 1000);
            }
            mClient.setKeepAlive(true);
            if (mSocketConnectListener != null) {
                mSocketConnectListener.onResult(true);
            }
            final InputStream inputStream = mClient.getInputStream();
            final byte[] buffer = new byte[128];
            int byteCount;
            // Each read yields at most 128 bytes, and the listener gets a copy trimmed to
            // byteCount. A 300-byte reply can therefore arrive as chunks of 128, 128 and 44. With
            // a non-empty buffer, read returns 0 never, so the loop ends only on -1.
            while ((byteCount = inputStream.read(buffer)) > 0) {
                if (mReceivedDataListener != null) {
                    mReceivedDataListener.onReceiveData(Arrays.copyOfRange(buffer, 0, byteCount));
                }
            }
            //返回值-1,代表打印机主动断开连接
            throw new TcpDisconnectedException();
        } catch (UnknownHostException | SocketTimeoutException e) {
            Log.e(TAG, "connect: " + e.getLocalizedMessage(), e);
            mClient = null;
            if (mTcpTimeOutListener != null) {
                mTcpTimeOutListener.onError(e);
            }
        } catch (TcpDisconnectedException e) {
            try {
                mClient.close();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            mClient = null;
            Log.e(TAG, "connect: " + e.getLocalizedMessage(), e);
            if (mTcpDisconnectedListener != null) {
                mTcpDisconnectedListener.onError(e);
            }
            if (mTcpErrorListener != null) {
                mTcpErrorListener.onError(e);
            }
        } catch (Exception e) {
            try {
                mClient.close();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            mClient = null;
            Log.e(TAG, "connect: " + e.getLocalizedMessage(), e);
            if (mTcpErrorListener != null) {
                mTcpErrorListener.onError(e);
            }
        }
    }


    /**
     * 通过子线程队列发送数据
     */
    public void send(final byte[] data) {
        // The write happens later on the worker thread. An IOException queues a close behind any
        // pending tasks and reports to the error listener.
        mConcurrentLinkedQueue.add(() -> {
            try {
                Log.w(TAG, "send: " + data.length);
                OutputStream stream = mClient.getOutputStream();
                stream.write(data);
            } catch (IOException e) {
                close();
                Log.e(TAG, "connect: " + e.getLocalizedMessage(), e);
                if (mTcpErrorListener != null) {
                    mTcpErrorListener.onError(e);
                }
            }
        });
    }

    /**
     * 关闭 tcp连接
     */
    public void close() {
        // Also interrupts the worker thread, not just the socket. Nothing happens when no socket
        // exists. It runs on the worker after the sends queued before it, so they still go out.
        mConcurrentLinkedQueue.add(() -> {
        // mThread is the thread running this task, so the worker loop exits as soon as this task
        // returns.
        if (mClient != null) {
            try {
                mThread.interrupt();
                mClient.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mClient = null;
        }
        });
    }

    /**
     * Thrown inside connect on end of stream so that case reaches its own catch block.
     */
    public static final class TcpDisconnectedException extends Exception {
        public TcpDisconnectedException() {
            super("Tcp Disconnected...");
        }
    }

    /**
     * 获取TCP链接状态
     */
    public boolean isConnectTCP() {
        // Socket.isConnected stays true after close, so the null check on mClient is what turns
        // this false after close or failure.
        return mClient != null && mClient.isConnected();
    }

    /**
     * In the shown code onResult is only ever called with true, on the connect thread, once the
     * socket is ready.
     */
    public void setSocketConnectListener(SocketConnectListener socketConnectListener) {
        mSocketConnectListener = socketConnectListener;
    }

    /**
     * Receives failures from both threads: reads on the connect thread and writes on the worker.
     */
    public void setTcpErrorListener(TcpErrorListener tcpErrorListener) {
        mTcpErrorListener = tcpErrorListener;
    }

    public void setTcpTimeOutListener(TcpErrorListener tcpTimeOutListener) {
        mTcpTimeOutListener = tcpTimeOutListener;
    }

    public void setTcpDisconnectedListener(TcpErrorListener tcpDisconnectedListener) {
        mTcpDisconnectedListener = tcpDisconnectedListener;
    }
}
