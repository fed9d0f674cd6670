/*
 * Launches MainActivity and checks that it stays open and that its theme provides no support
 * action bar.
 */
package com.miterel.sdk.loving_google;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensWithItsAppCompatTheme() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        // A null support action bar means the theme declares none.
        assertNull(activity.getSupportActionBar());
    }
}
