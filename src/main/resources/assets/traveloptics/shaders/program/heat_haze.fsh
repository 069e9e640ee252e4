#version 150

uniform sampler2D DiffuseSampler;
uniform float Strength;
uniform float EffectTime;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec2 wobble = vec2(sin(texCoord.y * 40.0 + EffectTime * 5.0), cos(texCoord.x * 30.0 - EffectTime * 4.0));
    fragColor = vec4(texture(DiffuseSampler, texCoord + wobble * 0.004 * Strength).rgb, 1.0);
}
