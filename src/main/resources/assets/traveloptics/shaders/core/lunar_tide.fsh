#version 150

uniform float Time;
uniform float Aspect;
uniform float Alpha;
uniform float Exposure;
uniform float Zoom;
uniform float Vignette;
uniform float Pitch;
uniform float TideRate;
uniform float CausticGain;
uniform float Murk;
uniform vec2 Center;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec2 p = (texCoord - Center) * vec2(Aspect, 1.0) * (3.0 / max(Zoom, 0.01));
    p.y /= max(1.0 - Pitch, 0.1);
    float t = Time * TideRate * 0.4;
    float w = sin(p.x * 3.0 + t) + sin(p.y * 4.0 - t * 1.3) + sin((p.x + p.y) * 2.5 + t * 0.7);
    float caustic = pow(1.0 - abs(w) / 3.0, 6.0) * CausticGain;
    vec3 color = vec3(0.03, 0.05, 0.12) * Murk + vec3(0.45, 0.55, 0.9) * caustic;
    float vignette = 1.0 - Vignette * smoothstep(0.3, 0.9, length(texCoord - vec2(0.5)) * 1.4);
    fragColor = vec4(color * Exposure * vignette, Alpha);
}
