/*
 * Plays up to three audio tracks at once, one per slot: music, sound and record, each a PlayItem
 * owning one MediaPlayer. The Play methods create a slot's item on first use and hand it new data;
 * the item stops and releases any previous player, prepares a new one asynchronously and starts it
 * when prepared, and only music loops. PlayOneFrame takes a playback position and lets the sound
 * and record items pause or restart themselves against each item's start and stop window, while
 * the music slot ignores it. The pause, resume, restart and stop methods fan out to whichever
 * slots exist.
 */
package com.garlenia.jper.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.garlenia.jper.material.MusicDownItem;
import com.garlenia.opengl.model.AudioBean;

import java.io.IOException;

public class PlayMusciManger {
    private Context context;
    PlaySoundItem playItem_sound;
    PlayRecordItem playItem_record;
    PlayItem playItem_music;
    /**
     * Record is checked before sound; either is skipped if its Play method has not run yet.
     */
    public void PlayOneFrame(long currentPosition)
    {
        if(playItem_record !=null)
            playItem_record.PlayOneFrame(currentPosition);

        if(playItem_sound!=null)
        {
            playItem_sound.PlayOneFrame(currentPosition);
        }
    }

    public PlayMusciManger(Context context)
    {
        this.context = context;
    }

    public void PlayMusic(MusicDownItem musicDownItem)
    {
        // The item is reused across calls; its PlaySound releases the old player itself.
        if(playItem_music == null)
            playItem_music = new PlayItem();
        playItem_music.PlaySound(musicDownItem,true);

    }

    public void PlaySound(SoundMusicDownItem soundMusicDownItem)
    {
        if(playItem_sound == null)
            playItem_sound = new PlaySoundItem();
        playItem_sound.PlaySound(soundMusicDownItem,false);
    }

    public void PlayRecord(AudioBean audioBean)
    {
        if(playItem_record == null)
            playItem_record = new PlayRecordItem();
        playItem_record.PlaySound(audioBean,false);
    }

    public void StopPlaySound()
    {
        if(playItem_sound!=null)
            playItem_sound.StopPlay();
    }

    public void StopPlayMusic()
    {
        if(playItem_music!=null)
            playItem_music.StopPlay();
    }

    public void StopPlayRecord()
    {
        if(playItem_record!=null)
            playItem_record.StopPlay();
    }

    /**
     * Stopped items also drop their play data, so the get*Data methods return null afterwards.
     */
    public void StopAll()
    {
        StopPlayRecord();
        StopPlayMusic();
        StopPlaySound();
    }

    public  Object getPlaySoundData()
    {
        return playItem_sound==null?null:playItem_sound.getPlayData();
    }

    public  Object getPlayRecordData()
    {
        return playItem_record==null?null:playItem_record.getPlayData();
    }

    public  Object getPlayMusicData()
    {
        return playItem_music==null?null:playItem_music.getPlayData();
    }
    /**
     * Adds a start/stop window; the two flags record whether playback began and whether this
     * item's own Pause is in effect, which PlayOneFrame uses to avoid repeated pause or restart
     * calls.
     */
    public class PlayRecordItem extends PlayItem {

        private AudioBean mAudioBean;

        boolean isStartPlayAudio = false;
        boolean isStopPlayAudio = false;
        @Override
        protected void StopPlay()
        {
            super.StopPlay();
            isStartPlayAudio =false;
        }
        @Override
        protected void Pause() {
            // Flag set before pausing so a later return into the window triggers a restart.
            isStopPlayAudio = true;
            super.Pause();
        }

        @Override
        protected void coninutePlayFromStart() {
            isStartPlayAudio = true;
            isStopPlayAudio = false;
            super.coninutePlayFromStart();
        }

        @Override
        protected void PlaySound(Object playData, boolean isloop) {
            // PlayOneFrame reads mAudioBean, so this must run first; the manager only calls
            // PlayOneFrame once PlayRecord has created the item.
            mAudioBean = (AudioBean)playData;
            super.PlaySound(playData,isloop);
            isStartPlayAudio = true;
            isStopPlayAudio = false;
        }
        public void PlayOneFrame(long currenPosition)
        {

                // With start 1000 and stop 5000: position 500 pauses once; a later 1200 restarts
                // from 0 because the pause flag is set; 6000 pauses again if still playing. The
                // last branch is only reached when the position is below start.
                if(currenPosition >= mAudioBean.getStartPosition() && currenPosition< mAudioBean.getStopPosition())
                {
                    if(isStartPlayAudio && isStopPlayAudio)
                    {
                        coninutePlayFromStart();
                    }
                }else  if(currenPosition >= mAudioBean.getStopPosition())
                {

                    if(isStartPlayAudio &&!isStopPlayAudio)
                    {
                        Pause();
                    }
                }else  if(currenPosition < mAudioBean.getStopPosition())
                {
                    if( !isStopPlayAudio)
                    {
                        Pause();
                    }
                }

        }

    }



    /**
     * Only pauses: outside [start, stop) it calls Pause on every call, and inside it does nothing,
     * so resuming comes from the manager's continue methods.
     */
    public class PlaySoundItem extends PlayItem{

        SoundMusicDownItem mAudioBean;

        boolean isStartPlayAudio = false;
        boolean isStopPlayAudio = false;
        @Override
        protected void PlaySound(Object playData, boolean isloop) {
            mAudioBean = (SoundMusicDownItem)playData;
            super.PlaySound(playData,isloop);
            isStartPlayAudio = true;
            isStopPlayAudio = false;
        }
        public void PlayOneFrame(long currenPosition)
        {

                // With start 2000 and stop 4000, positions 1999 and 4000 pause, while 2000 to 3999
                // leave the player alone.
                if( (currenPosition >= mAudioBean.getStartPosition()) && (currenPosition< mAudioBean.getStopPosition()))
                {
                    // 在播放区间内不做处理
                }else
                if( currenPosition< mAudioBean.getStartPosition() || currenPosition>= mAudioBean.getStopPosition())
                {
                        Pause();
                }

        }
    }

    /**
     * Holds one MediaPlayer at a time plus the data it was built from; mMusicPlayer is null before
     * the first play and after StopPlay.
     */
    public class PlayItem {

        public Object getPlayData() {
            return playData;
        }

        protected Object    playData;

        protected android.media.MediaPlayer mMusicPlayer;

        //点击播放音乐
        protected  void PlaySound(Object data,boolean isloop) {
            // Releases the previous player first so each item has only one.
            StopPlay();

            playData = data;

            mMusicPlayer = new android.media.MediaPlayer();
            try {

                // The data's type picks the file path; any other type sets no data source and
                // skips prepareAsync, so onPrepared never fires.
                if(data instanceof MusicDownItem)
                {
                    MusicDownItem musicDownItem = (MusicDownItem)data;
                    mMusicPlayer.setDataSource(context, Uri.parse(musicDownItem.getMaterialItem().getFilePath()) );
                    mMusicPlayer.prepareAsync();
                }else
                if(data instanceof AudioBean)
                {
                    AudioBean audioBean = (AudioBean)data;
                    mMusicPlayer.setDataSource(
                            context, Uri.parse(audioBean.getFilepath()) );
                    mMusicPlayer.prepareAsync();
                }else
                if(data instanceof SoundMusicDownItem)
                {
                    SoundMusicDownItem soundMusicDownItem = (SoundMusicDownItem)data;
                    mMusicPlayer.setDataSource(
                            context, Uri.parse(soundMusicDownItem.getMusicDownItem().getMaterialItem().getFilePath()) );
                    mMusicPlayer.prepareAsync();
                }

                // The listener set in this branch is replaced by the one set after the try, which
                // also just calls start.
                if(isloop)
                {
                    mMusicPlayer.setLooping(true);
                    mMusicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mMusicPlayer.start();
                        }
                    });
                }

            } catch (IOException e) {
                e.printStackTrace();
                // On IOException the play data is cleared but the new player is kept, so
                // getPlayData returns null.
                playData = null;
            }

            mMusicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMusicPlayer.start();
                }
            });


        }

        //暂停播放
        protected  void Pause() {
            // IllegalStateException, which MediaPlayer throws for a call its current state doesn't
            // allow, is logged and ignored here and in both continue methods.
            try {
                if(mMusicPlayer!=null)
                    mMusicPlayer.pause();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        protected void continuePlayFromCurrent()
        {


            try {
                if(mMusicPlayer!=null)
                {
                    mMusicPlayer.start();
                }

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
        protected void coninutePlayFromStart()
        {


            try {
                if(mMusicPlayer!=null)
                {
                    // Starts and then seeks to 0, so playback resumes from the beginning of the
                    // file.
                    mMusicPlayer.start();
                    mMusicPlayer.seekTo(0);
                }

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
        protected void StopPlay()
        {
            if(mMusicPlayer!=null)
            {

                // stop may throw in some states; release and the null reset run regardless.
                try {
                    mMusicPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mMusicPlayer.release();
                mMusicPlayer= null;
            }

            playData = null;
        }
    }


    /**
     * Pairs a downloaded music item with the start and stop positions that
     * PlaySoundItem.PlayOneFrame checks.
     */
    public static class SoundMusicDownItem
    {
        MusicDownItem musicDownItem;

        private long startPosition;
        private long stopPosition;

        public MusicDownItem getMusicDownItem() {
            return musicDownItem;
        }

        public void setMusicDownItem(MusicDownItem musicDownItem) {
            this.musicDownItem = musicDownItem;
        }

        public long getStartPosition() {
            return startPosition;
        }

        public void setStartPosition(long startPosition) {
            this.startPosition = startPosition;
        }

        public long getStopPosition() {
            return stopPosition;
        }

        public void setStopPosition(long stopPosition) {
            this.stopPosition = stopPosition;
        }
    }

    /**
     * Same effect as continuePlayFromCurrent: each existing slot resumes where it paused.
     */
    public void onResume() {
        if(playItem_music!=null)
            playItem_music.continuePlayFromCurrent();
        if(playItem_sound!=null)
            playItem_sound.continuePlayFromCurrent();
        if(playItem_record!=null)
            playItem_record.continuePlayFromCurrent();
    }

    public void pauseAll()
    {
        if(playItem_music!=null)
            playItem_music.Pause();
        if(playItem_sound!=null)
            playItem_sound.Pause();
        if(playItem_record!=null)
            playItem_record.Pause();
    }


    public void continuePlayFromCurrent()
    {
        if(playItem_music!=null)
            playItem_music.continuePlayFromCurrent();
        if(playItem_sound!=null)
            playItem_sound.continuePlayFromCurrent();
        if(playItem_record!=null)
            playItem_record.continuePlayFromCurrent();
    }

    public void coninutePlayALLFromStart()
    {
        if(playItem_music!=null)
            playItem_music.coninutePlayFromStart();
        if(playItem_sound!=null)
            playItem_sound.coninutePlayFromStart();
        if(playItem_record!=null)
            playItem_record.coninutePlayFromStart();
    }
}
