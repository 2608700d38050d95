precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D vTexture;
const vec3 W = vec3(0.299, 0.587, 0.114);

// Black and white with an S-curve.
void main() {
    vec4 src = texture2D(vTexture, textureCoordinate);
    float g = smoothstep(0.05, 0.95, dot(src.rgb, W));
    gl_FragColor = vec4(vec3(g), src.a);
}
