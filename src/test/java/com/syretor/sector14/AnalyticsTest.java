/*
 * Plays one game to a loss, sends an exception and ends the session through GA, then reads the
 * hits the test game server received for this install's client id and checks their kinds, screen
 * names and parameters in order. Each wait for a hit count keeps that order fixed: the exception
 * can't be posted before the first four hits have arrived.
 */
package com.syretor.sector14;

import com.syretor.sector14.analytics.GA;
import com.syretor.sector14.screens.SubLose;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import device.Phone;
import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final GameOnPhone game = new GameOnPhone();

    @After
    public void stop() throws InterruptedException {
        game.stop();
    }

    /**
     * Waits up to 200 frames for at least count hits with this cid, then returns all of them in
     * the server's order; a timeout is not an error here, so a short list fails in the asserts
     * instead.
     */
    private List<Map<String, String>> hits(int count) throws Exception {
        // The cid is the one the game saved in the info.general preferences, or 0 if none was
        // saved.
        String cid = "" + GameOnPhone.prefs("info.general").getLong("cid", 0);
        GameServer server = Phone.server();
        game.await(() -> server.hits().stream().filter(h -> cid.equals(h.get("cid"))).count() >= count, 200);
        return server.hits().stream().filter(h -> cid.equals(h.get("cid"))).collect(Collectors.toList());
    }

    @Test
    public void screensAnEventAnExceptionAndTheSessionArePosted() throws Exception {
        game.play();
        game.lose(1234);
        game.until(SubLose.class, 10);
        hits(4);
        GA.getInstance().exception("game play", new IllegalStateException("boom"), false);
        hits(5);
        GA.getInstance().end();

        List<Map<String, String>> hits = hits(6);
        assertEquals(List.of("screenview Splash", "screenview Home", "screenview game play", "event game play", "exception game play", "screenview end"),
                hits.stream().map(h -> h.get("t") + " " + h.get("cd")).collect(Collectors.toList()));
        assertEquals("start", hits.get(0).get("sc"));
        assertEquals("game event", hits.get(3).get("ec"));
        assertEquals("lose", hits.get(3).get("ea"));
        assertEquals("player has revived:false", hits.get(3).get("el"));
        assertEquals("1234", hits.get(3).get("ev"));
        assertTrue(hits.get(4).get("exd").startsWith("java.lang.IllegalStateException: boom"));
        assertEquals("0", hits.get(4).get("exf"));
        assertEquals("end", hits.get(5).get("sc"));
    }
}
