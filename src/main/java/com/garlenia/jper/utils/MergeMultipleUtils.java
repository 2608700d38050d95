/*
 * Builds one MP4 from a list of video clips, audio tracks and filters by driving an Mp4Muxer, and
 * reports to the caller's Handler. The constructor wires the muxer's render, time and completion
 * callbacks and fixes the output path. Start then fills the filter chain, audio list and clip list
 * and calls prepare, which prepares and starts the muxer on a worker thread and then launches a
 * second thread that polls progress. The Handler gets what 1000 with arg1 as the progress while
 * running, and what 1002 with a Bundle holding the output path on completion. The width and height
 * from Start also gate setPosition, which sizes the texture matrix of the OES filter at the head
 * of the chain.
 */
package com.garlenia.jper.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Size;

import com.garlenia.codec.mp4processor.halo.ISetCurrentTime;
import com.garlenia.codec.mp4processor.halo.Mp4Muxer;
import com.garlenia.codec.mp4processor.halo.Renderer2;
import com.garlenia.codec.utils.AudioElem;
import com.garlenia.codec.utils.Mp4Elem;
import com.garlenia.codec.utils.Mp4Elem_AssetFile;
import com.garlenia.jper.R;
import com.garlenia.jper.manager.UserManager;
import com.garlenia.jper.model.AudioBean2;
import com.garlenia.opengl.ScreenType;
import com.garlenia.opengl.filter.AFilter;
import com.garlenia.opengl.filter.FilterBean;
import com.garlenia.opengl.filter.FilterFactory;
import com.garlenia.opengl.filter.FilterType;
import com.garlenia.opengl.filter.GroupFilter;
import com.garlenia.opengl.filter.NoFilter;
import com.garlenia.opengl.filter.OesFilter;
import com.garlenia.opengl.model.MediaBean;
import com.garlenia.opengl.utils.FilterUtil;
import com.garlenia.opengl.utils.MatrixUtils;
import com.garlenia.opengl.utils.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MergeMultipleUtils {
    private List<FilterBean> mFilterBeans = new ArrayList<>();
    /**
     * Render chain: oesFilter is added first in the constructor, then the FilterBean filters
     * follow in list order from addFilters; its output texture feeds mNoFilter.
     */
    private GroupFilter mGF;
    private NoFilter mNoFilter;
    /**
     * Output width and height set by Start; while either is 0, setPosition leaves the matrix
     * untouched.
     */
    private int width = 0;
    private int height = 0;

    private Context context;
    private float[] mCoordOM = new float[16];
    OesFilter oesFilter;


    private Mp4Muxer mMp4Muxer;
    /**
     * Set by the muxer's completion callback and read by the polling thread; volatile so the poll
     * loop, on its own thread, sees the write.
     */
    private volatile boolean isStopgetRrogress = false;
    Handler mHandler;
    public MergeMultipleUtils(Context context, Handler mHandler)
    {
        this.context = context;
        this.mHandler = mHandler;
        mGF = new GroupFilter(context.getResources());
        oesFilter = new OesFilter(context.getResources());
        mGF.addFilter(oesFilter);

        mNoFilter = new NoFilter(context.getResources());
        mMp4Muxer = new Mp4Muxer();
        mMp4Muxer.setOnCompleteListener(new Mp4Muxer.CompleteListener() {
            @Override
            public void onComplete(String path) {
                // The poll loop is stopped before the 1002 message goes out.
                isStopgetRrogress = true;
                end(path);

            }
        });
        mMp4Muxer.setmISetCurrentTime(new myISetCurrentTime());

        mMp4Muxer.setRenderer(new Renderer2() {
            @Override
            public void onCreate(int width, int height) {
                // Both filters are created and sized here with the size the muxer passes, before
                // onDraw uses them.
                mGF.create();
                mGF.setSize(width, height);
                mNoFilter.create();
                mNoFilter.setSize(width, height);
            }

            @Override
            public void setFirstTexturePosition(int videoWidth, int videoHeight,int surfaceWidth) {
                // Passes its three arguments on to setPosition in the same order.
                setPosition(videoWidth, videoHeight,surfaceWidth);
            }

            @Override
            public void onDraw() {
                // Two passes: the group chain reads the muxer's current decoded video texture,
                // then mNoFilter draws the chain's output texture.
                mGF.setTextureId(mMp4Muxer.getVideoSurfaceTextureId());
                mGF.draw();
                mNoFilter.setTextureId(mGF.getOutputTexture());
                mNoFilter.draw();
            }

            @Override
            public void onDestroy() {

            }
        });

        // The directory is created if missing; the file name carries the construction time in
        // milliseconds, so each instance has one fixed output path, reused if Start runs again.
        String outParent = StorageUtil.DECORATE_DIR;
        File _outParent = new File(outParent);
        if (!_outParent.exists()) {
            _outParent.mkdirs();
        }
        long ts = System.currentTimeMillis();
        mMp4Muxer.setOutputPath(outParent + File.separator + "decorate_" + ts + ".mp4");
    }

    private int surfaceWidth, surfaceHeight;

    public void setPosition(int surfaceWidth,int surfaceHeight,int degree){
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;

        // Fits the video aspect into the surface by scaling one axis below 1. Example: width 1280,
        // height 720, surfaceWidth 1080 and surfaceHeight 1920 give scaleVideo 0.5625 and
        // scaleSurface about 1.778, so the first branch scales X by about 0.316 and keeps Y at 1;
        // a relatively taller video instead scales Y by scaleSurface / scaleVideo.
        if (height != 0 && width != 0 && surfaceHeight != 0 && surfaceWidth != 0) {
            float scaleVideo = height / (width *1f);
            float scaleSurface = surfaceHeight / (surfaceWidth * 1f);
            if(scaleVideo <= scaleSurface){
                mMatrix = new float[]{
                        scaleVideo / scaleSurface, 0f, 0f, 0f,
                        0f, 1f, 0f, 0f,
                        0f, 0f, 1f, 0f,
                        0f, 0f, 0f, 1f
                };
            }else{
                mMatrix = new float[]{
                        1f, 0f, 0f, 0f,
                        0f, scaleSurface / scaleVideo, 0f, 0f,
                        0f, 0f, 1f, 0f,
                        0f, 0f, 0f, 1f
                };
            }
            MatrixUtils.flip(mMatrix,false,true);
            // A positive degree rotates by its complement, e.g. 90 becomes 270; 0 or a negative
            // value leaves the matrix unrotated.
            if (degree > 0) {
                MatrixUtils.rotate(mMatrix, 360 - degree);
            }
            oesFilter.setMatrix(mMatrix);
        }
    }
    private float[] mMatrix;

    void startGetProgress()
    {
        // Reset here so a flag left from an earlier run doesn't end the new loop at once.
        isStopgetRrogress = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Posts what 1000 with the progress about every 10 ms; the loop ends at progress
                // 100 or more, or once the completion callback sets the flag.
                while (true)
                {

                    if(isStopgetRrogress)
                        break;
                    int progress = mMp4Muxer.getProgress();
                    Message msg = new Message();
                    msg.what = 1000;
                    msg.arg1 = progress;
                    mHandler.sendMessage(msg);

                    if(progress >=100 )
                    {
                        break;
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    public void Start(List<MediaBean> videos,List<AudioBean2> mAudioList,List<FilterBean> filters,
                      Size size, ScreenType screenType)
    {

        // Must be set before prepare, since setPosition checks these values.
        width = size.getWidth();
        height = size.getHeight();
        mFilterBeans = filters;
        // mGF is never cleared, so a second Start appends the filters again after the earlier
        // ones.
        addFilters();

//设置输出文件的宽高
        mMp4Muxer.setOutputSize(size.getWidth(), size.getHeight());

//提前设置音乐
        LinkedList<AudioElem> audios = new LinkedList<>();
        for(int i = 0; i < mAudioList.size(); i++) {
            AudioElem audioElem = new AudioElem();
            audioElem.setFile(mAudioList.get(i).getFilepath());
            // Each audio is added without looping, with its start position passed as the third
            // setTime argument.
            audioElem.setTime(0L, -1L, mAudioList.get(i).getStartPosition());
            audioElem.setLoop(false);
            audios.add(audioElem);
        }
        mMp4Muxer.setAudioList(audios);

//设置资源
        LinkedList<Mp4Elem> mp4List = new LinkedList<>();
        for(int i = 0; i < videos.size(); i++) {
            // Type 4 entries are not read from a file: if isPayMark is false they become a raw
            // resource clip chosen by getLogRes, and if true they are dropped from the list.
            if(videos.get(i).getType() == 4){
                if(!UserManager.getInstance().isPayMark()){
                    Mp4Elem_AssetFile mp4Elem_assetFile = new Mp4Elem_AssetFile();
                    mp4Elem_assetFile.setDecodeTime(0,-1);
                    mp4Elem_assetFile.setAssetFileDescriptor(context.getResources().openRawResourceFd(getLogRes(screenType)));
                    mp4List.add(mp4Elem_assetFile);
                }
            }else
            {
                Mp4Elem mp4Elem = new Mp4Elem();
                // Clip bounds are multiplied by 1000 for the muxer, e.g. startPosition 2000
                // becomes 2,000,000.
                mp4Elem.setDecodeTime(videos.get(i).getStartPosition() * 1000L, videos.get(i).getEndPosition() * 1000L);
                mp4Elem.setFile(videos.get(i).getOriginalPath());
                mp4List.add(mp4Elem);
            }
        }

        mMp4Muxer.setMp4List(mp4List);


        prepare();
    }

    private int  getLogRes(ScreenType screenType)
    {
        // Default for any screen type without a case below.
        int logResId = R.raw.v16to9fcp;
        switch (screenType)
        {
            case SCREEN_TYPE_1_1:
                logResId = R.raw.v1to1fcp;
                break;
            case SCREEN_TYPE_9_16:
                logResId = R.raw.v9to16fcp;
                break;
            case SCREEN_TYPE_4_3:
                logResId = R.raw.v4to3fcp;
                break;
        }

        return logResId;
    }

    private void addFilters() {
        for (int i = 0; i < mFilterBeans.size(); i++) {
            FilterBean mFilterBean = mFilterBeans.get(i);
            FilterType filterType = mFilterBean.getFilterType();
            AFilter filter;
            // FILTER_GRAPH filters are built from the whole bean via FilterUtil; every other type
            // comes from FilterFactory by type alone.
            if (filterType == FilterType.FILTER_GRAPH) {
                filter = FilterUtil.genGraphFilterByFile(context.getResources(),mFilterBean);
            } else {
                filter = FilterFactory.createFilterForType(context, filterType);
            }
            mGF.addFilter(filter);
        }

    }

    public class myOesFilter extends OesFilter{

        private float[] mCoordOM = new float[16];

        public myOesFilter(Resources mRes) {
            super(mRes);
        }

        @Override
        protected void onDraw() {
            mMp4Muxer.getVideoSurfaceTexture().getTransformMatrix(mCoordOM);

            Log.d("test","mCoordOM:"+ Arrays.toString(mCoordOM));
            setCoordMatrix(mCoordOM);
            super.onDraw();
        }
    }

    /**
     * Turns the muxer's frame timestamps into a running time that only grows, and passes it to the
     * filter chain.
     */
    private class myISetCurrentTime implements ISetCurrentTime {

        private long mPreTimeStamp = 0;
        private long mCurrentTime = 0;//当前看到的帧时刻

        @Override
        public void setCuureentTime(long timestamp){
            // A timestamp lower than the previous one resets the base, so that step adds 0 instead
            // of a negative amount.
            if(mPreTimeStamp > timestamp){
                mPreTimeStamp = timestamp;
            }

            long timeonnode = timestamp - mPreTimeStamp;

            // Example: previous 2,000,000,000 and new 2,033,500,000 add 33, since integer division
            // drops the rest. The first call adds timestamp / 1,000,000 in full because the base
            // starts at 0.
            mCurrentTime += timeonnode/1000000;

            mPreTimeStamp = timestamp;

            mGF.setToRendering(mCurrentTime);
        }

    };

    void prepare()
    {
        // On its own thread; if prepare or start throws IOException only a stack trace is printed,
        // so neither progress nor 1002 messages are sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mMp4Muxer.prepare();
                    mMp4Muxer.start();
                    // Polling starts only after start has returned.
                    startGetProgress();


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }



    void end(String path)
    {
        // filePath and outPath both carry the muxer output path.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("filePath", path);
        bundle.putString("thumbPath", "");
        bundle.putString("outPath", path);
        msg.setData(bundle);
        msg.what = 1002;
        mHandler.sendMessage(msg);
    }


}
