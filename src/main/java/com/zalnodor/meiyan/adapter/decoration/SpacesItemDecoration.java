/*
 * Sets fixed pixel offsets on every item: leftRight on both sides and topBottom above it.
 */
package com.zalnodor.meiyan.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Even space around the items of a list. */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int leftRight;
    private int topBottom;

    public SpacesItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = leftRight;
        outRect.right = leftRight;
        // Example with 4 and 4: items side by side are 8 apart, since each adds 4, and rows are 4
        // apart.
        outRect.top = topBottom;
    }
}
