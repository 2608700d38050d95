/*
 * Lets a holder hand out its `IJPVideoSurfaceView` instance.
 */
package com.garlenia.jper.view;

public interface IGetIJPVideoSurfaceView {
    /**
     * 获取IJPVideoSurfaceView对象
     * @return 返回IJPVideoSurfaceView对象
     */
    IJPVideoSurfaceView getIJPVideoSurfaceView();
}
