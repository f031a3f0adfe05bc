/*
 * Checks the main screen, CDWLActivity, as AppDriver reaches it. Its arrows page a ViewPager and
 * stop at pages 0 and 3. The back key and back image open an exit dialog unless
 * CDWLActivity.isBack is false. While in front it raises the music volume to the maximum, and each
 * pause gives back the level found at resume. AppDriver.setUp runs before each test to reset
 * isBack and the media player answers.
 */
package com.valrelio.cadywile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        AppDriver.setUp();
    }

    @Test
    public void arrowsPageAndStopAtTheEndsAndTheBackImageMovesOnTheControlPage() {
        CDWLActivity main = AppDriver.agreeAndEnterMain().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.mainViewPager);
        View back = main.findViewById(R.id.mainIvBack);
        View left = main.findViewById(R.id.mainIvLeft);
        View right = main.findViewById(R.id.mainIvRight);
        int w = BaseActivity.w;

        // Page 0 is the first, so a left tap there leaves it unchanged.
        left.performClick();
        assertEquals(0, pager.getCurrentItem());
        right.performClick();
        right.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.drawable.main_back1, AppDriver.backgroundOf(back));
        // On page 2 the back image sits at the right: for w = 480, 480 - 60 - 16 = 404 px from the
        // left.
        assertEquals(w - w / 8 - w / 30, ((RelativeLayout.LayoutParams) back.getLayoutParams()).leftMargin);
        // Three taps from page 2 stop at page 3, where the back image returns to the left edge at
        // w / 30, which is 16 px for w = 480.
        for (int i = 0; i < 3; i++) {
            right.performClick();
        }
        assertEquals(3, pager.getCurrentItem());
        assertEquals(R.drawable.main_back, AppDriver.backgroundOf(back));
        assertEquals(w / 30, ((RelativeLayout.LayoutParams) back.getLayoutParams()).leftMargin);
        for (int i = 0; i < 5; i++) {
            left.performClick();
        }
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void backKeyAndBackImageOpenTheExitDialogUnlessAStudyItemIsMoving() {
        CDWLActivity main = AppDriver.agreeAndEnterMain().get();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        AppDriver.tap(exit, R.id.dialog_exit_cancel);
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.findViewById(R.id.mainIvBack).performClick();
        assertTrue(exit.isShowing());
        AppDriver.tap(exit, R.id.dialog_exit_cancel);

        // Paging to the study page and tapping a subject sets isBack false, after which neither
        // the back key nor the back image reopens the dialog.
        main.findViewById(R.id.mainIvRight).performClick();
        AppDriver.idle(200);
        main.findViewById(R.id.fragStudyScience1).performClick();
        assertFalse(CDWLActivity.isBack);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.findViewById(R.id.mainIvBack).performClick();
        assertFalse(exit.isShowing());

        // isBack is static; setting it true by hand lets the back image open the dialog again, and
        // Sure then finishes the activity.
        CDWLActivity.isBack = true;
        main.findViewById(R.id.mainIvBack).performClick();
        assertTrue(exit.isShowing());
        AppDriver.tap(exit, R.id.dialog_exit_sure);
        assertFalse(exit.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theAppsVolumeAppliesWhileInFrontAndTheSystemsComesBackOnPause() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        // The system level starts at 3; entering the main screen raises it to the maximum and
        // pausing restores 3.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        ActivityController<CDWLActivity> main = AppDriver.agreeAndEnterMain();
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        main.pause();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A change made while paused is what the next resume saves, so the following pause
        // restores 5, not 3.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        main.resume();
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        main.pause();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
