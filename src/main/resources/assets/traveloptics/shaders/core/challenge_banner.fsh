#version 150

uniform float Time;
uniform float Alpha;
uniform float Reveal;
uniform float Shape;
uniform vec3 Tint;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    float x = abs(texCoord.x - 0.5) * 2.0;
    float shown = step(x, Reveal);
    float body = Shape < 0.5 ? 0.85 * smoothstep(1.0, 0.8, x) : smoothstep(0.2, 0.0, abs(texCoord.y - 0.5)) * (1.0 - x);
    float sheen = 0.8 + 0.2 * sin(Time * 3.0 + texCoord.x * 10.0);
    fragColor = vec4(Tint * sheen, Alpha * body * shown);
}
