/*
 * Holds a snapshot of a running game, with score, background, player state, enemies, player and
 * enemy bullets, items and enemy spawn counters, in plain package-visible fields. genFake fills
 * one with a fixed sample: set player values, fifteen level-10 Dummy enemies built through a fresh
 * GamePlay and copied field by field, and fifty identical player bullets.
 */
package com.syretor.sector14.engine;

import com.syretor.sector14.Sector14Main;
import com.syretor.sector14.engine.enemies.Dummy;
import com.syretor.sector14.engine.items.ItemGenerator;
import com.syretor.sector14.engine.weapons.EnemyWeapon;
import com.syretor.sector14.utils.Util;

import java.util.ArrayList;

public class SaveData {
    int points;
    GamePlay.Backgrounds background;
    SavePlayer player;
    boolean playerRevived;
    ArrayList<SaveEnemy> enemies;
    ArrayList<SaveBullet> bulletsP;
    ArrayList<SaveBullet> bulletsE;
    ArrayList<SaveItem> items;
    int enemiesCooldown;
    int enemiesCooldownCount;
    int enemiesLevel;
    int enemiesLevelPlus;

    public static class SavePlayer {
        float x;
        float life;
        float energy;

        String weaponName;
        ArrayList<Integer> weaponLevels;
        ArrayList<Integer> magneticLevels;
        ArrayList<Integer> energyLevels;

        //rockets
        int rocketsCooldown;
        int rockets;

        //pierce
        int pierceDuration;
    }

    public static class SaveEnemy {
        float x;
        float y;
        float w;
        float h;

        float targetPx;
        float targetPy;
        int targetSx;
        int targetSy;

        float life;
        float lifeMax;
        float damage;

        int type;
        int level;
        int weaponLevel;
        int weaponDelay;
        int weaponDelayTotal;
        /**
         * Per-level weapon offsets; genFake sizes both arrays by weaponLevel.
         */
        float[] weaponPAX;
        float[] weaponPAY;

        float vx;
        float vy;
    }

    public static class SaveBullet {
        float x;
        float y;
        float w;
        float h;

        String type;
        int level;
        float damage;
        float life;

        float vx;
        float vy;
    }

    public static class SaveItem {
        ItemGenerator.ItemType type;

        float x;
        float y;
        float w;
        float h;

        float life;
        float energy;

        float vx;
        float vy;

        float tx;
        float ty;
    }

    public static SaveData genFake(Sector14Main sector14Main) {
        // points, background and the player values are fixed sample numbers, not read from a
        // running game.
        SaveData ret = new SaveData();
        ret.points = 697895;
        ret.background = GamePlay.Backgrounds.Volcanoe;
        ret.player = new SavePlayer();
        ret.player.x = 300;
        ret.player.life = 15;
        ret.player.energy = 60;
        ret.player.weaponName = "laser";
        ret.player.weaponLevels = new ArrayList<>();
        ret.player.weaponLevels.add(1375);
        ret.player.weaponLevels.add(1125);
        ret.player.weaponLevels.add(750);
        ret.player.weaponLevels.add(125);
        ret.player.magneticLevels = new ArrayList<>();
        ret.player.magneticLevels.add(1000);
        ret.player.magneticLevels.add(500);
        ret.player.magneticLevels.add(250);
        ret.player.energyLevels = new ArrayList<>();
        ret.player.energyLevels.add(375);
        ret.player.pierceDuration = 1925;
        ret.player.rocketsCooldown = 0;
        ret.player.rockets = 0;

        ret.playerRevived = false;

        ret.enemiesCooldown = 100;
        ret.enemiesCooldownCount = 100;
        ret.enemiesLevel = 9;
        ret.enemiesLevelPlus = 0;

        // A fresh GamePlay supplies the space grid and the units; it is not kept in the result.
        GamePlay gamePlay = new GamePlay(sector14Main);
        ret.enemies = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            Dummy u = new Dummy(gamePlay);
            u.reset(Dummy.ResetType.OnlyUnits);

            u.setLevel(10);

            // Life is scaled by 1/2 + randFloat()/2, e.g. a draw of 0.4 keeps 70% of the life set
            // by setLevel(10).
            u.setLife(u.getLife() * (1/2f + Util.randFloat()/2f));

            int spaceX = Util.randInt(gamePlay.getSpacesX());
            int spaceY = Util.randInt(gamePlay.getSpacesY());
            // Redraws a random space until getEnemies reports none there; each draw uses the grid
            // size from getSpacesX and getSpacesY.
            while (gamePlay.getEnemies(spaceX, spaceY) != null) {
                spaceX = Util.randInt(gamePlay.getSpacesX());
                spaceY = Util.randInt(gamePlay.getSpacesY());
            }

            u.setTarget(spaceX, spaceY);
            // Offsets each coordinate by 10 * (randFloat() - 0.5), e.g. a draw of 0.8 moves it 3
            // units from the target position.
            u.getPosition().x = u.getTargetPosition().x + 10 * (Util.randFloat()-0.5f);
            u.getPosition().y = u.getTargetPosition().y + 10 * (Util.randFloat()-0.5f);


            SaveEnemy saveEnemy = new SaveEnemy();

            saveEnemy.x = u.getPosition().x;
            saveEnemy.y = u.getPosition().y;
            saveEnemy.w = u.getPosition().width;
            saveEnemy.h = u.getPosition().height;

            saveEnemy.targetPx = u.getTargetPosition().x;
            saveEnemy.targetPy = u.getTargetPosition().y;
            saveEnemy.targetSx = u.getTargetSpace().x;
            saveEnemy.targetSy = u.getTargetSpace().y;

            saveEnemy.life = u.getLife();
            saveEnemy.lifeMax = u.getLifeMax();
            saveEnemy.damage = u.getDamage();

            saveEnemy.type = u.getType();

            saveEnemy.level = u.getLevel();
            saveEnemy.weaponLevel = u.getWeapon().getLevel();
            // The saved delay is a random fraction of getDelayPassed(), e.g. a draw of 0.5 keeps
            // half.
            saveEnemy.weaponDelay = (int)(u.getWeapon().getDelayPassed() * Util.randFloat());
            saveEnemy.weaponDelayTotal = u.getWeapon().getDelay();
            // One X and Y offset per weapon level is copied from the EnemyWeapon, so the cast
            // needs Dummy's weapon to be an EnemyWeapon with arrays at least that long.
            saveEnemy.weaponPAX = new float[saveEnemy.weaponLevel];
            saveEnemy.weaponPAY = new float[saveEnemy.weaponLevel];
            for (int z = 0; z < saveEnemy.weaponPAX.length; z++) {
                saveEnemy.weaponPAX[z] = ((EnemyWeapon)u.getWeapon()).getPositionAdjustsX()[z];
                saveEnemy.weaponPAY[z] = ((EnemyWeapon)u.getWeapon()).getPositionAdjustsY()[z];
            }

            ret.enemies.add(saveEnemy);
        }

        // Fifty identical shield bullets at (300, 1601), 55 by 17, each with damage and life 1.
        ret.bulletsP = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            SaveBullet b = new SaveBullet();
            b.type = "shield";
            b.x = 300;
            b.y = 1601;
            b.w = 55;
            b.h = 17;
            b.damage = 1;
            b.life = 1;

            ret.bulletsP.add(b);
        }

        // bulletsE and items are never set here and stay null.
        return ret;
    }
}
