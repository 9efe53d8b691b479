/*
 * Checks the local best-score list: how the stored comma-separated list is read, how saving a
 * run's score keeps ten entries, and that an unchanged default best is not sent to the server.
 * Each test starts with a new process and launcher.
 */
package com.syretor.sector14.engine;

import com.syretor.sector14.AndroidLauncher;
import com.syretor.sector14.GameOnPhone;
import com.syretor.sector14.ServerCalls;
import com.syretor.sector14.data.DB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @Before
    public void start() throws Exception {
        GameOnPhone.newProcess();
        Robolectric.buildActivity(AndroidLauncher.class).setup();
    }

    @Test
    public void theLocalListIsReadBestFirstWithDotsEveryThreeDigits() {
        // The empty entry between the commas is skipped, and the rest are sorted high to low, with
        // 1234567 shown as 1.234.567.
        DB.getInstance().set("ranking", "1.500,,1234567,300,");
        assertEquals(Arrays.asList("1.234.567", "1.500", "300"), Ranking.getBestLocal());
    }

    @Test
    public void savingKeepsTheTenBestAndReplacesTheRunsEarlierScore() {
        // The ten defaults run from 10000 down to 1000. Saving 3333 pushes 1000 out. The second
        // call passes 3333 as the earlier score, so 3500 replaces it. At 500, the third score is
        // below the lowest kept score, 2000, and is dropped.
        Ranking.saveBestLocal(3333, 0, "", "");
        Ranking.saveBestLocal(3500, 3333, "", "");
        Ranking.saveBestLocal(500, 0, "", "");

        List<String> ranking = Ranking.getBestLocal();
        assertEquals(10, ranking.size());
        assertTrue(ranking.contains("3500"));
        assertFalse(ranking.contains("3333"));
        assertFalse(ranking.contains("500"));
        // The stored form has no dots and ends in a comma.
        assertEquals("10000,9000,8000,7000,6000,5000,4000,3500,3000,2000,", DB.getInstance().get("ranking"));
    }

    @Test
    public void theDefaultBestIsNotSentToTheServer() throws Exception {
        Ranking.sendBest("", "");
        // A send that never happens cannot be waited for, so the test sleeps half a second and
        // then asks the server; [] means nothing arrived for this device.
        Thread.sleep(500);
        assertEquals("[]", ServerCalls.post("ranking/has", "device_id=" + DB.getInstance().getUniqueId() + "&facebook_id=none"));
    }
}
