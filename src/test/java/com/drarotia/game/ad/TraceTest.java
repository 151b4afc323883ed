/*
 * Checks the order of the trace records that a load and a show write through TraceModule, read
 * back from Robolectric's log shadow under the BbgTrace tag. records turns each JSON line into a
 * short token, so a whole sequence can be compared in one assert. Each test starts a new GameSide
 * and closes it after.
 */
package com.drarotia.game.ad;

import static org.junit.Assert.assertEquals;

import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.drarotia.game.GameSide;
import com.drarotia.game.JsEvent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TraceTest {

    private final GameSide game = new GameSide();

    @After
    public void tearDown() {
        game.close();
    }

    /** Each trace record in the log, as its event (with the _N suffix only), its state, or pay time. */
    private List<String> records() throws Exception {
        List<String> records = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BbgTrace")) {
            JSONObject record = new JSONObject(item.msg);
            if (record.has("event")) {
                String event = record.getString("event");
                // The regex drops only the first number after the prefix: an event videoAd_12_7
                // becomes videoAd_7, and pay passes unchanged. The +time suffix marks records that
                // carry elapsedTime.
                records.add(event.replaceAll("^videoAd_\\d+", "videoAd") + (record.has("elapsedTime") ? "+time" : ""));
            } else if (record.has("state")) {
                records.add(record.getString("state"));
            } else {
                // Any record with neither event nor state must be a stop record; getLong throws if
                // playingTime is missing.
                records.add("stop " + record.getLong("playingTime"));
            }
        }
        return records;
    }

    @Test
    public void loadAndRewardedShowAreRecordedInOrder() throws Exception {
        game.call(JsEvent.J2N_TT_LoadVideoAd, GameSide.LOAD);
        game.call(JsEvent.J2N_TT_ShowVideoAd, GameSide.SHOW);

        // The load writes videoAd_7, then videoAd_8 with a time. The show's records come in order,
        // with pay before the stop and close last. The test expects playingTime to equal VIDEO_MS
        // exactly, because Robolectric's clock moves only as the delayed task runs.
        assertEquals(Arrays.asList("videoAd_7", "videoAd_8+time", "click", "videoAd_5", "show", "playing",
                "complete", "pay", "stop " + ATRewardVideoAd.VIDEO_MS, "close"), records());
    }

    @Test
    public void failuresAreRecordedWithoutPay() throws Exception {
        ATRewardVideoAd.failNextLoad(new AdError(3001, "no fill"));
        game.call(JsEvent.J2N_TT_LoadVideoAd, GameSide.LOAD);
        // A failed load writes videoAd_9 with a time instead of videoAd_8, and nothing more.
        assertEquals(Arrays.asList("videoAd_7", "videoAd_9+time"), records());

        // Clearing the log makes the next assert see only the second round.
        ShadowLog.reset();
        game.call(JsEvent.J2N_TT_LoadVideoAd, GameSide.LOAD);
        ATRewardVideoAd.failNextPlay(new AdError(4001, "play failed"));
        game.call(JsEvent.J2N_TT_ShowVideoAd, GameSide.SHOW);
        // A failed play is recorded as loaderror, then close, with no pay and no stop record.
        assertEquals(Arrays.asList("videoAd_7", "videoAd_8+time", "click", "loaderror", "close"), records());
    }
}
