/*
 * Shows a mixed RecyclerView list of recent train searches, saved PNR cards and plain title rows,
 * all held in one ArrayList<Object>. getItemViewType sorts each item by its class into type 1
 * (Train), 2 (Pnr) or -1 (anything else). onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder hands the item to setdata, setpnr or setTitleText. User actions
 * leave through the RecentListEvent listener as adapter positions, so the caller resolves them
 * against the same list it passed in. remove edits that shared list in place and then rebinds
 * every row.
 */
package in.runningstatus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import in.runningstatus.R;
import in.runningstatus.pojo.Pnr.Pnr;
import in.runningstatus.pojo.Train;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RecentPnrHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Static, so all instances share one listener: each constructor call replaces it, and clicks
     * in any of these adapters go to the listener of the most recently built one.
     */
    static RecentListEvent listener;
    private static int expandedPosition = -1;
    /**
     * Highest position animated so far; it starts at -1 so that position 0 animates on its first
     * bind.
     */
    private int lastPosition = -1;
    /**
     * Assigned by reference in the constructor, so remove also changes the list the caller holds.
     */
    ArrayList<Object> items;

    public RecentPnrHistoryAdapter(Context context, ArrayList<Object> items, RecentListEvent recentListEvent) {
        this.items = items;
        this.context = context;
        listener = recentListEvent;
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Only a position beyond every one animated before slides in, so scrolling back up does
        // not replay it: once positions 0 to 4 are shown, lastPosition is 4 and rebinding position
        // 2 does nothing.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    private void setTitleText(ViewHolderTitle holder, final int position) {
        // Any item that is neither a Train nor a Pnr is shown through its toString.
        holder.titleText.setText(items.get(position).toString());
    }

    private void setdata(final ViewHolder holder, final int position) {
        // The cast relies on onBindViewHolder calling this only for view type 1, which
        // getItemViewType gives to Train items.
        Train train = (Train) items.get(position);
        holder.nameText.setText(train.getName());
        holder.codeText.setText(train.getNo());
    }

    private void setpnr(final ViewHolderPNR holder, final int position) {
        Pnr pnr = (Pnr) items.get(position);
        // The journey date must match "dd MMM, yyyy" with English month names, whatever the
        // device language, and is shown as "dd-MMM". If parsing fails, the date view is cleared.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
        // Formats with the device's default locale, so the shown month name follows the device
        // language, while the parse above always expects English.
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM");
        if (pnr != null) {
            PnrStatusAdapter adapter = new PnrStatusAdapter(context, pnr.getStatus());
            holder.statusList.setAdapter(adapter);
            // Inside the card the list cannot scroll, so it is made as tall as all its rows.
            int height = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, holder.statusList);
                row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // Each row adds its own height plus one divider: three 40px rows with 2px dividers
                // give 3 × 42 = 126px.
                height += row.getMeasuredHeight() + holder.statusList.getDividerHeight();
            }
            holder.statusList.getLayoutParams().height = height;
            Date result = null;
            try {
                result = sdf.parse(pnr.getDateofjourney());
                holder.dateText.setText(sdf2.format(result));
            } catch (ParseException e) {
                e.printStackTrace();
                holder.dateText.setText("");
            }
            // Two lines: train number and name, then the from and to codes joined by an arrow.
            holder.trainText.setText(String.format("%s-%s\n%s->%s", pnr.getTrainno(), pnr.getTrainname(), pnr.getFromcode(), pnr.getTocode()));
            holder.classText.setText(pnr.getClassname());


            holder.departureText.setText(pnr.getDeparture());
            holder.pnrNumberText.setText(String.format("PNR # %s", pnr.getPnr()));
            // Visibility is reset first because a recycled holder may still be GONE from an
            // earlier card that had no cancel status.
            holder.cancelStatusText.setVisibility(View.VISIBLE);
            if (!pnr.getTraincancelstatus().equals("")) {
                holder.cancelStatusText.setText(pnr.getTraincancelstatus());
            } else holder.cancelStatusText.setVisibility(View.GONE);

            // These listeners keep the position of this bind; remove calls notifyDataSetChanged,
            // so every row is rebound and picks up its new position.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDelete(position);
                }
            });
            // A tap on this inner layout and a tap on the whole card (ViewHolderPNR.onClick) both
            // report getRecentItem.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.getRecentItem(position);
                }
            });

            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.sharePnr(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof Train)
            return 1;
        else if (items.get(position) instanceof Pnr)
            return 2;
        else return -1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Switches on the holder's own type, which onCreateViewHolder fixed from getItemViewType
        // for this position.
        switch (holder.getItemViewType()) {
            case 1: {
                setdata((ViewHolder) holder, position);
            }
            break;
            case 2: {
                setpnr((ViewHolderPNR) holder, position);
                // Only PNR cards get the slide-in animation.
                setAnimation(holder.itemView, position);
            }
            break;
            default: {
                setTitleText((ViewHolderTitle) holder, position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1: {
                // Train rows use the title row layout and fill its textView_stn and
                // textView_stn_code views with name and number.
                view = inflater.inflate(R.layout.row_text_title, parent, false);
                return new ViewHolder(view);
            }
            case 2:
                view = inflater.inflate(R.layout.dialog_pntstatus1, parent, false);
                return new ViewHolderPNR(view);
            default: {
                // getItemViewType returns only 1, 2 or -1, so this branch serves type -1 items
                // with the date row layout.
                view = inflater.inflate(R.layout.row_text_date, parent, false);
                return new ViewHolderTitle(view);
            }
        }
    }

    public void remove(int position) {
        // Every later item shifts down by one; the full refresh rebinds all rows instead of
        // animating the removal.
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Every callback receives an adapter position into the items list.
     */
    public interface RecentListEvent {
        void getRecentItem(int pos);

        void onDelete(int pos);

        void addtoCal(int pos);

        void sharePnr(int pos);
    }

    class ViewHolderTitle extends RecyclerView.ViewHolder {
        TextView titleText;

        public ViewHolderTitle(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.textView_stn);
        }
    }

    class ViewHolderPNR extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView dateText;
        TextView trainText;
        ListView statusList;
        TextView classText, pnrNumberText, departureText;
        ImageButton shareButton, deleteButton;
        TextView cancelStatusText;
        LinearLayout layout;

        public ViewHolderPNR(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            trainText = itemView.findViewById(R.id.txt_pnr_train);
            dateText = itemView.findViewById(R.id.txt_pnr_date);
            statusList = itemView.findViewById(R.id.listview_pnr_status);
            shareButton = itemView.findViewById(R.id.btn_pnr_share);
            classText = itemView.findViewById(R.id.txt_pnr_cls);
            departureText = itemView.findViewById(R.id.txt_pnr_time_dep);
            pnrNumberText = itemView.findViewById(R.id.txt_pnr__no);
            deleteButton = itemView.findViewById(R.id.btn_pnr_delete);
            cancelStatusText = itemView.findViewById(R.id.pnr_train_cancel_status);
            // The delete button is always shown on PNR cards in this list.
            deleteButton.setVisibility(View.VISIBLE);
            layout = itemView.findViewById(R.id.linearLayout11);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at tap time, unlike the listeners set in setpnr, which
            // hold the position from their bind.
            listener.getRecentItem(getAdapterPosition());
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        TextView codeText;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            nameText = itemView.findViewById(R.id.textView_stn);
            codeText = itemView.findViewById(R.id.textView_stn_code);
        }

        @Override
        public void onClick(View v) {
            listener.getRecentItem(getAdapterPosition());
        }
    }

}
