/*
 * Wraps the Kontagent SDK, doing SDK work on the injected executor rather than the caller's
 * thread. startSession creates a random session id and queues the SDK start. Every event goes
 * through sendEventWithData, which leaves out null string fields, merges the session id into the
 * JSON data field and queues the SDK call. The id is set synchronously in startSession before any
 * of its queued work, so events sent right after startSession already carry it.
 */
package net.renroria.mobile.android.apptracking;

import android.content.Context;

import com.kontagent.Kontagent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.log.Logger;

import org.json.JSONObject;

public class KontagentAndroid implements KontagentInterface {

    private TaskExecutorInterface taskExecutor;
    private Logger logger;
    public static final String SESSION_ID_JSON = "{\"sessionId\":\"%s\"}";
    private static final String SESSION_ID = "sessionId";
    private String sessionId;

    @Inject
    public KontagentAndroid(TaskExecutorInterface taskExecutor,
                            Logger logger) {
        this.taskExecutor = taskExecutor;
        this.logger = logger;
    }

    @Override
    public void startSession(final Object context, final String apiKey, final MODE mode) {
        this.sessionId = UUID.randomUUID().toString();
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String modeString;
                // Any mode other than TEST, including null, selects production with debug
                // disabled.
                if(mode == MODE.TEST) {
                    modeString = "test";
                    Kontagent.enableDebug();
                } else {
                    modeString = "production";
                    Kontagent.disableDebug();
                }
                Kontagent.startSession(apiKey, (Context) context, modeString);
                sendDeviceInformation((Context)context);
                // Whenever the SDK reports a first run, a userInit event is sent through the same
                // path as other events.
                if (Kontagent.isFirstRun()) {
                    sendEvent("userInit", "userInit", null, null, null, null);
                }
            }
        });
    }

    private void sendDeviceInformation(final Context context) {
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                try {
                    // The app's version code is reported as v_maj. If the lookup fails, the
                    // exception is ignored and an empty map is sent.
                    int code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    map.put("v_maj", String.valueOf(code));
                } catch (Exception e) {
                }
                Kontagent.sendDeviceInformation(map);
            }
        });
    }

    @Override
    public void stopSession() {
        Kontagent.stopSession();
    }

    @Override
    public void sendEvent(KontagentEventParameters parameters) {
        // Maps the parameter object's fields onto the positional overload, using n as the event
        // name.
        sendEventWithData(parameters.n, parameters.st1, parameters.st2, parameters.st3, parameters.l, parameters.v, parameters.data);
    }

    @Override
    public void sendEvent(String name, String st1, String st2, String st3, String l, String v) {
        sendEventWithData(name, st1, st2, st3, l, v, null);
    }

    @Override
    public void sendEventWithData(final String name, String st1, String st2, String st3, String l, String v, String data) {
        // Null fields are left out of the map, but data is always added: for example, data null
        // with session id "abc" gives data {"sessionId":"abc"}.
        Map<String, String> parameterMap = createParameterMap(st1, st2, st3, l, v);
        parameterMap.put("data", addSessionIdToData(data));
        sendEventFailSafe(name, parameterMap);
    }

    private void sendEventFailSafe(final String name, final Map<String, String> parameterMap) {
        logger.d("Sending Kontagent Event for \"" + name + "\". Params: " + Utils.stringMapToString(parameterMap));
        // The try covers only handing the task to the executor. An exception thrown by customEvent
        // inside the task is not caught here.
        try {
            taskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Kontagent.customEvent(name, parameterMap);
                }
            });
        } catch (Exception ex) {
            logger.w("Kontagent exception caught while sending event \" " + name + " \". Exception message: " + ex.getMessage());
        }
    }

    private Map<String, String> createParameterMap(String st1, String st2, String st3, String l, String v) {
        Map<String, String> parameterMap = new HashMap<String, String>();

        parameterMap.clear();

        // Keys are added only for non-null values, so st2 null with the rest set yields st1, st3,
        // l and v.
        if (st1 != null)
            parameterMap.put("st1", st1);

        if (st2 != null)
            parameterMap.put("st2", st2);

        if (st3 != null)
            parameterMap.put("st3", st3);

        if (l != null)
            parameterMap.put("l", l);

        if (v != null)
            parameterMap.put("v", v);

        return parameterMap;
    }

    private String addSessionIdToData(String data) {
        String newData;
        try {
            // Null or empty data becomes a JSON object holding only the session id. Otherwise the
            // data must parse as a JSON object and gains a sessionId key, which replaces any
            // existing one.
            if (Utils.stringIsNullOrEmpty(data)) {
                newData = String.format(SESSION_ID_JSON, getSessionId());
            } else {
                JSONObject jsonObject = new JSONObject(data);
                jsonObject.put(SESSION_ID, getSessionId());
                newData = jsonObject.toString();
            }
        } catch (Exception ex) {
            // Data that does not parse as a JSON object becomes an empty string, so the event is
            // still sent but its data is dropped.
            logger.e("Could not add sessionId to data: " + data);
            newData = "";
        }
        return newData;
    }

    @Override
    public void trackRevenue(int revenue) {
        Kontagent.revenueTracking(revenue, null);
    }

    @Override
    public String getSessionId() {
        // Null until startSession first runs; each later startSession call replaces it.
        return sessionId;
    }

    @Override
    public boolean isFirstRun() {
        return Kontagent.isFirstRun();
    }
}
