/*
 * Shared base for the app's full-screen activities. onCreate removes the title bar and measures
 * the screen once into the static w and h, which subclasses use to size views in pixels; it also
 * stores the music stream's maximum volume in StartActivity. Helper methods build RelativeLayout
 * or LinearLayout parameters from those pixel sizes, start the next activity with a zoom
 * transition, and place dialogs. Across the lifecycle the music volume is swapped: onResume stores
 * the device level and applies the app's own, and onPause does the reverse. The two MediaPlayers
 * are paused on stop and released on destroy.
 */
package com.valrelio.cadywile;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrelio.ljj.cadywile.util.AnimImageView;
import com.valrelio.ljj.cadywile.util.MediaPlayerUtil;
import com.valrelio.ljj.cadywile.util.PreferenceUtil;

public class BaseActivity extends FragmentActivity{
	/**
	 * Screen size in pixels, static so it is measured only while still zero and then shared by
	 * every subclass.
	 */
	public static int w,h;
	public LinearLayout.LayoutParams mParams;
	public RelativeLayout.LayoutParams rParams;
	public Intent it;
	AnimImageView animImg = new AnimImageView();
	AudioManager audioManager;
	MediaPlayerUtil mUtil = new MediaPlayerUtil();
	/**
	 * Both players are handed to mUtil, paused in onStop and released in onDestroy.
	 */
	MediaPlayer mPlayer = new MediaPlayer(),mPlayer1 = new MediaPlayer(); 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除title
		// 去掉该应用本身的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置全屏
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		PreferenceUtil.init(this);
		if(w==0||h==0){
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			w = dm.widthPixels;
			h = dm.heightPixels;
		}
		it = new Intent();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);  
		StartActivity.MaxSound = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * leOrRe 0 builds RelativeLayout parameters and always sets both margins. Any other value
	 * builds LinearLayout parameters and treats -1 as leaving that margin at its default. Float
	 * sizes are truncated, so 102.9 becomes 102.
	 */
	public void setImag(ImageView image, float width, float height,
			float leftMargin, float topMargin, int leOrRe) {
		if (leOrRe == 0) {
			rParams = new RelativeLayout.LayoutParams((int) width, (int) height);
			rParams.leftMargin = (int) leftMargin;
			rParams.topMargin = (int) topMargin;
			image.setLayoutParams(rParams);
		} else {
			mParams = new LinearLayout.LayoutParams((int) width, (int) height);
			if (leftMargin != -1) {
				mParams.leftMargin = (int) leftMargin;
			}
			if (topMargin != -1) {
				mParams.topMargin = (int) topMargin;
			}
			image.setLayoutParams(mParams);
		}
	}
	
	/**
	 * Works like setImag, but the second margin is applied as a bottom margin instead of a top
	 * one, with the same -1 rule for LinearLayout.
	 */
	public void setImagbuttom(ImageView image, float width, float height,
			float leftMargin, float bottomMargin, int leOrRe) {
		if (leOrRe == 0) {
			rParams = new RelativeLayout.LayoutParams((int) width, (int) height);
			rParams.leftMargin = (int) leftMargin;
			rParams.bottomMargin = (int) bottomMargin;
			image.setLayoutParams(rParams);
		} else{
			mParams = new LinearLayout.LayoutParams((int) width, (int) height);
			if(leftMargin!=-1){
				mParams.leftMargin = (int) leftMargin;
			}
			if(bottomMargin!=-1){
				mParams.bottomMargin = (int) bottomMargin;
			}
			image.setLayoutParams(mParams);
		}
	}

	@SuppressLint("NewApi") 
	public void setTv(TextView tv, float width, float height,
			float leftMargin, float topMargin, int size, int leOrRe) {
		if(leOrRe==0){
			rParams = new RelativeLayout.LayoutParams(
					(int) width,(int) height);
			rParams.leftMargin = (int) leftMargin;
			rParams.topMargin = (int) topMargin;
			tv.setLayoutParams(rParams);
		}else{
			mParams = new LinearLayout.LayoutParams((int) width, (int) height);
			if(leftMargin!=-1){
				mParams.leftMargin = (int) leftMargin;
			}
			if(topMargin!=-1){
				mParams.topMargin = (int) topMargin;
			}
			tv.setLayoutParams(mParams);
		}
		// Text size is given in raw pixels, so it follows the measured screen rather than the
		// user's font scale.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
	}
	
	
	/**
	 * Reuses the single it Intent, so extras from an earlier call stay on it unless the same key
	 * is written again; i travels under the extra "it".
	 */
	public void startIntent(Class<?> cls, int i){
		it.setClass(this, cls);
		it.putExtra("it", i);
		startActivity(it);
		// 动画
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}
	
	
	/**
	 * Swaps a view's background between img and the pressed image imgOn. isUp makes sure the
	 * normal image is restored only once, either when the finger slides outside the view's bounds
	 * or when it lifts.
	 */
	public class MyOntouch implements OnTouchListener{
		int id;
		int img;
		int imgOn;
		boolean isUp = true;
		public MyOntouch(int id,int img,int imgOn){
			this.id = id;
			this.img = img;
			this.imgOn = imgOn;
		}
		@Override
		public boolean onTouch(View v,MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_MOVE){
				if(event.getX()<0||event.getX()>v.getWidth()||event.getY()<0||event.getY()>v.getHeight()){
					if(isUp){
						isUp = false;
						v.setBackgroundResource(img);
					}
				}
			}else if(event.getAction()==MotionEvent.ACTION_DOWN){
				v.setBackgroundResource(imgOn);
				isUp = true;
			}else if(event.getAction()==MotionEvent.ACTION_UP){
				if(isUp){
					isUp = false;
					v.setBackgroundResource(img);
				}
			}
			// Returning false leaves the event unconsumed, so the view's own touch handling, such
			// as click listeners, still runs.
			return false;
		}
	}
	
	/**
	 * x, y, width and height go straight into the dialog window's attributes, so all of them are
	 * pixels.
	 */
	public void new_dialog(View v, Dialog dialog,int leftX, int topY,int width,int high) {
		// View为包含dialog里面的布局View
		dialog.setContentView(v);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = leftX; // 新位置X坐标
		lp.y = topY; // 新位置Y坐标
		lp.width = width; // 宽度
		lp.height = high; // 高度
		dialogWindow.setAttributes(lp);
	}
	@Override
	protected void onResume() {
		// Saves the device's music volume in currentSound and applies the app's own level,
		// currentSoundX. For example, a device at 10 with the app at 4 plays at 4 here and goes
		// back to 10 in onPause.
		StartActivity.currentSound =  audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
		System.out.println(StartActivity.currentSoundX+"=3");
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,StartActivity.currentSoundX, 0);
		super.onResume();
	}
	@Override
	protected void onStop() {
		mUtil.pause(mPlayer1);
		mUtil.pause(mPlayer);
		super.onStop();
	}
		
		@Override
		protected void onPause() {
			// The level the user left while this screen was visible becomes the app's volume
			// before the device level is restored.
			StartActivity.currentSoundX =  audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
			System.out.println(StartActivity.currentSoundX+"=2");
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,StartActivity.currentSound, 0);
			super.onPause();
		}
		
		@Override
		protected void onDestroy() {
			mUtil.release(mPlayer);
			mUtil.release(mPlayer1);
			super.onDestroy();
		}
	
	/**
	 * 保存动作
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// 保存数据
		savedInstanceState.putInt("IntTest", 0);
		savedInstanceState.putString("StrTest", "savedInstanceState test");
		
		super.onSaveInstanceState(savedInstanceState);
		
	}

	/**
	 * 恢复动作
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		savedInstanceState.getInt("IntTest");
		savedInstanceState.getString("StrTest");
		
	}
}
