/*
 * Drives the running game through the GameOnPhone helper and checks what GamePlay shows
 * afterwards. Inputs are taps and holds at screen points, runs of frames that let time pass, and
 * onGame lambdas that change GamePlay state directly. The bottom-bar taps depend on the button
 * positions and energy prices noted beside them.
 */
package com.syretor.sector14;

import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.engine.Unit;
import com.syretor.sector14.engine.enemies.Dummy;
import com.syretor.sector14.engine.fires.ShieldBullet;
import com.syretor.sector14.engine.items.ItemGenerator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * helper and its own game.
     */
    private final GameOnPhone game = new GameOnPhone();

    @After
    public void stop() throws InterruptedException {
        game.stop();
    }

    @Test
    public void theTankMovesFiresMeetsEnemiesAndUsesTheBottomBar() throws Exception {
        GamePlay play = game.play();
        float x = play.getPlayer().getPosition().x;
        // Holding one point for 30 frames has three effects to check: the tank moves more than 100
        // pixels right, player bullets are in flight and enemies appear.
        game.phone.hold(1000, 1400, 30);
        assertTrue(play.getPlayer().getPosition().x > x + 100);
        assertFalse(play.getBulletsPlayer().isEmpty());
        assertFalse(play.getEnemies().isEmpty());

        float energy = play.getPlayer().getEnergy();
        game.phone.tap(620, 1850); // rocket: 20 energy
        // The check asks for at least 20 less rather than exactly 20, so any extra loss during the
        // tap's frames still passes.
        assertTrue(play.getPlayer().getEnergy() <= energy - 20);
        assertTrue(play.getPlayer().getRockets() > 0);
        game.phone.frames(30);
        int level = play.getPlayer().getWeapon().getLevel();
        game.phone.tap(750, 1850); // weapon level: 30 energy
        assertEquals(level + 1, play.getPlayer().getWeapon().getLevel());
        game.phone.frames(10);
        game.phone.tap(880, 1850); // shield: 10 energy
        assertTrue(play.getBulletsPlayer().stream().anyMatch(b -> b instanceof ShieldBullet));
        game.phone.frames(20);
        float life = play.getPlayer().getLife();
        game.phone.tap(1010, 1850); // heal: 10 energy
        // With a delta of 0, heal must add exactly 1 life, not merely some.
        assertEquals(life + 1, play.getPlayer().getLife(), 0f);

        // The second assertion makes the test fail here whether or not await itself fails once its
        // limit of 600 runs out.
        game.await(() -> play.getPoints() > 0, 600);
        assertTrue(play.getPoints() > 0);
    }

    @Test
    public void aStageEndsOnceNoBossIsLeftAndTheNextBackgroundFadesIn() throws Exception {
        GamePlay play = game.play();
        game.onGame(() -> {
            // Field names are plain strings, so renaming a GamePlay field is not caught by the
            // compiler and only fails when this test runs.
            GameOnPhone.set(GamePlay.class, play, "enemiesCooldownCount", 24);
            ((ArrayList<?>) play.getEnemies()).clear();
            // A new 6 by 9 grid has every cell null, so with the list also cleared,
            // processScenario finds no enemy and no boss left.
            GameOnPhone.set(GamePlay.class, play, "enemySpaces", new Unit[6][9]);
            play.processScenario();
            return null;
        });
        // enemiesLevel at 1 shows that the stage advanced; the 60 frames that follow let the next
        // background take over.
        assertEquals(1, GameOnPhone.get(GamePlay.class, play, "enemiesLevel"));
        game.phone.frames(60);
        assertEquals(GamePlay.Backgrounds.Desert, play.getBackground());
    }

    @Test
    public void aTouchedItemGivesItsAbilityAndAFallingEnergyBallFillsTheBar() throws Exception {
        GamePlay play = game.play();
        ItemGenerator item = game.onGame(() -> {
            play.getPlayer().setLife(3);
            play.getPlayer().setEnergy(0);
            play.addItem(ItemGenerator.ItemType.Life, 300, 600, false);
            play.addEnergy(play.getPlayer().getPosition().x + 80, play.getPlayer().getPosition().y - 400, 5, false);
            // Assumes addItem and addEnergy each append one item at the end, so size - 2 is the
            // Life generator and size - 1 the energy ball.
            return (ItemGenerator) play.getItems().get(play.getItems().size() - 2);
        });
        game.phone.tap(item.getPosition().x, item.getPosition().y);
        // Life was set to 3 above, so touching the generator must give exactly 4.
        assertEquals(4f, play.getPlayer().getLife(), 0f);
        game.phone.frames(60);
        // Energy started at 0, so a value of 5 or more within 60 frames must come from the ball
        // placed 400 pixels above the tank.
        assertTrue(play.getPlayer().getEnergy() >= 5);
    }

    @Test
    public void everyDrawOfARecycledEnemyGivesItAFace() throws Exception {
        GamePlay play = game.play();
        int dead = game.onGame(() -> {
            Dummy dummy = new Dummy(play);
            int count = 0;
            // The loop returns only a count, and the assertion after onGame needs it to be 0 after
            // all 100000 kill-and-reset cycles.
            for (int i = 0; i < 100000; i++) {
                dummy.setTarget(0, 8); // killed and recycled as GamePlay does
                dummy.setLife(0);
                dummy.setTarget(-1, -1);
                dummy.reset(Dummy.ResetType.Any);
                if (dummy.getLifeMax() == 0) count++;
            }
            return count;
        });
        assertEquals(0, dead);
    }
}
