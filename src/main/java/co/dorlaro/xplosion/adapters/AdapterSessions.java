/*
 * Shows one row per session in a RecyclerView, each with its date, a colored success label, and
 * bat, hip and shoulder averages. onBindViewHolder hands the session at the row's position to the
 * holder, which fills its views. The holder's click listeners look the session up again by current
 * position and pass it, or its id, to the two listeners given at construction. setItems replaces
 * the whole list, and addDevice appends one session if it is new.
 */
package co.dorlaro.xplosion.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dorlaro.xplosion.R;
import co.dorlaro.xplosion.models.MeasurementDetails;
import co.dorlaro.xplosion.models.Session;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AdapterSessions extends RecyclerView.Adapter<AdapterSessions.SessionViewHolder> {

    /**
     * Formats with the default locale as a month abbreviation, a two-digit day and a four-digit
     * year; one instance serves every row.
     */
    SimpleDateFormat mFormat = new SimpleDateFormat("MMM dd, yyyy");
    private List<Session> mSessionsList;
    private OnDeleteButtonClickedListener mDeleteListener;
    private OnSessionClickedListener mClickListener;

    /**
     * Starts with an empty list so addDevice can append before any setItems call.
     */
    public AdapterSessions(OnDeleteButtonClickedListener onDeleteButtonClickedListener, OnSessionClickedListener clickedListener) {
        mSessionsList = new ArrayList<>();
        mDeleteListener = onDeleteButtonClickedListener;
        mClickListener = clickedListener;
    }

    /**
     * The list is kept as given; a null one makes getItemCount report zero.
     */
    public AdapterSessions(List<Session> list, OnDeleteButtonClickedListener onDeleteButtonClickedListener, OnSessionClickedListener clickedListener) {
        mSessionsList = list;
        mDeleteListener = onDeleteButtonClickedListener;
        mClickListener = clickedListener;
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_session, parent, false);
        return new SessionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SessionViewHolder holder, int position) {
        // The holder reads the session only here; its listeners fetch it again by position when
        // tapped.
        holder.bindSesesionViewHolder(mSessionsList.get(position));
    }

    @Override
    public int getItemCount() {
        return mSessionsList == null ? 0 : mSessionsList.size();
    }

    public void setItems(List<Session> list) {
        // A null list is kept as an empty one, so getItemCount reports zero and addDevice can
        // still append.
        mSessionsList = list == null ? new ArrayList<Session>() : list;
        notifyDataSetChanged();
    }

    public void addDevice(Session item) {
        // Skips a session already in the list, as judged by its equals method, and one with a null
        // id. Each added session redraws every row.
        if (!mSessionsList.contains(item) && item.getId() != null) {
            mSessionsList.add(item);
            notifyDataSetChanged();
        }
    }

    public interface OnDeleteButtonClickedListener {
        void onSessionDeleteButtonClicked(Session session, View view);
    }

    public interface OnSessionClickedListener {
        void onSessionClicked(String sessionId);
    }

    /**
     * Holds one session row; its two listeners are set once at creation and reused as the row is
     * recycled.
     */
    class SessionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.session_date)
        TextView sessionDate;
        @BindView(R.id.session_success)
        TextView sessionIsSuccessful;
        @BindView(R.id.delete_button_session)
        ImageView deleteButton;
        @BindView(R.id.bat_avg_value)
        TextView batAverage;
        @BindView(R.id.hip_avg_value)
        TextView hipAverage;
        @BindView(R.id.shldr_avg_value)
        TextView shoulderAverage;

        public SessionViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks the session up by current adapter position, so it matches the row even
                    // after the list has changed. A row without a position (the list is being
                    // changed or laid out) ignores the tap.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The session goes to the listener together with the tapped icon view.
                    mDeleteListener.onSessionDeleteButtonClicked(mSessionsList.get(getAdapterPosition()), view);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Passes only the session's id to the click listener, not the Session itself.
                    mClickListener.onSessionClicked(mSessionsList.get(getAdapterPosition()).getId());
                }
            });
        }

        /**
         * Sets both the success label's text and its color on every bind, so a recycled row never
         * keeps the other state.
         */
        public void bindSesesionViewHolder(Session session) {
            if (session.isSuccessful()) {
                sessionIsSuccessful.setText(itemView.getResources().getString(R.string.fragment_session_details_successful_text));
                sessionIsSuccessful.setTextColor(itemView.getResources().getColor(R.color.positiveLightGreen));
            } else  {
                sessionIsSuccessful.setText(itemView.getResources().getString(R.string.fragment_session_details_unsuccessful_text));
                sessionIsSuccessful.setTextColor(itemView.getResources().getColor(R.color.colorOne));
            }

            // A type the session lacks shows "-", not the value a recycled row showed before.
            batAverage.setText("-");
            hipAverage.setText("-");
            shoulderAverage.setText("-");
            // A null or empty measurement list leaves all three averages at "-".
            if (session.getMeasurements() != null && session.getMeasurements().size() != 0) {
                for (MeasurementDetails m : session.getMeasurements()) {
                    // 1 = bat, 2 = hip, 3 = shoulder
                    switch (m.getType()) {
                        case 1:
                            // "%4.3f" keeps three decimals, so 1.23456 shows as "1.235". The width
                            // of 4 never pads, since three decimals plus the point already make at
                            // least five characters.
                            batAverage.setText(String.format("%4.3f", m.getAvgValue()));
                            break;
                        case 2:
                            hipAverage.setText(String.format("%4.3f", m.getAvgValue()));
                            break;
                        case 3:
                            shoulderAverage.setText(String.format("%4.3f", m.getAvgValue()));
                            break;
                    }
                }
            }
            // Uses the shared formatter above, so all rows show dates in one format.
            sessionDate.setText(mFormat.format(session.getDate()));

        }
    }
}
