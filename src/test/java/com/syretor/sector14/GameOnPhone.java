package com.syretor.sector14;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.syretor.sector14.analytics.GA;
import com.syretor.sector14.data.DB;
import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.engine.Ranking;
import com.syretor.sector14.screens.ScrHome;
import com.syretor.sector14.utils.Configurations;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import device.Phone;

/**
 * Test helper: the game started on the phone stand-in as a new process starts it, with a look at
 * its running screen.
 */
public class GameOnPhone {
    public final Phone phone = new Phone();
    public Sector14Main main;

    /** Clears the static caches that a new process starts without; the game's addresses point at the server stand-in. */
    public static void newProcess() throws IOException {
        Phone.server();
        DB.instance = null;
        set(Ranking.class, null, "rankingStr", null);
        set(Configurations.class, null, "MUSIC_LOADED", false);
        set(Configurations.class, null, "FXS_LOADED", false);
        set(GA.class, null, "instance", null);
        set(GA.class, null, "first", true);
        set(GA.class, null, "clientId", 0L);
    }

    public GameOnPhone start() throws Exception {
        newProcess();
        phone.start();
        GameFragment fragment = (GameFragment) phone.launcher().getSupportFragmentManager().findFragmentById(R.id.gameView);
        main = (Sector14Main) fragment.getApplicationListener();
        return this;
    }

    /** Starts the game as a player who finished the tutorial, and taps Start on Home. */
    public GamePlay play() throws Exception {
        prefs("Sector14").edit().putString("lesson", "2").commit();
        start().until(ScrHome.class, 600);
        phone.frames(40);
        phone.tap(540, 1680);
        GamePlay play = until(GamePlay.class, 120);
        phone.frames(40);
        return play;
    }

    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Ends the running game as a hit that takes the tank's last life, with the given score. */
    public void lose(int points) {
        onGame(() -> {
            GamePlay play = (GamePlay) screen();
            set(GamePlay.class, play, "points", points);
            play.getPlayer().setLife(0);
            return null;
        });
    }

    public BaseScreen screen() {
        return (BaseScreen) get(Sector14Main.class, main, "active");
    }

    /** Draws frames until the running screen is of the given type, for at most maxFrames. */
    @SuppressWarnings("unchecked")
    public <T> T until(Class<T> type, int maxFrames) {
        for (int i = 0; i < maxFrames; i++) {
            Object current = screen();
            if (type.isInstance(current)) return (T) current;
            if (current instanceof BaseScreen && type.isInstance(((BaseScreen) current).getSubScreen())) return (T) ((BaseScreen) current).getSubScreen();
            phone.frames(1);
        }
        throw new AssertionError("no " + type.getSimpleName() + " after " + maxFrames + " frames; screen " + screen());
    }

    /** Draws frames until a screen of the given type other than the previous one runs. */
    public <T> T next(Class<T> type, Object previous, int maxFrames) {
        for (int i = 0; i < maxFrames && (screen() == previous || !type.isInstance(screen())); i++) phone.frames(1);
        return until(type, 1);
    }

    /** Draws frames until the check holds, for at most maxFrames. */
    public void await(BooleanSupplier check, int maxFrames) {
        for (int i = 0; i < maxFrames && !check.getAsBoolean(); i++) phone.frames(1);
    }

    /** Runs the call on the game's GL thread, between frames, and returns its answer. */
    public <T> T onGame(Callable<T> call) {
        Object pending = new Object();
        AtomicReference<Object> answer = new AtomicReference<>(pending);
        Gdx.app.postRunnable(() -> {
            try {
                answer.set(call.call());
            } catch (Exception e) {
                answer.set(e);
            }
        });
        for (int i = 0; i < 60 && answer.get() == pending; i++) phone.frames(1);
        if (answer.get() instanceof Exception) throw new AssertionError((Exception) answer.get());
        @SuppressWarnings("unchecked") T result = (T) answer.get();
        return result;
    }

    public void stop() throws InterruptedException {
        phone.stop();
    }

    public static Object get(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void set(Class<?> type, Object owner, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
