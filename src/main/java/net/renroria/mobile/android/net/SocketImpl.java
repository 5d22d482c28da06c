package net.renroria.mobile.android.net;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.protocol.PingInterface;

/**
 * SocketImpl implements NetworkInterface for providing connectivity with
 * server. This class has separate threads for sending and receiving messages.
 */
public class SocketImpl implements NetworkInterface {

    /**
     * PING_PERIOD is the time in ms between two ping messages.
     */
    public static final int PING_PERIOD = 10000;
    /**
     * SLOW_CONNECTION_WARNING_PERIOD is the timeout for slow connection
     * message. If there is no ping response from server in this period,
     * NetworkInterfaceListener.slowConnection{@link NetworkInterfaceListener#slowConnection() slowConnection()}
     * will be called.
     */
    public static final int SLOW_CONNECTION_WARNING_PERIOD = 30000;

    /**
     * The END_OF_COMMAND char is sent at the end of every socket request. Also
     * server sends all response messages with this char. Every time there is a
     * read operation, it reads messages up until this char.
     */
    final static byte[] END_OF_COMMAND = {0};


    protected Logger logger;

    private Socket socket = null;

    /**
     * In this socket there is a single writer thread and a single reader
     * thread. All Writing and Reading operations are being done by these
     * threads thus these variable dont need to be synchronized.
     */
    private BufferedOutputStream out = null;
    private BufferedReader reader = null;
    private ReaderThread readerThread = null;
    private SendThread sendThread = null;
    private PingThread pingThread = null;
    protected ResponseThread responseThread = null;

    protected NetworkInterfaceListener socketListener = null;

    /**
     * These latches make connect() block until each worker thread is actually running.
     */
    private CountDownLatch readThreadReady = null;
    private CountDownLatch sendThreadReady = null;

    /**
     * requestQueue stores the messages to be sent by SendThread.
     * responseQueue stores the messages which are received from server.
     * ResponseThread reads message from responseQueue and calls
     * messageReceived method of NetworkInterfaceListener.
     */
    protected LinkedBlockingQueue<String> requestQueue = null;
    protected LinkedBlockingQueue<String> responseQueue = null;

    private PingInterface pingInterface = new DefaultPingImpl();

    /**
     * disconnect() sets this so IOExceptions from closing our own socket do not fire a second
     * disconnected().
     */
    protected AtomicBoolean disconnectRequested = new AtomicBoolean(false);
    protected State connectionState = State.INITIAL;
    private AtomicBoolean pingResponseReceived = new AtomicBoolean(false);

    /**
     * The default timeout used when trying to connect to socket.
     */
    private int connectionTimeout = 15000;

    /**
     * Read timeout (SO_TIMEOUT) in ms set on the socket.
     * default is 20000.
     */
    private int readTimeout = 20000;

    /**
     * Enable/disable {@link SocketOptions#SO_KEEPALIVE SO_KEEPALIVE}.
     * default is true.
     */
    private boolean keepAlive = true;

    /**
     * Both timestamps start at 0, so the first PingThread pass sees a huge gap and pings at once.
     */
    protected long lastSentRequestTimestamp;
    private long lastReceivedResponseTimestamp;

    /**
     * With this flag, slow connection warning resends until gets ping response.
     */
    private long lastSlowConnectionWarningTime;

    @Inject
    public SocketImpl(Logger logger) {
        this.logger = logger;
    }

    /**
     * This method establishes the socket connection with the specified host
     * address and port.
     *
     * @param socketListener A SocketListener instance for socket events from different thread
     * @param host           Host address to be connected in String type
     * @param port           Port number to be connected
     * @throws IOException
     */
    @Override
    public void connect(NetworkInterfaceListener socketListener, String host, int port) throws IOException {
        // The queues are recreated on each connect, so requests still queued from an earlier
        // connection are dropped. send() before the first connect throws NullPointerException.
        connectionState = State.CONNECTING;
        requestQueue = new LinkedBlockingQueue<>();
        responseQueue = new LinkedBlockingQueue<>();

        this.socketListener = socketListener;

        InetSocketAddress sockAddr = new InetSocketAddress(host, port);
        socket = new Socket();
        // Set before connect. With 20000 ms, a read blocked for 20 s throws
        // SocketTimeoutException, an IOException, so the connection is closed through
        // handleIOException.
        socket.setSoTimeout(readTimeout);
        // Blocks the caller for up to connectionTimeout (15000 ms by default). Failure throws
        // here, before any thread starts.
        socket.connect(sockAddr, connectionTimeout);
        socket.setKeepAlive(keepAlive);

        logger.i("Connected to " + sockAddr);

        out = new BufferedOutputStream(socket.getOutputStream());
        reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));

        logger.i("Reader created with UTF-8");

        // The threads start before the state becomes CONNECTED and before connected() is called,
        // so the listener may send right away.
        startReaderThread();

        startSendThread();

        startPingThread();

        connectionState = State.CONNECTED;

        disconnectRequested.set(false);
        this.socketListener.connected();
    }

    /**
     * Creates and starts the ping thread.
     */
    protected void startPingThread() {
        pingThread = new PingThread();
        pingThread.start();
    }

    /**
     * Creates and starts the send thread.
     */
    protected void startSendThread() {
        sendThreadReady = new CountDownLatch(1);
        sendThread = new SendThread();
        sendThread.start();
        try {
            // An interrupt is only logged; connect() goes on without waiting.
            sendThreadReady.await();
        } catch (InterruptedException e) {
            logger.e("Interrupted while waiting for send thread.", e);
        }
    }

    /**
     * Creates and starts the reader thread.
     */
    protected void startReaderThread() {
        readThreadReady = new CountDownLatch(1);
        readerThread = new ReaderThread();
        readerThread.start();
        try {
            // If interrupted here, ResponseThread is not started and queued responses are not
            // delivered.
            readThreadReady.await();
            responseThread = new ResponseThread();
            responseThread.start();
        } catch (InterruptedException e) {
            logger.e("Interrupted while waiting for reader thread.", e);
        }
    }

    /**
     * Disconnects socket connection with the server. This method stops all
     * threads and closes the socket to the server.
     */
    @Override
    public void disconnect() {
        // Set before closing, so the reader and sender ignore the IOExceptions that the close
        // causes.
        disconnectRequested.set(true);
        stopThreads();
        closeConnectionAndSendDisconnectEvent();
    }

    /**
     * Stops all thread instances( sendThread, readerThread, pingThread, responseThread).
     */
    protected void stopThreads() {
        if (readerThread != null) {
            readerThread.stopRunning();
        }
        if (responseThread != null) {
            responseThread.stopRunning();
        }
        if (sendThread != null) {
            sendThread.stopRunning();
        }
        if (pingThread != null) {
            pingThread.stopRunning();
        }
    }

    @Override
    public void send(String request) {
        requestQueue.add(request);
    }

    @Override
    public State getState() {
        return connectionState;
    }

    protected boolean isConnected() {
        return socket != null ? socket.isConnected() : false;
    }

    /**
     * Thread that sends all messages which are offered to requestQueue.
     */
    class SendThread extends Thread {

        private boolean running = true;

        public SendThread() {
            setName("SendThread");
        }

        public void stopRunning() {
            running = false;
            interrupt();
        }

        @Override
        public void run() {
            // Counts down before the loop, releasing startSendThread as soon as this thread is
            // live.
            sendThreadReady.countDown();
            while (running) {
                try {
                    // Blocks until a request arrives; the interrupt from stopRunning breaks this
                    // wait.
                    String request = requestQueue.take();
                    /*
                     * First, check if the socket connection is alive.
                     */
                    if (isConnected()) {
                        try {
                            sendMessage(request);
                        } catch (IOException e) {
                            handleIOException(e);
                        }
                    } else {
                        // A request taken while disconnected is dropped, not requeued.
                        logger.e("Socket is not connected. Can not send message  " + request);
                    }
                } catch (InterruptedException e) {
                    logger.e("Failed to take request from requestQueue", e);
                }
            }
            logger.i("SendThread exited.");
        }
    }

    /**
     * Thread that waits for the response from the server. This Thread reads the
     * incoming messages from the socket. When a new response turns, it passes
     * it to the listener.
     */
    class ReaderThread extends Thread {
        private boolean running = true;

        public ReaderThread() {
            setName("ReaderThread");
        }

        @Override
        public void run() {
            readThreadReady.countDown();
            logger.i("ReaderThread started.");
            while (running) {
                try {
                    StringBuilder stringBuilder = new StringBuilder();

                    // A frame ends at char 0, matching END_OF_COMMAND. Empty frames, such as two
                    // zeros in a row, are skipped.
                    while (true) {
                        int value = reader.read();
                        if (value == 0) {
                            if (stringBuilder.length() > 0) {
                                String result = stringBuilder.toString();
                                handleMessage(result);
                            }
                            break;
                        } else if (value == -1) {
                            // End of stream: the server closed the connection, handled as any
                            // IOException, so disconnected() is fired.
                            throw new EOFException("Connection closed by the server.");
                        } else {
                            stringBuilder.append((char) value);
                        }
                    }
                } catch (IOException e) {
                    handleIOException(e);
                }
            }
            logger.i("ReaderThread exited.");
        }

        public void stopRunning() {
            running = false;
            interrupt();
        }
    }

    class PingThread extends Thread {

        private boolean running = true;

        public PingThread() {
            setName("PingThread");
        }

        @Override
        public void run() {
            // Starts true, so there is no slow-connection warning before the first ping.
            pingResponseReceived.set(true);
            while (running) {
                // Example: last send at 0, last receive at 4000, now 7000 gives a gap of 3000, so
                // the thread sleeps 7000 ms.
                long timeForLastMessage = System.currentTimeMillis() - Math.max(lastSentRequestTimestamp, lastReceivedResponseTimestamp);
                if (timeForLastMessage >= PING_PERIOD) {
                    /*
                     * Send the ping request.
                     */
                    sendPingRequest();
                    try {
                        // lastSentRequestTimestamp was just updated, so the next pass sleeps about
                        // 9000 ms.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        logger.e("Ping thread interrupted.", e);
                    }
                } else {
                    try {
                        long pingPeriod = PING_PERIOD - timeForLastMessage;
                        // Checks come at least 1000 ms apart.
                        pingPeriod = Math.max(1000, pingPeriod);
                        logger.d("Not sending ping request. will check in " + pingPeriod + " ms.");
                        Thread.sleep(pingPeriod);
                    } catch (InterruptedException e) {
                        logger.e("Ping thread interrupted.", e);
                    }
                }
                // lastSlowConnectionWarningTime starts at 0, so the first unanswered ping raises a
                // warning after the 1000 ms sleep. Later warnings come at least 30000 ms apart
                // until a reply arrives.
                if (!pingResponseReceived.get() && System.currentTimeMillis() - lastSlowConnectionWarningTime >= SLOW_CONNECTION_WARNING_PERIOD) {
                    // Called on PingThread, not on the thread that called connect().
                    socketListener.slowConnection();
                    lastSlowConnectionWarningTime = System.currentTimeMillis();
                }

            }
            logger.i("PingThread exited.");
        }

        private void sendPingRequest() {
            try {
                // Cleared before writing, so a reply that arrives during the write is not
                // overwritten.
                pingResponseReceived.set(false);
                sendMessage(pingInterface.getPingMessage());
                logger.d("Ping request sent");
            } catch (IOException e) {
                handleIOException(e);
            }
        }

        public void stopRunning() {
            running = false;
            interrupt();
        }
    }


    /**
     * Thread that passes received responses to the NetworkInterfaceListener.
     */
    class ResponseThread extends Thread {

        private boolean running = true;
        private boolean suspendFlag = false;

        public ResponseThread() {
            setName("ResponseThread");
        }

        @Override
        public void run() {
            logger.d("Response thread is running.");
            while (running) {
                try {
                    // A pause is checked before and after each take, so a message taken during a
                    // pause waits for the resume.
                    blockIfPaused();
                    String response = responseQueue.take();
                    blockIfPaused();
                    // Listener calls run on ResponseThread, in arrival order.
                    socketListener.messageReceived(response);
                } catch (InterruptedException e) {
                    logger.w("Response thread interrupted.");
                }
            }
        }

        public void stopRunning() {
            logger.d("Stopping ResponseThread ");
            running = false;
            if (Thread.currentThread() != this) {
                interrupt();
            }
        }

        private void blockIfPaused() throws InterruptedException {
            synchronized (this) {
                while (suspendFlag) {
                    // The loop rechecks the flag after each wakeup.
                    wait();
                }
            }
        }

        public void pauseResponseThread() {
            synchronized (this) {
                suspendFlag = true;
            }
            logger.d("Response thread is paused.");
        }

        public void resumeResponseThread() {
            synchronized (this) {
                suspendFlag = false;
                notifyAll();
            }
            logger.d("Response thread is resumed.");
        }
    }

    /**
     * This method is called every time that a message is sent through the
     * socket. This method writes the string message to output buffer.
     *
     * @param requestString The request that will be sent
     * @throws IOException
     */
    protected synchronized void sendMessage(String requestString) throws IOException {
        // Set before writing, so PingThread defers its ping even if this write then fails.
        lastSentRequestTimestamp = System.currentTimeMillis();
        out.write(requestString.getBytes());
        // The server splits frames on this terminator.
        out.write(END_OF_COMMAND);
        out.flush();
    }

    /**
     * This method decides whether the message is ping message or actual
     * response. If it is ping message, it handles the ping message and does not
     * pass it to the response queue. If it is a response message, adds message
     * to queue.
     *
     * @param message
     */
    protected void handleMessage(String message) {
        // Any non-ping message also counts as a ping reply: it resets the idle timer and the
        // slow-connection flag.
        if(pingInterface.isPingResponse(message)) {
            handlePingResponseReceived(message);
        } else {
            handleResponseForPing();
            responseQueue.add(message);
        }
    }

    /**
     * All IOExceptions are passed to this method by the reader and sender
     * threads.
     * In case of an IOException, closes the connection and sends
     * socketListener.disconnected event.
     *
     * @param e the excetion that needs to be handled.
     */
    void handleIOException(IOException e) {
        logger.e("IOException caught", e);

        // Skipped after disconnect(), whose own close would otherwise report disconnected() twice.
        // The threads are stopped before the listener hears of it, so a reconnect made by the
        // listener keeps its new threads; the interrupt the stop gives this thread is cleared.
        if (disconnectRequested.compareAndSet(false, true)) {
            stopThreads();
            Thread.interrupted();
            closeConnectionAndSendDisconnectEvent();
        }
    }

    /**
     * Handles the ping response and sets the flag to indicate that we have the
     * ping response. Note that we do not pass the ping response to response
     * queue.
     *
     * @param message Ping response
     */
    private void handlePingResponseReceived(String message) {
        logger.d("Ping response received " + message);
        handleResponseForPing();
    }

    private void handleResponseForPing() {
        lastReceivedResponseTimestamp = System.currentTimeMillis();
        pingResponseReceived.set(true);
    }

    /**
     * Closes the socket connection and notifies the
     * {@link NetworkInterfaceListener} through disconnected().
     */
    protected void closeConnectionAndSendDisconnectEvent() {
        closeConnection();

        // The listener is null until the first connect().
        if (socketListener != null) {
            socketListener.disconnected();
        }
    }

    /**
     * Closes the socket connection and does not generate any event for way
     * or another.
     */
    protected void closeConnection() {
        logger.d("Closing connection.");
        if (socket != null) {
            try {
                socket.close();
                // Nulling the socket makes isConnected() false, so SendThread drops later
                // requests.
                socket = null;
                logger.i("Socket closed.");
            } catch (IOException e) {
                logger.e("Failed to close socket", e);
            }
        }
        // Becomes DISCONNECTED even if close() threw.
        connectionState = State.DISCONNECTED;
    }

    /**
     * Pauses delivering received responses to the listener until
     * resumeReceivingResponses is called.
     */
    @Override
    public void pauseReceivingResponses() {
        if (responseThread != null) {
            responseThread.pauseResponseThread();
        }
    }

    /**
     * Resumes delivering received responses to the listener.
     */
    @Override
    public void resumeReceivingResponses() {
        logger.d("resumeReceivingResponses");
        if (responseThread != null) {
            responseThread.resumeResponseThread();
        }
    }

    @Override
    public void setPingInterface(PingInterface pingInterface) {
        // Used from the next ping sent or message checked.
        this.pingInterface = pingInterface;
    }

    /**
     * Sets the connection timeout.
     *
     * @param connectionTimeoutInMilliSecond connection timeout value ( default is 15000 ms )
     */
    @Override
    public void setConnectionTimeout(int connectionTimeoutInMilliSecond){
        // Takes effect on the next connect().
        connectionTimeout = connectionTimeoutInMilliSecond;
    }

    /**
     * Sets the read timeout.
     *
     * @param readTimeoutInMilliSecond read timeout value ( default is 20000 ms )
     */
    @Override
    public void setReadTimeout(int readTimeoutInMilliSecond){
        // Takes effect on the next connect().
        readTimeout = readTimeoutInMilliSecond;
    }

    /**
     * Use carefully.  Enable/disable KEEP_ALIVE.
     *
     * @param keepAlive enable keep alive ( default is true )
     */
    @Override
    public void setKeepAlive(boolean keepAlive){
        this.keepAlive = keepAlive;
    }


    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }
}
