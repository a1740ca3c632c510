// A stand-in for tablefixheaders' BaseTableAdapter, not the real library. Row -1 is the header row, column -1 the header column.
package com.inqbarna.tablefixheaders.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.TableFixHeaders;

public abstract class BaseTableAdapter {
    private TableFixHeaders table;

    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract View getView(int row, int column, View convertView, ViewGroup parent);

    public abstract int getWidth(int column);

    public abstract int getHeight(int row);

    public abstract int getItemViewType(int row, int column);

    public abstract int getViewTypeCount();

    // Called by TableFixHeaders.setAdapter.
    public void attach(TableFixHeaders table) {
        this.table = table;
    }

    public void notifyDataSetChanged() {
        if (table != null) table.reload();
    }
}
