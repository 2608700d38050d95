/*
 * Chains filters on the GL thread. draw first creates and sizes the filters queued by addFilter,
 * then renders each filter in list order into one of two textures through one framebuffer, feeding
 * each output to the next filter. The two textures alternate so that no pass reads the texture it
 * writes. With three filters the input goes to texture 0, then texture 1, then texture 0, which
 * getOutputTexture then returns; with no filters it returns the group's own input texture.
 */
package com.garlenia.opengl.filter;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.garlenia.opengl.utils.EasyGlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its filters one after another through two off-screen textures. Filters may be added from
 * any thread; they are created on the GL thread at the next draw.
 */
public class GroupFilter extends AFilter {
    private final List<AFilter> mFilters = new ArrayList<>();
    private final List<AFilter> mFilterQueue = new ArrayList<>();
    private final int[] fFrame = new int[1];
    private final int[] fTexture = new int[2];
    private int width, height;
    private int mOutputTexture;

    public GroupFilter(Resources res) {
        super(res);
    }

    public synchronized void addFilter(AFilter filter) {
        mFilterQueue.add(filter);
    }

    public synchronized void removeFilter(AFilter filter) {
        mFilters.remove(filter);
        mFilterQueue.remove(filter);
    }

    /**
     * The loop runs over a copy from all(), so removing filters inside it is allowed.
     */
    public synchronized void removeNonGraphFilter() {
        for (AFilter f : all()) {
            if (!(f instanceof GraphFilter)) removeFilter(f);
        }
    }

    /**
     * Shows each graph only while time (ms) lies within its bean's start and end.
     */
    public synchronized void setToRendering(long time) {
        // Both bounds are inclusive: with start 1000 and end 2000, a time of 2000 still shows the
        // graph.
        for (AFilter f : all()) {
            if (f instanceof GraphFilter) {
                FilterBean bean = ((GraphFilter) f).getFilterBean();
                ((GraphFilter) f).setToRendering(time >= bean.getStartTime() && time <= bean.getEndTime());
            }
        }
    }

    private List<AFilter> all() {
        List<AFilter> all = new ArrayList<>(mFilters);
        all.addAll(mFilterQueue);
        return all;
    }

    @Override
    protected void onCreate() {
    }

    @Override
    protected void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
        // The framebuffer handle is zero only before the first call, so the first sizing has
        // nothing to delete.
        if (fFrame[0] != 0) {
            GLES20.glDeleteFramebuffers(1, fFrame, 0);
            GLES20.glDeleteTextures(2, fTexture, 0);
        }
        GLES20.glGenFramebuffers(1, fFrame, 0);
        EasyGlUtils.genTexturesWithParameter(2, fTexture, 0, GLES20.GL_RGBA, width, height);
        synchronized (this) {
            for (AFilter f : mFilters) {
                f.setSize(width, height);
            }
        }
    }

    @Override
    public synchronized void draw() {
        // Queued filters get the last size that was given, which is 0 before the first setSize.
        for (AFilter f : mFilterQueue) {
            f.create();
            f.setSize(width, height);
            mFilters.add(f);
        }
        mFilterQueue.clear();
        int input = getTextureId();
        for (int i = 0; i < mFilters.size(); i++) {
            EasyGlUtils.bindFrameTexture(fFrame[0], fTexture[i % 2]);
            GLES20.glViewport(0, 0, width, height);
            AFilter f = mFilters.get(i);
            f.setTextureId(input);
            f.draw();
            EasyGlUtils.unBindFrameBuffer();
            input = fTexture[i % 2];
        }
        mOutputTexture = input;
    }

    public int getOutputTexture() {
        return mOutputTexture;
    }
}
