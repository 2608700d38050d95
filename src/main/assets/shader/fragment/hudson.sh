precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D vTexture;
const vec3 W = vec3(0.299, 0.587, 0.114);

// Cold and crisp: more contrast, blue cast, slightly lifted highlights.
void main() {
    vec4 src = texture2D(vTexture, textureCoordinate);
    vec3 c = (src.rgb - 0.5) * 1.2 + 0.5;
    c = c * vec3(0.9, 0.98, 1.12) + vec3(0.0, 0.02, 0.05);
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);
}
