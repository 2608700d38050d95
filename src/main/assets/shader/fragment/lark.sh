precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D vTexture;
const vec3 W = vec3(0.299, 0.587, 0.114);

// Bright and cool: lifted exposure, blues and greens up, reds a little down.
void main() {
    vec4 src = texture2D(vTexture, textureCoordinate);
    vec3 c = pow(src.rgb, vec3(0.85));
    c *= vec3(0.95, 1.02, 1.08);
    c = mix(vec3(dot(c, W)), c, 1.1);
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);
}
