/*
 * Shader program that brightens highlights: initLocations fetches the attribute and intensity
 * locations, and setIntensity loads the uniform into the program currently in use.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.opengl.GLES30;

public class HighlightFilter extends ShaderProgram {

    private int positionLocation;

    private int textureCoordLocation;

    private int intensityLocation;

    public HighlightFilter() {
        // The fragment shader blends in rgb times 1.5^intensity by a tanh step centred at
        // luminance 0.75 with slope factor 20. Luminance 0.75 takes half the boost, 0.5 almost
        // none and 0.9 about 99.75%. Intensity 0 multiplies by 1 and changes nothing, 1 gives
        // 1.5x, and negative values darken.
        super("attribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 textureCoordinate;\nvoid main() {\n    gl_Position = aPosition;\n    textureCoordinate = aTextureCoord.xy;\n}",
            "precision highp float;\nuniform sampler2D inputTexture;\nvarying vec2 textureCoordinate;\n\nuniform float intensity;\n\nfloat my_tanh(float x) {\n    return (exp(x + x) - 1.0) / (exp(x + x) + 1.0);\n}\n\nfloat highlight_step(float x) {\n    return (my_tanh((x - 0.75) * 20.0) + 1.0) * 0.5;\n}\n\nvoid main() {\n    vec4 texColor = texture2D(inputTexture, textureCoordinate);\n\n    vec3 brightened = texColor.rgb * pow(1.5, intensity);\n\n    float lum = dot(vec3(0.299, 0.587, 0.114), texColor.rgb);\n    \n    texColor.rgb = mix(texColor.rgb, brightened, highlight_step(lum));\n\n    gl_FragColor = texColor;\n}");
    }

    public void setIntensity(float intensity) {
        GLES30.glUniform1f(intensityLocation, intensity);
    }

    @Override
    public void initLocations() {
        positionLocation = GLES30.glGetAttribLocation(programId, "aPosition");
        textureCoordLocation = GLES30.glGetAttribLocation(programId, "aTextureCoord");
        intensityLocation = GLES30.glGetUniformLocation(programId, "intensity");
    }

    public int getPositionLocation() {
        return positionLocation;
    }

    public int getTextureCoordLocation() {
        return textureCoordLocation;
    }
}
