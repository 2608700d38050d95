precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D vTexture;
uniform vec4 colorOne;
uniform vec4 colorTwo;
uniform int needFilter;
uniform int needColor;
uniform int colorCount;
uniform float bri;
uniform float hueCos;
uniform float hueSin;
uniform float sqrtThree;
uniform float saturation;
uniform float low;
uniform float middle;
uniform float high;

const vec3 W = vec3(0.299, 0.587, 0.114);

void main() {
    vec4 src = texture2D(vTexture, textureCoordinate);
    if (needFilter == 0) {
        gl_FragColor = src;
        return;
    }
    // hue: rotation about the grey axis
    float a = (1.0 - hueCos) / 3.0;
    float b = hueSin / sqrtThree;
    vec3 c = vec3(dot(src.rgb, vec3(hueCos + a, a - b, a + b)),
                  dot(src.rgb, vec3(a + b, hueCos + a, a - b)),
                  dot(src.rgb, vec3(a - b, a + b, hueCos + a)));
    // saturation from -1 (grey) up
    c = mix(vec3(dot(c, W)), c, 1.0 + saturation);
    c += bri;
    // levels: black point low and white point high on 0..255, midtone gamma middle
    c = pow(clamp((c * 255.0 - low) / (high - low), 0.0, 1.0), vec3(1.0 / middle));
    // photo filter keeping luminosity: colorOne, or colorOne on highlights and colorTwo on shadows
    if (needColor == 1) {
        float l = dot(c, W);
        vec3 tint = colorCount == 2 ? mix(colorTwo.rgb, colorOne.rgb, l) : colorOne.rgb;
        vec3 t = mix(c, c * tint, 0.5);
        c = t * (l / max(dot(t, W), 0.001));
    }
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);
}
