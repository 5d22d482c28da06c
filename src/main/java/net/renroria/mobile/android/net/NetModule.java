/*
 * Declares how the package's network types are built: NetworkInterface is a SocketImpl and
 * HttpRequestInterface is an HttpRequestImpl, both built from injected loggers. Each of the three
 * provided types is a singleton in the graph. The message factory builds placeholder responses.
 * createResponse always returns an UndefinedResponse, and createHttpResponse returns an empty
 * response that carries the request's code and handler.
 */
package net.renroria.mobile.android.net;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.HttpResponse;
import net.renroria.mobile.android.net.protocol.MessageFactoryInterface;
import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.net.protocol.UndefinedResponse;

import org.json.JSONObject;

/**
 * complete=false because Logger, SessionLogger and HttpRequestHelper are not provided by this
 * module.
 */
@Module(
        complete = false,
        injects = {
                Messenger.class
        },
        library = true
)
public class NetModule {

    @Provides
    @Singleton
    NetworkInterface provideNetworkInterface(Logger logger) {
        return new SocketImpl(logger);
    }

    @Provides
    @Singleton
    HttpRequestInterface provideHttpRequestInterface(SessionLogger sessionLogger, Logger logger, HttpRequestHelper httpRequestHelper) {
        return new HttpRequestImpl(sessionLogger, logger, httpRequestHelper);
    }

    @Provides
    @Singleton
    MessageFactoryInterface provideMessageFactory() {
        return new MessageFactoryInterface() {
            @Override
            public Response createResponse(String message) {
                return new UndefinedResponse();
            }

            @Override
            public HttpResponse createHttpResponse(HttpRequest request, int type, String message) {
                HttpResponse dummyResponse = new HttpResponse() {
                    @Override
                    public int getType() {
                        return 0;
                    }

                    @Override
                    public void deserialize(JSONObject reply) {
                    }
                };
                // The type and message arguments are ignored; status is -1, and only the request
                // code and handler are copied from the request.
                dummyResponse.setStatusCode(-1);
                dummyResponse.setRequestCode(request.getRequestCode());
                dummyResponse.setResponseHandler(request.getResponseHandler());
                return dummyResponse;
            }
        };
    }

}
