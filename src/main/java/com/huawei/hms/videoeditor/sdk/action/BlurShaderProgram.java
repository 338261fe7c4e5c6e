/*
 * Gives ShaderProgram a GLSL vertex and fragment shader pair, then caches the attribute and
 * uniform locations that the draw code needs. The isColor uniform picks one of three paths in the
 * fragment shader. Below 0.5 it samples the texture with a crop scale, above 1.0 it outputs the
 * solid colour r, g, b, a, and in between it blurs. bindLocations reads every location from
 * programId, so it needs the linked program. The getters then return the cached values, which the
 * draw code uses to set uniforms and bind vertex attributes.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.opengl.GLES30;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.CommonUtil;

/**
 * 模糊着色程序的类
 *
 */
public class BlurShaderProgram extends ShaderProgram {

    private int rLocation;
    private int gLocation;
    private int bLocation;
    private int aLocation;
    private int isColorLocation;
    private int positionLocation;
    private int textureCoordLocation;
    private int cutxLocation;
    private int cutyLocation;

    /**
     * The vertex shader flips the texture y coordinate. The plain branch samples with that flipped
     * value, while the blur branch flips it back, so the two branches read the texture in opposite
     * vertical orientations. cutx and cuty scale coordinates about the centre: with cutx 0.5, x 0
     * maps to 0.25 and x 1 maps to 0.75, so only the middle half is shown. The blur divides by
     * 16*4+1 = 65. That count is the centre sample plus 16 angles at 4 radii, which are 0.25, 0.5,
     * 0.75 and 1.0 of blurSize pixels.
     */
    public BlurShaderProgram() {
        super("uniform mat4 uMVPMatrix;\n" + "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;                              \n" +
            "varying vec2 textureCoordinate;                            \n" +
            "void main() {\n    gl_Position = aPosition;\n    "
            + "textureCoordinate = vec2(aTextureCoord.x,1.0 - aTextureCoord.y);                  \n" + "}\n",
            "precision highp float;\n" + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputTexture;\n" + "uniform float r;\n" + "uniform float g;\n" + "uniform float b;\n"
            + "uniform float a;\n" + "uniform float cutx;\n" + "uniform float cuty;\n" + "uniform float blurSize;\n"
            + "uniform vec2 resolution;\n" + "const float TwoPi = 6.28318530718;\n" + "const float directions = 16.0;\n"
            + "const float quality = 4.0;\n" + "uniform float isColor;\n" + "void main() { \n"
            + "   if (isColor < 0.5) {\n" + "      vec2 uv1 = vec2(textureCoordinate.x,textureCoordinate.y);\n"
            + "      uv1.x = (uv1.x - 0.5)*cutx + 0.5;\n" + "      uv1.y = (uv1.y - 0.5)*cuty + 0.5;\n"
            + "     gl_FragColor = texture2D(inputTexture, uv1);\n" + "   } else if(isColor > 1.0) {\n"
            + "        gl_FragColor = vec4(r, g, b, a);\n" + "    } else {"
            + "        vec2 uv = vec2(textureCoordinate.x,1.0 - textureCoordinate.y);\n"
            + "        uv.x = (uv.x - 0.5)*cutx + 0.5;\n" + "        uv.y = (uv.y - 0.5)*cuty + 0.5;\n"
            + "        vec4 color = texture2D(inputTexture, uv);\n"
            + "        vec2 radius = vec2(blurSize) / resolution;\n"
            + "        float angular_step = TwoPi / directions;\n" + "        float radial_step = 1.0 / quality;\n"
            + "        for (float dir = 0.0; dir < TwoPi; dir += angular_step) {\n"
            + "            for (float i = 1.0 / quality; i <= 1.0; i += radial_step) {\n"
            + "                color += texture2D(inputTexture, uv + vec2(cos(dir), sin(dir)) * radius * i);\n"
            + "            }\n" + "        }\n" + "        gl_FragColor =  color / (directions * quality + 1.0);\n"
            + "    }\n" + "}");
    }

    @Override
    public void bindLocations() {
        positionLocation = GLES30.glGetAttribLocation(programId, "aPosition");
        CommonUtil.checkLocation(positionLocation, "aPosition");

        textureCoordLocation = GLES30.glGetAttribLocation(programId, "aTextureCoord");
        CommonUtil.checkLocation(textureCoordLocation, "aTextureCoord");
        rLocation = GLES30.glGetUniformLocation(programId, "r");
        CommonUtil.checkLocation(rLocation, "r");
        gLocation = GLES30.glGetUniformLocation(programId, "g");
        CommonUtil.checkLocation(gLocation, "g");
        bLocation = GLES30.glGetUniformLocation(programId, "b");
        CommonUtil.checkLocation(bLocation, "b");
        aLocation = GLES30.glGetUniformLocation(programId, "a");
        CommonUtil.checkLocation(aLocation, "a");
        isColorLocation = GLES30.glGetUniformLocation(programId, "isColor");
        CommonUtil.checkLocation(isColorLocation, "isColor");

        // cutx and cuty are not passed to CommonUtil.checkLocation. If a uniform is absent, its
        // location is -1, and GL ignores uniform writes to -1.
        cutxLocation = GLES30.glGetUniformLocation(programId, "cutx");
        cutyLocation = GLES30.glGetUniformLocation(programId, "cuty");
    }

    public int getALocation() {
        return aLocation;
    }

    public int getBLocation() {
        return bLocation;
    }

    public int getGLocation() {
        return gLocation;
    }

    public int getRLocation() {
        return rLocation;
    }

    public int getCutxLocation() {
        return cutxLocation;
    }

    public int getCutyLocation() {
        return cutyLocation;
    }

    public int getPositionLocation() {
        return positionLocation;
    }

    public int getTextureCoordLocation() {
        return textureCoordLocation;
    }

    public int getIsColorLocation() {
        return isColorLocation;
    }
}
