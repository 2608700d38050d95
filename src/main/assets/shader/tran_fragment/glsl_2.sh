
void main() {
    gl_FragColor = transition(uv, uv2);
}
