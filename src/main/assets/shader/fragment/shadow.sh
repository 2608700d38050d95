#extension GL_OES_EGL_image_external : require
precision mediump float;
varying vec2 textureCoordinate;
uniform samplerExternalOES inputImageTexture;
uniform samplerExternalOES inputImageTexture2;
uniform float progress;

// Through black: the first clip darkens to black, then the second brightens from it.
void main() {
    if (progress > 0.5) {
        gl_FragColor = vec4(texture2D(inputImageTexture, textureCoordinate).rgb * (2.0 * progress - 1.0), 1.0);
    } else {
        gl_FragColor = vec4(texture2D(inputImageTexture2, textureCoordinate).rgb * (1.0 - 2.0 * progress), 1.0);
    }
}
