/*
 * Main screen: a ViewPager flips through four fragments. Left and right arrow images step one page
 * at a time, and a back image opens an exit confirmation dialog. pageIndex tracks the visible
 * page: onPageSelected updates it after swipes, and the arrow handlers change it before calling
 * setCurrentItem. On the third page the back image switches drawable and moves to the top right
 * corner.
 */
package com.valrelio.cadywile;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrelio.cadywile.fragment.ControlFragment;
import com.valrelio.cadywile.fragment.DancingFragment;
import com.valrelio.cadywile.fragment.FinancingFragment;
import com.valrelio.cadywile.fragment.StudyFragment;

import java.util.ArrayList;

public class CDWLActivity extends BaseActivity {
	ImageView ivBack,ivLeft,ivRight;
	ViewPager mViewPager;
	ArrayList<Fragment> listFrag = new ArrayList<Fragment>();
	private Dialog mDialog;
	/**
	 * Static switch shared across instances: while it is false, neither the back image nor the
	 * back key opens the exit dialog.
	 */
	public static boolean isBack = true;
	int pageIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cdwl);
		init();
	}

	private void init(){
		ivBack = (ImageView) findViewById(R.id.mainIvBack);
		// Sizes are fractions of the screen width; w = 720 gives a 90 px back image 24 px from the
		// top left.
		setImag(ivBack, w/8, w/8, w/30, w/30, 0);
		ivLeft = (ImageView) findViewById(R.id.mainIvLeft);
		setImag(ivLeft, w/7, w/7, 0, 0, 1);
		ivRight = (ImageView) findViewById(R.id.mainIvRight);
		// Integer division runs first: w = 720 gives 102 * 2 = 204, so the left margin is 516 px.
		setImag(ivRight, w/7, w/7, 
				w-w/7*2, 0, 1);
		mViewPager = (ViewPager) findViewById(R.id.mainViewPager);
		StudyFragment fragStudy = new StudyFragment();
		ControlFragment fragControl = new ControlFragment();
		FinancingFragment fraFinan = new FinancingFragment();
		DancingFragment fragDance = new DancingFragment();
		// Insertion order is page order (0 dance, 1 study, 2 control, 3 financing), so the page-2
		// check in onPageSelected refers to ControlFragment.
		listFrag.add(fragDance);
		listFrag.add(fragStudy);
		listFrag.add(fragControl);
		listFrag.add(fraFinan);
		MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), listFrag);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(pageIndex);
		mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class MyOnPageChangeListener implements OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			pageIndex = position;
			// With w = 720 the back image gets left margin 720 - 90 - 24 = 606, mirroring the 24
			// px gap on the right side.
			if(pageIndex==2){
				ivBack.setBackgroundResource(R.drawable.main_back1);
				setImag(ivBack, w/8, w/8, w-w/8-w/30, w/30, 0);
			}else{
				ivBack.setBackgroundResource(R.drawable.main_back);
				setImag(ivBack, w/8, w/8, w/30, w/30, 0);
			}
		}

	}

	/**
	 * Returns the prebuilt fragment instances from the shared list rather than creating new ones
	 * per position.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {

		ArrayList<Fragment> list;

		public MyPagerAdapter(FragmentManager fm,ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

	}
	/**
	 * 创建确认退出窗口对话框
	 */
	private void createDialog() {
		// The dialog is built only on the first call; later calls just show the same instance
		// again.
		if (mDialog == null) {
			mDialog = new Dialog(this, R.style.dialog);
			LayoutInflater infalter = LayoutInflater.from(this);
			View v = infalter.inflate(R.layout.dialog_exit, null);
			// Each button gets a fresh params object because the two need different top margins.
			// With w = 720 and h = 1280 both buttons are 225 x 58 px.
			mParams = new LinearLayout.LayoutParams(
					(int)(w / 3.2), h / 22);
			mParams.topMargin = h/20;
			ImageView ivS = (ImageView) v.findViewById(R.id.dialog_exit_sure);
			ivS.setLayoutParams(mParams);
			ivS.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					finish();
				}
			});

			mParams = new LinearLayout.LayoutParams(
					(int)(w / 3.2), h / 22);
			mParams.topMargin = h/30;
			ImageView ivC = (ImageView) v
					.findViewById(R.id.dialog_exit_cancel);
			ivC.setLayoutParams(mParams);
			ivC.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			// With w = 720 and h = 1280 the dialog window is 540 x 588 px, since 1280 * 2.3 / 5 =
			// 588.8 is truncated.
			new_dialog(v, mDialog, 0, 0, (int)(w * 3f / 4), (int)(h * 2.3f / 5));
		}
		mDialog.show();
	}

	public void mainIvBack(View v){
		if(isBack){
			createDialog();
		}
	}
	public void mainIvLeft(View v){
		// The bounds keep pageIndex between 0 and listFrag.size() - 1. setCurrentItem then fires
		// onPageSelected, which sets the same index and updates the back image.
		if(pageIndex>0){
			pageIndex--;
			mViewPager.setCurrentItem(pageIndex);
		}
	}
	public void mainIvRight(View v){
		if(pageIndex<listFrag.size()-1){
			pageIndex++;
			mViewPager.setCurrentItem(pageIndex);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns false without calling super, so the back key never finishes the
		// activity directly; leaving goes through the dialog's confirm image.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&&isBack) {
			createDialog();
			return false;
		}  
		return false;
	}
}
