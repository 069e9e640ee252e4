#version 150

uniform float Time;
uniform float Aspect;
uniform float Alpha;
uniform vec3 Tint;
uniform float Progress;
uniform float Phase;
uniform vec2 Focus;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    float r = length((texCoord - Focus) * vec2(Aspect, 1.0));
    float front = Progress * 1.6;
    float ring = smoothstep(0.08, 0.0, abs(r - front));
    float fill = step(r, front);
    float scan = 0.5 + 0.5 * sin(texCoord.y * 200.0 + Time * 10.0);
    vec3 color = Tint * (ring * 1.5 + fill * (0.15 + 0.1 * scan));
    fragColor = vec4(color, Alpha * clamp(ring + fill * mix(0.9, 0.3, Phase), 0.0, 1.0));
}
