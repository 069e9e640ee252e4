#version 150

uniform sampler2D DiffuseSampler;
uniform float Strength;
uniform float EffectTime;
uniform float FlickerIntensity;

in vec2 texCoord;

out vec4 fragColor;

float hash(float n) {
    return fract(sin(n) * 43758.5453);
}

void main() {
    float frame = floor(EffectTime * 20.0);
    float n = hash(floor(texCoord.y * 24.0) * 12.9898 + frame * 78.233);
    float shift = (n > 0.8 ? (n - 0.8) * 0.25 : 0.0) * Strength;
    float split = 0.004 * Strength;
    vec2 uv = texCoord + vec2(shift, 0.0);
    vec3 color = vec3(texture(DiffuseSampler, uv + vec2(split, 0.0)).r,
                      texture(DiffuseSampler, uv).g,
                      texture(DiffuseSampler, uv - vec2(split, 0.0)).b);
    float flicker = 1.0 - 0.5 * FlickerIntensity * Strength * step(0.9, hash(frame * 91.7));
    fragColor = vec4(color * flicker, 1.0);
}
