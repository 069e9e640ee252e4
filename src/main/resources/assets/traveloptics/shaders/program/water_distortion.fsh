#version 150

uniform sampler2D DiffuseSampler;
uniform float Strength;
uniform float EffectTime;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec2 ripple = vec2(sin(texCoord.y * 18.0 + EffectTime * 2.5), sin(texCoord.x * 14.0 + EffectTime * 2.0));
    vec3 color = texture(DiffuseSampler, texCoord + ripple * 0.008 * Strength).rgb;
    fragColor = vec4(mix(color, color * vec3(0.75, 0.9, 1.1), 0.35 * Strength), 1.0);
}
