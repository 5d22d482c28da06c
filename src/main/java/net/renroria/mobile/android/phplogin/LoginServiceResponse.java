/*
 * Holds the outcome of a login service call, either parsed from the service's JSON or built for
 * HTTP and client-side failures. All three factories fill the same four fields, so callers can
 * check isSucess and then read getHash, getStatus or getErrorDescription.
 */
package net.renroria.mobile.android.phplogin;

import org.json.JSONObject;

public class LoginServiceResponse {

    public static final int ERROR_CODE_SUCCESS = 0;
    public static final int ERROR_CODE_EMPTY_PARAMS = 1;
    public static final int ERROR_CODE_CACHED_UID_MISMATCH = 2;
    public static final int ERROR_CODE_UID_MISMATCH_FACEBOOK = 3;
    public static final int ERROR_CODE_FACEBOOK_ERROR = 4;
    public static final int ERROR_CODE_SERVER_NOT_AVAILABLE = 5;

    /**
     * Being negative, this code cannot equal the service codes 0 to 5 or any HTTP status code.
     */
    public static final int ERROR_CODE_CLIENT_ERROR = -99;

    private int errorCode;
    private String status;
    private String hash;
    private String errorDescription;

    /**
     * Only error_code is required; hash, status and error_description are optional and stay null
     * when absent. Example: {"error_code":0,"hash":"h1"} gives errorCode 0, hash h1 and isSucess
     * true. Any exception, such as a missing error_code or malformed text, returns a client error
     * response instead.
     */
    public static final LoginServiceResponse build(String jsonResponse) {
        LoginServiceResponse loginServiceResponse;
        try {
            loginServiceResponse = new LoginServiceResponse();

            JSONObject json = new JSONObject(jsonResponse);
            loginServiceResponse.errorCode = json.getInt("error_code");
            if (json.has("hash")) {
                loginServiceResponse.hash = json.getString("hash");
            }
            if (json.has("status")) {
                loginServiceResponse.status = json.getString("status");
            }
            if (json.has("error_description")) {
                loginServiceResponse.errorDescription = json.getString("error_description");
            }
        } catch (Exception e) {
            loginServiceResponse = buildClientErrorResponse(e);
        }
        return loginServiceResponse;
    }

    /**
     * The HTTP status shares the errorCode field, so a 503 gives errorCode 503 and isSucess false.
     */
    public static final LoginServiceResponse buildHttpFailureLoginResponse(int httpStatusCode) {
        LoginServiceResponse loginServiceResponse = new LoginServiceResponse();
        loginServiceResponse.status = "error";
        loginServiceResponse.errorCode = httpStatusCode;
        return loginServiceResponse;
    }

    public static final LoginServiceResponse buildClientErrorResponse(Throwable e) {
        LoginServiceResponse loginServiceResponse = new LoginServiceResponse();
        loginServiceResponse.status = "error";
        loginServiceResponse.errorCode = ERROR_CODE_CLIENT_ERROR;
        // May be null when the throwable carries no message.
        loginServiceResponse.errorDescription = e.getMessage();
        return loginServiceResponse;
    }

    /**
     * True only when errorCode is 0.
     */
    public boolean isSucess() {
        return errorCode == ERROR_CODE_SUCCESS;
    }

    /**
     * @return Error code returned from the Login web service
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getStatus() {
        return status;
    }

    public String getHash() {
        return hash;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String toString() {
        return "LoginServiceResponse[" +
                "errorCode=" + errorCode +
                ", status='" + status + '\'' +
                ", hash='" + hash + '\'' +
                ", errorDescription='" + errorDescription + '\'' +
                ']';
    }
}
