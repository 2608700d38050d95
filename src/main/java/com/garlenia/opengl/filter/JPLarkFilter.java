/*
 * Draws the input texture through the lark fragment shader and the shared base vertex shader; a
 * current GL context is needed.
 */
package com.garlenia.opengl.filter;

import android.content.res.Resources;

/**
 * Colour grade "lark": shader/fragment/lark.sh.
 */
public class JPLarkFilter extends AFilter {

    public JPLarkFilter(Resources res) {
        super(res);
    }

    @Override
    protected void onCreate() {
        createProgramByAssetsFile("shader/base_vertex.sh", "shader/fragment/lark.sh");
    }

    @Override
    protected void onSizeChanged(int width, int height) {
    }
}
