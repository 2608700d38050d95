// through black
vec4 transition(vec2 p, vec2 q) {
    vec4 black = vec4(0.0, 0.0, 0.0, 1.0);
    if (progress < 0.5) return mix(getFromColor(p), black, progress * 2.0);
    return mix(black, getToColor(q), progress * 2.0 - 1.0);
}
