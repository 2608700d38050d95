// a five-petalled shape growing from the centre
vec4 transition(vec2 p, vec2 q) {
    vec2 d = p - 0.5;
    float edge = (0.5 + 0.1 * cos(5.0 * atan(d.y, d.x))) * progress * 1.5;
    return mix(getFromColor(p), getToColor(q), step(length(d), edge));
}
