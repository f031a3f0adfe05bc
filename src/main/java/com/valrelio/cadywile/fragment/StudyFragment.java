/*
 * Shows thirteen subject tiles (five science, four formula, four English) and a robot image, with
 * looping background music on mPlayer1. Tapping a tile disables all taps, works out how far the
 * robot must travel for its edges to line up with the tile, and plays a move-up then move-left
 * animation with a sound. When the animation set ends, the tile shows its pressed drawable and
 * StudyActivity starts with the subject group in "study" and the tile position in "studyt".
 * Visibility and onResume restore taps and the robot, and onDestroy swaps in fresh players.
 */
package com.valrelio.cadywile.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.valrelio.cadywile.CDWLActivity;
import com.valrelio.cadywile.R;
import com.valrelio.cadywile.StudyActivity;
import com.valrelio.ljj.cadywile.util.MediaPlayerUtil;

public class StudyFragment extends Base_Fragment implements View.OnClickListener, Animation.AnimationListener {

	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	View view;
	/**
	 * imgIds and imgIdsC are the normal and pressed drawables in the same order as ivIds.
	 */
	int[] imgIds = new int[] { R.drawable.study_science1, R.drawable.study_science2, R.drawable.study_science3,
			R.drawable.study_science4, R.drawable.study_science5, R.drawable.study_formula1, R.drawable.study_formula2,
			R.drawable.study_formula3, R.drawable.study_formula4, R.drawable.study_english1, R.drawable.study_english2,
			R.drawable.study_english3, R.drawable.study_english4 };
	int[] imgIdsC = new int[] { R.drawable.study_science1c, R.drawable.study_science2c, R.drawable.study_science3c,
			R.drawable.study_science4c, R.drawable.study_science5c, R.drawable.study_formula1c,
			R.drawable.study_formula2c, R.drawable.study_formula3c, R.drawable.study_formula4c,
			R.drawable.study_english1c, R.drawable.study_english2c, R.drawable.study_english3c,
			R.drawable.study_english4c };
	int[] ivIds = new int[] { R.id.fragStudyScience1, R.id.fragStudyScience2, R.id.fragStudyScience3,
			R.id.fragStudyScience4, R.id.fragStudyScience5, R.id.fragStudyFormula1, R.id.fragStudyFormula2,
			R.id.fragStudyFormula3, R.id.fragStudyFormula4, R.id.fragStudyEnglish1, R.id.fragStudyEnglish2,
			R.id.fragStudyEnglish3, R.id.fragStudyEnglish4, };
	ImageView[] ivs = new ImageView[ivIds.length];
	/**
	 * widths, heights and lefts are indexed like ivIds, giving each tile its size and left offset.
	 */
	float[] widths = { w / 10, w / 10, w / 10, w / 10, w / 10,
			w / 7.8f, w / 7.7f, w / 7.7f, w / 7.7f, w / 7,
			w / 6.8f, w / 6.8f, w / 6.8f };
	float[] heights = { h / 5.8f, h / 5.8f, h / 5.8f, h / 5.8f,
			h / 5.8f, h / 5.3f, h / 5.3f, h / 5.3f, h / 5.3f,
			h / 5.2f, h / 5.2f, h / 5.2f, h / 5.2f };
	float[] lefts = { w / 4.7f, w / 50, w / 45, w / 50, w / 42,
			w / 5.2f, w / 30, w / 30, w / 30, w / 5.9f,
			w / 40, w / 35, w / 35 };
	ImageView ivRobot = null;
	/**
	 * After a tap, location holds the x/y distance the robot travels and locationR the robot's
	 * screen position.
	 */
	int[] location, locationR;
	Intent intent;
	TranslateAnimation animation, animation1;
	AnimationSet animaSet;
	MediaPlayerUtil mUtil = new MediaPlayerUtil();
	MediaPlayer mPlayer = new MediaPlayer();
	MediaPlayer mPlayer1 = new MediaPlayer();
	int Index;

	/**
	 * 懒加载
	 */
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (null == view) {
			view = inflater.inflate(R.layout.fragment_study, container, false);

		}
		ViewGroup v = (ViewGroup) view.getParent();
		if (null != v) {
			v.removeView(view);
		}

		isPrepared = true;

		lazyLoad();
		return view;
	}

	private void init() {
		mUtil.play("study_bg.mp3", getActivity(), mPlayer1);
		mPlayer1.setLooping(true);
		Handler hand = new Handler();
		hand.postDelayed(new Runnable() {
			public void run() {
				view.findViewById(R.id.fragStudyBg).setVisibility(View.VISIBLE);
			}
		}, 100);
		for (int i = 0; i < ivIds.length; i++) {
			ivs[i] = (ImageView) view.findViewById(ivIds[i]);
			setLly(ivs[i], widths[i], heights[i], lefts[i], 0, 0);
			ivs[i].setOnClickListener(this);
		}
		ivRobot = (ImageView) view.findViewById(R.id.fragStudyRobot);
		setLly(ivRobot, w / 6.9f, h / 8, 0, 0, h / 15);
		// Built once; each tap overwrites its extras before the activity starts.
		intent = new Intent(getActivity(), StudyActivity.class);
	}

	private int[] getLocation(View v) {
		int[] location = new int[2];
		// Fills x into index 0 and y into index 1 in screen pixels.
		v.getLocationOnScreen(location);
		return location;
	}

	/**
	 * The upward move runs for 1000 ms and the leftward move starts at 1000 ms, so the robot
	 * travels up and then left. With location[1] = 300 it rises 300 px.
	 */
	private void robotAnima() {
		System.out.println(location[1]);
		animaSet = new AnimationSet(true);
		animation = new TranslateAnimation(0, 0, 0, -location[1]);
		animation.setDuration(1000);
		animaSet.addAnimation(animation);
		animation.setAnimationListener(this);
		animation1 = new TranslateAnimation(0, -location[0], 0, 0);
		animation1.setDuration(1000);
		animation1.setStartOffset(1000);
		animaSet.addAnimation(animation1);
		ivRobot.startAnimation(animaSet);
		animaSet.setAnimationListener(this);
	}

	private void clickSet(boolean isCancel) {
		for (int f = 0; f < ivIds.length; f++) {
			if (isCancel) {
				ivs[f].setOnClickListener(null);
			} else {
				ivs[f].setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ivIds.length; i++) {
			if (v == ivs[i]) {
				Index = i;
				CDWLActivity.isBack = false;
				// Taps stay off during the animation so a second tile cannot restart it;
				// setUserVisibleHint and onResume turn them back on.
				clickSet(true);
				location = getLocation(v);
				locationR = getLocation(ivRobot);
				// Robot right edge minus tile right edge: a robot ending at x = 1200 and a tile
				// ending at x = 400 give 800, so moving left 800 px lines up the right edges. The
				// next line does the same for bottom edges.
				location[0] = locationR[0] + ivRobot.getWidth() - (location[0] + v.getWidth());
				location[1] = locationR[1] + ivRobot.getHeight() - (location[1] + v.getHeight());
				// Tiles 0-4 map to study 0 with studyt 0-4, tiles 5-8 to study 1 with i % 5, and
				// tiles 9-12 to study 2 with i % 9. For example, tile 7 gives study 1, studyt 2.
				if (i < 5) {
					intent.putExtra("study", 0);
					intent.putExtra("studyt", i % 5);
				} else if (i >= 5 && i < 9) {
					intent.putExtra("study", 1);
					intent.putExtra("studyt", i % 5);
				} else {
					intent.putExtra("study", 2);
					intent.putExtra("studyt", i % 9);
					// For English tiles the vertical move is zero, so the robot only moves left.
					location[1] = 0;
				}
				robotAnima();
				mUtil.play("studyrobot.mp3", getActivity(), mPlayer);
				mUtil.pause(mPlayer1);
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// ivRobot is null until init() has run; after a return from StudyActivity, this
			// restores the robot the delayed runnable hid, and re-enables taps.
			if (null != ivRobot) {
				CDWLActivity.isBack = true;
				clickSet(false);
				ivRobot.setVisibility(View.VISIBLE);
			}
			mUtil.start(mPlayer1);
		} else {
			mUtil.pause(mPlayer1);
			mUtil.pause(mPlayer);
			mPlayer1.stop();
		}
	}

	@Override
	public void onResume() {
		if (null != ivRobot) {
			CDWLActivity.isBack = true;
			clickSet(false);
			ivRobot.setVisibility(View.VISIBLE);
		}
		mUtil.start(mPlayer1);
		super.onResume();
	}

	@Override
	public void onStop() {
		mUtil.pause(mPlayer1);
		mUtil.pause(mPlayer);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// A released MediaPlayer cannot be used again, so new instances replace both for later
		// play and start calls.
		mUtil.release(mPlayer);
		mUtil.release(mPlayer1);
		// The pager hands this same fragment back when the page comes near again.
		mPlayer = new MediaPlayer();
		mPlayer1 = new MediaPlayer();
		super.onDestroy();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Tells the two registered listeners apart by identity: the end of the vertical move only
		// changes the robot drawable, and the end of the whole set leads to the activity.
		if (animation == this.animation) {

			ivRobot.setBackgroundResource(R.drawable.studyrobot2);
		} else {
			ivRobot.setBackgroundResource(R.drawable.studyrobot1);
			ivs[Index].setBackgroundResource(imgIdsC[Index]);
			// The 100 ms delay lets the pressed tile show before StudyActivity starts. The robot
			// is then hidden and the tile reset, so the page is in its normal state on return.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					startActivity(intent);
					ivRobot.setVisibility(View.GONE);
					ivs[Index].setBackgroundResource(imgIds[Index]);
				}
			}, 100);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
