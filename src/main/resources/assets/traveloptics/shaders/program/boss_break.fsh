#version 150

uniform sampler2D DiffuseSampler;
uniform float Strength;
uniform float Progress;
uniform float Impact;

in vec2 texCoord;

out vec4 fragColor;

const vec3 LUMA = vec3(0.299, 0.587, 0.114);

void main() {
    float cell = floor(texCoord.x * 8.0) + floor(texCoord.y * 6.0) * 8.0;
    float n = fract(sin(cell * 12.9898) * 43758.5453) - 0.5;
    vec3 color = texture(DiffuseSampler, texCoord + vec2(n, -n) * 0.02 * Impact).rgb;
    color = mix(color, vec3(dot(color, LUMA)), Strength * 0.8 * (1.0 - Progress));
    fragColor = vec4(color + vec3(Impact * 0.35), 1.0);
}
