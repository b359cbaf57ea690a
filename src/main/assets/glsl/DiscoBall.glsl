precision mediump float;

uniform vec2 screenSize;
// The ball's turn in radians.
uniform float progress;
// Centre, and full width and height, of the ball in GL coordinates.
uniform vec2 centerPoint;
uniform vec2 ellipseSize;
// How strongly the seams between the mirror tiles show.
uniform float bumpAlpha;

float hash(vec2 cell) {
    return fract(sin(dot(cell, vec2(12.9898, 78.233))) * 43758.5453);
}

void main() {
    vec2 position = gl_FragCoord.xy / screenSize * 2.0 - 1.0;
    // The ellipse becomes the unit circle.
    vec2 local = (position - centerPoint) / max(ellipseSize * 0.5, vec2(0.0001));
    float radius2 = dot(local, local);
    if (radius2 > 1.0) {
        discard;
    }
    float depth = sqrt(1.0 - radius2);
    // Mirror tiles on a sphere that turns with progress.
    vec2 sphere = vec2(atan(local.x, depth) + progress, asin(clamp(local.y, -1.0, 1.0))) * 8.0;
    float tile = hash(floor(sphere));
    vec3 color = vec3(0.55 + 0.45 * tile) * (0.35 + 0.65 * depth);
    vec2 edge = abs(fract(sphere) - 0.5);
    float seam = step(0.42, max(edge.x, edge.y));
    color = mix(color, color * 0.4, seam * clamp(bumpAlpha, 0.0, 1.0));
    gl_FragColor = vec4(color, 1.0);
}
