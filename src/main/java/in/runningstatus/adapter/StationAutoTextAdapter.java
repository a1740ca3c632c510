package in.runningstatus.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.TextView;

import in.runningstatus.R;

/**
 * Suggestion adapter for station input. Each row shows column 2 in textView_stn and column 1 in
 * textView_stn_code.
 */
public class StationAutoTextAdapter extends CursorAdapter implements AdapterView.OnItemClickListener {
    Context context;
    boolean enabled;
    private StationsHelper mDbHelper;

    public StationAutoTextAdapter(Context context, StationsHelper mDbHelper) {
        super(context, null);
        this.context = context;
        this.mDbHelper = mDbHelper;
    }

    public void bindView(View view, Context context, Cursor cursor) {
        TextView stn = view.findViewById(R.id.textView_stn);
        stn.setText(cursor.getString(2));
        TextView code = view.findViewById(R.id.textView_stn_code);
        code.setText(cursor.getString(1));
    }

    /**
     * What we would like to be displayed as items in the AutoCompleteTextView
     * widget when text is typed into it.
     */
    public String convertToString(Cursor cursor) {

        // This is the text put in the field when a suggestion is picked: "column1 - column2".
        return cursor.getString(1) + " - " + cursor.getString(2);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.row_text_title, parent, false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // A FilterQueryProvider, when set, replaces the built-in query entirely.
        if (getFilterQueryProvider() != null) {
            return getFilterQueryProvider().runQuery(constraint);
        }

        // A null constraint searches with the prefix "@@@@". The query still runs while the
        // adapter is disabled, but its cursor is then closed and returning null leaves no
        // suggestions.
        Cursor cursor;
        if (constraint != null)
            cursor = mDbHelper.getStationsList(constraint.toString());
        else cursor = mDbHelper.getStationsList("@@@@");

        if (enabled)
            return cursor;
        cursor.close();
        return null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
