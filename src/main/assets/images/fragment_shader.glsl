// Splash background (SplashScreen): the background picture, darker towards the screen's edges
// ("resolution" is the screen size in pixels).
#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_texture;
uniform vec2 resolution;
varying vec4 v_color;
varying vec2 v_texCoords;

void main() {
    vec2 p = gl_FragCoord.xy / resolution - 0.5;
    float shade = 1.0 - dot(p, p) * 1.2;
    vec4 c = v_color * texture2D(u_texture, v_texCoords);
    gl_FragColor = vec4(c.rgb * shade, c.a);
}
