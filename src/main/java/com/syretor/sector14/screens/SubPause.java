/*
 * Shows a pause overlay on top of the host screen: update drives a 500 ms slide-in, waits for
 * taps, then a 500 ms slide-out, and render draws the host screen underneath, then a dim layer,
 * the panel and its labels. state selects the direction: 0 slides in and then accepts taps, 1
 * slides out and, once finished, performs the action chosen by the tap. That action is held in
 * loadHelp and screenFuture until the slide-out ends, so the panel leaves before help opens, the
 * screen changes or the overlay is removed. Both update's hit tests and render's drawing use a
 * fixed 1080 by 1920 virtual space.
 */
package com.syretor.sector14.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.syretor.sector14.BaseScreen;
import com.syretor.sector14.Sector14Main;
import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.utils.Configurations;
import com.syretor.sector14.utils.Visual;

public class SubPause extends BaseScreen.SubScreen {

    /**
     * Panel rectangle in the virtual space; alpha is animation progress from 0 to 1 and also
     * drives the dim layer and the help button fade.
     */
    private float w, h, x, y, alpha;
    private String strPaused, strMusic, strSoundEffects, strExit, strContinue, strHelp;
    private Color textColor;
    /**
     * Start of the current slide in milliseconds; update measures each 500 ms animation from it.
     */
    private long time;
    /**
     * state 0 means opening or open, 1 means closing; pointsInt caches the score behind pointsStr
     * so the label is rebuilt only when the score changes.
     */
    private int state = 0, pointsInt;
    private String pointsStr;
    private SubHelp subHelp;
    /**
     * Set by a help tap and read once the slide-out finishes to decide whether subHelp takes over.
     */
    private boolean loadHelp;
    /**
     * Screen to load after the slide-out; while null, closing just removes the overlay. Only the
     * exit tap sets it.
     */
    private Sector14Main.Screens screenFuture;

    public SubPause(BaseScreen screen) {
        super(screen);
    }

    @Override
    public void load() {
        // Starts the slide-in clock.
        time = System.currentTimeMillis();
        w = game().getAssets().menu.getTexPauseMenuBg().getWidth();
        h = game().getAssets().menu.getTexPauseMenuBg().getHeight();
        // Centres the panel horizontally, e.g. a 600-wide texture gives x = 240; y = -h only holds
        // until the first update overwrites it.
        x = (1080 - w) / 2;
        y = -h;
        textColor = new Color(1, 1, 1, 1);
    }

    @Override
    public void update() {
        /* The animation */
        if (System.currentTimeMillis() - time < 500) {
            if (state == 0) { // the menu is coming in
                alpha = (System.currentTimeMillis() - time) / 500f;
                // At alpha 0 the panel sits at -2h; at alpha 1 swingOut returns 1 and y lands on
                // (1920 - h) / 2, e.g. 660 for h = 600. swingOut overshoots 1 in between, so the
                // panel swings past centre before settling.
                y = - h * 2 + Interpolation.swingOut.apply(alpha) * (h*2 + (1920 - h) / 2.f);
            }
            else { // the menu is going away
                // Runs the same curve backwards, so the panel retreats from centre to -2h while
                // the dim layer fades out.
                alpha = 1 - (System.currentTimeMillis() - time) / 500f;
                y = - h * 2 + Interpolation.swingOut.apply(alpha) * (h*2 + (1920 - h) / 2.f);
            }
        }
        else {
            alpha = 1;
            if (state == 0) {
                // Clears any help request left from an earlier close before new taps are read.
                loadHelp = false;
                y = (1920 - h) / 2.f;
                if (game().getPlayability().isTap()) {
                    Vector2 v = game().getPlayability().tapPosition();
                    // Converts the tap from real pixels to virtual units, e.g. x = 270 on a
                    // 540-wide display becomes 540.
                    v.x = v.x / Gdx.graphics.getWidth() * 1080;
                    v.y = v.y / Gdx.graphics.getHeight() * 1920;
                    // The help corner is tested first, so it wins over any region it overlaps; it
                    // reaches 20 units past the drawn button on the left and bottom and out to the
                    // screen edges.
                    if (v.x > 1080 - game().getAssets().menu.getTexTextSmall().getWidth() - 40 && v.y < game().getAssets().menu.getTexTextSmall().getHeight() + 40) {
                        time = System.currentTimeMillis();
                        state = 1;
                        loadHelp = true;
                        if (subHelp == null)
                            subHelp = new SubHelp(screen());
                        subHelp.setSubPause(this);
                    }
                    else if (x <= v.x && x + w >= v.x && y <= v.y && y + h >= v.y) {
                        // Each toggle band starts 10 units above its icon, drawn at y + 180 and y
                        // + 260, and spans the icon height plus 20, leaving a margin on both
                        // sides.
                        if (x <= v.x && x + w >= v.x && y + 170 <= v.y && y + 170 + game().getAssets().menu.getTexSquareOn().getHeight() + 20 >= v.y) { // music
                            Configurations.setMusicOn(!Configurations.isMusicOn());
                        }
                        else if (x <= v.x && x + w >= v.x && y + 250 <= v.y && y + 250 + game().getAssets().menu.getTexSquareOn().getHeight() + 20 >= v.y) { // sound effects
                            Configurations.setFXsOn(!Configurations.isFXsOn());
                        }
                    }
                    else if (x + w / 2 <= v.x && x + w >= v.x && y + h <= v.y && y + h + game().getAssets().menu.getTexTextSmall().getHeight() + 20 >= v.y) { // continue
                        // Continue is the right half of the strip below the panel; a tap exactly
                        // on x + w / 2 matches here before exit. Only the slide-out starts, and
                        // with no screenFuture the overlay is removed afterwards.
                        time = System.currentTimeMillis();
                        state = 1;
                    }
                    else if (x <= v.x && x + w / 2 >= v.x && y + h <= v.y && y + h + game().getAssets().menu.getTexTextSmall().getHeight() + 20 >= v.y) { // exit
                        time = System.currentTimeMillis();
                        state = 1;
                        // Home is recorded rather than loaded now, so the switch waits for the
                        // slide-out.
                        screenFuture = Sector14Main.Screens.Home;
                    }
                }
            }
            else {
                // With time at 0 any later update sees more than 500 ms elapsed, so if this
                // overlay is shown again without load it appears fully open with no slide-in.
                time = 0;
                state = 0;
                if (loadHelp)
                    screen().setSubScreen(subHelp);
                else if (screenFuture != null) {
                    // The game state is saved before leaving only when the host is the game-play
                    // screen.
                    if (screen() instanceof GamePlay)
                        ((GamePlay)screen()).save();
                    screen().loadScreen(screenFuture);
                }
                else
                    screen().setSubScreen(null);
            }
        }
        // The help label's alpha follows the animation, so it fades with the overlay.
        textColor.a = alpha;

        game().getPlayability().isTap();
    }

    @Override
    public void render(SpriteBatch batch) {
        /* first the screen of the game */
        screen().render(batch);
        /* a dark screen used to demonstrate the pause mode */
        batch.setColor(0, 0, 0, alpha / 1.25f);
        // Stretches a 1 by 1 region of the point texture over the whole virtual screen; alpha /
        // 1.25 caps the dimming at 0.8.
        batch.draw(game().getAssets().geral.getTexPoint(), 0, 0, 1080, 1920, 0, 0, 1, 1, false, false);
        batch.setColor(1, 1, 1, 1);
        /* the background for the menu */
        batch.draw(game().getAssets().menu.getTexPauseMenuBg(), x, y, w, h, 0, 0,
                game().getAssets().menu.getTexPauseMenuBg().getWidth(), game().getAssets().menu.getTexPauseMenuBg().getHeight(), false, true);
        /* renders the title */
        if (strPaused == null) strPaused = Visual.Lang.getInstance().getString("Paused");
        // Each localized string is looked up on first render and kept in its field, so later
        // frames skip the lookup.
        Visual.Text.getInstance().render(batch, strPaused, Color.WHITE, 46f / game().getDelta(), x + w / 2, y + 8, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.TOP, Visual.Text.Type.FONT_OPEN_SANS);
        /* renders the points text */
        if (pointsStr == null || pointsInt != ((GamePlay)screen()).getPoints()) {
            // This cast is unconditional, so render requires a GamePlay host, whereas update
            // checks with instanceof before saving.
            pointsInt = ((GamePlay)screen()).getPoints();
            pointsStr = Visual.Lang.getInstance().getString("Your pontuation") + ": " + pointsInt;
        }
        Visual.Text.getInstance().render(batch, pointsStr, Color.LIGHT_GRAY, 36f / game().getDelta(), x + w / 2, y + 100, Visual.Text.HAlign.CENTER, Visual.Text.VAlign.TOP, Visual.Text.Type.FONT_OPEN_SANS);
        /* renders the check icon for the music */
        batch.draw(Configurations.isMusicOn() ? game().getAssets().menu.getTexSquareOn() : game().getAssets().menu.getTexSquareOff(), x + 20, y + 180,
                game().getAssets().menu.getTexSquareOff().getWidth(), game().getAssets().menu.getTexSquareOff().getHeight(), 0, 0,
                game().getAssets().menu.getTexSquareOff().getWidth(), game().getAssets().menu.getTexSquareOff().getHeight(), false, true);
        /* renders the text of the music */
        if (strMusic == null) strMusic = Visual.Lang.getInstance().getString("Music");
        Visual.Text.getInstance().render(batch, strMusic, Color.LIGHT_GRAY, 36f / game().getDelta(), x + 90, y + 180 + game().getAssets().menu.getTexSquareOff().getWidth() / 2, Visual.Text.HAlign.LEFT, Visual.Text.VAlign.CENTER, Visual.Text.Type.FONT_OPEN_SANS);
        /* renders the check icon for the sound effects */
        batch.draw(Configurations.isFXsOn() ? game().getAssets().menu.getTexSquareOn() : game().getAssets().menu.getTexSquareOff(), x + 20, y + 260,
                game().getAssets().menu.getTexSquareOff().getWidth(), game().getAssets().menu.getTexSquareOff().getHeight(), 0, 0,
                game().getAssets().menu.getTexSquareOff().getWidth(), game().getAssets().menu.getTexSquareOff().getHeight(), false, true);
        /* renders the text of the sound effects */
        if (strSoundEffects == null) strSoundEffects = Visual.Lang.getInstance().getString("Sound effects");
        Visual.Text.getInstance().render(batch, strSoundEffects, Color.LIGHT_GRAY, 36f / game().getDelta(), x + 90, y + 260 + game().getAssets().menu.getTexSquareOff().getWidth() / 2, Visual.Text.HAlign.LEFT, Visual.Text.VAlign.CENTER, Visual.Text.Type.FONT_OPEN_SANS);
        /* renders the exit button */
        batch.draw(game().getAssets().menu.getTexTextSmall(), x, y + h + 10,
                game().getAssets().menu.getTexTextSmall().getWidth(), game().getAssets().menu.getTexTextSmall().getHeight(), 0, 0,
                game().getAssets().menu.getTexTextSmall().getWidth(), game().getAssets().menu.getTexTextSmall().getHeight(), false, false);
        if (strExit == null) strExit = Visual.Lang.getInstance().getString("Exit");
        // The exit button sits 10 units below the panel, while its tap band starts at y + h, 10
        // units above it.
        Visual.Text.getInstance().render(batch, strExit, Color.LIGHT_GRAY, 36f / game().getDelta(), x + 20, y + h + 10 + game().getAssets().menu.getTexTextSmall().getHeight() / 2, Visual.Text.HAlign.LEFT, Visual.Text.VAlign.CENTER, Visual.Text.Type.FONT_OPEN_SANS);
        /* renders the continue button */
        batch.draw(game().getAssets().menu.getTexTextSmall(), x + w - game().getAssets().menu.getTexTextSmall().getWidth(), y + h + 10,
                game().getAssets().menu.getTexTextSmall().getWidth(), game().getAssets().menu.getTexTextSmall().getHeight(), 0, 0,
                game().getAssets().menu.getTexTextSmall().getWidth(), game().getAssets().menu.getTexTextSmall().getHeight(), true, false);
        // The continue button reuses the same texture flipped horizontally, with its label
        // right-aligned 20 units inside the panel's right edge.
        if (strContinue == null) strContinue = Visual.Lang.getInstance().getString("Continue");
        Visual.Text.getInstance().render(batch, strContinue, Color.LIGHT_GRAY, 36f / game().getDelta(), x + w - 20, y + h + 10 + game().getAssets().menu.getTexTextSmall().getHeight() / 2, Visual.Text.HAlign.RIGHT, Visual.Text.VAlign.CENTER, Visual.Text.Type.FONT_OPEN_SANS);
        /* the help button */
        batch.setColor(1, 1, 1, alpha);
        // The help button sits 20 units in from the top-right corner of the virtual space, drawn
        // with the fading tint set above.
        batch.draw(game().getAssets().menu.getTexTextSmall(), 1080 - 20 - game().getAssets().menu.getTexTextSmall().getWidth(), 20,
                game().getAssets().menu.getTexTextSmall().getWidth(), game().getAssets().menu.getTexTextSmall().getHeight(), 0, 0,
                game().getAssets().menu.getTexTextSmall().getWidth(), game().getAssets().menu.getTexTextSmall().getHeight(), true, false);
        // Restores an opaque white tint after the faded help button.
        batch.setColor(1, 1, 1, 1);
        if (strHelp == null) strHelp = Visual.Lang.getInstance().getString("Help");
        Visual.Text.getInstance().render(batch, strHelp, textColor, 48f / game().getDelta(), 1080 - 40, 20 + game().getAssets().menu.getTexTextSmall().getHeight() / 2, Visual.Text.HAlign.RIGHT, Visual.Text.VAlign.CENTER, Visual.Text.Type.FONT_MONTSERRAT);
    }

    /**
     * Nothing to release: every texture drawn here comes from game().getAssets() and no field owns
     * one.
     */
    @Override
    public void dispose() {

    }
}
