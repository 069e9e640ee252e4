#version 150

uniform sampler2D DiffuseSampler;
uniform float Strength;
uniform float EffectTime;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec2 offset = (texCoord - vec2(0.5)) * Strength * (0.012 + 0.004 * sin(EffectTime * 6.0));
    float r = texture(DiffuseSampler, texCoord + offset).r;
    float g = texture(DiffuseSampler, texCoord).g;
    float b = texture(DiffuseSampler, texCoord - offset).b;
    fragColor = vec4(r, g, b, 1.0);
}
