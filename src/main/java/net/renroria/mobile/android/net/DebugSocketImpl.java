/*
 * Wraps another NetworkInterface and forwards every interface call to it, adding a local debug
 * server socket. Once connect has returned, a background thread listens on a fixed port, accepts
 * one client and passes each text line that client sends to the same listener the real connection
 * feeds, as if the server had sent it. The line "disconnect" instead drives the wrapped
 * connection's IOException handling. disconnect closes both the real connection and the debug
 * server socket.
 */
package net.renroria.mobile.android.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.protocol.PingInterface;

public class DebugSocketImpl implements NetworkInterface {
    /**
     * Fixed local port for the debug server; if it is already taken, the listening thread logs the
     * IOException and ends.
     */
    public static final int SERVER_SOCKET_PORT = 10201;
    private static final String DISCONNECT_REQUEST = "disconnect";
    private Logger log;
    private ServerSocket serverSocket;
    private NetworkInterface networkInterface;

    @Inject
    public DebugSocketImpl(Logger log) {
        this.log = log;
        // The injected constructor always wraps the plain SocketImpl; only the two-argument
        // constructor can choose the Netty client.
        networkInterface = new SocketImpl(this.log);
    }

    public DebugSocketImpl(ClientType clientType, Logger log) {
        this.log = log;
        switch (clientType) {
            case SOCKET:
                networkInterface = new SocketImpl(this.log);
                break;
            case NETTY:
                networkInterface = new NettySocketImpl(this.log);
                break;
        }
    }

    @Override
    public void connect(final NetworkInterfaceListener messageListener, String ip, int port) throws IOException {
        // The wrapped connect runs first; if it throws, the exception propagates and no debug
        // thread is started.
        networkInterface.connect(messageListener, ip, port);
        try {
            startDebugSocketThread(messageListener);
        } catch (Exception e) {
            // Failures while starting the thread are only logged, so a debug socket problem never
            // fails connect.
            log.e("Failed to start debug socket thread.", e);
        }
    }

    private void startDebugSocketThread(final NetworkInterfaceListener messageListener) {
        Thread debugSocketThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    serverSocket = new ServerSocket(SERVER_SOCKET_PORT);
                    log.i("Debug socket is listening on port " + SERVER_SOCKET_PORT);
                    // Blocks until a client connects; only this one client is served, and run
                    // returns once its input stream ends.
                    Socket clientSocket = serverSocket.accept();
                    try {
                    PrintWriter
                            out = new PrintWriter(clientSocket.getOutputStream(), true);
                    BufferedReader
                            in = new BufferedReader(
                            new InputStreamReader(clientSocket.getInputStream()));

                    String debugMessage;
                    while ((debugMessage = in.readLine()) != null) {
                        // Every line is echoed back as a confirmation, for example sending ping
                        // returns "DebugSocket ping received".
                        out.println("DebugSocket " + debugMessage + " received");
                        // A line equal to "disconnect" is handed to the wrapped connection's
                        // IOException handler as a made-up exception and does not reach the
                        // listener.
                        if (DISCONNECT_REQUEST.equals(debugMessage)) {
                            ((SocketImpl) networkInterface).handleIOException(new IOException("Fake IO Exception."));
                        } else {
                            messageListener.messageReceived(debugMessage);
                        }
                    }
                    } finally {
                        // Closes the client even when reading or the listener throws.
                        clientSocket.close();
                    }
                } catch (IOException e) {
                    log.e("Exception caught while listening on port " + SERVER_SOCKET_PORT, e);
                }
            }
        });

        debugSocketThread.setName("DebugSocketThread");
        debugSocketThread.start();
    }

    @Override
    public void disconnect() {
        networkInterface.disconnect();
        // serverSocket stays null until the debug thread has created it; closing it makes a
        // blocked accept() throw, which the thread logs before it ends.
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                log.e("Failed to close debug socket.", e);
            }
        }
    }

    @Override
    public void send(String message) {
        networkInterface.send(message);
    }

    @Override
    public NetworkInterface.State getState() {
        return networkInterface.getState();
    }

    @Override
    public void pauseReceivingResponses() {
        networkInterface.pauseReceivingResponses();
    }

    @Override
    public void resumeReceivingResponses() {
        networkInterface.resumeReceivingResponses();
    }

    @Override
    public void setPingInterface(PingInterface pingInterface) {
        networkInterface.setPingInterface(pingInterface);
    }

    @Override
    public void setConnectionTimeout(int connectionTimeoutInMilliSecond) {
        networkInterface.setConnectionTimeout(connectionTimeoutInMilliSecond);
    }

    @Override
    public void setReadTimeout(int readTimeoutInMilliSecond) {
        networkInterface.setReadTimeout(readTimeoutInMilliSecond);
    }

    @Override
    public void setKeepAlive(boolean keepAlive) {
        networkInterface.setKeepAlive(keepAlive);
    }

    public enum ClientType {
        SOCKET, NETTY
    }
}
