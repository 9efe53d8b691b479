/*
 * Signs in from the friends panel on Home and checks the Facebook session, the player's id and the
 * name saved under fb_name. It then posts three ranking entries for two Facebook ids to the test
 * game server, pauses and resumes the phone, and waits for Home's friends ranking. That ranking
 * must have one row per id, best score first, each with a profile picture of the served size.
 */
package com.syretor.sector14;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.syretor.sector14.engine.Ranking;
import com.syretor.sector14.screens.ScrHome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private final GameOnPhone game = new GameOnPhone();

    @After
    public void stop() throws InterruptedException {
        game.stop();
    }

    @Test
    public void theLoginButtonSignsInKeepsThePlayerAndShowsFriendsBestScores() throws Exception {
        ScrHome home = game.start().until(ScrHome.class, 600);
        // Forty frames let Home settle before any touch.
        game.phone.frames(40);
        // The panels are dragged left until the friends panel, with its login button, is in view.
        for (int i = 0; i < 3; i++) {
            // Each drag moves 570 pixels left at the same height.
            game.phone.drag(855, 1300, 285, 1300);
            game.phone.frames(10);
        }
        // rankingXFriends at 0, read by reflection, shows the drags ended with the friends panel
        // in place.
        assertEquals(0, GameOnPhone.get(ScrHome.class, home, "rankingXFriends"));
        assertFalse(game.main.getFacebookController().getFacebook().isSignedIn());

        game.phone.tap(400, 1190); // the left half of the button
        assertTrue(game.main.getFacebookController().getFacebook().isSignedIn());
        assertEquals("1001", game.main.getFacebookController().getFacebookId());
        assertEquals("Ana Player", GameOnPhone.prefs("Sector14").getString("fb_name", null));

        // Bruno has 7000 and 9100 from two devices; only his best is listed, so three entries make
        // two rows.
        ServerCalls.post("ranking/add", "device_id=b1&facebook_id=1002&name_=Bruno+Friend&value=7000");
        ServerCalls.post("ranking/add", "device_id=b2&facebook_id=1002&name_=Bruno+Friend&value=9100");
        ServerCalls.post("ranking/add", "device_id=a1&facebook_id=1001&name_=Ana+Player&value=8200");
        game.phone.pause();
        game.phone.resume();
        game.await(() -> GameOnPhone.get(ScrHome.class, home, "rankingsFriends") != null, 100);
        List<Ranking.RankingOnline> friends = (List<Ranking.RankingOnline>) GameOnPhone.get(ScrHome.class, home, "rankingsFriends");
        assertEquals(2, friends.size());
        assertEquals("Bruno Friend", friends.get(0).name);
        // Scores are shown with a dot every three digits, so 9100 reads 9.100, and Ana's 8200
        // ranks second.
        assertEquals("9.100", friends.get(0).getValue());
        assertEquals("Ana Player", friends.get(1).name);

        // Each row's profile picture arrives from the picture server as a region of the served size.
        List<TextureRegion> pictures = (List<TextureRegion>) GameOnPhone.get(ScrHome.class, home, "rankingsFriendsImages");
        // The list is read once and then watched: pictures are filled into it in place and stay
        // null until loaded.
        game.await(() -> !pictures.contains(null), 100);
        assertEquals(friends.size(), pictures.size());
        for (TextureRegion picture : pictures) {
            assertEquals(GameServer.PICTURE_SIZE, picture.getRegionWidth());
            assertEquals(GameServer.PICTURE_SIZE, picture.getRegionHeight());
        }
    }
}
