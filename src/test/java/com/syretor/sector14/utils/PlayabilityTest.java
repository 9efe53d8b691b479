/*
 * Feeds touchDown, touchDragged and touchUp calls directly into Playability with screen
 * coordinates and pointer indexes. It checks how they are sorted into taps, moves and two-finger
 * pans, with the tap limit derived from the 1920 given to the constructor.
 */
package com.syretor.sector14.utils;

import com.syretor.sector14.AndroidLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayabilityTest {
    private Playability playability;

    @Before
    public void start() {
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        playability = new Playability(1920); // taps move less than 1920 / 30 = 64 pixels
    }

    @Test
    public void aShortTouchIsOneTapAtItsMiddle() {
        playability.touchDown(100, 200, 0, 0);
        assertTrue(playability.hasFinger());
        // 40 pixels is under the 64-pixel limit, so the touch is still not a move.
        playability.touchDragged(140, 200, 0);
        assertFalse(playability.isMove());
        playability.touchUp(140, 200, 0, 0);

        assertFalse(playability.hasFinger());
        // isTap reports a tap only once, so the second call is false; the tap point is the middle
        // of 100 and 140, which is 120.
        assertTrue(playability.isTap());
        assertFalse(playability.isTap());
        assertEquals(120f, playability.tapPosition().x, 0f);
        playability.tapPositionReset();
        // After the reset, x reads -1000, off any screen.
        assertEquals(-1000f, playability.tapPosition().x, 0f);
    }

    @Test
    public void aLongDragIsAMoveAndNoTap() {
        playability.touchDown(100, 200, 0, 0);
        // 100 pixels is past the 64-pixel limit, so the touch becomes a move.
        playability.touchDragged(200, 200, 0);
        assertTrue(playability.isMove());
        playability.touchDragged(260, 200, 0);
        // Start reads 200, the first drag point, not 100 where the finger went down; end follows
        // the latest drag.
        assertEquals(200f, playability.moveStartPositionX(), 0f);
        assertEquals(260f, playability.moveEndPositionX(), 0f);
        playability.touchUp(260, 200, 0, 0);

        assertFalse(playability.isMove());
        assertFalse(playability.isTap());
    }

    @Test
    public void aSecondFingerPansUntilEitherLifts() {
        playability.touchDown(100, 500, 0, 0);
        playability.touchDown(300, 500, 1, 0);
        assertTrue(playability.isPan());
        playability.touchDragged(50, 500, 0);
        playability.touchDragged(350, 500, 1);
        // The fingers spread from 200 to 300 pixels apart, and getPanDelta comes out negative.
        assertTrue(playability.getPanDelta() < 0);
        playability.touchUp(350, 500, 1, 0);
        // Lifting one finger ends the pan even though finger 0 stays down.
        assertFalse(playability.isPan());
        assertTrue(playability.hasFinger(0));
        assertFalse(playability.hasFinger(1));
    }

    @Test
    public void aSixthFingerWrapsOntoTheFirstSlot() {
        // Pointer 5 is stored in slot 0.
        playability.touchDown(100, 500, 5, 0);
        playability.touchDragged(150, 600, 5);
        assertEquals(150f, playability.getFingerPosition(0).x, 0f);
        assertEquals(600f, playability.getFingerPosition(0).y, 0f);
    }
}
