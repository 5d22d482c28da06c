// Stand-in for Amazon Mobile Ads' load error (com.amazon.device.ads.AdError).
package com.amazon.device.ads;

public final class AdError {

    public enum ErrorCode {
        /**
         * Only NO_FILL here, unlike Amazon Mobile Ads, whose ErrorCode has more values.
         */
        NO_FILL
    }

    private final ErrorCode code;
    private final String message;

    public AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
