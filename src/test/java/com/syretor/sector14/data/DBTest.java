/*
 * Checks the unique id's format, that repeated calls give the same value and that it outlives a
 * new process. Also checks that setting save to null leaves get returning null.
 */
package com.syretor.sector14.data;

import com.syretor.sector14.AndroidLauncher;
import com.syretor.sector14.GameOnPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBTest {

    @Test
    public void theUniqueIdIsFourGroupsOfEightAndIsKeptOnceStored() throws Exception {
        GameOnPhone.newProcess();
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        String id = DB.getInstance().getUniqueId();
        // Four groups of eight digits or capital letters joined by hyphens, 35 characters in all;
        // the id doubles as the failure message.
        assertTrue(id, id.matches("[0-9A-Z]{8}(-[0-9A-Z]{8}){3}"));
        assertEquals(id, DB.getInstance().getUniqueId());

        DB.getInstance().set("save", "x");
        DB.getInstance().set("save", null);
        assertNull(DB.getInstance().get("save"));
        GameOnPhone.newProcess();
        // No activity is set up after this newProcess, so the same id must come from storage.
        assertEquals(id, DB.getInstance().getUniqueId());
    }
}
