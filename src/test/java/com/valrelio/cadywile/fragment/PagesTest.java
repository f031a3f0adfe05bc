/*
 * Exercises each page of the main screen's pager after AppDriver agrees and enters it. It covers
 * the dance page's song list, and its music and robot animation across paging. It also covers the
 * study page's walk into a StudyActivity and back, the control page's commands and the finance
 * page's name taps. Each test finds a page's fragment by type among the activity's current
 * fragments, so the pager must have attached that page before lookup; commands are checked through
 * AppDriver.sent().
 */
package com.valrelio.cadywile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valrelio.cadywile.AppDriver;
import com.valrelio.cadywile.CDWLActivity;
import com.valrelio.cadywile.R;
import com.valrelio.cadywile.StudyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    private ActivityController<CDWLActivity> main;

    @Before
    public void setUp() {
        AppDriver.setUp();
        main = AppDriver.agreeAndEnterMain();
    }

    private <T extends Fragment> T page(Class<T> type) {
        // Only fragments the fragment manager currently holds are searched; for a type none
        // matches, the test fails with an AssertionError naming it.
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    @Test
    public void danceSongListSendsTheSongAndItsBackIconResumesTheMusic() {
        DancingFragment dance = page(DancingFragment.class);
        assertTrue(dance.mPlayer1.isPlaying());
        // Opening the song menu pauses the dance music; its back icon closes the list and resumes
        // the music.
        dance.view.findViewById(R.id.fragDanceMenu).performClick();
        Dialog songs = ShadowDialog.getLatestDialog();
        ListView list = (ListView) songs.findViewById(R.id.dialog_inte_list);
        assertEquals(5, list.getAdapter().getCount());
        assertFalse(dance.mPlayer1.isPlaying());
        songs.findViewById(R.id.dialog_inte_iv_back).performClick();
        assertFalse(songs.isShowing());
        assertTrue(dance.mPlayer1.isPlaying());

        dance.view.findViewById(R.id.fragDanceMenu).performClick();
        // Gives the reopened dialog's list time on the main looper before its third row, position
        // 2, is tapped.
        AppDriver.idle(100);
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertFalse(songs.isShowing());
        assertFalse(dance.mPlayer1.isPlaying());
        // Song position 2 sends 61 + 2 = 63, and the music stays stopped.
        assertEquals(Arrays.asList(61 + 2), AppDriver.sent());
    }

    @Test
    public void dancePageIsSetUpOnceAndLetsGoOfItsRobotAndPlayersWhenThePagerDropsIt() {
        DancingFragment dance = page(DancingFragment.class);
        ViewGroup.LayoutParams robotSize = dance.ivRobot.getLayoutParams();
        AppDriver.pageTo(main.get(), 1);
        main.get().findViewById(R.id.mainIvLeft).performClick();
        AppDriver.idle(200);
        // Paging one step away and back keeps the same layout params object, so the robot is sized
        // only once.
        assertSame(robotSize, dance.ivRobot.getLayoutParams());
        assertTrue(dance.mPlayer1.isPlaying());

        MediaPlayer music = dance.mPlayer1;
        // Two steps from page 0 take the dance page out of the pager: its music player is released
        // to END, and the robot frame no longer changes over 200 ms.
        AppDriver.pageTo(main.get(), 2);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        int frame = AppDriver.backgroundOf(dance.ivRobot);
        AppDriver.idle(200);
        assertEquals(frame, AppDriver.backgroundOf(dance.ivRobot));

        // Coming back to page 0 restarts the music and robot frames on the same fragment object.
        main.get().findViewById(R.id.mainIvLeft).performClick();
        main.get().findViewById(R.id.mainIvLeft).performClick();
        AppDriver.idle(200);
        assertTrue(dance.mPlayer1.isPlaying());
        frame = AppDriver.backgroundOf(dance.ivRobot);
        AppDriver.idle(200);
        assertNotEquals(frame, AppDriver.backgroundOf(dance.ivRobot));
    }

    @Test
    public void studySubjectWalksTheRobotThenOpensItsRoomAndTheRobotComesBack() {
        AppDriver.pageTo(main.get(), 1);
        StudyFragment study = page(StudyFragment.class);
        // Formula item 3 clears isBack; after the 2200 ms walk the robot is hidden and the room
        // intent carries study 1 and studyt 2.
        study.view.findViewById(R.id.fragStudyFormula3).performClick();
        assertFalse(CDWLActivity.isBack);
        AppDriver.idle(2200);
        assertEquals(View.GONE, study.ivRobot.getVisibility());
        Intent room = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(StudyActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(1, room.getIntExtra("study", -1));
        assertEquals(2, room.getIntExtra("studyt", -1));

        // Returning to the main screen restarts its music, shows the robot and sets isBack true
        // again; English item 4 then yields study 2 and studyt 3.
        main.pause().stop().restart().resume();
        assertTrue(study.mPlayer1.isPlaying());
        assertEquals(View.VISIBLE, study.ivRobot.getVisibility());
        assertTrue(CDWLActivity.isBack);
        study.view.findViewById(R.id.fragStudyEnglish4).performClick();
        AppDriver.idle(2200);
        room = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(2, room.getIntExtra("study", -1));
        assertEquals(3, room.getIntExtra("studyt", -1));
    }

    @Test
    public void controlRobotSendsThirtyEightAndEachButtonItsCommand() throws Exception {
        AppDriver.pageTo(main.get(), 2);
        ControlFragment control = page(ControlFragment.class);
        control.view.findViewById(R.id.fragControlRobot).performClick();
        // The second tap falls within a second of the Robot command 38, so only 38 is sent; after
        // the gate reopens, fragControl05 sends 39 + 4 = 43.
        control.view.findViewById(R.id.fragControl05).performClick();
        assertEquals(Arrays.asList(38), AppDriver.sent());
        AppDriver.waitForGate(() -> control.comair1);
        control.view.findViewById(R.id.fragControl05).performClick();
        assertEquals(Arrays.asList(38, 39 + 4), AppDriver.sent());
    }

    @Test
    public void financeNameSendsItsCommandHighlightsItsPairAndAllComesBackWhenTheCheerEnds() {
        AppDriver.pageTo(main.get(), 3);
        FinancingFragment finance = page(FinancingFragment.class);
        finance.view.findViewById(R.id.fragfinanName3).performClick();
        // Name 3 sends 57 + 2 = 59 and highlights its pair, robot 3 at ivs[2] and name 3 at
        // ivs[6], leaving name 1 at ivs[4] plain.
        assertEquals(Arrays.asList(57 + 2), AppDriver.sent());
        assertEquals(R.drawable.finan_robot3z, AppDriver.backgroundOf(finance.ivs[2]));
        assertEquals(R.drawable.finan_name3c, AppDriver.backgroundOf(finance.ivs[6]));
        assertEquals(R.drawable.finan_name1, AppDriver.backgroundOf(finance.ivs[4]));
        assertEquals(View.VISIBLE, finance.ivColor.getVisibility());
        assertTrue(finance.mPlayer.isPlaying());
        AppDriver.idle(200);
        assertEquals(R.drawable.finanbg_cola2, AppDriver.backgroundOf(finance.rllBg));

        // AppDriver makes every sound 800 ms long, so by 900 ms the cheer has ended and the
        // colour, background and pair are back to normal.
        AppDriver.idle(700);
        assertEquals(View.GONE, finance.ivColor.getVisibility());
        assertEquals(R.drawable.finanbg_cola1, AppDriver.backgroundOf(finance.rllBg));
        assertEquals(R.drawable.finan_robot3, AppDriver.backgroundOf(finance.ivs[2]));
        assertEquals(R.drawable.finan_name3, AppDriver.backgroundOf(finance.ivs[6]));
    }
}
