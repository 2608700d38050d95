package com.garlenia.jper.view;

import com.garlenia.opengl.model.MediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频控制接口
 */
public interface IDataSouceManger {
    /**
     * 返回视频列表
     */
    ArrayList<MediaBean> getSoure_ArrayList();

    /**
     * Returns the source list as a plain ArrayList.
     */
    ArrayList<MediaBean> getSoure();

    /**
     * Returns the earlier source list.
     */
    List<MediaBean> getOldSoure();

    /**
     * 返回当前列表 包括covers
     */
    ArrayList<MediaBean> getLastSoure();

    /**
     * 返回转场信息
     */
    public PlayMediaBean getTransition(int index);

    /**
     * 删除转场
     */
     void deleteTransition(int index) ;

    /**
     * 检查视频后是否有转场存在
     */
    boolean isExistTransitionAfterVideo(int index);

    /**
     * 是否播放转场
     */
    boolean isPlayTranstion(int index);

    /**
     * 添加视频列表
     */
    void Add(List<MediaBean> list);

    /**
     * 在原来基础上 插入新的数据
     */
   void insertVideo(MediaBean media_beans,int Position);
    /**
     * 删除
     * 返回影响后面item 的大小
     */
    int deleteVideo(int index);

    /**
     * 当前视频列表的索引
     */
    public int getVideoInPlay(int indexInAll);

    /**
     * The parameter name marks an index into the playback list, as returned by getVideoInPlay.
     */
    int getVideoStart(int VideoInplay_index);
    /**
     * 按照列表索引返回视频
     */
    MediaBean getVideo(int index);

    /**
     * 按照 index 在视频列表中的索引
     */
    int indexOf(MediaBean mediaBean);

    /**
     * 视频总长度
     */
    long getTime();
    /**
     * 合并长度
     */
    long getVideTime();
    /**
     * 视频列表长度
     */
    int size();

    /**
     * 当前do在整个视频的位置
     * @param VideoInplay_index 当前在视频列表中位置 如果你知道视频在列表中的位置
     */
    long getCurrentTimeInAll(int VideoInplay_index,long current);

    /**
     * 添加转场并删除旧的转场
     */
    void addTransitionAndDeleteOld(MediaBean media_beans, int index, int TransitionCount);

    /**
     * Crops the clip at index to the given start and end positions.
     */
    void crop(long startTime, long endTime,int index);

    /**
     * Returns a copy of the given bean.
     */
    MediaBean  clone(MediaBean media_beans);

    /**
     * Pairs a MediaBean with isTransitison, which says whether the entry is a transition, and
     * Transitison_type, which holds the kind of transition.
     */
    class PlayMediaBean {
        public MediaBean MediaBean;
        public boolean isTransitison = false;
        public int Transitison_type;
    }
}
