precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D vTexture;
const vec3 W = vec3(0.299, 0.587, 0.114);

// Warm lake light: yellow cast, lifted shadows, softer colours.
void main() {
    vec4 src = texture2D(vTexture, textureCoordinate);
    vec3 c = src.rgb * vec3(1.05, 1.02, 0.82) + vec3(0.08, 0.07, 0.02);
    c = mix(vec3(dot(c, W)), c, 0.85);
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);
}
