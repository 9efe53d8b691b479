/*
 * Shows a loading splash while several asset groups load in the background, then moves on to the
 * Home screen. The constructor queues the loads, and resume lays out a centred logo and a progress
 * bar in a 1080x1920 space. Render draws both, filling the bar from the asset manager's progress.
 * On the first update the screen records a start time and calls Ranking.sendBest, passing the
 * facebook id and name when they are available. Once loading ends, it holds until at least one
 * second has passed since that start. The alpha field carries the fade: it follows progress during
 * the in and out transitions and is 1 otherwise.
 */
package com.syretor.sector14.screens;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.syretor.sector14.BaseScreen;
import com.syretor.sector14.Sector14Main;
import com.syretor.sector14.engine.Ranking;
import com.syretor.sector14.utils.Visual;

public class ScrSplash extends BaseScreen {
    private int wNuclear;
    private int hNuclear;
    private int xNuclear;
    private int yNuclear;
    private int wBarBack;
    private int hBarBack;
    private int wBarFrnt;
    private int hBarFrnt;
    private int xBarBack;
    private int yBarBack;
    private int xBarFrnt;
    private int yBarFrnt;

    private long time;

    private float alpha;

    public ScrSplash(Sector14Main game) {
        super(game, "Splash", 500, 500);

        Visual.Lang.startInstance();

        // The loads are only queued here; update polls isAssetManagerLoading to learn when they
        // are done.
        game().getAssets().sounds.load();
        game().getAssets().splash.load();
        game().getAssets().players.load();
        game().getAssets().enemies.load();
        game().getAssets().extras.load();
    }

    @Override
    public void resume() {
        // Render relies on these layout fields, which stay zero until resume runs; the sizes come
        // from geral's nuclear texture.
        wNuclear = game().getAssets().geral.getTexNuclear().getWidth();
        hNuclear = game().getAssets().geral.getTexNuclear().getHeight();

        // Centres the logo on (540, 960); for example, a 400x400 texture gives x = 340 and y =
        // 760.
        xNuclear = (int) (540f - (wNuclear / 2f));
        yNuclear = (int) (960f - (hNuclear / 2f));

        xBarBack = (int) (xNuclear + (wNuclear * 0.1f));
        // The bar goes below the logo, pushed down by half the logo's top margin; with the example
        // numbers y = 760 + 400 + 380 = 1540, x = 380 and the width is 320.
        yBarBack = (int) (yNuclear + hNuclear + (yNuclear / 2f));
        wBarBack = (int) (wNuclear * 0.8f);
        hBarBack = 10;

        // The front bar is inset by 1 px on every side so a rim of the back bar stays visible; a
        // height of 10 becomes 8.
        xBarFrnt = xBarBack + 1;
        yBarFrnt = yBarBack + 1;
        wBarFrnt = wBarBack - 2;
        hBarFrnt = hBarBack - 2;
    }

    @Override
    public void pause() {
    }

    @Override
    public void updateIn(float progress) {
        super.updateIn(progress);

        alpha = progress;
    }

    @Override
    public void update() {
        alpha = 1f;

        // A time of zero marks the first update, so this block runs once, and the time it sets is
        // the reference for the one-second minimum.
        if (time == 0) {
            time = System.currentTimeMillis();

            String strFacebookId = "";
            String strFacebookName = "";
            // When there is no controller or no id, empty strings are sent instead.
            if (game().getFacebookController() != null && game().getFacebookController().getFacebookId() != null && game().getFacebookController().getFacebookId().length() > 0) {
                strFacebookId = game().getFacebookController().getFacebookId();
                strFacebookName = game().getFacebookController().getFacebookName();
            }

            Ranking.sendBest(strFacebookId, strFacebookName);
        }

        if (!game().getAssets().isAssetManagerLoading()) {
            // keep the splash visible for at least one second
            if ((System.currentTimeMillis() - time) < 1000) {
                try {
                    // Blocks the update thread for the rest of the second; if loading ends at 300
                    // ms, it sleeps 700 ms.
                    Thread.sleep(1000 - (System.currentTimeMillis() - time));
                } catch (InterruptedException ignored) {
                }
            }
            loadScreen(Sector14Main.Screens.Home);
        }
    }

    @Override
    public void updateOut(float progress) {
        super.updateOut(progress);

        alpha = 1f - progress;
    }

    @Override
    public void render(SpriteBatch sb) {
        sb.setColor(1f, 1f, 1f, alpha);
        sb.draw(game().getAssets().splash.getTexNuclear2(), xNuclear, yNuclear, wNuclear, hNuclear, 0, 0,
                game().getAssets().splash.getTexNuclear2().getWidth(),
                game().getAssets().splash.getTexNuclear2().getHeight(),
                false, true);
        sb.draw(game().getAssets().geral.getTexPoint(), xBarBack, yBarBack, wBarBack, hBarBack, 0, 0,
                game().getAssets().geral.getTexPoint().getWidth(),
                game().getAssets().geral.getTexPoint().getHeight(),
                false, true);
        sb.setColor(0.5f, 0.5f, 0f, alpha);
        // The fill width is scaled by getProgress in the range 0 to 1; at 0.5 with wBarFrnt 318,
        // it draws 159 px.
        sb.draw(game().getAssets().geral.getTexPoint(), xBarFrnt, yBarFrnt, wBarFrnt * game().getAssets().getAssetManager().getProgress(), hBarFrnt, 0, 0,
                game().getAssets().geral.getTexPoint().getWidth(),
                game().getAssets().geral.getTexPoint().getHeight(),
                false, true);
        // Resets the batch colour so later draws are not tinted or faded.
        sb.setColor(1f, 1f, 1f, 1f);
    }
}
