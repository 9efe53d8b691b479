package com.syretor.sector14;

import com.syretor.sector14.engine.Ranking;
import com.syretor.sector14.screens.ScrHome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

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
        ServerCalls.post("ranking/add", "device_id=b1&facebook_id=1002&name_=Bruno+Friend&value=7000");
        ServerCalls.post("ranking/add", "device_id=b2&facebook_id=1002&name_=Bruno+Friend&value=9100");
        ServerCalls.post("ranking/add", "device_id=a1&facebook_id=1001&name_=Ana+Player&value=8200");
        ScrHome home = game.start().until(ScrHome.class, 600);
        game.phone.frames(40);
        // The panels scroll so that the friends panel, with its login button, is in view.
        game.onGame(() -> {
            int local = (int) GameOnPhone.get(ScrHome.class, home, "rankingXLocal");
            int friends = (int) GameOnPhone.get(ScrHome.class, home, "rankingXFriends");
            GameOnPhone.set(ScrHome.class, home, "rankingXLocal", local - friends);
            return null;
        });
        game.phone.frames(2);
        assertEquals(0, GameOnPhone.get(ScrHome.class, home, "rankingXFriends"));
        assertFalse(game.main.getFacebookController().getFacebook().isSignedIn());

        game.phone.tap(400, 1190); // the left half of the button
        assertTrue(game.main.getFacebookController().getFacebook().isSignedIn());
        assertEquals("1001", game.main.getFacebookController().getFacebookId());
        assertEquals("Ana Player", GameOnPhone.prefs("Sector14").getString("fb_name", null));

        game.phone.pause();
        game.phone.resume();
        List<Ranking.RankingOnline> friends = null;
        for (int i = 0; i < 100 && friends == null; i++) {
            game.phone.frames(1);
            friends = (List<Ranking.RankingOnline>) GameOnPhone.get(ScrHome.class, home, "rankingsFriends");
        }
        assertEquals(2, friends.size());
        assertEquals("Bruno Friend", friends.get(0).name);
        assertEquals("9.100", friends.get(0).getValue());
        assertEquals("Ana Player", friends.get(1).name);
    }
}
