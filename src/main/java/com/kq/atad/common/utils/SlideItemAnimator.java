/*
 * Animates RecyclerView removals and moves, while adds and changes get no animation. animateRemove
 * and animateMove only queue holders, and animateMove also shifts the view back to its old
 * position. runPendingAnimations then starts every queued removal and after that every move,
 * placing each holder in an in-flight list. Each animation's end callback drops its holder from
 * that list and reports it finished. When all four lists are empty, isRunning turns false and
 * dispatchAnimationsFinished fires.
 */
package com.kq.atad.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义RecyclerView删除与移动动画
 */
public class SlideItemAnimator extends SimpleItemAnimator {
  /**
   * Holders queued by animateRemove wait here until runPendingAnimations starts them;
   * removeAnimations then holds them while they are in flight.
   */
  List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<RecyclerView.ViewHolder>();
  List<RecyclerView.ViewHolder> removeAnimations = new ArrayList<RecyclerView.ViewHolder>();

  List<RecyclerView.ViewHolder> pendingMoves = new ArrayList<RecyclerView.ViewHolder>();
  List<RecyclerView.ViewHolder> moveAnimations = new ArrayList<RecyclerView.ViewHolder>();

  @Override
  public boolean animateAdd(RecyclerView.ViewHolder holder) {
    // Returning false queues nothing, so added items appear without animation.
    return false;
  }

  @Override
  public boolean animateRemove(final RecyclerView.ViewHolder holder) {
    pendingRemovals.add(holder);
    return true;
  }

  @Override
  public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
    // After layout the view already sits at toY, so this offset draws it at its old position; e.g.
    // moving from 300 to 100 sets translation 200, and the move animation then slides it up to 0.
    // Horizontal change is ignored.
    holder.itemView.setTranslationY(fromY - toY);
    pendingMoves.add(holder);
    return true;
  }

  @Override
  public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
    return false;
  }

  @Override
  public void endAnimation(RecyclerView.ViewHolder item) {
  }

  @Override
  public void endAnimations() {
  }

  @Override
  public void runPendingAnimations() {
    if (!pendingRemovals.isEmpty()) {
      for (final RecyclerView.ViewHolder holder : pendingRemovals) {
        //start animation
        startRemoveAnimation(holder);

      }
      pendingRemovals.clear();
    }
    if (!pendingMoves.isEmpty()) {
      for (RecyclerView.ViewHolder holder : pendingMoves) {
        //start animation
        startMoveAnimation(holder);

      }
      pendingMoves.clear();
    }
  }

  @Override
  public boolean isRunning() {
    // Busy while anything is queued or in flight; the end callbacks rely on this to fire
    // dispatchAnimationsFinished only after the last animation ends.
    return !(pendingRemovals.isEmpty()
        && removeAnimations.isEmpty()
        && pendingMoves.isEmpty()
        && moveAnimations.isEmpty());
  }

  private void startRemoveAnimation(final RecyclerView.ViewHolder holder) {
    removeAnimations.add(holder);

    // A view animation that slides the item 1000 pixels left over 500 ms; it changes only the
    // drawing, not the view's translation property.
    TranslateAnimation translateAnimation = new TranslateAnimation(0, -1000, 0, 0);
    translateAnimation.setDuration(500);
    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        dispatchRemoveStarting(holder);
      }
      @Override
      public void onAnimationEnd(Animation animation) {
        removeAnimations.remove(holder);
        dispatchRemoveFinished(holder);
        if (!isRunning()) {
          dispatchAnimationsFinished();
        }
      }
      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    holder.itemView.startAnimation(translateAnimation);
  }

  private void startMoveAnimation(final RecyclerView.ViewHolder holder) {
    moveAnimations.add(holder);
    // Animates from the offset set in animateMove back to 0, over the same 500 ms as removals.
    ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, "translationY", new float[]{holder.itemView.getTranslationY(), 0});
    animator.setDuration(500);
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        dispatchMoveStarting(holder);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        dispatchMoveFinished(holder);
        moveAnimations.remove(holder);
        if (!isRunning()) {
          dispatchAnimationsFinished();
        }
      }
    });
    animator.start();

  }
}
