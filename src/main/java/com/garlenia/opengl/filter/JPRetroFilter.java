/*
 * Draws the input texture through the retro fragment shader and the shared base vertex shader; a
 * current GL context is needed.
 */
package com.garlenia.opengl.filter;

import android.content.res.Resources;

/**
 * Colour grade "retro": shader/fragment/retro.sh.
 */
public class JPRetroFilter extends AFilter {

    public JPRetroFilter(Resources res) {
        super(res);
    }

    @Override
    protected void onCreate() {
        createProgramByAssetsFile("shader/base_vertex.sh", "shader/fragment/retro.sh");
    }

    @Override
    protected void onSizeChanged(int width, int height) {
    }
}
