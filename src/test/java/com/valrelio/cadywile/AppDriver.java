package com.valrelio.cadywile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import generalplus.com.GPLib.ComAir5Wrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app as a user does: the launcher activity, the privacy dialog, the splash. */
public class AppDriver {

    /**
     * The host's answer for every sound the app plays: 800 ms long, ready at once; a player used
     * in a wrong state goes to its error state, as on a device, instead of failing.
     */
    public static void setUp() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(
                ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
        CDWLActivity.isBack = true;
    }

    public static ActivityController<StartActivity> launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valrelio.cadywile");
        return Robolectric.buildActivity(StartActivity.class, launch).setup();
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    public static int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Lets the splash run out and brings the screen it starts to the front, as Android would. */
    public static <T extends BaseActivity> ActivityController<T> handOn(ActivityController<? extends BaseActivity> from,
            Class<T> to) {
        idle(2000);
        Intent next = shadowOf(from.get()).getNextStartedActivity();
        from.pause();
        ActivityController<T> controller = Robolectric.buildActivity(to, next).setup();
        from.stop().destroy();
        return controller;
    }

    public static ActivityController<CDWLActivity> agreeAndEnterMain() {
        ActivityController<StartActivity> start = launch();
        tap(ShadowDialog.getLatestDialog(), R.id.tv_agree);
        return handOn(start, CDWLActivity.class);
    }

    /** Pages the main screen to a page as its right arrow does, and lets the page show itself. */
    public static void pageTo(CDWLActivity main, int page) {
        for (int i = 0; i < page; i++) {
            main.findViewById(R.id.mainIvRight).performClick();
        }
        idle(200);
    }

    /** Taps a subject on the study page and, once the robot has walked to it, opens the room. */
    public static ActivityController<StudyActivity> openStudyRoom(ActivityController<CDWLActivity> main, int id) {
        main.get().findViewById(id).performClick();
        idle(2200);
        Intent room = shadowOf(main.get()).getNextStartedActivity();
        main.pause();
        ActivityController<StudyActivity> study = Robolectric.buildActivity(StudyActivity.class, room).setup();
        main.stop();
        return study;
    }

    /** Waits out the second in which a screen drops a second robot command, till its gate opens. */
    public static void waitForGate(BooleanSupplier open) throws InterruptedException {
        for (int i = 0; i < 300 && !open.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(0);
        }
    }

    /** The commands the robot was sent, read from the ComAir5 stand-in's log. */
    public static List<Integer> sent() {
        List<Integer> commands = new ArrayList<Integer>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ComAir5Wrapper.TAG)) {
            commands.add(Integer.parseInt(item.msg.replace("PlayComAirCmd ", "")));
        }
        return commands;
    }
}
