package com.valrelio.cadywile;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host, Robolectric (the README's start command): launches the launcher
 * activity, taps Agree, lets the splash hand on and prints the screen in front and what the robot
 * was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() {
        AppDriver.setUp();
        Activity front = AppDriver.agreeAndEnterMain().get();
        System.out.println("In front: " + front.getClass().getName());
        System.out.println("Robot was sent: " + AppDriver.sent());
    }
}
