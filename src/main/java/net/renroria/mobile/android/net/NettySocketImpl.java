/*
 * Keeps one TCP connection per connect call. connect builds the pipeline and blocks until the
 * socket is up. Received frames pass through pausedResponses, so pausing holds them back in order,
 * and draining happens on the event loop thread. closed stops the thread group and tells the
 * listener; it is reached from disconnect or, for closes that disconnect did not begin, from
 * channelInactive. Setters take effect at the next connect.
 */
package net.renroria.mobile.android.net;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.protocol.PingInterface;

/**
 * NettySocketImpl implements NetworkInterface on Netty, with the same framing as SocketImpl:
 * every message ends with SocketImpl.END_OF_COMMAND in both directions. A ping is sent after
 * SocketImpl.PING_PERIOD without traffic; a ping that is still unanswered when the next one is due
 * raises slowConnection. No data for the read timeout closes the connection. Listener events run
 * on Netty's event loop thread.
 */
public class NettySocketImpl implements NetworkInterface {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Caps each frame at 1 MiB; a longer frame makes the decoder raise an error, which
     * exceptionCaught answers by closing the connection.
     */
    private static final int MAX_MESSAGE_LENGTH = 1024 * 1024;

    private Logger logger;
    private EventLoopGroup group;
    private Channel channel;
    private NetworkInterfaceListener socketListener;
    private PingInterface pingInterface = new DefaultPingImpl();
    /**
     * Volatile because the caller's thread and Netty's event loop both write it and getState reads
     * it.
     */
    private volatile State connectionState = State.INITIAL;
    private final AtomicBoolean disconnectRequested = new AtomicBoolean(false);
    /**
     * False while a ping awaits any reply; reset to true on connect so the first idle period
     * cannot report a slow connection.
     */
    private final AtomicBoolean pingResponseReceived = new AtomicBoolean(true);

    /**
     * Messages received while responses are paused wait here, in arrival order.
     */
    private final Queue<String> pausedResponses = new ConcurrentLinkedQueue<String>();
    /**
     * Checked before each delivery, so a listener that pauses inside messageReceived stops the
     * drain after the current message.
     */
    private volatile boolean paused = false;

    /**
     * Milliseconds. These three settings are read only in connect and initChannel, so changes
     * apply to the next connection.
     */
    private int connectionTimeout = 15000;
    private int readTimeout = 20000;
    private boolean keepAlive = true;

    public NettySocketImpl(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void connect(NetworkInterfaceListener socketListener, String host, int port) throws IOException {
        connectionState = State.CONNECTING;
        this.socketListener = socketListener;
        disconnectRequested.set(false);
        pingResponseReceived.set(true);
        group = new NioEventLoopGroup(1);

        Bootstrap bootstrap = new Bootstrap()
                .group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, connectionTimeout)
                .option(ChannelOption.SO_KEEPALIVE, keepAlive)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // READER_IDLE fires after readTimeout ms without reads, and ALL_IDLE after
                        // PING_PERIOD ms without reads or writes; writer idle is off. Frames are
                        // cut at the terminator, which is stripped, then decoded as UTF-8.
                        ch.pipeline().addLast(
                                new IdleStateHandler(readTimeout, 0, SocketImpl.PING_PERIOD, TimeUnit.MILLISECONDS),
                                new DelimiterBasedFrameDecoder(MAX_MESSAGE_LENGTH, Unpooled.wrappedBuffer(SocketImpl.END_OF_COMMAND)),
                                new StringDecoder(UTF_8),
                                new MessageHandler());
                    }
                });

        // Blocks the caller until the connect succeeds, fails or exceeds connectionTimeout,
        // ignoring interrupts.
        ChannelFuture future = bootstrap.connect(host, port).awaitUninterruptibly();
        if (!future.isSuccess()) {
            // The listener is not told of a failed connect; only the IOException reports it.
            group.shutdownGracefully();
            connectionState = State.DISCONNECTED;
            throw new IOException("Failed to connect to " + host + ":" + port, future.cause());
        }
        channel = future.channel();
        logger.i("Connected to " + host + ":" + port);
        connectionState = State.CONNECTED;
        socketListener.connected();
    }

    @Override
    public void disconnect() {
        // Set before closing, so the close is not reported a second time by channelInactive.
        disconnectRequested.set(true);
        if (channel != null) {
            channel.close();
        }
        closed();
    }

    /**
     * Marks the connection closed, releases Netty's thread and tells the listener.
     */
    private void closed() {
        connectionState = State.DISCONNECTED;
        if (group != null) {
            // No quiet period and a one-second limit, so the loop thread stops promptly.
            group.shutdownGracefully(0, 1, TimeUnit.SECONDS);
        }
        if (socketListener != null) {
            socketListener.disconnected();
        }
    }

    @Override
    public void send(String message) {
        // A send while disconnected is logged and dropped, not queued.
        if (channel == null || !channel.isActive()) {
            logger.e("Socket is not connected. Can not send message  " + message);
            return;
        }
        // Message and terminator go out as one composite buffer in a single write.
        channel.writeAndFlush(Unpooled.wrappedBuffer(Unpooled.copiedBuffer(message, UTF_8),
                Unpooled.wrappedBuffer(SocketImpl.END_OF_COMMAND)));
    }

    @Override
    public State getState() {
        return connectionState;
    }

    @Override
    public void pauseReceivingResponses() {
        paused = true;
        logger.d("Receiving responses is paused.");
    }

    @Override
    public void resumeReceivingResponses() {
        logger.d("resumeReceivingResponses");
        paused = false;
        // Posted to the event loop so the drain never overlaps channelRead0 and keeps arrival
        // order. Once the loop is shutting down nothing is posted, and queued messages remain.
        if (channel != null && !channel.eventLoop().isShuttingDown()) {
            channel.eventLoop().execute(new Runnable() {
                @Override
                public void run() {
                    deliverPausedResponses();
                }
            });
        }
    }

    private void deliverPausedResponses() {
        String response;
        while (!paused && (response = pausedResponses.poll()) != null) {
            socketListener.messageReceived(response);
        }
    }

    @Override
    public void setPingInterface(PingInterface pingInterface) {
        this.pingInterface = pingInterface;
    }

    @Override
    public void setConnectionTimeout(int connectionTimeoutInMilliSecond) {
        connectionTimeout = connectionTimeoutInMilliSecond;
    }

    @Override
    public void setReadTimeout(int readTimeoutInMilliSecond) {
        readTimeout = readTimeoutInMilliSecond;
    }

    @Override
    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    private class MessageHandler extends SimpleChannelInboundHandler<String> {

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, String message) {
            // Two terminators in a row make an empty frame, which is skipped.
            if (message.isEmpty()) {
                return;
            }
            // Any message counts as a ping reply.
            pingResponseReceived.set(true);
            if (pingInterface.isPingResponse(message)) {
                logger.d("Ping response received " + message);
            } else {
                // Queued even when not paused, then drained, so a new message never overtakes ones
                // held back by a pause.
                pausedResponses.add(message);
                deliverPausedResponses();
            }
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object event) {
            if (!(event instanceof IdleStateEvent)) {
                return;
            }
            // The close reaches channelInactive, which reports it because disconnect did not set
            // the flag.
            if (((IdleStateEvent) event).state() == IdleState.READER_IDLE) {
                logger.e("No data received for " + readTimeout + " ms. Closing connection.");
                ctx.close();
            } else if (((IdleStateEvent) event).state() == IdleState.ALL_IDLE) {
                // Still false means no message arrived since the last ping. For example, a ping
                // goes out, the server stays silent for PING_PERIOD, and this call reports
                // slowConnection before sending the next ping.
                if (!pingResponseReceived.get()) {
                    socketListener.slowConnection();
                }
                pingResponseReceived.set(false);
                send(pingInterface.getPingMessage());
                logger.d("Ping request sent");
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            // Skips a close that disconnect began; otherwise sets the flag and reports the close
            // through closed.
            if (!disconnectRequested.getAndSet(true)) {
                logger.i("Connection closed.");
                closed();
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            // Closing leads to channelInactive, so the listener hears of the failure as
            // disconnected().
            logger.e("Exception caught", cause);
            ctx.close();
        }
    }
}
