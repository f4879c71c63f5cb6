/*
 * Builds and tears down a launch overlay on top of the game's root layout: showLoadingView stacks
 * a full-screen RelativeLayout holding a stretched splash image and ten bouncing icons, and
 * hideLoadingView fades the splash out and then dismantles the overlay. All state lives in static
 * fields, so there is one overlay at a time and showLoadingView must run before hideLoadingView. A
 * second show replaces the stored references, while every AnimatorSet it starts is added to the
 * same list, which the next hide cancels and clears.
 */
package en.co.game.ambition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Loading {
    private static int count = 0;
    //全屏的RelativeLayout
    private static RelativeLayout customLayout = null;
    //背景图
    private static ImageView launchScreenImageView = null;
    //搜索图标
    private static ImageView searchImageView = null;
    //文字提示
    private static TextView textView = null;
    //定时器
    private static Handler handler = null;
    private static Runnable runnable = null;
    //图标动画
    private static List<AnimatorSet> animatorSets = new ArrayList<>();

    /**
     * Must run on the UI thread because it creates views, attaches them and starts animators. The
     * overlay uses MATCH_PARENT params, so it covers the whole game view. Children added later
     * draw above earlier ones, so the icons sit over the splash.
     */
    public static void showLoadingView(Activity mainActivity, final FrameLayout rootLayout) {
        //创建全屏的table布局
        customLayout = new RelativeLayout(mainActivity);
        //设置table布局参数，为全屏参数
        RelativeLayout.LayoutParams m_layoutParams01 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(customLayout, m_layoutParams01);
        //添加背景图
        launchScreenImageView = new ImageView(mainActivity);
        Resources resources = mainActivity.getResources();
        Drawable m_drawable = resources.getDrawable(R.drawable.splash, null);
        launchScreenImageView.setImageDrawable(m_drawable);
        launchScreenImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams m_layoutParams02 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        customLayout.addView(launchScreenImageView, m_layoutParams02);

        // Reads the display size in pixels; the icon margins below are fractions of these two
        // values.
        WindowManager wm = (WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Creates ten icons from drawables named load_1 to load_10, looked up by name at runtime,
        // so each of those resources must exist.
        for (int i = 0; i < 10; i++) {
            ImageView iv = new ImageView(mainActivity);
            // Starts at 0.6 scale, the animators' base value, so there is no jump while an icon
            // waits for its delayed start.
            iv.setScaleX(0.6f);
            iv.setScaleY(0.6f);
            int id = resources.getIdentifier("load_" + (i + 1), "drawable", mainActivity.getPackageName());
            Drawable drawable = resources.getDrawable(id, null);
            iv.setImageDrawable(drawable);
            RelativeLayout.LayoutParams m_layoutParams04 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            //前七个图标
            if (i <= 6) {
                // Icons 0 to 6 are spaced 46 px apart. For example, with width 1080 the base is
                // 0.39 * (1080 - 242) = 326.82, so icon 0 sits at 326 and icon 6 at (int) 602.82 =
                // 602. The top margin is 75% of the height, e.g. 1440 for 1920.
                m_layoutParams04.setMargins((int) (0.39 * (width - 184 - 58) + i * 26 + i * 20), (int) (0.75 * height), 0, 0);
            } else {
                // Icons 7 to 9 are spaced 26 px apart. With width 1080 the base is 0.59 * 838 +
                // 184 = 678.42, which places icons 7, 8 and 9 at 678, 704 and 730.
                m_layoutParams04.setMargins((int) (0.59 * (width - 184 - 58) + 184 + (i - 7) * 6 + (i - 7) * 20), (int) (0.75 * height), 0, 0);
            }
            customLayout.addView(iv, m_layoutParams04);

            // Each cycle lifts the icon 43.5 px (29 * 1.5) and brings it back while both scale
            // axes go 0.6 to 0.75 to 0.6. All three animators repeat forever, so they stop only
            // when cancelled.
            ObjectAnimator contentTranslationYAnimator = ObjectAnimator.ofFloat(iv, "translationY", 0, -29 * 1.5f, 0);
            contentTranslationYAnimator.setRepeatCount(ValueAnimator.INFINITE);

            ObjectAnimator contentScaleXAnimator = ObjectAnimator.ofFloat(iv, "scaleX", 0.6f, 0.75f, 0.6f);
            contentScaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);

            ObjectAnimator contentScaleYAnimator = ObjectAnimator.ofFloat(iv, "scaleY", 0.6f, 0.75f, 0.6f);
            contentScaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);

            AnimatorSet contentAnimatorSet = new AnimatorSet();

            contentAnimatorSet.playTogether(contentTranslationYAnimator, contentScaleXAnimator, contentScaleYAnimator);
            // The set's duration overrides each child's duration, so all three animators run in
            // step at 1200 ms per cycle.
            contentAnimatorSet.setDuration(1200);

            // A 180 ms stagger per index makes the icons move as a wave: icon 0 starts at once and
            // icon 9 after 1620 ms.
            contentAnimatorSet.setStartDelay((long) (180.0f * i));
            contentAnimatorSet.start();
            animatorSets.add(contentAnimatorSet);
        }
    }


    /**
     * Fades only the splash image over 800 ms. The icons stay opaque and keep bouncing until the
     * end callback removes the overlay, and the callback relies on the fields that showLoadingView
     * set.
     */
    public static void hideLoadingView(final FrameLayout rootLayout) {
        //淡入淡出动画
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(launchScreenImageView, "alpha", 1f, 0f);
        fadeAnim.setDuration(800);
        fadeAnim.start();
        // Only onAnimationEnd does work, and it fires after the fade completes, so attaching the
        // listener just after start still catches it.
        fadeAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Detaching customLayout first takes the whole overlay, icons included, off the
                // screen before its parts are released.
                rootLayout.removeView(customLayout);
                customLayout.removeView(launchScreenImageView);
                //以下代码必须先取出setImageDrawable里的drawble，之后再把对象置空，不然无法回收内存
                Drawable drawable = launchScreenImageView.getDrawable();
                launchScreenImageView.setImageDrawable(null);
                // Clearing the callback means the drawable no longer points back at the view it
                // was shown in.
                drawable.setCallback(null);
                launchScreenImageView = null;
                customLayout = null;
                // Cancelling stops the endless icon sets, and clearing the list lets the next
                // showLoadingView start from empty.
                for (AnimatorSet animatorSet : animatorSets) {
                    animatorSet.cancel();
                }
                animatorSets.clear();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
