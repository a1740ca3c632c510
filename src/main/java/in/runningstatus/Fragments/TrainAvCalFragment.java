/*
 * Shows a full-screen dialog listing availability by date for one train, built from the train and
 * the rows passed to getInstance through the arguments bundle. The update button opens a date
 * picker limited to today through 120 days ahead. A chosen date becomes a seven-day range sent to
 * TrainClient along with the classes of the first row. update appends returned rows and refreshes
 * the list, while notAv only ends the progress dialog; the calendar field is created by
 * showDPicker and reused by onDateSet.
 */
package in.runningstatus.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import in.runningstatus.R;
import in.runningstatus.Web.TrainClient;
import in.runningstatus.adapter.TrainAvailabilityCalenderAdapter;
import in.runningstatus.pojo.AvTrain;
import in.runningstatus.pojo.TrainAv;
import in.runningstatus.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class TrainAvCalFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    TextView trainNameText;
    TrainAvailabilityCalenderAdapter calendarAdapter;
    Calendar calendar;

    Button updateButton;
    DatePickerDialog datePicker;
    ArrayList<TrainAv> avTrains;
    View rootView;
    /**
     * Stores the train as a Parcelable and the list as a Serializable in the arguments, which
     * onCreateView and onDateSet read back.
     */
    public static TrainAvCalFragment getInstance(AvTrain avT, ArrayList<TrainAv> trainAvList) {

        TrainAvCalFragment fragment = new TrainAvCalFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("train", avT);
        bundle.putSerializable("trav",trainAvList);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.card_calender_availability, container, false);

        avTrains = (ArrayList<TrainAv>) getArguments().getSerializable("trav");

        AvTrain avTrain = getArguments().getParcelable("train");

        updateButton = rootView.findViewById(R.id.btn_update_avcalender);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               showDPicker();
            }
        });

        trainNameText = rootView.findViewById(R.id.txt_avchk_trname);
        trainNameText.setText(avTrain.namePretty);

        ListView trainList = rootView.findViewById(R.id.list_trainav);
        // The adapter is created only for a non-empty list, with its column count taken from the
        // class count of the first row.
        if (avTrains.size() != 0) {
            calendarAdapter = new TrainAvailabilityCalenderAdapter(getActivity(), avTrains, avTrains.get(0).trClasses.size());
            trainList.setAdapter(calendarAdapter);
        }
        return rootView;
    }

    private void showDPicker() {
        calendar = Calendar.getInstance();


        datePicker = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.setTitle("Calender");
        // calendar starts at now, so after adding 120 days it is the latest selectable date; the
        // minimum below is a fresh now.
        calendar.add(Calendar.DAY_OF_YEAR,120);
        datePicker.setMaxDate(calendar);
        datePicker.setOkText("Ok");
        datePicker.setMinDate(Calendar.getInstance());
        datePicker.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {
        Utils.showProgressDialog(getActivity(), "", "", true);
        AvTrain avTrain = getArguments().getParcelable("train");
        // Reuses the calendar created in showDPicker, so the picker must have been opened through
        // it first.
        calendar.set(Calendar.YEAR,year);
        calendar.set(Calendar.MONTH,month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        DateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String startDate = dt.format(calendar.getTime());

        // The end date is seven days after the start and rolls into the next month as needed: day
        // 28 of a 30-day month gives day 5 of the next.
        calendar.add(Calendar.DAY_OF_MONTH,7);
        String endDate = dt.format(calendar.getTime());
        // The classes of the first row in avTrains are sent, so that list must be non-empty here.
        TrainClient.getInstance().trainavCalUpdate(getActivity(),avTrain.trainNo,startDate, endDate,this,avTrains.get(0).trClasses);
    }
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            // Sized in onStart, once the dialog window exists, so the dialog fills the screen.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    public void update(ArrayList<TrainAv> avs){
        // Returned rows are appended after the existing ones rather than replacing them, and the
        // progress dialog from onDateSet is then dismissed.
        avTrains.addAll(avs);
        Utils.dismissProgressDialog();
        calendarAdapter.notifyDataSetChanged();
    }

    public void notAv() {
        Utils.dismissProgressDialog();
    }
}
