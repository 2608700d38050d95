/*
 * Holds one fixed set of colour-grading parameters, picks them by FilterType in the constructor,
 * and uploads them as uniforms to a single fragment shader on each draw. The constructor fills the
 * raw preset values through initParams and then converts the hue to radians with cached cosine and
 * sine, and the saturation from percent to a fraction. onCreate builds the program and looks up
 * every uniform location. onSetExpandData then sends the stored values, so onCreate must run
 * first. Before that, every location is still -1.
 */
package com.garlenia.opengl.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import java.util.Arrays;

/**
 * Each instance is bound to one preset for its whole life, because the parameters are only
 * computed in the constructor and no setter changes them afterwards.
 */
public class JPPhotoShopFilter extends AFilter {

  /**
   * After construction this is read only by toString. A null type never reaches it, because the
   * switch in initParams throws NullPointerException first.
   */
  private FilterType mFilterType;

  /**
   * Each location stays at its -1 default until onCreate fills it; GL silently ignores glUniform
   * calls that target location -1.
   */
  private int colorOneUniformLocation = -1;
  private int colorTwoUniformLocation = -1;
  private int needFilterUniformLocation = -1;
  private int needColorUniformLocation = -1;
  private int colorCountUniformLocation = -1;
  private int brightnessUniformLocation = -1;

  private int hueCosUniformLocation = -1;
  private int hueSinUniformLocation = -1;
  private int sqrtThreeUniformLocation = -1;
  private int saturationUniformLocation = -1;
  private int lowUniformLocation = -1;
  private int middleUniformLocation = -1;
  private int highUniformLocation = -1;

  /**
   * These hold the preset values from initParams. hue and saturation are overwritten in place by
   * setHue and setSaturation, so after the constructor hue is in radians and saturation is a
   * fraction.
   */
  private int needFilter = 0;
  private int needColor = 0;
  private int colorCount = 0;
  private float brightness = 0;
  private float hue = 0;
  private float hueCos = 0;
  private float hueSin = 0;
  private float sqrtThree = 0;
  private float saturation = 0;
  private float shadow = 0;
  private float midtones = 0;
  private float highlight = 0;
  /**
   * The RGB components are kept in the 0..1 range; onSetExpandData adds the alpha component when
   * it uploads them.
   */
  private float[] colorOne = new float[3];
  private float[] colorTwo = new float[3];

  public JPPhotoShopFilter(Resources res, FilterType type) {
    super(res);
    mFilterType = type;
    // Runs in the constructor, so no GL context is needed; only onCreate and onSetExpandData touch
    // GL.
    initParams(mFilterType);
  }

  @Override
  protected void onCreate() {
    createProgramByAssetsFile(
        "shader/base_vertex.sh",
        "shader/fragment/photoshop_filter_fragment.sh"
    );

    // Each string must match a uniform name in photoshop_filter_fragment.sh. A name the shader
    // lacks, or one it optimises away, yields -1, and that uniform's upload is then skipped
    // without any error.
    colorOneUniformLocation = GLES20.glGetUniformLocation(mProgram, "colorOne");
    colorTwoUniformLocation = GLES20.glGetUniformLocation(mProgram, "colorTwo");
    needFilterUniformLocation = GLES20.glGetUniformLocation(mProgram, "needFilter");
    needColorUniformLocation = GLES20.glGetUniformLocation(mProgram, "needColor");
    colorCountUniformLocation = GLES20.glGetUniformLocation(mProgram, "colorCount");
    brightnessUniformLocation = GLES20.glGetUniformLocation(mProgram, "bri");
    hueCosUniformLocation = GLES20.glGetUniformLocation(mProgram, "hueCos");
    hueSinUniformLocation = GLES20.glGetUniformLocation(mProgram, "hueSin");
    sqrtThreeUniformLocation = GLES20.glGetUniformLocation(mProgram, "sqrtThree");
    saturationUniformLocation = GLES20.glGetUniformLocation(mProgram, "saturation");
    lowUniformLocation = GLES20.glGetUniformLocation(mProgram, "low");
    middleUniformLocation = GLES20.glGetUniformLocation(mProgram, "middle");
    highUniformLocation = GLES20.glGetUniformLocation(mProgram, "high");

  }

  @Override
  protected void onSizeChanged(int width, int height) {

  }

  @Override
  protected void onSetExpandData() {
    super.onSetExpandData();
    // Both colours go up as vec4 with alpha fixed at 1. They are sent even when needColor is 0, in
    // which case they are all zeros.
    GLES20.glUniform4f(colorOneUniformLocation, colorOne[0], colorOne[1], colorOne[2], 1);
    GLES20.glUniform4f(colorTwoUniformLocation, colorTwo[0], colorTwo[1], colorTwo[2], 1);
    GLES20.glUniform1i(needFilterUniformLocation, needFilter);
    GLES20.glUniform1i(needColorUniformLocation, needColor);
    GLES20.glUniform1i(colorCountUniformLocation, colorCount);
    GLES20.glUniform1f(brightnessUniformLocation, brightness);
    GLES20.glUniform1f(hueCosUniformLocation, hueCos);
    GLES20.glUniform1f(hueSinUniformLocation, hueSin);
    GLES20.glUniform1f(sqrtThreeUniformLocation, sqrtThree);
    GLES20.glUniform1f(saturationUniformLocation, saturation);
    // The shadow, midtone and highlight values go to the uniforms named low, middle and high
    // without any scaling. Shadow and highlight therefore stay on a 0..255 scale and midtones near
    // 1, unlike the colours, which are divided by 255.
    GLES20.glUniform1f(lowUniformLocation, shadow);
    GLES20.glUniform1f(middleUniformLocation, midtones);
    GLES20.glUniform1f(highUniformLocation, highlight);
  }

  /**
   * Each case sets every parameter, so none carries over from field defaults. The hue and
   * saturation conversions run once after the switch, which makes a second call on the same
   * instance rescale saturation again.
   */
  private void initParams(FilterType type) {
    switch (type) {
      case FILTER_GREEN:
        needFilter = 1;
        colorOne[0] = 0.00000000f;
        colorOne[1] = 0.00000000f;
        colorOne[2] = 0.00000000f;
        colorTwo[0] = 0.00000000f;
        colorTwo[1] = 0.00000000f;
        colorTwo[2] = 0.00000000f;
        needColor = 0;
        colorCount = 0;
        hue = -7.0000000f;
        saturation = 23.0000000f;
        brightness = -0.0300000f;
        midtones = 1.0300000f;
        highlight = 255.0000000f;
        shadow = 5.0000000f;
        break;
      case FILTER_NEVER_SEE_AGAIN:
        needFilter = 1;
        // Dividing by 255 maps 8-bit channel values into 0..1; for example 254/255 ≈ 0.996.
        colorOne[0] = 254.0000000f / 255;
        colorOne[1] = 230.0000000f / 255;
        colorOne[2] = 180.0000000f / 255;
        colorTwo[0] = 0.00000000f;
        colorTwo[1] = 0.00000000f;
        colorTwo[2] = 0.00000000f;
        needColor = 1;
        // A colorCount of 1 uses only colorOne, so colorTwo is left at zero here. The preset with
        // colorCount 2 is the only one that fills both arrays.
        colorCount = 1;
        hue = 0.0000000f;
        saturation = -18.0000000f;
        brightness = 0.0000000f;
        midtones = 1.0400000f;
        highlight = 217.0000000f;
        shadow = 0.0000000f;
        break;
      case FILTER_HOTEL_CALIFORNIA:
        needFilter = 1;
        colorOne[0] = 254.0000000f / 255;
        colorOne[1] = 204.0000000f / 255;
        colorOne[2] = 180.0000000f / 255;
        colorTwo[0] = 0.00000000f;
        colorTwo[1] = 0.00000000f;
        colorTwo[2] = 0.00000000f;
        needColor = 1;
        colorCount = 1;
        hue = -3.0000000f;
        saturation = -18.0000000f;
        brightness = 0.0000000f;
        midtones = 0.9500000f;
        highlight = 228.0000000f;
        shadow = 30.0000000f;
        break;
      case FILTER_ETERNAL_SUMMER:
        needFilter = 1;
        colorOne[0] = 0.00000000f;
        colorOne[1] = 0.00000000f;
        colorOne[2] = 0.00000000f;
        colorTwo[0] = 0.00000000f;
        colorTwo[1] = 0.00000000f;
        colorTwo[2] = 0.00000000f;
        needColor = 0;
        colorCount = 0;
        hue = -4.0000000f;
        saturation = 43.0000000f;
        brightness = 0.0100000f;
        midtones = 0.8200000f;
        highlight = 210.0000000f;
        shadow = 11.0000000f;
        break;
      case FILTER_LOVE_ACTUALLY:
        needFilter = 1;
        colorOne[0] = 0.00000000f;
        colorOne[1] = 0.00000000f;
        colorOne[2] = 0.00000000f;
        colorTwo[0] = 0.00000000f;
        colorTwo[1] = 0.00000000f;
        colorTwo[2] = 0.00000000f;
        needColor = 0;
        colorCount = 0;
        hue = -7.0000000f;
        saturation = 3.0000000f;
        brightness = -0.0200000f;
        midtones = 1.3600000f;
        highlight = 235.0000000f;
        shadow = 34.0000000f;
        break;
      case FILTER_COLOR_OF_NIGHT:
        needFilter = 1;
        colorOne[0] = 178.0000000f / 255;
        colorOne[1] = 193.0000000f / 255;
        colorOne[2] = 224.0000000f / 255;
        colorTwo[0] = 0.00000000f;
        colorTwo[1] = 0.00000000f;
        colorTwo[2] = 0.00000000f;
        needColor = 1;
        colorCount = 1;
        hue = -1.0000000f;
        saturation = -44.0000000f;
        brightness = 0.0000000f;
        midtones = 0.9200000f;
        highlight = 237.0000000f;
        shadow = 0.0000000f;
        break;
      case FILTER_DYING_LIGHT:
        needFilter = 1;
        colorOne[0] = 0.00000000f;
        colorOne[1] = 0.00000000f;
        colorOne[2] = 0.00000000f;
        colorTwo[0] = 0.00000000f;
        colorTwo[1] = 0.00000000f;
        colorTwo[2] = 0.00000000f;
        needColor = 0;
        colorCount = 0;
        hue = -5.0000000f;
        saturation = -47.0000000f;
        brightness = 0.0000000f;
        midtones = 0.9500000f;
        highlight = 227.0000000f;
        shadow = 30.0000000f;
        break;
      case FILTER_GAME_OF_RIGHTS:
        needFilter = 1;
        // These channels are already given as 0..1 fractions rather than as n/255.
        colorOne[0] = 0.98431373f;
        colorOne[1] = 0.98039216f;
        colorOne[2] = 0.96470588f;
        colorTwo[0] = 0.87058824f;
        colorTwo[1] = 0.89019608f;
        colorTwo[2] = 0.92941176f;
        needColor = 1;
        colorCount = 2;
        hue = -5.0000000f;
        saturation = -68.0000000f;
        brightness = 0.1100000f;
        midtones = 1.0300000f;
        highlight = 203.0000000f;
        shadow = 26.0000000f;
        break;
      case FILTER_MODERN_TIMES:
        needFilter = 1;
        colorOne[0] = 0.00000000f;
        colorOne[1] = 0.00000000f;
        colorOne[2] = 0.00000000f;
        colorTwo[0] = 0.00000000f;
        colorTwo[1] = 0.00000000f;
        colorTwo[2] = 0.00000000f;
        needColor = 0;
        colorCount = 0;
        hue = 0;
        saturation = -100.0000000f;
        brightness = 0.0000000f;
        midtones = 0.8200000f;
        highlight = 225.0000000f;
        shadow = 23.0000000f;
        break;
      case FILTER_LOVE_LETTER:
        needFilter = 1;
        colorOne[0] = 0.00000000f;
        colorOne[1] = 0.00000000f;
        colorOne[2] = 0.00000000f;
        colorTwo[0] = 0.00000000f;
        colorTwo[1] = 0.00000000f;
        colorTwo[2] = 0.00000000f;
        needColor = 0;
        colorCount = 0;
        hue = -6.0000000f;
        saturation = -34.0000000f;
        brightness = 0.0500000f;
        midtones = 1.3800000f;
        highlight = 255.0000000f;
        shadow = 9.0000000f;
        break;
      // An unlisted type leaves every field at its default, so needFilter stays 0. After
      // conversion that gives hueCos = 1, hueSin = 0 and saturation = 0.
      default:
        break;
    }

    // Logging before and after the two conversions shows both the raw preset values and the
    // converted values that reach the shader.
    Log.i("test", this.toString());

    setHue();
    setSaturation();

    Log.i("test", this.toString());
  }

  // Converts the hue angle from degrees to radians and caches its cosine and sine for the shader.
  private void setHue() {
    // The % 360 keeps the sign of the input. For example, -7 stays -7 and becomes about -0.1222
    // rad, giving hueCos ≈ 0.9925 and hueSin ≈ -0.1219.
    hue = hue % 360 * 3.14159265358979f / 180;
    hueCos = (float) Math.cos(hue);
    hueSin = (float) Math.sin(hue);
    // The value is the same for every preset (about 1.7321). It is computed here so the shader
    // receives it as a uniform instead of computing it itself.
    sqrtThree = (float) Math.sqrt(3.0f);
  }

  // Scales the saturation from percent to a fraction.
  private void setSaturation() {
    // For example, -18 becomes -0.18, and -100 becomes -1.0.
    saturation /= 100;
  }

  @Override
  public String toString() {
    // hue and saturation are printed in their current form, so output taken after construction
    // shows radians and fractions rather than the preset numbers.
    return "JPPhotoShopFilter{" +
        "mFilterType=" + mFilterType.name() +
        ", needFilter=" + needFilter +
        ", needColor=" + needColor +
        ", colorCount=" + colorCount +
        ", brightness=" + brightness +
        ", hue=" + hue +
        ", hueCos=" + hueCos +
        ", hueSin=" + hueSin +
        ", sqrtThree=" + sqrtThree +
        ", saturation=" + saturation +
        ", shadow=" + shadow +
        ", midtones=" + midtones +
        ", highlight=" + highlight +
        ", colorOne=" + Arrays.toString(colorOne) +
        ", colorTwo=" + Arrays.toString(colorTwo) +
        '}';
  }
}
