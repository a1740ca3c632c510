/*
 * Cursor-backed station list: filtering asks StationsHelper.getStationsList for rows whose name or
 * code starts with the typed text. Each row displays column 1 of the result, and a picked row
 * becomes the text of column 2. The query cursor is handed straight to the CursorAdapter.
 */
package in.runningstatus.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import in.runningstatus.R;

public class StationListAdapter extends CursorAdapter implements AdapterView.OnItemClickListener {
    private StationsHelper mDbHelper;

    public StationListAdapter(Context context, StationsHelper mDbHelper) {
        super(context, null);

        this.mDbHelper = mDbHelper;

    }

    public void bindView(View view, Context context, Cursor cursor) {
        // Column 1 is displayed, while convertToString returns column 2, so the shown text and the
        // chosen text come from different columns.
        String name=cursor.getString(1);
        TextView stn = view.findViewById(R.id.textView_stn);
        stn.setText(name);
    }

    /**
     * What we would like to be displayed as items in the AutoCompleteTextView
     * widget when text is typed into it.
     */
    public String convertToString(Cursor cursor) {

        return cursor.getString(2);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.row_text_spinner_date_black, parent, false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        if (getFilterQueryProvider() != null) {
            return getFilterQueryProvider().runQuery(constraint);
        }

        Cursor cursor;
        // A null constraint uses the prefix "@@@@"; unlike StationAutoTextAdapter there is no
        // enabled flag, and the cursor is always returned.
        if (constraint != null)
            cursor = mDbHelper.getStationsList(constraint.toString());
        else cursor = mDbHelper.getStationsList("@@@@");
        return cursor;
    }
}
