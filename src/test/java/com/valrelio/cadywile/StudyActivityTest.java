/*
 * Opens a study room through the main screen's study page, as AppDriver does for a user, and
 * checks which robot command numbers each room control sends, read back by AppDriver.sent().
 * Science and formula rooms send their item through a Start button. English rooms hide Start and
 * send on picture and digit taps. A screen drops any command within a second of the last one until
 * its comair1 gate reopens.
 */
package com.valrelio.cadywile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StudyActivityTest {

    @Before
    public void setUp() {
        AppDriver.setUp();
    }

    /**
     * Page 1 of the main screen is the study page; subject is the view id of the subject tapped
     * there.
     */
    private StudyActivity open(int subject) {
        ActivityController<CDWLActivity> main = AppDriver.agreeAndEnterMain();
        AppDriver.pageTo(main.get(), 1);
        return AppDriver.openStudyRoom(main, subject).get();
    }

    @Test
    public void scienceIconsSwitchTheItemAndStartSendsItPlusOne() {
        StudyActivity room = open(R.id.fragStudyScience3);
        View start = room.findViewById(R.id.study_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(R.drawable.study_sciencebg3, AppDriver.backgroundOf(room.findViewById(R.id.study_layout)));

        // Tapping icon05 in the science room switches the background to sciencebg1 and makes Start
        // send 5.
        room.findViewById(R.id.studyicon05).performClick();
        assertEquals(R.drawable.study_sciencebg1, AppDriver.backgroundOf(room.findViewById(R.id.study_layout)));
        start.performClick();
        assertEquals(Arrays.asList(5), AppDriver.sent());

        room.findViewById(R.id.study_back1).performClick();
        assertTrue(room.isFinishing());
    }

    @Test
    public void formulaStartSendsItsItemPlusSix() {
        StudyActivity room = open(R.id.fragStudyFormula2);
        room.findViewById(R.id.study_start).performClick();
        assertEquals(Arrays.asList(7), AppDriver.sent());
    }

    @Test
    public void englishPicturesAndDigitsSendTheirCommands() throws Exception {
        StudyActivity room = open(R.id.fragStudyEnglish2);
        assertEquals(View.GONE, room.findViewById(R.id.study_start).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.studyicon05).getVisibility());
        room.findViewById(R.id.study05).performClick();

        room.findViewById(R.id.studyicon04).performClick();
        assertEquals(View.GONE, room.findViewById(R.id.study05).getVisibility());
        // Picking icon04 hides picture study05 and shows digits; the view with id 7 carries the
        // num8 image.
        View digit7 = room.findViewById(7);
        assertEquals(R.drawable.studyenglish_num8, AppDriver.backgroundOf(digit7));
        // The picture tap already sent 20, so a digit tap is dropped until the one-second gate
        // reopens; after that it sends 35.
        AppDriver.waitForGate(() -> room.comair1);
        digit7.performClick();
        assertEquals(Arrays.asList(10 + 4 + 6, 28 + 7), AppDriver.sent());
    }

    @Test
    public void aSecondCommandWithinOneSecondIsDroppedAndOneAfterItGoesThrough() throws Exception {
        StudyActivity room = open(R.id.fragStudyEnglish1);
        room.findViewById(R.id.study01).performClick();
        room.findViewById(R.id.study02).performClick();
        assertEquals(Arrays.asList(10), AppDriver.sent());
        AppDriver.waitForGate(() -> room.comair1);
        room.findViewById(R.id.study02).performClick();
        assertEquals(Arrays.asList(10, 11), AppDriver.sent());
    }
}
