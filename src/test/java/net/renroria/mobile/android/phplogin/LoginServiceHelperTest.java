/*
 * Runs LoginServiceHelper against a local HTTP peer. Each case builds a URL with buildUrl and
 * passes it to callLoginService, whose listener queues exactly one LoginServiceResponse per call.
 * The four outcomes covered are a success JSON, an error JSON, an HTTP error status and an
 * unreachable server.
 */
package net.renroria.mobile.android.phplogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.renroria.mobile.android.LocalHttpPeer;
import net.renroria.mobile.android.apptracking.KontagentDesktop;
import net.renroria.mobile.android.apptracking.KontagentGamingLibHelper;
import net.renroria.mobile.android.buildinfo.DesktopBuild;
import net.renroria.mobile.android.log.DesktopLogger;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestHelper;

import org.junit.Test;

/**
 * The login web service on this machine.
 */
public class LoginServiceHelperTest {

    /**
     * The service's JSON, an HTTP error and an unreachable server each reach the listener as one
     * response.
     */
    @Test
    public void loginServiceOutcomesBecomeResponses() throws Exception {
        Logger logger = new DesktopLogger();
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper(logger, new DesktopBuild());
        httpRequestHelper.initialize();
        LoginServiceHelper helper = new LoginServiceHelper(logger, new KontagentGamingLibHelper(logger, new KontagentDesktop()), httpRequestHelper);
        // Responses may arrive on another thread, so they are queued and polled with a timeout.
        final BlockingQueue<LoginServiceResponse> responses = new LinkedBlockingQueue<LoginServiceResponse>();
        LoginServiceHelper.LoginListener listener = new LoginServiceHelper.LoginListener() {
            @Override
            public void onLoginServiceResponse(LoginServiceResponse response) {
                responses.add(response);
            }
        };
        LocalHttpPeer peer = new LocalHttpPeer();
        LocalHttpPeer.useGdxNet();
        try {
            peer.answer("/login", 200, "{\"error_code\":0,\"status\":\"ok\",\"hash\":\"h42\"}");
            // buildUrl adds uid and access_token, encoding "+" as %2B, and appends further
            // parameters after them.
            helper.callLoginService(helper.buildUrl(peer.url("/login"), "42", "a+b"), listener);
            LoginServiceResponse response = responses.poll(10, TimeUnit.SECONDS);
            // error_code 0 with status ok counts as success and exposes the hash.
            assertTrue(response.isSucess());
            assertEquals("h42", response.getHash());
            assertTrue(peer.nextRequest().startsWith("GET /login?uid=42&access_token=a%2Bb&"));

            peer.answer("/login", 200, "{\"error_code\":2,\"status\":\"error\",\"error_description\":\"uid mismatch\"}");
            helper.callLoginService(helper.buildUrl(peer.url("/login"), "42", "t"), listener);
            response = responses.poll(10, TimeUnit.SECONDS);
            assertFalse(response.isSucess());
            // The JSON's error code and description are passed through to the response.
            assertEquals(LoginServiceResponse.ERROR_CODE_CACHED_UID_MISMATCH, response.getErrorCode());
            assertEquals("uid mismatch", response.getErrorDescription());

            peer.answer("/login", 503, "");
            helper.callLoginService(helper.buildUrl(peer.url("/login"), "42", "t"), listener);
            // A non-200 status becomes the response's error code.
            assertEquals(503, responses.poll(10, TimeUnit.SECONDS).getErrorCode());
        } finally {
            peer.stop();
        }

        // Opening and closing a server socket leaves a loopback port with no listener.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        helper.callLoginService(helper.buildUrl("http://127.0.0.1:" + closed.getLocalPort() + "/login", "42", "t"), listener);
        // A connection failure is reported as the client error code, not as an exception.
        assertEquals(LoginServiceResponse.ERROR_CODE_CLIENT_ERROR, responses.poll(10, TimeUnit.SECONDS).getErrorCode());
    }
}
