#version 150

uniform sampler2D DiffuseSampler;
uniform float Strength;
uniform float EffectTime;
uniform float RevealProgress;
uniform float FringeStrength;

in vec2 texCoord;

out vec4 fragColor;

const vec3 LUMA = vec3(0.299, 0.587, 0.114);

void main() {
    vec3 color = texture(DiffuseSampler, texCoord).rgb;
    float edge = texCoord.x * 0.7 + texCoord.y * 0.3;
    float revealed = 1.0 - smoothstep(RevealProgress - 0.05, RevealProgress + 0.05, edge);
    float shimmer = 0.04 * sin(EffectTime * 2.0 + texCoord.y * 12.0);
    vec3 graded = mix(vec3(0.05, 0.04, 0.12), vec3(0.95, 0.85, 0.7), clamp(dot(color, LUMA) + shimmer, 0.0, 1.0));
    float fringe = FringeStrength * max(0.0, 1.0 - abs(edge - RevealProgress) * 20.0);
    graded += vec3(fringe, fringe * 0.4, fringe * 0.8);
    fragColor = vec4(mix(color, graded, revealed * Strength), 1.0);
}
