#version 150

uniform sampler2D DiffuseSampler;
uniform float Threshold;
uniform float ThresholdLerp;
uniform float ColorBleed;
uniform float Aberration;
uniform float Streak;
uniform float EffectMix;
uniform float HighlightR;
uniform float HighlightG;
uniform float HighlightB;
uniform float ShadowR;
uniform float ShadowG;
uniform float ShadowB;

in vec2 texCoord;

out vec4 fragColor;

const vec3 LUMA = vec3(0.299, 0.587, 0.114);

void main() {
    vec2 uv = texCoord + vec2((texCoord.y - 0.5) * Streak, 0.0);
    vec2 offset = (uv - vec2(0.5)) * Aberration * 0.05;
    vec3 color = vec3(texture(DiffuseSampler, uv + offset).r, texture(DiffuseSampler, uv).g, texture(DiffuseSampler, uv - offset).b);
    float light = smoothstep(Threshold - ThresholdLerp * 0.5 - 0.0001, Threshold + ThresholdLerp * 0.5, dot(color, LUMA));
    vec3 ink = mix(vec3(ShadowR, ShadowG, ShadowB), vec3(HighlightR, HighlightG, HighlightB), light);
    ink = mix(ink, clamp(ink * color * 2.0, 0.0, 1.0), ColorBleed);
    fragColor = vec4(mix(color, ink, EffectMix), 1.0);
}
