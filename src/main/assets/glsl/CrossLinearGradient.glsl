precision mediump float;

// Both array sizes are the stop counts, written into this source before it is compiled.
uniform vec2 screenSize;
uniform vec4 horColor[horGradientSize];
uniform float horColorLoc[horGradientSize];
uniform vec4 verColor[verGradientSize];
uniform float verColorLoc[verGradientSize];

// Stops sit at ascending GL coordinates: before the first the first colour holds, after the last
// the last one, linear in between.
vec4 horGradient(float position) {
    vec4 color = horColor[0];
    for (int i = 1; i < horGradientSize; i++) {
        float start = horColorLoc[i - 1];
        float span = max(horColorLoc[i] - start, 0.0001);
        if (position >= start) {
            color = mix(horColor[i - 1], horColor[i], clamp((position - start) / span, 0.0, 1.0));
        }
    }
    return color;
}

vec4 verGradient(float position) {
    vec4 color = verColor[0];
    for (int i = 1; i < verGradientSize; i++) {
        float start = verColorLoc[i - 1];
        float span = max(verColorLoc[i] - start, 0.0001);
        if (position >= start) {
            color = mix(verColor[i - 1], verColor[i], clamp((position - start) / span, 0.0, 1.0));
        }
    }
    return color;
}

void main() {
    // GL coordinates of this fragment, -1..1 on both axes.
    vec2 position = gl_FragCoord.xy / screenSize * 2.0 - 1.0;
    gl_FragColor = horGradient(position.x) * verGradient(position.y);
}
