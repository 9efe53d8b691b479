/*
 * Plays a game and walks the pause panel. The panel shows the current points, and its two switches
 * turn music and sounds off, save that in info.general and stop the music. Help opens and returns
 * to pause, Continue removes the panel, and Exit goes Home keeping the saved game. A new process
 * then reads the switches back from preferences.
 */
package com.syretor.sector14;

import com.syretor.sector14.data.DB;
import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.screens.ScrHome;
import com.syretor.sector14.screens.SubHelp;
import com.syretor.sector14.screens.SubPause;
import com.syretor.sector14.utils.Configurations;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
    private final GameOnPhone game = new GameOnPhone();

    @After
    public void stop() throws InterruptedException {
        game.stop();
    }

    /**
     * The top-right tap opens pause; forty frames let it finish entering before taps.
     */
    private void openPause() {
        game.phone.tap(1000, 60);
        game.until(SubPause.class, 10);
        game.phone.frames(40);
    }

    @Test
    public void theSwitchesAreKeptAndContinueHelpAndExitWork() throws Exception {
        GamePlay play = game.play();
        // Points are zeroed on the GL thread so the panel's text is known exactly.
        game.onGame(() -> {
            GameOnPhone.set(GamePlay.class, play, "points", 0);
            return null;
        });
        openPause();
        assertEquals("Your pontuation: 0", GameOnPhone.get(SubPause.class, play.getSubScreen(), "pointsStr"));
        game.phone.tap(540, 950);
        game.phone.tap(540, 1030);
        assertFalse(Configurations.isMusicOn());
        assertFalse(Configurations.isFXsOn());
        assertFalse(GameOnPhone.prefs("info.general").getBoolean("music", true));
        assertFalse(GameOnPhone.prefs("info.general").getBoolean("fxs", true));
        // The music stops on a later frame, not during the tap.
        game.phone.frames(2);
        assertFalse(game.main.getAssets().sounds.getMusLoop(0).isPlaying());

        // While paused, the same top-right spot opens help, and the top-left one returns.
        game.phone.tap(1000, 60);
        game.phone.frames(40);
        game.until(SubHelp.class, 10);
        game.phone.frames(40);
        game.phone.tap(60, 60);
        game.phone.frames(40);
        game.until(SubPause.class, 10);
        game.phone.frames(40);

        game.phone.tap(700, 1220);
        game.phone.frames(40);
        assertNull(play.getSubScreen());

        openPause();
        game.phone.tap(400, 1220);
        game.until(ScrHome.class, 120);
        // Unlike a loss, leaving from pause keeps the saved game.
        assertNotNull(DB.getInstance().get("save"));

        // newProcess forgets the cached switches, so they are read again from the preferences,
        // which stay off.
        GameOnPhone.newProcess();
        assertFalse(Configurations.isMusicOn());
        assertFalse(Configurations.isFXsOn());
    }
}
