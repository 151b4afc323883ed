/*
 * Serves as a driver rather than a check, since it asserts nothing. It replays a script of game
 * calls through the engine class and lets the printed log show what the app did.
 */
package com.drarotia.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the app as the host does and plays the game's side from the file named by -Dcalls: one
 * call a line, the interface name, a space, the JSON. The app's log goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRunner {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.trim().isEmpty()) continue;
            // A line with no space gives -1 here, and the substring call then throws, which ends
            // the run.
            int space = line.indexOf(' ');
            MainActivity.nativeAndroid.callFromGame(line.substring(0, space), line.substring(space + 1));
            // Running delayed tasks after each call lets timed callbacks, such as a video's end,
            // finish before the next line is sent.
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
    }
}
