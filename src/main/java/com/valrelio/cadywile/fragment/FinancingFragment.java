/*
 * Shows four robot images over four name images and a desk image, and plays looping background
 * music on mPlayer1 while the page is visible. The layout is built by init(), which lazyLoad()
 * calls only once the view is inflated and the page is visible. Tapping a name image swaps that
 * robot/name pair to its pressed drawables and runs the background and color-overlay frame
 * animations. The tap also plays a cheer on mPlayer, pauses the music and sends a command through
 * StartActivity.m_ComAir5. When the cheer completes, the normal drawables and the music come back.
 */
package com.valrelio.cadywile.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrelio.cadywile.R;
import com.valrelio.cadywile.StartActivity;
import com.valrelio.ljj.cadywile.util.AnimImageView;
import com.valrelio.ljj.cadywile.util.MediaPlayerUtil;

public class FinancingFragment extends Base_Fragment implements View.OnClickListener {

	View view;
	RelativeLayout rllBg;
	/**
	 * Indices 0-3 are the robots and 4-7 their names, so the name under robot i sits at i+4;
	 * imgIdClick holds the pressed drawables in the same order.
	 */
	int[] imgId = new int[] { R.drawable.finan_robot1, R.drawable.finan_robot2, R.drawable.finan_robot3,
			R.drawable.finan_robot4, R.drawable.finan_name1, R.drawable.finan_name2, R.drawable.finan_name3,
			R.drawable.finan_name4, };
	int[] imgIdClick = new int[] { R.drawable.finan_robot1z, R.drawable.finan_robot2z, R.drawable.finan_robot3z,
			R.drawable.finan_robot4c, R.drawable.finan_name1c, R.drawable.finan_name2c, R.drawable.finan_name3c,
			R.drawable.finan_name4c, };
	int[] imgBgId = new int[] { R.drawable.finanbg_cola1, R.drawable.finanbg_cola2, R.drawable.finanbg_cola3 };
	int[] imgColorId = new int[] { R.drawable.finanbg_color1, R.drawable.finanbg_color2, R.drawable.finanbg_color3,
			R.drawable.finanbg_color4 };
	/**
	 * Nine views: robots, names, then the desk at index 8, which has no entry in imgId or
	 * imgIdClick; the size arrays below follow this order.
	 */
	int[] ivIds = new int[] { R.id.fragFinanRobot1, R.id.fragFinanRobot2, R.id.fragFinanRobot3, R.id.fragFinanRobot4,
			R.id.fragfinanName1, R.id.fragfinanName2, R.id.fragfinanName3, R.id.fragfinanName4, R.id.fragfinanDesk };
	ImageView[] ivs = new ImageView[ivIds.length];
	ImageView ivColor;
	/**
	 * Each robot and name gets w/4.4 of the width, so with w = 1320 each is 300 px wide; the desk
	 * spans the full width.
	 */
	float[] widths = { w / 4.4f, w / 4.4f, w / 4.4f, w / 4.4f,
			w / 4.4f, w / 4.4f, w / 4.4f, w / 4.4f, w };
	float[] heights = { h / 5, h / 5, h / 5, h / 5, h / 18,
			h / 18, h / 18, h / 18, h / 3 };
	float[] tops = { h / 40, h / 40, h / 40, h / 40, 0, 0, 0, 0, 0 };
	float[] bottoms = { h / 4.5f, h / 4.5f, h / 4.5f, h / 4.5f,
			h / 6.8f, h / 6.8f, h / 6.8f, h / 6.8f, 0 };
	Handler handle = new Handler();
	Runnable run;
	AnimImageView animImgColor = new AnimImageView();
	MediaPlayerUtil mUtil = new MediaPlayerUtil();
	MediaPlayer mPlayer = new MediaPlayer();
	MediaPlayer mPlayer1 = new MediaPlayer();
	int clickedIndex;
	private boolean isPrepared;
	private boolean mHasLoadedOnce;

	/**
	 * 懒加载
	 */
	@Override
	protected void lazyLoad() {
		// Both the inflated view (isPrepared) and page visibility are required, because init()
		// looks up views and starts the music.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept and reused when the view is created again; it must first be
		// detached from its old parent, since a View with a parent cannot be added to another.
		if (null == view) {
			view = inflater.inflate(R.layout.fragment_financing, container, false);

		}
		ViewGroup p = (ViewGroup) view.getParent();
		if (null != p) {
			p.removeView(view);
		}

		// Set before lazyLoad() so that a page already visible initialises at once.
		isPrepared = true;

		lazyLoad();
		return view;
	}

	private void init() {
		mUtil.play("finan_bg.mp3", getActivity(), mPlayer1);
		mPlayer1.setLooping(true);
		rllBg = (RelativeLayout) view.findViewById(R.id.fragBg);
		// The background layout is revealed 100 ms after init().
		Handler hand = new Handler();
		hand.postDelayed(new Runnable() {
			public void run() {
				rllBg.setVisibility(View.VISIBLE);
			}
		}, 100);
		run = new Runnable() {
			public void run() {
				handle.removeCallbacks(run);
				rllBg.setBackgroundResource(R.drawable.finanbg_cola1);
				ivColor.setVisibility(View.GONE);
			}
		};
		ivColor = (ImageView) view.findViewById(R.id.fragFinanColor);
		for (int i = 0; i < ivIds.length; i++) {
			ivs[i] = (ImageView) view.findViewById(ivIds[i]);
			setLly(ivs[i], widths[i], heights[i], 0, 0, bottoms[i]);
			// Only indices 4-7, the name images, react to taps; the robots and the desk do not.
			if (i > 3 && i < 8) {
				ivs[i].setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// For each of the four pairs, the tapped one is handled and every other pair is reset to
		// its normal drawables, whether or not comair1 allows the tap.
		for (int i = 0; i < 4; i++) {
			if (v == ivs[i + 4]) {
				clickedIndex = i;
				// While comair1 is false, a tap only resets the other pairs; it is cleared here
				// before comair() is called.
				if (comair1) {
					animImg.stop();
					animImgColor.stop();
					rllBg.setBackgroundResource(R.drawable.finanbg_cola1);
					ivColor.setVisibility(View.VISIBLE);
					animImg.setAnimation(rllBg, imgBgId);
					animImg.start(true, 150);
					animImgColor.setAnimation(ivColor, imgColorId);
					animImgColor.start(true, 150);
					comair1 = false;
					comair();
					mUtil.pause(mPlayer1);
					mPlayer.stop();
					mUtil.play("cheer.mp3", getActivity(), mPlayer);
					// The listener reads clickedIndex rather than i, because it runs after the
					// cheer ends and needs the pair that was last tapped.
					mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							animImg.stop();
							animImgColor.stop();
							rllBg.setBackgroundResource(R.drawable.finanbg_cola1);
							ivColor.setVisibility(View.GONE);
							ivs[clickedIndex].setBackgroundResource(imgId[clickedIndex]);
							ivs[clickedIndex + 4].setBackgroundResource(imgId[clickedIndex + 4]);
							mUtil.start(mPlayer1);
						}
					});
					// The command number is 57 plus the pair index, so the second name (i = 1)
					// sends 58.
					StartActivity.m_ComAir5.PlayComAirCmd(57 + i, 1);
					ivs[i].setBackgroundResource(imgIdClick[i]);
					ivs[i + 4].setBackgroundResource(imgIdClick[i + 4]);

				}
			} else {
				ivs[i].setBackgroundResource(imgId[i]);
				ivs[i + 4].setBackgroundResource(imgId[i + 4]);
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Showing the page resumes the music; hiding it pauses both players and stops mPlayer1.
		if (isVisibleToUser) {
			mUtil.start(mPlayer1);
		} else {
			mUtil.pause(mPlayer1);
			mUtil.pause(mPlayer); 
			mPlayer1.stop();
		}
	}

	@Override
	public void onResume() {
		mUtil.start(mPlayer1);
		super.onResume();
	}

	@Override
	public void onStop() {
		mUtil.pause(mPlayer1);
		mUtil.pause(mPlayer);
		super.onStop();
	}

}
