/*
 * Wraps the game's social and cloud operations as background Parse cloud-function calls, plus one
 * Parse query that links the current installation to a user record. Each public method packs its
 * arguments into a string-keyed map under the exact key names the cloud function reads, then calls
 * the function asynchronously. When the call finishes, the callback reports to the shared
 * listener, usually with the raw result string and a success flag equal to "no exception". Some
 * calls only report failure, and some report nothing at all. Every callback ends by passing any
 * exception to logException for crash reporting.
 */
package net.renroria.mobile.goalgame.android.social;

import com.crashlytics.android.Crashlytics;
import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.HashMap;
import java.util.List;

import net.renroria.mobile.android.common.uuid.UUIdInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.goal.core.social.SocialConnectorInterface;

import org.json.JSONObject;

public class AndroidSocialConnector implements SocialConnectorInterface {

	/**
	 * Shared by every callback that reports a result; it is set only through setListener, so
	 * setListener must be called before any such callback arrives.
	 */
	private SocialConnectorListener listener;
	private Logger logger;
	private UUIdInterface uUIdInterface;
	/**
	 * Sent as "secondaryAccountColumn" by both authentication calls, so both use the same column
	 * name.
	 */
	private static final String SECONDARY_ACCOUNT_COLUMN_VALUE = "googlePlusId";

	/**
	 * Both collaborators are used later: the logger inside callbacks and the identifier source in
	 * updateInstallation.
	 */
	public AndroidSocialConnector(Logger logger, UUIdInterface uUIdInterface) {
	    this.logger = logger;
	    this.uUIdInterface = uUIdInterface;
    }

	/**
	 * The listener receives the cloud function's raw JSON string unparsed, plus a success flag
	 * that is true only when no ParseException occurred.
	 */
	@Override
	public void authenticateFacebookUser(String facebookId, String secondaryId, String userName, final int lifeCount,
            String deviceIdentifier, boolean ratedTheGame) {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("facebookId", facebookId);
		params.put("secondaryId", secondaryId);
		params.put("userName", userName);
		params.put("lifeCount", lifeCount);
		params.put("ratedTheGame", ratedTheGame);
		params.put("deviceIdentifier", deviceIdentifier);
		params.put("secondaryAccountColumn", SECONDARY_ACCOUNT_COLUMN_VALUE);

		ParseCloud.callFunctionInBackground("authenticateFacebookUser", params, new FunctionCallback<String>() {
			@Override
			public void done(String resultJSON, ParseException e) {
				listener.onFacebookUserAuthenticationCompleted(resultJSON, e == null);
				logException(e);
			}
		});
	}
    
    /**
     * The local userId is sent under the key "peakId", as in most other user-scoped calls here.
     */
    @Override
    public void authenticateSecondaryAccount(String userId, String secondaryId, String facebookId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("peakId", userId);
        params.put("secondaryId", secondaryId);
        params.put("facebookId", facebookId);
        params.put("secondaryAccountColumn", SECONDARY_ACCOUNT_COLUMN_VALUE);

        ParseCloud.callFunctionInBackground("authenticateSecondaryAccount", params, new FunctionCallback<String>() {
            @Override
            public void done(String resultJSON, ParseException e) {
                listener.onSecondaryUserAuthenticationCompleted(resultJSON, e == null);
                logException(e);
            }
        });
    }

	/**
	 * Only success or failure reaches the listener; the result string is dropped.
	 */
	@Override
	public void submitScore(String userId, String leaderboardId, long score, int star) {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("peakId", userId);
		params.put("leaderboardId", leaderboardId);
		params.put("score", score);
		params.put("star", star);

		ParseCloud.callFunctionInBackground("submitScore", params, new FunctionCallback<String>() {
			@Override
			public void done(String resultJSON, ParseException e) {
				listener.onScoreSubmitCompleted(e == null);
				logException(e);
			}
		});
	}

	/**
	 * The friend id list is sent as is; an empty list is still sent, and the server decides the
	 * outcome.
	 */
	@Override
	public void retrieveFacebookFriendScores(String leaderBoardId, List<String> facebookFriendList) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("leaderboardId", leaderBoardId);
		params.put("facebookFriendList", facebookFriendList);

		ParseCloud.callFunctionInBackground("retrieveFacebookFriendScores", params, new FunctionCallback<String>() {
			@Override
			public void done(String resultJSON, ParseException e) {
				listener.onFacebookFriendScoresReceived(resultJSON, e == null);
				logException(e);
			}
		});
	}

	/**
	 * Fire-and-forget: the listener is never told the outcome, and a failure is only reported to
	 * crash logging.
	 */
	@Override
	public void updateFriendPassedInfo(String userId, List<String> friendFacebookIdList, String leaderboardId,
	        String messageTitle, String messageText, String goalkeeper, String userName, String deviceType) {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("peakId", userId);
		params.put("leaderboardId", leaderboardId);
		params.put("facebookFriendList", friendFacebookIdList);
		params.put("messageTitle", messageTitle);
		params.put("messageText", messageText);
		params.put("goalkeeper", goalkeeper);
		params.put("username", userName);
		params.put("deviceType", deviceType);

		ParseCloud.callFunctionInBackground("updateFriendPassedInfo", params, new FunctionCallback<String>() {
			@Override
			public void done(String resultJSON, ParseException e) {
				logException(e);
			}
		});
	}

	/**
	 * Like updateFriendPassedInfo, this never calls the listener.
	 */
	@Override
	public void removeFriendPassedInfo(String userId, String leaderboardId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("peakId", userId);
		params.put("leaderboardId", leaderboardId);

		ParseCloud.callFunctionInBackground("removeFriendPassedInfo", params, new FunctionCallback<String>() {
			@Override
			public void done(String resultJSON, ParseException e) {
				logException(e);
			}
		});
	}

	/**
	 * One round trip covers every leaderboard in leaderboardIdList; the listener gets the combined
	 * raw JSON.
	 */
	@Override
	public void retrieveBulkLeaderBoardDataForMe(String userId, List<String> leaderboardIdList) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("peakId", userId);
		params.put("leaderboardIdList", leaderboardIdList);

		ParseCloud.callFunctionInBackground("retrieveBulkLeaderBoardDataForMe", params, new FunctionCallback<String>() {
			@Override
			public void done(String resultJSON, ParseException e) {
				listener.onBulkLeaderboardDataReceived(resultJSON, e == null);
				logException(e);
			}
		});
	}

	/**
	 * The pulled sync data goes to onSyncDataReceived as an unparsed string.
	 */
	@Override
	public void getSyncData(String userId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("peakId", userId);

		ParseCloud.callFunctionInBackground("getSyncData", params, new FunctionCallback<String>() {
			@Override
			public void done(String resultJSON, ParseException e) {
				listener.onSyncDataReceived(resultJSON, e == null);
				logException(e);
			}
		});
	}

	/**
	 * syncModelJSON must already be serialized JSON; it is sent as a plain string under
	 * "syncModel".
	 */
	@Override
	public void updateSyncData(String userId, String syncModelJSON) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("peakId", userId);
		params.put("syncModel", syncModelJSON);

		ParseCloud.callFunctionInBackground("updateSyncData", params, new FunctionCallback<String>() {
			@Override
			public void done(String resultJSON, ParseException e) {
				listener.onSyncCompleted(e == null);
				logException(e);
			}
		});
	}

	/**
	 * Success is silent. Only a failure calls the listener, which receives the delta (+1) that
	 * could not be applied.
	 */
	@Override
	public void incrementLifeCountByOne(String userId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("peakId", userId);
		ParseCloud.callFunctionInBackground("incrementLifeCountByOne", params, new FunctionCallback<String>() {
			@Override
			public void done(String resultJSON, ParseException e) {
				if (e != null) {
					logger.e("Life count couldn't be increased", e);
					listener.onLifeUpdateFailed(1);
					logException(e);
				}
			}
		});
	}

	/**
	 * Mirrors incrementLifeCountByOne, but reports -1 on failure.
	 */
	@Override
	public void decrementLifeCountByOne(String userId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("peakId", userId);
		ParseCloud.callFunctionInBackground("decrementLifeCountByOne", params, new FunctionCallback<String>() {
			@Override
			public void done(String resultJSON, ParseException e) {
				if (e != null) {
					logger.e("Life count couldn't be decreased", e);
					listener.onLifeUpdateFailed(-1);
					logException(e);
				}
			}
		});
	}

    /**
     * boosterId is final because the failure callback hands it back to the listener.
     */
    @Override
    public void unlockBooster(String userId, final String boosterId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("peakId", userId);
        params.put("boosterId", boosterId);
        
        ParseCloud.callFunctionInBackground("unlockBooster", params, new FunctionCallback<String>() {
            @Override
            public void done(String resultJSON, ParseException e) {
                // A successful unlock sends no notification; only a failure names the booster that
                // was not unlocked.
                if (e != null) {
                    listener.onBoosterUnlockFailed(boosterId);
                    logException(e);
                }
            }
        });
    }

    /**
     * Single-recipient form: the target goes under "to" and the call uses "sendLifeRequest".
     */
    @Override
    public void sendLifeRequest(String fromFacebookId, String toFacebookId, long time, String messageType, String messageTitle, String messageText, String username, String deviceType) {
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("from", fromFacebookId);
        params.put("to", toFacebookId);
        params.put("time", time);
        params.put("type", messageType);
        params.put("messageTitle", messageTitle);
        params.put("messageText", messageText);
        params.put("username", username);
        params.put("deviceType", deviceType);

        ParseCloud.callFunctionInBackground("sendLifeRequest", params, new FunctionCallback<String>() {
            @Override
            public void done(String resultJSON, ParseException e) {
                logException(e);
            }
        });
    }

    /**
     * This overload sends the recipient list under "tos" and calls a different cloud function,
     * "sendBulkLifeRequest". The other parameters are the same as in the single-recipient form.
     */
    @Override
    public void sendLifeRequest(String fromFacebookId, List<String> toFacebookId, long time, String messageType, String messageTitle, String messageText, String username, String deviceType) {
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("from", fromFacebookId);
        params.put("tos", toFacebookId);
        params.put("time", time);
        params.put("type", messageType);
        params.put("messageTitle", messageTitle);
        params.put("messageText", messageText);
        params.put("username", username);
        params.put("deviceType", deviceType);

        ParseCloud.callFunctionInBackground("sendBulkLifeRequest", params, new FunctionCallback<String>() {
            @Override
            public void done(String resultJSON, ParseException e) {
                logException(e);
            }
        });
    }

	/**
	 * Result goes to the per-call verificationListener rather than the shared listener, so
	 * purchase verification works even when no shared listener is set.
	 */
	@Override
	public void verifyAndLoadLife(String peakId, String facebookId, String secondaryId, final String deviceIdentifier, String signature, String token, String productId, String orderId, final SocialConnectorIabVerificationListener verificationListener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("peakId", peakId);
		params.put("facebookId", facebookId);
        params.put("secondaryId", secondaryId);
        params.put("deviceIdentifier", deviceIdentifier);
        params.put("signature", signature);
		params.put("token", token);

		ParseCloud.callFunctionInBackground("verifyIAB_Android", params, new FunctionCallback<String>() {
			@Override
			public void done(String resultJSON, ParseException parseException) {
				// Defaults report "no SKU, no error code, not a restore" unless a branch below
				// overwrites them.
				String iapSKU = null;
				int errorCode = 0;
				boolean restore = false;

                try {
                    logger.d("verifyAndloadLife response : " + resultJSON);
                    // A cloud script error carries a JSON message; its "errorCode" is extracted.
                    // For example, a message of {"errorCode":3} yields errorCode 3, a null SKU and
                    // a success flag of false.
                    if (parseException != null
                        && parseException.getCode() == ParseException.SCRIPT_ERROR) {
                        String errorMessage = parseException.getMessage();
                        JSONObject errorJSON = new JSONObject(errorMessage);
                        errorCode = errorJSON.getInt("errorCode");
                    } else {
                        JSONObject jsonObject = new JSONObject(resultJSON);
                        iapSKU = jsonObject.getString("sku");
                        restore = jsonObject.getBoolean("isRestore");
                    }
                } catch (Exception e) {
                    logger.e("Exception on verifyAndLoadLife : " + e);
                    errorCode = 100;
                }
                if (verificationListener != null) {

                    // The success flag can be true while errorCode is 100, when the call succeeded
                    // but its result lacked "sku" or "isRestore".
                    verificationListener.onIabVerificationCompleted(iapSKU, errorCode, parseException == null, restore);
                }
                logException(parseException);
			}
		});

	}

	/**
	 * Takes the same from, to, time and type values as the single sendLifeRequest, so a request
	 * can be deleted with the values used to send it.
	 */
	@Override
	public void deleteLifeRequest(String fromFacebookId, String toFacebookId, long time, String messageType) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("from", fromFacebookId);
		params.put("to", toFacebookId);
		params.put("time", time);
		params.put("type", messageType);
		ParseCloud.callFunctionInBackground("deleteLifeRequest", params, new FunctionCallback<String>() {
			@Override
			public void done(String resultJSON, ParseException e) {
				logException(e);
			}
		});

	}

	/**
	 * Inbox data is keyed by Facebook id, not by the local user id.
	 */
	@Override
	public void retrieveMyInboxData(String facebookId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("facebookId", facebookId);

		ParseCloud.callFunctionInBackground("retrieveMyInboxData", params, new FunctionCallback<String>() {
			@Override
			public void done(String resultJSON, ParseException e) {
				listener.onRetrieveMyInboxDataCompleted(resultJSON, e == null);
				logException(e);
			}
		});
	}

	/**
	 * Unlike the other methods, this uses a direct object fetch on the "PeakUser" class, with
	 * userId as the object id, rather than a cloud function.
	 */
	@Override
	public void updateInstallation(String userId) {
		// Captured before the query starts so the callback updates the same installation object.
		final ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		ParseQuery<ParseObject> query = ParseQuery.getQuery("PeakUser");
		query.getInBackground(userId, new GetCallback<ParseObject>() {
			@Override
			public void done(ParseObject obj, ParseException ex) {
				// On failure the installation is left unchanged and only the exception is logged.
				if (ex == null) {
					logger.d("PeakUser retrieved successfully : " + obj.get("userName"));
					logger.d("Installation ID : " + installation.getInstallationId());
					logger.d("Installation Object ID : " + installation.getObjectId());
					installation.put("peakUser", obj);
					installation.put("deviceId", uUIdInterface.getDeviceIdentifier());
					// The save has no callback, so its failures are not observed here.
					installation.saveInBackground();
					logger.d("Installation will be updated with peakUser");
				}
				logException(ex);
			}
		});
	}

	/**
	 * The listener only learns whether the cloud call succeeded.
	 */
	@Override
	public void giveAppRatingGift(String userId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("peakId", userId);
		ParseCloud.callFunctionInBackground("giveFiveLivesForFiveStars", params, new FunctionCallback<String>() {
			@Override
			public void done(String resultJSON, ParseException e) {
				listener.onAppRatingGiftRequestCompleted(e == null);
				logException(e);
			}
		});
	}

	@Override
	public void setListener(SocialConnectorListener listener) {
		this.listener = listener;
	}

	/**
	 * Wraps the given exception in a plain {@link Exception} and reports it to Crashlytics.
	 */
	private void logException(Exception exception) {
		// Null means the call succeeded, which lets every callback call this unconditionally.
		if (exception != null) {
			Exception crashException = new Exception(exception);
			Crashlytics.logException(crashException);
		}
	}
}
