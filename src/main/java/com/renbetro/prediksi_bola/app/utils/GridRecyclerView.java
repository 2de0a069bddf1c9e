/*
 * RecyclerView that gives GridLayoutAnimationController each child's row and column, so layout
 * animations can run cell by cell across a grid. It accepts only a GridLayoutManager, whose span
 * count supplies the number of columns.
 */
package com.renbetro.prediksi_bola.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridRecyclerView extends RecyclerView {
    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        if (getAdapter() != null && getLayoutManager() instanceof GridLayoutManager) {
            // Reuses the parameters object already attached to the child, and creates one only the
            // first time.
            GridLayoutAnimationController.AnimationParameters animationParams = (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }
            int columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();
            animationParams.count = count;
            animationParams.index = index;
            animationParams.columnsCount = columns;
            // A partial last row counts as a row. For example, 10 items in 3 columns give 4 rows.
            animationParams.rowsCount = (count + columns - 1) / columns;

            // Positions are counted from the last child, so the last item sits at the right end of
            // the bottom row and a partial row lands on top. With 10 items in 3 columns, item 9
            // gets row 3, column 2; item 1 gets row 1, column 0; and item 0, alone, gets row 0,
            // column 2.
            final int invertedIndex = count - 1 - index;
            animationParams.column = columns - 1 - (invertedIndex % columns);
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns;
        } else {
            // Without an adapter or a grid manager, the default parameters are used.
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }

    @Override
    public void setLayoutManager(LayoutManager manager) {
        if (!(manager instanceof GridLayoutManager)) {
            // Null is not a GridLayoutManager either, so clearing the manager also throws.
            throw new ClassCastException("You should only use a GridLayoutManager with GridRecyclerView.");
        }
        super.setLayoutManager(manager);
    }
}
