// A stand-in for tablefixheaders' TableFixHeaders, not the real library: lays the corner, header row, header column and body cells out in a grid, without scrolling.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

public class TableFixHeaders extends ViewGroup {
    private BaseTableAdapter adapter;
    private int rows;
    private int columns;

    public TableFixHeaders(Context context) {
        super(context);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTableAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseTableAdapter adapter) {
        if (this.adapter != null) this.adapter.attach(null);
        this.adapter = adapter;
        if (adapter != null) adapter.attach(this);
        reload();
    }

    // Children run row by row from (-1, -1), each row from column -1.
    public void reload() {
        removeAllViews();
        rows = adapter == null ? -1 : adapter.getRowCount();
        columns = adapter == null ? -1 : adapter.getColumnCount();
        // Creates a view for every cell up front, always passing a null convertView, unlike the
        // library, which builds only visible cells and recycles them.
        for (int r = -1; r < rows; r++)
            for (int c = -1; c < columns; c++) addView(adapter.getView(r, c, null, this));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0, i = 0;
        for (int r = -1; r < rows; r++) {
            height += adapter.getHeight(r);
            for (int c = -1; c < columns; c++) {
                if (r == -1) width += adapter.getWidth(c);
                getChildAt(i++).measure(MeasureSpec.makeMeasureSpec(adapter.getWidth(c), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(adapter.getHeight(r), MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int right, int bottom) {
        int top = 0, i = 0;
        for (int r = -1; r < rows; r++) {
            int left = 0;
            for (int c = -1; c < columns; c++) {
                // Cells get fixed positions with no scroll offset, unlike the library, which
                // scrolls the body while keeping the header row and column pinned.
                getChildAt(i++).layout(left, top, left + adapter.getWidth(c), top + adapter.getHeight(r));
                left += adapter.getWidth(c);
            }
            top += adapter.getHeight(r);
        }
    }
}
