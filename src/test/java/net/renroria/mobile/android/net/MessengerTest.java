/*
 * Tests Messenger against a loopback ServerSocket whose accepted connection plays the server. The
 * test registers itself on the messenger's Otto bus, and its subscriber methods push connection
 * states, responses and failure events into one queue. nextEvent polls that queue with a timeout,
 * so each step can assert events in arrival order. The peer helpers frame each message with a
 * trailing 0 byte in both directions. Each socket test calls connect before accept, and the
 * backlog of 1 holds the pending connection until then.
 */
package net.renroria.mobile.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.renroria.mobile.android.LocalHttpPeer;
import net.renroria.mobile.android.apptracking.KontagentDesktop;
import net.renroria.mobile.android.apptracking.KontagentGamingLibHelper;
import net.renroria.mobile.android.buildinfo.DesktopBuild;
import net.renroria.mobile.android.log.DesktopLogger;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLoggerImpl;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.HttpRequestFailureEvent;
import net.renroria.mobile.android.net.protocol.HttpRequestHolder;
import net.renroria.mobile.android.net.protocol.HttpResponse;
import net.renroria.mobile.android.net.protocol.HttpResponseHolder;
import net.renroria.mobile.android.net.protocol.Request;
import net.renroria.mobile.android.net.protocol.RequestHolder;
import net.renroria.mobile.android.net.protocol.ResponseHolder;
import net.renroria.mobile.android.net.protocol.UndefinedResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The socket messenger against a peer on this machine; messages end with a 0 byte both ways.
 */
public class MessengerTest {
    private final Logger logger = new DesktopLogger();
    /**
     * All bus events land here in arrival order. Otto delivers on the posting thread, so socket
     * threads fill the queue too.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
    private ServerSocket server;
    /**
     * The accepted server side of the connection; it stays null until a test accepts.
     */
    private Socket peer;

    @Before
    public void setUp() throws IOException {
        // Port 0 picks a free port, and binding to loopback keeps the socket off other interfaces.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    }

    @After
    public void tearDown() throws IOException {
        // The peer is null when a test fails before accept.
        if (peer != null) {
            peer.close();
        }
        server.close();
    }

    @Subscribe
    public void onConnection(ConnectionEvent event) {
        events.add(event.getState());
    }

    @Subscribe
    public void onResponse(ResponseHolder holder) {
        events.add(holder.getResponse());
    }

    private Object nextEvent() throws InterruptedException {
        // Returns null after 10 seconds, so a missing event fails the assertion instead of hanging
        // the test.
        return events.poll(10, TimeUnit.SECONDS);
    }

    private void peerSends(String message) throws IOException {
        OutputStream out = peer.getOutputStream();
        out.write(message.getBytes("UTF-8"));
        // The 0 byte ends the message for the client's reader.
        out.write(0);
        out.flush();
    }

    /**
     * @return the next message from the socket, skipping pings.
     */
    private String peerReceives() throws IOException {
        InputStream in = peer.getInputStream();
        String message;
        do {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int value;
            // read() returns 0 at the frame end or -1 at end of stream, and either one ends the
            // message.
            while ((value = in.read()) > 0) {
                bytes.write(value);
            }
            message = bytes.toString("UTF-8");
        } while (message.equals("PING"));
        return message;
    }

    @Subscribe
    public void onHttpResponse(HttpResponseHolder holder) {
        events.add(holder.getResponse());
    }

    @Subscribe
    public void onHttpFailure(HttpRequestFailureEvent event) {
        events.add(event);
    }

    /**
     * A messenger as NetModule joins it, with the bus heard by this test.
     */
    private Messenger createMessenger() {
        Messenger messenger = new Messenger();
        // The socket transport; the HTTP interface below is built from NetModule's provider as
        // well.
        messenger.networkInterface = new SocketImpl(logger);
        messenger.messageFactory = new NetModule().provideMessageFactory();
        messenger.bus = new Bus(ThreadEnforcer.ANY);
        messenger.log = logger;
        SessionLoggerImpl sessionLogger = new SessionLoggerImpl(logger);
        sessionLogger.initialize("log", "log");
        messenger.sessionLogger = sessionLogger;
        messenger.kontagentGamingLibHelper = new KontagentGamingLibHelper(logger, new KontagentDesktop());
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper(logger, new DesktopBuild());
        httpRequestHelper.initialize();
        messenger.httpRequestInterface = new NetModule().provideHttpRequestInterface(sessionLogger, logger, httpRequestHelper);
        // Registered before any connect, so the INITIAL state is seen.
        messenger.bus.register(this);
        return messenger;
    }

    @Test
    public void messengerConnectsSendsAndReceives() throws Exception {
        Messenger messenger = createMessenger();

        messenger.connect(server.getInetAddress().getHostAddress(), server.getLocalPort());
        peer = server.accept();
        assertEquals(NetworkInterface.State.INITIAL, nextEvent());
        assertEquals(NetworkInterface.State.CONNECTED, nextEvent());

        peerSends("hello");
        // A payload the message factory does not recognise arrives as an UndefinedResponse.
        assertTrue(nextEvent() instanceof UndefinedResponse);

        // A RequestHolder on the bus makes the messenger serialize the request and write it to the
        // socket.
        messenger.bus.post(new RequestHolder(new Request() {
            @Override
            public String serialize() {
                return "{\"play\":1}";
            }
        }));
        assertEquals("{\"play\":1}", peerReceives());

        // Taken before disconnect so the test can check afterwards that the reading thread ends,
        // waiting at most 5 seconds.
        Thread responseThread = ((SocketImpl) messenger.networkInterface).responseThread;
        messenger.disconnect();
        assertEquals(NetworkInterface.State.MANUAL_DISCONNECTED, nextEvent());
        responseThread.join(5000);
        assertFalse(responseThread.isAlive());
    }

    /**
     * The socket pings at once; with no answer the connection is reported slow, and the answer is
     * not handed on as a message. A close from the server is reported, and the next connect is a
     * reconnection.
     */
    @Test
    public void messengerPingsAndReconnectsAfterTheServerCloses() throws Exception {
        Messenger messenger = createMessenger();
        // SlowConnectionEvent has no subscriber in the test class, so an extra listener feeds it
        // into the same queue.
        messenger.bus.register(new Object() {
            @Subscribe
            public void onSlowConnection(SlowConnectionEvent event) {
                events.add(event);
            }
        });
        messenger.connect(server.getInetAddress().getHostAddress(), server.getLocalPort());
        peer = server.accept();
        assertEquals(NetworkInterface.State.INITIAL, nextEvent());
        assertEquals(NetworkInterface.State.CONNECTED, nextEvent());
        InputStream in = peer.getInputStream();
        // The first bytes from the client must be a PING frame; each char is compared as an int
        // with the byte read.
        for (char c : "PING\0".toCharArray()) {
            assertEquals(c, in.read());
        }
        // No PONG has been sent yet, so the connection is reported slow.
        assertTrue(nextEvent() instanceof SlowConnectionEvent);

        // The PONG is consumed, so the next event is the UndefinedResponse for "hello".
        peerSends("PONG");
        peerSends("hello");
        assertTrue(nextEvent() instanceof UndefinedResponse);
        peer.close();
        // A close by the server is reported as DISCONNECTED, not MANUAL_DISCONNECTED.
        assertEquals(NetworkInterface.State.DISCONNECTED, nextEvent());

        messenger.connect(server.getInetAddress().getHostAddress(), server.getLocalPort());
        peer = server.accept();
        // Connecting the same messenger again reports RECONNECTED instead of INITIAL and
        // CONNECTED.
        assertEquals(NetworkInterface.State.RECONNECTED, nextEvent());
        messenger.disconnect();
        assertEquals(NetworkInterface.State.MANUAL_DISCONNECTED, nextEvent());
    }

    /**
     * HTTP requests posted on the bus go to the server with the client's parameters added; the
     * answer, or the failure, comes back on the bus.
     */
    @Test
    public void httpRequestsGoThroughTheMessenger() throws Exception {
        LocalHttpPeer http = new LocalHttpPeer();
        LocalHttpPeer.useGdxNet();
        try {
            http.answer("/score", 200, "{\"ok\":1}");
            Messenger messenger = createMessenger();
            // Registering the bus listener without connecting still reports INITIAL.
            messenger.registerBusListener();
            assertEquals(NetworkInterface.State.INITIAL, nextEvent());
            // Request code 7 must come back on the matching HttpResponse.
            messenger.bus.post(new HttpRequestHolder(new HttpRequest.HttpRequestBuilder(HttpRequest.POST, http.url("/score"),
                    Collections.singletonMap("score", "12")).requestCode(7).build()));
            String request = http.nextRequest();
            // The recorded request starts with the method, the path and the given form field,
            // followed by the client's added parameters, including client_os=android.
            assertTrue(request, request.startsWith("POST /score score=12&") && request.contains("client_os=android"));
            assertEquals(7, ((HttpResponse) nextEvent()).getRequestCode());

            // Opening and closing a server socket leaves a loopback port with no listener, so the
            // request is refused.
            ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            closed.close();
            HttpRequest unreachable = new HttpRequest.HttpRequestBuilder(HttpRequest.GET,
                    "http://127.0.0.1:" + closed.getLocalPort() + "/score", Collections.<String, String>emptyMap()).build();
            messenger.bus.post(new HttpRequestHolder(unreachable));
            // The failure event carries the very request that was posted.
            assertSame(unreachable, ((HttpRequestFailureEvent) nextEvent()).getRequest());
        } finally {
            http.stop();
        }
    }

    @Test
    public void nettySocketSendsReceivesAndReportsTheClose() throws Exception {
        final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
        // NettySocketImpl is used directly with a listener, with no messenger or bus in between.
        NetworkInterface socket = new NettySocketImpl(logger);
        socket.connect(new NetworkInterfaceListener() {
            @Override
            public void connected() {
                received.add("connected");
            }

            @Override
            public void disconnected() {
                received.add("disconnected");
            }

            @Override
            public void messageReceived(String message) {
                received.add(message);
            }

            @Override
            public void slowConnection() {
                received.add("slow");
            }
        }, server.getInetAddress().getHostAddress(), server.getLocalPort());
        peer = server.accept();
        assertEquals("connected", received.poll(10, TimeUnit.SECONDS));
        assertEquals(NetworkInterface.State.CONNECTED, socket.getState());

        // The ping answer is not handed on as a message.
        peerSends("PONG");
        peerSends("hello");
        assertEquals("hello", received.poll(10, TimeUnit.SECONDS));

        // send adds the frame end; peerReceives skips any pings that come in between.
        socket.send("{\"play\":1}");
        assertEquals("{\"play\":1}", peerReceives());

        peer.close();
        // A close by the server reaches the listener and leaves the socket in DISCONNECTED.
        assertEquals("disconnected", received.poll(10, TimeUnit.SECONDS));
        assertEquals(NetworkInterface.State.DISCONNECTED, socket.getState());
    }
}
