/*
 * Runs a new player's first game and checks the move lesson. The first lesson shown is a
 * LessonShowArea with the move text, and the saved lesson preference becomes 1. Holding outside
 * its area doesn't move the tank until the player taps inside it. After the tank dies and the
 * player exits to Home, a second game never shows that lesson again.
 */
package com.syretor.sector14;

import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.engine.lessons.LessonShowArea;
import com.syretor.sector14.screens.ScrHome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LessonTest {
    private final GameOnPhone game = new GameOnPhone();

    @After
    public void stop() throws InterruptedException {
        game.stop();
    }

    /**
     * Taps Start and waits for a GamePlay other than previous, then lets its entry finish.
     */
    private GamePlay startGame(Object previous) {
        game.phone.frames(40);
        game.phone.tap(540, 1680);
        GamePlay play = game.next(GamePlay.class, previous, 120);
        game.phone.frames(40);
        return play;
    }

    @Test
    public void aNewPlayerIsShownTheFirstLessonOnceAndItWaitsForATapInItsArea() throws Exception {
        ScrHome home = game.start().until(ScrHome.class, 600);
        GamePlay play = startGame(home);
        game.await(() -> !play.getLessons().isEmpty(), 300);
        game.phone.frames(5);
        assertTrue(play.getLessons().get(0) instanceof LessonShowArea);
        assertEquals("Tap/hold here to move", GameOnPhone.get(LessonShowArea.class, play.getLessons().get(0), "showText"));
        assertEquals("1", GameOnPhone.prefs("Sector14").getString("lesson", null));

        float x = play.getPlayer().getPosition().x;
        game.phone.hold(900, 1000, 30); // outside the area: the game waits
        assertEquals(x, play.getPlayer().getPosition().x, 0f);
        // A tap inside the lesson's area ends the wait; the same hold then moves the tank right.
        game.phone.tap(260, 1400);
        game.phone.hold(900, 1000, 30);
        assertTrue(play.getPlayer().getPosition().x > x);

        // The tank dies on the GL thread, between frames.
        game.onGame(() -> {
            play.getPlayer().setLife(0);
            return null;
        });
        game.phone.frames(40);
        game.phone.tap(400, 1220); // Exit
        home = game.next(ScrHome.class, play, 120);
        GamePlay next = startGame(home);
        game.phone.frames(150);
        // Checks every lesson of the second game, not only the first.
        assertTrue(next.getLessons().stream().noneMatch(l -> "Tap/hold here to move".equals(GameOnPhone.get(LessonShowArea.class, l, "showText"))));
    }
}
