package com.zaldator.m18mobile;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.DrawableUtils;

/**
 * Knows the tint list of a background resource and applies a {@link TintState} to a drawable.
 */
public final class TintDrawableManager {
    private static final TintDrawableManager INSTANCE = new TintDrawableManager();

    public static TintDrawableManager get() {
        return INSTANCE;
    }

    /**
     * A background given as a colour (or colour selector) resource is tinted by that colour's
     * list, so it follows the view's states; other resources have no tint list.
     */
    @Nullable
    public ColorStateList getTintList(Context context, int resId) {
        try {
            if ("color".equals(context.getResources().getResourceTypeName(resId))) {
                return AppCompatResources.getColorStateList(context, resId);
            }
        } catch (Resources.NotFoundException ignored) {
        }
        return null;
    }

    /**
     * Sets the colour of the list for the given state, SRC_IN unless a mode is set, as the
     * drawable's colour filter; a state with neither list nor mode clears the filter.
     */
    public static void tintDrawable(Drawable drawable, TintState tint, int[] state) {
        if (DrawableUtils.canSafelyMutateDrawable(drawable)) {
            drawable = drawable.mutate();
        }
        if (!tint.hasTintList && !tint.hasTintMode) {
            drawable.clearColorFilter();
            return;
        }
        ColorStateList list = tint.hasTintList ? tint.tintList : null;
        PorterDuff.Mode mode = tint.hasTintMode && tint.tintMode != null ? tint.tintMode : PorterDuff.Mode.SRC_IN;
        drawable.setColorFilter(list == null ? null
                : new PorterDuffColorFilter(list.getColorForState(state, list.getDefaultColor()), mode));
    }
}
