/*
 * Shows an About overlay above its owning screen. Load records a start time and sizes the panel.
 * Update slides the panel in over 500 ms with a swingOut curve, then waits for a tap on the back
 * area under the panel's right half. After that tap it slides the panel back out over 500 ms and
 * clears the owner's sub-screen. Render draws the owner first, then a dimming layer, the panel,
 * the lazily fetched localized headings, the credit lines and a back button.
 */
package com.syretor.sector14.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.syretor.sector14.BaseScreen;
import com.syretor.sector14.utils.Visual;

public class SubAbout extends BaseScreen.SubScreen {
    private String strAbout;
    private String strDevelopedBy;
    private String strTestedBy;
    private String strBack;

    /**
     * 0 means the panel is entering or shown, and 1 means it is leaving; time restarts at each
     * change so both phases get their own 500 ms.
     */
    private int state = 0;

    private long time;
    private float w;
    private float h;
    private float x;
    private float y;
    private float alpha;

    public SubAbout(BaseScreen screen) {
        super(screen);
    }

    @Override
    public void load() {
        time = System.currentTimeMillis();
        w = game().getAssets().menu.getTexAboutMenuBg().getWidth();
        h = game().getAssets().menu.getTexAboutMenuBg().getHeight();
        x = (1080f - w) / 2f;
        // Update overwrites this starting y on its first call, where its formula begins at -2h.
        y = -h;
    }

    @Override
    public void update() {
        if ((System.currentTimeMillis() - time) < 500) {
            if (state == 0) {
                // Alpha goes from 0 to 1 across the 500 ms, for example 0.5 at 250 ms, and serves
                // as both the curve input and the dimming strength.
                alpha = (System.currentTimeMillis() - time) / 500f;
                // At alpha 1, y reaches -2h + 2h + (1920 - h) / 2, the vertically centred spot;
                // with h = 800 it moves from -1600 to 560, and swingOut overshoots before
                // settling.
                y = -h * 2 + (Interpolation.swingOut.apply(alpha) * (h * 2 + (1920f - h) / 2f));
            } else {
                // Leaving runs alpha from 1 back to 0, so the same formula slides the panel upward
                // off screen.
                alpha = 1f - ((System.currentTimeMillis() - time) / 500f);
                y = -h * 2 + (Interpolation.swingOut.apply(alpha) * (h * 2 + (1920f - h) / 2f));
            }
        } else {
            alpha = 1f;
            if (state == 0) {
                // Snaps to the exact centred y once the entry time has passed, because the last
                // animated frame may stop short.
                y = (1920f - h) / 2f;
                if (game().getPlayability().isTap()) {
                    Vector2 touch = game().getPlayability().tapPosition();
                    // Scales the tap from device pixels into the 1080x1920 layout space; on a
                    // 720-wide display, x = 360 becomes 540.
                    touch.x = (touch.x / Gdx.graphics.getWidth()) * 1080f;
                    touch.y = (touch.y / Gdx.graphics.getHeight()) * 1920f;

                    if (x <= touch.x && x + w >= touch.x && y <= touch.y && y + h >= touch.y) {

                    } else if (x + w / 2f <= touch.x && x + w >= touch.x && y + h <= touch.y && y + h + game().getAssets().menu.getTexTextSmall().getHeight() + 20 >= touch.y) {
                        // The back area is the right half of a strip from the panel's bottom down
                        // by the button height plus 20; restarting time begins the 500 ms exit.
                        time = System.currentTimeMillis();
                        state = 1;
                    } else if (x <= touch.x && x + w / 2f >= touch.x && y + h <= touch.y && y + h + game().getAssets().menu.getTexTextSmall().getHeight() + 20 >= touch.y) {

                    }
                }
            } else {
                // Resets time and state so a later load starts cleanly; clearing the sub-screen
                // hands input and drawing back to the owner.
                time = 0;
                state = 0;
                screen().setSubScreen(null);
            }
        }

        if (game().getPlayability().isTap()) {
        }
    }

    @Override
    public void render(SpriteBatch sb) {
        // The owner is drawn underneath so the dimming layer shades it.
        screen().render(sb);

        // Dimming peaks at 0.8 opacity (alpha / 1.25); at alpha 0.5 it is 0.4.
        sb.setColor(0f, 0f, 0f, alpha / 1.25f);
        // The point texture is stretched over the whole 1080x1920 area.
        sb.draw(game().getAssets().geral.getTexPoint(), 0, 0, 1080f, 1920f, 0, 0, 1, 1, false, false);
        sb.setColor(1f, 1f, 1f, 1f);
        sb.draw(game().getAssets().menu.getTexAboutMenuBg(), x, y, w, h, 0, 0, game().getAssets().menu.getTexAboutMenuBg().getWidth(),
                game().getAssets().menu.getTexAboutMenuBg().getHeight(), false, true);

        // Each heading is looked up once on first render and cached in its field, and these fields
        // are never cleared here.
        if (strAbout == null) {
            strAbout = Visual.Lang.getInstance().getString("About");
        }
        Visual.Text.getInstance().render(sb, strAbout, Color.WHITE, 46f / game().getDelta(), x + (w / 2), y + 8, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.TOP, Visual.Text.Type.FONT_OPEN_SANS);

        if (strDevelopedBy == null) {
            strDevelopedBy = Visual.Lang.getInstance().getString("Developed by");
        }
        Visual.Text.getInstance().render(sb, strDevelopedBy, Color.LIGHT_GRAY, 36f / game().getDelta(), x + 10, y + 100, Visual.Text.HAlign.LEFT, Visual.Text.VAlign.TOP, Visual.Text.Type.FONT_OPEN_SANS);
        Visual.Text.getInstance().render(sb, "Paulo Andrade", Color.LIGHT_GRAY, 36f / game().getDelta(), x + (w / 2), y + 150, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.TOP, Visual.Text.Type.FONT_OPEN_SANS);

        if (strTestedBy == null) {
            strTestedBy = Visual.Lang.getInstance().getString("Tested by");
        }
        Visual.Text.getInstance().render(sb, strTestedBy, Color.LIGHT_GRAY, 36f / game().getDelta(), x + 10, y + 250, Visual.Text.HAlign.LEFT, Visual.Text.VAlign.TOP, Visual.Text.Type.FONT_OPEN_SANS);
        Visual.Text.getInstance().render(sb, "Marco Tavares", Color.LIGHT_GRAY, 36f / game().getDelta(), x + (w / 2), y + 300, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.TOP, Visual.Text.Type.FONT_OPEN_SANS);
        Visual.Text.getInstance().render(sb, "Lia Moreira", Color.LIGHT_GRAY, 36f / game().getDelta(), x + (w / 2), y + 350, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.TOP, Visual.Text.Type.FONT_OPEN_SANS);
        Visual.Text.getInstance().render(sb, "Bruno Castro", Color.LIGHT_GRAY, 36f / game().getDelta(), x + (w / 2), y + 400, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.TOP, Visual.Text.Type.FONT_OPEN_SANS);
        Visual.Text.getInstance().render(sb, "Otavio Prado", Color.LIGHT_GRAY, 36f / game().getDelta(), x + (w / 2), y + 450, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.TOP, Visual.Text.Type.FONT_OPEN_SANS);
        Visual.Text.getInstance().render(sb, "Davi Moreira", Color.LIGHT_GRAY, 36f / game().getDelta(), x + (w / 2), y + 500, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.TOP, Visual.Text.Type.FONT_OPEN_SANS);
        Visual.Text.getInstance().render(sb, "Igor Nunes", Color.LIGHT_GRAY, 36f / game().getDelta(), x + (w / 2), y + 550, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.TOP, Visual.Text.Type.FONT_OPEN_SANS);
        Visual.Text.getInstance().render(sb, "Caio Barros", Color.LIGHT_GRAY, 36f / game().getDelta(), x + (w / 2), y + 600, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.TOP, Visual.Text.Type.FONT_OPEN_SANS);

        // The button sits 10 px under the panel, aligned to its right edge and mirrored
        // horizontally; the tap test uses the panel's right half, not this texture's width.
        sb.draw(game().getAssets().menu.getTexTextSmall(), x + w - game().getAssets().menu.getTexTextSmall().getWidth(), y + h + 10,
                game().getAssets().menu.getTexTextSmall().getWidth(),
                game().getAssets().menu.getTexTextSmall().getHeight(), 0, 0, game().getAssets().menu.getTexTextSmall().getWidth(),
                game().getAssets().menu.getTexTextSmall().getHeight(), true, false);
        if (strBack == null) {
            strBack = Visual.Lang.getInstance().getString("Back");
        }
        // The label is right-aligned 20 px in from the panel edge and vertically centred on the
        // button texture.
        Visual.Text.getInstance().render(sb, strBack, Color.LIGHT_GRAY, 36f / game().getDelta(), x + w - 20, y + h + 10 + (game().getAssets().menu.getTexTextSmall().getHeight() / 2), Visual.Text.HAlign.RIGHT, Visual.Text.VAlign.CENTER, Visual.Text.Type.FONT_OPEN_SANS);
    }

    @Override
    public void dispose() {

    }
}
