/*
 * Converts the pager's visibility hints into onVisible and onInvisible calls, and onVisible passes
 * control to the subclass's lazyLoad. It also holds shared helpers: pixel-based text sizing,
 * layout params built from screen-relative numbers, and a positioned, animated dialog window.
 * Sending a ComAir command is gated by the public flag comair1. A send clears the flag, and a
 * one-second background timer posts a message to the Handler that sets it again. Subclasses read
 * and write the same flag directly.
 */
package com.valrelio.cadywile.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrelio.cadywile.R;
import com.valrelio.cadywile.StartActivity;
import com.valrelio.ljj.cadywile.util.AnimImageView;
import com.valrelio.ljj.cadywile.util.MyApplication;

/**
 * @description:Fragment基类
 *
 */
public abstract class Base_Fragment extends Fragment{
    
    /**
     * Set from the visibility hint; subclasses check it in lazyLoad so setup waits until the page
     * is actually shown.
     */
    protected boolean isVisible; 
    LinearLayout.LayoutParams lParams;
    RelativeLayout.LayoutParams rParams;
    /**
     * These are copied from the static fields when the fragment is constructed, so later changes
     * to those fields are not seen by this instance.
     */
    int screenWidth = MyApplication.screemW;
    int screenHeight = MyApplication.screemH;
    int w = screenWidth, h = screenHeight;
    Intent mIntent;
    AnimImageView animImg = new AnimImageView();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }


    /**
     * 当前页面为可见时调用
     */
    protected void onVisible(){
        lazyLoad();
    }

    /**
     * 加载数据
     */
    protected abstract void lazyLoad();

    /**
     * 当前页面为不可见时调用
     */
    protected void onInvisible(){}


    /**
     * Sizes are raw pixels, so callers pass values already scaled from the screen dimensions.
     */
    public void setButton(Button mButton,float f){
        mButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, f) ;
    }
    public void setTextView(TextView mTextView,float fz){
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fz) ;
    }

    /**
     * Float arguments are truncated to int; for example a width of 1080/5.8f = 186.2 becomes 186.
     * Only the left, top and bottom margins are set, and the view's parent must be a LinearLayout
     * because its existing params are replaced.
     */
    public void setLly(View mView,float width,float height,
                       float leftMargin,float topMargin,float bottonMargin){
            lParams = new LinearLayout.LayoutParams((int)width, (int)height);
            lParams.leftMargin=(int)leftMargin; 
            lParams.topMargin = (int) topMargin;
            lParams.bottomMargin = (int) bottonMargin;
            mView.setLayoutParams(lParams);
    }
    /**
     * Same as setLly, but for a child of a RelativeLayout. No rules are added, so placement
     * depends only on these margins and on the layout XML.
     */
    public void setRly(View mView,float width,float height,float leftMargin,
                       float topMargin, float bottonMargin ){
        rParams=new RelativeLayout.LayoutParams((int)width, (int)height);
        rParams.leftMargin=(int) leftMargin;
        rParams.topMargin = (int) topMargin;
        rParams.bottomMargin = (int) bottonMargin;
        mView.setLayoutParams(rParams);
    }
    /**
     * The content is set first, then the window attributes are read, changed and written back
     * before the open/close animation style is applied.
     */
    public void new_dialog(View layout,Dialog dialog,int x,int y,int width,int high){
        dialog.setContentView(layout); // 通过View设置布局
        Window dialogWindow=dialog.getWindow(); // 获取Dialog 的Window对象
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 设置Dialog的属性
        lp.x = x; // Dialog的x坐标
        lp.y = y; // Dialog的y坐标
        lp.width = width; // 设置Dialog的宽度
        lp.height =high; //设置Dialog的高度

        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
    }

 /**
  * True means a command may be sent. Each send clears it, and comair restores it about one second
  * later.
  */
 public boolean comair1=true;
 /**
  * A call made while the gate is closed is dropped, not queued. The second argument to
  * PlayComAirCmd is always 1 here.
  */
 public void playComair(int j) {
     if (comair1) {
         comair1 = false;
         comair();

         StartActivity.m_ComAir5.PlayComAirCmd(j, 1);

     }
 }

 // 点击后1秒后方可再次触发指令
 Handler hand = new Handler(new Handler.Callback() {
     @Override
     public boolean handleMessage(Message msg) {
         // Message code 1 reopens the gate. Returning false lets Handler also run its own
         // handleMessage, which does nothing here.
         switch (msg.what) {
             case 1:
                 comair1 = true;

                 break;
         }
         return false;
     }
 });

 /**
  * Each call starts a new thread that sleeps 1000 ms and then posts code 1. If the sleep is
  * interrupted, the message is still posted, only earlier. The Handler was built on the thread
  * that created the fragment, so the flag is reset on that thread.
  */
 public void comair() {
     new Thread(new Runnable() {
         @Override
         public void run() {
             try {
                 Thread.sleep(1000);
             } catch (InterruptedException e) {
                 e.printStackTrace();
             }
             Message msg = new Message();
             msg.what = 1;
             hand.sendMessage(msg);
         }
     }).start();

}
}
