/*
 * Shader program that darkens a texture toward its edges, with the strength set through
 * setIntensity. onInit looks up the attribute and uniform locations, which callers then read
 * through the getters.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.opengl.GLES30;

public class VignetteProgram extends ShaderProgram {
    private int intensityLocation;
    private int positionLocation;
    private int texCoordLocation;

    /**
     * The fragment shader pulls coordinates toward the centre by 1/1.2, then computes
     * u·v·(1−u)·(1−v)·16, which is 1 at the centre and falls toward the edges, and raises it to
     * intensity×0.5. At texture coordinate (0,0), uv becomes about (0.083, 0.083) and the value
     * about 0.093, which intensity 2 applies unchanged.
     */
    public VignetteProgram() {
        super("attribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 textureCoordinate;\nvoid main() {\n    gl_Position = aPosition;\n    textureCoordinate = aTextureCoord.xy;\n}", "precision highp float;\nuniform sampler2D inputTexture;\nvarying vec2 textureCoordinate;\n\nuniform float intensity;\n\nvoid main() {\n    vec4 texColor = texture2D(inputTexture, textureCoordinate);\n\n    vec2 uv = ((textureCoordinate * 2.0 - 1.0) / 1.2 + 1.0) * 0.5;\n\n    float value = uv.x * uv.y * (1.0 - uv.x) * (1.0 - uv.y) * 16.0;\n\n    gl_FragColor = texColor * pow(value, intensity * 0.5);\n}");
    }

    public void setIntensity(float intensity) {
        GLES30.glUniform1f(this.intensityLocation, intensity);
    }

    @Override
    public void onInit() {
        this.positionLocation = GLES30.glGetAttribLocation(this.program, "aPosition");
        this.texCoordLocation = GLES30.glGetAttribLocation(this.program, "aTextureCoord");
        this.intensityLocation = GLES30.glGetUniformLocation(this.program, "intensity");
    }

    public int getPositionLocation() {
        return this.positionLocation;
    }

    public int getTexCoordLocation() {
        return this.texCoordLocation;
    }
}
