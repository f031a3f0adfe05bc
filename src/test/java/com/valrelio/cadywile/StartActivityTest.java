package com.valrelio.cadywile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.valrelio.ljj.cadywile.util.MyApplication;

import generalplus.com.GPLib.ComAir5Wrapper.eComAir5Property;
import generalplus.com.GPLib.ComAir5Wrapper.eComAir5PropertyTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void firstStartSetsComAirRecordsScreenAndShowsPrivacy() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valrelio.cadywile");
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();

        assertTrue(start.getApplication() instanceof MyApplication);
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
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        assertTrue(text.startsWith("Privacy notice"));
        assertEquals(text, ((TextView) privacy.findViewById(R.id.privacy_text)).getText().toString());
    }
}
