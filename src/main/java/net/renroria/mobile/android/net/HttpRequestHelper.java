/*
 * Adds the client's platform and app version as parameters to each outgoing libGDX HTTP request
 * and sends it through Gdx.net. initialize() builds the parameter string once from the build info,
 * and sendHttpRequest and addClientParameters reuse that string, so initialize must be called
 * before either of them.
 */
package net.renroria.mobile.android.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;

import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;

public class HttpRequestHelper {

    public static final String HTTP_PARAM_START = "?";
    public static final String HTTP_DELIMITER = "&";
    public static final String CLIENT_OS = "client_os";
    public static final String CLIENT_APP_VERSION = "client_app_version";
    private static final String NULL_STRING = "null";
    private static final String EMPTY_STRING = "";
    private Logger log;
    private ApplicationBuildInterface buildInfo;
    private Map<String, String> additionalParams;
    private String additionalParamsString;

    public HttpRequestHelper(Logger logger, ApplicationBuildInterface applicationBuildInterface) {
        this.buildInfo = applicationBuildInterface;
        log = logger;
    }

    public void initialize() {
        additionalParams = new HashMap<String, String>();
        additionalParams.put(CLIENT_OS, (buildInfo.isAmazon()) ? "amazon" : "android");
        additionalParams.put(CLIENT_APP_VERSION, "" + buildInfo.getAppVersionCode());
        // Encodes the map as key=value pairs joined by "&"; with a non-Amazon build and version
        // code 42 this gives client_os=android and client_app_version=42, in HashMap iteration
        // order.
        additionalParamsString = HttpParametersUtils.convertHttpParameters(additionalParams);
    }

    public void sendHttpRequest(Net.HttpRequest request, Net.HttpResponseListener listener) {
        StringBuilder temp = new StringBuilder();
        // Three cases: a real body gets "&" plus the parameters appended; otherwise a URL that
        // already carries parameters gets them appended; otherwise the empty body becomes the
        // parameter string.
        if (hasContent(request)) {
            request.setContent(temp.append(request.getContent()).append(HTTP_DELIMITER).append(additionalParamsString).toString());
        } else if (hasParametersInURL(request.getUrl())) {
            request.setUrl(addClientParameters(request.getUrl()));
        } else {
            request.setContent(temp.append(additionalParamsString).toString());
        }
        log.d("Sending http request : " + request.getUrl() + (request.getContent() != null ? HTTP_PARAM_START + request.getContent() : ""));
        Gdx.net.sendHttpRequest(request, listener);
    }

    public String addClientParameters(String url) {
        StringBuilder temp = new StringBuilder(url);
        if (hasParametersInURL(url)) {
            temp.append(HTTP_DELIMITER);
        } else {
            temp.append(HTTP_PARAM_START);
        }
        String finalUrl = temp.append(additionalParamsString).toString();
        log.d("Sending http request final url : " + finalUrl);
        return finalUrl;
    }

    /**
     * Treats a URL as already having parameters if it contains either "?" or "&", so
     * addClientParameters then joins with "&" instead of starting a query.
     */
    private boolean hasParametersInURL(String url) {
        return url.contains(HTTP_PARAM_START) || url.contains(HTTP_DELIMITER);
    }

    private boolean hasContent(Net.HttpRequest request) {
        // The literal text "null" counts as no content, as do null and the empty string.
        return request.getContent() != null && !request.getContent().equals(NULL_STRING) && !request.getContent().equals(EMPTY_STRING);
    }
}
