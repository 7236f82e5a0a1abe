/*
 * Drives the look of a RecyclerView item while ItemTouchHelper drags it. onDraw moves the item by
 * dX and dY. On API 21 and above it also lifts the active item just above its highest sibling and
 * stores the old elevation in a view tag. clearView puts that elevation back, clears the tag and
 * resets the translation, so the tag is the only state shared between the two calls. onSelected
 * and onDrawOver do nothing.
 */
package com.zaldator.m18mobile;

import android.graphics.Canvas;
import android.os.Build;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;

public class DefaultItemTouchUiUtil implements ItemTouchUIUtil {
    public static final ItemTouchUIUtil INSTANCE = new DefaultItemTouchUiUtil();

    @Override
    public void clearView(View view) {
        // Elevation exists only from API 21, so older devices only get the translation reset.
        if (Build.VERSION.SDK_INT >= 21) {
            Object tag = view.getTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation);
            if (tag instanceof Float) {
                ViewCompat.setElevation(view, ((Float) tag).floatValue());
            }
            // Clearing the tag lets the next drag of this view record its elevation again.
            view.setTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation, null);
        }
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
    }

    /**
     * Starts from 0, so siblings with only negative elevation give 0. Example: siblings at 2 and 4
     * give 4, and onDraw lifts the dragged item to 5.
     */
    public static float findMaxElevation(RecyclerView recyclerView, View view) {
        int childCount = recyclerView.getChildCount();
        float max = 0.0f;
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            if (childAt != view) {
                float elevation = ViewCompat.getElevation(childAt);
                if (elevation > max) {
                    max = elevation;
                }
            }
        }
        return max;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Only the active item on API 21+ is changed. The null-tag check saves the original
        // value once per drag, so later frames don't overwrite it with the raised value.
        if (Build.VERSION.SDK_INT >= 21 && isCurrentlyActive) {
            int tagKey = androidx.recyclerview.R.id.item_touch_helper_previous_elevation;
            if (view.getTag(tagKey) == null) {
                Float originalElevation = ViewCompat.getElevation(view);
                ViewCompat.setElevation(view, findMaxElevation(recyclerView, view) + 1.0f);
                view.setTag(tagKey, originalElevation);
            }
        }
        // Translation is applied on every frame and on every API level, active or not.
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    @Override
    public void onSelected(View view) {
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    }
}
