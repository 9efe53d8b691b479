/*
 * Implements a clickable rectangular button that draws up to four layers in a fixed order: a solid
 * background colour, a stretched background texture, a foreground texture fitted inside padding,
 * and a text label. It extends Rectangle, so its own x, y, width and height are the hit box used
 * by click(Vector2) and animate. Setters return the button so configuration can be chained.
 * Repeated animate calls with a pointer position grow or decay a shrink amount that render
 * subtracts from the colour and texture layers, and dispose frees only the textures marked as
 * owned.
 */
package com.syretor.sector14.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.syretor.sector14.Sector14Main;
import com.syretor.sector14.utils.Visual;

public class Button extends Rectangle {
    private Sector14Main game;
    private String label;
    private Color labelColor;
    private float labelSize;
    private float labelPadding;
    private Visual.Text.HAlign labelHAlign = Visual.Text.HAlign.CENTER;
    private Visual.Text.VAlign labelVAlign = Visual.Text.VAlign.CENTER;
    private Texture foregroundTexture;
    /**
     * When true, dispose() frees foregroundTexture; when false the caller keeps ownership of it.
     */
    private boolean foregroundTextureDispose;
    /**
     * Tint passed to batch.setColor for the foreground texture; a null filter skips drawing that
     * texture.
     */
    private Color foregroundTextureFilter = new Color(Color.WHITE);
    private float foregroundTexturePadding;
    /**
     * Cached placement of the foreground texture relative to the button's own x and y; a zero
     * width or height marks it stale so render recomputes it.
     */
    private float foregroundTextureX, foregroundTextureY, foregroundTextureW, foregroundTextureH;
    private Color backgroundColor;
    private Color backgroundTextureFilter = new Color(Color.WHITE);
    private Texture backgroundTexture;
    private boolean backgroundTextureDispose;

    /**
     * Current shrink amount in the button's size units; render insets each colour or texture layer
     * by half of it on every side, keeping the layer centred.
     */
    private float animate;

    private boolean enable = true;
    /**
     * When false, animate leaves the shrink amount unchanged.
     */
    private boolean mayAnimate = true;
    private OnClick onClick;
    private Object tag;


    public Button(Sector14Main game, String label, float x, float y, float width, float height) {
        super(x, y, width, height);

        this.game = game;

        setLabel(label);
    }

    public String getLabel() {
        return label;
    }

    public Button setLabel(String label) {
        this.label = label;
        return this;
    }

    public Color getLabelColor() {
        return labelColor;
    }

    public Button setLabelColor(Color labelColor) {
        this.labelColor = labelColor;
        return this;
    }

    public float getLabelSize() {
        return labelSize;
    }

    public Button setLabelSize(float labelSize) {
        this.labelSize = labelSize;
        return this;
    }

    public float getLabelPadding() {
        return labelPadding;
    }

    public Button setLabelPadding(float labelPadding) {
        this.labelPadding = labelPadding;
        return this;
    }

    public Visual.Text.HAlign getLabelHorizoltalAlign() {
        return labelHAlign;
    }

    public Button setLabelHorizoltalAlign(Visual.Text.HAlign labelHAlign) {
        this.labelHAlign = labelHAlign;
        return this;
    }

    public Visual.Text.VAlign getLabelVerticalAlign() {
        return labelVAlign;
    }

    public Button setLabelVerticalAlign(Visual.Text.VAlign labelVAlign) {
        this.labelVAlign = labelVAlign;
        return this;
    }

    public Color getForegroundTextureFilter() {
        return foregroundTextureFilter;
    }

    public Button setForegroundTextureFilter(Color foregroundTextureFilter) {
        this.foregroundTextureFilter = foregroundTextureFilter;
        return this;
    }

    public Texture getForegroundTexture() {
        return foregroundTexture;
    }

    public Button setForegroundTexture(Texture foregroundTexture, boolean foregroundTextureDispose) {
        this.foregroundTexture = foregroundTexture;
        this.foregroundTextureDispose = foregroundTextureDispose;

        // Zeroing the cached placement forces the next render to fit the new texture's
        // proportions.
        this.foregroundTextureX = this.foregroundTextureY = this.foregroundTextureH = this.foregroundTextureW = 0.0f;

        return this;
    }

    public float getForegroundTexturePadding() {
        return foregroundTexturePadding;
    }

    public Button setForegroundTexturePadding(float foregroundTexturePadding) {
        this.foregroundTexturePadding = foregroundTexturePadding;
        // Padding changes the available area, so the cached placement is cleared the same way.
        this.foregroundTextureX = this.foregroundTextureY = this.foregroundTextureH = this.foregroundTextureW = 0.0f;
        return this;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public Button setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public Color getBackgroundTextureFilter() {
        return backgroundTextureFilter;
    }

    public Button setBackgroundTextureFilter(Color backgroundTextureFilter) {
        this.backgroundTextureFilter = backgroundTextureFilter;
        return this;
    }

    public Texture getBackgroundTexture() {
        return backgroundTexture;
    }

    public Button setBackgroundTexture(Texture backgroundTexture, boolean backgroundTextureDispose) {
        this.backgroundTexture = backgroundTexture;
        this.backgroundTextureDispose = backgroundTextureDispose;
        return this;
    }

    public boolean isEnable() {
        return enable;
    }

    public Button setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public Button setOnClickListener(OnClick onClick) {
        this.onClick = onClick;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public Button setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * While the position is inside the bounds, each call adds (width + height) / 100 until the
     * amount reaches (width + height) / 80; outside, it decays by 10% per call. For a 200x100
     * button the limit is 3.75 and the step 3, so it goes 0, 3, 6 and stops, since 6 already
     * exceeds the limit; moving away gives 5.4, 4.86 and so on, never reaching exactly zero.
     */
    public void animate(Vector2 position) {
        if (mayAnimate()) {
            if (super.contains(position)) {
                if (this.animate < (this.width + this.height) / 80.0f)
                    this.animate += (this.width + this.height) / 100.0f;
            } else this.animate *= 0.9f;
        }
    }

    public Button setMayAnimate(boolean mayAnimate) {
        this.mayAnimate = mayAnimate;
        return this;
    }

    public boolean mayAnimate() {
        return mayAnimate;
    }

    @Override
    public boolean contains(Vector2 position) {
        return super.contains(position);
    }

    /**
     * Checks run in order: a disabled button, a missing listener or a position outside the bounds
     * each return false without calling the listener; true means the listener ran.
     */
    public boolean click(Vector2 position) {
        if (!enable) return false;

        if (this.onClick == null) return false;
        if (!contains(position)) return false;

        this.onClick.onClick(this);

        return true;
    }

    /**
     * Same as click(Vector2) without the hit test, for activating the button without a pointer
     * position.
     */
    public boolean click() {
        if (!enable) return false;

        if (this.onClick == null) return false;

        this.onClick.onClick(this);

        return true;
    }

    public void render(SpriteBatch batch) {
        // A colour with zero alpha is skipped; the one-pixel source region of the point texture is
        // stretched over the inset rectangle.
        if (getBackgroundColor() != null && getBackgroundColor().a > 0.0f) {
            batch.setColor(getBackgroundColor());
            batch.draw(game.getAssets().geral.getTexPoint(), getX() + this.animate / 2.0f, getY() + this.animate / 2.0f, getWidth() - this.animate, getHeight() - this.animate, 0, 0,
                    1, 1, false, true);
        }

        if (getBackgroundTexture() != null && getBackgroundTextureFilter() != null) {
            batch.setColor(getBackgroundTextureFilter());
            batch.draw(getBackgroundTexture(), getX() + this.animate / 2.0f, getY() + this.animate / 2.0f, getWidth() - this.animate, getHeight() - this.animate, 0, 0, getBackgroundTexture().getWidth(),
                    getBackgroundTexture().getHeight(), false, true);
        }

        if (getForegroundTexture() != null && getForegroundTextureFilter() != null) {
            // Fits the texture inside the padded area, keeping its aspect ratio, by taking the
            // smaller of the two scale factors. Example: a 100x60 button with padding 10 gives
            // 80x40 available; a 32x32 texture has ratios 2.5 and 1.25, so prop is 1.25, size
            // 40x40, offset x 10 + (80 - 40) / 2 = 30 and offset y 10.
            if (foregroundTextureW == 0.0f || foregroundTextureH == 0.0f) {
                float availableWidth = getWidth() - getForegroundTexturePadding() * 2.0f;
                float availableHeight = getHeight() - getForegroundTexturePadding() * 2.0f;

                float prop;
                if (availableWidth / foregroundTexture.getWidth() > availableHeight / foregroundTexture.getHeight()) {
                    prop = availableHeight / foregroundTexture.getHeight();
                } else {
                    prop = availableWidth / foregroundTexture.getWidth();
                }

                foregroundTextureW = foregroundTexture.getWidth() * prop;
                foregroundTextureH = foregroundTexture.getHeight() * prop;
                foregroundTextureX = getForegroundTexturePadding() + (availableWidth - foregroundTextureW) / 2.0f;
                foregroundTextureY = getForegroundTexturePadding() + (availableHeight - foregroundTextureH) / 2.0f;
            }

            batch.setColor(getForegroundTextureFilter());
            // Offsets are added to the current x and y at draw time, so moving the button does not
            // require recomputing the cached placement.
            batch.draw(getForegroundTexture(), getX() + foregroundTextureX + this.animate / 2.0f, getY() + foregroundTextureY + this.animate / 2.0f, foregroundTextureW - this.animate, foregroundTextureH - this.animate, 0, 0,
                    getForegroundTexture().getWidth(),
                    getForegroundTexture().getHeight(), false, true);
        }

        if (getLabel() != null && getLabel().trim().length() > 0) {
            // The anchor defaults to the centre; LEFT and RIGHT move it to padding from either
            // side, TOP and BOTTOM to padding from y or from y + height. The alignments are passed
            // on to the text renderer with the anchor, and the label ignores the shrink amount.
            float labelX = this.x + width / 2.0f, labelY = this.y + height / 2.0f;
            if (this.labelHAlign == Visual.Text.HAlign.LEFT) {
                labelX = this.x + getLabelPadding();
            } else if (this.labelHAlign == Visual.Text.HAlign.RIGHT) {
                labelX = this.x + width - getLabelPadding();
            }

            if (this.labelVAlign == Visual.Text.VAlign.TOP) {
                labelY = this.y + getLabelPadding();
            } else if (this.labelVAlign == Visual.Text.VAlign.BOTTOM) {
                labelY = this.y + height - getLabelPadding();
            }

            Visual.Text.getInstance().render(batch, getLabel(), getLabelColor(), getLabelSize(), labelX, labelY, this.labelHAlign, this.labelVAlign, Visual.Text.Type.FONT_OPEN_SANS);
            batch.flush();
        }
    }

    public void dispose() {
        // References are nulled after freeing, so a second dispose call does not free the same
        // texture again; textures not marked for disposal stay referenced.
        if (this.foregroundTexture != null && this.foregroundTextureDispose) {
            this.foregroundTexture.dispose();
            this.foregroundTexture = null;
        }

        if (this.backgroundTexture != null && this.backgroundTextureDispose) {
            this.backgroundTexture.dispose();
            this.backgroundTexture = null;
        }
    }

    /**
     * Callback invoked by both click methods with the activated button, so one listener can serve
     * several buttons and tell them apart, for example by getTag.
     */
    public interface OnClick {
        public void onClick(Button button);
    }
}
