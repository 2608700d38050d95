vec4 transition(vec2 p, vec2 q) {
    return mix(getFromColor(p), getToColor(q), progress);
}
