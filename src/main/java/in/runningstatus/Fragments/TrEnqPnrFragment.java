/*
 * Looks up PNR status and keeps a history of PNRs already looked up. A request starts when the
 * numeric field holds ten or more characters after an edit, or when the search key is pressed with
 * exactly ten; UserClient answers through the PnrCallback methods. On success showPnr stores the
 * result through PnrHelper, reloads pnrList from the store, refreshes the adapter and asks every
 * placed NewPNRWidget to update. A history row can refill the field, be deleted from the store and
 * the list together, or be shared as a JPEG screenshot through a FileProvider URI.
 */
package in.runningstatus.Fragments;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import in.runningstatus.NewPNRWidget;
import in.runningstatus.R;
import in.runningstatus.Web.PnrCallback;
import in.runningstatus.Web.UserClient;
import in.runningstatus.adapter.PnrHelper;
import in.runningstatus.adapter.RecentPnrHistoryAdapter;
import in.runningstatus.pojo.AutoEditText;
import in.runningstatus.pojo.Pnr.Pnr;
import in.runningstatus.utils.FileUtils;
import in.runningstatus.utils.Utils;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own text watcher, touch listener and PNR callback, so pnrInput and clearIcon must be
 * set before any of those events arrive.
 */
public class TrEnqPnrFragment extends Fragment implements TextWatcher, View.OnTouchListener, PnrCallback, RecentPnrHistoryAdapter.RecentListEvent {

    AutoEditText pnrInput;
    RecyclerView pnrListView;
    ArrayList<Object> pnrList;
    RecentPnrHistoryAdapter pnrAdapter;
    PnrHelper pnrHelper;
    private View view;
    Drawable clearIcon;
    LinearLayoutManager layoutManager;

    /**
     * Must run before listener, which attaches handlers and the adapter to the views found here;
     * the number input type brings up a digit keyboard.
     */
    private void initView() {
        pnrInput = view.findViewById(R.id.et_trainno);
        pnrListView = view.findViewById(R.id.list_station);
        layoutManager = new LinearLayoutManager(getActivity());
        pnrListView.setLayoutManager(layoutManager);
        pnrInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void listener() {
        pnrInput.setHint(getString(R.string.pnr_status));
        pnrInput.addTextChangedListener(this);
        pnrInput.setOnTouchListener(this);

        pnrInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only exactly ten characters start a lookup; any other length still returns
                    // true, so the search action is consumed without a request.
                    if (!pnrInput.getText().toString().isEmpty() && pnrInput.getText().toString().length()==10) {
                        getPNR(pnrInput.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        pnrHelper = new PnrHelper(getActivity().getApplicationContext());
        // Any exception from open is swallowed and the history is read regardless.
        try {
            pnrHelper.open();
        } catch (Exception e) {
        }
        // showPnr later clears and refills this same list object rather than assigning a new one
        // to the field.
        pnrList = pnrHelper.getPnrListOBj();
        pnrAdapter = new RecentPnrHistoryAdapter(getActivity(), pnrList, this);
        pnrListView.setAdapter(pnrAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.test2, container, false);
        // Loaded before listener runs, because onTextChanged and onTouch both read it.
        clearIcon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_clear_black_18dp);
        initView();
        listener();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns a new fragment for each screen that hosts it.
     */
    public static TrEnqPnrFragment newInstance(String text) {

        return new TrEnqPnrFragment();


    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {


        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters just inserted, so typing or pasting shows the clear
        // icon while deleting never removes it.
        if (count >= 1) {
            pnrInput.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
        }
        // Fires a lookup after any change that leaves ten or more characters; typing the tenth
        // digit, or setText from getRecentItem with a ten-character PNR, both start a request.
        if (pnrInput.getText().toString().length()>9){
            getPNR(pnrInput.getText().toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Index 2 is the right-hand drawable; with no clear icon showing, touches are left to the
        // field.
        if (pnrInput.getCompoundDrawables()[2] == null) {
            return false;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // The hit area is the icon's width inside the right padding: with width 600, right padding
        // 16 and a 36-pixel icon, an ACTION_UP past x = 548 clears the text and removes the icon.
        if (event.getX() > pnrInput.getWidth() - pnrInput.getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            pnrInput.setText("");
            pnrInput.setCompoundDrawables(null, null, null, null);
        }
        // Returning false lets the field still handle the touch itself, for focus and cursor
        // placement.
        return false;
    }

    @Override
    public void PnrSuccess(Pnr pnr) {
        // The progress dialog is dismissed inside showPnr.
        Utils.hideKeyboard(getActivity().getApplicationContext(), pnrInput);
        showPnr(getActivity(), pnr);
    }

    @Override
    public void PnrFail(String s) {
        // Failure and timeout both end the progress dialog opened by getPNR.
        Utils.dismissProgressDialog();
        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void scokTimeout() {
        Utils.dismissProgressDialog();
    }

    public void getPNR(String pnr) {
        // When no connection can be tried, nothing is shown and no request is sent.
        if (CommonUtils.canTryConnection(getActivity())) {
            Utils.showProgressDialog(getActivity(), "", getString(R.string.progress_pnr), true);
            UserClient.getInstance().pnrStatus(getActivity(), pnr, this);
        }


    }

    public void showPnr(Context context, Pnr pnr) {
        Utils.dismissProgressDialog();
        try {
            // An SQLException is only logged; the list below is still reloaded from the store.
            pnrHelper.updatePnr(pnr);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reloading from PnrHelper keeps the list matching what the store now holds.
        pnrList.clear();
        pnrList.addAll(pnrHelper.getPnrListOBj());
        pnrAdapter.notifyDataSetChanged();
        // Collects the ids of every placed NewPNRWidget and sends them in an explicit
        // ACTION_APPWIDGET_UPDATE broadcast so that provider refreshes them; with none placed the
        // id array is empty, and the int[0] below is replaced before use.
        Intent intent = new Intent(getActivity(), NewPNRWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] appWidgetIds = new int[0];
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity());
        ComponentName thisWidget = new ComponentName(context, NewPNRWidget.class);
        appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void getRecentItem(int position) {
        // A row whose charting value equals "CP" only shows a toast; any other row puts its PNR
        // into the field, where onTextChanged starts the lookup.
        String chartStatus = ((Pnr)pnrList.get(position)).getCharting();
        if (!chartStatus.equals("CP") ){
            pnrInput.setText(((Pnr) pnrList.get(position)).getPnr());}
        else
            Toast.makeText(getActivity(),"Chart Prepared",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDelete(int position) {
        // Removes the entry from the store first, then from the adapter, then animates the removal
        // at the same position.
        pnrHelper.remove((Pnr) pnrList.get(position));
        pnrAdapter.remove(position);
        pnrAdapter.notifyItemRemoved(position);
    }

    @Override
    public void addtoCal(int position) {

    }

    @Override
    public void sharePnr(int position) {
        // findViewByPosition returns null for a row that is not laid out, and the exception that
        // follows inside shareScreenshot is caught and logged there.
        shareScreenshot(getActivity(),layoutManager.findViewByPosition(position),"");
    }

    public void shareScreenshot(Context mContext, View mView, String mMessage) {
        // create bitmap screen capture
        Date now = new Date();
        // Names the image after the current time to the second, inside a cache directory obtained
        // from FileUtils.
        CharSequence name = DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        String path = FileUtils.INSTANCE.getNewCacheFile(mContext) + "/" +  name + ".jpg";
        try {
            mView.setDrawingCacheEnabled(true);
            // Copies the drawing cache into a new bitmap before the cache is disabled, since
            // disabling it releases the cached bitmap.
            Bitmap bitmap = Bitmap.createBitmap(mView.getDrawingCache());
            mView.setDrawingCacheEnabled(false);

            File imageFile = new File(path);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            // The authority must match the provider declared for the app;
            // FLAG_GRANT_READ_URI_PERMISSION below lets the chosen app read the file.
            Uri uri = FileProvider.getUriForFile(mContext, "in.runningstatus.provider", imageFile);

            if (uri != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, mContext.getContentResolver().getType(uri));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra(Intent.EXTRA_TEXT,"Get PNR status and live train updates, download app https://app.example/download");
                // setType clears the data set by setDataAndType, so the image reaches the receiver
                // through EXTRA_STREAM with type image/jpeg.
                intent.setType("image/jpeg");
                mContext.startActivity(Intent.createChooser(intent, "Choose an app"));
            }
        } catch (Throwable e) {
            // Any failure, from a missing row view to an I/O error, is only logged and no chooser
            // opens.
            e.printStackTrace();
        }
    }

}
