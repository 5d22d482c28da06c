package net.renroria.mobile.goal.core.progress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.SecurePreferencesInterface;

/**
 * Keeps the time of the last life request per friend, in memory and in secure preferences keyed by
 * the friend id. A friend can be asked again after 6 hours.
 */
public class LifeRequestManager {

    public final static int LIFE_SEND_INTERVAL_AS_HOUR = 6;
    public final static int HOURS_AS_MS = 3600000;
    public final static int MINUTES_AS_MS = 60000;


    private Map<String, Long> lifeRequestSentFriendMap;

    /**
     * One thread runs the preference writes in submission order, off the caller's thread.
     */
    private ExecutorService lifeRequestExecutor = Executors.newSingleThreadExecutor();
    private SecurePreferencesInterface securePreferences;

    @Inject
    public LifeRequestManager(SecurePreferencesInterface securePreferences) {
        lifeRequestSentFriendMap = new HashMap<String, Long>();
        this.securePreferences = securePreferences;
    }

    /**
     * Initial time-stamps
     */
    public void initialize(List<String> facebookFriendIdList) {
        for(final String facebookFriendId: facebookFriendIdList) {
            // Ids with nothing stored get 0, which canISendLifeRequestTo treats as never sent.
            lifeRequestSentFriendMap.put(facebookFriendId, Long.parseLong(securePreferences.getString(facebookFriendId, "0")));
        }
    }


    /**
     * Save the time stamp of last time for a given facebook id
     *
     * @param facebookId facebookId of the friend to send life request
     */
    public void lifeRequestSent(final String facebookId) {

        final long timeStamp = System.currentTimeMillis();
        lifeRequestSentFriendMap.put(facebookId, timeStamp);

        lifeRequestExecutor.execute(new Runnable() {

            @Override
            public void run() {
                securePreferences.putString(facebookId, "" + timeStamp);
            }
        });
    }

    /**
     * Saves given list of facebookIds to life request sent list
     * @param facebookIdList
     */
    public void lifeRequestSent(final List<String> facebookIdList) {

        final long timeStamp = System.currentTimeMillis();

        for (final String facebookId: facebookIdList) {
            lifeRequestSentFriendMap.put(facebookId, timeStamp);
        }

        lifeRequestExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (final String facebookId: facebookIdList) {
                    // The map is updated on the caller's thread; only the preference writes
                    // run on the executor thread.
                    securePreferences.putString(facebookId, "" + timeStamp);
                }
            }
        });
    }

    public void lifeRequestSent(final String facebookUserId, final Long time) {
        lifeRequestSentFriendMap.put(facebookUserId, time);
        lifeRequestExecutor.execute(new Runnable() {
            @Override
            public void run() {
                securePreferences.putString(facebookUserId, "" + String.valueOf(time));
            }
        });
    }

    /**
     * Check if we previously sent the request to this user. Here we check if last time we send request was sent 6 hours before or not for a given facebook id.If true
     * player can send request.
     *
     * @param facebookId facebookId to send a life request to
     * @return true if the waiting time end else false
     */
    public boolean canISendLifeRequestTo(String facebookId) {
        boolean canSend = true;

        Long lastTimeSent = lifeRequestSentFriendMap.get(facebookId);

        if (lastTimeSent != null && lastTimeSent != 0) {
            long timeInMillis = System.currentTimeMillis();
            // Whole hours, truncated: 5 h 59 min counts as 5, so sending is still refused.
            int alreadyPassedTime = (int) ((timeInMillis - lastTimeSent) / HOURS_AS_MS);
            canSend = alreadyPassedTime >= LIFE_SEND_INTERVAL_AS_HOUR;
        }

        return canSend;
    }

    public int getHoursToWait(String facebookId) {
        int timeToWaitAsMinute = getMinutesToWait(0,facebookId);

        // Integer division: 239 minutes gives 3 hours.
        return timeToWaitAsMinute / 60;
    }

    public int getMinutesToWait(int lifeSendIntervalAsHour, String facebookId) {

        Long lastTimeSent = lifeRequestSentFriendMap.get(facebookId);

        // Minutes until 6 hours after the last request. Example: sent 2 h ago gives 240. The value
        // is negative once that time has passed, and lowered by lifeSendIntervalAsHour * 60.
        long waitTimeMillis = lastTimeSent + (long)LIFE_SEND_INTERVAL_AS_HOUR * HOURS_AS_MS;
        long currentTime = System.currentTimeMillis();
        long timeDiff = waitTimeMillis - currentTime;

        int timeToWaitAsMinute = (int) (timeDiff / MINUTES_AS_MS);

        timeToWaitAsMinute = timeToWaitAsMinute - lifeSendIntervalAsHour * 60;
        return timeToWaitAsMinute;
    }
}
