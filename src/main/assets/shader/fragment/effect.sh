precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D vTexture;
uniform int type;
uniform float progress;

void main() {
    vec2 uv = textureCoordinate;
    vec4 color = texture2D(vTexture, uv);
    float p = fract(progress * 10.0);
    if (type == 1) {
        // an enlarged copy of the frame that grows and fades
        vec2 big = vec2(0.5) + (uv - vec2(0.5)) / (1.0 + 0.5 * p);
        color = mix(color, texture2D(vTexture, big), 0.4 * (1.0 - p));
    } else if (type == 2) {
        // red and blue pulled apart, closing again
        vec2 o = vec2(0.02 * (1.0 - p), 0.0);
        color = vec4(texture2D(vTexture, uv + o).r, color.g, texture2D(vTexture, uv - o).b, color.a);
    }
    gl_FragColor = color;
}
