attribute vec4 vPosition;
attribute vec2 vCoord;
attribute vec2 vCoord1;
uniform mat4 vMatrix;
varying vec2 uv;
varying vec2 uv2;

void main() {
    gl_Position = vMatrix * vPosition;
    uv = vCoord;
    uv2 = vCoord1;
}
