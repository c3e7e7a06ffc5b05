// Stands in for the RippleView library's (com.andexert.library) RippleView, which lollipin 2.0.0's
// keyboard buttons wrap: a touch that ends on the view draws a widening, fading circle and, when
// it has finished, tells the listener.
package com.andexert.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import unnamed.R;

public class RippleView extends RelativeLayout {

    public RippleAnimationListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean centered;
    public int duration;
    public int ripplePadding;
    public float centerX;
    public float centerY;
    public float progress = -1f;

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleView);
        centered = a.getBoolean(R.styleable.RippleView_rv_centered, false);
        paint.setColor(a.getColor(R.styleable.RippleView_rv_color, Color.WHITE));
        duration = a.getInteger(R.styleable.RippleView_rv_rippleDuration, 400);
        ripplePadding = a.getDimensionPixelSize(R.styleable.RippleView_rv_ripplePadding, 0);
        a.recycle();
    }

    public void setRippleAnimationListener(RippleAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            centerX = centered ? getWidth() / 2f : event.getX();
            centerY = centered ? getHeight() / 2f : event.getY();
            startRipple();
        }
        return true;
    }

    public void startRipple() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progress = -1f;
                invalidate();
                if (listener != null) {
                    listener.onRippleAnimationEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (progress >= 0f) {
            float maxRadius = Math.max(getWidth(), getHeight()) / 2f - ripplePadding;
            int color = paint.getColor();
            paint.setAlpha((int) (90 * (1f - progress)));
            canvas.drawCircle(centerX, centerY, Math.max(0f, maxRadius * progress), paint);
            paint.setColor(color);
        }
    }
}
