/*
 * Wraps another GlideAnimation. When the target view already shows a drawable, it cross-fades from
 * that drawable to the new one over duration milliseconds. When the view shows nothing, it hands
 * the call to the delegate.
 */
package com.zaldator.m18mobile;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.bumptech.glide.request.animation.GlideAnimation;

public class FadeTransition<T extends Drawable> implements GlideAnimation<T> {
  public final GlideAnimation<T> delegate;
  public final int duration;

  public FadeTransition(GlideAnimation<T> delegate, int duration) {
    this.delegate = delegate;
    this.duration = duration;
  }

  @Override
  public boolean animate(T current, GlideAnimation.ViewAdapter adapter) {
    Drawable previous = adapter.getCurrentDrawable();
    if (previous != null) {
      TransitionDrawable transitionDrawable = new TransitionDrawable(new
              Drawable[] { previous, current });
      // Cross-fade mode also fades out the previous drawable rather than only drawing the new one
      // over it.
      transitionDrawable.setCrossFadeEnabled(true);
      transitionDrawable.startTransition(duration);
      adapter.setDrawable(transitionDrawable);
      return true;
    } else {
      delegate.animate(current, adapter);
      // Returns false whatever the delegate returned.
      return false;
    }
  }
}
