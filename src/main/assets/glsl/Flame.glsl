precision mediump float;

// The array size is the number of flames, written into this source before it is compiled.
uniform vec2 screenSize;
// Each flame's height in GL units; at 0 its tip is a quarter of the screen above the bottom.
uniform float heights[barCount];
uniform float time;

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
    // 0 in the middle of the flame's slot, 1 at its edges.
    float across = abs(fract(slot) - 0.5) * 2.0;
    float y = uv.y * 2.0 - 1.0;
    float tip = -0.5 + height + 0.05 * sin(uv.x * 40.0 + time * 60.0);
    float rise = clamp((y + 1.0) / max(tip + 1.0, 0.0001), 0.0, 1.0);
    float alpha = y > tip ? 0.0 : (1.0 - rise * rise) * (1.0 - across * across);
    vec3 color = mix(vec3(1.0, 0.9, 0.3), vec3(1.0, 0.15, 0.0), rise);
    gl_FragColor = vec4(color, alpha);
}
