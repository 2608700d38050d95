/*
 * Draws an external OES texture (GL_TEXTURE_EXTERNAL_OES) either directly or through one of three
 * two-texture transition shaders, chosen by mType. onCreate builds four programs: the base one
 * from createProgramByAssetsFile, plus three transition programs that share one vertex shader.
 * Each keeps its own attribute and uniform handles. setType stores the mode, progress and texel
 * sizes, and the overridden hooks onUseProgram, onSetExpandData, onBindTexture and onDraw each
 * branch on mType to use the matching program and handles. A type outside 0..3 makes every hook do
 * nothing.
 */
package com.garlenia.opengl.filter;

import android.content.res.Resources;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import java.util.Arrays;

public class OesFilter extends AFilter {

  /**
   * The _1, _2 and _3 suffixes pair each handle with mProgram1, mProgram2 and mProgram3. The
   * unsuffixed ones belong to the base program.
   */
  private int mHCoordMatrix,mHCoordMatrix_1,
          mHCoordMatrix_2,mHCoordMatrix_3,mHTexture1_1,mHTexture1_2,mHTexture1_3,
          mHTexture2_1,mHTexture2_2,mHTexture2_3;
  protected int mHMatrix_1,mHMatrix_2,mHMatrix_3,mHPosition_1,mHPosition_2,mHPosition_3,
          mHCoord_1,mHCoord_2,mHCoord_3;
  private int mHProgress_1, mHWidth_1, mHHeight_1, mHProgress_2, mHProgress_3;
  private float mProgress,mWidth,mHeight;
  protected int mProgram1,mProgram2,mProgram3;
  /**
   * Starts as a private 16-float copy of OM, so the shared OM array is never handed to later
   * callers through this field.
   */
  private float[] mCoordMatrix = Arrays.copyOf(OM,16);
  // 0: plain OES draw, 1: overlay transition, 2: cut-in transition, 3: shadow transition
  private int mType;

  public OesFilter(Resources res) {
    super(res);
  }

  @Override
  protected void onCreate() {
    // Builds the base program for mode 0; mHCoordMatrix is its only handle looked up here.
    createProgramByAssetsFile("shader/oes_base_vertex.sh", "shader/oes_base_fragment.sh");
    mHCoordMatrix = GLES20.glGetUniformLocation(mProgram,"vCoordMatrix");

    // All three transition programs share oes_transition_vertex.sh and differ only in fragment
    // shader, so their attribute and uniform names line up.
    mProgram1 = uCreateGlProgram(uRes(mRes, "shader/oes_transition_vertex.sh"),
                                 uRes(mRes, "shader/fragment/overlay.sh"));
    mHCoordMatrix_1 = GLES20.glGetUniformLocation(mProgram1,"vCoordMatrix");
    mHPosition_1= GLES20.glGetAttribLocation(mProgram1,"vPosition");
    mHCoord_1= GLES20.glGetAttribLocation(mProgram1,"vCoord");
    mHMatrix_1= GLES20.glGetUniformLocation(mProgram1,"vMatrix");
    mHTexture1_1= GLES20.glGetUniformLocation(mProgram1,"inputImageTexture");
    mHTexture2_1= GLES20.glGetUniformLocation(mProgram1,"inputImageTexture2");
    mHProgress_1 = GLES20.glGetUniformLocation(mProgram1, "progress");
    // Only the overlay program looks up texel offsets, and only mode 1 uploads them.
    mHWidth_1 = GLES20.glGetUniformLocation(mProgram1, "texelWidthOffset");
    mHHeight_1 = GLES20.glGetUniformLocation(mProgram1, "texelHeightOffset");

    mProgram2 = uCreateGlProgram(uRes(mRes, "shader/oes_transition_vertex.sh"),
                                 uRes(mRes, "shader/fragment/cut_in.sh"));
    mHCoordMatrix_2 = GLES20.glGetUniformLocation(mProgram2, "vCoordMatrix");
    mHPosition_2 = GLES20.glGetAttribLocation(mProgram2, "vPosition");
    mHCoord_2 = GLES20.glGetAttribLocation(mProgram2, "vCoord");
    mHMatrix_2 = GLES20.glGetUniformLocation(mProgram2, "vMatrix");
    mHTexture1_2 = GLES20.glGetUniformLocation(mProgram2, "inputImageTexture");
    mHTexture2_2 = GLES20.glGetUniformLocation(mProgram2, "inputImageTexture2");
    mHProgress_2 = GLES20.glGetUniformLocation(mProgram2, "progress");

    mProgram3 = uCreateGlProgram(uRes(mRes, "shader/oes_transition_vertex.sh"),
                                 uRes(mRes, "shader/fragment/shadow.sh"));
    mHCoordMatrix_3 = GLES20.glGetUniformLocation(mProgram3, "vCoordMatrix");
    mHPosition_3 = GLES20.glGetAttribLocation(mProgram3, "vPosition");
    mHCoord_3 = GLES20.glGetAttribLocation(mProgram3, "vCoord");
    mHMatrix_3 = GLES20.glGetUniformLocation(mProgram3, "vMatrix");
    mHTexture1_3 = GLES20.glGetUniformLocation(mProgram3, "inputImageTexture");
    mHTexture2_3 = GLES20.glGetUniformLocation(mProgram3, "inputImageTexture2");
    mHProgress_3 = GLES20.glGetUniformLocation(mProgram3, "progress");
  }

  @Override
  protected void onSizeChanged(int width, int height) {

  }

  public void setCoordMatrix(float[] coordMatrix) {
    // This stores the caller's array itself, not a copy. Later changes the caller makes to it show
    // up on the next draw.
    this.mCoordMatrix = coordMatrix;
  }

  /**
   * Must be called before drawing to leave mode 0, which is the default. width and height are only
   * used by mode 1, and progress only by modes 1 to 3.
   */
  public void setType(int type, float progress,float width, float height) {
    this.mType = type;
    this.mProgress = progress;
    this.mWidth = width;
    this.mHeight = height;
  }

  @Override
  protected void onSetExpandData() {
    if(mType==0){
      // glUniform applies to the program that is currently in use, so onUseProgram must already
      // have switched to the program for the same mType.
      GLES20.glUniformMatrix4fv(mHMatrix,1,false,matrix,0);
      GLES20.glUniformMatrix4fv(mHCoordMatrix,1,false,mCoordMatrix,0);
    }else if(mType==1){
      GLES20.glUniformMatrix4fv(mHMatrix_1,1,false,matrix,0);
      GLES20.glUniformMatrix4fv(mHCoordMatrix_1,1,false,mCoordMatrix,0);
    } else if (mType==2) {
      GLES20.glUniformMatrix4fv(mHMatrix_2,1,false,matrix,0);
      GLES20.glUniformMatrix4fv(mHCoordMatrix_2,1,false,mCoordMatrix,0);
    } else if (mType==3) {
      GLES20.glUniformMatrix4fv(mHMatrix_3,1,false,matrix,0);
      GLES20.glUniformMatrix4fv(mHCoordMatrix_3,1,false,mCoordMatrix,0);
    }
  }

  @Override
  protected void onUseProgram() {
    if(mType==0) {
      GLES20.glUseProgram(mProgram);
    }else if(mType==1) {
      GLES20.glUseProgram(mProgram1);
    }else if(mType==2) {
      GLES20.glUseProgram(mProgram2);
    } else if (mType==3) {
      GLES20.glUseProgram(mProgram3);
    }
  }

  @Override
  protected void onBindTexture() {
    if(mType==0) {
      // Mode 0 samples a single texture on unit getTextureType(), and the sampler uniform is told
      // that same unit number.
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + getTextureType());
      GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, getTextureId());
      GLES20.glUniform1i(mHTexture, getTextureType());
    }else if(mType==1) {
      // Transitions fix the first texture on unit 1 and the second on unit 2. Each sampler uniform
      // receives the matching unit index.
      GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
      GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, getTextureId());
      GLES20.glUniform1i(mHTexture1_1, 1);

      GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
      GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, getTextureId2());
      GLES20.glUniform1i(mHTexture2_1, 2);
      GLES20.glUniform1f(mHProgress_1, mProgress);
      Log.d("transion","=================="+mProgress);

      GLES20.glUniform1f(mHWidth_1, mWidth);
      GLES20.glUniform1f(mHHeight_1, mHeight);

    }else if(mType==2) {
      GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
      // The cut-in mode swaps the sources: getTextureId2 feeds inputImageTexture and getTextureId
      // feeds inputImageTexture2.
      GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, getTextureId2());
      GLES20.glUniform1i(mHTexture1_2, 1);

      GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
      GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, getTextureId());
      GLES20.glUniform1i(mHTexture2_2, 2);
      // Progress is remapped from 0..1 to -1..1, so 0 gives -1, 0.5 gives 0 and 1 gives 1. Modes 1
      // and 3 pass it through unchanged.
      GLES20.glUniform1f(mHProgress_2, mProgress*2-1);
      Log.d("transion","=================="+mProgress);
    } else if (mType==3) {
      GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
      GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, getTextureId());
      GLES20.glUniform1i(mHTexture1_3, 1);

      GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
      GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, getTextureId2());
      GLES20.glUniform1i(mHTexture2_3, 2);
      GLES20.glUniform1f(mHProgress_3, mProgress);
    }
  }

  @Override
  protected void onDraw() {
    if(mType==0){
      GLES20.glEnableVertexAttribArray(mHPosition);
      // Every mode draws the same four-vertex quad from mVerBuffer and mTexBuffer, with two floats
      // per vertex, as a triangle strip.
      GLES20.glVertexAttribPointer(mHPosition, 2, GLES20.GL_FLOAT, false, 0, mVerBuffer);
      GLES20.glEnableVertexAttribArray(mHCoord);
      GLES20.glVertexAttribPointer(mHCoord, 2, GLES20.GL_FLOAT, false, 0, mTexBuffer);
      GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
      // Disabling the arrays after the draw keeps them from staying enabled for whichever program
      // draws next.
      GLES20.glDisableVertexAttribArray(mHPosition);
      GLES20.glDisableVertexAttribArray(mHCoord);
    }else if(mType==1){
      GLES20.glEnableVertexAttribArray(mHPosition_1);
      GLES20.glVertexAttribPointer(mHPosition_1, 2, GLES20.GL_FLOAT, false, 0, mVerBuffer);
      GLES20.glEnableVertexAttribArray(mHCoord_1);
      GLES20.glVertexAttribPointer(mHCoord_1, 2, GLES20.GL_FLOAT, false, 0, mTexBuffer);
      GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
      GLES20.glDisableVertexAttribArray(mHPosition_1);
      GLES20.glDisableVertexAttribArray(mHCoord_1);
    } else if (mType==2) {
      GLES20.glEnableVertexAttribArray(mHPosition_2);
      GLES20.glVertexAttribPointer(mHPosition_2, 2, GLES20.GL_FLOAT, false, 0, mVerBuffer);
      GLES20.glEnableVertexAttribArray(mHCoord_2);
      GLES20.glVertexAttribPointer(mHCoord_2, 2, GLES20.GL_FLOAT, false, 0, mTexBuffer);
      GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
      GLES20.glDisableVertexAttribArray(mHPosition_2);
      GLES20.glDisableVertexAttribArray(mHCoord_2);
    } else if (mType==3) {
      GLES20.glEnableVertexAttribArray(mHPosition_3);
      GLES20.glVertexAttribPointer(mHPosition_3, 2, GLES20.GL_FLOAT, false, 0, mVerBuffer);
      GLES20.glEnableVertexAttribArray(mHCoord_3);
      GLES20.glVertexAttribPointer(mHCoord_3, 2, GLES20.GL_FLOAT, false, 0, mTexBuffer);
      GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
      GLES20.glDisableVertexAttribArray(mHPosition_3);
      GLES20.glDisableVertexAttribArray(mHCoord_3);
    }
  }
}
