/*
 * Shader program for a zoom-blur transition between two textures. The constructor picks one of two
 * fragment shaders by type; both ease progress, show a blurred first texture up to eased progress
 * 0.5 and a blurred second texture after it, and differ only in the zoom direction. onInit caches
 * locations, and callers set progress, zoom quickness and input size while the program is in use.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.opengl.GLES30;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.GlUtil;

/**
 * The program of zoom blur transition
 *
 */
public class ZoomBlurTransitionProgram extends ShaderProgram {

    /**
     * Passes position and texture coordinates through unchanged.
     */
    private static final String VERTEX_SHADER_CODE =
            "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = aPosition;\n"
                    + "    vTextureCoord = aTextureCoord.xy;\n"
                    + "}\n";

    /**
     * Type 0 shader: easeInOutQuint maps progress 0.25 to 16 * 0.25^5 = 0.015625 and 0.5 to 0.5.
     * zoomNear scales around the centre by 1 - TT up to 0.5, so at TT 0.4 the edge coordinate 1.0
     * becomes 0.8 and the first image appears enlarged. It then scales by 2 - TT, so at TT 0.6 the
     * edge becomes 1.2 and is mirrored back to 0.8, settling to 1 at TT 1. blur averages 21
     * samples along the line from the centre. The spread grows with distance from the centre and
     * with iTime, which is TT before the switch and 1 - TT after, so blur peaks near the switch.
     * abs and 2 - x fold coordinates back into 0..1.
     */
    private static final String FRAGMENT_SHADER_CODE =
            "precision highp float;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "#define uv0 vTextureCoord\n" +
                    "\n" +
                    "uniform int inputHeight;\n" +
                    "uniform int inputWidth;\n" +
                    "\n" +
                    "\n" +
                    "uniform float progress;\n" +
                    "\n" +
                    "uniform sampler2D inputImageTexture, inputImageTexture2;\n" +
                    "\n" +
                    "uniform float zoom_quickness;\n" +
                    "\n" +
                    "#define EPSILON 0.000001    \n" +
                    "\n" +
                    "vec2 zoomNear(vec2 uv, float amount){\n" +
                    "    vec2 UV = vec2(0.0);\n" +
                    "    if(amount < 0.5-EPSILON){       //correct critical precision\n" +
                    "        UV = 0.5 + ((uv - 0.5)*(1.0 - amount));\n" +
                    "    }else{\n" +
                    "        UV = 0.5 + ((uv - 0.5)*(2.0 - amount));\n" +
                    "    }\n" +
                    "    return UV;\n" +
                    "}\n" +
                    "\n" +
                    "vec3 blur(sampler2D Tex, vec2 uv, float iTime, float pixelStep){\n" +
                    "    \n" +
                    "    vec2 dir = uv - 0.5;//方向\n" +
                    "    // dir = normalize(dir);//单位向量\n" +
                    "    vec3 color = vec3(0.0);\n" +
                    "    const int len = 10;\n" +
                    "    for(int i= -len; i <= len; i++){\n" +
                    "        vec2 blurCoord = uv + pixelStep*float(i)*dir*2.0*iTime;\n" +
                    "        blurCoord = abs(blurCoord);\n" +
                    "        if(blurCoord.x > 1.0){\n" +
                    "            blurCoord.x = 2.0 - blurCoord.x;\n" +
                    "        }\n" +
                    "        if(blurCoord.y > 1.0){\n" +
                    "            blurCoord.y = 2.0 - blurCoord.y;\n" +
                    "        }\n" +
                    "        color += texture2D(Tex, blurCoord).rgb;\n" +
                    "    }\n" +
                    "    color /= float(2*len+1);\n" +
                    "    // color = texture2D(Tex, uv).rgb;\n" +
                    "    return color;\n" +
                    "}\n" +
                    "float easeInOutQuint(float t) \n" +
                    "{ \n" +
                    "    return t<0.5 ? 16.0*t*t*t*t*t : 1.0+16.0*(--t)*t*t*t*t; \n" +
                    "}\n" +
                    "\n" +
                    "void main() {\n" +
                    "    float pixelStep = 10.0/float(inputWidth)*0.5;\n" +
                    "    float TT = easeInOutQuint(progress);\n" +
                    "\t// float progress = clamp(TT, 0.0, 1.0);\n" +
                    "\n" +
                    "    float nQuick = clamp(zoom_quickness, 0.0, 1.0);\n" +
                    "    vec2 uv1 = zoomNear(uv0, TT);\n" +
                    "    \n" +
                    "    if(TT <= 0.5){\n" +
                    "        vec3 colorA = blur(inputImageTexture, uv1, TT, pixelStep).rgb;\n" +
                    "        gl_FragColor = vec4(colorA, 1.0);\n" +
                    "    }else{\n" +
                    "        vec3 colorB = blur(inputImageTexture2, uv1, 1.0 - TT, pixelStep).rgb;\n" +
                    "        gl_FragColor = vec4(colorB, 1.0);\n" +
                    "    }\n" +
                    "    \n" +
                    "}"
            ;

    /**
     * Alternate shader, identical except for zoomNear. Before TT 0.5 the coordinates are scaled by
     * 1 + TT, so at TT 0.4 the edge maps to 1.2 and mirrors back, showing the first image
     * shrinking. After the switch they are scaled by TT, so at TT 0.6 the edge maps to 0.8 and the
     * second image starts enlarged, reaching normal size at TT 1.
     */
    private static final String FRAGMENT_SHADER_CODE_OUT =
            "precision highp float;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "#define uv0 vTextureCoord\n" +
                    "\n" +
                    "uniform int inputHeight;\n" +
                    "uniform int inputWidth;\n" +
                    "\n" +
                    "\n" +
                    "uniform float progress;\n" +
                    "\n" +
                    "uniform sampler2D inputImageTexture, inputImageTexture2;\n" +
                    "\n" +
                    "uniform float zoom_quickness;\n" +
                    "\n" +
                    "#define EPSILON 0.000001    \n" +
                    "\n" +
                    "vec2 zoomNear(vec2 uv, float amount){\n" +
                    "    vec2 UV = vec2(0.0);\n" +
                    "    if(amount < 0.5-EPSILON){       //correct critical precision\n" +
                    "        UV = 0.5 + ((uv - 0.5)*(1.0 + amount));\n" +
                    "    }else{\n" +
                    "        UV = 0.5 + ((uv - 0.5)*(amount));\n" +
                    "    }\n" +
                    "    return UV;\n" +
                    "}\n" +
                    "vec3 blur(sampler2D Tex, vec2 uv, float iTime, float pixelStep){\n" +
                    "    \n" +
                    "    vec2 dir = uv - 0.5;//方向\n" +
                    "    // dir = normalize(dir);//单位向量\n" +
                    "    vec3 color = vec3(0.0);\n" +
                    "    const int len = 10;\n" +
                    "    for(int i= -len; i <= len; i++){\n" +
                    "        vec2 blurCoord = uv + pixelStep*float(i)*dir*2.0*iTime;\n" +
                    "        blurCoord = abs(blurCoord);\n" +
                    "        if(blurCoord.x > 1.0){\n" +
                    "            blurCoord.x = 2.0 - blurCoord.x;\n" +
                    "        }\n" +
                    "        if(blurCoord.y > 1.0){\n" +
                    "            blurCoord.y = 2.0 - blurCoord.y;\n" +
                    "        }\n" +
                    "        color += texture2D(Tex, blurCoord).rgb;\n" +
                    "    }\n" +
                    "    color /= float(2*len+1);\n" +
                    "    // color = texture2D(Tex, uv).rgb;\n" +
                    "    return color;\n" +
                    "}\n" +
                    "float easeInOutQuint(float t) \n" +
                    "{ \n" +
                    "    return t<0.5 ? 16.0*t*t*t*t*t : 1.0+16.0*(--t)*t*t*t*t; \n" +
                    "}\n" +
                    "\n" +
                    "void main() {\n" +
                    "    float pixelStep = 10.0/float(inputWidth)*0.5;\n" +
                    "    float TT = easeInOutQuint(progress);\n" +
                    "\t// float progress = clamp(TT, 0.0, 1.0);\n" +
                    "\n" +
                    "    float nQuick = clamp(zoom_quickness, 0.0, 1.0);\n" +
                    "    vec2 uv1 = zoomNear(uv0, TT);\n" +
                    "    \n" +
                    "    if(TT <= 0.5){\n" +
                    "        vec3 colorA = blur(inputImageTexture, uv1, TT, pixelStep).rgb;\n" +
                    "        gl_FragColor = vec4(colorA, 1.0);\n" +
                    "    }else{\n" +
                    "        vec3 colorB = blur(inputImageTexture2, uv1, 1.0 - TT, pixelStep).rgb;\n" +
                    "        gl_FragColor = vec4(colorB, 1.0);\n" +
                    "    }\n" +
                    "    \n" +
                    "}";
    // Handles to the GL program and various components of it.
    private int inputTextureLocation;

    private int inputTexture2Location;

    private int progressLocation;

    private int positionLocation;

    private int textureCoordLocation;

    private int inputHeightLocation;
    private int inputWidthLocation;

    private int zoomQuicknessLocation;

    /**
     * Type 0 selects FRAGMENT_SHADER_CODE; any other value selects FRAGMENT_SHADER_CODE_OUT.
     */
    public ZoomBlurTransitionProgram(int type) {
        super(VERTEX_SHADER_CODE,  type == 0 ? FRAGMENT_SHADER_CODE : FRAGMENT_SHADER_CODE_OUT);
    }

    /**
     * Both writes target the program in use, so useProgram must come first. At progress exactly
     * 0.5 the eased value is 0.5, which still shows the first texture; any higher progress
     * switches to the second.
     */
    public void setProgressAndZoom(float progress, float zoomQuickness) {
        GLES30.glUniform1f(progressLocation, progress);
        GlUtil.checkGlError("glUniform1f");
        GLES30.glUniform1f(zoomQuicknessLocation, zoomQuickness);
        GlUtil.checkGlError("glUniform1f");
    }

    /**
     * Only looks up locations and writes no uniforms, so unlike OpacityBlendProgram it needs no
     * useProgram; sampler units are left for the caller to assign through the texture locations.
     * As in the base constructor, these fields have no initializers, so the values set here
     * persist.
     */
    @Override
    public void onInit() {
        // retrieve our location handles for shader variables
        inputTextureLocation = GLES30.glGetUniformLocation(programHandle, "inputImageTexture");
        inputTexture2Location = GLES30.glGetUniformLocation(programHandle, "inputImageTexture2");
        positionLocation = GLES30.glGetAttribLocation(programHandle, "aPosition");
        textureCoordLocation = GLES30.glGetAttribLocation(programHandle, "aTextureCoord");
        progressLocation = GLES30.glGetUniformLocation(programHandle, "progress");
        inputHeightLocation = GLES30.glGetUniformLocation(programHandle, "inputHeight");
        inputWidthLocation = GLES30.glGetUniformLocation(programHandle,"inputWidth");
        zoomQuicknessLocation = GLES30.glGetUniformLocation(programHandle,"zoom_quickness");
    }

    /**
     * Sampler location for the texture shown before the switch; the caller assigns its unit with
     * glUniform1i.
     */
    public int getInputTextureLocation() {
        return inputTextureLocation;
    }

    /**
     * Sampler location for the texture shown after the switch.
     */
    public int getInputTexture2Location() {
        return inputTexture2Location;
    }

    public int getPositionLocation() {
        return positionLocation;
    }

    public int getTextureCoordLocation() {
        return textureCoordLocation;
    }

    /**
     * Height comes before width. The shader's blur step is 10 / width * 0.5, so a width of 1000
     * gives 0.005 and a widest corner offset of 0.005 * 10 * 0.5 * 2 * 0.5 = 0.025 at TT 0.5. The
     * program must be in use.
     */
    public void setInputSize(int height, int width){
        GLES30.glUniform1i(inputHeightLocation, height);
        GlUtil.checkGlError("glUniform1i");
        GLES30.glUniform1i(inputWidthLocation, width);
        GlUtil.checkGlError("glUniform1i");
    }

}
