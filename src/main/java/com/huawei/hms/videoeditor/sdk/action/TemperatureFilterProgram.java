/*
 * Builds a GL program that tints a texture by a colour temperature. The shader picks one of two
 * constant matrices at the 6500 threshold and derives a per-channel multiplier from it. It applies
 * that multiplier scaled by strength, then optionally rescales the result back toward the original
 * luminance. onInit resolves the locations, and setParameters writes the three uniforms.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.opengl.GLES30;

/**
 * TemperatureFilterProgram
 *
 */
public class TemperatureFilterProgram extends ShaderProgram {
    private int temperatureHandle;
    private int luminancePreservationHandle;
    private int strengthHandle;
    private int textureCoordHandle;
    private int positionHandle;

    /**
     * TemperatureFilterProgram
     */
    public TemperatureFilterProgram() {
        // Each channel multiplier is clamp(mat[0] / (temperature + mat[1]) + mat[2], 0, 1), with
        // GLSL matrix columns filled from consecutive triples. At 6500 the low matrix gives about
        // (1.0, 0.975, 0.989), so a white pixel at strength 1 turns slightly warm. With
        // luminancePreservationFactor 1, the result is scaled by original luminance over new
        // luminance. The 1e-5 floor stops a black result from dividing by zero.
        super("attribute vec4 aPosition;                                  \nattribute vec4 aTextureCoord;                              \nvarying vec2 textureCoordinate;                            \nvoid main() {                                              \n    gl_Position = aPosition;                               \n    textureCoordinate = aTextureCoord.xy;                  \n}                                                          \n",
                "precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputTexture;\n\nuniform float temperature;\nuniform float luminancePreservationFactor;\nuniform float strength;\n\nconst mat3 lowTempMat = mat3 (0.0, -2902.1955373783176, -8257.7997278925690,\n                              0.0, 1669.5803561666639, 2575.2827530017594,\n                              1.0, 1.3302673723350029, 1.8993753891711275);\n\nconst mat3 highTempMat = mat3 (1745.0425298314172, 1216.6168361476490, -8257.7997278925690,\n                               -2666.3474220535695, -2173.1012343082230, 2575.2827530017594,\n                               0.55995389139931482, 0.70381203140554553, 1.8993753891711275);\n\nconst vec3 luminanceVector = vec3(0.2126, 0.7152, 0.0722);\n\nvoid main() {\n    vec4 original = texture2D(inputTexture, textureCoordinate);\n\n    mat3 mat = (temperature <= 6500.0) ? lowTempMat : highTempMat;\n    vec3 temperatureMixin = mix(\n        clamp(vec3(mat[0] / (vec3(temperature) + mat[1]) + mat[2]), vec3(0.0), vec3(1.0)),\n        vec3(1.0),\n        smoothstep(1000.0, 0.0, temperature)\n    );\n\n    vec3 result = mix(original.rgb, original.rgb * temperatureMixin, strength);\n    result *= mix(1.0, dot(original.rgb, luminanceVector) / max(dot(result, luminanceVector), 1e-5),\n                  luminancePreservationFactor);\n\n    gl_FragColor = vec4(result, original.a);\n}");
    }

    /**
     * 设置参数
     *
     * @param temperature temperature
     * @param strength strength
     * @param luminancePreservationFactor luminancePreservationFactor
     */
    public void setParameters(float temperature, float strength, float luminancePreservationFactor) {
        // Argument order is temperature, strength, luminancePreservationFactor. All three go to
        // the program currently in use, so onInit must have resolved the handles first.
        GLES30.glUniform1f(temperatureHandle, temperature);
        GLES30.glUniform1f(strengthHandle, strength);
        GLES30.glUniform1f(luminancePreservationHandle, luminancePreservationFactor);
    }

    @Override
    public void onInit() {
        positionHandle = GLES30.glGetAttribLocation(programHandle, "aPosition");
        textureCoordHandle = GLES30.glGetAttribLocation(programHandle, "aTextureCoord");
        temperatureHandle = GLES30.glGetUniformLocation(programHandle, "temperature");
        luminancePreservationHandle = GLES30.glGetUniformLocation(programHandle, "luminancePreservationFactor");
        strengthHandle = GLES30.glGetUniformLocation(programHandle, "strength");
    }

    public int getPositionHandle() {
        return positionHandle;
    }

    public int getTextureCoordHandle() {
        return textureCoordHandle;
    }

}
