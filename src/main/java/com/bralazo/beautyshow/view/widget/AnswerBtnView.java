/*
 * Shows one of three incoming-call answer controls and sends every reject or accept action to one
 * AnswerClickListener. The three controls are a common row with a reject Button and a looping
 * Lottie accept button, a vertical slider, and a horizontal slider. The constructor inflates
 * answer_btn_view and binds the child fields through ButterKnife. setAnswerType then picks which
 * container is visible and wires that slider's callbacks. The icon methods put a custom or
 * built-in image on all three layouts at once and write the shared defaultIcons flag, which the
 * slider callbacks read when dimming icons. Fields are unbound on detach and bound again on
 * attach.
 */
package com.bralazo.beautyshow.view.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.utils.BitmapUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;

import java.io.File;

public class AnswerBtnView extends RelativeLayout{
    /**
     * Kept from the constructor; inflateLayout and the storage permission check in restoreIcons
     * use it.
     */
    private Context context;

    /**
     * Bound fields are assigned by AnswerBtnView_ViewBinding and set back to null by its unbind,
     * which is why several methods null-check mBtnReject and mBtnAccept.
     */
    @BindView(R.id.btn_reject)
    Button mBtnReject;
    /**
     * Lottie view that acts as the accept button; custom icons come from switching its asset
     * folder, replacing one of its bitmaps, or installing an ImageAssetDelegate.
     */
    @BindView(R.id.btn_accept)
    LottieAnimationView mBtnAccept;

    /**
     * Container for the common layout, shown only when the answer type resolves to
     * "default_answer" or to an empty id.
     */
    @BindView(R.id.answer_type_common)
    LinearLayout mAnswerTypeCommon;

    //左右
    @BindView(R.id.left_right_animation)
    LottieAnimationView mLeftRightAnimation;
    /**
     * One-shot hint animation for the horizontal mode; onPressStart shows it, and it is hidden
     * again when playback ends, on drag, or on reset.
     */
    @BindView(R.id.answer_opera)
    LottieAnimationView mAnswerOpera;
    /**
     * Horizontal slider whose release and drag events are handled by the listener installed for
     * "answer_type_2".
     */
    @BindView(R.id.slider_view)
    CallSliderView mSliderView;
    /**
     * Container shown only for "answer_type_2".
     */
    @BindView(R.id.answer_type_leftright)
    RelativeLayout mAnswerTypeLeftright;

    //上下
    @BindView(R.id.top_bottom_animation)
    LottieAnimationView mTopBottomAnimation;
    /**
     * Vertical counterpart of mAnswerOpera, driven by the "answer_type_1" listener.
     */
    @BindView(R.id.answer_opera_vertical)
    LottieAnimationView mAnswerOperaVertical;
    /**
     * Vertical slider whose events are handled by the listener installed for "answer_type_1".
     */
    @BindView(R.id.slider_view_vertical)
    CallSliderVerticalView mSliderViewVertical;
    /**
     * Container shown only for "answer_type_1".
     */
    @BindView(R.id.answer_type_topbottom)
    RelativeLayout mAnswerTypeTopbottom;

    /**
     * The four slider icons are drawn at full alpha while dragged to their limit, and at 0.6 alpha
     * whenever a custom icon is in use.
     */
    @BindView(R.id.reject_btn_leftright)
    ImageView rejectBtnLeftright;
    @BindView(R.id.accept_btn_leftright)
    ImageView acceptBtnLeftright;
    @BindView(R.id.reject_btn_topbottom)
    ImageView rejectBtnTopbottom;
    @BindView(R.id.accept_btn_topbottom)
    ImageView acceptBtnTopbottom;

    /**
     * May be null; every path that reports reject or accept checks it first, so without a listener
     * those actions do nothing.
     */
    private AnswerClickListener clickListener;
    /**
     * Non-null while bound; onAttachedToWindow uses null to decide that binding must be redone.
     */
    private Unbinder unbinder;

    /**
     * True while built-in icons show. Reject and accept methods both write it, so the last icon
     * call decides whether onDragLeaveLimit dims the icons.
     */
    private boolean defaultIcons = true;

    public AnswerBtnView(Context context) {
        this(context, null);
    }

    public AnswerBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be stored before inflateLayout, because the inflater is created from it.
     */
    public AnswerBtnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        inflateLayout();
    }

    private void inflateLayout() {
        // attachToRoot is true, so the layout's children are added straight into this view; the
        // binding must follow because it looks those children up by id.
        LayoutInflater.from(context).inflate(R.layout.answer_btn_view, this, true);
        bindButterKnife();
    }

    private void bindButterKnife() {
        unbinder = ButterKnife.bind(this);
    }

    /**
     * An empty id falls back to the saved setting. "default_answer" or a still-empty id selects
     * the common row, "answer_type_1" the vertical slider and "answer_type_2" the horizontal one;
     * any other id hides all three. isEnabled only changes the common buttons' clickability.
     */
    public void setAnswerType(String answerTypeId, boolean isEnabled) {
        if (TextUtils.isEmpty(answerTypeId)) {
            answerTypeId = AppSettings.getFileAnswerTypeId();
        }
        // The emptiness test is repeated here because the saved setting itself may be empty.
        if ("default_answer".equals(answerTypeId) || TextUtils.isEmpty(answerTypeId)) {
            // The "images" asset folder is used when no usable custom call button is saved, which
            // matches what resetIcons sets.
            String callBtnId = AppSettings.getFileSetCallbtnId();
            // Example: if the saved id is "x" but newBtnDir + "x-ringup" does not exist, the
            // "images" folder is used; "image_0" needs a non-empty id other than "defualt" plus
            // that file.
            if (TextUtils.isEmpty(callBtnId) || "defualt".equals(callBtnId)
                    || !new File(AppConstants.newBtnDir + callBtnId + "-ringup").exists()) {
                mBtnAccept.setImageAssetsFolder("images");
            }else {
                mBtnAccept.setImageAssetsFolder("image_0");
            }
            mBtnAccept.playAnimation();
            mBtnAccept.loop(true);
            mAnswerTypeCommon.setVisibility(View.VISIBLE);
            mAnswerTypeLeftright.setVisibility(View.GONE);
            mAnswerTypeTopbottom.setVisibility(View.GONE);

            // Sliders ignore this flag; their dragging is switched by setScrollEnable.
            mBtnAccept.setClickable(isEnabled);
            mBtnReject.setClickable(isEnabled);

        }else {
            // Every container is hidden first, so that after the branch at most one is visible.
            mAnswerTypeCommon.setVisibility(View.GONE);
            mAnswerTypeLeftright.setVisibility(View.GONE);
            mAnswerTypeTopbottom.setVisibility(View.GONE);
            if ("answer_type_1".equals(answerTypeId)) {
                mAnswerTypeTopbottom.setVisibility(View.VISIBLE);
                mTopBottomAnimation.playAnimation();
                mTopBottomAnimation.loop(true);
                // Each call replaces any listener set on the vertical slider by an earlier call.
                mSliderViewVertical.setSliderListener(new CallSliderVerticalView.VerticalSliderListener() {
                    @Override
                    public void onReleaseNegative() {
                        if (clickListener != null) {
                            clickListener.onRejectClick();
                        }

                    }

                    @Override
                    public void onReleasePositive() {
                        if (clickListener != null) {
                            clickListener.onAcceptClick();
                        }
                    }

                    @Override
                    public void onPressStart() {
                        // The hint plays once; the listener added here hides it again when that
                        // playback ends.
                        mAnswerOperaVertical.setVisibility(View.VISIBLE);
                        mAnswerOperaVertical.playAnimation();
                        mAnswerOperaVertical.addAnimatorListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mAnswerOperaVertical.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        // The looping idle animation stays hidden while the slider is pressed
                        // until onReset shows it again.
                        mTopBottomAnimation.setVisibility(View.GONE);
                    }

                    @Override
                    public void onReset() {
                        mTopBottomAnimation.setVisibility(View.VISIBLE);
                        mAnswerOperaVertical.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDrag() {
                        // Dragging hides the hint at once instead of waiting for its playback to
                        // end.
                        if (mAnswerOperaVertical != null && mAnswerOperaVertical.getVisibility() == View.VISIBLE) {
                            mAnswerOperaVertical.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onDragNegativeLimit() {
                        // Reaching a limit brightens only that side's icon to full alpha.
                        rejectBtnTopbottom.setAlpha(1.0f);
                    }

                    @Override
                    public void onDragPositiveLimit() {
                        acceptBtnTopbottom.setAlpha(1.0f);
                    }

                    @Override
                    public void onDragLeaveLimit() {
                        // Built-in icons keep full alpha, matching resetIcons, so only custom
                        // icons return to 0.6.
                        if (!defaultIcons) {
                            rejectBtnTopbottom.setAlpha(0.6f);
                            acceptBtnTopbottom.setAlpha(0.6f);
                        }
                    }
                });
            }else if ("answer_type_2".equals(answerTypeId)) {
                // Mirrors the vertical branch with the horizontal slider, hint and icon views.
                mAnswerTypeLeftright.setVisibility(View.VISIBLE);
                mLeftRightAnimation.playAnimation();
                mLeftRightAnimation.loop(true);
                mSliderView.setSliderListener(new CallSliderView.SliderListener() {
                    @Override
                    public void onReleaseNegative() {
                        if (clickListener != null) {
                            clickListener.onRejectClick();
                        }
                    }

                    @Override
                    public void onReleasePositive() {
                        if (clickListener != null) {
                            clickListener.onAcceptClick();
                        }
                    }

                    @Override
                    public void onPressStart() {
                        mAnswerOpera.setVisibility(View.VISIBLE);
                        mAnswerOpera.playAnimation();
                        mAnswerOpera.addAnimatorListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mAnswerOpera.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        mLeftRightAnimation.setVisibility(View.GONE);
                    }

                    @Override
                    public void onReset() {
                        mLeftRightAnimation.setVisibility(View.VISIBLE);
                        mAnswerOpera.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDrag() {
                        if (mAnswerOpera != null && mAnswerOpera.getVisibility() == View.VISIBLE) {
                            mAnswerOpera.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onDragNegativeLimit() {
                        rejectBtnLeftright.setAlpha(1.0f);
                    }

                    @Override
                    public void onDragPositiveLimit() {
                        acceptBtnLeftright.setAlpha(1.0f);
                    }

                    @Override
                    public void onDragLeaveLimit() {
                        if (!defaultIcons) {
                            rejectBtnLeftright.setAlpha(0.6f);
                            acceptBtnLeftright.setAlpha(0.6f);
                        }
                    }
                });
            }
        }

    }

    /**
     * Applies to both sliders whatever mode is visible, so the setting carries over if
     * setAnswerType later switches mode.
     */
    public void setScrollEnable(boolean isScrollEnabled) {
        mSliderView.setScrollEnable(isScrollEnabled);
        mSliderViewVertical.setScrollEnable(isScrollEnabled);
    }

    /**
     * Puts back the built-in reject drawable, the "images" accept folder and the built-in slider
     * icons, all at full alpha. restoreIcons falls back to this when no usable custom button
     * exists.
     */
    public void resetIcons() {
        if (mBtnReject != null) mBtnReject.setBackgroundResource(R.drawable.call_reject_callview);
        mBtnAccept.setImageAssetsFolder("images");
        rejectBtnLeftright.setImageResource(R.drawable.hand_up_icon);
        acceptBtnLeftright.setImageResource(R.drawable.answer_icon);
        rejectBtnTopbottom.setImageResource(R.drawable.hand_up_icon);
        acceptBtnTopbottom.setImageResource(R.drawable.answer_icon);

        rejectBtnLeftright.setAlpha(1.0f);
        acceptBtnLeftright.setAlpha(1.0f);
        rejectBtnTopbottom.setAlpha(1.0f);
        acceptBtnTopbottom.setAlpha(1.0f);
        defaultIcons = true;
    }

    /**
     * Always treated as custom: the same bitmap becomes the common reject background and both
     * slider icons, which are dimmed to 0.6.
     */
    public void setRejectIcon(Bitmap bitmap) {
        if (mBtnReject != null) mBtnReject.setBackground(new BitmapDrawable(getResources(), bitmap));
        rejectBtnLeftright.setImageBitmap(bitmap);
        rejectBtnTopbottom.setImageBitmap(bitmap);

        rejectBtnLeftright.setAlpha(0.6f);
        rejectBtnTopbottom.setAlpha(0.6f);
        defaultIcons = false;
    }

    /**
     * The common reject button always gets the bitmap. The slider icons use it only when id is
     * non-empty and not "defualt"; otherwise they get the built-in drawable.
     */
    public void applyRejectIcon(Bitmap bitmap, String id) {
        if (mBtnReject != null) mBtnReject.setBackground(new BitmapDrawable(getResources(), bitmap));
        if (TextUtils.isEmpty(id) || "defualt".equals(id)) {
            rejectBtnLeftright.setImageResource(R.drawable.hand_up_icon);
            rejectBtnTopbottom.setImageResource(R.drawable.hand_up_icon);

            rejectBtnLeftright.setAlpha(1.0f);
            rejectBtnTopbottom.setAlpha(1.0f);
            defaultIcons = true;
        }else {
            rejectBtnLeftright.setImageBitmap(bitmap);
            rejectBtnTopbottom.setImageBitmap(bitmap);

            rejectBtnLeftright.setAlpha(0.6f);
            rejectBtnTopbottom.setAlpha(0.6f);
            defaultIcons = false;
        }
    }

    /**
     * Same id rule as applyRejectIcon, but images are loaded from resUrl through ImageLoader2;
     * alpha and the flag are set here, not when the loads finish.
     */
    public void loadRejectIcon(String resUrl, String id) {
        ImageLoader2.loadDrawableIntoView(App.getAppContext(), resUrl, mBtnReject);
        if (TextUtils.isEmpty(id) || "defualt".equals(id)) {
            rejectBtnLeftright.setImageResource(R.drawable.hand_up_icon);
            rejectBtnTopbottom.setImageResource(R.drawable.hand_up_icon);

            rejectBtnLeftright.setAlpha(1.0f);
            rejectBtnTopbottom.setAlpha(1.0f);
            defaultIcons = true;
        }else {
            ImageLoader2.loadDrawableIntoView(App.getAppContext(), resUrl, (View) rejectBtnLeftright);
            ImageLoader2.loadDrawableIntoView(App.getAppContext(), resUrl, (View) rejectBtnTopbottom);

            rejectBtnLeftright.setAlpha(0.6f);
            rejectBtnTopbottom.setAlpha(0.6f);
            defaultIcons = false;
        }
    }

    /**
     * Replaces the accept animation's image asset named key with the bitmap, then applies the same
     * id rule to the slider accept icons.
     */
    public void setAcceptAnimationBitmap(String key, Bitmap bitmap, String id) {
        if (mBtnAccept != null) mBtnAccept.updateBitmap(key, bitmap);
        if (TextUtils.isEmpty(id) || "defualt".equals(id)) {
            acceptBtnLeftright.setImageResource(R.drawable.answer_icon);
            acceptBtnTopbottom.setImageResource(R.drawable.answer_icon);

            acceptBtnLeftright.setAlpha(1.0f);
            acceptBtnTopbottom.setAlpha(1.0f);
            defaultIcons = true;
        }else {
            acceptBtnLeftright.setImageBitmap(bitmap);
            acceptBtnTopbottom.setImageBitmap(bitmap);

            acceptBtnLeftright.setAlpha(0.6f);
            acceptBtnTopbottom.setAlpha(0.6f);
            defaultIcons = false;
        }
    }

    /**
     * The installed delegate ignores which asset Lottie requests and loads the "-ringup" file for
     * the id saved at fetch time; the bitmap parameter only feeds the slider icons.
     */
    public void setAcceptIcon(Bitmap bitmap) {
        if (mBtnAccept != null) mBtnAccept.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                return BitmapUtils.loadBitmap(AppConstants.newBtnDir + AppSettings.getFileSetCallbtnId() + "-ringup");
            }
        });
        acceptBtnLeftright.setImageBitmap(bitmap);
        acceptBtnTopbottom.setImageBitmap(bitmap);

        acceptBtnLeftright.setAlpha(0.6f);
        acceptBtnTopbottom.setAlpha(0.6f);
        defaultIcons = false;
    }

    /**
     * Installs the same delegate as setAcceptIcon, then picks the slider accept icons by the id
     * rule used on the reject side.
     */
    public void applyAcceptIcon(Bitmap bitmap, String id) {
        if (mBtnAccept != null) mBtnAccept.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                return BitmapUtils.loadBitmap(AppConstants.newBtnDir + AppSettings.getFileSetCallbtnId() + "-ringup");
            }
        });

        if (TextUtils.isEmpty(id) || "defualt".equals(id)) {
            acceptBtnLeftright.setImageResource(R.drawable.answer_icon);
            acceptBtnTopbottom.setImageResource(R.drawable.answer_icon);
            acceptBtnLeftright.setAlpha(1.0f);
            acceptBtnTopbottom.setAlpha(1.0f);
            defaultIcons = true;
        }else {
            acceptBtnLeftright.setImageBitmap(bitmap);
            acceptBtnTopbottom.setImageBitmap(bitmap);

            acceptBtnLeftright.setAlpha(0.6f);
            acceptBtnTopbottom.setAlpha(0.6f);

            defaultIcons = false;
        }

    }

    /**
     * The common accept view always loads resUrl; slider icons load it too unless id is empty or
     * "defualt".
     */
    public void loadAcceptIcon(String resUrl, String id) {
        ImageLoader2.loadDrawableIntoView(App.getAppContext(), resUrl, (View) mBtnAccept);
        if (TextUtils.isEmpty(id) || "defualt".equals(id)) {
            acceptBtnLeftright.setImageResource(R.drawable.answer_icon);
            acceptBtnTopbottom.setImageResource(R.drawable.answer_icon);
            acceptBtnLeftright.setAlpha(1.0f);
            acceptBtnTopbottom.setAlpha(1.0f);
            defaultIcons = true;
        }else {
            ImageLoader2.loadDrawableIntoView(App.getAppContext(), resUrl, (View) acceptBtnLeftright);
            ImageLoader2.loadDrawableIntoView(App.getAppContext(), resUrl, (View) acceptBtnTopbottom);

            acceptBtnLeftright.setAlpha(0.6f);
            acceptBtnTopbottom.setAlpha(0.6f);
            defaultIcons = false;
        }
    }

    /**
     * Example: with saved id "x", READ_EXTERNAL_STORAGE granted and newBtnDir + "x-ringup"
     * present, "x-ringoff" becomes the reject icon and "x-ringup" the accept icon. Any failed
     * condition ends in resetIcons.
     */
    public void restoreIcons() {

        if (!TextUtils.isEmpty(AppSettings.getFileSetCallbtnId())
                && PermissionUtils.hasPermissions(context, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})
                && !"defualt".equals(AppSettings.getFileSetCallbtnId())) {
            String acceptImageBgPath = AppConstants.newBtnDir + AppSettings.getFileSetCallbtnId() + "-ringup";
            File acceptImageBg = new File(acceptImageBgPath);
            if (!acceptImageBg.exists()) {
                resetIcons();
            }else {
                Bitmap rejectImage = BitmapUtils.loadBitmap(AppConstants.newBtnDir +
                        AppSettings.getFileSetCallbtnId() + "-ringoff");
                Bitmap acceptImageBgbtm = BitmapUtils.loadBitmap(AppConstants.newBtnDir +
                        AppSettings.getFileSetCallbtnId() + "-ringup");
                setRejectIcon(rejectImage);
                setAcceptIcon(acceptImageBgbtm);
            }
        }else {
            resetIcons();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (unbinder == null) {
            bindButterKnife();
        }
    }

    @OnClick({R.id.btn_reject, R.id.btn_accept})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_reject:
                if (clickListener != null) {
                    clickListener.onRejectClick();
                }
                break;
            case R.id.btn_accept:
                if (clickListener != null) {
                    clickListener.onAcceptClick();
                }
                break;
        }
    }

    /**
     * One callback pair shared by both common buttons and both sliders.
     */
    public interface AnswerClickListener {
        void onRejectClick();

        void onAcceptClick();
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type; it only stores the answer
     * listener and registers nothing on the view itself. Null silences all callbacks.
     */
    public void setOnClickListener(AnswerClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
