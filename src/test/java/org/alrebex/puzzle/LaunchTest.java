/*
 * Starts the program as the launcher does and checks that the main menu comes up, still running,
 * as the only activity on the device's stack.
 */
package org.alrebex.puzzle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.alrebex.puzzle.screen.menu.ActivityMenu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherOpensMainMenu() {
        Device device = Device.start();
        ActivityMenu menu = device.waitFor(ActivityMenu.class);
        assertFalse(menu.isFinishing());
        assertTrue(device.stack.size() == 1);
    }
}
