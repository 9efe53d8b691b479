/*
 * Defines an abstract panel that slides between a hidden and a shown position, driven by a
 * four-state cycle HIDDEN, SHOWING, SHOW, HIDING that advances through update(). The area
 * rectangle is both the panel's current position and its tap target, and each update reads the tap
 * position from the screen's game. Subclasses supply render and clicked; update returns true when
 * the tap was consumed, either by starting a transition or by a click.
 */
package com.syretor.sector14.screens;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.syretor.sector14.BaseScreen;

public abstract class Intern {
    private BaseScreen screen;

    private float xHidden, yHidden;
    private float xShow, yShow;

    /**
     * Current bounds, starting at the hidden position; transitions move only its x and y.
     */
    private Rectangle area;

    /**
     * Duration of each slide in milliseconds, since it divides a currentTimeMillis difference.
     */
    private float showTime = 250.0f;
    private long showStart;
    /**
     * Eased progress of the current slide from 0 to 1; it also rises from 0 to 1 while hiding, and
     * is reset to 0 once hidden.
     */
    private float showAlpha;
    private BaseScreen.PopupStatus status = BaseScreen.PopupStatus.HIDDEN;

    public Intern(BaseScreen screen, float xHidden, float yHidden, float xShow, float yShow, float width, float height) {
        this.screen = screen;

        this.xHidden = xHidden;
        this.yHidden = yHidden;
        this.xShow = xShow;
        this.yShow = yShow;

        this.area = new Rectangle(xHidden, yHidden, width, height);
    }

    /**
     * Taps are acted on only in the two resting states and only when canChangeStatus is true; the
     * sliding states just advance the animation and return false, so taps during a slide are
     * ignored.
     */
    public boolean update(boolean canChangeStatus) {
        Vector2 position = screen.game().getPlayability().tapPosition();

        switch (this.status) {
            case HIDDEN:
                if (canChangeStatus && this.area.contains(position)) {
                    this.status = BaseScreen.PopupStatus.SHOWING;
                    this.showStart = System.currentTimeMillis();
                    this.showAlpha = 0.0f;

                    return true;
                }

                break;
            case SHOWING:
                // Linear progress is eased with libGDX pow3, an ease in and out: 62.5 ms into a
                // 250 ms slide gives 0.25, which becomes 0.0625, so the panel has covered 6.25% of
                // the distance.
                this.showAlpha = (System.currentTimeMillis() - showStart) / showTime;
                if (this.showAlpha >= 1.0f) {
                    this.status = BaseScreen.PopupStatus.SHOW;
                    this.showAlpha = 1.0f;
                } else {
                    this.showAlpha = Interpolation.pow3.apply(this.showAlpha);
                }

                // Blends between the hidden and shown coordinates; at alpha 1 the area sits
                // exactly on the shown position.
                this.area.y = this.yHidden * (1.0f - this.showAlpha) + this.yShow * this.showAlpha;
                this.area.x = this.xHidden * (1.0f - this.showAlpha) + this.xShow * this.showAlpha;
                break;
            case SHOW:
                // In the shown state a position inside the panel goes to clicked and a position
                // outside starts hiding; both count as consumed.
                if (canChangeStatus) {
                    if (this.area.contains(position)) {
                        clicked(position);

                    } else {
                        this.status = BaseScreen.PopupStatus.HIDING;
                        this.showStart = System.currentTimeMillis();
                        this.showAlpha = 0.0f;
                    }

                    return true;
                }
                break;
            case HIDING:
                this.showAlpha = (System.currentTimeMillis() - showStart) / showTime;
                if (this.showAlpha >= 1.0f) {
                    this.showAlpha = 1.0f;
                } else {
                    this.showAlpha = Interpolation.pow3.apply(this.showAlpha);
                }

                // The weights are swapped relative to SHOWING, so the same rising alpha moves the
                // area back toward the hidden coordinates.
                this.area.y = this.yHidden * this.showAlpha + this.yShow * (1.0f - this.showAlpha);
                this.area.x = this.xHidden * this.showAlpha + this.xShow * (1.0f - this.showAlpha);

                if (showAlpha >= 1.0f) {
                    this.status = BaseScreen.PopupStatus.HIDDEN;
                    this.showAlpha = 0.0f;
                }
                break;
        }

        return false;
    }

    public abstract void clicked(Vector2 position);

    public BaseScreen getScreen() {
        return screen;
    }

    public abstract void render(SpriteBatch batch);

    public float getShowProcess() {
        return this.showAlpha;
    }

    public float getShowTime() {
        return this.showTime;
    }

    public void setShowTime(float showTime) {
        this.showTime = showTime;
    }

    public BaseScreen.PopupStatus getStatus() {
        return this.status;
    }

    public float getxHidden() {
        return this.xHidden;
    }

    /**
     * A new hidden coordinate moves the area at once only while hidden; in other states it is used
     * by the next hiding interpolation.
     */
    public void setxHidden(float xHidden) {
        this.xHidden = xHidden;
        if (this.status == BaseScreen.PopupStatus.HIDDEN)
            this.area.x = this.xHidden;
    }

    public float getyHidden() {
        return this.yHidden;
    }

    public void setyHidden(float yHidden) {
        this.yHidden = yHidden;
        if (this.status == BaseScreen.PopupStatus.HIDDEN)
            this.area.y = this.yHidden;
    }

    public float getxShow() {
        return this.xShow;
    }

    /**
     * Likewise, a new shown coordinate is applied immediately only in the SHOW state.
     */
    public void setxShow(float xShow) {
        this.xShow = xShow;
        if (this.status == BaseScreen.PopupStatus.SHOW)
            this.area.x = this.xShow;
    }

    public float getyShow() {
        return this.yShow;
    }

    public void setyShow(float yShow) {
        this.yShow = yShow;
        if (this.status == BaseScreen.PopupStatus.SHOW)
            this.area.y = this.yShow;
    }

    public float getX() {
        return this.area.x;
    }

    public float getY() {
        return this.area.y;
    }

    public float getWidth() {
        return this.area.width;
    }

    public void setWidth(float width) {
        this.area.width = width;
    }

    public float getHeight() {
        return this.area.height;
    }

    public void setHeight(float height) {
        this.area.height = height;
    }
}
