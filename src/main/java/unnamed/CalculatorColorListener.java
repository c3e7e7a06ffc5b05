/*
 * Sets the calculator display's text color on every animation frame from the animator's current
 * value, so the animator must produce Integer values or the cast throws.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.vj.calculator.Calculator;

public class CalculatorColorListener implements ValueAnimator.AnimatorUpdateListener {

    public final Calculator calculator;

    public CalculatorColorListener(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        calculator.display.setTextColor((Integer) animator.getAnimatedValue());
    }

}
