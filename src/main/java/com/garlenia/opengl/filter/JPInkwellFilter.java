/*
 * Draws the input texture through the inkwell fragment shader and the shared base vertex shader; a
 * current GL context is needed.
 */
package com.garlenia.opengl.filter;

import android.content.res.Resources;

/**
 * Colour grade "inkwell": shader/fragment/inkwell.sh.
 */
public class JPInkwellFilter extends AFilter {

    public JPInkwellFilter(Resources res) {
        super(res);
    }

    @Override
    protected void onCreate() {
        createProgramByAssetsFile("shader/base_vertex.sh", "shader/fragment/inkwell.sh");
    }

    @Override
    protected void onSizeChanged(int width, int height) {
    }
}
