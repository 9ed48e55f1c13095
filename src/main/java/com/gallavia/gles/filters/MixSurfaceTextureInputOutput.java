/*
 * Takes video frames from a SurfaceTexture whose image holds color in one half and an alpha mask
 * in the other, and draws them to the default framebuffer as one RGBA image. The constructor
 * issues GL calls, so it needs a current GL context. It creates the external texture and
 * SurfaceTexture, hands the SurfaceTexture to the Consumer, then compiles the program. Each new
 * frame gives the Consumer the drawer command. Running it latches the frame and calls update,
 * which draws only once the input size is nonzero. The size, rotation and alpha-position setters
 * feed adjustAspect, which rebuilds the quad so the visible half keeps its aspect ratio.
 */
package com.gallavia.gles.filters;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.gallavia.gles.Attribute;
import com.gallavia.gles.Filter;
import com.gallavia.gles.GLRender;
import com.gallavia.gles.GLUtils;
import com.gallavia.gles.Program;

public class MixSurfaceTextureInputOutput extends Filter.Output implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Value sent to the shader's alphaPos: the half of the frame that holds the alpha mask. Values
     * 0 and 1 split the frame along x, 2 and 3 along y, and any other value takes the shader's
     * final branch.
     */
    public static final int ALPHA_POS_LEFT = 0; // alpha在左
    public static final int ALPHA_POS_RIGHT = 1;
    public static final int ALPHA_POS_TOP = 2;
    public static final int ALPHA_POS_BOTTOM = 3;
    private int alphaPosition = 0;
    private static final int D_0 = 0;
    private static final int D_90 = 1;
    private static final int D_180 = 2;
    private static final int D_270 = 3;
    /**
     * Kept in [0, 360) by setRotationZ. Only adjustAspect reads it, to decide whether width and
     * height swap; drawContent never rotates anything.
     */
    private float degree = 0.0f;

    Program program;

    /**
     * onSurfaceAvailable gets the SurfaceTexture at construction and on each resetSurfaceTexture.
     * onFrameAvailable gets the command whose run latches and draws the frame.
     */
    public interface Consumer {
        void onFrameAvailable(SurfaceTexture surfaceTexture, GLRender.Command command);

        void onSurfaceAvailable(SurfaceTexture surfaceTexture);

    }


    public int alphaPosParamHandle = -1;


    /**
     * Positions pass through unchanged; texture coordinates are multiplied by the SurfaceTexture
     * transform before they reach the fragment shader.
     */
    static final String vertexShader =
            "attribute vec4 vPosition;\n" +
                    "attribute vec4 vTexCoordinate;\n" +
                    "uniform mat4 textureTransform;\n" +
                    "varying vec2 v_TexCoordinate;\n" +
                    "void main() {\n" +
                    "   v_TexCoordinate = (textureTransform * vTexCoordinate).xy;\n" +
                    "   gl_Position = vPosition;\n" +
                    "}";

    /**
     * Samples the same point in both halves. rgb comes from the color half, and alpha from the red
     * channel of the mask half. With premulAlpha set, rgb is also scaled by alpha: a mask red of
     * 0.5 over color (1, 0.8, 0.2) gives (0.5, 0.4, 0.1, 0.5).
     */
    static final String segmentShader =
            "#extension GL_OES_EGL_image_external : require \n\n" +
                    "precision mediump float; \n" +
                    "uniform samplerExternalOES texture; \n" +
                    "uniform lowp int alphaPos; \n" +
                    "uniform lowp int premulAlpha; \n" +
                    "varying vec2 v_TexCoordinate; \n" +
                    "void main () { \n" +
                    "  if (premulAlpha == 0) {\n" +
                    "    if (alphaPos == 0) { \n" +
                    "      vec4 color = texture2D(texture, vec2(v_TexCoordinate.x * 0.5, v_TexCoordinate.y)); \n" +
                    "      vec4 color2 = texture2D(texture, vec2(v_TexCoordinate.x * 0.5 + 0.5, v_TexCoordinate.y)); \n" +
                    "      gl_FragColor = vec4(color2.rgb, color.r); \n" +
                    "    } else if (alphaPos == 1) { \n" +
                    "      vec4 color = texture2D(texture, vec2(v_TexCoordinate.x * 0.5 + 0.5, v_TexCoordinate.y)); \n" +
                    "      vec4 color2 = texture2D(texture, vec2(v_TexCoordinate.x * 0.5, v_TexCoordinate.y)); \n" +
                    "      gl_FragColor = vec4(color2.rgb, color.r); \n" +
                    "    } else if (alphaPos == 2) { \n" +
                    "      vec4 color = texture2D(texture, vec2(v_TexCoordinate.x, v_TexCoordinate.y * 0.5)); \n" +
                    "      vec4 color2 = texture2D(texture, vec2(v_TexCoordinate.x, v_TexCoordinate.y * 0.5 + 0.5)); \n" +
                    "      gl_FragColor = vec4(color2.rgb, color.r); \n" +
                    "    } else { \n" +
                    "      vec4 color = texture2D(texture, vec2(v_TexCoordinate.x, v_TexCoordinate.y * 0.5 + 0.5)); \n" +
                    "      vec4 color2 = texture2D(texture, vec2(v_TexCoordinate.x, v_TexCoordinate.y * 0.5)); \n" +
                    "      gl_FragColor = vec4(color2.rgb, color.r); \n" +
                    "    } \n" +
                    "  } else {\n" +
                    "    if (alphaPos == 0) { \n" +
                    "      vec4 color = texture2D(texture, vec2(v_TexCoordinate.x * 0.5, v_TexCoordinate.y)); \n" +
                    "      vec4 color2 = texture2D(texture, vec2(v_TexCoordinate.x * 0.5 + 0.5, v_TexCoordinate.y)); \n" +
                    "      gl_FragColor = vec4(color2.rgb * color.r, color.r); \n" +
                    "    } else if (alphaPos == 1) { \n" +
                    "      vec4 color = texture2D(texture, vec2(v_TexCoordinate.x * 0.5 + 0.5, v_TexCoordinate.y)); \n" +
                    "      vec4 color2 = texture2D(texture, vec2(v_TexCoordinate.x * 0.5, v_TexCoordinate.y)); \n" +
                    "      gl_FragColor = vec4(color2.rgb * color.r, color.r); \n" +
                    "    } else if (alphaPos == 2) { \n" +
                    "      vec4 color = texture2D(texture, vec2(v_TexCoordinate.x, v_TexCoordinate.y * 0.5)); \n" +
                    "      vec4 color2 = texture2D(texture, vec2(v_TexCoordinate.x, v_TexCoordinate.y * 0.5 + 0.5)); \n" +
                    "      gl_FragColor = vec4(color2.rgb * color.r, color.r); \n" +
                    "    } else { \n" +
                    "      vec4 color = texture2D(texture, vec2(v_TexCoordinate.x, v_TexCoordinate.y * 0.5 + 0.5)); \n" +
                    "      vec4 color2 = texture2D(texture, vec2(v_TexCoordinate.x, v_TexCoordinate.y * 0.5)); \n" +
                    "      gl_FragColor = vec4(color2.rgb * color.r, color.r); \n" +
                    "    } \n" +
                    "  } \n" +
                    "}";

    public int premulAlphaParamHandle = -1;
    /**
     * 1 or 0, uploaded as the premulAlpha uniform on every draw.
     */
    private int premulAlpha;

    /**
     * Full frame size, both halves included; adjustAspect halves the split dimension itself.
     */
    private int inputWidth;
    private int inputHeight;
    private int outputWidth;
    private int outputHeight;

    public MixSurfaceTextureInputOutput(final Consumer consumer) {
        this.consumer = consumer;
        this.surfaceTextureTransform = new float[16];
        this.vertexTransform = new float[16];

        Matrix.setIdentityM(this.surfaceTextureTransform, 0);
        Matrix.setIdentityM(this.vertexTransform, 0);

        // Full-screen quad used until adjustAspect first has nonzero input and output sizes and
        // replaces vertexBuffer.
        indexesBuffer = GLUtils.createShortBuffer(Attribute.DRAW_ORDER);
        vertexBuffer = GLUtils.createFloatBuffer(Attribute.SQUARE_COORDINATES);
        textureBuffer = GLUtils.createFloatBuffer(Attribute.TEXTURE_COORDINATES);
        // Must run before onSurfaceAvailable, because it is what creates surfaceTexture.
        setupTexture();
        consumer.onSurfaceAvailable(surfaceTexture);

        program = new Program(vertexShader, segmentShader);
        alphaPosParamHandle = program.getUniform("alphaPos");
        premulAlphaParamHandle = program.getUniform("premulAlpha");
    }

    private void setupTexture() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        GLES20.glGenTextures(textures.length, textures, 0);
        GLUtils.checkGlError("MixInputSurface Texture generate");

        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLUtils.checkGlError("MixInputSurface Texture GL_TEXTURE_EXTERNAL_OES bind");

        // The SurfaceTexture writes into textures[0], which drawContent samples through
        // GL_TEXTURE_EXTERNAL_OES.
        surfaceTexture = new SurfaceTexture(textures[0]);
        surfaceTexture.setOnFrameAvailableListener(this);
    }

    public void resetSurfaceTexture() {
        GLUtils.LogD("MixInputSurface resetSurfaceTexture done");
        // Until the drawer runs again and latches a frame, update draws nothing.
        surfaceUpdated = false;
        consumer.onSurfaceAvailable(surfaceTexture);
    }

    /**
     * Wraps into [0, 360): -90 becomes 270, and 450 becomes 90. It does not call adjustAspect, so
     * the new angle first affects the quad at the next size or alpha-position change.
     */
    public void setRotationZ(float rotationZ) {
        while (rotationZ >= 360.0f) {
            rotationZ -= 360.0f;
        }
        while (rotationZ < 0.0f) {
            rotationZ += 360.0f;
        }
        this.degree = rotationZ;
    }

    public void setSize(int width, int height) {
        if (width != inputWidth || height != inputHeight) {
            inputWidth = width;
            inputHeight = height;
            // A zero dimension also clears surfaceUpdated, so nothing is drawn until a later frame
            // is latched.
            if (width == 0 || height == 0) {
                surfaceUpdated = false;
            }
            GLUtils.LogD("MixInputSurface setSize width=" + width
                    + ", height=" + height);
            adjustAspect();
        }
    }


    public void setOutputSize(int width, int height) {
        if (width != outputWidth || height != outputHeight) {
            outputWidth = width;
            outputHeight = height;
            adjustAspect();
        }
    }

    /**
     * Scales the quad along x so the visible half keeps its shape. Example: a 1920x1080 frame with
     * alpha on the left gives a 960x1080 image, so inputRatio = 1.125. A 1080x1920 output gives
     * outputRatio ≈ 1.778, so ratio ≈ 0.633. x then spans ±1.58, wider than the viewport, so the
     * sides are cut off while the height fills. When ratio exceeds 1, the quad is narrower and the
     * bands beside it stay cleared to transparent.
     */
    private void adjustAspect() {
        if (outputWidth == 0 || outputHeight == 0) {
            return;
        }
        if (inputWidth == 0 || inputHeight == 0) {
            return;
        }

        float texInputWidth = inputWidth;
        float texInputHeight = inputHeight;
        // Only the half that is actually shown counts; an alpha position outside 0..3 keeps the
        // full frame size.
        if (alphaPosition == ALPHA_POS_LEFT || alphaPosition == ALPHA_POS_RIGHT) {
            texInputWidth = inputWidth / 2.0f;
        } else if (alphaPosition == ALPHA_POS_TOP || alphaPosition == ALPHA_POS_BOTTOM) {
            texInputHeight = inputHeight / 2.0f;
        }
        float tmpWidth;
        float tmpHeight;
        // 根据旋转角度,需要判断inputWidth，inputHeight的值存放的位置，刚好相反
        if (Math.abs(degree - 90.0f) < 0.1) {
            tmpWidth = texInputHeight;
            tmpHeight = texInputWidth;
        } else if (Math.abs(degree - 180.0f) < 0.1) {
            tmpWidth = texInputWidth;
            tmpHeight = texInputHeight;
        } else if (Math.abs(degree - 270.0f) < 0.1) {
            tmpWidth = texInputHeight;
            tmpHeight = texInputWidth;
        } else {
            tmpWidth = texInputWidth;
            tmpHeight = texInputHeight;
        }

        float outputRatio = (float) outputHeight / (float) outputWidth;
        float inputRatio = tmpHeight / (float) tmpWidth;
        float ratio = inputRatio / outputRatio;
        GLUtils.LogD("adjustAspect inputWidth=" + tmpWidth
                + ", inputHeight=" + tmpHeight);
        GLUtils.LogD("adjustAspect outputWidth=" + outputWidth
                + ", outputHeight=" + outputHeight);

        GLUtils.LogD("adjustAspect inputAspect=" + inputRatio + ", outputAspect=" + outputRatio + ", ratio=" + ratio
                + ", degree=" + degree);
        // Only x is scaled; y always spans -1..1, so the quad always fills the output height.
        float squareCoords[] = new float[8];
        squareCoords[0] = -1 / ratio; //x0
        squareCoords[1] = 1; //y0
        squareCoords[2] = -1 / ratio; //x1
        squareCoords[3] = -1; //y1
        squareCoords[4] = 1 / ratio;
        squareCoords[5] = -1;
        squareCoords[6] = 1 / ratio;
        squareCoords[7] = 1;
        vertexBuffer = GLUtils.createFloatBuffer(squareCoords);
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }


    @Override
    public void release() {
        // Releases the SurfaceTexture and detaches this listener, then deletes the texture and
        // marks its slot -1 so a later call skips it.
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture = null;
        }
        for (int i = 0; i < textures.length; i++) {
            if (textures[i] >= 0) {
                GLES20.glDeleteTextures(1, textures, i);
                textures[i] = -1;
            }
        }
        program.release();
    }

    private boolean hidden = false;

    /**
     * Draws at once: when hidden, drawContent only clears the output to transparent.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        drawContent();
    }

    public void setAlphaPosition(int alphaPosition) {
        if (this.alphaPosition != alphaPosition) {
            this.alphaPosition = alphaPosition;
            adjustAspect();
        }
    }

    /**
     * Not uploaded here; it reaches the shader at the next drawContent.
     */
    public void setPremulAlpha(boolean value) {
        this.premulAlpha = value ? 1 : 0;
    }

    private void drawContent() {
        // Draws to the default framebuffer over the whole output size and clears to transparent
        // black first, so the previous image never shows behind the quad or while hidden.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (hidden) {
            return;
        }

        // glUniform calls apply to the program in use, so they must follow use().
        program.use();
        // Sampler unit 0 matches GL_TEXTURE0, which is active when the texture is bound.
        GLES20.glUniform1i(program.textureParamHandle, 0);
        GLES20.glUniformMatrix4fv(program.textureTranformHandle, 1, false, this.surfaceTextureTransform, 0);
        GLES20.glUniform1i(alphaPosParamHandle, alphaPosition);
        GLES20.glUniform1i(premulAlphaParamHandle, premulAlpha);

        GLES20.glEnableVertexAttribArray(program.positionHandle);
        // Two floats per vertex, matching the eight-value quad built in adjustAspect.
        GLES20.glVertexAttribPointer(program.positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);

        GLES20.glEnableVertexAttribArray(program.textureCoordinateHandle);
        GLES20.glVertexAttribPointer(program.textureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);


        // bind base external texture
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // Draws as many indices as indexesBuffer holds, taken from Attribute.DRAW_ORDER.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexesBuffer.limit(), GLES20.GL_UNSIGNED_SHORT, indexesBuffer);

        GLES20.glDisableVertexAttribArray(program.positionHandle);
        GLES20.glDisableVertexAttribArray(program.textureCoordinateHandle);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Returns true only when it drew. surfaceUpdated stays true after a draw, so each later
     * update(true) redraws the same latched frame.
     */
    public boolean update(boolean swap) {
        if (this.inputWidth == 0 || this.inputHeight == 0) {
            return false;
        }
        if (swap && surfaceUpdated) {
            drawContent();
            return true;
        }
        return false;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        consumer.onFrameAvailable(surfaceTexture, drawer);
    }

    private final Consumer consumer;

    private int[] textures = new int[1];
    private SurfaceTexture surfaceTexture;

    /**
     * Filled by the drawer from the latched frame, and identity until the first frame.
     */
    private float[] surfaceTextureTransform;
    private float[] vertexTransform;

    private boolean sizeChanged = false;
    /**
     * Set by the drawer after a latch. It is cleared by resetSurfaceTexture and by a zero input
     * size.
     */
    protected boolean surfaceUpdated = false;

    @Override
    public void onFrameDrawn() {

    }

    @Override
    public void unrefOutputFrameBuffer() {

    }

    // Latches the latest frame into the external texture and draws it
    private GLRender.Command drawer = new GLRender.Command() {
        @Override
        public boolean run() {
            // updateTexImage must come first, because getTransformMatrix reports the transform of
            // the image most recently latched.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(surfaceTextureTransform);
            surfaceUpdated = true;
            return update(true);
        }
    };

}
