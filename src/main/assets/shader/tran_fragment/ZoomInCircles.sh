// the old frame zooms in while circles of the new one open on a grid
vec4 transition(vec2 p, vec2 q) {
    vec2 cell = fract(p * 4.0) - 0.5;
    vec4 from = getFromColor(0.5 + (p - 0.5) * (1.0 - 0.3 * progress));
    return mix(from, getToColor(q), step(length(cell), progress * 0.75));
}
