/*
 * Checks the screen right after a normal start. The title and the selected game both come from the
 * intent, the scan and create-config buttons are on screen, and the sensitivity panel stays hidden
 * until a mouse connects.
 */
package com.ixvivel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsTheScreenForTheGameInItsIntent() {
        MainActivity activity = Screen.start();
        assertEquals(Screen.GAME, Screen.fragment(activity).selectedGame.getName());
        assertEquals(Screen.GAME, activity.getTitle().toString());
        assertTrue(activity.findViewById(R.id.scan_button).isShown());
        assertTrue(activity.findViewById(R.id.create_config_button).isShown());
        // Nothing to set up until a mouse is connected.
        assertFalse(activity.findViewById(R.id.sensitivity_panel).isShown());
    }
}
