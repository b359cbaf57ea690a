precision mediump float;

// The array size is the number of bars, written into this source before it is compiled.
uniform vec2 screenSize;
// Each bar's height above the bottom edge in GL units.
uniform float heights[barCount];

vec3 hue(float h) {
    return clamp(abs(mod(h * 6.0 + vec3(0.0, 4.0, 2.0), 6.0) - 3.0) - 1.0, 0.0, 1.0);
}

void main() {
    vec2 uv = gl_FragCoord.xy / screenSize;
    float slot = uv.x * float(barCount);
    int index = int(slot);
    float height = 0.0;
    for (int i = 0; i < barCount; i++) {
        if (i == index) {
            height = heights[i];
        }
    }
    float y = uv.y * 2.0 - 1.0;
    // Distance outside the bar's tube (the middle 40 % of its slot), in slot widths.
    float dx = max(abs(fract(slot) - 0.5) - 0.2, 0.0);
    float dy = max(y - (height - 1.0), 0.0) * 0.5 * screenSize.y / screenSize.x * float(barCount);
    float distance = length(vec2(dx, dy));
    vec3 color = mix(hue(float(index) / float(barCount)), vec3(1.0), 0.6 * step(distance, 0.0));
    gl_FragColor = vec4(color, exp(-distance * 12.0));
}
