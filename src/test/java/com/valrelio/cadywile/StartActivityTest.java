/*
 * Covers the launcher, StartActivity, on first and later starts. It configures the shared ComAir5
 * object, records the screen size in MyApplication and shows a privacy dialog holding the
 * privacy.txt asset. On Agree it stores consent under "isApprove", plays a splash with sound and
 * hands on to CDWLActivity; Cancel finishes without storing consent or starting anything. Stored
 * preferences carry over between launches within a test, which is what lets a later start skip the
 * dialog.
 */
package com.valrelio.cadywile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.valrelio.ljj.cadywile.util.MyApplication;
import com.valrelio.ljj.cadywile.util.PreferenceUtil;

import generalplus.com.GPLib.ComAir5Wrapper.eComAir5Property;
import generalplus.com.GPLib.ComAir5Wrapper.eComAir5PropertyTarget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() {
        AppDriver.setUp();
    }

    @Test
    public void firstStartSetsComAirRecordsScreenAndShowsPrivacy() throws Exception {
        StartActivity start = AppDriver.launch().get();

        assertTrue(start.getApplication() instanceof MyApplication);
        // Both targets, decode and encode, must hold a central frequency of 17000 and an iDfValue
        // of 200.
        for (eComAir5PropertyTarget target : eComAir5PropertyTarget.values()) {
            assertEquals(17000, (int) StartActivity.m_ComAir5.GetComAir5Property(target.ordinal(),
                    eComAir5Property.eComAir5Property_CentralFreq.ordinal()));
            assertEquals(200, (int) StartActivity.m_ComAir5.GetComAir5Property(target.ordinal(),
                    eComAir5Property.eComAir5Property_iDfValue.ordinal()));
        }
        assertEquals(start.getResources().getDisplayMetrics().widthPixels, MyApplication.screemW);
        assertEquals(start.getResources().getDisplayMetrics().heightPixels, MyApplication.screemH);

        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        InputStream in = start.getAssets().open("privacy.txt");
        // "\\A" matches only at the start of input, so next() returns the whole asset as one
        // token.
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        assertTrue(text.startsWith("Privacy notice"));
        assertEquals(text, ((TextView) privacy.findViewById(R.id.privacy_text)).getText().toString());
    }

    @Test
    public void agreeStoresConsentPlaysSplashAndOpensMainAndLaterStartsSkipTheDialog() {
        ActivityController<StartActivity> start = AppDriver.launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        AppDriver.tap(privacy, R.id.tv_agree);

        assertFalse(privacy.isShowing());
        assertTrue(PreferenceUtil.getBoolean("isApprove", false));
        // mPlayer1 is the splash sound, already playing right after the tap on Agree.
        assertTrue(start.get().mPlayer1.isPlaying());
        // At 1700 ms the splash shows its last frame, start10, and has not yet started the main
        // screen; 400 ms later, at 2100 ms, it has, and it is finishing.
        AppDriver.idle(1700);
        assertEquals(R.drawable.start10, AppDriver.backgroundOf(start.get().findViewById(R.id.startAnima)));
        assertNull(shadowOf(start.get()).peekNextStartedActivity());
        AppDriver.idle(400);
        assertEquals(CDWLActivity.class.getName(),
                shadowOf(start.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.get().isFinishing());
        start.pause().stop().destroy();

        ActivityController<StartActivity> later = AppDriver.launch();
        // The count still includes the first launch's dialog, so 1 means the second launch, with
        // consent stored, showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(CDWLActivity.class, AppDriver.handOn(later, CDWLActivity.class).get().getClass());
    }

    @Test
    public void cancelClosesTheDialogAndFinishes() {
        ActivityController<StartActivity> start = AppDriver.launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        AppDriver.tap(privacy, R.id.tv_cancel);

        assertFalse(privacy.isShowing());
        assertTrue(start.get().isFinishing());
        assertFalse(PreferenceUtil.getBoolean("isApprove", false));
        // Waiting past the 2100 ms the splash needs shows that nothing was scheduled to start
        // after Cancel.
        AppDriver.idle(2000);
        assertNull(shadowOf(start.get()).getNextStartedActivity());
    }
}
