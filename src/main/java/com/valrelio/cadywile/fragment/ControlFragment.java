/*
 * Shows a robot button and 18 control images, each sized and placed from fractions of the screen
 * dimensions. Setup runs once the view exists and the page is visible, because both onCreateView
 * and the visibility path call lazyLoad. A tap plays a click sound, pulses the image's scale and
 * sends a ComAir command: 38 for the robot, 39 to 56 for the items. Taps pass only while the
 * inherited one-second gate is open. The click player is paused when the page is hidden or
 * stopped, and it is released and replaced on destroy.
 */
package com.valrelio.cadywile.fragment;

import android.animation.ObjectAnimator;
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
import com.valrelio.ljj.cadywile.util.MediaPlayerUtil;

import java.util.ArrayList;
import java.util.List;

public class ControlFragment extends Base_Fragment implements View.OnClickListener{
    View view;
    RelativeLayout LAYOUT;
    RelativeLayout.LayoutParams lParams;
    ImageView ivShow;
    
    private boolean isPrepared;
    private boolean mHasLoadedOnce; 
    
    MediaPlayerUtil mUtil=new MediaPlayerUtil();
    MediaPlayer mPlayer=new MediaPlayer();
    /**
     * Holds 18 entries. Index i here lines up with ivIds[i], the four size and margin arrays, and
     * command i+39, so all six arrays must keep the same order and length.
     */
    int[] imgId={
            R.drawable.fragcontrol_dance,R.drawable.fragcontrol_record,
            R.drawable.fragcontrol_math,R.drawable.fragcontrol_open,
            R.drawable.fragcontrol_voice,R.drawable.fragcontrol_program,
            R.drawable.fragcontrol_magicvoice,R.drawable.fragcontrol_science,
            R.drawable.fragcontrol_song,R.drawable.fragcontrol_interact,
            R.drawable.fragcontrol_finan,R.drawable.fragcontrol_give,
            R.drawable.fragcontrol_start,R.drawable.fragcontrol_english,
            R.drawable.fragcontrol_right,R.drawable.fragcontrol_left,
            R.drawable.fragcontrol_up,R.drawable.fragcontrol_down
    };
    List<ImageView> listIvs=new ArrayList<ImageView>();
    ImageView iv;
    /**
     * Many widths are a height multiplied by an aspect ratio. With screenHeight 720, entry 3 is
     * 720/10.3f*78/119f = 45.8, which becomes 45 after the cast in setRly. Entry 11,
     * screenHeight/12*90/98, is all-integer arithmetic: 720/12 = 60, 60*90 = 5400, 5400/98 = 55.
     */
    float[] itemWidths={
            screenWidth/5f,screenWidth/5f,
            screenHeight/10.3f*78/119f,
            screenHeight/10.3f*73/121f,
            screenHeight/13.4f*78/82f,
            screenHeight/13.4f*77/84f,
            screenWidth/13,
            screenHeight/10.4f*56/119f,
            screenHeight/10.8f*103/112f,
            screenHeight/11.2f*84/111f,
            screenHeight/12*90/98,
            screenWidth/13,
            screenHeight/14f*76/80f,
            screenHeight/14f,
            screenWidth/11f,
            screenWidth/11f,
            screenHeight/8.1f,
            screenHeight/8.1f
    };
    /**
     * Entries 17 and 18 swap the width and height formulas of entries 15 and 16 (W/11 by H/8.1
     * versus H/8.1 by W/11).
     */
    float[] itemHeights={
            screenHeight/7.2f, screenHeight/7.2f,
            screenHeight/10.3f,
            screenHeight/10.3f,
            screenHeight/13.4f,
            screenHeight/13.4f,
            screenHeight/10.1f,
            screenHeight/10.4f,
            screenHeight/10.8f,
            screenHeight/11.2f,
            screenHeight/12,
            screenHeight/10.1f,
            screenHeight/14.0f,
            screenHeight/14.0f,
            screenHeight/8.1f,
            screenHeight/8.1f,
            screenWidth/11f,
            screenWidth/11f
    };
    float[] itemLeftMargins={
            screenWidth/1.45f,screenWidth/1.43f,
            screenWidth/5.38f, screenWidth/5.38f,
            screenWidth/3.2f,screenWidth/1.83f,
            screenWidth/1.38f, screenWidth/5.1f,
            screenWidth/4.71f, screenWidth/1.92f,
            screenWidth/1.61f, screenWidth/1.37f,
            screenWidth/1.82f, screenWidth/3.24f,
            screenWidth/1.94f, screenWidth/2.6f,
            screenWidth/2.6f,screenWidth/2.6f
    };
    /**
     * These are passed as bottom margins, with a top margin of 0. With screenHeight 720, entry 1
     * is 720/1.3f = 553.8, which becomes 553.
     */
    float[] itemBottomMargins={
            screenHeight/1.3f, screenHeight/10,
            screenHeight/1.61f, screenHeight/1.37f,
            screenHeight/1.29f, screenHeight/1.27f,
            screenHeight/1.52f, screenHeight/5.2f,
            screenHeight/3.31f, screenHeight/2.58f,
            screenHeight/2.9f, screenHeight/4.1f,
            screenHeight/6.93f, screenHeight/6.75f,
            screenHeight/1.5f, screenHeight/1.5f,
            screenHeight/3.72f, screenHeight/5.15f
    };
    
    int[] ivIds={
            R.id.fragControl01,R.id.fragControl02,
            R.id.fragControl03,R.id.fragControl04,
            R.id.fragControl05,R.id.fragControl06,
            R.id.fragControl07,R.id.fragControl08,
            R.id.fragControl09,R.id.fragControl10,
            R.id.fragControl11,R.id.fragControl12,
            R.id.fragControl13,R.id.fragControl14,
            R.id.fragControl15,R.id.fragControl16,
            R.id.fragControl17,R.id.fragControl18
    };
    ImageView[] ivs=new ImageView[ivIds.length];
    @Override
    protected void lazyLoad() {
        // Runs only when the view has been created and the page is visible, whichever of the two
        // comes last.
        if(isPrepared && isVisible && !mHasLoadedOnce){
            init();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
        
        // The inflated view is kept across onCreateView calls. It is detached from any earlier
        // parent because a View can have only one parent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_control, container,
                    false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();

        if (parent != null) {
            parent.removeView(view);
        }

        // Set before calling lazyLoad, so a page that was already marked visible before its view
        // existed gets set up here.
        isPrepared = true;
        lazyLoad();
        return view;
    }
    
    private void init() {

        LAYOUT=(RelativeLayout) view.findViewById(R.id.fragControlBg);
        // 延迟100毫秒后显示界面
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LAYOUT.setVisibility(View.VISIBLE);
            }
        },100);

        ivShow=(ImageView)view.findViewById(R.id.fragControlRobot);
        // The left margin is W - W/30 - W/4.4, so the right edge sits W/30 from the screen's right
        // side. With W=1280: 1280 - 42.67 - 290.9 = 946.4, which becomes 946. The bottom margin
        // uses the width, W/30.
        setRly(ivShow,screenWidth/4.4f, screenHeight/8,
                screenWidth-screenWidth/30-screenWidth/4.4f,
                0,screenWidth/30);
        ivShow.setOnClickListener(this);
        // The loop is bounded by imgId.length and indexes every parallel array, so none of them
        // may be shorter.
        for (int i = 0; i < imgId.length; i++) {
            ivs[i]=(ImageView) view.findViewById(ivIds[i]);
            ivs[i].setBackgroundResource(imgId[i]);
            setRly(ivs[i], itemWidths[i], itemHeights[i],
                    itemLeftMargins[i], 0, itemBottomMargins[i]);
            ivs[i].setOnClickListener(this);
        }
        
        
        
    }
    @Override
    public void onClick(View v) {
         // Repeats the gate sequence of playComair inline, adding the animation and sound.
         if(v==ivShow){
             if (comair1) {
                 comair1 = false;
                 comair();
                 // Each axis pulses to 1.1 and back twice within 500 ms.
                 ObjectAnimator.ofFloat(v, "ScaleX",  1f, 1.1f, 1f, 1.1f, 1f ).setDuration(500).start();
                 ObjectAnimator.ofFloat(v, "ScaleY",  1f, 1.1f, 1f, 1.1f, 1f ).setDuration(500).start();


                 StartActivity.m_ComAir5.PlayComAirCmd(38, 1);
                 mUtil.play("menu_click.mp3",getActivity(),mPlayer);
             }
        }else{
             // The view at index i sends 39+i, so fragControl01 sends 39 and fragControl18 sends
             // 56. After a match the gate is closed, so no later index can also fire during the
             // same click.
             for (int i = 0; i < itemBottomMargins.length; i++) {
                 if (v==ivs[i]&& comair1) {
                     mUtil.play("menu_click.mp3",getActivity(),mPlayer);
                     comair1 = false;
                     comair();
                     ObjectAnimator.ofFloat(v, "ScaleX",  1f, 1.1f, 1f, 1.1f, 1f ).setDuration(500).start();
                     ObjectAnimator.ofFloat(v, "ScaleY",  1f, 1.1f, 1f, 1.1f, 1f ).setDuration(500).start();
                     StartActivity.m_ComAir5.PlayComAirCmd(i+39, 1);


                 }

             }
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The base class still updates isVisible and calls lazyLoad; this override only adds
        // pausing the click sound when the page is hidden.
        if (!isVisibleToUser) {
            mUtil.pause(mPlayer);
        }
    }
    @Override
    public void onResume() {

        super.onResume();
    }
    @Override
    public void onStop() {
        mUtil.pause(mPlayer);

        super.onStop();
    }
    @Override
    public void onDestroy() {
        mUtil.release(mPlayer);
        // The pager hands this same fragment back when the page comes near again.
        mPlayer=new MediaPlayer();
        super.onDestroy();
    }
}
