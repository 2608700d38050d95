package com.garlenia.jper.view;

import com.garlenia.jper.base.interfaces.ScrollByPlayer;
import com.garlenia.opengl.filter.FilterType;
import com.garlenia.opengl.model.MediaBean;

/**
 * Playback and editing surface for the timeline. The index arguments of addMedia, crop, seekTo and
 * deleteMedia count videos in its media list.
 */
public interface IJPVideoSurfaceView {
    /**
     * 添加视频
     * @param mediaBean 视频对象
     */
    void addMedia(MediaBean mediaBean);

    /**
     * 添加视频
     * @param mediaBeans 视频对象
     * @param index 插入位置
     */
    void addMedia(MediaBean mediaBeans, int index);

    /**
     * 添加视频
     * @param mediaBeans 视频对象
     * @param index 插入位置
     * @param runnable 视频加载完成后执行
     */
    void addMedia(MediaBean mediaBeans,int index,Runnable runnable);

    /**
     * 裁剪视频
     * @param index 裁剪视频的下标
     * @param startPosition 开始位置
     * @param endPositon 结束位置
     */
    void crop(int index, long startPosition, long endPositon);

    /**
     * 跳转到默认帧
     */
    void seekToDefaultPosition();

    /**
     * 获取当前播放位置
     * @return 播放位置
     */
    long getCurrentPosition();

    /**
     * 暂停播放
     */
    void Pause();

    /**
     * 跳转到指定视频的指定帧位置播放
     * @param index 视频下标
     * @param position 跳转到指定帧
     */
    void seekTo(int index, long position);


    /**
     * 滑动到指定的帧
     * @param currentIndex 当前视频索引
     * @param position 滑动到对应时间帧对应的位置
     */
    void scrollTo(int currentIndex, long position);

    /**
     * 获取当前窗口
     * @return 窗口下标
     */
    int getCurrentWindowIndex();

    /**
     * 是否是在拖动
     * @return 是否在拖动
     */
    boolean getIsSeeking();


    /**
     * 如果正在加载，返回true
     * @return 是否正在加载
     */
    boolean isLoading();

    /**
     * 是否释放
     * @return 是否释放
     */
    boolean isRelease();

    /**
     * 给图片添加新的特效
     * @param mediaBean 图片对象
     * @param type 新特效的类型
     */
    void setImageEffect(MediaBean mediaBean,int type);

    /**
     * 清除图片新添加的特效
     * @param mediaBean 图片对象
     * @param type 清除特效的类型
     */
    void clearImageEffect(MediaBean mediaBean,int type);

    /**
     * 添加图片
     */
    void addImage();

    /**
     * 清除图片特效
     */
    void clearImage();

    /**
     * 添加音乐特效
     */
    void addMusic();

    /**
     * 清除音乐特效
     */
    void clearMusic();

    /**
     * 添加过渡效果
     */
    void addTransition(MediaBean mediaBean_left,MediaBean mediaBean_right);

    /**
     * 添加视频过渡效果
     */
    void insetTranstion(MediaBean mediaBean,int position);

    /**
     * 添加视频过渡效果
     */
    void insetTranstion(MediaBean mediaBean,int position,Runnable runnable);

    /**
     * 清除视频过渡效果
     */
    void clearTransition(MediaBean mediaBean_left,MediaBean mediaBean_right);

    /**
     * 添加滤镜
     */
    void addFilter(FilterType filterType);

    /**
     * 清除滤镜
     */
    void clearFilter();

    /**
     * 删除视频
     */
    void deleteMedia(int Index);

    /**
     * 删除视频
     */
    void deleteMedia(int Index,Runnable runnable);

    /**
     * 视频倒放
     */
    void videoReverse(MediaBean mediaBean);

    void videoCancelReverse(MediaBean mediaBean);

    void videoCut(MediaBean mediaBean);

    void videoChangeSpeed();


    void regist(ScrollByPlayer scroll);
}
