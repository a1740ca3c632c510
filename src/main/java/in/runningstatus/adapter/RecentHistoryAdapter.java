/*
 * Shows a mixed list of recent searches in a RecyclerView, where each item may be a Train or a
 * Pnr. Every row is inflated from the row_text_title layout, and a Train row shows its name and
 * number. A tap on any row passes its adapter position to the static RecentListEvent listener that
 * all adapter instances share.
 */
package in.runningstatus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.runningstatus.R;
import in.runningstatus.pojo.Pnr.Pnr;
import in.runningstatus.pojo.Train;

import java.util.ArrayList;

/**
 * Recent History Adapter
 */
public class RecentHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<Object> items;
    /**
     * Static, so all adapter instances share it. Each new adapter replaces the listener used by
     * every row, including rows of earlier adapters.
     */
    static RecentListEvent listener;
    public Context context;

    public RecentHistoryAdapter(Context context, ArrayList<Object> items, RecentListEvent listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * The cast has no check, so this method must only run for positions holding a Train.
     * onBindViewHolder ensures that by checking for view type 1 first.
     */
    private void setdata(ViewHolder vh, int position) {
        Train train = (Train) items.get(position);
        vh.stationName.setText(train.getName());

        vh.stationCode.setText(train.getNo());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 1 = Train, 2 = Pnr
    @Override
    public int getItemViewType(int position) {

        // An item that is neither a Train nor a Pnr gets view type -1.
        if (items.get(position) instanceof Train) {
            return 1;
        } else if (items.get(position) instanceof Pnr) {
            return 2;
        } else
            return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {
            case 1:
                setdata((ViewHolder) holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_text_title, parent, false);
        return new ViewHolder(view);

    }

    /**
     * The host implements these callbacks. A row calls getRecentItem with the position that was
     * tapped.
     */
    public interface RecentListEvent {
        void getRecentItem(int position);

        void onDelete(int position);
    }


    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current place in the adapter. It may be
            // RecyclerView.NO_POSITION while the row is being removed, and the value is passed on
            // unchanged.
            listener.getRecentItem(getAdapterPosition());

        }

        TextView stationName, stationCode;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            stationName = itemView.findViewById(R.id.textView_stn);

            stationCode = itemView.findViewById(R.id.textView_stn_code);

        }
    }

}
