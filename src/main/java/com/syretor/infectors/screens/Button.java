/*
 * A rectangular clickable widget that draws, in order, an optional solid background, an optional
 * background texture, an optional foreground texture fitted inside padding, and an optional text
 * label. Chained setters configure it and return the same instance. Callers feed pointer positions
 * to animate each frame, which makes the button shrink around its center while hovered and regrow
 * afterwards, and pass touches to click, which runs the listener. The foreground layout is
 * computed lazily in render and cached until the foreground texture or its padding changes.
 * dispose frees only the textures the button was told it owns.
 */
package com.syretor.infectors.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.syretor.sector14.Sector14Main;
import com.syretor.sector14.utils.Visual;

/**
 * Extends Rectangle, so x, y, width and height are the hit area and the base drawing bounds.
 */
public class Button extends Rectangle {
    public interface OnClick {
        void onClick(Button button);
    }

    /**
     * Only used in render, to fetch the point texture that the solid background is stretched from.
     */
    private Sector14Main game;

    private String label;
    private Visual.Text.HAlign labelHAlign = Visual.Text.HAlign.CENTER;
    private Visual.Text.VAlign labelVAlign = Visual.Text.VAlign.CENTER;
    private Color labelColor;
    private float labelSize;
    private float labelPadding;

    private Texture foregroundTexture;
    private Color foregroundTextureFilter = new Color(Color.WHITE);
    private float foregroundTexturePadding;
    /**
     * When true, dispose releases the foreground texture; otherwise the caller keeps ownership.
     */
    private boolean foregroundTextureDispose;

    private Color backgroundColor;
    private Texture backgroundTexture;
    private Color backgroundTextureFilter = new Color(Color.WHITE);
    private boolean backgroundTextureDispose;

    private boolean enable = true;
    private OnClick onClick;
    /**
     * Arbitrary caller data; the button never reads it, but listeners receive the button and can
     * fetch it.
     */
    private Object tag;

    /**
     * Cached foreground placement, as offsets from the button origin plus a size; a zero width or
     * height means it must be recomputed in render.
     */
    private float foregroundTextureX, foregroundTextureY, foregroundTextureW, foregroundTextureH;

    private boolean mayAnimate = true;
    /**
     * Current shrink amount in world units; render subtracts it from each drawn size and offsets
     * by half of it, keeping the shrink centered.
     */
    private float animate;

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

    /**
     * Zeroing the cached placement makes the next render refit the new texture.
     */
    public Button setForegroundTexture(Texture foregroundTexture, boolean dispose) {
        this.foregroundTexture = foregroundTexture;
        this.foregroundTextureDispose = dispose;

        this.foregroundTextureX = 0;
        this.foregroundTextureY = 0;
        this.foregroundTextureW = 0;
        this.foregroundTextureH = 0;
        return this;
    }

    public float getForegroundTexturePadding() {
        return foregroundTexturePadding;
    }

    /**
     * Padding changes the available area, so the cached placement is cleared here as well.
     */
    public Button setForegroundTexturePadding(float foregroundTexturePadding) {
        this.foregroundTexturePadding = foregroundTexturePadding;

        this.foregroundTextureX = 0;
        this.foregroundTextureY = 0;
        this.foregroundTextureW = 0;
        this.foregroundTextureH = 0;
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

    public Button setBackgroundTexture(Texture backgroundTexture, boolean dispose) {
        this.backgroundTexture = backgroundTexture;
        this.backgroundTextureDispose = dispose;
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
     * While the point is inside, animate grows by (width+height)/100 per call until it reaches at
     * least (width+height)/80. For a 200x100 button the step is 3 and the threshold 3.75, so it
     * goes 0, 3, 6 and stops at 6. Outside, it decays by 10 percent per call toward zero.
     * Disabling animation freezes the current value rather than resetting it.
     */
    public void animate(Vector2 vector) {
        if(mayAnimate()) {
            if(super.contains(vector)) {
                if(animate<(width+height)/80.0f) animate+=(width+height)/100.0f;
            } else {
                animate*=0.9f;
            }
        }
    }

    public Button setMayAnimate(boolean mayAnimate) {
        this.mayAnimate = mayAnimate;
        return this;
    }

    public boolean mayAnimate() {
        return this.mayAnimate;
    }

    @Override
    public boolean contains(Vector2 vector) {
        return super.contains(vector);
    }

    /**
     * Returns true only when the button is enabled, has a listener and the point falls inside, so
     * callers can stop checking other buttons once one reports true.
     */
    public boolean click(Vector2 touchInWorld) {
        if(!enable) return false;
        if(this.onClick==null) return false;
        if(!contains(touchInWorld)) return false;
        this.onClick.onClick(this);
        return true;
    }

    /**
     * Same as the other click but skips the hit test, so it fires the listener regardless of
     * pointer position.
     */
    public boolean click() {
        if(!enable) return false;
        if(this.onClick==null) return false;
        this.onClick.onClick(this);
        return true;
    }

    /**
     * The batch color is left set to whatever was used last, so later draws on the same batch
     * inherit it.
     */
    public void render(SpriteBatch sb) {
        // A fully transparent color skips the draw; the 1x1 source region stretches the point
        // texture to fill the shrunken rectangle.
        if(getBackgroundColor()!=null && getBackgroundColor().a>0) {
            sb.setColor(getBackgroundColor());
            sb.draw(game.getAssets().geral.getTexPoint(),
                    getX()+animate/2.0f,
                    getY()+animate/2.0f,
                    getWidth()-animate,
                    getHeight()-animate,
                    0,
                    0,
                    1,
                    1,
                    false,
                    true);
        }

        if(getBackgroundTexture()!=null) {
            // A null filter suppresses the texture entirely, not just its tint.
            if(getBackgroundTextureFilter() != null) {
                sb.setColor(getBackgroundTextureFilter());
                sb.draw(getBackgroundTexture(),
                        getX()+animate/2.0f,
                        getY()+animate/2.0f,
                        getWidth()-animate,
                        getHeight()-animate,
                        0,
                        0,
                        getBackgroundTexture().getWidth(),
                        getBackgroundTexture().getHeight(),
                        false,
                        true);
            }
        }

        if(getForegroundTexture()!=null) {
            if(getForegroundTextureFilter() != null) {
                // Fit the texture inside the padded area, keeping its aspect ratio, and center it
                if(this.foregroundTextureW==0||this.foregroundTextureH==0) {
                    // Example: a 200x100 button with padding 10 gives w=180 and h=80; for a 64x64
                    // texture 180/64 exceeds 80/64, so scale is 1.25, the size becomes 80x80 and
                    // the offsets are X=10+(180-80)/2=60 and Y=10.
                    float w = getWidth() - getForegroundTexturePadding() * 2;
                    float h = getHeight() - getForegroundTexturePadding() * 2;
                    float scale;
                    if (w / this.foregroundTexture.getWidth() > h / this.foregroundTexture.getHeight()) {
                        scale = h / this.foregroundTexture.getHeight();
                    } else {
                        scale = w / this.foregroundTexture.getWidth();
                    }

                    this.foregroundTextureW = this.foregroundTexture.getWidth() * scale;
                    this.foregroundTextureH = this.foregroundTexture.getHeight() * scale;
                    this.foregroundTextureX = getForegroundTexturePadding() + (w - this.foregroundTextureW) / 2.0f;
                    this.foregroundTextureY = getForegroundTexturePadding() + (h - this.foregroundTextureH) / 2.0f;
                }

                sb.setColor(getForegroundTextureFilter());
                sb.draw(getForegroundTexture(),
                        getX()+this.foregroundTextureX+animate/2.0f,
                        getY()+this.foregroundTextureY+animate/2.0f,
                        this.foregroundTextureW-animate,
                        this.foregroundTextureH-animate,
                        0,
                        0,
                        getForegroundTexture().getWidth(),
                        getForegroundTexture().getHeight(),
                        false,
                        true);
            }
        }

        // Blank or whitespace-only labels are skipped; the label is not shrunk by the hover
        // animation.
        if(getLabel() != null && getLabel().trim().length()>0) {
            // Defaults to the center; left or right alignment moves the anchor to an edge inset by
            // the padding.
            float x = this.x + width / 2;
            float y = this.y + height / 2;
            if(this.labelHAlign == Visual.Text.HAlign.LEFT) {
                x = this.x + getLabelPadding();
            } else if(this.labelHAlign == Visual.Text.HAlign.RIGHT) {
                x = this.x + width - getLabelPadding();
            }
            // Top alignment anchors at the smaller y edge plus padding and bottom at the larger y
            // edge minus padding.
            if(this.labelVAlign == Visual.Text.VAlign.TOP) {
                y = this.y + getLabelPadding();
            } else if(this.labelVAlign == Visual.Text.VAlign.BOTTOM) {
                y = this.y + height - getLabelPadding();
            }
            Visual.Text.getInstance().render(sb, getLabel(), getLabelColor(), getLabelSize(), x, y, this.labelHAlign, this.labelVAlign, Visual.Text.Type.FONT_OPEN_SANS);
            // Flushing here sends the label to the GPU before any later draws on the batch.
            sb.flush();
        }
    }

    /**
     * Owned textures are nulled after disposal, so a second call skips them; textures not owned
     * stay referenced and untouched.
     */
    public void dispose() {
        if(this.foregroundTexture!=null) {
            if(this.foregroundTextureDispose) {
                this.foregroundTexture.dispose();
                this.foregroundTexture = null;
            }
        }

        if(this.backgroundTexture!=null) {
            if(this.backgroundTextureDispose) {
                this.backgroundTexture.dispose();
                this.backgroundTexture = null;
            }
        }
    }
}
