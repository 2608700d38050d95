/*
 * Draws the input texture through the walden fragment shader and the shared base vertex shader; a
 * current GL context is needed.
 */
package com.garlenia.opengl.filter;

import android.content.res.Resources;

/**
 * Colour grade "walden": shader/fragment/walden.sh.
 */
public class JPWaldenFilter extends AFilter {

    public JPWaldenFilter(Resources res) {
        super(res);
    }

    @Override
    protected void onCreate() {
        createProgramByAssetsFile("shader/base_vertex.sh", "shader/fragment/walden.sh");
    }

    @Override
    protected void onSizeChanged(int width, int height) {
    }
}
