/*
 * Shows a dancing page: looping background music, a frame-animated light, a robot animation picked
 * at random, and a menu button that opens a list of song names. Picking a song stops the music and
 * sends ComAir command 61+position. Music follows visibility. The first visible load runs init;
 * later shows prepare the music again through lazyLoad; hiding the page stops it. mPlayer plays
 * the click sound and mPlayer1 plays the looping background track.
 */
package com.valrelio.cadywile.fragment;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrelio.cadywile.R;
import com.valrelio.cadywile.StartActivity;
import com.valrelio.ljj.cadywile.util.AnimImageView;
import com.valrelio.ljj.cadywile.util.MediaPlayerUtil;
import com.valrelio.ljj.cadywile.util.Name;

import java.util.Random;

public class DancingFragment extends Base_Fragment implements View.OnClickListener{
    
    private boolean isPrepared;
    private boolean mHasLoadedOnce;  
    ImageView ivLight;
    ImageView ivRobot;
    ImageView ivMenu;
    private Dialog mDialog;
    View view;
    
    /**
     * Four light frames, driven by the inherited animImg at the value 200 passed to start.
     */
    int[] animLight={
            R.drawable.dancelight1,R.drawable.dancelight2,
            R.drawable.dancelight3,R.drawable.dancelight4,
    };
    /**
     * Row 0 is a 5-frame jump. Row 1 holds 32 rotate frames in two halves: frames 1 to 9 and back
     * to 1, then 17 to 24 and back to 17.
     */
    int[][] animRobot={
            {
                    R.drawable.dance_jump1,R.drawable.dance_jump2,R.drawable.dance_jump3,
                    R.drawable.dance_jump4,R.drawable.dance_jump5
            },{
            R.drawable.dance_rotate1,R.drawable.dance_rotate2,R.drawable.dance_rotate3,
            R.drawable.dance_rotate4,R.drawable.dance_rotate5,R.drawable.dance_rotate6,
            R.drawable.dance_rotate7,R.drawable.dance_rotate8,R.drawable.dance_rotate9,
            R.drawable.dance_rotate8,R.drawable.dance_rotate7,R.drawable.dance_rotate6,
            R.drawable.dance_rotate5,R.drawable.dance_rotate4,R.drawable.dance_rotate3,
            R.drawable.dance_rotate2,R.drawable.dance_rotate1,

            R.drawable.dance_rotate17,R.drawable.dance_rotate18,R.drawable.dance_rotate19,
            R.drawable.dance_rotate20,R.drawable.dance_rotate21,R.drawable.dance_rotate22,
            R.drawable.dance_rotate23,R.drawable.dance_rotate24,R.drawable.dance_rotate23,
            R.drawable.dance_rotate22,R.drawable.dance_rotate21,R.drawable.dance_rotate20,
            R.drawable.dance_rotate19,R.drawable.dance_rotate18,R.drawable.dance_rotate17,
    },
            
    };
    AnimImageView animImgRobot=new AnimImageView();
    MediaPlayerUtil mUtil=new MediaPlayerUtil();
    MediaPlayer mPlayer=new MediaPlayer();
    MediaPlayer mPlayer1=new MediaPlayer();
    @Override
    protected void lazyLoad() {
        // The first visible load runs init and marks the page loaded. Any later visible call only
        // prepares and loops the music again.
        if(isPrepared && isVisible && !mHasLoadedOnce){
            init();
            mHasLoadedOnce = true;
        }else if(isPrepared && isVisible){
            // Hiding the page stopped the music, so it is prepared again.
            mUtil.play("dance_bg.mp3",getActivity(),mPlayer1);
            mPlayer1.setLooping(true);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_dancing, container,
                    false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();

        if (parent != null) {
            parent.removeView(view);
        }

        isPrepared = true;
        lazyLoad();
        return view;
    }

 
    private void init() {
        mUtil.play("dance_bg.mp3",getActivity(),mPlayer1);
        mPlayer1.setLooping(true);
        ivMenu=(ImageView) view.findViewById(R.id.fragDanceMenu);
        // The width is W/5.8 and the left margin is W-(W/30+W/5.6). With W=1280 this gives a width
        // of 220 and a left margin of 1008, so the right edge is at 1228.
        setLly(ivMenu, screenWidth/5.8f, screenWidth/10,
                screenWidth-(screenWidth/30+screenWidth/5.6f),
                screenWidth/30, 0);
        ivMenu.setOnClickListener(this);
        ivLight=(ImageView) view.findViewById(R.id.fragDanceLight);
        setRly(ivLight, screenWidth, screenHeight/3.25f, 0, screenHeight/5.5f, 0);
        // The light uses the inherited animImg and the robot uses its own animImgRobot, so each
        // frame sequence has its own animator.
        animImg.setAnimation(ivLight, animLight);
        animImg.start(true, 200);
        ivRobot=(ImageView) view.findViewById(R.id.fragDanceRobot);
        setLly(ivRobot, screenWidth/1.6f, screenHeight/2.4f, 0, 0, 0);
        Random r=new Random();
        // nextInt(2) returns 0 or 1, selecting the jump row or the rotate row of animRobot.
        int i=r.nextInt(2);
        animImgRobot.setAnimation(ivRobot, animRobot[i]);
        animImgRobot.start(true, 150);
        
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Showing the page resumes the music. Hiding it pauses both players and then stops
        // mPlayer1. A stopped MediaPlayer has to be prepared again before it can start, which
        // lazyLoad does when the page is shown again.
        if (isVisibleToUser) {
            mUtil.start(mPlayer1);
        } else {
            mUtil.pause(mPlayer1);
            mUtil.pause(mPlayer);
            mPlayer1.stop();
        }
    }

    /**
     * Rows are identified only by position: getItem returns null and every id is 0, so the click
     * handler relies on position.
     */
    public class ListAdapter extends BaseAdapter {
        Context c;
        String[] name;
        public ListAdapter(Context c,String[] name){
            this.c=c;
            this.name=name;
        }
        public int getCount() {
            return name.length;
        }
    
        public Object getItem(int position) {
            return null;
        }
    
        public long getItemId(int position) {
            return 0;
        }
    
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each new row is inflated with a null root, so its params are set explicitly: full
            // width, height H/14, and text size W/25 px. A recycled row reuses the TextView stored
            // in its tag.
            ViewHolder vh = null;
            if(convertView==null){
                vh=new ViewHolder();
                convertView=LayoutInflater.from(c).inflate(R.layout.adapter_list_item, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight/14));
                vh.tv=(TextView) convertView.findViewById(R.id.adapter_list_tv);
                vh.tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth/25);
                convertView.setTag(vh);
            }else{
                vh=(ViewHolder) convertView.getTag();
            }
            vh.tv.setText(name[position]);
            
            return convertView;
        }
        public class ViewHolder{
            TextView tv;
        }
    
    }
    /**
     * The dialog is built only on the first call and reused afterwards, so the list passed in
     * later calls does not change the rows.
     */
    private void createDialog(String title,String[] str,int type) {
        if (mDialog == null) {
            mDialog = new Dialog(getActivity(), R.style.dialog);
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_inte_list, null);
            v.setPadding(screenWidth/50, 0, screenWidth/50, screenHeight/70);
            ImageView iv=(ImageView) v.findViewById(R.id.dialog_inte_iv_back);
            setRly(iv, screenWidth/9, screenWidth/9, screenWidth/20, screenWidth/15, 0);
            iv.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Closing with the back image resumes the music that onClick paused.
                    mDialog.dismiss();
                    mUtil.start(mPlayer1);
                }
            });
            ListView listview=(ListView) v.findViewById(R.id.dialog_inte_list);
            ListAdapter adapter=new ListAdapter(getActivity(), str);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mDialog.dismiss();
                    // Stops the music, so it stays silent until lazyLoad prepares it again when
                    // the page is next shown. The third row (position 2) sends command 63.
                    mPlayer1.stop();
                    StartActivity.m_ComAir5.PlayComAirCmd(61+position, 1);
                }
            });
            // The window is 3/4 of the screen width and 3.7/5 of the height; with H=720 that is
            // 532.8, which becomes 532.
            new_dialog(v, mDialog, 0, 0,screenWidth*3/4, (int)(screenHeight*3.7f/5));
        }
        mDialog.show();
    }
    @Override
    public void onClick(View v) {
        // Only ivMenu uses this listener, so any click plays the click sound, opens the song
        // dialog and pauses the music.
        mUtil.play("menu_click.mp3",getActivity(),mPlayer);
        createDialog("歌曲", Name.danceName, 0);
        mPlayer1.pause();
    }
    @Override
    public void onResume() {
        mUtil.start(mPlayer1);
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onStop() {
        // Pauses both players; unlike a hidden page, the music is not stopped, so onResume can
        // start it again directly.
        mUtil.pause(mPlayer1);
        mUtil.pause(mPlayer);
        super.onStop();
    }
    @Override
    public void onDestroy() {
        // Both animators are stopped before the players are released.
        animImg.stop();
        animImgRobot.stop();
        mUtil.release(mPlayer);
        mUtil.release(mPlayer1);
        // The pager hands this same fragment back when the page comes near again, so it gets new
        // players and is set up again.
        mPlayer=new MediaPlayer();
        mPlayer1=new MediaPlayer();
        mHasLoadedOnce = false;
        super.onDestroy();
    }
}
