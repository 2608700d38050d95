precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D vTexture;
const vec3 W = vec3(0.299, 0.587, 0.114);

// Old print: part sepia, faded blacks, dark corners.
void main() {
    vec4 src = texture2D(vTexture, textureCoordinate);
    vec3 sepia = vec3(dot(src.rgb, vec3(0.393, 0.769, 0.189)),
                      dot(src.rgb, vec3(0.349, 0.686, 0.168)),
                      dot(src.rgb, vec3(0.272, 0.534, 0.131)));
    vec3 c = mix(src.rgb, sepia, 0.6) * 0.85 + 0.08;
    vec2 d = textureCoordinate - 0.5;
    c *= 1.0 - 0.8 * dot(d, d);
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);
}
