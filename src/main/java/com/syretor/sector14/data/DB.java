/*
 * Keeps game data as strings in the libGDX preferences store named Sector14, reached through one
 * lazily created shared instance. Each write is flushed at once, and the same store also holds a
 * per-install id made on first request.
 */
package com.syretor.sector14.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.syretor.sector14.utils.Util;

public class DB {
    public static DB instance;

    private static final String KEY_UNIQUEID = "UniqueId";

    public static DB getInstance() {
        if (instance == null) {
            instance = new DB();
        }
        return instance;
    }

    private Preferences preferences;
    private String uniqueId;

    private DB() {
        preferences = Gdx.app.getPreferences("Sector14");
    }

    /**
     * Returns null when the key was never stored, rather than the store's empty-string default.
     */
    public String get(String key) {
        String ret = null;
        if (preferences.contains(key)) {
            ret = preferences.getString(key);
        }
        return ret;
    }

    /**
     * A null value deletes the key, so a later get returns null for it.
     */
    public void set(String key, String value) {
        if (value == null) {
            preferences.remove(key);
        } else {
            preferences.putString(key, value);
        }
        preferences.flush();
    }

    public String getUniqueId() {
        if (uniqueId != null) return uniqueId;

        uniqueId = preferences.getString(KEY_UNIQUEID);
        if (uniqueId == null || uniqueId.length() == 0) {
            uniqueId = "";
            // Builds 32 characters from digits and capital letters, with a dash before the 9th,
            // 17th and 25th, giving 35 characters in four groups of eight; the result is cached in
            // the field after the first call.
            for (int i = 0; i < 32; i++) {
                if (i > 0 && i % 8 == 0) uniqueId += "-";
                int rand = Util.randInt(36);
                if (rand < 10) uniqueId += (char) (48 + rand);
                else uniqueId += (char) (65 + (rand - 10));
            }
            // Flushed at once, so the id stays the same even if the app ends before another flush.
            preferences.putString(KEY_UNIQUEID, uniqueId);
            preferences.flush();
        }
        return uniqueId;
    }
}
