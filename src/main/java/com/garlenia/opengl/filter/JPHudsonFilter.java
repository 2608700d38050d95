/*
 * Draws the input texture through the hudson fragment shader and the shared base vertex shader; a
 * current GL context is needed.
 */
package com.garlenia.opengl.filter;

import android.content.res.Resources;

/**
 * Colour grade "hudson": shader/fragment/hudson.sh.
 */
public class JPHudsonFilter extends AFilter {

    public JPHudsonFilter(Resources res) {
        super(res);
    }

    @Override
    protected void onCreate() {
        createProgramByAssetsFile("shader/base_vertex.sh", "shader/fragment/hudson.sh");
    }

    @Override
    protected void onSizeChanged(int width, int height) {
    }
}
