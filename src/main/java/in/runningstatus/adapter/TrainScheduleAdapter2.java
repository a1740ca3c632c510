/*
 * Binds a list of TrainSchedule stops to timeline rows in a RecyclerView, one row per stop,
 * showing the station, arrival and departure, day number and distance.
 */
package in.runningstatus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.runningstatus.R;
import in.runningstatus.pojo.TrainSchedule;

import java.text.ParseException;
import java.util.ArrayList;

public class TrainScheduleAdapter2 extends RecyclerView.Adapter<TrainScheduleAdapter2.ViewHolder> {

    ArrayList<TrainSchedule> schedules;
    Context context;

    public TrainScheduleAdapter2(Context context, ArrayList<TrainSchedule> trainSchedules) {
        // The caller's list is kept as passed, so clear() and any later change to that list alter
        // what the adapter reports.
        this.schedules = trainSchedules;
        this.context = context;
    }

    public void clear(){
        // Only empties the list; the caller must still call a notify method so the RecyclerView
        // drops its rows.
        schedules.clear();
    }

    @Override
    public int getItemCount() {
        return schedules.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            holder.setData(schedules.get(position));
        } catch (ParseException e) {
            // A failed bind is only logged, and the row may keep text from an earlier binding.
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_timeline, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView stationView;
        TextView arrivalDepartureView;
        TextView dayView;
        TextView distanceView;

        public ViewHolder(View view) {
            super(view);
            arrivalDepartureView=view.findViewById(R.id.col_arr);
            stationView=view.findViewById(R.id.col_stn);
            dayView=view.findViewById(R.id.col_day);
            distanceView=view.findViewById(R.id.col_dist);
        }

        public void setData(TrainSchedule schedule) throws ParseException {
            stationView.setText(schedule.getStname()+" - "+schedule.getStcode());
            arrivalDepartureView.setText(schedule.getArrival()+" | "+schedule.getDeparture());
            // For example, day 2 and a distance of 120 give "Day 2" and "120 Kms."; arrival and
            // departure are joined by " | ".
            dayView.setText("Day "+schedule.getDayno());
            distanceView.setText(schedule.getDistance()+" Kms.");

        }
    }
}
