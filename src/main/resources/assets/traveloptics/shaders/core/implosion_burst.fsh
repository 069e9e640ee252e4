#version 150

uniform sampler2D SceneSampler;
uniform sampler2D DepthSampler;
uniform float Progress;
uniform float FlashProgress;
uniform float Seed;
uniform float Extent;
uniform float FlashExtent;
uniform float FlashStrength;
uniform vec3 Color;
uniform vec3 FlashColor;
uniform vec2 ScreenSize;
uniform vec2 NearFar;
uniform float GameTime;

in vec2 texCoord;

out vec4 fragColor;

float linearDepth(float depth) {
    float z = depth * 2.0 - 1.0;
    return 2.0 * NearFar.x * NearFar.y / (NearFar.y + NearFar.x - z * (NearFar.y - NearFar.x));
}

void main() {
    vec2 screenUV = gl_FragCoord.xy / ScreenSize;
    float soft = clamp((linearDepth(texture(DepthSampler, screenUV).r) - linearDepth(gl_FragCoord.z)) * 0.5, 0.0, 1.0);
    if (soft <= 0.0) discard;
    float r = length(texCoord);
    float ring = Extent * (1.0 - Progress);
    float shell = smoothstep(0.12, 0.0, abs(r - ring)) * (1.0 - Progress);
    vec2 dir = r > 0.0 ? texCoord / r : vec2(0.0);
    float n = fract(sin(dot(floor(texCoord * 12.0) + Seed + floor(GameTime * 2400.0), vec2(12.9898, 78.233))) * 43758.5453);
    float body = step(r, max(ring, 0.0)) * (1.0 - Progress) * (0.6 + 0.4 * n) * 0.6;
    float flash = FlashStrength * step(r, FlashExtent * FlashProgress) * (1.0 - FlashProgress);
    float alpha = clamp(shell + body + flash, 0.0, 1.0) * soft;
    if (alpha <= 0.0) discard;
    vec3 scene = texture(SceneSampler, screenUV + dir * shell * 0.02).rgb;
    vec3 color = mix(scene + Color * (shell + body), FlashColor, flash);
    fragColor = vec4(mix(scene, color, alpha), 1.0);
}
