/*
 * Loses games on purpose and checks the lose panel. The score enters the local and online rankings
 * and the saved game is dropped, and revive restores 6 life once per game. It also checks where
 * the ranking window sits around a new score, that restart resets points, and that a revive ad
 * closed before its reward leaves the panel usable for Exit.
 */
package com.syretor.sector14;

import com.syretor.sector14.data.DB;
import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.engine.Ranking;
import com.syretor.sector14.screens.ScrHome;
import com.syretor.sector14.screens.SubLose;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoseTest {
    private final GameOnPhone game = new GameOnPhone();

    @After
    public void stop() throws InterruptedException {
        game.stop();
    }

    /**
     * Takes the last life with the given score, waits for the lose panel and lets its entry
     * finish.
     */
    private SubLose lose(int points) {
        game.lose(points);
        SubLose lose = game.until(SubLose.class, 10);
        game.phone.frames(40);
        return lose;
    }

    private void tapRevive() {
        game.phone.tap(540, 1680);
        game.phone.frames(40);
    }

    @Test
    public void aLostGameIsRankedPostedAndRevivedOncePerGame() throws Exception {
        GamePlay play = game.play();
        lose(54321);
        assertEquals("54321", Ranking.getBestLocal().get(0));
        assertNull(DB.getInstance().get("save"));

        tapRevive();
        assertNull(play.getSubScreen());
        assertEquals(6f, play.getPlayer().getLife(), 0f);
        assertTrue(play.isPlayerRevived());

        // 54400 replaces this game's earlier 54321 in the local ranking instead of adding a second
        // row.
        lose(54400);
        assertEquals("54400", Ranking.getBestLocal().get(0));
        assertFalse(Ranking.getBestLocal().contains("54321"));
        tapRevive();
        // A second revive in the same game is refused, so the panel stays.
        assertTrue(play.getSubScreen() instanceof SubLose);

        game.phone.tap(400, 1220); // Exit
        ScrHome home = game.until(ScrHome.class, 120);
        game.await(() -> GameOnPhone.get(ScrHome.class, home, "rankingsOnline") != null, 100);
        List<Ranking.RankingOnline> online = (List<Ranking.RankingOnline>) GameOnPhone.get(ScrHome.class, home, "rankingsOnline");
        // Matched by score and by this install's unique id.
        assertTrue(online.stream().anyMatch(r -> r.value == 54400 && DB.getInstance().getUniqueId().equals(r.device_id)));

        game.phone.frames(40);
        game.phone.tap(540, 1680);
        GamePlay second = game.until(GamePlay.class, 120);
        game.phone.frames(40);
        // A new game may revive again.
        lose(10);
        tapRevive();
        assertNull(second.getSubScreen());
        assertTrue(second.isPlayerRevived());
    }

    @Test
    public void theRankingWindowMarksTheScoreOrAddsItBelowTheTen() throws Exception {
        GamePlay play = game.play();
        SubLose lose = lose(5500);
        // 5500 lands at row 5 of the shown rows, which is highlighted, and the window starts at
        // row 3.
        assertEquals(5, GameOnPhone.get(SubLose.class, lose, "destakIndex"));
        assertEquals(3, GameOnPhone.get(SubLose.class, lose, "startIndex"));
        assertEquals("5.500", ((List<?>) GameOnPhone.get(SubLose.class, lose, "rankingStr")).get(5));

        game.phone.tap(700, 1220); // Restart
        GamePlay restarted = game.next(GamePlay.class, play, 120);
        game.phone.frames(40);
        assertEquals(0, restarted.getPoints());
        lose = lose(500);
        List<?> rows = (List<?>) GameOnPhone.get(SubLose.class, lose, "rankingStr");
        // 500 is below all ten rows, so it is appended as an eleventh row at index 10,
        // highlighted, with the window starting at row 6.
        assertEquals(11, rows.size());
        assertEquals("500", rows.get(10));
        assertEquals(10, GameOnPhone.get(SubLose.class, lose, "destakIndex"));
        assertEquals(6, GameOnPhone.get(SubLose.class, lose, "startIndex"));
    }

    @Test
    public void aReviveAdClosedBeforeItsRewardLeavesThePanelForExit() throws Exception {
        GamePlay play = game.play();
        SubLose lose = lose(100);
        game.onGame(() -> {
            // Closing with no reward first; called on the GL thread.
            lose.onClosed();
            return null;
        });
        // Waits for the panel's time field to return to 0 before checking the panel is still up.
        game.await(() -> (long) GameOnPhone.get(SubLose.class, lose, "time") == 0L, 60);
        assertTrue(play.getSubScreen() instanceof SubLose);
        game.phone.tap(400, 1220); // Exit
        game.until(ScrHome.class, 120);
    }
}
