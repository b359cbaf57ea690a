precision mediump float;

uniform vec2 screenSize;
// How far the rings have spread, in the view's rate units (the longer side spans -1..1).
uniform float radius;

void main() {
    vec2 position = (gl_FragCoord.xy - screenSize * 0.5) * 2.0 / max(screenSize.x, screenSize.y);
    float distance = length(position);
    // Rings 0.2 apart (RippleRenderer.RING_SPACING), fading toward the edges.
    float ring = sin((distance - radius) * 31.415927) * 0.5 + 0.5;
    gl_FragColor = vec4(0.6, 0.8, 1.0, ring * clamp(1.0 - distance, 0.0, 1.0) * 0.8);
}
