/*
 * Wraps one linked GL program handle with helpers that look up uniforms and attributes by name and
 * set them. The constructor links the program and then calls the onInit hook, where subclasses
 * cache locations. The setters use glUniform, which targets the program currently in use, so
 * useProgram must come first.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.opengl.GLES30;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.GlUtil;

/**
 * The shader program
 *
 */
public class ShaderProgram {

    protected int programHandle = -1;

    /**
     * A subclass field written in onInit must have no initializer, or the initializer runs
     * afterwards and overwrites it.
     */
    public ShaderProgram(String vertexShaderCode, String fragmentShaderCode) {
        programHandle = GlUtil.createProgram(vertexShaderCode, fragmentShaderCode);
        // Called before the subclass fields are initialized.
        onInit();
    }

    /**
     * Resets the handle to -1 so this object no longer refers to the deleted program.
     */
    public void deleteProgram() {
        GLES30.glDeleteProgram(programHandle);
        programHandle = -1;
    }

    public int getUniformLocation(String key) {
        return GLES30.glGetUniformLocation(programHandle, key);
    }

    public void useProgram() {
        GLES30.glUseProgram(programHandle);
    }

    public int getAttribLocation(String key) {
        return GLES30.glGetAttribLocation(programHandle, key);
    }

    /**
     * Each setter looks up the location by name on every call; a name the shader does not use
     * gives -1, which glUniform silently ignores.
     */
    public void setInt(String key, int value) {
        GLES30.glUniform1i(GLES30.glGetUniformLocation(programHandle, key), value);
        GlUtil.checkGlError("glUniform1i");
    }

    public void setFloat(String key, float value) {
        GLES30.glUniform1f(GLES30.glGetUniformLocation(programHandle, key), value);
        GlUtil.checkGlError("glUniform1f");
    }

    public void setFloat2(String key, float x, float y) {
        GLES30.glUniform2f(GLES30.glGetUniformLocation(programHandle, key), x, y);
        GlUtil.checkGlError("glUniform2f");
    }

    public void setMatrix4(String key, float[] matrix) {
        GLES30.glUniformMatrix4fv(GLES30.glGetUniformLocation(programHandle, key), 1, false, matrix, 0);
        GlUtil.checkGlError("glUniformMatrix4fv");
    }

    /**
     * Activates the given unit, binds the texture there, then points the sampler at that unit;
     * unit 1 selects GL_TEXTURE1.
     */
    public void bindTexture(String key, int unit, int textureId) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0 + unit);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GlUtil.checkGlError("glBindTexture");
        GLES30.glUniform1i(GLES30.glGetUniformLocation(programHandle, key), unit);
        GlUtil.checkGlError("glUniform1i");
    }

    public void onInit() {

    }
}
