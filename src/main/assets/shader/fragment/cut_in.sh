#extension GL_OES_EGL_image_external : require
precision mediump float;
varying vec2 textureCoordinate;
uniform samplerExternalOES inputImageTexture;
uniform samplerExternalOES inputImageTexture2;
uniform float progress;

// Push: inputImageTexture2 (first clip) leaves to the left as inputImageTexture (second) comes
// in from the right; progress runs from 1 to -1.
void main() {
    float s = (1.0 - progress) * 0.5;
    vec2 uv = textureCoordinate;
    if (uv.x < 1.0 - s) {
        gl_FragColor = texture2D(inputImageTexture2, uv + vec2(s, 0.0));
    } else {
        gl_FragColor = texture2D(inputImageTexture, uv - vec2(1.0 - s, 0.0));
    }
}
