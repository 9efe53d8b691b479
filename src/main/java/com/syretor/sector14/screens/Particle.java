/*
 * Models a small moving dot that steers toward a list of target points with smoothed velocity,
 * leaves a fading trail of its earlier positions and fades out over the final 500 units of its
 * life. update(delta) moves it and consumes life, and render draws either the trail as rotated
 * quads or, with no trail, a single circle. Position and speed vectors are kept by reference and
 * changed in place, so the vectors handed to the constructor are the ones that move.
 */
package com.syretor.sector14.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.syretor.sector14.BaseScreen;
import com.syretor.sector14.utils.Util;

import java.util.ArrayList;

public class Particle {
    private BaseScreen screen;
    private Vector2 position = new Vector2();
    /**
     * Trail of earlier positions, oldest first, holding at most segments entries.
     */
    private ArrayList<Vector2> positions = new ArrayList<>();
    private Color color;
    /**
     * Fade factor computed in update and applied to the colour's alpha in render.
     */
    private float colorA;
    private Vector2 moveDirection = new Vector2();
    private Vector2 moveSpeed = new Vector2();
    private ArrayList<Vector2> moveTarget = new ArrayList<>();
    /**
     * Index of the current target; it only advances, and stays on the last target once reached.
     */
    private int moveTargetIndex;
    private float ray = 3.0f;
    private long life;
    private int segments;

    public Particle(BaseScreen screen, Color color, Vector2 position, Vector2 moveSpeed, Vector2[] moveTarget, long life, float ray, int segments) {
        setScreen(screen);
        setColor(color);
        setPosition(position);
        setMoveSpeed(moveSpeed);
        if (moveTarget != null) {
            for (int i = 0; i < moveTarget.length; i++) {
                addMoveTarget(moveTarget[i]);
            }
        }

        setLife(life);
        setRay(ray);

        this.segments = segments;
    }

    public Particle(BaseScreen screen, Color color, Vector2 position, Vector2 moveSpeed, Vector2 moveTarget, long life, float ray, int segments) {
        this(screen, color, position, moveSpeed, new Vector2[]{moveTarget}, life, ray, segments);
    }

    public BaseScreen getScreen() {
        return screen;
    }

    public void setScreen(BaseScreen screen) {
        this.screen = screen;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Vector2 getPosition() {
        return position;
    }

    public void setPosition(Vector2 position) {
        this.position = position;
    }

    public Vector2 getMoveDirection() {
        return moveDirection;
    }

    public void setMoveDirection(Vector2 moveDirection) {
        this.moveDirection = moveDirection;
    }

    public Vector2 getMoveSpeed() {
        return moveSpeed;
    }

    public void setMoveSpeed(Vector2 moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    /**
     * Resetting the index along with the list makes the next added target the current one.
     */
    public void getMoveTargetClear() {
        this.moveTarget.clear();
        this.moveTargetIndex = 0;
    }

    public Vector2 getMoveTarget() {
        return this.moveTarget.get(this.moveTargetIndex);
    }

    public void addMoveTarget(Vector2 moveTarget) {
        this.moveTarget.add(moveTarget);
    }

    public float getRay() {
        return ray;
    }

    public void setRay(float ray) {
        this.ray = ray;
    }

    public long getLife() {
        return life;
    }

    public void setLife(long life) {
        this.life = life;
    }

    public int getSegments() {
        return segments;
    }

    public void setSegments(int segments) {
        this.segments = segments;

        // The trail is cleared so old points are not drawn against the new count.
        this.positions.clear();
    }

    public void update(long delta) {
        move();

        setLife(getLife() - delta);
        // Full opacity above 500 remaining life, then linear: 250 left gives 0.5.
        colorA = (getLife() > 500 ? 1.0f : getLife() / 500.0f);
    }

    private void move() {
        // Moves only while targets exist and the position differs exactly from the current target.
        // A copy of the position is stored before the step, so the trail lags one step behind.
        if (this.moveTarget.size() > 0 && !getMoveTarget().equals(getPosition())) {
            if (this.segments > 0) {
                this.positions.add(new Vector2(position.x, position.y));
                while (this.positions.size() > this.segments) {
                    this.positions.remove(0);
                }
            } else this.positions.clear();

            Util.direction(moveDirection, getPosition().x, getPosition().y, getMoveTarget().x, getMoveTarget().y);

            float speed = 12.5f;

            moveDirection.x *= speed;
            moveDirection.y *= speed;

            // Velocity moves 5% of the way toward the desired direction on each call, independent
            // of delta; from rest toward a desired 12.5 it becomes 0.625, then 1.21875.
            moveSpeed.x = (moveSpeed.x * 19 + moveDirection.x) / 20;
            moveSpeed.y = (moveSpeed.y * 19 + moveDirection.y) / 20;

            getPosition().x += moveSpeed.x;
            getPosition().y += moveSpeed.y;

            // Switches to the next target only when one exists and the particle is within ten
            // times the game's delta of the current one, so the last target is never passed on.
            if (this.moveTarget.size() > this.moveTargetIndex + 1 && Util.distance(getPosition().x, getPosition().y, getMoveTarget().x, getMoveTarget().y) <= getScreen().game().getDelta() * 10.0f) {
                this.moveTargetIndex++;
            }
        }
    }

    public void render(SpriteBatch batch) {
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * colorA);

        // The first segment joins the current position to the newest stored one at full alpha; the
        // loop then walks back through older points. Each quad is distance plus ray long and ray
        // thick, rotated by the angle converted from radians to degrees.
        if (this.segments > 0 && this.positions.size() > 0) {
            float distance, angle;

            Vector2 pos1 = this.positions.get(this.positions.size() - 1);
            Vector2 pos2 = this.position;

            distance = Util.distance(pos2.x, pos2.y, pos1.x, pos1.y);
            angle = Util.angleCart(pos2.x, pos2.y, pos1.x, pos1.y);

            batch.draw(getScreen().game().getAssets().geral.getTexPoint(),
                    getPosition().x - getRay() / 2.0f, getPosition().y - getRay() / 2.0f,
                    0.0f, 0.5f,
                    distance + getRay(),
                    getRay(),
                    1.0f, 1.0f,
                    (angle / 6.2831855f) * 360.0f,
                    0, 0, 1, 1, false, true
            );

            pos2 = pos1;
            for (int i = this.positions.size() - 2; i >= 0; i--) {
                pos1 = this.positions.get(i);

                distance = Util.distance(pos2.x, pos2.y, pos1.x, pos1.y);
                angle = Util.angleCart(pos2.x, pos2.y, pos1.x, pos1.y);

                // Alpha scales by i / segments, so with segments 4 and a full trail the older
                // pieces get 0.5, 0.25 and 0, fading to nothing at the oldest point.
                batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * colorA * (i / (float) this.segments));

                batch.draw(getScreen().game().getAssets().geral.getTexPoint(),
                        pos2.x - getRay() / 2.0f, pos2.y - getRay() / 2.0f,
                        0.0f, 0.5f,
                        distance + getRay(),
                        getRay(),
                        1.0f, 1.0f,
                        (angle / 6.2831855f) * 360.0f,
                        0, 0, 1, 1, false, true
                );

                pos2 = pos1;
            }
        } else {
            // Without a trail the particle is a circle of diameter ray.
            batch.draw(getScreen().game().getAssets().geral.getTexCircle(),
                    getPosition().x - getRay() / 2.0f, getPosition().y - getRay() / 2.0f,
                    getRay(),
                    getRay(),
                    0, 0, 1, 1, false, true
            );
        }

        // Restores an untinted white so later draws in the same batch are not faded.
        batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    public void dispose() {

    }
}
