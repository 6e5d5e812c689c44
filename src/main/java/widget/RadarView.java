/*
 * Plays a radar-style loading animation over an inflated layout. startAnim spins a sweep view,
 * starts three circles that grow and fade with a one-second stagger, and begins a chain that fades
 * a point in at a random offset. The point chain restarts itself at each animation end while the
 * shared isMoving flag is set. stopAnim clears that flag, drops pending circle starts and clears
 * every view's animation.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrofen.libs.utils.ScreenUtil;
import com.ralrofen.spark.R;

import java.util.Random;

public class RadarView extends ConstraintLayout {

    /**
     * Circle diameter in dp that scaleMultiple divides by, so a circle of this size grows to about
     * 100dp wider than the screen.
     */
    private static int defaultCenterDia = 100;

    private View v_radar;
    private View v_circle_0;
    private View v_circle_1;
    private View v_circle_2;
    private View v_point;

    /**
     * Set by startAnim and cleared by stopAnim; the point animation's end listener reads it to
     * decide whether to chain another run.
     */
    private boolean isMoving = false;
    private double maxBlackPointRadius;
    private Random random;
    private float scaleMultiple;
    /**
     * Kept as fields so stopAnim can pass the same instances to removeCallbacks.
     */
    private final Runnable startCircle1 = () -> v_circle_1.startAnimation(getAnimationSet());
    private final Runnable startCircle2 = () -> v_circle_2.startAnimation(getAnimationSet());

    public RadarView(@NonNull Context context) {
        super(context);
        initLayout();
    }

    public RadarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public RadarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        inflate(getContext(), R.layout.layout_loading_anim, this);
        v_radar = findViewById(R.id.v_radar);
        v_circle_0 = findViewById(R.id.v_circle_0);
        v_circle_1 = findViewById(R.id.v_circle_1);
        v_circle_2 = findViewById(R.id.v_circle_2);
        v_point = findViewById(R.id.v_point);
        // Example at 1080px width and density 3: (1080 + 300) / 2 * 2 / 300 = 4.6, so a 300px
        // circle scales to 1380px.
        scaleMultiple = (ScreenUtil.INSTANCE.getScreenWidth() + dpToPx(100)) / 2f * 2f / dpToPx(defaultCenterDia);
        // Same example: 1080 / 2 - 60 = 480px, the exclusive bound for each random point offset.
        maxBlackPointRadius = ScreenUtil.INSTANCE.getScreenWidth() / 2.0 - dpToPx(20);
    }

    private RotateAnimation getRotateAnimation() {
        // Going from 360 to 0 turns the view counterclockwise about its center, one full turn
        // every 2 seconds.
        RotateAnimation rotateAnimation = new RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        return rotateAnimation;
    }


    /**
     * With the flag cleared, the point chain stops at its next animation end instead of
     * restarting.
     */
    public void stopAnim() {
        isMoving = false;
        // Delayed circle starts still pending would otherwise restart circles after the stop.
        removeCallbacks(startCircle1);
        removeCallbacks(startCircle2);
        v_radar.clearAnimation();
        v_circle_0.clearAnimation();
        v_circle_1.clearAnimation();
        v_circle_2.clearAnimation();
        v_point.clearAnimation();
    }

    /**
     * Starting the circles at 0, 1 and 2 seconds within a 3-second cycle keeps them evenly spaced
     * as they expand.
     */
    public void startAnim() {
        isMoving = true;
        v_radar.startAnimation(getRotateAnimation());
        v_circle_0.startAnimation(getAnimationSet());
        postDelayed(startCircle1, 1000);
        postDelayed(startCircle2, 2000);
        startPointAnim();
    }

    /**
     * Scales from 1 to scaleMultiple about the center while alpha goes from 0.5 to 0, both looping
     * every 3 seconds; AnimationSet(true) makes them share one interpolator.
     */
    private AnimationSet getAnimationSet() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, scaleMultiple, 1f, scaleMultiple,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(3000);
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        scaleAnimation.setRepeatMode(ScaleAnimation.RESTART);
        scaleAnimation.setInterpolator(new LinearInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0f);
        alphaAnimation.setDuration(3000);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setRepeatCount(AlphaAnimation.INFINITE);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setRepeatMode(AlphaAnimation.RESTART);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    private void startPointAnim() {
        int minSize = dpToPx(70);
        if (random == null) random = new Random();
        // maxBlackPointRadius must be at least 1 here, since Random.nextInt throws for a bound of
        // zero or less.
        int translationX = random.nextInt((int) maxBlackPointRadius);
        int translationY = random.nextInt((int) maxBlackPointRadius);
        // keep the point away from the center
        if (translationX <= minSize && translationY <= minSize) {
            // Example at density 3 (minSize 210): x = 30, y = 50 are both within 210, so one of
            // them gets 210 added, such as x = 240.
            if (random.nextInt(2) == 0) {
                translationX += minSize;
            } else {
                translationY += minSize;
            }
        }
        // Five of the ten values are even, so each axis is negated with even odds, putting the
        // point in any quadrant.
        translationX = random.nextInt(10) % 2 == 0 ? -translationX : translationX;
        translationY = random.nextInt(10) % 2 == 0 ? -translationY : translationY;
        v_point.setTranslationX(translationX);
        v_point.setTranslationY(translationY);
        v_point.setAlpha(1);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each run schedules the next one, giving a new random position every second until
                // stopAnim clears isMoving.
                if (isMoving) startPointAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v_point.startAnimation(alphaAnimation);
    }

    public boolean isMoving() {
        return isMoving;
    }

    private int dpToPx(int input) {
        // Adding 0.5 before truncating rounds to the nearest pixel, for example 70dp at density
        // 2.625 gives 183.75 + 0.5, which becomes 184.
        return (int) (input * getContext().getResources().getDisplayMetrics().density + 0.5);
    }
}
