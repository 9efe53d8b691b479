/*
 * Turns raw libGDX touch and key events into gestures the game polls each frame: single taps,
 * one-finger moves, two-finger pans or pinches, and the back key. The input callbacks write the
 * shared state below, and the game reads it through the getters. isTap and isBack clear their flag
 * when read, so each event is seen once. Pointer 0 drives the tap and move coordinates, pointer 1
 * drives the pan coordinates, and up to five fingers are tracked in wrap-around slots. The size
 * passed in sets the move threshold at size/30 pixels.
 */
package com.syretor.sector14.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;

public class Playability implements InputProcessor {

    /**
     * Pointer 0's last two positions. During a move, the start is the previous drag point rather
     * than where the finger went down, so end minus start is the step since the last drag.
     */
    private float tapStartX, tapStartY, tapEndX, tapEndY;
    /**
     * Vector copies of the float fields, kept in step with them and returned by reference, so a
     * caller that keeps one sees later updates.
     */
    private Vector2 tapPosition = new Vector2();
    private Vector2 tapStartPosition = new Vector2();
    private Vector2 tapEndPosition = new Vector2();
    private float tapX, tapY;
    private float panStartX, panStartY, panEndX, panEndY;
    private int size;
    /**
     * move means pointer 0 has travelled at least size/30 since touch-down. pan1 and pan2 mean
     * pointers 0 and 1 are still down since a two-finger touch began.
     */
    private boolean tap, move, pan1, pan2;
    private boolean back;
    /**
     * True only between a touch-up and the next touch-down, so tapPositionReset takes effect at
     * most once per lift.
     */
    private boolean mayReset = true;

    /**
     * Five finger slots. touchDown, touchDragged and touchUp wrap higher pointer indexes onto them
     * with modulo.
     */
    private boolean pressed[] = {false, false, false, false, false};
    private Vector2 fingerPosition[] = {new Vector2(), new Vector2(), new Vector2(), new Vector2(), new Vector2()};

    public Playability(int size) {
        tap = false;
        tapX = 0;
        tapY = 0;

        move = false;
        tapStartX = 0;
        tapStartY = 0;
        tapEndX = 0;
        tapEndY = 0;

        this.size = size;

        // Stops the system from handling the back key, so it reaches keyDown instead.
        Gdx.input.setCatchBackKey(true);
    }

    public boolean isBack() {
        if (back) {
            back = false;
            return true;
        } else
            return false;
    }

    public boolean isTap() {
        if (tap) {
            tap = false;
            return true;
        } else
            return false;
    }

    public float tapPositionX() {
        return tapX;
    }

    public float tapPositionY() {
        return tapY;
    }

    public Vector2 tapPosition() {
        return tapPosition;
    }

    /**
     * Parks the tap point off-screen at (-1000, -1000). It does nothing while a finger is down, or
     * after the first reset that follows a lift.
     */
    public void tapPositionReset() {
        if (mayReset) {
            mayReset = false;
            tapPosition.x = -1000;
            tapPosition.y = -1000;
        }
    }

    public boolean isMove() {
        return move;
    }

    public float moveStartPositionX() {
        return tapStartX;
    }

    public float moveStartPositionY() {
        return tapStartY;
    }

    public Vector2 moveStartPosition() {
        return tapStartPosition;
    }

    public float moveEndPositionX() {
        return tapEndX;
    }

    public float moveEndPositionY() {
        return tapEndY;
    }

    public Vector2 moveEndPosition() {
        return tapEndPosition;
    }

    /**
     * True only while both fingers of a two-finger touch remain down; lifting either one ends the
     * pan.
     */
    public boolean isPan() {
        return pan1 && pan2;
    }

    /**
     * Positive when the two fingers have moved toward their common centre since the last drag,
     * negative when they moved apart. For example, fingers going from (0,0) and (100,0) to (10,0)
     * and (90,0) give a centre x of 50. The start distances sum to 100 and the end distances to
     * 80, so the delta is (100-80)/2 = 10.
     */
    public float getPanDelta() {
        float center = (tapStartX + tapEndX + panStartX + panEndX) / 4;
        float centerY = (tapStartY + tapEndY + panStartY + panEndY) / 4;

        return (Util.distance(center, centerY, tapStartX, tapStartY) + Util.distance(center, centerY, panStartX, panStartY)
                - Util.distance(center, centerY, tapEndX, tapEndY) - Util.distance(center, centerY, panEndX, panEndY)) / 2;
    }

    public int getSize() {
        return size;
    }

    public boolean hasFinger() {
        for (int i = 0; i < pressed.length; i++)
            if (pressed[i])
                return true;

        return false;
    }

    /**
     * Wraps the index the same way the touch handlers do. getFingerPosition does not wrap, so it
     * needs an index from 0 to 4.
     */
    public boolean hasFinger(int index) {
        return pressed[index % pressed.length];
    }

    public Vector2 getFingerPosition(int index) {
        return fingerPosition[index];
    }

    @Override
    public boolean keyDown(int keycode) {

        if (keycode == Keys.BACK) {
            back = true;
        }

        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        // Pointers 5 and above share slots with lower ones; for example, pointer 6 overwrites slot
        // 1.
        pressed[pointer % pressed.length] = true;
        fingerPosition[pointer % fingerPosition.length].x = screenX;
        fingerPosition[pointer % fingerPosition.length].y = screenY;

        // A first finger sets both ends to the touch point, so move distances start from zero.
        if (pointer == 0) {
            tapStartX = screenX;
            tapEndX = screenX;
            tapStartY = screenY;
            tapEndY = screenY;

            tapStartPosition.x = tapStartX;
            tapStartPosition.y = tapStartY;

            tapEndPosition.x = tapEndX;
            tapEndPosition.y = tapEndY;

        } else if (pointer == 1) {
            panStartX = screenX;
            panEndX = screenX;
            panStartY = screenY;
            panEndY = screenY;

            pan1 = true;
            pan2 = true;

            // A second finger turns the gesture into a pan and cancels any single-finger move.
            move = false;
        }

        tapPosition.x = screenX;
        tapPosition.y = screenY;

        // Blocks tapPositionReset until a finger lifts.
        mayReset = false;

        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {

        fingerPosition[pointer % fingerPosition.length].x = screenX;
        fingerPosition[pointer % fingerPosition.length].y = screenY;

        // When only one pan flag has been cleared, neither branch runs, so the remaining finger's
        // drags are ignored until it lifts too.
        if (!pan1 && !pan2) {

            // mover el dedo siguiendo el dedo
            if (!move) {
                tapEndX = screenX;
                tapEndY = screenY;
                tapEndPosition.x = tapEndX;
                tapEndPosition.y = tapEndY;

                // Move threshold example: with size 900, pointer 0 must travel 30 px from its
                // touch-down point before move becomes true.
                if (Util.distance(tapStartX, tapStartY, tapEndX, tapEndY) >= size / 30f) {
                    move = true;
                }
            }

            // mover el tap siguiendo el dedo
            else {
                // Once moving, the start becomes the previous end, so each drag reports only its
                // own step.
                tapStartX = tapEndX;
                tapStartY = tapEndY;
                tapStartPosition.x = tapStartX;
                tapStartPosition.y = tapStartY;

                tapEndX = screenX;
                tapEndY = screenY;
                tapEndPosition.x = tapEndX;
                tapEndPosition.y = tapEndY;
            }
        } else if (pan1 && pan2) {
            if (pointer == 0) {
                tapStartX = tapEndX;
                tapStartY = tapEndY;
                tapStartPosition.x = tapStartX;
                tapStartPosition.y = tapStartY;

                tapEndX = screenX;
                tapEndY = screenY;
                tapEndPosition.x = tapEndX;
                tapEndPosition.y = tapEndY;
            } else if (pointer == 1) {
                // The same step tracking for pointer 1, which feeds getPanDelta.
                panStartX = panEndX;
                panStartY = panEndY;
                panEndX = screenX;
                panEndY = screenY;
            }
        }

        tapPosition.x = screenX;
        tapPosition.y = screenY;

        return true;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        pressed[pointer % pressed.length] = false;
        fingerPosition[pointer % fingerPosition.length].x = screenX;
        fingerPosition[pointer % fingerPosition.length].y = screenY;

        if (pan1 && pointer == 0)
            pan1 = false;

        if (pan2 && pointer == 1)
            pan2 = false;

        // A lift without a move counts as a tap when it ends within size/30 of the start. The tap
        // point is the midpoint of the start and end points.
        if (!move) {
            tapEndX = screenX;
            tapEndY = screenY;

            if (Util.distance(tapStartX, tapStartY, tapEndX, tapEndY) < size / 30f) {
                tapX = (tapStartX + tapEndX) / 2f;
                tapY = (tapStartY + tapEndY) / 2f;

                tapPosition.x = tapX;
                tapPosition.y = tapY;

                tap = true;
            }
        } else {
            // A lift after a move only ends the move and reports no tap.
            move = false;
        }

        mayReset = true;

        return true;
    }
}
