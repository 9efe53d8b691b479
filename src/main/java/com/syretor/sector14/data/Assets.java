/*
 * Gives the game lazy access to its textures, sounds and music through one libGDX AssetManager,
 * with files split into named groups. Each group subclass registers its Asset entries in its
 * constructor and exposes one getter per file or frame array. The first get() on any entry queues
 * every file of that entry's group with the manager, then blocks only until that one file is
 * ready, and caches the result. update() lets the manager load the rest of the queue a little at a
 * time, and isAssetManagerLoading() reports whether queued work remains. Only the geral group is
 * queued up front; every other group waits until one of its getters is called.
 */
package com.syretor.sector14.data;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.syretor.sector14.utils.Util;

import java.util.ArrayList;

/**
 * Owns the shared AssetManager and one instance of each group; groups reach the manager through
 * this object rather than holding it themselves.
 */
public class Assets {
    /**
     * Handle for one file in the manager, typed by what the manager returns for it; the group it
     * belongs to decides when the file gets queued.
     */
    private static class Asset<T> {
        /**
         * Cached result of the manager lookup; null means the file has not been fetched yet or was
         * unloaded since.
         */
        private T value;

        /**
         * Passed to AssetManager.load so the manager picks the loader for textures, sounds or
         * music.
         */
        private Class<T> type;
        /**
         * Shared load state; get() checks this group's flag to decide whether the whole group
         * still needs queuing.
         */
        private AssetGroup group;
        /**
         * Internal asset path, used as the same key for load, isLoaded, finishLoadingAsset, get
         * and unload on the manager.
         */
        private String ref;

        public Asset(Class<T> type, AssetGroup group, String ref) {
            this.type = type;
            this.group = group;
            this.ref = ref;
        }

        /**
         * Returns the cached object, filling it on the first call: queue or wait as needed, fetch
         * from the manager, then post-process textures. Calls after that never touch the manager
         * until unload() clears the cache.
         */
        public T get() {
            if (value == null) {
                // First request for any file of this group: queue all of the group's files, then
                // wait for this one alone. finishLoadingAsset blocks only until the named file is
                // loaded, so the rest of the group keeps loading through update() without stalling
                // this call.
                if (!group.hasLoaded()) {
                    group.load();

                    group.getAssetManager().finishLoadingAsset(ref);
                }
                else {
                    // The group was queued earlier, possibly by another entry's request, so this
                    // file may still be pending; block for it only if the manager does not report
                    // it loaded yet.
                    if (!group.getAssetManager().isLoaded(ref)) {
                        group.getAssetManager().finishLoadingAsset(ref);
                    }
                }

                // Looked up by path alone; the result is assigned into T on the assumption that
                // the manager loaded it with this entry's own type.
                value = group.getAssetManager().get(ref);

                // Textures get linear filtering for minification and magnification, which smooths
                // sprites drawn at a scale other than their file size. Because this runs on each
                // fresh fetch, a texture fetched again after unload() gets the same filter.
                if (value instanceof Texture) {
                    ((Texture) value).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                }
            }

            // Same instance on every call until unload(); callers may keep the reference, but it
            // stops being valid once the manager releases the file.
            return value;
        }

        /**
         * The cache is cleared first, so the next get() goes back through the AssetManager instead
         * of returning a released object. A file still queued is taken off the queue; files neither
         * queued nor loaded are left alone.
         */
        public void unload() {
            value = null;

            if (group.getAssetManager().contains(ref)) {
                group.getAssetManager().unload(ref);
            }
        }
    }

    /**
     * A set of files that are queued and unloaded together. Subclasses fill assetList in their
     * constructors, and the flag below records whether that list has been handed to the manager.
     */
    private static abstract class AssetGroup {
        /**
         * Back-reference used only to reach the shared manager.
         */
        private Assets assets;
        /**
         * Holds every entry of the group in registration order, which is also the order load()
         * queues them in. Arrays such as frame sequences are added entry by entry, so the list
         * covers them as well.
         */
        private ArrayList<Asset> assetList;
        /**
         * True once the group has been queued, not once loading has finished; Asset.get still
         * waits per file for that reason.
         */
        private boolean hasLoaded;

        public AssetGroup(Assets assets) {
            this.assetList = new ArrayList<Asset>();
            this.hasLoaded = false;
            this.assets = assets;
        }

        /**
         * Resolved on each call, so groups built before Assets creates its manager still reach it,
         * as long as nothing asks before it exists.
         */
        public AssetManager getAssetManager() {
            return assets.getAssetManager();
        }

        public ArrayList<Asset> getAssetList() {
            return assetList;
        }

        public boolean hasLoaded() {
            return hasLoaded;
        }

        protected void setHasLoaded(boolean hasLoaded) {
            this.hasLoaded = hasLoaded;
        }

        /**
         * Queues each registered file with its type, once per queued state. A second call returns
         * at once; after unload() resets the flag, the whole list is queued again.
         */
        public void load() {
            if (hasLoaded()) return;

            for (int i = 0; i < assetList.size(); i++) {
                Asset asset = assetList.get(i);

                // Only queues the file; the actual loading happens during AssetManager.update or
                // finishLoadingAsset calls.
                getAssetManager().load(asset.ref, asset.type);
            }

            // Set after the loop so a group counts as queued only once every one of its files has
            // been handed to the manager.
            setHasLoaded(true);
        }

        /**
         * Drops each entry's cache and releases its file, then marks the group unqueued so the
         * next getter call queues the whole group again. A group that was never loaded passes
         * through harmlessly, since Asset.unload only calls the manager for paths it contains.
         */
        public void unload() {
            for (int i = 0; i < assetList.size(); i++) {
                assetList.get(i).unload();
            }

            setHasLoaded(false);
        }
    }

    /**
     * Sound effects and looping music, all queued together the first time any getter of this group
     * runs.
     */
    public static final class Sounds extends AssetGroup {
        /**
         * Three interchangeable explosion effects, one of which is picked on every request.
         */
        private Asset<Sound>[] sndExplosion;
        private Asset<Sound> sndExplosionBoss;
        private Asset<Sound> sndFireEnemy;
        private Asset<Sound> sndFireSimple;
        private Asset<Sound> sndFireGreen;
        private Asset<Sound> sndFireLaser;
        private Asset<Sound> sndGetItem;
        private Asset<Sound> sndHeal;
        private Asset<Sound> sndHit;
        private Asset<Sound> sndNewBoss;
        private Asset<Sound> sndNewEnergy;
        private Asset<Sound> sndStageClear;
        private Asset<Sound> sndNewRecord;

        /**
         * Music tracks, picked by index with wrap-around.
         */
        private Asset<Music>[] musLoop;


        /**
         * Util.randInt receives the variant count as its bound, and its result indexes the array
         * directly, without the modulo wrap the indexed getters use.
         */
        public Sound getSndExplosion() {
            return sndExplosion[Util.randInt(sndExplosion.length)].get();
        }
        public Sound getSndExplosionBoss() {
            return sndExplosionBoss.get();
        }
        public Sound getSndFireEnemy() {
            return sndFireEnemy.get();
        }
        public Sound getSndFireSimple() {
            return sndFireSimple.get();
        }
        public Sound getSndFireGreen() {
            return sndFireGreen.get();
        }
        public Sound getSndFireLaser() {
            return sndFireLaser.get();
        }
        public Sound getSndGetItem() {
            return sndGetItem.get();
        }
        public Sound getSndHeal() {
            return sndHeal.get();
        }
        public Sound getSndHit() {
            return sndHit.get();
        }
        public Sound getSndNewBoss() {
            return sndNewBoss.get();
        }
        public Sound getSndNewEnergy() {
            return sndNewEnergy.get();
        }
        public Sound getSndStageClear() {
            return sndStageClear.get();
        }
        public Sound getSndNewRecord() {
            return sndNewRecord.get();
        }


        /**
         * The index is reduced modulo the track count, so with a single track every non-negative
         * index returns techological0. The index must not be negative, because Java's % keeps the
         * sign and a negative remainder would fall outside the array.
         */
        public Music getMusLoop(int index) {
            return musLoop[index % musLoop.length].get();
        }


        public Sounds(Assets assets) {
            super(assets);

            // The counter runs 1 to 3 to match the file numbers, and slot i - 1 stores each file,
            // so explosion1.wav lands in slot 0 and explosion3.wav in slot 2.
            sndExplosion = new Asset[3];
            for (int i = 1; i <= sndExplosion.length; i++) {
                getAssetList().add(sndExplosion[i - 1] =
                        new Asset(Sound.class, this, "sounds/fxs/explosion" + i + ".wav"));
            }

            // The remaining effects are single files; registration order only affects the order in
            // which the manager queues them.
            getAssetList().add(sndExplosionBoss = new Asset(Sound.class, this, "sounds/fxs/explosion_boss.wav"));
            getAssetList().add(sndFireEnemy = new Asset(Sound.class, this, "sounds/fxs/fire_enemy.wav"));
            getAssetList().add(sndFireSimple = new Asset(Sound.class, this, "sounds/fxs/fire_simple3.wav"));
            getAssetList().add(sndFireGreen = new Asset(Sound.class, this, "sounds/fxs/fire_green3.wav"));
            getAssetList().add(sndFireLaser = new Asset(Sound.class, this, "sounds/fxs/laser.wav"));
            getAssetList().add(sndGetItem = new Asset(Sound.class, this, "sounds/fxs/get_item.wav"));
            getAssetList().add(sndHeal = new Asset(Sound.class, this, "sounds/fxs/heal.wav"));
            getAssetList().add(sndHit = new Asset(Sound.class, this, "sounds/fxs/hit.wav"));
            getAssetList().add(sndNewBoss = new Asset(Sound.class, this, "sounds/fxs/new_boss.wav"));
            getAssetList().add(sndNewEnergy = new Asset(Sound.class, this, "sounds/fxs/new_energy.wav"));
            getAssetList().add(sndStageClear = new Asset(Sound.class, this, "sounds/fxs/stage_clear.wav"));
            getAssetList().add(sndNewRecord = new Asset(Sound.class, this, "sounds/fxs/new_record.wav"));

            // One slot only; track file numbers start at 0 here, unlike the explosion sounds, so
            // the single file is techological0.mp3.
            musLoop = new Asset[1];
            for (int i = 0; i < musLoop.length; i++) {
                // Music goes through the same manager and group as the short effects, so
                // requesting a track also queues every sound effect.
                getAssetList().add(musLoop[i] = new Asset(Music.class, this, "sounds/musics/techological" + i + ".mp3"));
            }
        }
    }

    /**
     * Weapon, projectile, effect-animation and pickup textures, queued as one group on first use.
     */
    public static final class Extras extends AssetGroup {
        /**
         * Explosion animation frames, indexed by frame number with wrap-around.
         */
        private Asset<Texture>[] texExplosion;
        /**
         * Spark animation frames, indexed the same way as the explosion frames.
         */
        private Asset<Texture>[] texSpark;
        private Asset<Texture> texGunSimple;
        private Asset<Texture> texBulletSimple;
        private Asset<Texture> texSparkSimple;
        private Asset<Texture> texGunFire;
        private Asset<Texture> texBulletFire;
        private Asset<Texture> texSparkFire;
        private Asset<Texture> texGunGreen;
        private Asset<Texture> texBulletGreen;
        private Asset<Texture> texSparkGreen;
        private Asset<Texture> texGunBlue;
        private Asset<Texture> texBulletBlue;
        private Asset<Texture> texSparkBlue;
        private Asset<Texture> texGunLaser;
        private Asset<Texture> texBulletLaser;
        private Asset<Texture> texSparkLaser;
        private Asset<Texture> texRocket;
        private Asset<Texture> texLightning;
        private Asset<Texture> texShield;
        private Asset<Texture> texHealth;
        private Asset<Texture> texMagnet;
        private Asset<Texture> texRing;

        /**
         * The modulo lets a growing frame counter loop the animation: with 14 frames, index 15
         * gives 15 % 14 = 1, the second frame. As with every indexed getter here, the index must
         * be non-negative.
         */
        public Texture getTexExplosion(int index) {
            return texExplosion[index % texExplosion.length].get();
        }

        public Texture getTexSpark(int index) {
            return texSpark[index % texSpark.length].get();
        }
        public Texture getTexGunSimple() {
            return texGunSimple.get();
        }
        public Texture getTexBulletSimple() {
            return texBulletSimple.get();
        }
        public Texture getTexSparkSimple() {
            return texSparkSimple.get();
        }
        public Texture getTexGunFire() {
            return texGunFire.get();
        }
        public Texture getTexBulletFire() {
            return texBulletFire.get();
        }
        public Texture getTexSparkFire() {
            return texSparkFire.get();
        }
        public Texture getTexGunGreen() {
            return texGunGreen.get();
        }
        public Texture getTexBulletGreen() {
            return texBulletGreen.get();
        }
        public Texture getTexSparkGreen() {
            return texSparkGreen.get();
        }
        public Texture getTexGunBlue() {
            return texGunBlue.get();
        }
        public Texture getTexBulletBlue() {
            return texBulletBlue.get();
        }
        public Texture getTexSparkBlue() {
            return texSparkBlue.get();
        }
        public Texture getTexGunLaser() {
            return texGunLaser.get();
        }
        public Texture getTexBulletLaser() {
            return texBulletLaser.get();
        }
        public Texture getTexSparkLaser() {
            return texSparkLaser.get();
        }
        public Texture getTexRocket() {
            return texRocket.get();
        }
        public Texture getTexLightning() {
            return texLightning.get();
        }
        public Texture getTexShield() {
            return texShield.get();
        }
        public Texture getTexHealth() {
            return texHealth.get();
        }
        public Texture getTexMagnet() {
            return texMagnet.get();
        }
        public Texture getTexRing() {
            return texRing.get();
        }


        public Extras(Assets assets) {
            super(assets);

            // Frame names are padded to four digits: for i = 0 the parts are explosion_00, then 0
            // because 1 < 10, then 1, giving explosion_0001.png; for i = 13 no extra 0 is added
            // and the name is explosion_0014.png.
            texExplosion = new Asset[14];
            for (int i = 0; i < texExplosion.length; i++) {
                getAssetList().add(texExplosion[i] =
                        new Asset(Texture.class, this, "images/unit/fx_explosion/explosion_00" +
                                (i + 1 < 10 ? "0" : "") + (i + 1) + ".png"));
            }

            // Same naming rule as the explosion frames, giving spark_0001.png through
            // spark_0005.png.
            texSpark = new Asset[5];
            for (int i = 0; i < texSpark.length; i++) {
                getAssetList().add(texSpark[i] =
                        new Asset(Texture.class, this, "images/unit/fx_spark/spark_00" +
                                (i + 1 < 10 ? "0" : "") + (i + 1) + ".png"));
            }

            // Each weapon style uses one number across its gun_, bullet_ and spark_ files, from 1
            // for the simple style to 5 for the laser; changing a style means keeping all three
            // paths in step.
            getAssetList().add(texGunSimple = new Asset(Texture.class, this, "images/unit/gun_bullets/gun_1.png"));
            getAssetList().add(texBulletSimple = new Asset(Texture.class, this, "images/unit/gun_bullets/bullet_1.png"));
            getAssetList().add(texSparkSimple = new Asset(Texture.class, this, "images/unit/gun_bullets/spark_1.png"));
            getAssetList().add(texGunFire = new Asset(Texture.class, this, "images/unit/gun_bullets/gun_2.png"));
            getAssetList().add(texBulletFire = new Asset(Texture.class, this, "images/unit/gun_bullets/bullet_2.png"));
            getAssetList().add(texSparkFire = new Asset(Texture.class, this, "images/unit/gun_bullets/spark_2.png"));
            getAssetList().add(texGunGreen = new Asset(Texture.class, this, "images/unit/gun_bullets/gun_3.png"));
            getAssetList().add(texBulletGreen = new Asset(Texture.class, this, "images/unit/gun_bullets/bullet_3.png"));
            getAssetList().add(texSparkGreen = new Asset(Texture.class, this, "images/unit/gun_bullets/spark_3.png"));
            getAssetList().add(texGunBlue = new Asset(Texture.class, this, "images/unit/gun_bullets/gun_4.png"));
            getAssetList().add(texBulletBlue = new Asset(Texture.class, this, "images/unit/gun_bullets/bullet_4.png"));
            getAssetList().add(texSparkBlue = new Asset(Texture.class, this, "images/unit/gun_bullets/spark_4.png"));
            getAssetList().add(texGunLaser = new Asset(Texture.class, this, "images/unit/gun_bullets/gun_5.png"));
            getAssetList().add(texBulletLaser = new Asset(Texture.class, this, "images/unit/gun_bullets/bullet_5.png"));
            getAssetList().add(texSparkLaser = new Asset(Texture.class, this, "images/unit/gun_bullets/spark_5.png"));
            // The rocket has a single texture with no matching gun or spark file.
            getAssetList().add(texRocket = new Asset(Texture.class, this, "images/unit/gun_bullets/rocket.png"));

            // Item textures sit in their own folder but still belong to this group, so they load
            // together with the weapon art.
            getAssetList().add(texLightning = new Asset(Texture.class, this, "images/unit/items/lightning.png"));
            getAssetList().add(texShield = new Asset(Texture.class, this, "images/unit/items/shield.png"));
            getAssetList().add(texHealth = new Asset(Texture.class, this, "images/unit/items/health.png"));
            getAssetList().add(texMagnet = new Asset(Texture.class, this, "images/unit/items/magnet.png"));
            getAssetList().add(texRing = new Asset(Texture.class, this, "images/unit/items/ring.png"));
        }
    }

    /**
     * Enemy sprite sets in three colours, 15 frames each, queued together.
     */
    public static final class Enemies extends AssetGroup {
        private Asset<Texture>[] texGreen;
        private Asset<Texture>[] texPurple;
        private Asset<Texture>[] texRed;

        /**
         * Wraps with modulo 15, so index 15 returns the first green texture again.
         */
        public Texture getTexGreen(int index) {
            return texGreen[index % texGreen.length].get();
        }
        public Texture getTexPurple(int index) {
            return texPurple[index % texPurple.length].get();
        }
        public Texture getTexRed(int index) {
            return texRed[index % texRed.length].get();
        }

        public Enemies(Assets assets) {
            super(assets);

            // Names are padded to two digits: i = 8 gives "0" + "9" = 09.png, while i = 9 gives no
            // extra 0 and 10.png. The last name is 15.png.
            texGreen = new Asset[15];
            for (int i = 0; i < texGreen.length; i++) {
                getAssetList().add(texGreen[i] =
                        new Asset(Texture.class, this, "images/unit/enemies_green/" +
                                (i + 1 < 10 ? "0" : "") + (i + 1) + ".png"));
            }

            // Same count and naming as the green set, in the enemies_purple folder.
            texPurple = new Asset[15];
            for (int i = 0; i < texPurple.length; i++) {
                getAssetList().add(texPurple[i] =
                        new Asset(Texture.class, this, "images/unit/enemies_purple/" +
                                (i + 1 < 10 ? "0" : "") + (i + 1) + ".png"));
            }

            // Same count and naming again, in the enemies_red folder.
            texRed = new Asset[15];
            for (int i = 0; i < texRed.length; i++) {
                getAssetList().add(texRed[i] =
                        new Asset(Texture.class, this, "images/unit/enemies_red/" +
                                (i + 1 < 10 ? "0" : "") + (i + 1) + ".png"));
            }
        }
    }

    /**
     * Two player tank sprite sets of five frames each.
     */
    public static final class Players extends AssetGroup {
        private Asset<Texture>[] texTank1;
        private Asset<Texture>[] texTank2;

        /**
         * Wraps with modulo 5, so index 7 returns tank03.png from the tank1 folder.
         */
        public Texture getTexTank1(int index) {
            return texTank1[index % texTank1.length].get();
        }
        public Texture getTexTank2(int index) {
            return texTank2[index % texTank2.length].get();
        }


        public Players(Assets assets) {
            super(assets);

            // Produces tank01.png through tank05.png; the padding test never drops the 0 here
            // because the count stays below 10.
            texTank1 = new Asset[5];
            for (int i = 0; i < texTank1.length; i++) {
                getAssetList().add(texTank1[i] =
                        new Asset(Texture.class, this, "images/unit/tank1/tank" +
                                (i + 1 < 10 ? "0" : "") + (i + 1) + ".png"));
            }
            // Same naming as the first tank in a separate folder; both sets live in one group, so
            // using either tank loads both.
            texTank2 = new Asset[5];
            for (int i = 0; i < texTank2.length; i++) {
                getAssetList().add(texTank2[i] =
                        new Asset(Texture.class, this, "images/unit/tank2/tank" +
                                (i + 1 < 10 ? "0" : "") + (i + 1) + ".png"));
            }
        }
    }

    /**
     * Scenery for ten scenes, each with ground, sky and back layers; all 30 textures load together
     * when any one of them is first requested.
     */
    public static final class Background extends AssetGroup {
        private Asset<Texture> texCityGround;
        private Asset<Texture> texCitySky;
        private Asset<Texture> texCityBack;
        private Asset<Texture> texDesertGround;
        private Asset<Texture> texDesertSky;
        private Asset<Texture> texDesertBack;
        private Asset<Texture> texDockGround;
        private Asset<Texture> texDockSky;
        private Asset<Texture> texDockBack;
        private Asset<Texture> texExcavationGround;
        private Asset<Texture> texExcavationSky;
        private Asset<Texture> texExcavationBack;
        private Asset<Texture> texForestGround;
        private Asset<Texture> texForestSky;
        private Asset<Texture> texForestBack;
        private Asset<Texture> texGrasslandGround;
        private Asset<Texture> texGrasslandSky;
        private Asset<Texture> texGrasslandBack;
        private Asset<Texture> texHillGround;
        private Asset<Texture> texHillSky;
        private Asset<Texture> texHillBack;
        private Asset<Texture> texRocksGround;
        private Asset<Texture> texRocksSky;
        private Asset<Texture> texRocksBack;
        private Asset<Texture> texRockyMountainGround;
        private Asset<Texture> texRockyMountainSky;
        private Asset<Texture> texRockyMountainBack;
        private Asset<Texture> texVolcanoeGround;
        private Asset<Texture> texVolcanoeSky;
        private Asset<Texture> texVolcanoeBack;

        public Texture getTexCityGround() {
            return texCityGround.get();
        }
        public Texture getTexCitySky() {
            return texCitySky.get();
        }
        public Texture getTexCityBack() {
            return texCityBack.get();
        }
        public Texture getTexDesertGround() {
            return texDesertGround.get();
        }
        public Texture getTexDesertSky() {
            return texDesertSky.get();
        }
        public Texture getTexDesertBack() {
            return texDesertBack.get();
        }
        public Texture getTexDockGround() {
            return texDockGround.get();
        }
        public Texture getTexDockSky() {
            return texDockSky.get();
        }
        public Texture getTexDockBack() {
            return texDockBack.get();
        }
        public Texture getTexExcavationGround() {
            return texExcavationGround.get();
        }
        public Texture getTexExcavationSky() {
            return texExcavationSky.get();
        }
        public Texture getTexExcavationBack() {
            return texExcavationBack.get();
        }
        public Texture getTexForestGround() {
            return texForestGround.get();
        }
        public Texture getTexForestSky() {
            return texForestSky.get();
        }
        public Texture getTexForestBack() {
            return texForestBack.get();
        }
        public Texture getTexGrasslandGround() {
            return texGrasslandGround.get();
        }
        public Texture getTexGrasslandSky() {
            return texGrasslandSky.get();
        }
        public Texture getTexGrasslandBack() {
            return texGrasslandBack.get();
        }
        public Texture getTexHillGround() {
            return texHillGround.get();
        }
        public Texture getTexHillSky() {
            return texHillSky.get();
        }
        public Texture getTexHillBack() {
            return texHillBack.get();
        }
        public Texture getTexRocksGround() {
            return texRocksGround.get();
        }
        public Texture getTexRocksSky() {
            return texRocksSky.get();
        }
        public Texture getTexRocksBack() {
            return texRocksBack.get();
        }
        public Texture getTexRockyMountainGround() {
            return texRockyMountainGround.get();
        }
        public Texture getTexRockyMountainSky() {
            return texRockyMountainSky.get();
        }
        public Texture getTexRockyMountainBack() {
            return texRockyMountainBack.get();
        }
        public Texture getTexVolcanoeGround() {
            return texVolcanoeGround.get();
        }
        public Texture getTexVolcanoeSky() {
            return texVolcanoeSky.get();
        }
        public Texture getTexVolcanoeBack() {
            return texVolcanoeBack.get();
        }


        public Background(Assets assets) {
            super(assets);

            // Ground and sky files share names across scene folders, while the back layer's file
            // name differs per scene, so adding a scene means checking that third path by hand.
            getAssetList().add(texCityGround = new Asset(Texture.class, this, "images/background/city/ground.png"));
            getAssetList().add(texCitySky = new Asset(Texture.class, this, "images/background/city/sky.png"));
            getAssetList().add(texCityBack = new Asset(Texture.class, this, "images/background/city/city.png"));
            getAssetList().add(texDesertGround = new Asset(Texture.class, this, "images/background/desert/ground.png"));
            getAssetList().add(texDesertSky = new Asset(Texture.class, this, "images/background/desert/sky.png"));
            getAssetList().add(texDesertBack = new Asset(Texture.class, this, "images/background/desert/dune.png"));
            getAssetList().add(texDockGround = new Asset(Texture.class, this, "images/background/dock/ground.png"));
            getAssetList().add(texDockSky = new Asset(Texture.class, this, "images/background/dock/sky.png"));
            getAssetList().add(texDockBack = new Asset(Texture.class, this, "images/background/dock/ships.png"));
            getAssetList().add(texExcavationGround = new Asset(Texture.class, this, "images/background/excavation/ground.png"));
            getAssetList().add(texExcavationSky = new Asset(Texture.class, this, "images/background/excavation/sky.png"));
            getAssetList().add(texExcavationBack = new Asset(Texture.class, this, "images/background/excavation/bones.png"));
            getAssetList().add(texForestGround = new Asset(Texture.class, this, "images/background/forest/ground.png"));
            getAssetList().add(texForestSky = new Asset(Texture.class, this, "images/background/forest/sky.png"));
            getAssetList().add(texForestBack = new Asset(Texture.class, this, "images/background/forest/forest.png"));
            getAssetList().add(texGrasslandGround = new Asset(Texture.class, this, "images/background/grassland/ground.png"));
            getAssetList().add(texGrasslandSky = new Asset(Texture.class, this, "images/background/grassland/sky.png"));
            getAssetList().add(texGrasslandBack = new Asset(Texture.class, this, "images/background/grassland/grass.png"));
            getAssetList().add(texHillGround = new Asset(Texture.class, this, "images/background/hill/ground.png"));
            getAssetList().add(texHillSky = new Asset(Texture.class, this, "images/background/hill/sky.png"));
            getAssetList().add(texHillBack = new Asset(Texture.class, this, "images/background/hill/hill.png"));
            getAssetList().add(texRocksGround = new Asset(Texture.class, this, "images/background/rocks/ground.png"));
            getAssetList().add(texRocksSky = new Asset(Texture.class, this, "images/background/rocks/sky.png"));
            getAssetList().add(texRocksBack = new Asset(Texture.class, this, "images/background/rocks/rocks.png"));
            getAssetList().add(texRockyMountainGround = new Asset(Texture.class, this, "images/background/rockymountain/ground.png"));
            getAssetList().add(texRockyMountainSky = new Asset(Texture.class, this, "images/background/rockymountain/sky.png"));
            getAssetList().add(texRockyMountainBack = new Asset(Texture.class, this, "images/background/rockymountain/rocks.png"));
            getAssetList().add(texVolcanoeGround = new Asset(Texture.class, this, "images/background/volcanoe/ground.png"));
            getAssetList().add(texVolcanoeSky = new Asset(Texture.class, this, "images/background/volcanoe/sky.png"));
            getAssetList().add(texVolcanoeBack = new Asset(Texture.class, this, "images/background/volcanoe/volcanoes.png"));
        }
    }

    /**
     * Holds a single texture, at the same path that Geral also registers under texNuclear.
     */
    public static final class Splash extends AssetGroup {
        private Asset<Texture> texNuclear2;

        public Texture getTexNuclear2() {
            return texNuclear2.get();
        }


        public Splash(Assets assets) {
            super(assets);

            // The two groups keep separate Asset entries for this path, each with its own cache,
            // while the manager holds the file under one name.
            getAssetList().add(texNuclear2 = new Asset(Texture.class, this, "images/nuclear2.png"));
        }
    }

    /**
     * Interface textures for bars, buttons, menu backgrounds and text panels. The files have
     * numeric names, so the field assignments below are the only record of which image serves
     * which role.
     */
    public static final class Menu extends AssetGroup {
        private Asset<Texture> texLifeBar;
        private Asset<Texture> texLifePoint;
        private Asset<Texture> texEnergyBar;
        private Asset<Texture> texEnergyPoint;
        private Asset<Texture> texEnergyPointOff;
        private Asset<Texture> texSquareOn;
        private Asset<Texture> texSquareOff;
        private Asset<Texture> texPauseBar;
        private Asset<Texture> texBottomButton;
        private Asset<Texture> texSquareButtonDisabled;
        private Asset<Texture> texSquareButtonEnabled;
        private Asset<Texture> texPauseMenuBg;
        private Asset<Texture> texAboutMenuBg;
        private Asset<Texture> texTextBig;
        private Asset<Texture> texTextSmall;
        private Asset<Texture> texPlay;

        public Texture getTexLifeBar() {
            return texLifeBar.get();
        }
        public Texture getTexLifePoint() {
            return texLifePoint.get();
        }
        public Texture getTexEnergyBar() {
            return texEnergyBar.get();
        }
        public Texture getTexEnergyPoint() {
            return texEnergyPoint.get();
        }
        public Texture getTexEnergyPointOff() {
            return texEnergyPointOff.get();
        }
        public Texture getTexSquareOn() {
            return texSquareOn.get();
        }
        public Texture getTexSquareOff() {
            return texSquareOff.get();
        }
        public Texture getTexPauseBar() {
            return texPauseBar.get();
        }
        public Texture getTexBottomButton() {
            return texBottomButton.get();
        }
        public Texture getTexSquareButtonDisabled() {
            return texSquareButtonDisabled.get();
        }
        public Texture getTexSquareButtonEnabled() {
            return texSquareButtonEnabled.get();
        }
        public Texture getTexPauseMenuBg() {
            return texPauseMenuBg.get();
        }
        public Texture getTexAboutMenuBg() {
            return texAboutMenuBg.get();
        }
        public Texture getTexTextBig() {
            return texTextBig.get();
        }
        public Texture getTexTextSmall() {
            return texTextSmall.get();
        }
        public Texture getTexPlay() {
            return texPlay.get();
        }

        public Menu(Assets assets) {
            super(assets);

            // Each path is fixed to one field; reordering these lines changes only queue order,
            // while swapping paths changes which image a getter returns.
            getAssetList().add(texLifeBar = new Asset(Texture.class, this, "images/menu/53.png"));
            getAssetList().add(texLifePoint = new Asset(Texture.class, this, "images/menu/62.png"));
            getAssetList().add(texEnergyBar = new Asset(Texture.class, this, "images/menu/30.png"));
            getAssetList().add(texEnergyPoint = new Asset(Texture.class, this, "images/menu/3.png"));
            getAssetList().add(texEnergyPointOff = new Asset(Texture.class, this, "images/menu/2.png"));
            getAssetList().add(texSquareOn = new Asset(Texture.class, this, "images/menu/54.png"));
            getAssetList().add(texSquareOff = new Asset(Texture.class, this, "images/menu/55.png"));
            getAssetList().add(texPauseBar = new Asset(Texture.class, this, "images/menu/44.png"));
            getAssetList().add(texBottomButton = new Asset(Texture.class, this, "images/menu/90.png"));
            getAssetList().add(texSquareButtonDisabled = new Asset(Texture.class, this, "images/menu/75.png"));
            getAssetList().add(texSquareButtonEnabled = new Asset(Texture.class, this, "images/menu/72.png"));
            getAssetList().add(texPauseMenuBg = new Asset(Texture.class, this, "images/menu/51.png"));
            getAssetList().add(texAboutMenuBg = new Asset(Texture.class, this, "images/menu/63.png"));
            getAssetList().add(texTextBig = new Asset(Texture.class, this, "images/menu/68.png"));
            getAssetList().add(texTextSmall = new Asset(Texture.class, this, "images/menu/80.png"));
            getAssetList().add(texPlay = new Asset(Texture.class, this, "images/menu/65.png"));
        }
    }

    /**
     * The only group the Assets constructor queues right away, so these four textures start
     * loading before any other group.
     */
    public static final class Geral extends AssetGroup {
        private Asset<Texture> texPoint;
        private Asset<Texture> texBall;
        private Asset<Texture> texCircle;
        private Asset<Texture> texNuclear;

        public Texture getTexPoint() {
            return texPoint.get();
        }
        public Texture getTexBall() {
            return texBall.get();
        }
        public Texture getTexCircle() {
            return texCircle.get();
        }
        public Texture getTexNuclear() {
            return texNuclear.get();
        }

        public Geral(Assets assets) {
            super(assets);

            getAssetList().add(texPoint = new Asset(Texture.class, this, "images/point.png"));
            getAssetList().add(texBall = new Asset(Texture.class, this, "images/ball.png"));
            getAssetList().add(texCircle = new Asset(Texture.class, this, "images/circle.png"));
            // Same file as Splash.texNuclear2; unloading either group asks the manager to unload
            // that shared path.
            getAssetList().add(texNuclear = new Asset(Texture.class, this, "images/nuclear2.png"));
        }
    }


    /**
     * Single manager shared by every group; it is created in the constructor and released by
     * dispose().
     */
    private AssetManager assetManager;
    /**
     * Refreshed only by update(), so it reads false until update() has run at least once.
     */
    private boolean isAssetManagerLoading;


    public AssetManager getAssetManager() {
        return assetManager;
    }
    public boolean isAssetManagerLoading() {
        return isAssetManagerLoading;
    }


    /**
     * Groups are fixed for the object's lifetime; callers use them directly, as in
     * assets.sounds.getSndHit().
     */
    public final Geral geral;
    public final Menu menu;
    public final Splash splash;
    public final Background background;
    public final Players players;
    public final Enemies enemies;
    public final Extras extras;
    public final Sounds sounds;


    /**
     * The groups are built first and only register paths; none of their constructors touches the
     * manager, so it can be created afterwards.
     */
    public Assets() {
        geral = new Geral(this);
        menu = new Menu(this);
        splash = new Splash(this);
        background = new Background(this);
        players = new Players(this);
        enemies = new Enemies(this);
        extras = new Extras(this);
        sounds = new Sounds(this);
        // Must exist before geral.load() below, because load() calls getAssetManager() for each
        // file it queues.
        assetManager = new AssetManager();

        // Only queues geral's files; they finish loading through later update() calls or when a
        // getter waits for a particular file.
        geral.load();
    }

    /**
     * AssetManager.update(50) works on the queue for about 50 milliseconds and returns true once
     * nothing remains queued, so the flag is true while files are still pending. It is meant to be
     * called regularly, such as once per frame, so background loading keeps progressing.
     */
    public void update() {
        isAssetManagerLoading = !assetManager.update(50);
    }

    /**
     * Disposes the shared manager, which releases every asset it has loaded across all groups at
     * once.
     */
    public void dispose() {
        getAssetManager().dispose();
    }
}
