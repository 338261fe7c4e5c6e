/*
 * Shader program that recolours pixels through one of two lookup tables, chosen by the sign of
 * hueAdjust. initLocations fetches the attribute and uniform locations. The two sampler locations
 * are only returned, never set here, so binding the tables to texture units is left to the caller.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.opengl.GLES30;

public class LutHueFilter extends ShaderProgram {
    private int positionLocation;

    private int textureCoordLocation;

    private int hueAdjustLocation;

    private int inputTexture2Location;

    private int inputTexture3Location;

    public LutHueFilter() {
        // The fragment shader scales blue by 63 to pick two of 64 tiles laid 8 by 8, one at floor
        // and one at ceil. Red and green index within a tile, inset half a texel, and the two
        // lookups blend by the fraction. E.g. blue 0.5 gives 31.5: tile 31 at column 7 row 3 and
        // tile 32 at column 0 row 4, mixed 50/50. hueAdjust above 0 reads inputTexture2, otherwise
        // inputTexture3. abs(hueAdjust) blends the result over the input and keeps its alpha, so 0
        // leaves the pixel unchanged.
        super("attribute vec4 aPosition;attribute vec4 aTextureCoord;                              varying vec2 textureCoordinate;                            void main() {                                                  gl_Position = aPosition;                                   textureCoordinate = aTextureCoord.xy;                  }                                                          ",
            "precision highp float;  uniform sampler2D inputTexture; uniform sampler2D inputTexture2; uniform sampler2D inputTexture3;  varying vec2 textureCoordinate; uniform float hueAdjust;  void main() {     float mprogress = abs(hueAdjust);     vec4 inputColor = texture2D(inputTexture, textureCoordinate);      float blueColor = inputColor.b * 63.0;      vec2 quad1;     quad1.y = floor(floor(blueColor) / 8.0);     quad1.x = floor(blueColor) - (quad1.y * 8.0);      vec2 quad2;     quad2.y = floor(ceil(blueColor) / 7.9999);     quad2.x = ceil(blueColor) - (quad2.y * 8.0);      vec2 uv1;     uv1.x = (quad1.x * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * inputColor.r);     uv1.y = (quad1.y * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * inputColor.g);      vec2 uv2;     uv2.x = (quad2.x * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * inputColor.r);     uv2.y = (quad2.y * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * inputColor.g);      float alpha = fract(blueColor);    vec4 newColor = vec4(0.0);     if (hueAdjust > 0.0){          vec4 newColor1 = texture2D(inputTexture2, uv1);         vec4 newColor2 = texture2D(inputTexture2, uv2);         newColor = mix(newColor1, newColor2, alpha);     } else {          vec4 newColor1 = texture2D(inputTexture3, uv1);         vec4 newColor2 = texture2D(inputTexture3, uv2);         newColor = mix(newColor1, newColor2, alpha);     }      gl_FragColor = mix(inputColor, vec4(newColor.rgb, inputColor.w), mprogress); }");
    }

    /**
     * Sign picks the table and magnitude the blend, with 1 fully replacing the colour; the program
     * must be in use.
     */
    public void setHueAdjust(float hueAdjust) {
        GLES30.glUniform1f(hueAdjustLocation, hueAdjust);
    }

    @Override
    public void initLocations() {
        positionLocation = GLES30.glGetAttribLocation(programId, "aPosition");
        textureCoordLocation = GLES30.glGetAttribLocation(programId, "aTextureCoord");
        hueAdjustLocation = GLES30.glGetUniformLocation(programId, "hueAdjust");

        inputTexture2Location = GLES30.glGetUniformLocation(programId, "inputTexture2");
        inputTexture3Location = GLES30.glGetUniformLocation(programId, "inputTexture3");
    }

    public int getInputTexture2Location() {
        return inputTexture2Location;
    }

    public int getInputTexture3Location() {
        return inputTexture3Location;
    }

    public int getPositionLocation() {
        return positionLocation;
    }

    public int getTextureCoordLocation() {
        return textureCoordLocation;
    }
}
