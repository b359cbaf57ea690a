precision mediump float;

uniform vec2 screenSize;
// An angle in radians that keeps growing; the colours travel with it.
uniform float progress;
// Both ends of the gradient in the view's rate units (the longer side spans -1..1).
uniform vec2 gradientStart;
uniform vec2 gradientEnd;
// Alpha at gradientStart and at gradientEnd.
uniform float alphaStart;
uniform float alphaEnd;

vec3 hue(float h) {
    return clamp(abs(mod(h * 6.0 + vec3(0.0, 4.0, 2.0), 6.0) - 3.0) - 1.0, 0.0, 1.0);
}

void main() {
    vec2 position = (gl_FragCoord.xy - screenSize * 0.5) * 2.0 / max(screenSize.x, screenSize.y);
    vec2 axis = gradientEnd - gradientStart;
    // 0 at gradientStart, 1 at gradientEnd, measured along the line between them.
    float along = clamp(dot(position - gradientStart, axis) / max(dot(axis, axis), 0.0001), 0.0, 1.0);
    float wave = sin(along * 12.566371 - progress) * 0.5 + 0.5;
    vec3 color = hue(fract(along + progress / 6.2831853 + wave * 0.25));
    gl_FragColor = vec4(color, mix(alphaStart, alphaEnd, along));
}
