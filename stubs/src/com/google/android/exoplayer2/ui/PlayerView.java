package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import i5.g_2;
import s3.l_2;
import s3.q0_2;
import s3.z0_2;

/**
 * Stand-in for ExoPlayer 2.11's PlayerView. It draws no video. Its first child from the layout, if
 * any, is the controller, which it shows or hides and reports to its visibility listener; when its
 * player reports an error it shows the error message provider's text.
 */
public class PlayerView extends FrameLayout {
  private final TextView errorMessageView;
  private View controller;
  private a_2.d_2 controllerVisibilityListener;
  private g_2<? super l_2> errorMessageProvider;
  private boolean useController = true;
  private int resizeMode;

  public PlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    errorMessageView = new TextView(context);
    errorMessageView.setTextColor(Color.WHITE);
    errorMessageView.setVisibility(GONE);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    controller = getChildCount() > 0 ? getChildAt(0) : null;
    addView(errorMessageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
  }

  public void setPlayer(z0_2 player) {
    player.D(new q0_2.a_2() {
      @Override
      public void W(l_2 error) {
        if (errorMessageProvider == null) return;
        Pair<Integer, String> message = errorMessageProvider.a(error);
        errorMessageView.setText(message.second);
        errorMessageView.setVisibility(VISIBLE);
      }
    });
  }

  public void setControllerVisibilityListener(a_2.d_2 listener) {
    controllerVisibilityListener = listener;
  }

  public void setErrorMessageProvider(g_2<? super l_2> provider) {
    errorMessageProvider = provider;
  }

  public void setUseController(boolean useController) {
    this.useController = useController;
    if (!useController && w()) setControllerVisibility(GONE);
  }

  /** isControllerVisible */
  public boolean w() {
    return controller != null && controller.getVisibility() == VISIBLE;
  }

  /** showController */
  public void H() {
    if (useController && controller != null && !w()) setControllerVisibility(VISIBLE);
  }

  private void setControllerVisibility(int visibility) {
    controller.setVisibility(visibility);
    if (controllerVisibilityListener != null) controllerVisibilityListener.e0(visibility);
  }

  /** onPause: there is no video surface to pause */
  public void B() {
  }

  /** onResume: there is no video surface to resume */
  public void C() {
  }

  public void setResizeMode(int resizeMode) {
    this.resizeMode = resizeMode;
  }

  public int getResizeMode() {
    return resizeMode;
  }

  /** No subtitles are drawn, so there is no subtitle view. */
  public View getSubtitleView() {
    return null;
  }
}
