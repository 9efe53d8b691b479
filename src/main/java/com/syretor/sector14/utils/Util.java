/*
 * Stateless 2D helpers: distances, unit directions and angles between points, random numbers from
 * one shared generator, and conversions between a circle's radius and area.
 */
package com.syretor.sector14.utils;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Util {

    private static final Random rand = new Random();

    public static float distance(float origin_x, float origin_y,
                                 float target_x, float target_y) {

        float x = origin_x - target_x;
        float y = origin_y - target_y;

        return (float) Math.sqrt((x * x) + (y * y));
    }

    public static void direction(Vector2 vector, float origin_x, float origin_y,
                                 float target_x, float target_y) {

        float x = target_x - origin_x;
        float y = target_y - origin_y;

        // Coincident points give a zero vector instead of a direction; otherwise the result has
        // length 1.
        if (x == 0 && y == 0) {
            vector.x = 0;
            vector.y = 0;
        } else {
            float angle = (float) Math.atan2(y, x);

            vector.x = (float) Math.cos(angle);
            vector.y = (float) Math.sin(angle);
        }
    }

    /**
     * Writes the unit vector for an angle given in radians.
     */
    public static void direction(Vector2 vector, float angle) {
        vector.x = (float) Math.cos(angle);
        vector.y = (float) Math.sin(angle);
    }

    public static float angleCart(float origin_x, float origin_y,
                                  float target_x, float target_y) {

        float x = target_x - origin_x;
        float y = target_y - origin_y;

        return (float) Math.atan2(y, x);
    }

    /**
     * Same as angleCart but in degrees, shifted into 0 to 360. For example, a target straight
     * below in y gives atan2 -90 degrees, which becomes 270.
     */
    public static float angle(float origin_x, float origin_y,
                              float target_x, float target_y) {

        float angle = angleCart(origin_x, origin_y, target_x, target_y);

        if ((angle = angle / (float) Math.PI * 180f) < 0)
            angle += 360;

        return angle;
    }

    /**
     * A non-positive max is treated as 1, so the call then returns 0 instead of letting nextInt
     * throw.
     */
    public static int randInt(int max) {
        return rand.nextInt(max <= 0 ? 1 : max);
    }

    public static float randFloat() {
        return rand.nextFloat();
    }

    /**
     * Inverse of circleRayToArea, r = sqrt(A / pi); for example, an area of pi gives radius 1.
     */
    public static float circleAreaToRay(float area) {
        return (float) Math.sqrt(area / Math.PI);
    }

    public static float circleRayToArea(float radius) {
        return (float) (Math.pow(radius, 2) * Math.PI);
    }
}
