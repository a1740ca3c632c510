/*
 * Finds the running status of a train for one of five dates. The train number field suggests
 * trains from the local TestAdapter database. A date list dialog opens when a suggestion is
 * picked, when the search key is pressed on text starting with five digits of a stored train, or
 * when a recent entry is tapped. Choosing a date sets selectedDate and calls getStatus, which uses
 * TrainCache and UserClient; the answer comes back through runningStatus, which opens
 * Results_page2 or shows a toast. dbAdapter is opened in listener and closed in onDestroyView.
 */
package in.runningstatus.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.runningstatus.R;
import in.runningstatus.Web.UserClient;
import in.runningstatus.Web.WebCallback;
import in.runningstatus.adapter.RecentHistoryAdapter;
import in.runningstatus.adapter.TestAdapter;
import in.runningstatus.adapter.TrainAutoTextAdapter;
import in.runningstatus.adapter.TrainCache;
import in.runningstatus.pojo.AutoEditText;
import in.runningstatus.pojo.Train;
import in.runningstatus.pojo.Train_Info;
import in.runningstatus.runningstatus.Results_page2;
import in.runningstatus.utils.Utils;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TrEnqRunningFragment extends Fragment implements AdapterView.OnItemClickListener, WebCallback, RecentHistoryAdapter.RecentListEvent {
    /**
     * Its first five characters are taken as the train number wherever status is requested.
     */
    AutoEditText trainNoInput;
    RecyclerView recentListView;
    ArrayList<Object> recentList;
    RecentHistoryAdapter recentAdapter;
    TestAdapter dbAdapter;
    /**
     * Five dates from three days back to tomorrow, kept in the same order as the labels in
     * dateAdapter.
     */
    ArrayList<String> dateList;
    ArrayAdapter<String> dateAdapter;
    /**
     * Set by the date dialog just before getStatus runs, and read again by runningStatus to stamp
     * the result.
     */
    String selectedDate;
    private View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.test2, container, false);
        initView();
        listener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the database opened in listener; every new view opens a fresh TestAdapter.
        dbAdapter.close();
    }

    private void initView() {
        trainNoInput = view.findViewById(R.id.et_trainno);
        recentListView = view.findViewById(R.id.list_station);
        recentListView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void listener() {
        dbAdapter = new TestAdapter(getActivity().getApplicationContext());
        try {
            // Open failures are only logged; the reads below run regardless.
            dbAdapter.open();
        } catch (SQLException | IOException e) {
            e.printStackTrace();
        }

        recentList = dbAdapter.getrecentListObj();

        recentAdapter = new RecentHistoryAdapter(getActivity(), recentList, this);
        recentListView.setAdapter(recentAdapter);

        // Suggestions are read through the same dbAdapter, so it has to stay open while the field
        // is in use.
        TrainAutoTextAdapter autoTextAdapter = new TrainAutoTextAdapter(getActivity().getApplicationContext(), dbAdapter);
        autoTextAdapter.setEnabled(true);
        trainNoInput.setAdapter(autoTextAdapter);
        trainNoInput.setOnItemClickListener(this);

        final Drawable clearIcon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_clear_black_18dp);

        trainNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted; deleting text never hides the
                // icon.
                if (count >= 1) {
                    trainNoInput.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        trainNoInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (trainNoInput.getCompoundDrawables()[2] == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // The tap must land within the icon's width inside the right padding, for example
                // past x = 548 on a 600-wide field with padding 16 and a 36-pixel icon; returning
                // false leaves the touch to the field.
                if (event.getX() > trainNoInput.getWidth() - trainNoInput.getPaddingRight() - clearIcon.getIntrinsicWidth()) {
                    trainNoInput.setText("");
                    trainNoInput.setCompoundDrawables(null, null, null, null);
                }
                return false;
            }
        });

        trainNoInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                                   @Override
                                                   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                       boolean handled = false;

                                                       if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                                           // Requires at least five characters whose first five
                                                           // are digits and name a stored train, so a
                                                           // suggestion text starting with a known five-digit
                                                           // number followed by a name passes on its prefix
                                                           // alone.
                                                           if (!trainNoInput.getText().toString().isEmpty() && trainNoInput.getText().toString().length() > 4 && trainNoInput.getText().toString().substring(0, 5).matches("\\d{5}") && !dbAdapter.getTrainName(trainNoInput.getText().toString().substring(0, 5)).equals("")) {
                                                               showDatePicker();
                                                               handled = true;
                                                           }

                                                       }

                                                       // Returning false for any other action or input
                                                       // leaves it to the default handling.
                                                       return handled;
                                                   }
                                               }
        );
        dateList = new ArrayList<>();
        // Offsets run from -3 to 1, and each pass starts from a fresh Calendar, so the offsets are
        // from today and do not add up.
        for (int x = -3; x < 2; x++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, x);
            Date myDate = calendar.getTime();
            // Locale.US keeps month abbreviations in English whatever the device locale; these
            // exact strings are what getStatus sends as the date.
            DateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            dateList.add(sdf.format(myDate));
        }

        // Each label is joined with the date at the same index, so the resource array must hold no
        // more than the five entries in dateList.
        String[] sDate = getResources().getStringArray(R.array.date_select);
        for (int x = 0; x < sDate.length; x++) {
            sDate[x] += dateList.get(x);
        }

        dateAdapter = new ArrayAdapter<>(getActivity(), R.layout.row_text_date, R.id.textView_stn, sDate);
    }

    /**
     * Returns a new fragment for each screen that hosts it.
     */
    public static TrEnqRunningFragment newInstance(String text) {

        return new TrEnqRunningFragment();
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Uses the first five digits and selectedDate. A cached entry is refreshed when a connection
     * can be tried and is shown as-is otherwise. With no cached entry, status is fetched and a
     * recent entry is recorded, or offline a message is shown. Nothing runs below API 19.
     */
    private void getStatus() {
        TrainCache cache = new TrainCache(getActivity());
        try {
            cache.open();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The cache is keyed by the five-digit prefix together with the chosen date
                // string.
                Train_Info result = cache.getTrainInfoObj(trainNoInput.getText().toString().substring(0, 5), selectedDate);
                if (result != null) {
                    if (CommonUtils.canTryConnection(getActivity())) {
                        UserClient.getInstance().refreshStatus(getActivity().getApplicationContext(), result, this);
                    } else {
                        runningStatus(result);
                    }
                } else {
                    if (CommonUtils.canTryConnection(getActivity())) {
                        UserClient.getInstance().getStatus(getActivity().getApplicationContext(), trainNoInput.getText().toString().substring(0, 5),
                                selectedDate, this);
                        // The recent entry is written right after the request is sent, before any
                        // answer arrives; a constraint violation on insert is taken to mean the
                        // entry exists, so it is updated instead.
                        try {
                            dbAdapter.insertRecent(trainNoInput.getText().toString().substring(0, 5), selectedDate);
                        } catch (SQLiteConstraintException e) {
                            Log.d("", e.toString());
                            dbAdapter.updateRecent(trainNoInput.getText().toString(), selectedDate);
                        }
                    } else {
                        // No callback will follow, so the progress dialog opened by the date
                        // dialog is ended here.
                        Utils.dismissProgressDialog();
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even after an IOException, closing the cache opened above.
            cache.close();
        }
    }

    @Override
    public void success() {

    }

    @Override
    public void runningStatus(Train_Info trainInfo) {
        // Dismissed first, so every outcome ends the dialog shown when a date was picked.
        Utils.dismissProgressDialog();
        Toast toast = null;
        if (trainInfo != null) {
            // An empty station list leaves nothing to display, so the train's status code is
            // reported instead of opening the results screen.
            if (trainInfo.getS().size() != 0) {
                Intent intent = new Intent(getActivity(), Results_page2.class);
                Bundle bundle = new Bundle();
                // Stamps the date the user picked onto the object before it is serialized into the
                // intent.
                trainInfo.setToDat(selectedDate);
                bundle.putSerializable("train_info", trainInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                toast = Toast.makeText(getActivity(), "Train is " + trainInfo.getStatus_code(), Toast.LENGTH_SHORT);
            }
        } else {
            toast = Toast.makeText(getActivity(), "No response, please check train no. and date of run", Toast.LENGTH_SHORT);
        }
        if (toast != null) {
            toast.show();
        }
    }

    @Override
    public void runningStatusMap(Train_Info mTrain_Info) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A chosen suggestion goes straight to the date dialog without the checks applied on the
        // search key.
        showDatePicker();
    }

    @Override
    public void getRecentItem(int position) {
        // Fills the field and opens the date list. The status request waits for a date pick, so
        // the tap counts a view and the entry keeps its own date.
        trainNoInput.setText(((Train) recentList.get(position)).getNo());
        dbAdapter.updateRecent(trainNoInput.getText().toString(), ((Train) recentList.get(position)).getDate());
        showDatePicker();
    }

    @Override
    public void onDelete(int position) {

    }

    public void settrain(String trainNo) {
        // Setting text here also fires the text watcher, so the clear icon appears.
        trainNoInput.setText(trainNo);
    }

    public void showDatePicker() {
        assert getActivity() != null;
        // Skips the dialog when the activity is finishing, since a window cannot be shown for it
        // then.
        if (!getActivity().isFinishing()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_date, null);
            final ListView dateListView = dialogView.findViewById(R.id.list_date);
            // Every dialog reuses the single dateAdapter built in listener.
            dateListView.setAdapter(dateAdapter);
            builder.setView(dialogView);
            final AlertDialog dialog = builder.create();
            dateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    // position indexes dateList directly because the labels were built in the same
                    // order.
                    selectedDate = dateList.get(position);
                    // This dialog stays up until runningStatus or the offline branch of getStatus
                    // dismisses it.
                    Utils.showProgressDialog(getActivity(), "", getString(R.string.progress_train), true);
                    getStatus();
                }
            });
            dialog.show();
        }

    }

}
