/*
 * Paces a loop to fixed 40 ms frames. keepFPS is called once per loop: it sleeps off any unused
 * part of the current frame, then turns the elapsed time into a count of whole frames due.
 * Leftover milliseconds carry over from one call to the next.
 */
package com.syretor.sector14.utils;

public class FPSController {

    private static final int turnSize = 40;

    private long millis;
    private long restingTime;

    private long lastMillis;
    private long thisMillis;
    private long idle;

    public FPSController() {
        start();
    }

    private void start() {
        this.lastMillis = System.currentTimeMillis();
    }

    /* sleeps to keep the frame rate and computes how many updates are due */
    public void keepFPS() {

        thisMillis = System.currentTimeMillis();
        millis = thisMillis - lastMillis;

        if (millis < getFrameSize()) {

            idle = getFrameSize() - millis;

            try {
                Thread.sleep(idle);
            } catch (InterruptedException e) {
            }

            thisMillis = System.currentTimeMillis();
            millis = thisMillis - lastMillis;

        } else
            idle = 0;

        lastMillis = thisMillis;

        // Splits the elapsed time into whole frames plus a remainder that accumulates. For
        // example, 95 ms gives 2 frames and adds 15 ms to the carry. If the carry then reaches 45
        // ms, a third frame is added and 5 ms is kept.
        restingTime += millis % getFrameSize();
        millis -= millis % getFrameSize();
        millis /= getFrameSize();

        if (restingTime >= getFrameSize()) {
            millis += restingTime / getFrameSize();
            restingTime = restingTime % getFrameSize();
        }
    }

    public long updateCount() {
        return millis;
    }

    public long getIdle() {
        return idle;
    }

    public long getFrameSize() {
        return turnSize;
    }
}
