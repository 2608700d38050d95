// a sweep round the centre
vec4 transition(vec2 p, vec2 q) {
    float a = (atan(p.y - 0.5, (p.x - 0.5) * ratio) + 3.14159265) / 6.2831853;
    return mix(getFromColor(p), getToColor(q), step(a, progress));
}
