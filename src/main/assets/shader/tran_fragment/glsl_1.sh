#extension GL_OES_EGL_image_external : require
precision highp float;
varying vec2 uv;
varying vec2 uv2;
uniform float progress, ratio;
uniform samplerExternalOES from, to;

vec4 getFromColor(vec2 p) {
    return texture2D(from, p);
}

vec4 getToColor(vec2 p) {
    return texture2D(to, p);
}
