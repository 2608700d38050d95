package com.garlenia.jper.base;

import android.util.Size;

import com.garlenia.jper.base.interfaces.ILoginListener;
import com.garlenia.jper.utils.DensityUtils;
import com.garlenia.jper.view.IDataSouceManger;
import com.garlenia.opengl.ScreenType;
import com.garlenia.opengl.filter.FilterType;
import com.garlenia.opengl.model.MediaBean;

import java.util.List;

/**
 * State of the video being made, shared by the editing screens: its ratio, filter, clips and event
 * tag, the uuid it got once released, and the hand-off of a WeChat login.
 */
public class JPerHelper {

    private static JPerHelper instance;

    private ScreenType mScreenType = ScreenType.SCREEN_TYPE_16_9;
    private FilterType mFilterType = FilterType.FILTER_NORMAL;
    private List<MediaBean> mVideoBeans;
    private String mEventTag;
    private String mVideoUuid;
    private ILoginListener mLoginListener;

    public static JPerHelper getInstance() {
        if (instance == null) {
            synchronized (JPerHelper.class) {
                if (instance == null) {
                    instance = new JPerHelper();
                }
            }
        }
        return instance;
    }

    public ScreenType getScreenType() {
        return mScreenType;
    }

    public void setScreenType(ScreenType screenType) {
        mScreenType = screenType;
    }

    /**
     * The output size of the ratio: 1280x720, 720x1280, 1280x960 or 960x960; 16:9 for any other.
     */
    public Size getVideoSize() {
        switch (mScreenType) {
            case SCREEN_TYPE_9_16:
                return new Size(720, 1280);
            case SCREEN_TYPE_4_3:
                return new Size(1280, 960);
            case SCREEN_TYPE_1_1:
                return new Size(960, 960);
            default:
                return new Size(1280, 720);
        }
    }

    /**
     * Width in px of the timeline thumbnail that stands for one second: 40dp high, as wide as the
     * ratio makes it (4:3 thumbnails are 144px).
     */
    public int getThumbWidth() {
        int height = DensityUtils.dip2px(App.getAppContext(), 40);
        switch (mScreenType) {
            case SCREEN_TYPE_1_1:
                return height;
            case SCREEN_TYPE_4_3:
                return 144;
            case SCREEN_TYPE_9_16:
                return 9 * height / 16;
            default:
                return 16 * height / 9;
        }
    }

    public FilterType getFilterType() {
        return mFilterType;
    }

    public void setFilterType(FilterType filterType) {
        mFilterType = filterType;
    }

    public void setVideoBeans(List<MediaBean> videoBeans) {
        mVideoBeans = videoBeans;
    }

    public String getEventTag() {
        return mEventTag;
    }

    public void setEventTag(String eventTag) {
        mEventTag = eventTag;
    }

    public void setVideoUuid(String videoUuid) {
        mVideoUuid = videoUuid;
    }

    public void setLoginListener(ILoginListener loginListener) {
        mLoginListener = loginListener;
    }

    /**
     * Called once WeChat has authorised the login; the login screen goes on from there.
     */
    public void wxAuthFinished() {
        if (mLoginListener != null) {
            mLoginListener.onWXAuthFinished();
        }
    }

    /**
     * Length in ms of the clips, each counted from its start to its end position.
     */
    public static long getTotalTime(List<MediaBean> beans) {
        long total = 0;
        for (MediaBean bean : beans) {
            total += bean.getEndPosition() - bean.getStartPosition();
        }
        return total;
    }

    /**
     * Length in ms of a play sequence, transitions included.
     */
    public static long getTotalTime2(List<IDataSouceManger.PlayMediaBean> sequence) {
        long total = 0;
        for (IDataSouceManger.PlayMediaBean item : sequence) {
            total += item.MediaBean.getEndPosition() - item.MediaBean.getStartPosition();
        }
        return total;
    }
}
