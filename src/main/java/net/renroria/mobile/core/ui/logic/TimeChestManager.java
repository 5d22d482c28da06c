/*
 * Runs a countdown over an ordered list of time chests as a small state machine that is driven by
 * tick calls. initialize must come first: it stores the list and loads the first chest's time.
 * start moves from idle or waiting to running, choosing the first chest or the next one in the
 * list, and resumes from paused. tick subtracts elapsed time, reports whole seconds left to the
 * listener about once a second, and at zero reports the timeout and waits for start. reset goes
 * back to idle at the first chest.
 */
package net.renroria.mobile.core.ui.logic;

import java.util.List;

import net.renroria.mobile.android.log.Logger;

public class TimeChestManager {

    private static final float ONE_SECOND = 1.0f;

    private TimeChest current;

    private Status status = Status.IDLE;
    private float timeInSeconds;
    /**
     * Time left until the next listener tick callback; refilled to one second after each callback.
     */
    private float timeOneSecond = ONE_SECOND;
    private Logger logger;
    private List<TimeChest> timeChests;
    private TimeChestListener listener;


    private enum Status {
        IDLE, RUNNING, PAUSED, WAITING_FOR_USER
    }

    public TimeChestManager(Logger logger) {
        this.logger = logger;
    }

    public void initialize(List<TimeChest> timeChests){
        this.timeChests = timeChests;
        // Throws NullPointerException when the list is null or empty, because getStartingTimeChest
        // then logs and returns null.
        this.timeInSeconds = getStartingTimeChest().getTime();
    }


    private TimeChest getStartingTimeChest() {
        TimeChest timeChest;
        if (this.timeChests != null && !timeChests.isEmpty()) {
            timeChest = timeChests.get(0);
        } else {
            logger.e("TimeChestManager ==> Before starting to use, initialize manager");
            timeChest = null;
        }
        return timeChest;
    }

    /**
     * Advances by position in the list; a current chest that is not in the list restarts at index
     * 0, and the last chest repeats, e.g. with three chests index 2 stays 2.
     */
    private TimeChest getNext(){
        int index = timeChests.indexOf(current);
        if (index == -1){
            index = 0;

        } else if (index < timeChests.size() -1){
            index++;
        }

        return timeChests.get(index);
    }
    public void tick(float delta) {
        // Negative deltas are ignored so the countdown never runs backwards.
        if (delta < 0) return;
        if (status == Status.RUNNING) {
            // The time may drop below zero on one tick; timeout fires on the following tick. E.g.
            // deltas of 0.4 take timeOneSecond from 1.0 to 0.6, 0.2, then -0.2, which fires a
            // callback and refills it to 1.0, dropping the 0.2 overshoot.
            if (timeInSeconds > 0) {
                timeInSeconds -= delta;
                timeOneSecond -= delta;
                if (timeOneSecond <= 0 && listener != null) {
                    listener.onTimeChestTick(getRemainingTimeInSecond());
                    timeOneSecond = ONE_SECOND;
                }
            } else {
                // Zeroing the time here is what makes the next start load the following chest's
                // duration.
                logger.d("TimeChestManager ==> Time chest timeout");
                timeInSeconds = 0;
                timeOneSecond = ONE_SECOND;
                if (listener != null)   listener.onTimeChestTimeout(current);
                status = Status.WAITING_FOR_USER;


            }

        }
    }


    /**
     * Needs initialize first, or getStartingTimeChest returns null and this throws; the listener
     * is kept.
     */
    public void reset() {
        status = Status.IDLE;
        current = null;
        this.timeInSeconds = getStartingTimeChest().getTime();
    }

    public void start() {
        logger.d("TimeChestManager ==> start");
        //1. When timechest is running and user tries to start it again, it's an error
        if (status == Status.RUNNING) {
            logger.e("TimeChestManager ==> TimeChest is already running. Dont call it twice");
        }
        //2. Pause state, just resume
        else if (status == Status.PAUSED) {
            logger.d("TimeChestManager ==> Pause state to Running state");
            status = Status.RUNNING;
        }
        //3. Initial start, or start the next chest from list
        else {
            if (current == null) {
                current = getStartingTimeChest();
            } else {
                current = getNext();
            }
            // Reloads only after a timeout left the time at exactly zero; a nonzero time set by
            // initialize or reset is kept as it is.
            if (timeInSeconds == 0)
                timeInSeconds = current.getTime();

            logger.d("TimeChestManager ==> timeInSeconds : "+ timeInSeconds);
            status = Status.RUNNING;

        }
    }


    public int getRemainingTimeInSecond(){
        // The cast truncates toward zero, so 2.9 seconds left reports 2.
        return (int)timeInSeconds;
    }


    /**
     * From idle it starts first so a chest and time are set, then overrides the status to paused;
     * a later start resumes without picking a new chest.
     */
    public void pause(){
        if (status == Status.IDLE) {
            logger.d("TimeChestManager ==> starting before pause");
            start();
        }
        logger.d("TimeChestManager ==> paused");
        status = Status.PAUSED;
    }

    /**
     * Lazily picks the first chest without changing status, so callers can show it before start.
     */
    public TimeChest getCurrent() {
        if (current == null) {
            current = getStartingTimeChest();
        }
        return current;
    }

    public void setListener(TimeChestListener listener) {
        this.listener = listener;
    }

    public interface TimeChestListener {
        public void onTimeChestTick(int remainingTime);

        public void onTimeChestTimeout(TimeChest timeChest);

    }
}
