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

/** Drives the app as a user does: the launcher activity, the privacy dialog, the splash. */
class AppDriver {

    /**
     * The host's answer for every sound the app plays: 800 ms long, ready at once; a player used
     * in a wrong state goes to its error state, as on a device, instead of failing.
     */
    static void setUp() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(
                ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
        CDWLActivity.isBack = true;
    }

    static ActivityController<StartActivity> launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valrelio.cadywile");
        return Robolectric.buildActivity(StartActivity.class, launch).setup();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    static int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Lets the splash run out and brings the screen it starts to the front, as Android would. */
    static <T extends BaseActivity> ActivityController<T> handOn(ActivityController<? extends BaseActivity> from,
            Class<T> to) {
        idle(2000);
        Intent next = shadowOf(from.get()).getNextStartedActivity();
        from.pause();
        ActivityController<T> controller = Robolectric.buildActivity(to, next).setup();
        from.stop().destroy();
        return controller;
    }

    static ActivityController<CDWLActivity> agreeAndEnterMain() {
        ActivityController<StartActivity> start = launch();
        tap(ShadowDialog.getLatestDialog(), R.id.tv_agree);
        return handOn(start, CDWLActivity.class);
    }

    /** The commands the robot was sent, read from the ComAir5 stand-in's log. */
    static List<Integer> sent() {
        List<Integer> commands = new ArrayList<Integer>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ComAir5Wrapper.TAG)) {
            commands.add(Integer.parseInt(item.msg.replace("PlayComAirCmd ", "")));
        }
        return commands;
    }
}
