/*
 * Checks that the activity started under Robolectric runs under BbgApplication with its trace
 * module created. It also checks that one load call from the game gets two answers in order: a
 * ShowVideoAd event, then the load result. A fresh GameSide is built for each test and closed
 * after it.
 */
package com.drarotia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final GameSide game = new GameSide();

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void startedAppAnswersTheGamesLoad() {
        assertTrue(game.activity.getApplication() instanceof BbgApplication);
        assertNotNull(BbgApplication.traceModule);

        game.call(JsEvent.J2N_TT_LoadVideoAd, GameSide.LOAD);

        assertEquals(2, game.sent().size());
        assertTrue(game.sent().get(0).startsWith(JsEvent.N2J_TT_ShowVideoAd_Event + " "));
        assertTrue(game.sent().get(1).startsWith(JsEvent.N2J_TT_LoadVideoAd_Result + " "));
    }
}
