#version 150

uniform float Time;
uniform float Alpha;
uniform float Progress;
uniform vec3 Tint;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec2 p = texCoord - vec2(0.5);
    float r = length(p) * 2.0;
    float rays = pow(abs(cos(atan(p.y, p.x) * 4.0 + Time)), 8.0) * smoothstep(Progress, 0.0, r);
    float core = smoothstep(0.25 * Progress + 0.001, 0.0, r);
    fragColor = vec4(Tint + vec3(core), Alpha * clamp(rays + core, 0.0, 1.0));
}
