/*
 * Shows one train's running status. onCreate reads the Train_Info extra and passes it to show,
 * which sets the toolbar text, decides whether the current station's platform may be edited,
 * builds a new StationTableAdapter and caches the info. The refresh, map and history menu items
 * open the shared progress dialog and call UserClient. Their results come back through the
 * WebCallback and HistoryCallbck methods, which close the dialog and then redisplay, open the map
 * or open the history chart. Platform edits arrive from the table through editAction.
 */
package in.runningstatus.runningstatus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.inqbarna.tablefixheaders.TableFixHeaders;

import in.runningstatus.R;
import in.runningstatus.Web.HistoryCallbck;
import in.runningstatus.Web.UserClient;
import in.runningstatus.Web.WebCallback;
import in.runningstatus.adapter.TableCellAdapter;
import in.runningstatus.adapter.TrainCache;
import in.runningstatus.maps_management.MainActivity_fullscreen_map;
import in.runningstatus.pojo.ChartItem;
import in.runningstatus.pojo.Stations;
import in.runningstatus.pojo.Train_Info;
import in.runningstatus.utils.BaseActivity;
import in.runningstatus.utils.SimpleSpanBuilder;
import in.runningstatus.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Running status of one train: its stations in a table, with refresh, map, notification and
 * history in the toolbar menu. The Train_Info comes as the serializable extra "train_info".
 */
public class Results_page2 extends BaseActivity implements WebCallback, HistoryCallbck, TableCellAdapter.TableEdit {
    /**
     * The info on screen. Each non-null refresh replaces it, and every menu action and platform
     * edit reads it.
     */
    Train_Info info;
    TableFixHeaders table;
    /**
     * Rebuilt by each show, since the editable flag and the current station code depend on the
     * info.
     */
    StationTableAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results_page2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        table = findViewById(R.id.table_status);
        show((Train_Info) getIntent().getSerializableExtra("train_info"));
    }

    /**
     * Shows the info and caches it under its train number and start date, where
     * TrEnqRunningFragment looks it up again.
     */
    private void show(Train_Info trainInfo) {
        // Must be set first, because the menu actions and editAction read info rather than the
        // argument.
        info = trainInfo;
        getSupportActionBar().setTitle(getString(R.string.trainname, info.getTrain_name(), info.getTrain_number()));
        // The status code, then the current station, with the optional parts below appended after
        // commas.
        String subtitle = info.getStatus_code() + " - " + info.getCurrentStn();
        // A part-cancelled run names its cancelled stretch, a rescheduled one its shift.
        if (info.getCancelledFrom() != null) subtitle += ", cancelled " + info.getCancelledFrom() + " to " + info.getCancelledTO();
        // Zero means the run is not rescheduled, and nothing is added.
        if (info.getReshuduleBy() != 0) subtitle += ", rescheduled by " + info.getReshuduleBy() + " min";
        getSupportActionBar().setSubtitle(subtitle);
        // Only the current station, when the train stops there, takes a platform update.
        boolean editable = false;
        // editable stays false when no station matches the current code, or when the matching
        // station cannot be updated.
        for (Stations s : info.getS()) {
            if (s.isCanUpdate() && s.getStnCode().equals(info.getCurrStnCode())) editable = true;
        }
        // This activity is passed as the edit listener, and the current code lets the base adapter
        // find the row to make editable.
        adapter = new StationTableAdapter(this, editable, this, info.getCurrStnCode(), info.getS());
        table.setAdapter(adapter);
        // A cache failure is only printed; the table is already shown by then.
        try {
            TrainCache cache = new TrainCache(this).open();
            cache.insertCache(info);
            cache.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_results, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The requests get the application context, but their results still come back to this
        // activity through its callbacks.
        Context c = getApplicationContext();
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // The dialog is closed in runningStatus, where the refreshed info arrives.
                Utils.showProgressDialog(this, "", "Please wait", true);
                UserClient.getInstance().refreshStatus(c, info, this);
                return true;
            case R.id.action_map:
                Utils.showProgressDialog(this, "", "Please wait", true);
                // The reply arrives in runningStatusMap, which opens the full-screen map.
                UserClient.getInstance().getStatusmap(c, info.getTrain_number(), info.getStartdate(), this);
                return true;
            case R.id.action_notification:
                Bundle b = new Bundle();
                b.putSerializable("train", info);
                // The dialog reads the train from its arguments under the key "train".
                DialogNotification.newInstance(b).show(getFragmentManager(), "notification");
                return true;
            case R.id.action_history:
                // The last month, in the dd-MM-yyyy form the history request takes.
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Calendar cal = Calendar.getInstance();
                String end = df.format(cal.getTime());
                // One month back. Calendar clamps the day, so the last day of a 31-day month goes
                // back to the last day of the shorter month before it.
                cal.add(Calendar.MONTH, -1);
                Utils.showProgressDialog(this, "", "Please wait", true);
                // The start date is the earlier one; the list arrives in trainHistory.
                UserClient.getInstance().getTrainHistory(c, info.getTrain_number(), df.format(cal.getTime()), end, this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for the current station's platform and sends it with the station's reach time.
     */
    @Override
    public void editAction(int pos) {
        // pos is the table row, which indexes info.getS() directly because the adapter's rows are
        // that same list.
        final Stations st = info.getS().get(pos);
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // A plain number input with at most two characters, so what reaches parseInt is 0 to 99
        // and has no sign.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        new AlertDialog.Builder(this).setTitle("Platform at " + st.getStationName()).setView(input)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty entry closes the dialog without sending anything.
                        if (input.getText().length() == 0) return;
                        int platform = Integer.parseInt(input.getText().toString());
                        // Sent with the station's actual arrival date and its name.
                        UserClient.getInstance().updatePf(getApplicationContext(), info, st.getActArrDate(), platform, st.getStationName());
                        // The row changes at once, without waiting for a server reply. A platform
                        // of 0 still shows as "-", since the cell shows only positive numbers.
                        st.setPfno(platform);
                        adapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    @Override
    public void onClick(int row, int column) {
    }

    @Override
    public void runningStatus(Train_Info trainInfo) {
        Utils.dismissProgressDialog();
        // A null result leaves the current table and cache as they are.
        if (trainInfo != null) show(trainInfo);
    }

    @Override
    public void runningStatusMap(Train_Info trainInfo) {
        Utils.dismissProgressDialog();
        // The map screen reads the info under the same "train_info" key.
        Intent intent = new Intent(this, MainActivity_fullscreen_map.class);
        intent.putExtra("train_info", trainInfo);
        startActivity(intent);
    }

    @Override
    public void success() {
        // For requests with no data to show, success only closes the dialog.
        Utils.dismissProgressDialog();
    }

    @Override
    public void trainHistory(ArrayList<ChartItem> list) {
        Utils.dismissProgressDialog();
        // An empty history only shows a toast, and no chart opens.
        if (list.isEmpty()) {
            Toast.makeText(this, "No history for this train", Toast.LENGTH_SHORT).show();
            return;
        }
        // Station names in table order, passed with the info for the chart's labels.
        String[] stations = new String[info.getS().size()];
        for (int i = 0; i < stations.length; i++) stations[i] = info.getS().get(i).getStationName();
        Intent intent = new Intent(this, HalfPieChartActivity.class);
        intent.putExtra("train_info", info);
        intent.putExtra("stations", stations);
        intent.putExtra("chart", list);
        startActivity(intent);
    }

    @Override
    public void trainHistoryMultiple(ArrayList<ArrayList<ChartItem>> list) {
    }

    @Override
    public void stationHistory(ArrayList<ChartItem> list) {
    }

    /**
     * Rows are the stations; column -1 holds their names and column 1 the platform, which the
     * base class makes editable for the current station.
     */
    static class StationTableAdapter extends TableCellAdapter {
        /**
         * The first header labels column -1, so column c shows HEADERS[c + 1]: column -1 is
         * "Station" and column 4 is "Status".
         */
        static final String[] HEADERS = {"Station", "Arrival", "PF", "Departure", "Delay", "Status"};
        final List<Stations> stations;
        final float density;

        StationTableAdapter(Context c, boolean editable, TableEdit listener, String selectedCode, List<Stations> stations) {
            super(c, editable, listener, selectedCode);
            this.stations = stations;
            density = c.getResources().getDisplayMetrics().density;
        }

        @Override
        public int getLayoutResource(int row, int column) {
            return R.layout.item_table_cell;
        }

        @Override
        public Spannable getCellString(int row, int column) {
            // Row -1 is the header row; for example, column 3 gives HEADERS[4], "Delay".
            if (row < 0) return new SpannableString(HEADERS[column + 1]);
            Stations s = stations.get(row);
            switch (column) {
                case -1:
                    return new SpannableString(s.getStationName());
                case 0:
                    // Scheduled time above actual time in one cell.
                    return new SpannableString(s.getScharr() + "\n" + s.getActarr());
                case 1:
                    // Zero or a negative value shows as "-".
                    return new SpannableString(s.getPfno() > 0 ? String.valueOf(s.getPfno()) : "-");
                case 2:
                    return new SpannableString(s.getSchdept() + "\n" + s.getActdept().trim());
                case 3:
                    // Positive minutes are late and shown in red; zero and negative minutes are
                    // blue. For example, 75 gives "1h 15m late", -40 gives "40m early" (the sign
                    // is dropped by abs), and 0 gives "On time".
                    int d = s.getDelayArr();
                    return new SimpleSpanBuilder().append(d == 0 ? "On time" : Utils.timeInHour(Math.abs(d)) + (d > 0 ? "m late" : "m early"),
                            new ForegroundColorSpan(ContextCompat.getColor(getContext(), d > 0 ? R.color.late_red : R.color.departed_blue))).build();
                // Column 4 takes the station status.
                default:
                    return new SpannableString(s.getStatus());
            }
        }

        @Override
        public String getCellCode(int row, int column) {
            // The code the base adapter compares with selectedCode; the header row gives "".
            return row < 0 ? "" : stations.get(row).getStnCode();
        }

        @Override
        public int getRowCount() {
            return stations.size();
        }

        @Override
        public int getColumnCount() {
            // Six headers minus the name column, which sits at -1, leave data columns 0 to 4.
            return HEADERS.length - 1;
        }

        @Override
        public int getWidth(int column) {
            // 150 dp for the name column and 90 dp for the others, in pixels; density 2 gives 300
            // and 180.
            return (int) ((column < 0 ? 150 : 90) * density);
        }

        @Override
        public int getHeight(int row) {
            // 40 dp for the header row and 56 dp for station rows, scaled by density like the
            // widths.
            return (int) ((row < 0 ? 40 : 56) * density);
        }

        @Override
        public int getItemViewType(int row, int column) {
            // Every cell uses the one layout from getLayoutResource, so a single view type is
            // enough.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }
    }
}
