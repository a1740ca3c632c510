/*
 * Shows the trains found for a station-to-station enquiry, received through the intent, and lets
 * the user act on each one. Search text narrows the visible list, and changing the quota or the
 * travel date sends a new enquiry. Tapping a train opens its fare and availability screen, its
 * availability calendar, its schedule or its running status. The adapter draws `shownTrains`
 * directly, so every change edits that list in place and then notifies the adapter.
 * `trainArrayList` keeps the full result set for search to filter from. `runningStatusPending`
 * decides whether the next date picked requests a running status or starts a new enquiry.
 */
package in.runningstatus.runningstatus;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import in.runningstatus.Fragments.TrainAvCalFragment;
import in.runningstatus.R;
import in.runningstatus.Web.AvailabilityCallback;
import in.runningstatus.Web.Map.TrainVoMapper;
import in.runningstatus.Web.ScheduleCallbck;
import in.runningstatus.Web.TrainCallback;
import in.runningstatus.Web.TrainClient;
import in.runningstatus.Web.UserClient;
import in.runningstatus.Web.WebCallback;
import in.runningstatus.adapter.TrainsAdapter;
import in.runningstatus.pojo.AvTrain;
import in.runningstatus.pojo.Enquiry;
import in.runningstatus.pojo.TrainAv;
import in.runningstatus.pojo.Train_Info;
import in.runningstatus.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Timer;
import java.util.regex.Pattern;

/**
 * Acts as the listener for the search view, the date picker, the list rows and every `TrainClient`
 * and `UserClient` reply, so every network result comes back to a method of this class.
 */
public class RailEnquiryResultsActivity extends in.runningstatus.utils.BaseActivity implements
        SearchView.OnQueryTextListener,
        DatePickerDialog.OnDateSetListener, AvailabilityCallback, ScheduleCallbck, TrainCallback, WebCallback, TrainsAdapter.ItemListener {

    public Enquiry enquiry;
    SearchView searchView;
    /**
     * `userInteracted` stays false until the user first touches the screen, so the selection the
     * spinner reports when its adapter is set does not start a second enquiry.
     */
    boolean runningStatusPending, userInteracted;
    boolean datePending = false;
    /**
     * Starts as the enquiry date in dd-MMM-yyyy form; a running status request replaces it with a
     * dd-MM-yyyy date.
     */
    String travelDate;
    /**
     * Set by `avcall` and read by `trainAVCal`, so the calendar fragment is labelled with the
     * train the request was made for.
     */
    AvTrain selectedTrain;
    private TrainsAdapter trainVoListAdapter;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private RecyclerView recyclerView;
    private ArrayList<AvTrain> shownTrains;
    private Spinner spinner_quota;
    private AppBarLayout mAppBarLayout;
    private Button header_enquiry_date;
    private Calendar myCalendar;
    /**
     * Unfiltered list that search filters from, because filtering clears shownTrains in place.
     */
    private ArrayList<AvTrain> trainArrayList;
    /**
     * Index in shownTrains of the train whose running status is waiting for a date.
     */
    private int position;
    /**
     * Cancelled in `onDestroy` when it has been set, so its tasks do not outlive the activity.
     */
    Timer refreshTimer;

    /**
     * `option` is the row index chosen in `getAVCal`: 0 adds 7 days, 1 adds 15 days and 2 adds one
     * calendar month, which spans 28 to 31 days. Any other value leaves the end date equal to
     * today. Both dates are sent in yyyy-MM-dd form, and the reply arrives in `trainAVCal`.
     */
    private void avcall(AvTrain av, int option) {
        selectedTrain = av;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String currentDateString = df.format(Calendar.getInstance().getTime());
        switch (option) {
            case 0:
                calendar.add(Calendar.DATE, 7);
                break;
            case 1:
                calendar.add(Calendar.DATE, 15);
                break;
            case 2:
                calendar.add(Calendar.MONTH, 1);

                break;
        }
        String endDateString = df.format(calendar.getTime());
        // Dismissed in `trainAVCal` once the calendar data arrives.
        Utils.showProgressDialog(RailEnquiryResultsActivity.this, "", "", true);
        TrainClient.getInstance().trainavCal(this, av.trainNo, currentDateString, endDateString, this);
    }

    /**
     * Lists the three ranges in the same order as the switch in `avcall`, because the tapped row's
     * index is passed on as the option.
     */
    private void getAVCal(final AvTrain av) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_event_av);
        builder.setTitle("Availability Calender of " + av.trainName);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add("Next 7 days");
        arrayAdapter.add("Next 15 days");
        arrayAdapter.add("Next 30 days");

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                avcall(av, which);
            }
        });
        builder.show();

    }

    /**
     * Sends the current `enquiry`, including any changed quota or date. The progress dialog is
     * closed by `trainListCallback`, `noTrainsAvail` or `sockTimeOut`.
     */
    private void getTrainData() {
        TrainClient.getInstance().trainEnquiry(getApplicationContext(), enquiry, RailEnquiryResultsActivity.this);
        Utils.showProgressDialog(this, "From " + enquiry.getFrom_stn_name() + " to " + enquiry.getTo_stn_name(), enquiry.getDate_() + "\n" + enquiry.getQuota(), true);
    }

    /**
     * The adapter is built on the `shownTrains` list object itself. Later code must edit that list
     * rather than assign a new one, or the view would keep showing the old list.
     */
    private void initData() {
        ArrayList<String> list = new ArrayList<>();
        Collections.addAll(list, getResources().getStringArray(R.array.arr_train_quota));
        ArrayAdapter<String> quotaAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.row_text, R.id.textView_stn, list);
        quotaAdapter.setDropDownViewResource(R.layout.row_text);
        spinner_quota.setAdapter(quotaAdapter);
        header_enquiry_date.setText(enquiry.getDate_());
        // Keeps `travelDate` set to the enquiry date until a running status request replaces it.
        travelDate = enquiry.getDate_();

        trainVoListAdapter = new TrainsAdapter(this, shownTrains, this);
        recyclerView.setAdapter(trainVoListAdapter);
        trainVoListAdapter.notifyDataSetChanged();
        listeners();
    }

    /**
     * Reads `enquiry` and `shownTrains` from the intent before `initData` runs, because `initData`
     * and `listeners` both use them.
     */
    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.list_trains);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        spinner_quota = findViewById(R.id.spinner_nav);
        mAppBarLayout = findViewById(R.id.app_bar_layout);
        header_enquiry_date = findViewById(R.id.results_toolbar_btn_date);
        collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        enquiry = (Enquiry) getIntent().getExtras().getSerializable("enq");
        shownTrains = getIntent().getParcelableArrayListExtra("trains");
        // Copied before any filtering can touch shownTrains.
        trainArrayList = new ArrayList<>();
        // Filled before any filtering touches `shownTrains`.
        trainArrayList.addAll(shownTrains);
        initData();
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    private void listeners() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read on the first offset event and reused after that.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // `verticalOffset` goes from 0 down to minus the scroll range. With a range of
                // 300, an offset of -300 gives 0, which means the bar is fully collapsed. The
                // route title is shown only then and is cleared when the bar starts to expand
                // again.
                if (scrollRange + verticalOffset == 0) {
                    // Falls back to the station codes when a station name is missing.
                    collapsingToolbarLayout.setTitle(((enquiry.getFrom_stn_name() == null) ? enquiry.getFcode() : enquiry.getFrom_stn_name()) + " to " + ((enquiry.getTo_stn_name() == null) ? enquiry.getTcode() : enquiry.getTo_stn_name()));
                    collapsingToolbarLayout.setExpandedTitleTypeface(Typeface.SANS_SERIF);
                    collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle("");
                    isShow = false;
                }
            }
        });
        myCalendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        try {
            // Seeds the calendar from the dd-MMM-yyyy enquiry date; if parsing fails it stays at
            // the current time. `showDatePicker` resets it to now anyway.
            myCalendar.setTime(sdf.parse(enquiry.getDate_()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        spinner_quota.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Quota changes take effect only after the user has touched the screen.
                if (userInteracted) {
                    mAppBarLayout.setExpanded(false, true);
                    // Spinner positions map to quota codes in the order of
                    // `R.array.arr_train_quota`. A position above 7 keeps the previous quota but
                    // still sends a new enquiry.
                    switch (position) {
                        case 0:
                            enquiry.setQuota("GN");
                            break;
                        case 1:
                            enquiry.setQuota("TQ");
                            break;
                        case 2:
                            enquiry.setQuota("PT");
                            break;
                        case 3:
                            enquiry.setQuota("LD");
                            break;
                        case 4:
                            enquiry.setQuota("DF");
                            break;
                        case 5:
                            enquiry.setQuota("DP");
                            break;
                        case 6:
                            enquiry.setQuota("FT");
                            break;
                        case 7:
                            enquiry.setQuota("SS");
                            break;
                    }
                    getTrainData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        header_enquiry_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    /**
     * Opens on today and allows dates up to 120 days ahead. Past dates are blocked only for a new
     * enquiry. The chosen day is written back into `myCalendar` by `onDateSet`.
     */
    private void showDatePicker() {
        myCalendar = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                RailEnquiryResultsActivity.this,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setTitle("Select date");
        dpd.setOkText("Ok");
        myCalendar.add(Calendar.DAY_OF_YEAR, 120);

        dpd.setMaxDate(myCalendar);
        // past dates are allowed only when looking up running status
        if (!runningStatusPending)
            dpd.setMinDate(Calendar.getInstance());

        dpd.show(getFragmentManager(), "Datepickerdialog");
        // Clears the running status flag when the picker closes, so closing it without a choice
        // does not turn the next header date pick into a status request.
        dpd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                runningStatusPending = false;
            }
        });

    }
    /**
     * Only closes the progress dialog; the list keeps showing the previous results.
     */
    @Override
    public void noTrainsAvail() {
        Utils.dismissProgressDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rail_enquiry_results);
        initView();
    }

    /**
     * Connects the toolbar search view to this activity, so each change to the query text filters
     * the list through `onQueryTextChange`.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_train_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        if (null != searchItem) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (null != searchView) {
            assert searchManager != null;
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(this);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sets year, month and day on `myCalendar` and then takes one of two paths. Picking day 5 with
     * month index 2 gives "05-03-" plus the year for a running status request, or "05-Mar-" plus
     * the year as the new enquiry date.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, monthOfYear);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // The enquiry date keeps the dd-MMM-yyyy form of the Trains tab, which its readers parse.
        SimpleDateFormat enquiryFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        if (runningStatusPending) {
            Utils.showProgressDialog(this, "", "", true);
            travelDate = sdf.format(myCalendar.getTime());
            // `position` indexes `shownTrains` as it stood when the running status button was
            // tapped.
            UserClient.getInstance().getStatus(getApplicationContext(), shownTrains.get(position).trainNo, travelDate, this);
            runningStatusPending = false;
        } else {
            header_enquiry_date.setText(enquiryFormat.format(myCalendar.getTime()));
            header_enquiry_date.clearFocus();
            enquiry.setDate_(enquiryFormat.format(myCalendar.getTime()));
            getTrainData();
            datePending = false;
        }
    }

    @Override
    public void onDestroy() {
        if(refreshTimer!=null){
            refreshTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds `shownTrains` from the full list. A train is kept when the text, matched literally
     * and ignoring case, appears in its number, name or pretty name. Empty text matches every
     * train and so restores the whole list. Returning false lets the search view go on with its
     * own handling.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        shownTrains.clear();
        for (AvTrain train : trainArrayList) {
            if ((train.trainNo != null && Pattern.compile(Pattern.quote(newText), Pattern.CASE_INSENSITIVE).matcher(train.trainNo).find()) || (train.trainName != null && Pattern.compile(Pattern.quote(newText), Pattern.CASE_INSENSITIVE).matcher(train.trainName).find()) || (train.namePretty != null && Pattern.compile(Pattern.quote(newText), Pattern.CASE_INSENSITIVE).matcher(train.namePretty).find())) {
                shownTrains.add(train);
            }
        }
        trainVoListAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Returns false so the search view does its default submit handling; filtering has already
        // been done as the text changed.
        return false;
    }

    /**
     * Remembers which row was tapped and sets the flag before opening the picker, so the picker
     * allows past dates and `onDateSet` requests a status instead of a new enquiry.
     */
    @Override
    public void onRunningstatus(int position) {
        runningStatusPending = true;
        this.position = position;
        showDatePicker();
    }

    /**
     * A `Button` in the row carries a class code as its text. That code and the train number are
     * written into the shared `enquiry` before both are passed to the fare screen. An
     * `ImageButton` opens the availability calendar choice instead.
     */
    @Override
    public void onTrainClassClick(View view, int position) {

        if (view instanceof Button) {
            String clickedType = ((Button) view).getText().toString();
            enquiry.set_class(clickedType);
            AvTrain clickedTrain = shownTrains.get(position);
            enquiry.setTno(clickedTrain.trainNo);
            Intent intent = new Intent(getApplicationContext(), TrainFareAvailabilityActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("train", clickedTrain);
            bundle.putSerializable("enquiry", enquiry);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (view instanceof ImageButton) {
            getAVCal(shownTrains.get(position));
        }
    }

    /**
     * The schedule arrives in `schedule`, which closes this progress dialog.
     */
    @Override
    public void onTrainScheduleClick(View view, int position) {
        Utils.showProgressDialog(this, "", "", true);
        AvTrain av = shownTrains.get(position);
        TrainClient.getInstance().trainSchedule(this, av.trainNo, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userInteracted = true;
    }

    /**
     * Handles three outcomes: station data opens the detail screen, an empty station list shows
     * the train's status code, and a null reply shows a generic message.
     */
    @Override
    public void runningStatus(Train_Info ti) {
        Utils.dismissProgressDialog();
        String toastMsg = null;
        if (ti != null) {
            // An empty station list means there is no running data to show, so only the status
            // code is reported.
            if (ti.getS().size() != 0) {
                Intent intent = new Intent(RailEnquiryResultsActivity.this, Results_page2.class);
                Bundle b = new Bundle();

                // travelDate holds the date the status was asked for in onDateSet.
                ti.setToDat(travelDate);
                b.putSerializable("train_info", ti);
                intent.putExtras(b);
                startActivity(intent);
            } else {
                toastMsg = "Train is " + ti.getStatus_code();

            }
        } else {
            toastMsg = "No response, please check train no. and date of run";
        }
        if (toastMsg != null) {
            Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void runningStatusMap(Train_Info ti) {

    }

    /**
     * The annotation limits this callback to KitKat or later.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void schedule(TrainVoMapper.TrainSchWrap trainSchWrap) {
        Utils.dismissProgressDialog();
        // Builds the schedule dialog from the mapped schedule data returned by the server.
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        dialogBuilder.showScheduleDialog(trainSchWrap);
    }

    @Override
    public void sockTimeOut() {
        Utils.dismissProgressDialog();
    }

    @Override
    public void success() {

    }

    /**
     * Uses the train stored by `avcall`, because the reply does not say which train it belongs to.
     */
    @Override
    public void trainAVCal(ArrayList<TrainAv> avFare) {
        Utils.dismissProgressDialog();
        TrainAvCalFragment.getInstance(selectedTrain, avFare).show(getSupportFragmentManager(), "av");
    }

    @Override
    public void trainAvCheckCallback(TrainVoMapper.TrainAvCheck trainAvCheck) {

    }

    @Override
    public void trainError(String error) {

    }

    /**
     * Replaces the contents of `shownTrains` in place so the adapter stays bound to it. It also
     * resets the unfiltered copy so search works on the new results. Text still in the search view
     * is not applied again until it changes.
     */
    @Override
    public void trainListCallback(ArrayList<AvTrain> trainVoList) {
        Utils.dismissProgressDialog();
        shownTrains.clear();
        shownTrains.addAll(trainVoList);
        trainArrayList = new ArrayList<>(trainVoList);
        trainVoListAdapter.notifyDataSetChanged();
    }


}
