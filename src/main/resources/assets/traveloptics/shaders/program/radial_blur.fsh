#version 150

uniform sampler2D DiffuseSampler;
uniform float Strength;
uniform float EffectTime;
uniform float CenterRadius;
uniform float WaveSpeed;
uniform float WaveCount;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec2 dir = texCoord - vec2(0.5);
    float dist = length(dir);
    float wave = 0.5 + 0.5 * sin((dist * WaveCount - EffectTime * WaveSpeed) * 6.2832);
    float amount = Strength * smoothstep(CenterRadius * 0.5, CenterRadius * 1.5, dist) * (0.6 + 0.4 * wave);
    vec3 sum = vec3(0.0);
    for (int i = 0; i < 12; i++) {
        sum += texture(DiffuseSampler, texCoord - dir * amount * 0.12 * float(i) / 11.0).rgb;
    }
    fragColor = vec4(sum / 12.0, 1.0);
}
