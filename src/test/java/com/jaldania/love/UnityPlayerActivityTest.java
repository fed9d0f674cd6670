/*
 * Checks the game activity's screen right after launch and while the splash runs. On launch, the
 * engine view is the first child of the content view, the splash progress bar starts at 11, and
 * the banner AdView exists but is gone. Moving the progress updates the bar, and hiding the splash
 * removes the bar from the tree, while touches keep going to the engine.
 */
package com.jaldania.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.aqlajxs.com.R;
import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    @Test
    public void launchShowsEngineWithSplashAndHiddenBanner() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The engine view must be the content view's first child, and the same object the activity
        // hands out through getmUnityPlayer.
        assertSame(activity.getmUnityPlayer(), content.getChildAt(0));
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        ProgressBar bar = activity.findViewById(R.id.progressBar);
        assertEquals(11, bar.getProgress());
        RelativeLayout adlayout = activity.findViewById(R.id.adlayout);
        // The banner is created at launch but stays GONE until something shows it.
        assertTrue(adlayout.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, adlayout.getChildAt(0).getVisibility());
    }

    @Test
    public void splashMovesAndHides() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        // setProcess sets the bar's progress directly; 60 in gives 60 out.
        activity.setProcess(60);
        assertEquals(60, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
        activity.hideSplash();
        // After hideSplash the bar can no longer be found, so it is removed from the tree, not
        // merely made invisible.
        assertNull(activity.findViewById(R.id.progressBar));
        // Touches go to the engine, which takes them.
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }
}
