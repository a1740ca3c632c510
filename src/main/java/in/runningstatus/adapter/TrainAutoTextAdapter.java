/*
 * Suggests trains in an autocomplete field from TestAdapter.getTrainsList, which matches the typed
 * text against train numbers and names. Each suggestion shows columns 2 and 1 of the row, and
 * picking one puts "column 1 - column 2" into the field. Suggestions appear only after
 * setEnabled(true).
 */
package in.runningstatus.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import in.runningstatus.R;

public class TrainAutoTextAdapter extends CursorAdapter {
    Context context;
    boolean enabled;
    private TestAdapter mDbHelper;

    public TrainAutoTextAdapter(Context context, TestAdapter mDbHelper) {
        super(context, null);
        this.context = context;
        this.mDbHelper = mDbHelper;
    }

    public void bindView(View view, Context context, Cursor cursor) {
        TextView stn = view.findViewById(R.id.textView_stn);
        // Column 2 goes in the main text view and column 1 in the code view, the reverse of the
        // order convertToString writes them.
        stn.setText(cursor.getString(2));
        TextView code = view.findViewById(R.id.textView_stn_code);
        code.setText(cursor.getString(1));
    }
    public String convertToString(Cursor cursor) {
        return cursor.getString(1) + " - " + cursor.getString(2);
    }
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.row_text_train, parent, false);
    }
    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        if (getFilterQueryProvider() != null) {
            return getFilterQueryProvider().runQuery(constraint);
        }
        // A null constraint searches with "@@@@". The query runs even while the adapter is
        // disabled, and the cursor is returned only when enabled is true; otherwise it is closed.
        Cursor cursor;
        if (constraint != null)
            cursor = mDbHelper.getTrainsList(constraint.toString());
        else cursor = mDbHelper.getTrainsList("@@@@");
        if (enabled)
            return cursor;
        cursor.close();
        return null;
    }

    /**
     * Takes effect the next time the filter runs runQueryOnBackgroundThread.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


}
