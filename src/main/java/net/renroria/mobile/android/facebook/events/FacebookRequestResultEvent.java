package net.renroria.mobile.android.facebook.events;

import java.util.List;

/**
 * Result of the app request dialog. On SUCCESS it carries the request id, on
 * ERROR the error message. The request code is the one the request was sent with, 0 if none.
 */
public class FacebookRequestResultEvent {

	public enum ResultType {
		SUCCESS, CANCELLED, ERROR
	}

	private final ResultType resultType;
	private final String errorMessage;
	private final String requestId;
	private int requestCode;

	public FacebookRequestResultEvent(ResultType resultType, String errorMessage, List<String> friendIds, String requestId) {
		this.resultType = resultType;
		this.errorMessage = errorMessage;
		this.requestId = requestId;
	}

	public ResultType getResultType() {
		return resultType;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getRequestId() {
		return requestId;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}
}
