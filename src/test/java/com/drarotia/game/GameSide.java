/*
 * The constructor swaps standard output for an in-memory buffer before starting the activity, so
 * every N2J line the engine class prints is captured. close must run after each test to put the
 * old stream back. send and call hand a message to a registered handler, and call also drains the
 * main looper. sent turns the buffer back into lines and parsed payloads.
 */
package com.drarotia.game;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * For tests: starts the app as the host does, plays the game's side and reads back the N2J lines
 * that the engine prints.
 */
public class GameSide {

    /**
     * LOAD's videoCode is empty, which the tests expect to load the default code. Its
     * jsAskTimestamp is a string here but a number in SHOW.
     */
    public static final String LOAD = "{\"userId\":\"u1\",\"videoCode\":\"\",\"extraInfo\":\"e1\",\"jsAskTimestamp\":\"1700\"}";
    public static final String SHOW = "{\"videoPos\":\"3\",\"extraInfo\":\"e1\",\"userId\":\"u1\",\"jsAskTimestamp\":1700}";

    private final PrintStream mStdout = System.out;
    private final ByteArrayOutputStream mOut = new ByteArrayOutputStream();
    public final MainActivity activity;

    public GameSide() {
        // Autoflush makes each println reach the buffer at once.
        System.setOut(new PrintStream(mOut, true));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Calls name as the game's script does, without letting the main thread run. */
    public void send(String name, String json) {
        MainActivity.nativeAndroid.callFromGame(name, json);
    }

    /** Calls name, then lets the main thread run to the end of its tasks, delayed ones too. */
    public void call(String name, String json) {
        send(name, json);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    /** The N2J lines printed so far, each "name json". */
    public List<String> sent() {
        List<String> lines = new ArrayList<String>();
        // The whole buffer is split on every call, so results keep earlier lines in print order
        // and grow over a test.
        for (String line : mOut.toString().split("\n")) {
            if (line.startsWith("N2J ")) lines.add(line.substring(4));
        }
        return lines;
    }

    /** The payloads sent under name. */
    public List<JSONObject> sent(String name) throws Exception {
        List<JSONObject> payloads = new ArrayList<JSONObject>();
        for (String line : sent()) {
            // The space after the name stops a name from matching longer names that begin with it.
            // A payload that is not JSON throws here.
            if (line.startsWith(name + " ")) payloads.add(new JSONObject(line.substring(name.length() + 1)));
        }
        return payloads;
    }

    public void close() {
        System.setOut(mStdout);
    }
}
