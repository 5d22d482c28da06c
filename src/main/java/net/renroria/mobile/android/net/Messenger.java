/*
 * Connects the app's event bus to the socket and HTTP layers. Request events posted on the bus are
 * serialized, optionally encrypted to Base64 text, and sent through the NetworkInterface; incoming
 * socket text arrives through messageReceived, is optionally decrypted, parsed by the message
 * factory and posted as a ResponseHolder. HTTP requests go through HttpRequestInterface with this
 * object as the listener, and their answers are posted as response or failure events. Connection
 * callbacks post ConnectionEvents, using firstConnect and disconnectedManual to tell a first
 * connect from a reconnect and a requested disconnect from a lost connection.
 */
package net.renroria.mobile.android.net;

import com.squareup.otto.Bus;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import java.io.IOException;

import javax.inject.Inject;

import net.renroria.mobile.android.apptracking.KontagentGamingLibHelper;
import net.renroria.mobile.android.crypto.CryptInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.HttpRequestFailureEvent;
import net.renroria.mobile.android.net.protocol.HttpRequestHolder;
import net.renroria.mobile.android.net.protocol.HttpResponse;
import net.renroria.mobile.android.net.protocol.HttpResponseHolder;
import net.renroria.mobile.android.net.protocol.MessageFactoryInterface;
import net.renroria.mobile.android.net.protocol.PingInterface;
import net.renroria.mobile.android.net.protocol.RequestHolder;
import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.net.protocol.ResponseHolder;

public class Messenger implements NetworkInterfaceListener, HttpRequestInterfaceListener {

    @Inject
    public NetworkInterface networkInterface;
    @Inject
    public MessageFactoryInterface messageFactory;
    @Inject
    public Bus bus;
    @Inject
    public Logger log;
    @Inject
    public SessionLogger sessionLogger;
    @Inject
    public HttpRequestInterface httpRequestInterface;
    @Inject
    public CryptInterface cryptInterface;
    @Inject
    public KontagentGamingLibHelper kontagentGamingLibHelper;
    /**
     * True until the first disconnected() callback; after that every connected() reports
     * RECONNECTED.
     */
    private boolean firstConnect = true;
    /**
     * Guards against registering with the bus twice when connect is called more than once.
     */
    private boolean registeredToBus = false;
    /**
     * Set by disconnect() and cleared on the next connected(), so a drop is reported as manual
     * only when it follows a requested disconnect.
     */
    private boolean disconnectedManual = false;
    /**
     * Must match the server's setting: when true, outgoing text is encrypted and incoming text
     * decrypted, and any message that fails either step is logged and dropped.
     */
    private boolean secure = false;

    public void connect(String ip, int port) throws IOException {
        // Registering first lets the bus deliver RequestHolder events to this object, and it lets
        // Otto call the connectionState producer for existing subscribers.
        registerBusListener();
        log.d("Connecting to " + ip + ":" + port);
        // Only CONNECTED skips the call; any other state, including CONNECTING, starts a new
        // connect on the network interface.
        if (networkInterface.getState() == NetworkInterface.State.CONNECTED) {
            log.d("Already connected. Not renewing connection.");
        } else {
            if (firstConnect) {
                kontagentGamingLibHelper.socketConnectionStarted();
            } else {
                kontagentGamingLibHelper.reconnectRequested();
            }
            networkInterface.connect(this, ip, port);
        }
    }

    public void registerBusListener() {
        if (!registeredToBus) {
            bus.register(this);
            registeredToBus = true;
        }
    }

    public void disconnect() {
        // The flag is set before the call so that a disconnected() callback arriving during or
        // after it is reported as manual.
        disconnectedManual = true;
        networkInterface.disconnect();
    }

    public void disconnectIdle() {
        log.d("Messenger - disconnectIdle() called.");
        kontagentGamingLibHelper.backgroundDisconnected();
        disconnect();
    }

    @Subscribe
    public void onNewRequest(RequestHolder requestHolder) {
        String serializedMessage = requestHolder.getRequest().serialize();
        log.d("Message sent. " + serializedMessage);
        sessionLogger.append("REQ : " + serializedMessage);
        // The session log above receives the plain text and only the copy that is sent gets
        // encrypted; if encryption throws, the request is not sent.
        if (secure) {
            try {
                serializedMessage = cryptInterface.encryptBase64(serializedMessage);
            } catch (Exception exc) {
                log.e("Cannot encrypt message : " + serializedMessage, exc);
                return;
            }
        }
        networkInterface.send(serializedMessage);
    }

    @Subscribe
    public void onNewHttpRequest(HttpRequestHolder httpRequestHolder) {
        httpRequestInterface.sendHttpRequest(this, httpRequestHolder.getRequest());
    }

    @Override
    public void messageReceived(String message) {
        if (secure) {
            try {
                message = cryptInterface.decryptBase64(message);
            } catch (Exception exc) {
                log.e("Cannot decrypt message : " + message, exc);
                return;
            }
        }
        log.d("Message received '" + message + "'");
        // Parsing runs after decryption, so the factory gets plain text when secure is on.
        Response response = messageFactory.createResponse(message);
        bus.post(new ResponseHolder(response));
    }

    @Override
    public void onHttpResponseReceived(HttpRequest httpRequest, int responseCode, String result) {
        HttpResponse response = messageFactory.createHttpResponse(httpRequest, responseCode, result);
        bus.post(new HttpResponseHolder(response));
    }

    @Override
    public void onHttpRequestException(HttpRequest httpRequest, Throwable t) {
        bus.post(new HttpRequestFailureEvent(httpRequest, t));
    }

    @Override
    public void connected() {
        disconnectedManual = false;
        log.d("Connection established.");
        ConnectionEvent connectionState = new ConnectionEvent();
        // Example: the first connection posts CONNECTED; once any disconnected() has run, a later
        // connection posts RECONNECTED.
        if (isFirstConnect()) {
            connectionState.setConnected();
        } else {
            connectionState.setReconnected();
        }
        bus.post(connectionState);
        kontagentGamingLibHelper.socketConnectionEnded();
    }

    @Override
    public void disconnected() {
        // Cleared here rather than in connected(), so the next successful connection counts as a
        // reconnect.
        firstConnect = false;
        log.d("Connection lost.");
        ConnectionEvent connectionState = new ConnectionEvent();
        if (isDisconnectedManual()) {
            connectionState.setManualDisconnected();
        } else {
            connectionState.setDisconnected();
            kontagentGamingLibHelper.networkDisconnected();
        }
        bus.post(connectionState);
    }

    /**
     * Otto calls this producer at registration to give new subscribers the current state; any
     * state other than the four mapped ones, and a null network interface, give an event left at
     * INITIAL.
     */
    @Produce
    public ConnectionEvent connectionState() {
        ConnectionEvent connectionEvent = new ConnectionEvent();
        if(networkInterface != null) {
            final NetworkInterface.State networkState = networkInterface.getState();
            if (networkState == NetworkInterface.State.CONNECTED) {
                connectionEvent.setConnected();
            } else if (networkState == NetworkInterface.State.CONNECTING) {
                connectionEvent.setConnecting();
            } else if (networkState == NetworkInterface.State.DISCONNECTED) {
                connectionEvent.setDisconnected();
            } else if (networkState == NetworkInterface.State.INITIAL) {
                connectionEvent.setInitial();
            }
        }
        return connectionEvent;
    }

    @Override
    public void slowConnection() {
        log.w("SLOW CONNECTION");
        bus.post(new SlowConnectionEvent());
        kontagentGamingLibHelper.connectionSlowed();
    }

    public void pauseReceivingResponses() {
        networkInterface.pauseReceivingResponses();
    }

    public void resumeReceivingResponses() {
        networkInterface.resumeReceivingResponses();
    }

    public NetworkInterface.State getState() {
        return networkInterface.getState();
    }

    public void setPingInterface(PingInterface pingInterface) {
        networkInterface.setPingInterface(pingInterface);
    }

    public boolean isFirstConnect() {
        return firstConnect;
    }

    public boolean isDisconnectedManual() {
        return disconnectedManual;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setConnectionTimeout(int connectionTimeoutInMilliSecond) {
        networkInterface.setConnectionTimeout(connectionTimeoutInMilliSecond);
    }

    public void setReadTimeout(int readTimeoutInMilliSecond) {
        networkInterface.setReadTimeout(readTimeoutInMilliSecond);
    }

    public void setKeepAlive(boolean keepAlive) {
        networkInterface.setKeepAlive(keepAlive);
    }
}
