/*
 * Manages two parallel lists for a clip editor. `mMediaList` holds the added clips in list order.
 * `mMediaList_transition` holds the play sequence as `PlayMediaBean` entries, where a clip entry
 * may be followed by a transition entry. Clips are matched between the two lists by object
 * identity (`==`), not `equals`, so the same `MediaBean` instance must sit in both. Every method
 * that changes the play sequence recomputes `mTotalTime` through `JPerHelper.getTotalTime2`, so
 * `getTime` stays cached rather than computed.
 */
package com.garlenia.jper.view;

import com.garlenia.jper.base.JPerHelper;
import com.garlenia.opengl.model.MediaBean;

import java.util.ArrayList;
import java.util.List;

public class IDataSouceMangerImpl implements IDataSouceManger{
    // 记录添加的视频
    private ArrayList<MediaBean> mMediaList = new ArrayList<>();
    // 记录播放视频顺序
    private ArrayList<PlayMediaBean> mMediaList_transition = new ArrayList<>();
    // 播放的视频总时长
    private long mTotalTime;

    IJPVideoSurfaceView ijpVideoSurfaceView;

    public IDataSouceMangerImpl(IJPVideoSurfaceView ijpVideoSurfaceView){
        this.ijpVideoSurfaceView = ijpVideoSurfaceView;
    }

    // 按播放顺序获取数据源
    @Override
    public ArrayList<MediaBean> getLastSoure(){

        // Builds a fresh list in play order that includes the beans of transition entries, so its
        // length is the play-sequence length; clips A and B with transition T between them give
        // [A, T, B].
        ArrayList<MediaBean> arrayList = new ArrayList<>();

        for(int i= 0;i<mMediaList_transition.size();i++){
            arrayList.add(mMediaList_transition.get(i).MediaBean);
        }

        return arrayList;
    }
    // MediaBean的拷贝方法
    @Override
    public MediaBean clone(MediaBean mediaBean){
        // Only these seven fields are copied into the new bean, and the time is derived from the
        // copied end minus start, so start 2000 and end 7000 give time 5000.
        MediaBean copyBean = new MediaBean();

        copyBean.setStartPosition(mediaBean.getStartPosition());
        copyBean.setEndPosition(mediaBean.getEndPosition());
        copyBean.setTime(copyBean.getEndPosition() - copyBean.getStartPosition());
        copyBean.setOriginalPath(mediaBean.getOriginalPath());
        copyBean.setType(mediaBean.getType());
        copyBean.setWidth(mediaBean.getWidth());
        copyBean.setHeight(mediaBean.getHeight());

        return copyBean;
    }
    // 根据索引获取对应的视频
    @Override
    public MediaBean getVideo(int index){
        // The index is into the clip list, not the play sequence, and an index out of range throws
        // `IndexOutOfBoundsException`.
        return mMediaList.get(index);
    }

    // 判断播放序列中指定位置的对象是否为过渡效果
    @Override
    public boolean isPlayTranstion(int position){
        // The position is an index into the play sequence, which counts transition entries too.
        return mMediaList_transition.get(position).isTransitison;
    }
    // 获取播放序列中指定位置的对象在视频列表中的索引
    @Override
    public int getVideoStart(int position){
        // Returns -1 when no clip-list element is the same object as the entry's bean.
        PlayMediaBean playMediaBean = mMediaList_transition.get(position);
        for(int i = 0; i< mMediaList.size(); i++){
            if(mMediaList.get(i) == playMediaBean.MediaBean)
                return i;
        }
        return -1;
    }
    // 获取旧的数据源
    @Override
    public List<MediaBean> getOldSoure(){
        // Returns the live internal list, so a caller's edits change state without updating the
        // play sequence or the cached total.
        return mMediaList;
    }
    // 获取新的数据源
    @Override
    public ArrayList<MediaBean> getSoure(){
        // Shallow copy: the list is new but the `MediaBean` objects are shared, so edits to a bean
        // still show through.
        ArrayList<MediaBean> arrayList = new ArrayList<>(mMediaList);

        return arrayList;
    }
    @Override
    public ArrayList<MediaBean> getSoure_ArrayList(){
        // Same live list as `getOldSoure`, typed as `ArrayList`.
        return mMediaList;
    }

    // 裁剪视频
    @Override
    public void crop(long startTime,long endTime,int position){
        // The bean is edited in place, and the play-sequence entry holds the same object, so the
        // new range is seen there before the total is recomputed. Start 1000 and end 4000 give
        // time 3000. `mEndPosition_video` is not touched here.
        MediaBean mBean = mMediaList.get(position);
        mBean.setStartPosition(startTime);
        mBean.setEndPosition(endTime);
        mBean.setTime(endTime - startTime);
        mTotalTime = JPerHelper.getTotalTime2(mMediaList_transition);
        return;
    }
    // 添加视频元素进入数据源
    @Override
    public void Add(List<MediaBean> mediaList){
        // Appends to both lists in the same order. Each bean gets `mEndPosition_video` = end −
        // start, so 0..8000 gives 8000. The total is recomputed once, after the loop.
        mMediaList.addAll(mediaList);
        for(int i =0;i<mediaList.size();i++){
            PlayMediaBean PlayMediaBean = new PlayMediaBean();
            PlayMediaBean.isTransitison = false;
            PlayMediaBean.MediaBean = mediaList.get(i);
            PlayMediaBean.MediaBean.setmEndPosition_video(PlayMediaBean.MediaBean.getEndPosition() - PlayMediaBean.MediaBean.getStartPosition());
            mMediaList_transition.add(PlayMediaBean);
        }

        mTotalTime = JPerHelper.getTotalTime2(mMediaList_transition);
    }

    // 删除视频
    @Override
    public int deleteVideo(int start){
        // The return code says which neighbouring transitions are removed with the clip: -1 none,
        // 1 one before, 2 one after, 3 both.
        MediaBean mediaBean_rightVideo = mMediaList.get(start);
        int type_transition = -1;
        int start_transition = -1;

        // The loop does not break, so if the bean appeared more than once the last match would set
        // the position.
        for(int i = 0;i<mMediaList_transition.size();i++){
            if(mMediaList_transition.get(i).MediaBean == mediaBean_rightVideo){
                if(i>0){
                    if(mMediaList_transition.get(i-1).isTransitison){
                        type_transition = 1;
                    }
                }
                if(i+1<mMediaList_transition.size()){
                    if(mMediaList_transition.get(i+1).isTransitison){
                        if(type_transition == 1)
                            type_transition = 3;
                        else
                            type_transition = 2;
                    }
                }
                start_transition = i;
            }
        }
        if(type_transition == -1){
            mMediaList_transition.remove(start_transition);
        }

        // Repeated removals at the same index take the following elements as the list shifts. Take
        // [A, T1, B, T2, C] and delete B: i = 2 and type 3, so index 1 is removed three times (T1,
        // B, T2), leaving [A, C].
        if(type_transition == 1){
            mMediaList_transition.remove(start_transition-1);
            mMediaList_transition.remove(start_transition-1);
        }
        else if(type_transition == 2){
            mMediaList_transition.remove(start_transition);
            mMediaList_transition.remove(start_transition);
        }
        else if(type_transition == 3){
            mMediaList_transition.remove(start_transition-1);
            mMediaList_transition.remove(start_transition-1);
            mMediaList_transition.remove(start_transition-1);
        }

        // The clip list is changed only after the play sequence, because the lookup above needed
        // `mMediaList.get(start)`.
        mMediaList.remove(start);
        mTotalTime = JPerHelper.getTotalTime2(mMediaList_transition);
        return type_transition;
    }
    // 添加视频
    @Override
    public void insertVideo(MediaBean item, int start_video){
        // A negative `start_video` changes neither list.
        PlayMediaBean PlayMediaBean = new PlayMediaBean();
        PlayMediaBean.isTransitison = false;
        PlayMediaBean.MediaBean =  item;
        PlayMediaBean.MediaBean.setmEndPosition_video(PlayMediaBean.MediaBean.getEndPosition() - PlayMediaBean.MediaBean.getStartPosition());
        if(start_video ==0){
            mMediaList.add(0,item);
            mMediaList_transition.add(0,PlayMediaBean);
            mTotalTime = JPerHelper.getTotalTime2(mMediaList_transition);
        }
        else if(start_video >0){
            // After inserting at `start_video`, the clip at `start_video - 1` is still the
            // previous one. The new entry goes directly after that clip's play entry, ahead of any
            // transition that followed it.
            mMediaList.add(start_video,item);
            int i = getVideoInPlay(start_video-1);

            mMediaList_transition.add(i+1,PlayMediaBean);
            mTotalTime = JPerHelper.getTotalTime2(mMediaList_transition);
        }
    }

    // 获取视频总时长
    @Override
    public long getTime(){
        return mTotalTime;
    }

    @Override
    public long getVideTime(){
        // Sums over the clip list only, so unlike `getTime` it leaves out transition entries.
        return JPerHelper.getTotalTime(mMediaList);
    }



    @Override
    public int size(){
        // Counts clips, not play-sequence entries.
        return mMediaList.size();
    }

    @Override
    public int indexOf(MediaBean mediaBean){
        // Compares by reference, so an equal but distinct bean returns -1.
        for(int i = 0;i<mMediaList.size();i++){
            if(mediaBean == mMediaList.get(i))
                return i;
        }
        return -1;
    }

    @Override
    public void addTransitionAndDeleteOld(MediaBean MediaBean_TRansition, int start,
                                          int type){
        // `start` is a clip-list index. A transition directly after that clip is replaced rather
        // than stacked. The clip must not be last in the play sequence, otherwise `get(i+1)`
        // throws.
        int i = getVideoInPlay(start);

        // 删除旧的过渡效果
        if(mMediaList_transition.get(i+1).isTransitison)
            mMediaList_transition.remove(i+1);

        // 添加新的过渡效果
        PlayMediaBean PlayMediaBean = new PlayMediaBean();
        PlayMediaBean.isTransitison = true;
        PlayMediaBean.Transitison_type = type;
        PlayMediaBean.MediaBean = MediaBean_TRansition;

        mMediaList_transition.add(i+1,PlayMediaBean);
        mTotalTime = JPerHelper.getTotalTime2(mMediaList_transition);
    }
    @Override
    public boolean isExistTransitionAfterVideo(int start){
        int i = getVideoInPlay(start)+1;
        // When the clip is the last play entry, this returns false before indexing past the end.
        if(i==mMediaList_transition.size()){
            return false;
        }
        return mMediaList_transition.get(i).isTransitison;
    }

    @Override
    public PlayMediaBean getTransition( int start){
        // Returns the transition entry directly after the clip's play entry, or null if there is
        // none.
        MediaBean MediaBean = mMediaList.get(start);
        for(int i = 0;i<mMediaList_transition.size();i++){
            if(mMediaList_transition.get(i).MediaBean == MediaBean){
                if(i+1<mMediaList_transition.size()) {
                    if (mMediaList_transition.get(i + 1).isTransitison) {
                        return mMediaList_transition.get(i + 1);
                    }
                }
            }
        }
        return null;
    }
    @Override
    public int getVideoInPlay(int videoIndex_inList){

        // Maps a clip-list index to its play-sequence index by identity, or -1 if it is absent.
        MediaBean MediaBean = mMediaList.get(videoIndex_inList);
        for(int i = 0;i<mMediaList_transition.size();i++){
            if(MediaBean == mMediaList_transition.get(i).MediaBean){
                return i;
            }
        }
        return -1;
    }

    @Override
    public void deleteTransition(int position){
        // Removes whatever entry sits at this play-sequence index, without checking
        // `isTransitison`.
        mMediaList_transition.remove(position);

        mTotalTime = JPerHelper.getTotalTime2(mMediaList_transition);
    }
    @Override
    public long getCurrentTimeInAll(int playingPisition,long currentPosition){

        // Adds end − start of every play entry before `playingPisition`, transitions included.
        // With durations 5000, 1000 and 3000, `playingPisition` 2 and `currentPosition` 400, the
        // result is 6400.
        for(int i= 0;i<playingPisition;i++){
            currentPosition+=mMediaList_transition.get(i).MediaBean.getEndPosition() - mMediaList_transition.get(i).MediaBean.getStartPosition();
        }
        return currentPosition;
    }

}
