/*
 * Plays the game's side of the rewarded-video messages against ATRewardVideoAd from the stubs
 * folder and checks what the app sends back. Each test gets a new GameSide. failNextLoad and
 * failNextPlay are set before the message that triggers the load or play, so that one fails. Most
 * steps use call, which also runs delayed tasks, so a show runs through to the video's end.
 */
package com.drarotia.game.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.drarotia.game.GameSide;
import com.drarotia.game.JsEvent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    private final GameSide game = new GameSide();

    @After
    public void tearDown() {
        game.close();
    }

    /**
     * Cuts each printed line to its message name, the text before the first space.
     */
    private List<String> names() {
        List<String> names = game.sent();
        for (int i = 0; i < names.size(); i++) names.set(i, names.get(i).split(" ")[0]);
        return names;
    }

    @Test
    public void loadWithNoVideoCodeLoadsTheDefaultCode() throws Exception {
        game.call(JsEvent.J2N_TT_LoadVideoAd, GameSide.LOAD);

        // The startload notice comes first, and the load result then echoes the request's
        // extraInfo.
        assertEquals("startload", game.sent(JsEvent.N2J_TT_ShowVideoAd_Event).get(0).getString("eventType"));
        JSONObject result = game.sent(JsEvent.N2J_TT_LoadVideoAd_Result).get(0);
        assertTrue(result.getBoolean("success"));
        assertEquals(0, result.getInt("code"));
        assertEquals("e1", result.getString("extraInfo"));
    }

    @Test
    public void rewardedShowSendsShowHideAndOneRewardedResult() throws Exception {
        game.call(JsEvent.J2N_TT_LoadVideoAd, GameSide.LOAD);
        game.call(JsEvent.J2N_TT_ShowVideoAd, GameSide.SHOW);

        List<JSONObject> events = game.sent(JsEvent.N2J_TT_ShowVideoAd_Event);
        // Index 0 holds the load's startload notice, so the show's events are at 1 and 2. videoPos
        // is copied from SHOW.
        assertEquals("show", events.get(1).getString("eventType"));
        assertEquals("3", events.get(1).getString("videoPos"));
        assertEquals("hide", events.get(2).getString("eventType"));
        List<JSONObject> results = game.sent(JsEvent.N2J_TT_ShowVideoAd_Result);
        // Exactly one show result is sent after the whole play, with isEnd true and getErr false.
        assertEquals(1, results.size());
        assertTrue(results.get(0).getBoolean("isEnd"));
        assertFalse(results.get(0).getBoolean("getErr"));
    }

    @Test
    public void failedLoadAnswersWithTheSdksMessageAndIsLoadedAgain() throws Exception {
        // The first load fails and its result carries the SDK's description in msg. The second
        // load sends its startload notice again and succeeds, so a failure does not block later
        // loads.
        ATRewardVideoAd.failNextLoad(new AdError(3001, "no fill"));
        game.call(JsEvent.J2N_TT_LoadVideoAd, GameSide.LOAD);
        game.call(JsEvent.J2N_TT_LoadVideoAd, GameSide.LOAD);

        List<JSONObject> results = game.sent(JsEvent.N2J_TT_LoadVideoAd_Result);
        assertFalse(results.get(0).getBoolean("success"));
        assertEquals("no fill", results.get(0).getString("msg"));
        assertEquals(2, game.sent(JsEvent.N2J_TT_ShowVideoAd_Event).size());
        assertTrue(results.get(1).getBoolean("success"));
    }

    @Test
    public void repeatedLoadsAreCollapsed() {
        // A load asked again while one is pending sends nothing new.
        game.send(JsEvent.J2N_TT_LoadVideoAd, GameSide.LOAD);
        // send leaves the first load's callback queued, so this second load arrives while it is
        // pending. call then drains the queue, which gives one event and one result in all.
        game.call(JsEvent.J2N_TT_LoadVideoAd, GameSide.LOAD);
        assertEquals(Arrays.asList(JsEvent.N2J_TT_ShowVideoAd_Event, JsEvent.N2J_TT_LoadVideoAd_Result), names());

        // A loaded, unshown ad is answered at once, with no new load.
        game.send(JsEvent.J2N_TT_LoadVideoAd, GameSide.LOAD);
        // The extra result was sent synchronously, since send does not drain the looper, and no
        // new startload notice came with it.
        assertEquals(Arrays.asList(JsEvent.N2J_TT_ShowVideoAd_Event, JsEvent.N2J_TT_LoadVideoAd_Result,
                JsEvent.N2J_TT_LoadVideoAd_Result), names());
    }

    @Test
    public void failedPlaySendsOneErrorResult() throws Exception {
        game.call(JsEvent.J2N_TT_LoadVideoAd, GameSide.LOAD);
        // Set after the load, so only the play fails.
        ATRewardVideoAd.failNextPlay(new AdError(4001, "play failed"));
        game.call(JsEvent.J2N_TT_ShowVideoAd, GameSide.SHOW);

        List<JSONObject> results = game.sent(JsEvent.N2J_TT_ShowVideoAd_Result);
        assertEquals(1, results.size());
        // A failed play gives one result with isEnd false and getErr true; the close that follows
        // adds no second result.
        assertFalse(results.get(0).getBoolean("isEnd"));
        assertTrue(results.get(0).getBoolean("getErr"));
    }

    @Test
    public void showWithNoAdOrBadPayloadsSendNothing() {
        // A show with no loaded ad, and a load whose payload lacks videoCode, each send nothing.
        game.call(JsEvent.J2N_TT_ShowVideoAd, GameSide.SHOW);
        game.call(JsEvent.J2N_TT_LoadVideoAd, "{\"userId\":\"u1\",\"extraInfo\":\"e1\",\"jsAskTimestamp\":\"1700\"}");
        assertTrue(game.sent().isEmpty());

        game.call(JsEvent.J2N_TT_LoadVideoAd, GameSide.LOAD);
        // A SHOW payload without userId is dropped, so only the load's two messages remain.
        game.call(JsEvent.J2N_TT_ShowVideoAd, "{\"videoPos\":\"3\",\"extraInfo\":\"e1\",\"jsAskTimestamp\":1700}");
        assertEquals(2, game.sent().size());
    }
}
