/*
 * Checks that a game in progress survives a save, in two ways. The first goes through the screens:
 * exit from the pause screen to home, then press Continue. The second is direct: fill GamePlay
 * with a known weapon, levels, enemies, bullets and items, call save, and resume a new GamePlay
 * built on the same main object. Both tests also require the save entry to be gone after it is
 * restored.
 */
package com.syretor.sector14;

import com.syretor.sector14.data.DB;
import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.engine.Unit;
import com.syretor.sector14.engine.enemies.Dummy;
import com.syretor.sector14.engine.fires.EnemyBullet;
import com.syretor.sector14.engine.fires.ShieldBullet;
import com.syretor.sector14.engine.items.ItemEnergy;
import com.syretor.sector14.engine.items.ItemGenerator;
import com.syretor.sector14.engine.weapons.GreenWeapon;
import com.syretor.sector14.screens.ScrHome;
import com.syretor.sector14.screens.SubPause;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    private final GameOnPhone game = new GameOnPhone();

    @After
    public void stop() throws InterruptedException {
        game.stop();
    }

    @Test
    public void anExitedGameIsSavedAndContinueRestoresIt() throws Exception {
        GamePlay play = game.play();
        game.onGame(() -> {
            // A distinctive score, so 4321 on the continued game shows that it came from the save.
            GameOnPhone.set(GamePlay.class, play, "points", 4321);
            return null;
        });
        // This point near the top opens the pause screen during play; until waits for SubPause
        // before the next tap.
        game.phone.tap(1000, 60);
        game.until(SubPause.class, 10);
        game.phone.frames(40);
        game.phone.tap(400, 1220);
        ScrHome home = game.until(ScrHome.class, 120);
        game.phone.frames(40);
        // hasSavedGame is a private field read by name, so renaming it in ScrHome only shows up
        // when this runs.
        assertTrue((boolean) GameOnPhone.get(ScrHome.class, home, "hasSavedGame"));

        game.phone.tap(760, 1680); // Continue
        GamePlay continued = game.next(GamePlay.class, play, 120);
        assertEquals(4321, continued.getPoints());
        assertNull(DB.getInstance().get("save"));
    }

    @Test
    public void aSavedGameLoadsBackWeaponsLevelsEnemiesBulletsAndItems() throws Exception {
        GamePlay play = game.play();
        GamePlay restored = game.onGame(() -> {
            // The restored weapon level is compared with play's own level, not a fixed number, so
            // it follows whatever addWeaponLevelFree adds to level 1.
            play.getPlayer().setWeapon(new GreenWeapon(play.getPlayer(), 1));
            play.getPlayer().addWeaponLevelFree();
            play.getPlayer().addMagneticLevel();
            play.getPlayer().setRockets(3);
            play.getPlayer().addShieldFree();
            ((ArrayList<?>) play.getEnemies()).clear();
            GameOnPhone.set(GamePlay.class, play, "enemySpaces", new Unit[6][9]);
            Dummy boss = new Dummy(play);
            boss.reset(Dummy.ResetType.OnlyBoss);
            boss.setLevel(0);
            // The boss goes to cell (2, 3), yet the checks below also find it at (3, 3): it covers
            // two cells, and the restore must put the same object in both.
            boss.setTarget(2, 3);
            play.getEnemies().add(boss);
            // The bullet and item lists are cleared, so the restored counts come only from what is
            // added here.
            play.getBulletsEnemies().clear();
            play.getBulletsEnemies().add(new EnemyBullet(play));
            play.getItems().clear();
            play.addEnergy(500, 500, 5, false);
            play.addItem(ItemGenerator.ItemType.Shield, 300, 300, false);
            play.save();

            // The new GamePlay reads back, on resume, what save has just written.
            GamePlay next = new GamePlay(game.main);
            next.resume();
            return next;
        });

        assertTrue(restored.getPlayer().getWeapon() instanceof GreenWeapon);
        assertEquals(play.getPlayer().getWeapon().getLevel(), restored.getPlayer().getWeapon().getLevel());
        assertEquals(1, restored.getPlayer().getWeaponLevels().size());
        assertEquals(1, restored.getPlayer().getMagneticLevels().size());
        assertEquals(3, restored.getPlayer().getRockets());
        // The free shield must come back as a ShieldBullet among the player's bullets.
        assertTrue(restored.getBulletsPlayer().stream().anyMatch(b -> b instanceof ShieldBullet));
        assertEquals(1, restored.getEnemies().size());
        assertTrue(((Dummy) restored.getEnemies().get(0)).isBoss());
        assertSame(restored.getEnemies().get(0), restored.getEnemies(2, 3));
        assertSame(restored.getEnemies().get(0), restored.getEnemies(3, 3));
        assertEquals(1, restored.getBulletsEnemies().size());
        assertTrue(restored.getItems().stream().anyMatch(i -> i instanceof ItemEnergy));
        assertTrue(restored.getItems().stream().anyMatch(i -> i instanceof ItemGenerator));
        assertNull(DB.getInstance().get("save"));
    }
}
