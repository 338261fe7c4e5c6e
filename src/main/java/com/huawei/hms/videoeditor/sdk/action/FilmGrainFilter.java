/*
 * Film-grain shader program for OpenGL ES. The constructor supplies a pass-through vertex shader
 * and a fragment shader that adds procedural noise, initLocations looks up the attribute and
 * uniform handles, and the setters load uniforms. Run initLocations once the program is linked,
 * then, with the program in use, set resolution, grain size, luma and power before drawing. GL
 * uniforms start at 0, and the shader divides by two of them. The position and texture-coordinate
 * locations are exposed so vertex data can be bound outside.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.opengl.GLES30;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.CommonUtil;

public class FilmGrainFilter extends ShaderProgram {

    /**
     * Java sets every location field to 0 until initLocations runs, and GL returns -1 for a name
     * the shader does not use.
     */
    private int positionLocation;

    private int textureCoordLocation;

    private int grainPowerLocation;

    private int grainSizeLocation;

    private int grainLumaLocation;

    private int resolutionXLocation;

    private int resolutionYLocation;

    public FilmGrainFilter() {
        // The fragment shader rotates the coordinate 1.337 radians about the centre, scales it to
        // pixels divided by grain_size, and takes one hashed 3D noise value for all channels,
        // giving grey grain. It keeps 1-pow(lum,4) of the noise, with lum =
        // smoothstep(0.2,0,luminance)+luminance and luminance = luma*grain_luma. E.g. with
        // grain_luma 1, luma 0.5 keeps 94% and luma 0.1 keeps 87%. Luma 0, luma 1 or grain_luma 0
        // give lum 1 and no grain. It then adds noise*grain_power*0.25 to rgb.
        super("attribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 textureCoordinate;\nvoid main() {\n    gl_Position = aPosition;\n    textureCoordinate = aTextureCoord.xy;\n}",
            "precision highp float;\nuniform sampler2D inputTexture;\nvarying vec2 textureCoordinate;\n\nuniform float grain_power;\nuniform float grain_size;\nuniform float grain_luma;\nuniform float resolutionx;\nuniform float resolutiony;\n\nvec4 random(vec2 tc){\n    float noise = sin(dot(tc, vec2(12.9898, 78.233))) * 43758.5453;\n    float noiseR = fract(noise)*2.0-1.0;\n    float noiseG = fract(noise*1.2154)*2.0-1.0; \n    float noiseB = fract(noise*1.3453)*2.0-1.0;\n    float noiseA = fract(noise*1.3647)*2.0-1.0;\n    return vec4(noiseR,noiseG,noiseB,noiseA);\n}\n\nfloat fade(float t) {\n    return t*t*t*(t*(t*6.0-15.0)+10.0);\n}\n\nfloat pnoise3D(vec3 p) {\n    const float permTexUnit = 1.0/256.0;\n\n    vec3 pi = permTexUnit*(floor(p)+0.5);\n    vec3 pf = fract(p);\n    \n    float perm00 = random(pi.xy).a ;\n    vec3  grad000 = random(vec2(perm00, pi.z)).rgb * 4.0 - 1.0;\n    float n000 = dot(grad000, pf);\n    vec3  grad001 = random(vec2(perm00, pi.z + permTexUnit)).rgb * 4.0 - 1.0;\n    float n001 = dot(grad001, pf - vec3(0.0, 0.0, 1.0));\n    \n    // Noise contributions from (x=0, y=1), z=0 and z=1\n    float perm01 = random(pi.xy + vec2(0.0, permTexUnit)).a ;\n    vec3  grad010 = random(vec2(perm01, pi.z)).rgb * 4.0 - 1.0;\n    float n010 = dot(grad010, pf - vec3(0.0, 1.0, 0.0));\n    vec3  grad011 = random(vec2(perm01, pi.z + permTexUnit)).rgb * 4.0 - 1.0;\n    float n011 = dot(grad011, pf - vec3(0.0, 1.0, 1.0));\n\n    // Noise contributions from (x=1, y=0), z=0 and z=1\n    float perm10 = random(pi.xy + vec2(permTexUnit, 0.0)).a ;\n    vec3  grad100 = random(vec2(perm10, pi.z)).rgb * 4.0 - 1.0;\n    float n100 = dot(grad100, pf - vec3(1.0, 0.0, 0.0));\n    vec3  grad101 = random(vec2(perm10, pi.z + permTexUnit)).rgb * 4.0 - 1.0;\n    float n101 = dot(grad101, pf - vec3(1.0, 0.0, 1.0));\n\n    // Noise contributions from (x=1, y=1), z=0 and z=1\n    float perm11 = random(pi.xy + vec2(permTexUnit, permTexUnit)).a ;\n    vec3  grad110 = random(vec2(perm11, pi.z)).rgb * 4.0 - 1.0;\n    float n110 = dot(grad110, pf - vec3(1.0, 1.0, 0.0));\n    vec3  grad111 = random(vec2(perm11, pi.z + permTexUnit)).rgb * 4.0 - 1.0;\n    float n111 = dot(grad111, pf - vec3(1.0, 1.0, 1.0));\n\n    // Blend contributions along x\n    vec4 n_x = mix(vec4(n000, n001, n010, n011), vec4(n100, n101, n110, n111), fade(pf.x));\n\n    // Blend contributions along y\n    vec2 n_xy = mix(n_x.xy, n_x.zw, fade(pf.y));\n\n    // Blend contributions along z\n    float n_xyz = mix(n_xy.x, n_xy.y, fade(pf.z));\n\n    // We're done, return the final noise value.\n    return n_xyz;\n}\n\nvec2 coordRot(vec2 tc, float angle) {\n    float aspectr = resolutionx / resolutiony;\n    float rotX = ((tc.x*2.0-1.0)*aspectr*cos(angle)) - ((tc.y*2.0-1.0)*sin(angle));\n    float rotY = ((tc.y*2.0-1.0)*cos(angle)) + ((tc.x*2.0-1.0)*aspectr*sin(angle));\n    rotX = ((rotX/aspectr)*0.5+0.5);\n    rotY = rotY*0.5+0.5;\n    return vec2(rotX,rotY);\n}\n\nvoid main() {\n\tvec2 resolution = vec2(resolutionx,resolutiony);\n    vec2 rotCoordsR = coordRot(textureCoordinate, 1.337);\n    vec2 rot = rotCoordsR * resolution / grain_size;\n\n    vec3 noise = vec3(pnoise3D(vec3(rot.x, rot.y, 0.0)));\n    \n    vec4 col = texture2D(inputTexture, textureCoordinate);\n\n    // Noisiness response curve based on scene luminance\n    vec3 lumcoeff = vec3(0.299, 0.587, 0.114);\n    float luminance = mix(0.0,dot(col.rgb, lumcoeff),grain_luma);\n    float lum = smoothstep(0.2, 0.0, luminance);\n    lum += luminance;\n    \n    noise = mix(noise, vec3(0), pow(lum,4.0));\n    col.rgb += noise * grain_power * 0.25;\n    \n\tgl_FragColor = col;\n}");
    }

    /**
     * Loads into whichever program is current; power 1 adds a quarter of the noise value to each
     * channel.
     */
    public void setGrainPower(float grainPower) {
        GLES30.glUniform1f(grainPowerLocation, grainPower);
    }

    /**
     * Needs a linked programId; names must match the shader sources exactly, and a location of -1
     * makes later glUniform calls silently do nothing.
     */
    @Override
    public void initLocations() {
        positionLocation = GLES30.glGetAttribLocation(programId, "aPosition");
        textureCoordLocation = GLES30.glGetAttribLocation(programId, "aTextureCoord");
        grainPowerLocation = GLES30.glGetUniformLocation(programId, "grain_power");
        grainSizeLocation = GLES30.glGetUniformLocation(programId, "grain_size");
        grainLumaLocation = GLES30.glGetUniformLocation(programId, "grain_luma");
        resolutionXLocation = GLES30.glGetUniformLocation(programId, "resolutionx");
        resolutionYLocation = GLES30.glGetUniformLocation(programId, "resolutiony");
    }

    public int getPositionLocation() {
        return positionLocation;
    }

    public int getTextureCoordLocation() {
        return textureCoordLocation;
    }

    /**
     * Both values become floats; the shader divides width by height for aspect correction, so
     * height must be non-zero.
     */
    public void setResolution(int width, int height) {
        GLES30.glUniform1f(resolutionXLocation, width);
        CommonUtil.checkGlError("glUniform1f");
        GLES30.glUniform1f(resolutionYLocation, height);
        CommonUtil.checkGlError("glUniform1f");
    }

    /**
     * Size divides the pixel-scaled coordinate, so larger values give coarser grain: width 1920
     * with size 2 spans about 960 noise cells, and size must be non-zero. Luma 0 removes the grain
     * entirely.
     */
    public void setGrainSizeAndLuma(float size, float luma) {
        GLES30.glUniform1f(grainSizeLocation, size);
        CommonUtil.checkGlError("glUniform1f");
        GLES30.glUniform1f(grainLumaLocation, luma);
        CommonUtil.checkGlError("glUniform1f");
    }
}
