/*
 * Draws a draggable floating ball, a swaying guidance tip and a centered toast over the host
 * Activity through its WindowManager, as a bound Service. onBind takes the Activity from
 * ControlCenter and builds the layout params, views and listeners, so every other method depends
 * on that setup having run. Callers act through FloatWindowBinder, which posts show and toast work
 * as Handler messages and calls hide, red point and refresh directly. Touches drag the ball, snap
 * it to the nearer side edge, and after a delay slide half of it off screen. The animation
 * callbacks flip isShowTotalFloatWindow, which, together with the red-point value, selects the
 * ball image.
 */
package com.sdk.inner.ui.floatmenu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.inner.log.LogUtil;
import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.SDKTools;
import com.sdk.inner.ui.dialog.FloatHomeDialog;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.ResourceUtil;

/**
 * 悬浮球
 */

public class FloatWindowService extends Service implements View.OnClickListener, View.OnTouchListener, Animator.AnimatorListener {
    //描述：悬浮球Activity ;  WindowManager.LayoutParams属性与参数
    private WindowManager.LayoutParams mParams, mTipParams, mToastParams;
    //描述：悬浮下根布局
    private ViewGroup mView,mToastView;
    /**
     * Host Activity, set only in onBind; it supplies the window token, resources and preferences
     * used by every added window.
     */
    private Activity mActivity;
    /**
     * Raw screen position of the last handled touch event, re-based after each drag step so that
     * each move applies only the new delta.
     */
    private int startX;
    private int startY;
    //描述：是否显示全部悬浮球
    private static final int SHOW_NOT = 0x0000;
    /**
     * isShowTotalFloatWindow holds SHOW_NOT while the ball is half slid off the edge and
     * SHOW_RIGHT while it is fully visible.
     */
    private static final int SHOW_RIGHT = 0x0001;
    //描述：红点显示
    private static final int SHOW_RED_POINT = 0x0010;
    /**
     * Added into the image level and flipped by onAnimationStart as 1 minus its value, so it stays
     * 0 or 1.
     */
    private int isShowTotalFloatWindow;
    //描述：整体悬浮球
    private static final int SHOW_TOTAL_FLOAT_WINDOW = SHOW_RIGHT;
    /**
     * When true on ACTION_UP, onTouch returns true, which swallows the click and skips edge
     * snapping.
     */
    private boolean isIntercept;

    //描述：悬浮球
    private ImageView floatWindowImgBtn;
    //描述：Dialog
    private FloatHomeDialog mFloatHomeDialog;
    //描述：是否短暂显示提示
    private boolean isFirstInstall;
    /**
     * Preference key read with a default of true, so the tip shows until cancelTip stores false.
     */
    private final String IS_FIRST_SHOW = "zw_is_first_show_float";
    //描述：视图出现状态
    private boolean  isDownShowNot = true,isAdded = false;
    //描述：tip轮廓宽高
    private int tipWidth, tipHeight,mToastWidth, mToastHeight;
    /**
     * Slide-off animation built by updateViewLayoutToHide, kept so that touches and later hides
     * can cancel it.
     */
    private AnimatorSet animatorSet;
    private AnimatorSet animatorSetShow;
    private ObjectAnimator translateAnimation = null;//描述：属性动画（左右边消失/动）
    private ObjectAnimator translateAnimationShow = null;//描述：属性动画（中间显示/动）
    //描述：是否显示红点
    private int isShowRedPoint = SHOW_NOT;
    /**
     * Two-frame logo animation used only when floatType is "2"; it is rebuilt on each image
     * update.
     */
    private AnimationDrawable logoAnimation;
    //描述：悬浮提示
    private ViewGroup mTripView;
    private ObjectAnimator tipAnimator;
    /**
     * True while mTripView is in the window; createTips checks it so the tip view is never added
     * twice.
     */
    boolean tripIsAdded = false;
    //描述：是否可删除
    private boolean isShouldRemove = false;
    //描述：用户是否隐藏和展示
    private boolean isUserHide = false;
    private boolean isUserShow = false;
    private WindowManager mWM;
    /**
     * Screen size captured once in initView; used for clamping drags, choosing the snap side and
     * centering the toast.
     */
    private Point mDisplaySize;
    /**
     * Meta-data value choosing the image mode: "1" offsets the image level by 0x1000, "2" plays
     * frame animation, anything else uses the plain level.
     */
    private String floatType;
    private boolean isRedPoint;
    private TextView mTvToastMst;
    private String toastMsg;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the service, so the
     * show and toast messages run there.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 101 shows the ball, 102 adds the toast with the text stored in toastMsg, and 103
            // removes the toast.
            if (msg.what == 101) {
                showFloatWindow();
            } else if (msg.what == 102) {
                createTost(toastMsg);
            } else if (msg.what == 103) {
                hideToastView();
            }
        }
    };


    //描述：服务绑定
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The order matters: initView creates mWM and mParams, initVariable inflates the ball, and
        // initListener needs that ball.
        LogUtil.d("FloatWindowService onBind");
        Context context = ControlCenter.getInstance().getmContext();
        if(context!=null && context instanceof Activity){
            this.mActivity = (Activity) context;
            initView();
            initVariable();
            initListener();
        }else{
            LogUtil.e("FloatWindowService Activity is null:"+context);
        }



        // A binder is returned even when setup was skipped because no Activity was available.
        return new FloatWindowBinder();
    }


    private void initVariable() {
        // Resources are looked up by name in the app package through getIdentifier, not through
        // generated ids.
        mView = (ViewGroup) View.inflate(this, getResources().getIdentifier("zw_uc_server_float_window", "layout", getPackageName()), null);
        floatWindowImgBtn = (ImageView) mView.findViewById(getResources().getIdentifier("zw_imgBtn_float_window", "id", getPackageName()));
        floatWindowImgBtn.setTag("sdk_user_open");
        // Defaults to true, so the tip shows and the auto-hide stays off on the first run.
        isFirstInstall = CommonFunctionUtils.getStringKeyForBoolValue(mActivity,IS_FIRST_SHOW, true);
        floatType = SDKTools.getMetaData(mActivity, "zhangwan_type");
        LogUtil.d("掌玩悬浮球 initVariable");
    }

    private void initListener() {

        floatWindowImgBtn.setOnTouchListener(this);

        floatWindowImgBtn.setOnClickListener(this);

    }
    //描述：实例化控件
    private void initView() {
        mWM = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        mDisplaySize = new Point();
        // Display.getSize exists from API 13; older releases fall back to the width and height
        // getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            mWM.getDefaultDisplay().getSize(mDisplaySize);
        } else {
            mDisplaySize.x = mWM.getDefaultDisplay().getWidth();
            mDisplaySize.y = mWM.getDefaultDisplay().getHeight();
        }


        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable keeps key input with the Activity, and not touch modal lets touches
        // outside the ball reach the windows beneath.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mParams.format = PixelFormat.TRANSLUCENT;
        // An attached-dialog window needs the Activity's decor window token, so the Activity
        // window must already be attached when this runs.
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        mParams.token = mActivity.getWindow().getDecorView().getWindowToken();
        mParams.gravity = Gravity.TOP | Gravity.START;
        mParams.x = 0;
        // Only an initial value; showFloatWindow always resets the position before adding the
        // view.
        mParams.y = mDisplaySize.y / 2 + 100;

    }

    //描述：展示悬浮球
    public void showFloatWindow() {
        mParams.x = 0;
        // Example: a 1920 px tall screen at density 3 gives 175 dp = 525 px, so y = 960 - 525 =
        // 435.
        mParams.y = mDisplaySize.y / 2 - dip2px(175);
        try {
            LogUtil.w("showFloatWindow");
            // Clears any offset, rotation or dimming left by an earlier slide-off animation.
            floatWindowImgBtn.setTranslationX(0);
            floatWindowImgBtn.setRotation(0);
            floatWindowImgBtn.setAlpha(1.0f);

            LogUtil.w("showFloatWindow"+"-------------------------------------");
            // isAdded guards against adding the same view twice, which WindowManager rejects.
            if (!isAdded) {
                isAdded = true;
                mWM.addView(mView, mParams);
            }
            // Measuring up front makes getMeasuredWidth valid for the slide-off distance before
            // the first layout pass.
            floatWindowImgBtn.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // Marks the ball fully shown before the image level is chosen.
            isShowTotalFloatWindow = SHOW_TOTAL_FLOAT_WINDOW;
            //描述：是否显示红点
            FloatWindowManager.getInstance().updateRedState();
            setFloatWindowImg();
            updateViewLayoutToHide(3 * 1000);
            if (isFirstInstall) {
                createTips();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isAdded = false;
        }
    }

    //描述：单击事件
    @Override
    public void onClick(View v) {
        // Messages are requested on every click, before the view id is checked.
        FloatMessageManager.getInstance().requestMessage( mActivity);
        LogUtil.d("点击悬浮球");
        if (v.getId() == floatWindowImgBtn.getId()) {
            setFloatWindowImg();
            // A new dialog is built on every click.
            mFloatHomeDialog = new FloatHomeDialog(mActivity);
            mFloatHomeDialog.show();
        }
    }

    //描述：展示悬浮球
    public void updateViewLayoutToShow() {
        LogUtil.d("updateViewLayoutToShow");

        floatWindowImgBtn.setAlpha(1.0f);
        // Clicking is blocked while the slide-back runs; onAnimationEnd enables the ball again.
        floatWindowImgBtn.setEnabled(false);//描述：点击失效


        mWM.updateViewLayout(mView, mParams);

        //描述：添加属性
        translateAnimationShow = ObjectAnimator.ofFloat(floatWindowImgBtn, "translationX", floatWindowImgBtn.getTranslationX(), 0f);

        animatorSetShow = new AnimatorSet();

        animatorSetShow.setTarget(floatWindowImgBtn);

        animatorSetShow.playTogether(translateAnimationShow);

        animatorSetShow.setDuration(0);

        animatorSetShow.setStartDelay(1);

        animatorSetShow.start();
        translateAnimationShow.addListener(this);

        // Once fully shown, the ball is scheduled to slide off again after 3 seconds.
        updateViewLayoutToHide(3 * 1000);
    }

    //描述：悬浮球的触摸事件
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        // In animated mode, a touch resumes the logo frames that were stopped while the ball was
        // half hidden.
        if(floatType.equals("2")) continueAnim();
        // Any touch dismisses the guidance tip and records in preferences that it was seen.
        cancelTip();

        // isDownShowNot is true except briefly inside ACTION_DOWN, so running slide animations are
        // cancelled to stop the ball moving while it is dragged.
        if (isDownShowNot) {
            if (animatorSet != null) {
                if (animatorSet.isStarted()) {
                    animatorSet.cancel();

                }
            }

            if (animatorSetShow != null) {
                if (animatorSetShow.isStarted()) {
                    animatorSetShow.cancel();

                }
            }
        }


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.d("ACTION_DOWN");
                startX = (int) event.getRawX();
                startY = (int) event.getRawY();
                // A touch on a half-hidden ball first slides it fully back into view.
                if (isShowTotalFloatWindow == SHOW_NOT) {
                    isDownShowNot = false;
                    LogUtil.d("展示整个~~~~");
                    updateViewLayoutToHide(3 * 1000);
                    updateViewLayoutToShow();
                    isIntercept = true;
                }


                // Each ACTION_DOWN ends with interception cleared and the ball clickable; only a
                // move past the slop makes it unclickable.
                isDownShowNot = true;
                isIntercept = false;
                floatWindowImgBtn.setClickable(true);
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.d("move+++++");
                int moveX = (int) event.getRawX();
                int moveY = (int) event.getRawY();
                int movedX = moveX - startX;
                int movedY = moveY - startY;


                //描述：判断是否点击
                LogUtil.d("ViewConfiguration.get(this).getScaledTouchSlop() = " + ViewConfiguration.get(mActivity).getScaledTouchSlop());
                // Squared distance is compared with 4 times the slop, not the slop squared.
                // Example: with a 24 px slop the limit is 96, so a 10 px move (100) cancels the
                // click.
                if (movedX * movedX + movedY * movedY > ViewConfiguration.get(mActivity).getScaledTouchSlop() * 4) {
                    LogUtil.d("禁止点击事件");
                    floatWindowImgBtn.setClickable(false);

                }
                // && binds before ||, so the test is: at the left edge moving left, or at the
                // right edge moving right, by more than the square root of the slop (about 4.9 px
                // for a 24 px slop). Pushing into an edge hides the ball instead of dragging it.
                if (!(mParams.x == 0 && movedX < -Math.sqrt(ViewConfiguration.get(mActivity).getScaledTouchSlop()) || mParams.x == (mDisplaySize.x - floatWindowImgBtn.getWidth()) && movedX > Math.sqrt(ViewConfiguration.get(mActivity).getScaledTouchSlop()))) {
                    LogUtil.d("拖动");
                    // Adds the delta to the position; the checks below clamp the right and bottom
                    // limits so the ball stays fully on screen.
                    mParams.x = (mParams.x < 0) ? 0 : mParams.x + movedX;
                    mParams.y = (mParams.y < 0) ? 0 : mParams.y + movedY;

                    if (mParams.x > (mDisplaySize.x - floatWindowImgBtn.getWidth())) {
                        mParams.x = mDisplaySize.x - floatWindowImgBtn.getWidth();
                    }
                    if (mParams.y > mDisplaySize.y - floatWindowImgBtn.getHeight()) {
                        mParams.y = mDisplaySize.y - floatWindowImgBtn.getHeight();
                    }

                    mWM.updateViewLayout(mView, mParams);
                    // Re-basing the start point makes the next move event yield only its own
                    // delta.
                    startX = (int) event.getRawX();
                    startY = (int) event.getRawY();
                    LogUtil.e("start x = " + startX + "startY = " + startY);
                } else {
                    LogUtil.d("动画收起来");
                    floatWindowImgBtn.setEnabled(false);//描述：点击失效
                    // A 10 ms delay slides the ball off almost at once; isIntercept keeps the
                    // release from snapping it back.
                    updateViewLayoutToHide(10);
                    isIntercept = true;


                    if (tripIsAdded) {
                        cancelTip();
                    }

                }

                break;
            case MotionEvent.ACTION_UP:
                if (tripIsAdded) {
                    LogUtil.d("关闭提示");
                    cancelTip();
                }

                isDownShowNot = true;
                if (isIntercept) {
                    handled = true;
                } else {
                    if (isShouldRemove) {
                        hideFloatWindow();
                        isUserHide = true;
                        break;
                    }
                    // Snaps to the nearer side by release position. Example: on a 1080 px wide
                    // screen, a release at 500 goes to x = 0 and one at 600 goes to x = 1080 minus
                    // the ball width.
                    if (event.getRawX() < mDisplaySize.x / 2) {
                        //描述：点击吸附在左边
                        LogUtil.d("图标icon吸附在左边");
                        mParams.x = 0;
                        setFloatWindowImg();
                        // updateViewLayoutToHide reads mParams.x when it runs, so the new edge
                        // decides whether the ball slides left or right.
                        updateViewLayoutToHide(3 * 1000);
                    } else {
                        LogUtil.d("图标icon吸附在右边");
                        mParams.x = (mDisplaySize.x - floatWindowImgBtn.getMeasuredWidth());
                        setFloatWindowImg();
                        updateViewLayoutToHide(3 * 1000);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (tripIsAdded) {
                    LogUtil.d("关闭提示");
                    cancelTip();
                }
                break;
        }
        // Returning false lets the ImageView's own touch handling run, which fires onClick on
        // release if the ball is still clickable and enabled.
        return handled;
    }

    //描述：移除悬浮球
    public void hideFloatWindow() {
        // isAdded is cleared before removal, so showFloatWindow adds the view again even if
        // removal throws.
        isShouldRemove = false;
        LogUtil.d("hideFloatWindow");
        if (mView != null) {
            try {
                isAdded = false;
                mWM.removeViewImmediate(mView);
            } catch (Exception e) {
                LogUtil.w(e.toString());
            }
        }
        // The tip is anchored to the ball, so it is removed with it.
        cancelTip();
    }
    public void hideToastView(){
        hideToast();
    }
    public void showToastMsg(String msg) {
        // Unlike the binder's showToast, this neither removes an earlier toast nor goes through
        // the handler.
        isShouldRemove = false;
        LogUtil.d("hideFloatWindow");
        createTost(msg);
    }


    //描述：改变悬浮球红点状态
    public void setShowRedPoint(boolean isRed) {
        // SHOW_RED_POINT (0x10) is added into the image level, and isRedPoint picks the red frames
        // in animated mode; nothing is redrawn until setFloatWindowImg or updateView runs.
        isShowRedPoint = isRed ? SHOW_RED_POINT : SHOW_NOT;
        isRedPoint = isRed;
        LogUtil.d("红点状态：isShowRedPoint=" + isShowRedPoint);
    }

    //描述：悬浮球的隐藏更新
    public void updateViewLayoutToHide(int delayTime) {
        LogUtil.d("updateViewLayoutToHide");
        LogUtil.d("隐藏mParams.x >>>>>>>>>>>>>>>>  " + mParams.x);
        // Applies any new position at once, before the delayed slide is set up.
        mWM.updateViewLayout(mView, mParams);

        // The 20 ms post lets the position update land before the animation reads the ball's
        // measured width.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mParams.x == 0) {
                    LogUtil.d("floatWindowImgBtn.getWidth()>>>>>>>>>>>>>>" + floatWindowImgBtn.getMeasuredWidth());

                    // At x == 0 the ball slides left by half its width, otherwise right. Example:
                    // a 120 px ball moves to -60 or +60.
                    translateAnimation = ObjectAnimator.ofFloat(floatWindowImgBtn, "translationX", 0f, -floatWindowImgBtn.getMeasuredWidth() / 2);
                    LogUtil.d("左移");
                } else {
                    translateAnimation = ObjectAnimator.ofFloat(floatWindowImgBtn, "translationX", 0f, floatWindowImgBtn.getMeasuredWidth() / 2);
                    LogUtil.d("右移");
                }
                if (animatorSet != null) {
                    if (animatorSet.isStarted()) {
                        animatorSet.cancel();
                    }
                }
                // While the first-run tip is pending, the ball stays fully visible and does not
                // slide off.
                if (isFirstInstall) {
                    return;
                }

                animatorSet = new AnimatorSet();
                animatorSet.setTarget(floatWindowImgBtn);
                animatorSet.playTogether(translateAnimation);
                animatorSet.setDuration(200);
                animatorSet.setStartDelay(delayTime);
                animatorSet.start();
                // Each new animator gets the service as its listener, so every slide flips the
                // shown state in onAnimationStart.
                translateAnimation.addListener(FloatWindowService.this);
            }
        }, 20);

    }

    //描述：动画开始监听
    @Override
    public void onAnimationStart(Animator animation) {
        LogUtil.d("开始动画是否展示全部悬浮窗 isShowTotalFloatWindow = " + isShowTotalFloatWindow);
        // Flips the state: 1 - 1 = SHOW_NOT when sliding off, and 1 - 0 = SHOW_RIGHT when sliding
        // back.
        isShowTotalFloatWindow = SHOW_TOTAL_FLOAT_WINDOW - isShowTotalFloatWindow;
        // Clicks stay blocked for the length of the animation and are enabled again in
        // onAnimationEnd.
        floatWindowImgBtn.setEnabled(false);
    }

    //描述：动画结束监听
    @Override
    public void onAnimationEnd(Animator animation) {
        // A half-hidden ball is dimmed to 50%, and in animated mode its logo frames stop.
        if (isShowTotalFloatWindow == SHOW_NOT) {
            floatWindowImgBtn.setAlpha(0.5f);
            if(floatType.equals("2")) stopAnim();
        }

        floatWindowImgBtn.setEnabled(true);
        LogUtil.d("结束动画偏移值getTranslationX>>>>>>>>>>>>>>>>>>" + floatWindowImgBtn.getTranslationX());
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    //描述：设置悬浮球图片
    public void setFloatWindowImg() {
        LogUtil.d("悬浮球设置图片：isShowRedPoint=" + isShowRedPoint);
        if(floatType.equals("1")){
            // Example: red point on and fully shown gives 0x10 + 0x1000 + 1 = 0x1011; the default
            // branch would give 0x11.
            floatWindowImgBtn.setImageLevel(isShowRedPoint + 0x1000 + isShowTotalFloatWindow);
        } else if(floatType.equals("2")){
            satartAnim(isRedPoint);
        } else {
            floatWindowImgBtn.setImageLevel(isShowRedPoint + isShowTotalFloatWindow);
        }

        LogUtil.d("悬浮球设置图片：isShowRedPoint + isShowTotalFloatWindow=" + (isShowRedPoint + 0x1000 + isShowTotalFloatWindow));
    }

    //描述：更新悬浮球view
    public void updateView() {
        // Refreshes only while a user is logged in.
        if(ControlCenter.getInstance().isLogin()){
            LogUtil.d("悬浮球updateView");
            FloatWindowManager.getInstance().updateRedState();
            setFloatWindowImg();
            // A hidden ball is not in the window, and updating its layout would throw.
            if (isAdded) {
                mWM.updateViewLayout(mView, mParams);
            }
        }
    }

    //描述：创建Tips
    public void createTips() {
        // A tip still showing is already in the window; adding it again would throw.
        if (tripIsAdded) {
            return;
        }
        // The view and params are built only when absent; cancelTip nulls mTripView, so each new
        // tip is inflated and placed again.
        if (mTipParams == null || mTripView == null) {
            mTripView = (ViewGroup) View.inflate(mActivity, ResourceUtil.getLayoutResIDByName(mActivity, "zw_windows_float_guidance"), null);


            mTipParams = new WindowManager.LayoutParams();

            mTipParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mTipParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

            mTipParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            mTipParams.format = PixelFormat.TRANSLUCENT;
            mTipParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            mTipParams.token = mActivity.getWindow().getDecorView().getWindowToken();
            mTipParams.gravity = Gravity.TOP | Gravity.START;

            int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mTripView.measure(specWidth, specHeight);
            tipWidth = mTripView.getMeasuredWidth();
            mTripView.measure(specWidth, specHeight);
            tipHeight = mTripView.getMeasuredHeight();
            LogUtil.e("ll_sendHeight = " + tipWidth);
            // Places the tip 55 dp right of the ball's left edge and centers it 20 px above the
            // ball's top. Example: ball y 435 with a 100 px tip gives y = 435 - 50 - 20 = 365.
            mTipParams.x = mParams.x + dip2px(55);
            mTipParams.y = mParams.y - tipHeight / 2 - 20;


        }


        mWM.addView(mTripView, mTipParams);


        //描述：添加属性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The tip sways 30 px, then 20 px, and returns to 0 over 5 seconds with a bounce,
            // starting after 1 second.
            tipAnimator = ObjectAnimator.ofFloat(mTripView, "translationX", 0f, 30f, 0f, 20f, 0f);
            tipAnimator.setDuration(5000);
            tipAnimator.setInterpolator(new BounceInterpolator());
            // The sway repeats until cancelTip cancels it.
            tipAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            tipAnimator.setStartDelay(1000);
            tipAnimator.start();
        }

        tripIsAdded = true;


    }

    private int dip2px(int dip) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel. Example: 55 dp at density 2.75
        // gives 151.25 + 0.5, which becomes 151.
        return (int) (dip * scale + 0.5f);
    }

    public void cancelTip() {
        // Clears the first-run flag in memory and in preferences, so the tip stops for good and
        // the auto-hide can run.
        isFirstInstall = false;
        CommonFunctionUtils.setSharePreferences(mActivity,IS_FIRST_SHOW, false);
        if (tipAnimator != null) {
            tipAnimator.cancel();
            tipAnimator = null;
        }
        if (mTripView != null) {
            try {
                // The flag is cleared before removal, so a failed removal does not block a later
                // createTips.
                tripIsAdded = false;
                mWM.removeViewImmediate(mTripView);
                // Nulling the view makes the next createTips inflate and position a fresh tip.
                mTripView = null;
            } catch (Exception e) {
                LogUtil.w(e.toString());
            }
        }

    }


    //描述：可作为上下文调用方法
    public class FloatWindowBinder extends Binder {
        /**
         * show goes through the handler, so showFloatWindow runs on the handler's thread whatever
         * thread calls it.
         */
        void show() {
            Message message = new Message();
            message.what = 101;
            mHandler.sendMessage(message);

        }

        void hide() {
            // Runs directly on the calling thread, unlike show.
            hideFloatWindow();
        }
        void showToast(String msg){
            // Removes any current toast at once, then stores the text in toastMsg, which is read
            // when message 102 is handled.
            hideToast();
            FloatWindowService.this.toastMsg = msg;
            Message message = new Message();
            message.what = 102;
            mHandler.sendMessage(message);
        }
        void hideToast(){
            Message message = new Message();
            message.what = 103;
            mHandler.sendMessage(message);
        }

        void setRedPoint(boolean isRed) {
            setShowRedPoint(isRed);
        }

        void updateView() {
            FloatWindowService.this.updateView();
        }
    }

    /**
     * Builds a fresh looping two-frame animation, 500 ms per frame, from the red or plain logo
     * set.
     */
    private void satartAnim( boolean isRedPoint) {
        logoAnimation = new AnimationDrawable();
        int[] logo = null;
        if(isRedPoint){
            logo = new int[]{ResourceUtil.getDrawableResIDByName(mActivity,"floatview_icon_logo_red_1"),ResourceUtil.getDrawableResIDByName(mActivity,"floatview_icon_logo_red_2")};

        } else {
            logo = new int[]{ResourceUtil.getDrawableResIDByName(mActivity,"floatview_icon_logo_1"),ResourceUtil.getDrawableResIDByName(mActivity,"floatview_icon_logo_2")};
        }

        for (int i = 0;i<logo.length;i++ ){
            Drawable frame = getResources().getDrawable(logo[i]);
            logoAnimation.addFrame(frame, 500);      // 添加一帧
        }
        logoAnimation.setOneShot(false);    // 循环播放
        floatWindowImgBtn.setImageDrawable(logoAnimation);        // 将帧动画设置为ImageView的图片
        // Frames play only while the ball is fully shown; a half-hidden ball keeps its first frame
        // until continueAnim runs on a touch.
        if(isShowTotalFloatWindow != SHOW_NOT){
            logoAnimation.start();
        }
    }

    private void continueAnim(){
        if(logoAnimation!=null){
            logoAnimation.start();
        }

    }

    private void stopAnim(){
        if(logoAnimation!=null){
            logoAnimation.stop();
        }
    }
    public void createTost(String msg) {
        // The text is set only when the view is built; hideToast nulls mToastView, so after each
        // hide the next call builds a fresh view with the new text.
        if (mToastParams == null || mToastView == null) {
            mToastView = (ViewGroup) View.inflate(this, ResourceUtil.getLayoutResIDByName(this, "zw_toast_layout"), null);
            mTvToastMst = (TextView) mToastView.findViewById(ResourceUtil.getIdResIDByName(this, "toast_msg"));
            mTvToastMst.setText(msg);
            mToastParams = new WindowManager.LayoutParams();

            mToastParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mToastParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

            mToastParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            mToastParams.format = PixelFormat.TRANSLUCENT;
            mToastParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            mToastParams.token = mActivity.getWindow().getDecorView().getWindowToken();
            mToastParams.gravity = Gravity.TOP | Gravity.START;

            int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mToastView.measure(specWidth, specHeight);
            mToastWidth = mToastView.getMeasuredWidth();
            mToastView.measure(specWidth, specHeight);
            mToastHeight = mToastView.getMeasuredHeight();

            // Centers the toast. Example: on a 1080x1920 screen a 400x120 toast sits at x = 340, y
            // = 900.
            mToastParams.x = mDisplaySize.x/2 - mToastWidth/2;
            mToastParams.y = mDisplaySize.y/2 - mToastHeight/2;


        }


        mWM.addView(mToastView, mToastParams);


    }
    public void hideToast() {
        if (mToastView != null) {
            try {
                // removeViewImmediate detaches the view synchronously, and nulling the field makes
                // the next createTost rebuild it.
                mWM.removeViewImmediate(mToastView);

                mToastView = null;
            } catch (Exception e) {
                LogUtil.w(e.toString());
            }
        }

    }


}
