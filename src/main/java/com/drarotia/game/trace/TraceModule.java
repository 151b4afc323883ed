/*
 * Puts each record's fields into an insertion-ordered map, so the JSON fields come out in the
 * order they were put, and hands it to write, which logs it at info level under the BbgTrace tag.
 * Video sessions are timed: the start method stores the elapsed-realtime clock under the session
 * key, and the stop method removes that entry and logs the difference. A stop must therefore use
 * the same key as an earlier start.
 */
package com.drarotia.game.trace;

import android.os.SystemClock;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records trace events in the app's log, one JSON record a call.
 */
public class TraceModule {

    static String TAG = "BbgTrace";

    // Start time of each playing session, by session key.
    private final Map<String, Long> mSessionStarts = new HashMap<String, Long>();

    public void bbgEvent(String eventName, Map<String, Object> props, String extraInfo, String userId) {
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("event", eventName);
        record.put("userId", userId);
        record.put("extraInfo", extraInfo);
        // The props go in after the fixed fields, so a prop named event, userId or extraInfo
        // replaces that field's value.
        if (props != null) {
            record.putAll(props);
        }
        write(record);
    }

    public void bbgVideoSessionEvent(String sessionKey, String userId, String videoPos, VideoSessionState state) {
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("session", sessionKey);
        record.put("userId", userId);
        record.put("videoPos", videoPos);
        // A null state throws here because name() is called on it.
        record.put("state", state.name());
        write(record);
    }

    public void bbgVideoSessionEventStart(String sessionKey, String userId, String videoPos, VideoSessionState state) {
        // The elapsed-realtime clock does not follow wall-clock changes. A second start under the
        // same key resets that session's time.
        mSessionStarts.put(sessionKey, SystemClock.elapsedRealtime());
        bbgVideoSessionEvent(sessionKey, userId, videoPos, state);
    }

    /**
     * Writes the playing time in ms since the session's start and forgets the session. A session
     * that was not started writes nothing.
     */
    public void bbgVideoSessionEventStop(String sessionKey) {
        Long start = mSessionStarts.remove(sessionKey);
        if (start == null) return;
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("session", sessionKey);
        // A session started at 1000 ms and stopped at 16000 ms writes playingTime 15000.
        record.put("playingTime", SystemClock.elapsedRealtime() - start);
        write(record);
    }

    public void reportPay() {
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("event", "pay");
        write(record);
    }

    private static void write(Map<String, Object> record) {
        Log.i(TAG, new JSONObject(record).toString());
    }
}
