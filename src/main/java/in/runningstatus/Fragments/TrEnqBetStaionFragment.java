/*
 * Lets the user pick origin and destination stations from autocomplete suggestions, a travel date
 * and a quota, then requests the trains that run between them. init finds the views, opens the
 * station store shared by both station fields and adds the clear icons, then listener sets the
 * default date and quota and wires up the buttons. A search saves the enquiry to the
 * recent-enquiry store, sends it through TrainClient with this fragment as the callback and shows
 * a progress dialog. Each callback dismisses that dialog, and trainListCallback opens the results
 * activity with the trains and the enquiry.
 */
package in.runningstatus.Fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import in.runningstatus.R;
import in.runningstatus.Web.TrainCallback;
import in.runningstatus.Web.TrainClient;
import in.runningstatus.adapter.StationListAdapter;
import in.runningstatus.adapter.StationsHelper;
import in.runningstatus.adapter.data.RecentEnquiryHelper;
import in.runningstatus.adapter.data.RecentEnquiryHelperBuilder;
import in.runningstatus.pojo.AvTrain;
import in.runningstatus.pojo.Enquiry;
import in.runningstatus.runningstatus.RailEnquiryResultsActivity;
import in.runningstatus.utils.Constants;
import in.runningstatus.utils.Utils;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

public class TrEnqBetStaionFragment extends Fragment
        implements DatePickerDialog.OnDateSetListener, TrainCallback {
    StationsHelper stationsHelper;
    SimpleDateFormat dateFormat;
    RecentEnquiryHelper recentEnquiryHelper;
    private Button btn_train_search;
    private ImageView btn_swap;
    private Spinner spinner_quota;
    private TextView textView_date;
    private AutoCompleteTextView ed_from, ed_to;
    /**
     * Quota code sent with each enquiry. It is set to "GN" in listener and updated by the spinner.
     */
    private String quota;
    private View view;
    private Calendar myCalendar;
    /**
     * The last enquiry sent. trainListCallback reads it back to pass it to the results screen.
     */
    private Enquiry enquiry;

    public TrEnqBetStaionFragment() {

        setArguments(new Bundle());
    }


    /**
     * Initialization
     */
    private void init() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        btn_train_search = view.findViewById(R.id.btn_train_search);
        ed_from = view.findViewById(R.id.editText_from);
        ed_to = view.findViewById(R.id.editText_to);
        textView_date = view.findViewById(R.id.textview_enq_date);
        spinner_quota = view.findViewById(R.id.spinner_class);
        btn_swap = view.findViewById(R.id.btn_swap);
        myCalendar = Calendar.getInstance();
        ArrayList<String> quotas = new ArrayList<>();
        Collections.addAll(quotas, getResources().getStringArray(R.array.arr_train_quota));
        ArrayAdapter<String> quotaAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.row_text_spinner_date_black, R.id.textView_stn, quotas);
        spinner_quota.setAdapter(quotaAdapter);

        // The helper is closed in onDestroyView. If open throws, the error is only printed and
        // setup carries on with the same helper.
        stationsHelper = new StationsHelper(getActivity());
        try {
            stationsHelper.open();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A single adapter instance serves suggestions to both the From field and the To field.
        StationListAdapter stationListAdapter = new StationListAdapter(getActivity(), stationsHelper);
        ed_from.setAdapter(stationListAdapter);

        ed_to.setAdapter(stationListAdapter);

        // The icon's intrinsic width also sets how wide the tappable strip is in the touch
        // handlers below.
        final Drawable clearIcon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_clear_black_18dp);

        ed_from.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // count is the number of characters just inserted, so the clear icon appears on any
                // typing or paste; only a tap on the icon removes it.
                if (count >= 1) {
                    ed_from.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Index 2 of the compound drawables is the right-hand icon. A lift inside the rightmost
        // strip clears the field; for example, with a width of 400, right padding of 16 and an
        // icon 36 wide, any x above 348 clears it. Setting the text to empty inserts no
        // characters, so the watcher does not put the icon back. Every path returns false, so the
        // field still gets the touch for focus and cursor placement.
        ed_from.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ed_from.getCompoundDrawables()[2] == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                if (event.getX() > ed_from.getWidth() - ed_from.getPaddingRight() - clearIcon.getIntrinsicWidth()) {
                    ed_from.setText("");
                    ed_from.setCompoundDrawables(null, null, null, null);
                }
                return false;

            }
        });

        ed_to.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                if (count >= 1) {
                    ed_to.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Same clear-icon hit test as the From field, applied to the To field.
        ed_to.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ed_to.getCompoundDrawables()[2] == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                if (event.getX() > ed_to.getWidth() - ed_to.getPaddingRight() - clearIcon.getIntrinsicWidth()) {
                    ed_to.setText("");
                    ed_to.setCompoundDrawables(null, null, null, null);
                }
                return false;

            }
        });

        // listener must run after the views are found and the station store is opened, because a
        // saved "enquiry" argument uses both.
        listener();
    }

    public static TrEnqBetStaionFragment newInstance() {
        return new TrEnqBetStaionFragment();
    }

    /**
     * Shows the ads child fragment if the layout contains one. The transaction is committed even
     * when it holds no operation.
     */
    private void showAds() {

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        AdsFragment fragment = (AdsFragment) fragmentManager
                .findFragmentById(R.id.chatfragmen1);

        if (fragment != null) {
            fragmentTransaction.show(fragment);
        }
        fragmentTransaction.commit();


    }

    /**
     * Station text must look like "Name - CODE". For example, "New Delhi - NDLS" splits into "New
     * Delhi " and " NDLS", which are trimmed into the station name and code. Text without a dash
     * gives one part and ends in the snackbar.
     */
    void searchTrains() {
        String[] toParts = null;
        String[] fromParts = null;
        try {
            // Station text is expected as "Name - CODE"; text without a dash ends the search with
            // a message.
            fromParts = ed_from.getText().toString().split("-");
            toParts = ed_to.getText().toString().split("-");
            if (fromParts.length > 1 && toParts.length > 1 &&
                    !ed_from.getText().toString().equals("From") &&
                    !ed_to.getText().toString().equals("To") &&
                    !textView_date.getText().equals("")) {

                // The enquiry is stored in the recent list before the network call, so it is saved
                // whether or not the request succeeds.
                recentEnquiryHelper = new RecentEnquiryHelperBuilder().setContext(getActivity()).createRecentEnquiryHelper();
                recentEnquiryHelper.open();

                enquiry = new Enquiry();
                enquiry.setFcode(fromParts[1].trim());
                enquiry.setFrom_stn_name(fromParts[0].trim());
                enquiry.setTcode(toParts[1].trim());
                enquiry.setTo_stn_name(toParts[0].trim());
                enquiry.setDate_(textView_date.getText().toString());
                enquiry.setQuota(quota);
                recentEnquiryHelper.insertEvent(enquiry);
                recentEnquiryHelper.close();
                TrainClient.getInstance().trainEnquiry(getActivity().getApplicationContext(),
                        enquiry, this);
                // The progress dialog comes after the request is sent; each of the three
                // TrainCallback methods dismisses it.
                Utils.showProgressDialog(getActivity(), "","", true);

            } else {
                Snackbar.make(view, "Pick both stations from the suggestions", Snackbar.LENGTH_SHORT).show();
            }
        } catch (IOException | ArrayIndexOutOfBoundsException e) {

            // A failure to open the recent-enquiry store is only printed. Since the dialog is
            // shown last, no progress dialog is left on screen.
            e.printStackTrace();
        }
    }


    public void listener() {

        // The same formatter is used in onDateSet, so the date text stored in the enquiry always
        // has this format. The initial value is the current date.
        dateFormat = new SimpleDateFormat(Constants.INSTANCE.getDATE_FORMAT(), Locale.ENGLISH);
        textView_date.setText(dateFormat.format(myCalendar.getTime()));

        textView_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showDatePicker();
            }
        });

        // The default "GN" matches spinner position 0. Positions 0 to 7 map to codes in the order
        // of R.array.arr_train_quota, and any other position leaves the current code unchanged.
        quota = "GN";
        spinner_quota.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:
                        quota = "GN";
                        break;
                    case 1:
                        quota = "CK";
                        break;
                    case 2:
                        quota = "PT";
                        break;
                    case 3:
                        quota = "LD";
                        break;
                    case 4:
                        quota = "DF";
                        break;
                    case 5:
                        quota = "DP";
                        break;
                    case 6:
                        quota = "FT";
                        break;
                    case 7:
                        quota = "SS";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                quota = "GN";
            }
        });

        btn_train_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A search runs only if a connection is possible. Otherwise an alert is shown and
                // nothing is sent.
                if (CommonUtils.canTryConnection(getActivity().getApplicationContext())) {
                    Utils.hideKeyboard(getActivity(), getActivity().getWindow().getDecorView());
                    searchTrains();
                } else {
                    Crouton.makeText(getActivity(), "No Internet Connection", Style.ALERT).show();
                }
            }
        });

        //img swap
        btn_swap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swapping calls setText, which fires the text watchers, so a non-empty field gets
                // its clear icon after the swap.
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
                animation.setRepeatCount(0);
                btn_swap.startAnimation(animation);
                String temp = ed_to.getText().toString();
                ed_to.setText(ed_from.getText().toString());
                ed_from.setText(temp);
            }
        });

        // A touch on the background hides the keyboard. Returning false lets the touch carry on to
        // the view as usual.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                CommonUtils.hideKeyboard(getActivity(), view);
                return false;
            }
        });

        if (getArguments() != null) {
            Enquiry enquiry = (Enquiry) getArguments().getSerializable("enquiry");
            if (enquiry != null) {
                // The stations are filled in by looking up the saved codes. performClick then
                // follows the same path as a tap, including the connectivity check and the dash
                // check in searchTrains.
                ed_from.setText(stationsHelper.getStation(enquiry.getFcode()));
                ed_to.setText(stationsHelper.getStation(enquiry.getTcode()));
                btn_train_search.performClick();

            }

        }
    }

    /**
     * Reached when the request returns no trains. It dismisses the progress dialog from
     * searchTrains and shows a message.
     */
    @Override
    public void noTrainsAvail() {
        Utils.dismissProgressDialog();
        Snackbar.make(view, "No trains available between stations", Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.train_availability, container, false);
        init();
        showAds();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the station store opened in init. A rebuilt view opens a new helper.
        stationsHelper.close();
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // The picker's month is passed straight to Calendar.MONTH, which counts from zero. The
        // time of day stays as it was when myCalendar was last created.
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, monthOfYear);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        textView_date.setText(dateFormat.format(myCalendar.getTime()));
        textView_date.clearFocus();


    }


    /**
     * shows the dialog for the  datepickerdialog box
     */
    public void showDatePicker() {
        // The selectable range runs from today to today plus 120 days, and adding to DAY_OF_YEAR
        // carries into the next year when needed. After these lines myCalendar holds the maximum
        // date until onDateSet overwrites its day, month and year.
        myCalendar = Calendar.getInstance();
        DatePickerDialog dialog = DatePickerDialog.newInstance(this,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle("Calender");
        dialog.setOkText("Ok");
        myCalendar.add(Calendar.DAY_OF_YEAR, 120);
        dialog.setMaxDate(myCalendar);
        dialog.setMinDate(Calendar.getInstance());

        // The dialog is shown with the activity's framework FragmentManager, not the support one
        // this fragment uses elsewhere.
        dialog.show(getActivity().getFragmentManager(), "Datepickerdialog");

    }

    /**
     * Reached on a socket timeout. It dismisses the dialog so the user can search again.
     */
    @Override
    public void sockTimeOut() {
        Utils.dismissProgressDialog();
        Snackbar.make(view, "Socket timeout, try again", Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Puts the train list in the intent as a parcelable list and the stored enquiry in a Bundle
     * under "enq", then opens the results activity.
     */
    @Override
    public void trainListCallback(ArrayList<AvTrain> trainList) {
        Utils.dismissProgressDialog();
        Intent i = new Intent();
        i.setClass(getActivity().getApplicationContext(), RailEnquiryResultsActivity.class);
        i.putParcelableArrayListExtra("trains", trainList);
        Bundle bundle = new Bundle();
        bundle.putSerializable("enq",enquiry);
        i.putExtras(bundle);
        startActivity(i);

    }

}
