#extension GL_OES_EGL_image_external : require
precision mediump float;
varying vec2 textureCoordinate;
uniform samplerExternalOES inputImageTexture;
uniform samplerExternalOES inputImageTexture2;
uniform float progress;

// Dissolve: progress 1 shows the first clip, 0 the second.
void main() {
    gl_FragColor = mix(texture2D(inputImageTexture2, textureCoordinate),
                       texture2D(inputImageTexture, textureCoordinate), progress);
}
