package com.zaldator.m18mobile;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * Cross-fades from the adapter's current drawable when one exists; otherwise it defers to the
 * delegate.
 */
public class FadeTransition<T extends Drawable> implements hr<T> {
  public final hr<T> delegate;
  public final int duration;

  public FadeTransition(hr<T> delegate, int duration) {
    this.delegate = delegate;
    this.duration = duration;
  }

  @Override
  public boolean a(T current, hr.a adapter) {
    Drawable previous = adapter.f();
    if (previous != null) {
      TransitionDrawable transitionDrawable = new TransitionDrawable(new
              Drawable[] { previous, current });
      // Without cross-fade the old drawable would stay fully visible under the new one.
      transitionDrawable.setCrossFadeEnabled(true);
      // duration is in milliseconds.
      transitionDrawable.startTransition(duration);
      adapter.d(transitionDrawable);
      return true;
    } else {
      // The delegate's result is ignored, and false is returned.
      delegate.a(current, adapter);
      return false;
    }
  }
}
