/*
 * Drives an anonymous BaseScreen by hand, calling updateProcess and renderProcess about every 20
 * ms, and records which hooks fire. It checks that update runs only after the in transition ends
 * and stops once loadScreen starts the out transition. It also checks that a sub-screen is loaded
 * once and then takes over updates and drawing, and that lessons run from the lowest order.
 */
package com.syretor.sector14;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BaseScreenTest {
    /**
     * Built with no ad service; only its private screen-change fields are read here.
     */
    private final Sector14Main main = new Sector14Main(null);
    private final List<String> calls = new ArrayList<>();

    private final BaseScreen screen = new BaseScreen(main, "test", 100, 100) {
        @Override
        public void updateIn(float progress) {
            // Progress is reduced to 0, 1 or part so the record doesn't depend on timing: a
            // progress of 0.4 records in part.
            calls.add("in " + (progress == 0 ? "0" : progress == 1 ? "1" : "part"));
        }

        @Override
        public void updateOut(float progress) {
            calls.add("out " + (progress == 0 ? "0" : progress == 1 ? "1" : "part"));
        }

        @Override
        public void update() {
            calls.add("update");
        }

        @Override
        public void pause() {
        }

        @Override
        public void resume() {
        }

        @Override
        public void render(SpriteBatch batch) {
            calls.add("render");
        }
    };

    /**
     * One frame is an update then a render. The sleep lets the wall-clock transitions advance, and
     * the null batch works only because these overrides ignore it.
     */
    private void frame() throws InterruptedException {
        screen.updateProcess();
        screen.renderProcess(null);
        Thread.sleep(20);
    }

    private void framesFor(long millis) throws InterruptedException {
        // At about 20 ms a frame, 200 ms gives roughly ten frames.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) frame();
    }

    @Test
    public void theScreenUpdatesOnlyBetweenItsInAndOutTransitions() throws Exception {
        framesFor(200);
        assertEquals("in 0", calls.get(0));
        assertTrue(calls.indexOf("in 1") < calls.indexOf("update"));
        assertFalse(calls.subList(0, calls.indexOf("in 1")).contains("update"));
        assertTrue(screen.isTransitionInDone());

        calls.clear();
        // loadScreen only starts the out transition, so isTransitionOutDone stays false until
        // later frames finish it.
        screen.loadScreen(Sector14Main.Screens.Home);
        assertFalse(screen.isTransitionOutDone());
        framesFor(200);
        assertEquals("out 0", calls.get(0));
        assertTrue(calls.contains("out 1"));
        assertFalse(calls.contains("update"));
        assertTrue(screen.isTransitionOutDone());
        // The switch is only flagged on main, through private fields read by reflection.
        assertEquals(true, GameOnPhone.get(Sector14Main.class, main, "screenChanged"));
        assertEquals(Sector14Main.Screens.Home, GameOnPhone.get(Sector14Main.class, main, "screen"));
    }

    @Test
    public void aSubScreenIsLoadedOnceAndThenTakesTheUpdatesAndTheDrawing() throws Exception {
        framesFor(200);
        calls.clear();
        // setSubScreen doesn't load it; the next frame calls load, and only once.
        screen.setSubScreen(new BaseScreen.SubScreen(screen) {
            @Override
            public void load() {
                calls.add("sub load");
            }

            @Override
            public void update() {
                calls.add("sub update");
            }

            @Override
            public void render(SpriteBatch batch) {
                calls.add("sub render");
            }

            @Override
            public void dispose() {
            }
        });
        frame();
        frame();
        // While the sub-screen is set, the screen's own update and render never run.
        assertEquals(List.of("sub load", "sub update", "sub render", "sub update", "sub render"), calls);

        calls.clear();
        // Clearing it gives the hooks back to the screen on the next frame.
        screen.setSubScreen(null);
        frame();
        assertEquals(List.of("update", "render"), calls);
        assertNull(screen.getSubScreen());
    }

    @Test
    public void lessonsAddedOutOfOrderRunFromTheLowestOrder() throws Exception {
        // Added as 20, 0, 10, they are expected to run sorted ascending.
        for (int order : new int[]{20, 0, 10}) {
            screen.getLessons().add(new BaseScreen.Lesson(screen, order) {
                @Override
                public void resume() {
                }

                @Override
                public boolean update() {
                    calls.add("lesson " + getOrder());
                    // Returning true here and from condictionToNext is what lets all three lessons
                    // run within the 300 ms window.
                    return true;
                }

                @Override
                public void render(SpriteBatch batch) {
                }

                @Override
                public void dispose() {
                }

                @Override
                public boolean condictionToNext() {
                    return true;
                }

                @Override
                public boolean condictionToPrev() {
                    return false;
                }
            });
        }
        framesFor(300);
        calls.removeIf(c -> !c.startsWith("lesson"));
        assertEquals(List.of("lesson 0", "lesson 10", "lesson 20"), calls);
    }
}
