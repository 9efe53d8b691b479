/*
 * Starts the app from its splash for each test and checks the home screen and what opens from it.
 * It covers asset loading and the best-score upload before home appears, the local and online
 * rankings, the About and Help sub-screens, the start button and font measurement. Screen points
 * are tapped on the phone, and private ScrHome and SubHelp fields are read by name. ServerCalls
 * seeds server state or checks it.
 */
package com.syretor.sector14;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.syretor.sector14.data.DB;
import com.syretor.sector14.engine.GamePlay;
import com.syretor.sector14.engine.Ranking;
import com.syretor.sector14.screens.ScrHome;
import com.syretor.sector14.screens.SubAbout;
import com.syretor.sector14.screens.SubHelp;
import com.syretor.sector14.utils.Visual;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final GameOnPhone game = new GameOnPhone();

    @After
    public void stop() throws InterruptedException {
        game.stop();
    }

    @Test
    public void theSplashLoadsTheAssetsSendsTheLocalBestAndOpensHomeAfterASecond() throws Exception {
        // A stored local ranking whose best is 20.000; the server check below expects it to arrive
        // as 20000, without the dot.
        GameOnPhone.prefs("Sector14").edit().putString("ranking", "20.000,3.000,").commit();
        long start = System.currentTimeMillis();
        game.start().until(ScrHome.class, 600);

        // Home must appear no sooner than one second after start, however fast the assets load.
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertFalse(game.main.getAssets().isAssetManagerLoading());
        assertEquals(1f, game.main.getAssets().getAssetManager().getProgress(), 0f);
        String own = "device_id=" + DB.getInstance().getUniqueId() + "&facebook_id=x";
        // The server may receive the score after home opens, so the test waits for the server to
        // report it before asserting.
        game.await(() -> ServerCalls.post("ranking/has", own).contains("\"value\":20000"), 100);
        assertTrue(ServerCalls.post("ranking/has", own).contains("\"value\":20000"));
    }

    @Test
    public void homeShowsTheLocalTopTenAndTheOnlineRankingAndItsPanelsDrag() throws Exception {
        // A high score from another device is posted first, so it heads the online list that home
        // fetches.
        ServerCalls.post("ranking/add", "device_id=other&facebook_id=&name_=&value=987654");
        ScrHome home = game.start().until(ScrHome.class, 600);

        assertTrue(game.main.getAdService().isBannerVisible());
        // No ranking is stored in this test, so home shows ten default scores, 10000 down to 1000
        // in steps of 1000.
        assertEquals(Arrays.asList("10000", "9000", "8000", "7000", "6000", "5000", "4000", "3000", "2000", "1000"),
                GameOnPhone.get(ScrHome.class, home, "rankingStr"));
        game.await(() -> GameOnPhone.get(ScrHome.class, home, "rankingsOnline") != null, 100);
        List<Ranking.RankingOnline> online = (List<Ranking.RankingOnline>) GameOnPhone.get(ScrHome.class, home, "rankingsOnline");
        // 987654 is shown with a dot every three digits and is ranked first.
        assertEquals("987.654", online.get(0).getValue());
        assertEquals(1, online.get(0).position);

        game.phone.frames(40);
        // The finger moves 600 pixels left in steps; the local panel's x offset must end below 0,
        // that is, slid to the left.
        game.phone.drag(900, 1200, 300, 1200);
        assertTrue((int) GameOnPhone.get(ScrHome.class, home, "rankingXLocal") < 0);
    }

    @Test
    public void aboutOpensFromHomeAndClosesFromItsStrip() throws Exception {
        ScrHome home = game.start().until(ScrHome.class, 600);
        game.phone.frames(40);
        game.phone.tap(60, 60);
        game.until(SubAbout.class, 10);
        game.phone.frames(40);
        game.phone.tap(700, 1360);
        game.phone.frames(40);
        assertNull(home.getSubScreen());
    }

    @Test
    public void helpOpensFromHomeWithItsItemsAndClosesWithBack() throws Exception {
        ScrHome home = game.start().until(ScrHome.class, 600);
        game.phone.frames(40);
        // On home this point opens Help, and Help hides the banner.
        game.phone.tap(1000, 60);
        SubHelp help = game.until(SubHelp.class, 10);
        assertFalse(game.main.getAdService().isBannerVisible());
        assertTrue(((ArrayList<?>) GameOnPhone.get(SubHelp.class, help, "items")).size() > 0);
        game.phone.frames(40);
        // On Help, (60, 60) is the back control, while on home the same point opens About.
        game.phone.tap(60, 60);
        game.phone.frames(40);
        assertNull(home.getSubScreen());
    }

    @Test
    public void startOpensTheGame() throws Exception {
        game.start().until(ScrHome.class, 600);
        game.phone.frames(40);
        game.phone.tap(540, 1680);
        GamePlay play = game.until(GamePlay.class, 120);
        assertTrue(play.getPlayer().getLife() > 0);
        assertFalse(game.main.getAdService().isBannerVisible());
    }

    @Test
    public void aTextIsMeasuredInTheFontItIsDrawnIn() throws Exception {
        game.start().until(ScrHome.class, 600);
        float[] widths = game.onGame(() -> {
            // getGlyph takes a SpriteBatch, so a batch is begun around the two calls and disposed
            // of after them.
            SpriteBatch batch = new SpriteBatch();
            batch.begin();
            float sans = Visual.Text.getInstance().getGlyph(batch, Visual.Text.Type.FONT_OPEN_SANS, "Sector", 48).width;
            float guy = Visual.Text.getInstance().getGlyph(batch, Visual.Text.Type.FONT_LUCKIEST_GUY, "Sector", 48).width;
            batch.end();
            batch.dispose();
            return new float[]{sans, guy};
        });
        // The same text at the same size must measure differently in the two fonts; this fails if
        // getGlyph measures every text in one font.
        assertNotEquals(widths[0], widths[1], 0f);
    }
}
