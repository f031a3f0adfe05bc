/*
 * Shows a splash screen that records the screen size and configures the shared ComAir5 encoder and
 * decoder. It then either shows a privacy dialog or, once the user has agreed, plays intro music
 * and steps through animation frames before opening CDWLActivity. Agreement is stored in
 * preferences under "isApprove", so the dialog appears only until it has been accepted once. Other
 * activities such as StudyActivity send commands through the static m_ComAir5. isStop stays true
 * until the animation ends, so onStop exits the process if the screen is left earlier.
 */
package com.valrelio.cadywile;

import android.app.Dialog;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrelio.ljj.cadywile.util.MyApplication;
import com.valrelio.ljj.cadywile.util.PreferenceUtil;
import com.valrelio.ljj.cadywile.util.ScreemSize;

import generalplus.com.GPLib.ComAir5Wrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StartActivity extends BaseActivity {
	ImageView ivAnimal;
	//获取当前音量
	public static int currentSoundX = 0;
	public static int MaxSound;
	public static int currentSound;
	/**
	 * One instance for the whole app, so the properties set in setComairParms apply to every later
	 * PlayComAirCmd call made through it.
	 */
	public static ComAir5Wrapper m_ComAir5 = new ComAir5Wrapper();
	MyApplication myapp = new MyApplication();
	Handler hand;
	int i = 0;
	/**
	 * Cleared just before handing over to CDWLActivity, so the normal exit does not hit
	 * System.exit in onStop.
	 */
	boolean isStop = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);

		screemSize();
		setComairParms();

		ivAnimal = (ImageView) findViewById(R.id.startAnima);
		ivAnimal.setBackgroundResource(R.drawable.start01);
		boolean isApprove = PreferenceUtil.getBoolean("isApprove", false);
		if (!isApprove) {
			showDialog();
		} else {
			initView();
		}
	}

	private void initView() {
		// Music volume is forced to MaxSound before the intro music starts.
		currentSoundX = MaxSound;
		System.out.println(currentSoundX + "=1");
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, MaxSound, 0);
		mUtil.play("start_bg.mp3", StartActivity.this, mPlayer1);
		hand = new Handler();
		// Timing: the first tick runs after 150 ms and shows frame 1; ticks 1 to 8 reschedule at
		// 150 ms and tick 9 waits 250 ms; tick 10 navigates, 150 + 8*150 + 250 = 1600 ms after
		// start.
		hand.postDelayed(new Runnable() {
			@Override
			public void run() {
				i = i + 1;
				if (i <= 9) {
					// Each frame is found by adding i to start01's resource id.
					ivAnimal.setBackgroundResource(R.drawable.start01 + i);
					if (i == 9) {
						hand.postDelayed(this, 250);
					} else {
						hand.postDelayed(this, 150);
					}
				} else {
					isStop = false;
					startIntent(CDWLActivity.class, 0);
					finish();
				}
			}
		}, 150);
	}

	private void showDialog() {
		View layout = LayoutInflater.from(this).inflate(
				R.layout.dialog_privacy, null);
		TextView tv = (TextView) layout.findViewById(R.id.privacy_text);
		tv.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv.setText(getPrivacy());
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		// The dialog takes 19/20 of the stored screen width and height.
		new_dialog(layout, mDialog, 0, 0, w * 19 / 20,
				h * 19 / 20);
		// Touching outside does nothing, so the user must pick cancel or agree.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		layout.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// isStop is still true here, so the following onStop ends the process.
						mDialog.dismiss();
						finish();
					}
				});
		layout.findViewById(R.id.tv_agree).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Saved before the animation starts so that later launches skip the
						// dialog.
						PreferenceUtil.commitBoolean("isApprove", true);
						initView();
						mDialog.dismiss();
					}
				});
	}

	/**
	 * Reads privacy.txt as UTF-8 line by line, adding a newline after each line. On an IOException
	 * it returns whatever was read so far, which may be an empty string.
	 */
	private String getPrivacy() {
		StringBuffer sb = new StringBuffer("");
		InputStream inputStream;
		try {
			inputStream = getAssets().open("privacy.txt");
			InputStreamReader inputStreamReader;
			inputStreamReader = new InputStreamReader(inputStream, "UTF-8");

			BufferedReader reader = new BufferedReader(inputStreamReader);
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	// 屏幕分辨率
	public void screemSize() {
		ScreemSize scr = new ScreemSize();
		DisplayMetrics dm = new DisplayMetrics();
		MyApplication.setScreemW(scr.screemSize(this, dm).get(
				"SWIDTH"));
		MyApplication
				.setScreemH(scr.screemSize(this, dm).get("SHIGH"));

	}

	// 设置ComAir参数
	private void setComairParms() {

		m_ComAir5
				.SetComAir5Property(
						ComAir5Wrapper.eComAir5PropertyTarget.eComAir5PropertyTarget_Decode
								.ordinal(),
						ComAir5Wrapper.eComAir5Property.eComAir5Property_CentralFreq
								.ordinal(), 17000);
		m_ComAir5
				.SetComAir5Property(
						ComAir5Wrapper.eComAir5PropertyTarget.eComAir5PropertyTarget_Encode
								.ordinal(),
						ComAir5Wrapper.eComAir5Property.eComAir5Property_CentralFreq
								.ordinal(), 17000);
		m_ComAir5
				.SetComAir5Property(
						ComAir5Wrapper.eComAir5PropertyTarget.eComAir5PropertyTarget_Decode
								.ordinal(),
						ComAir5Wrapper.eComAir5Property.eComAir5Property_iDfValue
								.ordinal(), 200);
		m_ComAir5
				.SetComAir5Property(
						ComAir5Wrapper.eComAir5PropertyTarget.eComAir5PropertyTarget_Encode
								.ordinal(),
						ComAir5Wrapper.eComAir5Property.eComAir5Property_iDfValue
								.ordinal(), 200);
	}

	@Override
	protected void onStop() {
		// Reached when the screen stops before the animation completes, for example if the user
		// leaves during the intro or after cancelling.
		if (isStop) {
			System.exit(0);
		}

		super.onStop();
	}

}
