/*
 * Renders one frame of a video transition between two external-OES textures as a full-screen quad,
 * using a fragment shader read from assets. create() picks a transition shader by name and links
 * it with a shared vertex shader, and createProgram caches every attribute and uniform location.
 * draw() then runs a fixed sequence: clear, use the program, upload matrix, progress, ratio and
 * start/type uniforms, bind the two textures, and draw the strip. The setters only store values;
 * nothing reaches GL until the next draw(), so they can be called in any order between frames. The
 * static helpers load asset text and compile and link shaders, returning 0 on failure.
 */
package com.garlenia.codec.filter;

import android.content.res.Resources;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.garlenia.opengl.utils.MatrixUtils;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransFilter {
    private static final boolean VERBOSE = false;
    private static final String TAG = "TransFilter";

    /**
     * Program handle from uCreateGlProgram; it is 0 if compiling or linking failed, and every
     * location below is looked up against it.
     */
    protected int mProgram;// 用于渲染的gl程序
    protected int mHPosition;// 顶点坐标
    protected int mHCoord_first;// 第一个材质座标
    protected int mHCoord_second;// 第二个材质座标
    protected int mHMatrix;// 总变换矩阵
    /**
     * Uniform locations of the "from" and "to" samplers. onBindTexture points them at the units it
     * binds.
     */
    protected int mFromTexture;
    protected int mToTexture;

    /**
     * Uniform locations for the destination-side start/type values. GL silently ignores a location
     * of -1, so shaders that do not declare these uniforms still draw.
     */
    private int start1_handle;
    private int start2_handle;
    private int type_to_handle;

    private int start1_from_handle;
    private int start2_from_handle;
    private int type_from_handle;


    /**
     * These hold uniform locations, not values; the float values live in progress and ratio
     * further down.
     */
    protected int mProgress;// 滤镜或转场的进度
    protected int mRatio;//视口的比值

    //* 顶点坐标
    private float[] pos = {
            -1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, 1.0f,
            1.0f, -1.0f
    };
    //* 第一个材质座标（坐标系是屏幕的坐标系）
    private float[] firstCoord = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f
    };
    //* 第二个材质座标（坐标系是屏幕的坐标系）
    private float[] secondCoord = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f
    };


    //* 顶点坐标
    protected FloatBuffer mVerBuffer;
    //* 第一个材质座标（坐标系是屏幕的坐标系）
    protected FloatBuffer mTexBuffer_first;
    //* 第二个材质座标（坐标系是屏幕的坐标系）
    protected FloatBuffer mTexBuffer_seond;

    //* 原始的matrix
    public static final float[] OM = MatrixUtils.getOriginalMatrix();
    /**
     * A private copy of the identity matrix, so that writing to this filter's matrix leaves the
     * shared static OM untouched.
     */
    private float[] matrix = Arrays.copyOf(OM, 16);

    /**
     * Base texture unit for the two input textures. The default of 10 puts "from" on GL_TEXTURE10
     * and "to" on GL_TEXTURE11, which keeps units 0 and up free for the sampler2D parameters bound
     * in initParams.
     */
    private int mTextureType = 10;

    private int mFromTextureId;
    private int mToTextureId;

    private float progress;
    private float ratio;

    private float start1;
    private float start2;
    private int type_to;

    private float start1_from;
    private float start2_from;
    private int type_from;

    /**
     * Extra 2D textures used by initParams for "sampler2D" parameters, taken in array order.
     */
    private int[] mTextureIds;

    public void setStart1_from(float start1_from) {
        this.start1_from = start1_from;
    }

    public void setStart2_from(float start2_from) {
        this.start2_from = start2_from;
    }

    public void setType_from(int type_from) {
        this.type_from = type_from;
    }

    public int getType() {
        return type_to;
    }

    public void setType(int type) {
        this.type_to = type;
    }

    public void setStart1(float start1) {
        this.start1 = start1;
    }

    public void setStart2(float start2) {
        this.start2 = start2;
    }

    protected Resources mRes;


    /**
     * The buffers must exist before setFirstCoord or setSecondCoord runs, because those write
     * straight into them.
     */
    public TransFilter(Resources mRes) {
        this.mRes = mRes;
        initBuffer();
    }

    public void setFirstCoord(float[] firstCoord) {
        // Overwrites the direct buffer from position 0. An array longer than 8 floats overflows
        // the buffer's capacity (pos.length * 4 bytes), and a shorter one leaves the remaining old
        // coordinates in place.
        this.firstCoord = firstCoord;
        mTexBuffer_first.put(this.firstCoord);
        mTexBuffer_first.position(0);
    }

    public void setSecondCoord(float[] secondCoord) {
        this.secondCoord = secondCoord;
        mTexBuffer_seond.put(this.secondCoord);
        mTexBuffer_seond.position(0);
    }

    public final void create(String transitionName) {
        onCreate(transitionName);
    }

    public final void setSize(int width, int height) {
        onSizeChanged(width, height);
    }

    /**
     * The order matters: uniforms only apply to the program in use, so onUseProgram must come
     * before onSetExpandData and onBindTexture.
     */
    public void draw() {
        onClear();
        onUseProgram();
        onSetExpandData();
        onBindTexture();
        onDraw();
    }

    /**
     * Stores the caller's array itself, so later edits by the caller change what the next draw()
     * uploads. It must hold at least 16 floats, the count glUniformMatrix4fv reads.
     */
    public final void setMatrix(float[] matrix) {
        this.matrix = matrix;
    }

    /**
     * Returns the internal array, not a copy.
     */
    public float[] getMatrix() {
        return this.matrix;
    }

    public final void setTextureType(int textureType) {
        mTextureType = textureType;
    }

    public final int getTextureType() {
        return mTextureType;
    }

    public final int getFromTextureId() {
        return mFromTextureId;
    }

    public final int getToTextureId() {
        return mToTextureId;
    }

    public final void setFromTextureId(int textureId) {
        mFromTextureId = textureId;
    }

    public final void setToTextureId(int textureId) {
        mToTextureId = textureId;
    }

    public final void setProgress(float progress) {
        this.progress = progress;
    }

    public final void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public final void setTextureIds(int[] textureIds) {
        this.mTextureIds = textureIds;
    }











    //*************************************** subclass override ********************************************

    protected void onCreate(String transitionName) {
        String vs = "shader/trans_base_vertex.sh";
        String fs;
        if (transitionName.equals("fadecolor")) {
            fs = "shader/tran_fragment/" + "fadecolor.sh";
        } else if (transitionName.equals("fade")) {
            fs = "shader/tran_fragment/" + "fade.sh";
        } else if (transitionName.equals("wind")) {
            fs = "shader/tran_fragment/" + "wind.sh";
        } else if (transitionName.equals("angular")) {
            fs = "shader/tran_fragment/" + "angular.sh";
        } else if (transitionName.equals("polar_function")) {
            fs = "shader/tran_fragment/" + "polar_function.sh";
        } else if (transitionName.equals("ZoomInCircles")) {
            fs = "shader/tran_fragment/" + "ZoomInCircles.sh";
        } else {//默认
            fs = "";
        }
        createProgramByAssetsFile(vs, fs);
    }

    protected void onSizeChanged(int width, int height) {
        // Width over height in float, e.g. 1920x1080 gives 1.777…; a height of 0 yields Infinity
        // or NaN.
        ratio = (float) (width + 0.0) / (float) height;
    }

    //创建gl执行程序
    protected final void createProgram(String vertexShaderCode, String fragmentShaderCode) {
        // If mProgram is 0, every lookup below returns -1, and the later glUniform calls on those
        // locations do nothing.
        mProgram = uCreateGlProgram(vertexShaderCode, fragmentShaderCode);//程序连接
        mHPosition = GLES20.glGetAttribLocation(mProgram, "vPosition");//获取顶点着色器中存放顶点坐标属性的变量位置
        mHCoord_first = GLES20.glGetAttribLocation(mProgram, "vCoord");//获取顶点着色器中第一个纹理坐标属性的位置
        mHCoord_second = GLES20.glGetAttribLocation(mProgram, "vCoord1");//获取顶点着色器中第二个纹理坐标属性的位置
        // vMatrix is the only matrix uniform; onSetExpandData uploads the matrix field to it on
        // every draw.
        mHMatrix = GLES20.glGetUniformLocation(mProgram, "vMatrix");//获取顶点着色器中获取总变换矩阵属性的位置

        // 获取两个取样器及其他uniform变量的位置
        mFromTexture = GLES20.glGetUniformLocation(mProgram, "from");
        mToTexture = GLES20.glGetUniformLocation(mProgram, "to");
        mProgress = GLES20.glGetUniformLocation(mProgram, "progress");
        mRatio = GLES20.glGetUniformLocation(mProgram, "ratio");

        start1_handle = GLES20.glGetUniformLocation(mProgram, "start1");
        start2_handle = GLES20.glGetUniformLocation(mProgram, "start2");
        type_to_handle = GLES20.glGetUniformLocation(mProgram, "type_to");


        start1_from_handle = GLES20.glGetUniformLocation(mProgram, "start1_from");
        start2_from_handle = GLES20.glGetUniformLocation(mProgram, "start2_from");
        type_from_handle = GLES20.glGetUniformLocation(mProgram, "type_from");

    }

    //创建gl执行程序
    protected final void createProgramByAssetsFile(String vertexShaderFilePath, String fragmentShaderFilePath) {
        // The transition file supplies only its own function body; it is sandwiched between the
        // shared prefix glsl_1.sh and suffix glsl_2.sh to form a full fragment shader.
        String fragmet = uRes(mRes, fragmentShaderFilePath);  //fragmentShader的源码
        fragmet = uRes(mRes, "shader/tran_fragment/glsl_1.sh") + fragmet +
                uRes(mRes, "shader/tran_fragment/glsl_2.sh");

        createProgram(uRes(mRes, vertexShaderFilePath), fragmet);
    }

    //初始化传过来的额外参数
    protected void initParams(JSONObject jsonObject) {
        // A JSONException, such as a name missing from defaultParams, stops the loop, so
        // parameters after it are not set.
        try {
            JSONObject defaultParams = jsonObject.getJSONObject("defaultParams");
            JSONObject paramsTypes = jsonObject.getJSONObject("paramsTypes");
            JSONArray jsonArray = paramsTypes.names();
            // Counts the sampler2D units handed out, which start at GL_TEXTURE0, below the base
            // unit used for the input textures.
            int textureIndex = 0;
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String value = paramsTypes.getString(jsonArray.getString(i));
                    switch (value) {
                        case "float": {
                            int location = GLES20.glGetUniformLocation(mProgram, jsonArray.getString(i));
                            double v = defaultParams.getDouble(jsonArray.getString(i));
                            GLES20.glUniform1f(location, (float) v);
                            break;
                        }
                        case "int": {
                            int location = GLES20.glGetUniformLocation(mProgram, jsonArray.getString(i));
                            int anInt = defaultParams.getInt(jsonArray.getString(i));
                            GLES20.glUniform1i(location, anInt);
                            break;
                        }
                        case "bool": {
                            int location = GLES20.glGetUniformLocation(mProgram, jsonArray.getString(i));
                            boolean aBoolean = defaultParams.getBoolean(jsonArray.getString(i));
                            // GLSL bools are set through glUniform1i as 1 or 0.
                            GLES20.glUniform1i(location, aBoolean == true ? 1 : 0);
                            break;
                        }
                        case "vec2":
                        case "vec3":
                        case "vec4": {
                            JSONArray array = defaultParams.getJSONArray(jsonArray.getString(i));
                            float[] vec = new float[array.length()];
                            for (int j = 0; j < array.length(); j++) {
                                vec[j] = (float) array.getDouble(j);
                            }
                            // The uniform call is chosen by the array length, not the declared
                            // type; lengths other than 2, 3 or 4 upload nothing.
                            switch (array.length()) {
                                case 2:
                                    GLES20.glUniform2fv(GLES20.glGetUniformLocation(mProgram, jsonArray.getString(i)), 1, vec, 0);
                                    break;
                                case 3:
                                    GLES20.glUniform3fv(GLES20.glGetUniformLocation(mProgram, jsonArray.getString(i)), 1, vec, 0);
                                    break;
                                case 4:
                                    GLES20.glUniform4fv(GLES20.glGetUniformLocation(mProgram, jsonArray.getString(i)), 1, vec, 0);
                                    break;
                            }
                            break;
                        }
                        case "ivec2":
                        case "ivec3":
                        case "ivec4": {
                            JSONArray array = defaultParams.getJSONArray(jsonArray.getString(i));
                            int[] vec = new int[array.length()];
                            for (int j = 0; j < array.length(); j++) {
                                vec[j] = (int) array.getInt(j);
                            }
                            switch (array.length()) {
                                case 2:
                                    GLES20.glUniform2iv(GLES20.glGetUniformLocation(mProgram, jsonArray.getString(i)), 1, vec, 0);
                                    break;
                                case 3:
                                    GLES20.glUniform3iv(GLES20.glGetUniformLocation(mProgram, jsonArray.getString(i)), 1, vec, 0);
                                    break;
                                case 4:
                                    GLES20.glUniform4iv(GLES20.glGetUniformLocation(mProgram, jsonArray.getString(i)), 1, vec, 0);
                                    break;
                            }
                            break;
                        }
                        case "sampler2D": {
                            // Each sampler takes the next entry of mTextureIds and the next
                            // texture unit; e.g. the second sampler2D binds mTextureIds[1] to
                            // GL_TEXTURE1 and sets its uniform to 1. Once the ids run out, further
                            // samplers are skipped.
                            if (mTextureIds != null && mTextureIds.length > textureIndex) {
                                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureIndex);
                                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureIds[textureIndex]);
                                GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, jsonArray.getString(i)), textureIndex);

                                textureIndex++;
                            }
                            break;
                        }
                        default:

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //初始化坐标信息
    protected void initBuffer() {

        // Direct, native-ordered buffers let GL read the vertex data without copying; 8 floats
        // times 4 bytes gives 32 bytes.
        ByteBuffer bb = ByteBuffer.allocateDirect(pos.length * 4);
        bb.order(ByteOrder.nativeOrder());
        mVerBuffer = bb.asFloatBuffer();
        mVerBuffer.put(pos);
        mVerBuffer.position(0);

        // Sized from pos.length because each vertex has one 2-float texture coordinate, the same
        // count as positions.
        ByteBuffer cc = ByteBuffer.allocateDirect(pos.length * 4);
        cc.order(ByteOrder.nativeOrder());
        mTexBuffer_first = cc.asFloatBuffer();
        mTexBuffer_first.put(firstCoord);
        mTexBuffer_first.position(0);

        ByteBuffer qq = ByteBuffer.allocateDirect(pos.length * 4);
        qq.order(ByteOrder.nativeOrder());
        mTexBuffer_seond = qq.asFloatBuffer();
        mTexBuffer_seond.put(secondCoord);
        mTexBuffer_seond.position(0);
    }

    //使用程序
    protected void onUseProgram() {
        GLES20.glUseProgram(mProgram);
    }

    //画
    protected void onDraw() {
        // Set the vertex positions.
        GLES20.glEnableVertexAttribArray(mHPosition);
        // Two floats per vertex, tightly packed (stride 0), read from the buffer's current
        // position, which is kept at 0.
        GLES20.glVertexAttribPointer(mHPosition, 2, GLES20.GL_FLOAT, false, 0, mVerBuffer);

        // Set the first texture coordinates.
        GLES20.glEnableVertexAttribArray(mHCoord_first);
        GLES20.glVertexAttribPointer(mHCoord_first, 2, GLES20.GL_FLOAT, false, 0, mTexBuffer_first);

        // Set the second texture coordinates.
        GLES20.glEnableVertexAttribArray(mHCoord_second);
        GLES20.glVertexAttribPointer(mHCoord_second, 2, GLES20.GL_FLOAT, false, 0, mTexBuffer_seond);

        // Draw
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // The arrays are disabled after the draw so that later draws with other programs do not
        // inherit them.
        GLES20.glDisableVertexAttribArray(mHPosition);
        GLES20.glDisableVertexAttribArray(mHCoord_first);
        GLES20.glDisableVertexAttribArray(mHCoord_second);
    }

    //清空
    protected void onClear() {
        // Clears to opaque white before each frame, so any area the shader leaves transparent
        // blends over white.
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    //每次画的时候设置数据
    protected void onSetExpandData() {
        //传递总变换矩阵
        GLES20.glUniformMatrix4fv(mHMatrix, 1, false, matrix, 0);
        // These float values go to the locations cached in createProgram, and each draw re-sends
        // them, so setter changes take effect on the next frame.
        GLES20.glUniform1f(mProgress, progress);
        GLES20.glUniform1f(mRatio, ratio);

        GLES20.glUniform1f(start1_handle, start1);
        GLES20.glUniform1f(start2_handle, start2);
        GLES20.glUniform1i(type_to_handle, type_to);

        GLES20.glUniform1f(start1_from_handle, start1_from);
        GLES20.glUniform1f(start2_from_handle, start2_from);
        GLES20.glUniform1i(type_from_handle, type_from);
    }

    //进行绑定
    protected void onBindTexture() {
        // Both inputs bind as GL_TEXTURE_EXTERNAL_OES, to match the samplerExternalOES
        // declarations. With the default type of 10, "from" is on unit 10, and the sampler uniform
        // receives the unit index 10, not the GL_TEXTURE10 enum.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + getTextureType());
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, getFromTextureId());
        GLES20.glUniform1i(mFromTexture, getTextureType());

        // "to" uses the next unit up, e.g. 11, so the two inputs never share a unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + getTextureType() + 1);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, getToTextureId());
        GLES20.glUniform1i(mToTexture, getTextureType() + 1);


    }

    public int getOutputTexture() {
        return -1;
    }

    /**
     * Reads an asset in 1024-byte chunks and decodes each chunk with the platform default charset.
     * It returns null if the asset cannot be opened or read, and it turns CRLF line endings into
     * LF.
     */
    public static String uRes(Resources res, String path) {
        byte[] buf = new byte[1024];
        int len = 0;
        StringBuilder sb = new StringBuilder();
        try (InputStream is = res.getAssets().open(path)) {
            while ((-1 != (len = is.read(buf)))) {
                sb.append(new String(buf, 0, len));
            }
        } catch (Exception e) {
            return null;
        }
        return sb.toString().replaceAll("\\r\\n", "\n");
    }

    /**
     * Prefix for building a shader from JSON. It enables external images, declares the
     * progress/ratio uniforms and the two OES samplers, and defines getFromColor/getToColor for
     * the transition code to call.
     */
    private static final String glsl_1 =
            "#extension GL_OES_EGL_image_external : require\n" +
                    " precision highp float;\n" +
                    " varying vec2 uv;\n" +
                    " varying vec2 uv2;\n" +
                    " uniform float progress, ratio;\n" +
                    " uniform samplerExternalOES from, to;\n" +
                    " vec4 getFromColor (vec2 uv) {\n" +
                    " return texture2D(from, uv);\n" +
                    "}\n" +
                    " vec4 getToColor (vec2 uv) {\n" +
                    " return texture2D(to, uv);\n" +
                    " }\n ";
    /**
     * Suffix that calls the transition's transition(uv, uv2) function. A transition body must
     * define that function with this signature.
     */
    private static final String glsl_2 =
            "\n void main () {\n float r = ratio;\n gl_FragColor = transition(uv,uv2); \n}";

    /**
     * Wraps the JSON "glsl" string in glsl_1 and glsl_2. If the key is missing, the exception is
     * swallowed and the empty string is returned.
     */
    private static String initFragmentSource(JSONObject jsonObject) {
        String fragment = "";
        try {
            fragment = glsl_1 +
                    jsonObject.getString("glsl") +
                    glsl_2;
        } catch (JSONException e) {
        }
        return fragment;
    }

    //创建gl执行程序
    public static int uCreateGlProgram(String vertexSource, String fragmentSource) {
        int vertexShader = uLoadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int pixelShader = uLoadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (pixelShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, pixelShader);
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS,
                    linkStatus, 0);
            if (linkStatus[0] != GLES20.GL_TRUE) {
                glError(1, "Could not link program:" + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        // Marking the shaders deleted after linking is allowed. GL keeps them alive while they
        // stay attached and frees them with the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(pixelShader);
        return program;
    }

    public static int uLoadShader(int shaderType, String source) {
        // glCreateShader returns 0 on failure, and this method returns that 0 unchanged, with no
        // compile attempted.
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // A failed compile deletes the shader and returns 0, so callers never get back a
            // shader that did not compile.
            if (compiled[0] == 0) {
                glError(1, "Could not compile shader:" + shaderType);
                glError(1, "GLES20 Error:" + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    public static void glError(int i, Object o) {
    }
}
