#version 150

uniform float Time;
uniform float Aspect;
uniform float Alpha;
uniform vec3 Tint;
uniform float Activity;
uniform float Corruption;
uniform float Settled;
uniform float Seed;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec2 p = texCoord * vec2(Aspect, 1.0) * 8.0;
    vec2 f = fract(p) - vec2(0.5);
    float h = fract(sin(dot(floor(p) + Seed, vec2(12.9898, 78.233))) * 43758.5453);
    float pulse = 0.5 + 0.5 * sin(Time * (1.0 + Activity * 4.0) + h * 6.2832);
    float node = smoothstep(0.12, 0.0, length(f)) * pulse;
    float line = smoothstep(0.03, 0.0, min(abs(f.x), abs(f.y))) * 0.35 * mix(1.0, pulse, Activity);
    vec3 color = Tint * (node + line);
    color = mix(color, vec3(color.r * 1.4, color.g * 0.3, color.b * 0.3), Corruption * step(0.7, h));
    fragColor = vec4(color * mix(1.0, 0.6, Settled), Alpha * clamp(node + line, 0.0, 1.0));
}
