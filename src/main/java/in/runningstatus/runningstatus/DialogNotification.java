/*
 * A dialog fragment that asks the server, through UserClient.sendNotification, to notify the user
 * about a chosen upcoming station of a train, or to cancel that notification. It acts as its own
 * WebCallback. onCreateView reads the train from the "train" argument and lists in a spinner only
 * the stations not yet departed and not waiting on an update. The spinner stores the picked name
 * in stationSelected and stationName. The notify button sends a request only once a station is
 * picked and the network is up. success() closes the dialog.
 */
package in.runningstatus.runningstatus;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;

import in.runningstatus.R;
import in.runningstatus.Web.UserClient;
import in.runningstatus.Web.WebCallback;
import in.runningstatus.pojo.Stations;
import in.runningstatus.pojo.Train_Info;
import in.runningstatus.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DialogNotification extends DialogFragment implements WebCallback {
    /**
     * Static, so every instance shares one train; each onCreateView overwrites it with its own
     * argument.
     */
    static Train_Info trainInfo;
    boolean stationSelected;
    String stationName;
    WebCallback callback;
    ProgressBar progressBar;

    /**
     * The arguments must hold a serializable Train_Info under "train". onCreateView casts it back
     * from there.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static DialogNotification newInstance(Bundle args) {
        DialogNotification fragment = new DialogNotification();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Sends the current selection state. trainInfo and callback are set in onCreateView, so this
     * must not run before the view is created.
     */
    public void getNotifi() {
        UserClient.getInstance().sendNotification(getActivity().getApplicationContext(), trainInfo.getTrain_number(),
                stationName, trainInfo.getToDat(), stationSelected, callback);

    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before any button listener exists, so getNotifi always has a callback to pass.
        callback = this;
        View v = inflater.inflate(R.layout.dialog, container);
        Button button1 = v.findViewById(R.id.fabbutton1);
        progressBar = v.findViewById(R.id.progress_);
        Button cancelnotif = v.findViewById(R.id.btn_cancel_notif);
        cancelnotif.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                // With no connection, the click does nothing and gives no feedback.
                if (Utils.isInternetAvailable(getActivity().getApplicationContext())) {
                    progressBar.setVisibility(View.VISIBLE);
                    stationSelected = false;
                    // Cancelling reuses the notify request, with the selection flag false and a
                    // fixed station name.
                    stationName = " cancel";
                    getNotifi();
                }
            }
        });
        trainInfo = (Train_Info) getArguments().getSerializable("train");
        ArrayList<Stations> stations = (ArrayList<Stations>) trainInfo.getS();
        List<String> values = new ArrayList<String>();

        for (int i = 0; i < stations.size(); i++) {
            // Keeps a station only if its status text lacks "Departed" and neither waiting flag is
            // set. The spinner lists only upcoming stops.
            if (!stations.get(i).getStatus().contains("Departed") && !stations.get(i).isUpdWaitngArr() && !stations.get(i).isUpdWaitngDep())
                values.add(stations.get(i).getStationName());
        }
        AppCompatSpinner spinnertr = v.findViewById(R.id.spinner_stations);
        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.row_text, R.id.textView_stn, values);
        spinnertr.setAdapter(dataAdapter);

        spinnertr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both values change together. After a cancel click resets stationSelected, the
                // notify button stays inert until a station is picked again.
                stationSelected = true;
                stationName = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                // If the filtered list is empty, no item can be selected, stationSelected stays
                // false, and tapping notify does nothing.
                if (stationSelected) {
                    if (Utils.isInternetAvailable(getActivity().getApplicationContext())) {
                        progressBar.setVisibility(View.VISIBLE);
                        getNotifi();
                    }
                }
            }
        });

        View button2 = v.findViewById(R.id.fabbutton2);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
        return v;
    }

    @Override
    public void success() {
        // Hides the shared progress dialog from Utils. The dismiss that follows removes this view
        // and its ProgressBar.
        Utils.dismissProgressDialog();
        dismiss();


    }

    /**
     * Left empty; in this dialog only success() reacts to server replies.
     */
    @Override
    public void runningStatus(Train_Info tr) {

    }

    @Override
    public void runningStatusMap(Train_Info tr) {

    }


}
