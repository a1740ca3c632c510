/*
 * Builds and shows a dialog with a train's timetable and facilities from a TrainSchWrap. The stop
 * list goes into a RecyclerView through TrainScheduleAdapter2. The AvTrain details fill the header
 * views: name, speed and type, running days and reservation classes. Every flag in AvTrain is a
 * string compared with "1", so any other value counts as off. showScheduleDialog makes its own
 * AlertDialog.Builder and calls show(), so the dialog is already on screen when it is returned.
 */
package in.runningstatus.runningstatus;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.runningstatus.R;
import in.runningstatus.Web.Map.TrainVoMapper;
import in.runningstatus.adapter.TrainScheduleAdapter2;
import in.runningstatus.pojo.AvTrain;

import java.util.Calendar;

public class DialogBuilder extends AlertDialog.Builder {
    Context context;
    public Calendar calendar;

    /**
     * The stored context is used to inflate the layout, set up the list and build the dialog.
     */
    public DialogBuilder(Context context) {
        super(context);
        calendar = Calendar.getInstance();
        this.context = context;

    }

    public Dialog showScheduleDialog(TrainVoMapper.TrainSchWrap trainSch) {
        RecyclerView trainschRecycler;
        TextView txttr_info, txttr_name, text_week, txttr_speed;
        AppCompatCheckedTextView checkpantry, checkcatering, checkecatering;

        // Inflated with a null parent, so the root's XML layout params are dropped. MATCH_PARENT
        // params are set on it further down.
        View mview = LayoutInflater.from(context).inflate(R.layout.dialog_list_train_schedule, null);


        txttr_info = mview.findViewById(R.id.txttr_info_class);
        txttr_name = mview.findViewById(R.id.txttr_name);

        text_week = mview.findViewById(R.id.txttr_info_week);
        txttr_speed = mview.findViewById(R.id.txttr_info_speed);
        checkpantry = mview.findViewById(R.id.checkbox_trsh_pantry);
        checkcatering = mview.findViewById(R.id.checkbox_trsh_catering);
        checkecatering = mview.findViewById(R.id.checkbox_trsh_ecatering);
        trainschRecycler = mview.findViewById(R.id.recycler);


        // A RecyclerView draws nothing without a layout manager, so a vertical list manager is set
        // before the adapter.
        trainschRecycler.setLayoutManager(new LinearLayoutManager(context));



        trainschRecycler.setAdapter(new TrainScheduleAdapter2(context,trainSch.getTrainsch()));

        AvTrain trainInfo = trainSch.getTrainInfo();
        // Each flag field must be non-null, because equals is called on it. Checkboxes are only
        // ever switched on here; a flag that is not "1" leaves the layout's default state.
        if (trainInfo.pantry.equals("1")) {
            checkpantry.setChecked(true);
        }

        if (trainInfo.catering.equals("1")) {
            checkcatering.setChecked(true);
        }

        if (trainInfo.ecatering.equals("1")) {
            checkecatering.setChecked(true);
        }
        String info;
        // For speed "110" and type "SF" this gives "Speed : 110 (Kmph)" followed by two tabs and
        // "SF".
        txttr_speed.setText(String.format("Speed : %s (Kmph) \t\t%s", trainInfo.speed, trainInfo.tType));





        mview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Builds one large glyph per weekday, Monday through Sunday. Running days use the first
        // colour and the other days use the grey one. The "Runs on :" label sits in both Monday
        // branches, so it appears exactly once whatever mon holds.
        info = "<html>\n" +
                "<body>\n" +


                (trainInfo.mon.equals("1") ? "Runs on :" + "<span style=\"font-size: 450%; color:#115e72\">" + "\u24C2" + "</span>" : "Runs on :" + "<span style=\"font-size: 450%; color:#d9d9d9\">" + "\u24C2" + "</span>") +
                (trainInfo.tue.equals("1") ? "<span style=\"font-size: 450%; color:#115e72\">" + "\u24C9" + "</span>" : "<span style=\"font-size: 450%; color:#d9d9d9\">" + "\u24C9" + "</span>") +
                (trainInfo.wed.equals("1") ? "<span style=\"font-size: 450%; color:#115e72\">" + "\u24CC" + "</span>" : "<span style=\"font-size: 450%; color:#d9d9d9\">" + "\u24CC" + "</span>") +
                (trainInfo.thu.equals("1") ? "<span style=\"font-size: 450%; color:#115e72\">" + "\u24C9" + "</span>" : "<span style=\"font-size: 450%; color:#d9d9d9\">" + "\u24C9" + "</span>") +
                (trainInfo.fri.equals("1") ? "<span style=\"font-size: 450%; color:#115e72\">" + "\u24BB" + "</span>" : "<span style=\"font-size: 450%; color:#d9d9d9\">" + "\u24BB" + "</span>") +
                (trainInfo.sat.equals("1") ? "<span style=\"font-size: 450%; color:#115e72\">" + "\u24C8" + "</span>" : "<span style=\"font-size: 450%; color:#d9d9d9\">" + "\u24C8" + "</span>") +
                (trainInfo.sun.equals("1") ? "<span style=\"font-size: 450%; color:#115e72\">" + "\u24C8" + "</span>" : "<span style=\"font-size: 450%; color:#d9d9d9\">" + "\u24C8" + "</span>") +
                "</html>\n" +
                "</body>\n";
        String classes;
        // The two-argument Html.fromHtml exists from API 24 (N), with 0 meaning legacy mode. Older
        // devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text_week.setText(Html.fromHtml(info, 0));
        } else {
            text_week.setText(Html.fromHtml(info));
        }
        // Appends each offered class code with a trailing space, in a fixed order. For example,
        // with only cls_2a and cls_sl set to "1", this gives "2A SL ". With none set it gives an
        // empty string, and the label shows nothing after the colon.
        classes = (trainInfo.cls_1a.equals("1") ? "1A " : "") + (trainInfo.cls_2a.equals("1") ? "2A " : "") + (trainInfo.cls_3a.equals("1") ? "3A " : "") + (trainInfo.cls_sl.equals("1") ? "SL " : "") + (trainInfo.cls_3e.equals("1") ? "3E " : "") + (trainInfo.cls_2s.equals("1") ? "2S " : "") + (trainInfo.cls_cc.equals("1") ? "CC " : "") + (trainInfo.cls_fc.equals("1") ? "FC " : "");

        txttr_info.setText(String.format("Reservation Class : %s", classes));

        mview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        txttr_name.setText( trainInfo.trainName);


        // Shows the dialog immediately and returns it so the caller can dismiss it later.
        return new AlertDialog.Builder(context)
                .setView(mview)
                .show();
    }

}
