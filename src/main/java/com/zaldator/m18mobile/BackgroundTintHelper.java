/*
 * Tints a view's background from up to three sources, held as TintState objects. The sources are a
 * tint the tint manager maps to the background resource, a tint set through the support setters,
 * and the platform tint that ViewCompat reports for the view. loadFromAttributes seeds the
 * resource tint and the ViewCompat tint from XML. Each setter records its state and then calls
 * applySupportBackgroundTint, which picks one source per call. That method tries the ViewCompat
 * tint first when shouldApplyFrameworkTint allows it, then the support-setter tint, and last the
 * resource tint.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.ViewCompat;

public class BackgroundTintHelper {
    @NonNull
    public final View view;
    /**
     * Obtained once from TintDrawableManager.get() and used to look up the tint list that belongs
     * to a background resource id.
     */
    public final TintDrawableManager tintManager;
   /**
    * Set only by the support setters; when present it wins over backgroundTintInfo in
    * applySupportBackgroundTint.
    */
   public TintState tintInfo;
    /**
     * Tint derived from the background resource; null whenever that resource has no tint list or
     * the background was replaced by a drawable.
     */
    @Nullable
    public TintState backgroundTintInfo;
   /**
    * Scratch state reused by applySupportTint, cleared and refilled on every call.
    */
   public TintState drawableTintInfo;
    /**
     * -1 means no background resource id is known, as after a plain drawable is set.
     */
    public int backgroundResId = -1;

    public BackgroundTintHelper(@NonNull View view) {
        this.view = view;
        this.tintManager = TintDrawableManager.get();
    }

    /**
     * Only attributes present in XML take effect; a missing android:background leaves
     * backgroundResId at -1.
     */
    public void loadFromAttributes(@Nullable AttributeSet attrs, int defStyleAttr) {
        Context context = this.view.getContext();
        int[] attrsArr = androidx.appcompat.R.styleable.ViewBackgroundHelper;
        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(context, attrs, attrsArr, defStyleAttr, 0);
        // Stores the resolved attribute data on the view for the styleable before any value is
        // read.
        ViewCompat.saveAttributeDataForStyleable(this.view, this.view.getContext(), attrsArr, attrs, attributes.getWrappedTypeArray(), defStyleAttr, 0);

        try {
            if (attributes.hasValue(androidx.appcompat.R.styleable.ViewBackgroundHelper_android_background)) {
                this.backgroundResId = attributes.getResourceId(androidx.appcompat.R.styleable.ViewBackgroundHelper_android_background, -1);
                ColorStateList tintList = this.tintManager.getTintList(this.view.getContext(), this.backgroundResId);
                if (tintList != null) {
                    this.setInternalBackgroundTint(tintList);
                }
            }

            if (attributes.hasValue(androidx.appcompat.R.styleable.ViewBackgroundHelper_backgroundTint)) {
                ViewCompat.setBackgroundTintList(this.view, attributes.getColorStateList(androidx.appcompat.R.styleable.ViewBackgroundHelper_backgroundTint));
            }

            if (attributes.hasValue(androidx.appcompat.R.styleable.ViewBackgroundHelper_backgroundTintMode)) {
                // The mode is read with -1 as default and null as the fallback passed to
                // parseTintMode.
                ViewCompat.setBackgroundTintMode(this.view, DrawableUtils.parseTintMode(attributes.getInt(androidx.appcompat.R.styleable.ViewBackgroundHelper_backgroundTintMode, -1), null));
            }
        } finally {
            // Recycled in finally so the typed array is returned even if applying a tint throws.
            attributes.recycle();
        }

    }

    public void onSetBackgroundDrawable(Drawable background) {
        // A drawable has no resource id, so the id is reset and the resource tint is dropped.
        this.backgroundResId = -1;
        this.setInternalBackgroundTint(null);
        this.applySupportBackgroundTint();
    }

    public void setBackgroundResource(int resId) {
        this.backgroundResId = resId;
        // With no tint manager the resource is treated as having no tint, which clears
        // backgroundTintInfo.
        ColorStateList tintList = this.tintManager != null ? this.tintManager.getTintList(this.view.getContext(), resId) : null;
        this.setInternalBackgroundTint(tintList);
        this.applySupportBackgroundTint();
    }

    public void setSupportBackgroundTintList(@Nullable ColorStateList tint) {
        if (this.tintInfo == null) {
            this.tintInfo = new TintState();
        }

        this.tintInfo.tintList = tint;
        this.tintInfo.hasTintList = true;
        this.applySupportBackgroundTint();
    }

    @Nullable
    public ColorStateList getSupportBackgroundTintList() {
        return this.tintInfo != null ? this.tintInfo.tintList : null;
    }

    public void setSupportBackgroundTintMode(@Nullable PorterDuff.Mode tintMode) {
        if (this.tintInfo == null) {
            this.tintInfo = new TintState();
        }

        this.tintInfo.tintMode = tintMode;
        this.tintInfo.hasTintMode = true;
        this.applySupportBackgroundTint();
    }

    @Nullable
    public PorterDuff.Mode getSupportBackgroundTintMode() {
        return this.tintInfo != null ? this.tintInfo.tintMode : null;
    }

    /**
     * Does nothing without a background; if the ViewCompat tint was applied the method stops, so
     * the other two sources are not applied on top of it.
     */
    public void applySupportBackgroundTint() {
        Drawable background = this.view.getBackground();
        if (background != null) {
            if (this.shouldApplyFrameworkTint() && this.applySupportTint(background)) {
                return;
            }

            if (this.tintInfo != null) {
                TintDrawableManager.tintDrawable(background, this.tintInfo, this.view.getDrawableState());
            } else if (this.backgroundTintInfo != null) {
                TintDrawableManager.tintDrawable(background, this.backgroundTintInfo, this.view.getDrawableState());
            }
        }

    }

    /**
     * Above API 21 the ViewCompat path is tried only when a resource tint exists; on exactly API
     * 21 it is always tried; below 21 it never is.
     */
    public final boolean shouldApplyFrameworkTint() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk > 21) {
            return this.backgroundTintInfo != null;
        } else {
            return sdk == 21;
        }
    }

    /**
     * Returns false when the view reports neither a tint list nor a tint mode, letting the caller
     * fall through to the other tint sources.
     */
    public final boolean applySupportTint(@NonNull Drawable background) {
        if (this.drawableTintInfo == null) {
            this.drawableTintInfo = new TintState();
        }

        TintState info = this.drawableTintInfo;
        info.clear();
        ColorStateList tintList = ViewCompat.getBackgroundTintList(this.view);
        if (tintList != null) {
            info.hasTintList = true;
            info.tintList = tintList;
        }

        PorterDuff.Mode mode = ViewCompat.getBackgroundTintMode(this.view);
        if (mode != null) {
            info.hasTintMode = true;
            info.tintMode = mode;
        }

        if (!info.hasTintList && !info.hasTintMode) {
            return false;
        } else {
            TintDrawableManager.tintDrawable(background, info, this.view.getDrawableState());
            return true;
        }
    }

    /**
     * A null tint removes the resource tint entirely instead of keeping an empty TintState.
     */
    public void setInternalBackgroundTint(ColorStateList tint) {
        if (tint != null) {
            if (this.backgroundTintInfo == null) {
                this.backgroundTintInfo = new TintState();
            }

            this.backgroundTintInfo.tintList = tint;
            this.backgroundTintInfo.hasTintList = true;
        } else {
            this.backgroundTintInfo = null;
        }

        this.applySupportBackgroundTint();
    }
}
