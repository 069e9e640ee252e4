#version 150

uniform sampler2D DiffuseSampler;
uniform float Strength;
uniform float Flash;
uniform float Intensity;
uniform float Progress;

in vec2 texCoord;

out vec4 fragColor;

const vec3 LUMA = vec3(0.299, 0.587, 0.114);

void main() {
    vec2 dir = texCoord - vec2(0.5);
    vec3 color = texture(DiffuseSampler, vec2(0.5) + dir * (1.0 - 0.05 * Strength * Intensity)).rgb;
    color = mix(color, vec3(dot(color, LUMA)), Strength * 0.6);
    color *= 1.0 - 0.6 * smoothstep(0.3, 0.8, length(dir)) * Strength * (1.0 - Progress);
    fragColor = vec4(color + vec3(Flash), 1.0);
}
