/*
 * Plays audio files from the app's assets through a MediaPlayer that the caller supplies and
 * keeps. play loads and starts a track, pause and start toggle it, and release frees the player
 * and clears the cached asset handles.
 */
package com.valrelio.ljj.cadywile.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.FileDescriptor;

/**
 * 媒体播放工具类
 */
public class MediaPlayerUtil {
    AssetManager assetManager;
    AssetFileDescriptor assetFileDescriptor;
    FileDescriptor descriptor;
    //播放音频
    public void play(String path,Context mContext,MediaPlayer mMediaPlayer){
        assetManager = mContext.getAssets();
        // Resetting returns the player to idle, so a new data source can be set even if a track is
        // already loaded or playing.
        mMediaPlayer.reset();
        try{
            assetFileDescriptor = assetManager.openFd(path);
            descriptor = assetFileDescriptor.getFileDescriptor();
            // The offset and length pick out just this asset's bytes within the descriptor.
            mMediaPlayer.setDataSource(descriptor,assetFileDescriptor.getStartOffset(),assetFileDescriptor.getLength());
            // The player holds its own copy of the descriptor, so this one can be closed now.
            assetFileDescriptor.close();
            //准备开始
            mMediaPlayer.prepare();
            //播放音频
            mMediaPlayer.start();
        }catch (Exception e){
            // Any failure, such as a missing asset path, is only printed, and the method returns
            // without playing.
            e.printStackTrace();
        }
    }
    //暂停播放音频
    public void pause(MediaPlayer mMediaPlayer){
        if(mMediaPlayer != null){
            mMediaPlayer.pause();
        }
    }
    //再次开始播放音频
    public void start(MediaPlayer mMediaPlayer){
        if(mMediaPlayer != null){
            mMediaPlayer.start();
        }
    }
    //释放音频资源
    public void release(MediaPlayer mMediaPlayer){
        if(mMediaPlayer != null){
            mMediaPlayer.release();
            // The cached asset handles are dropped, and the next play opens them again.
            assetFileDescriptor = null;
            descriptor = null;
            assetManager = null;
        }
    }
}
