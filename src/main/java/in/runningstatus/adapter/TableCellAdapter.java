/*
 * Base adapter for a fixed-header table: subclasses give each cell's layout, text and code, and
 * getView builds or reuses the cell view, sets its text and striped background, then picks its tap
 * action. In an editable table, a cell below row 0 whose code equals selectedCode gets the
 * highlight icon in column -1, or the edit icon and the editAction callback in column 1. Cells
 * that fail that test report taps through TableEdit.onClick. Both drawables are loaded once in the
 * constructor and shared by all cells.
 */
package in.runningstatus.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

import in.runningstatus.R;

public abstract class TableCellAdapter extends BaseTableAdapter {
    private final Context context;
    boolean editable;
    private final LayoutInflater inflater;
    TableEdit listener;
    Drawable editIcon;
    Drawable highlightDrawable;
    /**
     * Static, so all instances share one selected code and each constructor call replaces it.
     */
    static String selectedCode;

    public TableCellAdapter(Context c, boolean isEditable, TableEdit listener, String selectedStCode) {
        this.context = c;
        this.editable = isEditable;
        this.selectedCode = selectedStCode;
        inflater = LayoutInflater.from(c);
        this.listener = listener;
        editIcon = ContextCompat.getDrawable(context, R.drawable.ic_mode_edit_white_18dp);
        highlightDrawable = ContextCompat.getDrawable(context, R.drawable.highlight);
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public abstract int getLayoutResource(int row, int column);

    public abstract Spannable getCellString(int row, int column);

    /**
     * Compared with selectedCode to find the cells that get an icon.
     */
    public abstract String getCellCode(int row, int column);

    private void setText(View v, Spannable text) {
        TextView tv = v.findViewById(R.id.textView_stn);
        tv.setText(text);

    }

    /**
     * Text and background are set on both the inflate path and the recycle path, and the recycle
     * path drops the icons and tap handler, so a reused view never keeps another cell's content.
     * Even rows get blue_cell and odd rows get blue_cell2.
     */
    public View getView(final int row, final int column, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            int resource = getLayoutResource(row, column);
            v = inflater.inflate(resource, parent , false);
            holder = new ViewHolder();
            holder.nameTextView = v.findViewById(R.id.textView_stn);
            setText(v, getCellString(row, column));
            if (row%2==0) v.setBackgroundResource(R.drawable.blue_cell);
            else v.setBackgroundResource(R.drawable.blue_cell2);
        } else {
            holder = (ViewHolder) v.getTag();
            setText(v, getCellString(row, column));
            if (row%2==0) v.setBackgroundResource(R.drawable.blue_cell);
            else v.setBackgroundResource(R.drawable.blue_cell2);
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.nameTextView.setOnClickListener(null);
            holder.nameTextView.setClickable(false);
        }
        // Example: editable table, row 3, code equal to selectedCode: column 1 shows the edit icon
        // and a tap calls editAction(3). Row 0 never takes this branch.
        if (editable && (getCellCode(row, column).equals(selectedCode))&&row>0){
        // Matching cells in columns other than -1 and 1 get neither icon nor listener here, since
        // a new view has none and a reused one was cleared above.
        if (column==-1) holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(highlightDrawable, null, null, null);
            if (column==1) {
                holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, editIcon, null);
                holder.nameTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      listener.editAction(row);
                    }
                });
            }
        }
        else {
            // Non-matching cells lose any leftover icon and are made clickable, so a reused view
            // never keeps the edit or highlight look.
            TextView nameTextView = holder.nameTextView;
            nameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            nameTextView.setClickable(true);
            nameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(row,column);
                }
            });
        }

        // The holder is stored on every pass so that a later reuse finds it through getTag.
        v.setTag(holder);
        return v;
    }


    static class ViewHolder {
        private TextView nameTextView;
    }
    public interface TableEdit {
        void editAction(int pos);
        void onClick(int row, int column);
    }
}
