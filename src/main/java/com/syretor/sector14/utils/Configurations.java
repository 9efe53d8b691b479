/*
 * Keeps two sound switches, music and effects, in the "info.general" preferences store, and both
 * default to on. Each getter reads its key on its first call and then returns the cached flag.
 * Each setter writes and flushes the preference, then updates the cache.
 */
package com.syretor.sector14.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Configurations {

    private static boolean FXS = true;
    private static boolean FXS_LOADED = false;

    private static boolean MUSIC = true;
    private static boolean MUSIC_LOADED = false;


    public static boolean isMusicOn() {
        if (!MUSIC_LOADED) {
            MUSIC_LOADED = true;

            MUSIC = Gdx.app.getPreferences("info.general").getBoolean("music", true);

        }

        return MUSIC;
    }

    /**
     * MUSIC_LOADED is left unset here, so a later first call to isMusicOn still loads from the
     * store. It reads back the value just flushed, which matches the cache.
     */
    public static void setMusicOn(boolean musicOn) {

        Preferences preferences = Gdx.app.getPreferences("info.general");

        preferences.putBoolean("music", musicOn);
        preferences.flush();

        MUSIC = musicOn;
    }


    public static boolean isFXsOn() {
        if (!FXS_LOADED) {
            FXS_LOADED = true;

            FXS = Gdx.app.getPreferences("info.general").getBoolean("fxs", true);

        }

        return FXS;
    }

    public static void setFXsOn(boolean fxsOn) {

        Preferences preferences = Gdx.app.getPreferences("info.general");

        preferences.putBoolean("fxs", fxsOn);
        preferences.flush();

        FXS = fxsOn;
    }
}
