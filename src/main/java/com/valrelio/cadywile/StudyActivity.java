/*
 * Runs a study room whose content comes from the intent extras "study" (studyType, the row into
 * each table) and "studyt" (studyTypeType, the current topic). Tapping a topic icon changes
 * studyTypeType and redraws the screen through setImg. Tapping the start button, an English
 * picture or a number tile plays a click sound, pulses the view and sends a numbered command
 * through StartActivity.m_ComAir5. comair1 works as a one-second lock: each send clears it, and
 * comair() sets it again through hand a second later. Background music loops in mPlayer1 and is
 * stopped when a command is sent.
 */
package com.valrelio.cadywile;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class StudyActivity extends BaseActivity implements View.OnClickListener {

	ImageView studyBack, studyStart, ivRobot, ivNum;
	RelativeLayout.LayoutParams lParams;
	String[] studyBgMusic = { "study01.mp3", "study02.mp3", "study03.mp3" };
	/**
	 * Rows are rooms and columns are topics. Row 0 has five topics and rows 1 and 2 have four,
	 * which matches how many icons init shows.
	 */
	int[][] bgImgid = { { R.drawable.study_sciencebg5,
			R.drawable.study_sciencebg4, R.drawable.study_sciencebg3,
			R.drawable.study_sciencebg2, R.drawable.study_sciencebg1 }, { R.drawable.studyformula_bg1,
			R.drawable.studyformula_bg2, R.drawable.studyformula_bg3,
			R.drawable.studyformula_bg4 },{ R.drawable.studyenglish_toolbg,R.drawable.studyenglish_fruitsbg,
		R.drawable.studyenglish_familybg,R.drawable.studyenglish_numbg}};
	/**
	 * Same shape as bgImgid; the pressed versions in iconImgidC line up index for index.
	 */
	int[][] iconImgid = {{ R.drawable.study_scienceicon5,
			R.drawable.study_scienceicon4, R.drawable.study_scienceicon3,
			R.drawable.study_scienceicon2, R.drawable.study_scienceicon1 },
			{ R.drawable.studyformula_icon1, R.drawable.studyformula_icon2,
			R.drawable.studyformula_icon3, R.drawable.studyformula_icon4 },
			{ R.drawable.studyenglish_toolicon,R.drawable.studyenglish_fruitsicon,
				R.drawable.studyenglish_familyicon,R.drawable.studyenglish_numicon }};
	// 按钮选中图片
	int[][] iconImgidC = {{ R.drawable.study_scienceicon5c,
			R.drawable.study_scienceicon4c, R.drawable.study_scienceicon3c,
			R.drawable.study_scienceicon2c, R.drawable.study_scienceicon1c },
			{ R.drawable.studyformula_icon1c, R.drawable.studyformula_icon2c,
			R.drawable.studyformula_icon3c, R.drawable.studyformula_icon4c }
	,{ R.drawable.studyenglish_tooliconc,R.drawable.studyenglish_fruitsiconc,
		R.drawable.studyenglish_familyiconc,R.drawable.studyenglish_numiconc }};
	/**
	 * One row per English topic. The first three rows have six pictures for the six ivEnglish
	 * slots; the fourth has ten for the number tiles built by addIvNum.
	 */
	int[][] englishImgId = {{R.drawable.studyenglish_tool1, R.drawable.studyenglish_tool2,
			R.drawable.studyenglish_tool3, R.drawable.studyenglish_tool4,
			R.drawable.studyenglish_tool5, R.drawable.studyenglish_tool6 },
			{R.drawable.studyenglish_fruits1, R.drawable.studyenglish_fruits2,
			R.drawable.studyenglish_fruits3, R.drawable.studyenglish_fruits4,
			R.drawable.studyenglish_fruits5, R.drawable.studyenglish_fruits6 },
			{R.drawable.studyenglish_family1, R.drawable.studyenglish_family2,
			R.drawable.studyenglish_family3, R.drawable.studyenglish_family4,
			R.drawable.studyenglish_family5, R.drawable.studyenglish_family6 },
			{R.drawable.studyenglish_num1, R.drawable.studyenglish_num2,
			R.drawable.studyenglish_num3, R.drawable.studyenglish_num4,
			R.drawable.studyenglish_num5, R.drawable.studyenglish_num6,
			R.drawable.studyenglish_num7, R.drawable.studyenglish_num8,
			R.drawable.studyenglish_num9, R.drawable.studyenglish_num0}};
	
	/**
	 * Six picture slots but five icon slots, so loops run to englishIds.length and guard icon
	 * access with i < ivIcons.length.
	 */
	int[] englishIds = new int[] { R.id.study01, R.id.study02, R.id.study03, R.id.study04, R.id.study05,R.id.study06 };
	int[] iconIds = new int[] { R.id.studyicon01, R.id.studyicon02, R.id.studyicon03, R.id.studyicon04, R.id.studyicon05 };
	ImageView[] ivIcons = new ImageView[iconIds.length];
	ImageView[] ivEnglish = new ImageView[englishIds.length];
	int index = 0;
	int studyType = 0;// 跳转不同学习教室
	int studyTypeType = 0;// 数理课堂不同项目
	LinearLayout LAYOUT;
	RelativeLayout rllNum;
	/**
	 * Number tiles are created once, on the first visit to topic 3, and after that are only shown
	 * or hidden.
	 */
	List<ImageView> listNum = new ArrayList<ImageView>();
	float left;
	float top;
	Intent it;

	/**
	 * Matches the clicked view to its tile index by identity, and acts only while comair1 is set.
	 */
	View.OnClickListener numClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			for (int i = 0; i < listNum.size(); i++) {
				if (v == listNum.get(i)) {
					if (comair1) {
						mPlayer1.stop();
						mUtil.play("menu_click.mp3", StudyActivity.this, mPlayer);
						comair1 = false;
						comair();
						ObjectAnimator
								.ofFloat(v, "ScaleX", 1.0f, 1.1f, 1.0f, 1.1f, 1.0f)
								.setDuration(500).start();
						ObjectAnimator
								.ofFloat(v, "ScaleY", 1.0f, 1.1f, 1.0f, 1.1f, 1.0f)
								.setDuration(500).start();
						// Tile i sends command 28 + i, so tile 0 sends 28 and tile 9 sends 37,
						// right after the English picture commands.
						StartActivity.m_ComAir5.PlayComAirCmd(27 + i + 1, 1);
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study);
		it = getIntent();
		// studyType must be 0 to 2, because it indexes studyBgMusic and each image table.
		studyType = it.getIntExtra("study", 0);
		studyTypeType = it.getIntExtra("studyt", 0);
		init();
	}

	private void init() {
		mUtil.play(studyBgMusic[studyType], StudyActivity.this, mPlayer1);
		mPlayer1.setLooping(true);
		LAYOUT = (LinearLayout) findViewById(R.id.study_layout);// 界面layout
		rllNum = (RelativeLayout) findViewById(R.id.studyRly);// 界面layout
		studyBack = (ImageView) findViewById(R.id.study_back1);// 返回按钮
		// 设置返回按钮
		setImagbuttom(studyBack, w / 8, w / 8,
				w / 13,
				h / 60, 1);
		studyStart = (ImageView) findViewById(R.id.study_start);// 启动按钮
		// With w = 1080, the left edge is 1080 - (83*2 + 216 + 135) = 563. The top adds half the
		// height difference between the w/8 back button and this h/18 button, so the two are
		// vertically centred.
		setImagbuttom(studyStart, w / 5, h / 18, w
				- (w / 13 * 2 + w / 5 + w / 8),
				h / 60 + (w / 8 - h / 18) / 2, 1);
		// The start button is shown only outside the English room (studyType 2).
		if (studyType != 2) {
			studyStart.setVisibility(View.VISIBLE);
		}

		ivRobot = (ImageView) findViewById(R.id.studyRobot);
		setImagbuttom(ivRobot, w / 2.2f,
				h / 3, 0, 0, 1);

		for (int i = 0; i < englishIds.length; i++) {
			if (i < ivIcons.length) {
				ivIcons[i] = (ImageView) findViewById(iconIds[i]);
				ivIcons[i].setOnClickListener(this);
				// The science room uses five icons of w/5. The other rooms use four icons of w/4
				// and hide the fifth slot.
				if (studyType == 0) {
					setImag(ivIcons[i], w / 5, w / 5, 0, 0, 1);
					ivIcons[i].setBackgroundResource(iconImgid[studyType][i]);
					setClick(ivIcons[i], iconImgidC[studyType][i],
							iconImgid[studyType][i]);
				}else{
					setImag(ivIcons[i], w / 4, w / 4, 0, 0, 1);
					if (i<4) {
						ivIcons[i].setBackgroundResource(iconImgid[studyType][i]);
						setClick(ivIcons[i], iconImgidC[studyType][i],
								iconImgid[studyType][i]);
					}else {
						ivIcons[i].setVisibility(View.GONE);
					}
				}
				
			}
			// ivEnglish is filled only in room 2 and stays null otherwise; setImg and onClick
			// touch it only under the same check.
			if (studyType == 2) {
				ivEnglish[i] = (ImageView) findViewById(englishIds[i]);
				ivEnglish[i].setOnClickListener(this);
				setImag(ivEnglish[i], w / 4, w / 4,
						0, 0, 1);
				// Slots 1, 2, 4 and 5 get a w/50 left offset, while slots 0 and 3 keep none.
				if (i%3 !=0) {
					setImag(ivEnglish[i], w / 4, w / 4,
							w / 50, 0, 1);
				}
				
			}
		}
		setImg();
	}

	private void setImg() {
		// studyTypeType must be less than the row length for the current room.
		LAYOUT.setBackgroundResource(bgImgid[studyType][studyTypeType]);
		if (studyType==2) {
			for (int i = 0; i < englishIds.length; i++) {
				// Topic 3 is the number topic: the six picture slots are hidden and the ten number
				// tiles are used instead.
				if (studyTypeType!=3) {
					ivEnglish[i].setVisibility(View.VISIBLE);
					ivEnglish[i].setBackgroundResource(englishImgId[studyTypeType][i]);

				}else {
					ivEnglish[i].setVisibility(View.GONE);
				}
			}
			if (studyTypeType==3) {
				if (listNum.size()==0) {
					for (int i = 0; i < 10; i++) {
						// Tile i sits in column i%3 and row i/3. With w = 1080 the tile is 240
						// wide, the base left is (1080 - 720 - 54)/2 = 153, and the column step is
						// 27 + 240 = 267. Tile 4 therefore lands at left 420 in row 1.
						left = (w-w/4.5f*3-w/20)/2+(w/40+w/4.5f)*(i%3);
						top = h/7f+(w/5+h/50)*(i/3);
						addIvNum(i, left, top);
						
					}
				}else{
					for (int i = 0; i < 10; i++) {
						listNum.get(i).setVisibility(View.VISIBLE);
					}
				}
			}else {
				if (listNum.size()>0) {
					for (int i = 0; i < 10; i++) {
						listNum.get(i).setVisibility(View.GONE);
					}
				}
			}
		}

	}

	private void addIvNum(int i, float left2, float top2) {
		ivNum = new ImageView(this);
		// studyTypeType is 3 whenever this runs, so tiles take pictures from the number row. setId
		// gives the tiles ids 0 to 9.
		ivNum.setBackgroundResource(englishImgId[studyTypeType][i]);
		ivNum.setOnClickListener(numClick);
		ivNum.setId(i);
		listNum.add(ivNum);
		lParams = new RelativeLayout.LayoutParams((int)(w/4.5f),
				(int)(w/4.5f));
		lParams.leftMargin = (int) left2;
		lParams.topMargin = (int) top2;
		rllNum.addView(ivNum, lParams);
	}

	/**
	 * The pressed state shows mFocusedDrawable and every other state shows mDefaultDrawable.
	 */
	private void setClick(View view, int mFocusedDrawable, int mDefaultDrawable) {
		// 创建一个StateListDrawable实例，这个类便于我们构建一个新的Drawable。
		StateListDrawable stateListDrawable = new StateListDrawable();
		// 取得我们设置的Drawable
		Drawable mPressedDrawable = getResources().getDrawable(mFocusedDrawable);
		Drawable mDefaultDrawable2 = getResources()
				.getDrawable(mDefaultDrawable);
		// 将Drawable添加到StateListDrawable中
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				mPressedDrawable);
		stateListDrawable.addState(new int[] { -android.R.attr.state_pressed },
				mDefaultDrawable2);
		// 为button设置Drawable
		view.setBackground(stateListDrawable);
	}

	/**
	 * The send lock: it is cleared on each command and set again by hand after comair's one-second
	 * delay.
	 */
	public boolean comair1 = true;

	/**
	 * Science topics send studyTypeType + 1 (1 to 5) and formula topics send studyTypeType + 6 (6
	 * to 9). The English room sends nothing here. Music stops even while the lock is held.
	 */
	public void studyStart(View view) {
		mPlayer1.stop();
		if (comair1) {
			mUtil.play("menu_click.mp3", StudyActivity.this, mPlayer);
			comair1 = false;
			comair();
			ObjectAnimator
					.ofFloat(view, "ScaleX", 1.0f, 1.1f, 1.0f, 1.1f, 1.0f)
					.setDuration(500).start();
			ObjectAnimator
					.ofFloat(view, "ScaleY", 1.0f, 1.1f, 1.0f, 1.1f, 1.0f)
					.setDuration(500).start();
			if (studyType == 0) {
				StartActivity.m_ComAir5.PlayComAirCmd(studyTypeType + 1, 1);
			} else if (studyType==1){
				StartActivity.m_ComAir5.PlayComAirCmd(studyTypeType + 6, 1);
			}
		}
	}

	public void studyBack(View v) {
		finish();
	}

	@Override
	public void onClick(View view) {
		// Icon taps change the topic regardless of the lock. English picture i sends 10 + i +
		// 6*studyTypeType, so topic 0 covers 10 to 15 and topic 2, picture 5 sends 27.
		for (int i = 0; i < englishIds.length; i++) {
			if (i < ivIcons.length) {
				if (view == ivIcons[i]) {
					mUtil.play("menu_click.mp3", StudyActivity.this, mPlayer);
					studyTypeType = i;
					setImg();
				}
			}
			if (studyType == 2) {
				if (view == ivEnglish[i]) {
					if (comair1) {
						mPlayer1.stop();
						mUtil.play("menu_click.mp3", StudyActivity.this, mPlayer);
						comair1 = false;
						comair();
						ObjectAnimator
								.ofFloat(view, "ScaleX", 1.0f, 1.1f, 1.0f, 1.1f, 1.0f)
								.setDuration(500).start();
						ObjectAnimator
								.ofFloat(view, "ScaleY", 1.0f, 1.1f, 1.0f, 1.1f, 1.0f)
								.setDuration(500).start();
						StartActivity.m_ComAir5.PlayComAirCmd(10 + i + studyTypeType*6, 1);
					}
					
				}
			}
		}
	}
	
	/**
	 * Created with the activity on the main thread, so comair1 is set again on that thread.
	 */
	Handler hand = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				comair1 = true;
			}
			return false;
		}
	});

	/**
	 * Sleeps one second on a new thread before posting message 1. If the thread is interrupted, it
	 * posts the message early.
	 */
	public void comair() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(1 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = 1;
				hand.sendMessage(msg);

			}
		}).start();
	}
	@Override
	public void onResume() {
		// Restarts the background music when the screen returns to the foreground.
		mUtil.start(mPlayer1);
		super.onResume();
	}

}
