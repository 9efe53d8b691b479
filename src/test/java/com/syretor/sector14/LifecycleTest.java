/*
 * Checks what pausing and resuming the phone does to a running game, and that a failure while
 * drawing sends the game back to Home. Pausing stops the first music loop and saves the game under
 * save in the Sector14 preferences. Resuming keeps the same GamePlay with a pause panel on top,
 * the tank where it was, and the music playing again.
 */
package com.syretor.sector14;

import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.screens.ScrHome;
import com.syretor.sector14.screens.SubPause;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    private final GameOnPhone game = new GameOnPhone();

    @After
    public void stop() throws InterruptedException {
        game.stop();
    }

    @Test
    public void pauseAndResumeKeepTheMusicAndTheRunningGame() throws Exception {
        GamePlay play = game.play();
        assertTrue(game.main.getAssets().sounds.getMusLoop(0).isPlaying());
        float x = play.getPlayer().getPosition().x;

        game.phone.pause();
        assertFalse(game.main.getAssets().sounds.getMusLoop(0).isPlaying());
        assertNotNull(GameOnPhone.prefs("Sector14").getString("save", null));
        game.phone.resume();

        assertSame(play, game.screen());
        assertTrue(play.getSubScreen() instanceof SubPause);
        assertEquals(x, play.getPlayer().getPosition().x, 0f);
        assertTrue(game.main.getAssets().sounds.getMusLoop(0).isPlaying());
    }

    @Test
    public void theFirstFailureGoesHome() throws Exception {
        GamePlay play = game.play();
        // Changed on the GL thread so it takes effect between frames, not mid-draw.
        game.onGame(() -> {
            // Drawing the background now fails, between the batch's begin and end.
            GameOnPhone.set(GamePlay.class, play, "background", null);
            return null;
        });
        // Reaching Home within 60 frames shows the failure was handled by leaving the game.
        game.until(ScrHome.class, 60);
    }
}
