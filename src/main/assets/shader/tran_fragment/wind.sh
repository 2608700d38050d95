// ragged rows blown in from the right
vec4 transition(vec2 p, vec2 q) {
    float r = fract(sin(p.y * 91.7) * 4375.5);
    float e = (1.0 - p.x) * 0.8 + r * 0.2;
    return mix(getFromColor(p), getToColor(q), smoothstep(e, e + 0.1, progress * 1.1));
}
