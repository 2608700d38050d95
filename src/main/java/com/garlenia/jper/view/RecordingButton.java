/*
 * Custom view that draws a background ring, a filled centre disc and a progress arc that starts at
 * twelve o'clock, all centred in the view. start() plays an inner animation set: the centre radius
 * eases from its current value down to minInnerRadius and back, while the centre colour's alpha
 * fades to zero. When that fade reaches zero, the listener hears onInnerAnimatorFinished and an
 * outer pulse of the ring radius begins. The pulse is a single timed sequence in default mode and
 * an endless loop otherwise. stop() cancels the animators and restores the radii and colours saved
 * at construction.
 */
package com.garlenia.jper.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.garlenia.jper.R;
import com.garlenia.jper.utils.DensityUtils;

public class RecordingButton extends View {
    private Paint ringPaint;
    private Paint backPaint;
    private Paint centerPaint;

    private int ringColor;
    private int backColor;
    private int centerColor;

    private String backColorStr;
    private String centerColorStr;


    private int initialCenterColor;
    private int initialBackColor;
    private float initialRadius;
    private float initialInnerRadius;


    private float innerRadius;
    private float minInnerRadius;
    private long startDuration;

    private float radius;
    private float strokeWidth;
    private int totalProgress = 100;
    private int currentProgress = 0;

    private ValueAnimator mOuterScaleAnimator;
    private AnimatorSet mInnerAnimatorSet;
    private ValueAnimator mOuterAlphaAnimator;
    private OnAnimatorListener mOnAnimatorListener;

    private boolean isDefaultMode = true;

    /**
     * The inner callback fires when the centre fade reaches zero. The outer callback fires once,
     * 1000 ms before the default-mode pulse ends, and is never sent in the looping mode.
     */
    public interface OnAnimatorListener {
        void onInnerAnimatorFinished();
        void onOuterAnimatorFinished();
    }

    public RecordingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initVariable();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Indices are positions in the RecordingButton styleable array. getDimension returns
        // pixels, so the fallbacks 37.5, 30 (120 / 4 in integer arithmetic) and 10 are pixel
        // values.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordingButton, 0, 0);
        radius = typedArray.getDimension(3, 37.5f);
        innerRadius = typedArray.getDimension(2, 120 / 4);
        strokeWidth = typedArray.getDimension(5, 10);
        ringColor = typedArray.getColor(4, 0xFFF7D619);
        backColor = typedArray.getColor(0, 0xFF535353);
        centerColor = typedArray.getColor(1, 0xFF535353);
        // The raw colour strings are kept because the fade animators rewrite their alpha digits.
        // getString gives null when the attribute is absent, and the defaults below cover that
        // case.
        backColorStr = typedArray.getString(0);
        centerColorStr = typedArray.getString(1);
        typedArray.recycle();
        // Saved so that stop() can put the radii and colours back.
        initialRadius = radius;
        initialInnerRadius = innerRadius;
        initialCenterColor = centerColor;
        initialBackColor = backColor;
        if (TextUtils.isEmpty(centerColorStr)) centerColorStr = "#ff535353";
        if (TextUtils.isEmpty(backColorStr)) backColorStr = "#ff535353";

        minInnerRadius = DensityUtils.dip2px(getContext(),25);
        startDuration = 500;
    }

    private void initVariable() {
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(strokeWidth);

        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setDither(true);
        backPaint.setColor(backColor);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setStrokeWidth(strokeWidth);

        centerPaint = new Paint();
        centerPaint.setColor(centerColor);
        centerPaint.setStrokeWidth(innerRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rectF = new RectF(getWidth() / 2 - radius, getHeight() / 2 - radius, getWidth() / 2 + radius, getHeight() / 2 + radius);
        RectF rectF2 = new RectF(getWidth() / 2 - innerRadius, getHeight() / 2 - innerRadius, getWidth() / 2 + innerRadius, getHeight() / 2 + innerRadius);
        // Colours are applied to the paints again on each frame because the animators change only
        // the int fields, not the paints.
        backPaint.setColor(backColor);
        centerPaint.setColor(centerColor);
        canvas.drawArc(rectF, 0, 360, false, backPaint);
        canvas.drawArc(rectF2, 0, 360, true, centerPaint);
        // The sweep is currentProgress / totalProgress of a full turn, clockwise from the top, so
        // progress 25 of 100 gives 90 degrees. Values are not clamped.
        canvas.drawArc(rectF,-90,((float)currentProgress/totalProgress)*360,false,ringPaint);
    }

    public void start() {
        // innerRadius is passed as the end value, so the disc returns to the size it had when
        // start() was called.
        startInnerScaleAnimator(minInnerRadius, innerRadius, startDuration);
        postInvalidate();
    }

    public void stop() {
        // Cancelling the inner set first keeps its fade from reaching zero and chaining an outer
        // animation. Each animator is set to null so that a repeated stop() skips it.
        if (mInnerAnimatorSet != null) {
            mInnerAnimatorSet.cancel();
            mInnerAnimatorSet = null;
        }
        if (mOuterAlphaAnimator != null) {
            mOuterAlphaAnimator.cancel();
            mOuterAlphaAnimator = null;
        }
        radius = initialRadius;
        innerRadius = initialInnerRadius;
        centerColor = initialCenterColor;
        backColor = initialBackColor;
        centerPaint.setColor(centerColor);
        if (mOuterScaleAnimator != null) {
            mOuterScaleAnimator.cancel();
            mOuterScaleAnimator = null;
        }
        postInvalidate();
    }

    private void startInnerScaleAnimator(final float value0, final float value1, long duration) {
        //开始缩放变小扩大
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(innerRadius, value0, value1);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                innerRadius = value;
                postInvalidate();
            }
        });
        //中心圆颜色渐变透明
        ValueAnimator  valueAnimator1 = ValueAnimator.ofInt(0xff, 0x00);
        // The fade lasts 166 ms and, with the 150 ms start delay below, finishes within the
        // default 500 ms scale.
        valueAnimator1.setDuration(166);
        valueAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (int) animation.getAnimatedValue();
                // Alpha is written as two hex digits, with single digits padded: 10 becomes "a"
                // and then "0a".
                String code = Integer.toHexString(alpha);
                if (code.length()==1) code = "0"+code;
                // substring(3) drops the "#" and the old alpha pair, so "#ffRRGGBB" at alpha 10
                // becomes "#0aRRGGBB". The string must stay in eight-digit form for this to work.
                centerColorStr = "#" + code + centerColorStr.substring(3);
                centerColor = Color.parseColor(centerColorStr);
                postInvalidate();

                // The final value 00 triggers the hand-off once. Removing the update listeners
                // keeps any later update from chaining a second outer animation.
                if (code.equals("00")) {
                    animation.removeAllUpdateListeners();
                    if (mOnAnimatorListener != null) {
                        mOnAnimatorListener.onInnerAnimatorFinished();
                    }
                    if (isDefaultMode) {
                        // The pulse limits are dp values that the started animator converts with
                        // DensityUtils.dip2px: a 48 dp peak and a 37.5 dp rest.
                        startOuterDefaultAnimator(48, 37.5f, 6000);
                    } else {
                        startOuterScaleAnimator(48, 37.5f, 2000);
                    }
                }
            }
        });
        valueAnimator1.setStartDelay(150);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, valueAnimator1);
        mInnerAnimatorSet = animatorSet;
        animatorSet.start();
    }

    private void startOuterScaleAnimator(final float maxDp, final float originDp, long duration) {
        float maxValue = DensityUtils.dip2px(getContext(),maxDp);
        float originValue = DensityUtils.dip2px(getContext(),originDp);
        //开始缩放扩大退回
        mOuterScaleAnimator = ValueAnimator.ofFloat(radius, maxValue, originValue);
        mOuterScaleAnimator.setDuration(duration);
        mOuterScaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // -1 is ValueAnimator.INFINITE, so this loop runs until stop() cancels it.
        mOuterScaleAnimator.setRepeatCount(-1);
        mOuterScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                radius = value;
                postInvalidate();
            }
        });
        mOuterScaleAnimator.start();
    }

    private void startOuterDefaultAnimator(final float maxDp, final float originDp, final long duration) {
        float maxValue = DensityUtils.dip2px(getContext(),maxDp);
        float originValue = DensityUtils.dip2px(getContext(),originDp);
        //开始缩放扩大退回
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(radius, maxValue, originValue, maxValue, originValue,maxValue);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // A per-animator flag, so the fade and the callback below fire once rather than on
            // every later frame.
            boolean isAlmostFinished = false;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                radius = value;
                postInvalidate();

                // With 6000 ms, this fires on the first frame at or past 5000 ms played. It starts
                // a 500 ms background fade that ends before the pulse does.
                if (animation.getCurrentPlayTime() >= duration - 1000 && !isAlmostFinished) {
                    isAlmostFinished = true;
                    startOuterAlphaAnimator(500);
                    if (mOnAnimatorListener != null) {
                        mOnAnimatorListener.onOuterAnimatorFinished();
                    }
                }
            }
        });
        mOuterScaleAnimator = valueAnimator;
        valueAnimator.start();
    }

    //用于默认录制，最后统一结束时，背景圆的颜色渐变透明
    private void startOuterAlphaAnimator(long duration) {
        ValueAnimator  valueAnimator1 = ValueAnimator.ofInt(0xff, 0x00);
        valueAnimator1.setDuration(duration);
        valueAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (int) animation.getAnimatedValue();
                String code = Integer.toHexString(alpha);
                if (code.length()==1) code = "0"+code;
                // The same alpha rewrite as the centre fade, applied to the background ring's
                // colour string.
                backColorStr = "#" + code + backColorStr.substring(3);
                backColor = Color.parseColor(backColorStr);
                postInvalidate();
            }
        });
        mOuterAlphaAnimator = valueAnimator1;
        valueAnimator1.start();
    }

    public void setProgress(int progress) {
        // Counted out of totalProgress (100); the arc redraws on the next frame.
        this.currentProgress = progress;
        postInvalidate();
    }

    public void setMinInnerRadius(float dp) {
        this.minInnerRadius = dp;
    }

    public void setDefaultMode(boolean isDefaultMode) {
        // Read only when the inner fade finishes, so it must be set before then to choose the
        // outer animation.
        this.isDefaultMode = isDefaultMode;
    }

    public void setStartDuration(long duration) {
        // Used by the next start() as the length of the inner scale; 500 ms unless changed.
        this.startDuration = duration;
    }

    public void setOnAnimatorListener(OnAnimatorListener onAnimatorListener) {
        this.mOnAnimatorListener = onAnimatorListener;
    }
}
