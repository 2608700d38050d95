/*
 * Carries no arguments, so a listener must obtain any rendering state elsewhere.
 */
package com.garlenia.opengl;

public interface IFilterRenderingListener {


    /**
     * 更新渲染状态
     */
    void updateRenderingStatus();

}
