/*
 * Feeds Session rows to a RecyclerView, each row showing a success colour and three maximum
 * values. Before a session enters mSessionsList, setItems or addSession fills its bat, hip and
 * shoulder strings from its measurements, so binding only copies stored strings into TextViews.
 * setItems appends to the end and redraws every row, while addSession puts one session at the top
 * and signals just that insertion.
 */
package co.dorlaro.xplosion.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dorlaro.xplosion.R;
import co.dorlaro.xplosion.models.MeasurementDetails;
import co.dorlaro.xplosion.models.Session;

import java.util.ArrayList;
import java.util.List;

public class AdapterLiveSessions extends RecyclerView.Adapter<AdapterLiveSessions.LiveSessionViewHolder> {

    /**
     * Holds the same list object a caller passes to the second constructor, so setItems and
     * addSession add to that caller's list.
     */
    private List<Session> mSessionsList;

    public AdapterLiveSessions() {
        this.mSessionsList = new ArrayList<>();
    }

    public AdapterLiveSessions(List<Session> mSessionsList) {
        this.mSessionsList = mSessionsList;
    }

    @Override
    public LiveSessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_live_session, parent, false);
        return new LiveSessionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveSessionViewHolder holder, int position) {
        holder.bindSesesionViewHolder(mSessionsList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list, possible through the second constructor, counts as zero rows.
        return mSessionsList == null ? 0 : mSessionsList.size();
    }

    public void setItems(List<Session> sessions) {
        for (Session s : sessions) {
            // Defaults come first so a session with no measurement of some type still shows N/A.
            s.setBatMax("N/A");
            s.setHipMax("N/A");
            s.setShoulderMax("N/A");
            // Type 1 maps to bat, 2 to hip and 3 to shoulder, and other types are ignored. When
            // two measurements share a type, the later one wins. A max of 12.34567 is stored as
            // 12.346, using the default locale's decimal separator.
            for (MeasurementDetails md : s.getMeasurements()) {
                if (md.getType() == 1) {
                    s.setBatMax(String.format("%.3f", md.getMaxValue()));
                } else if (md.getType() == 2) {
                    s.setHipMax(String.format("%.3f", md.getMaxValue()));
                } else if (md.getType() == 3) {
                    s.setShoulderMax(String.format("%.3f", md.getMaxValue()));
                }
            }
            mSessionsList.add(s);
        }

        notifyDataSetChanged();
    }

    public void addSession(Session session) {
        session.setBatMax("N/A");
        session.setHipMax("N/A");
        session.setShoulderMax("N/A");
        for (MeasurementDetails md : session.getMeasurements()) {
            if (md.getType() == 1) {
                session.setBatMax(String.format("%.3f", md.getMaxValue()));
            } else if (md.getType() == 2) {
                session.setHipMax(String.format("%.3f", md.getMaxValue()));
            } else if (md.getType() == 3) {
                session.setShoulderMax(String.format("%.3f", md.getMaxValue()));
            }
        }
        // Index 0 puts the newest session first, and notifyItemInserted(0) moves the existing rows
        // down instead of rebinding them all.
        mSessionsList.add(0, session);
        notifyItemInserted(0);
    }

    class LiveSessionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.indicator_view)
        View indicator;

        @BindView(R.id.bat_max_and_tti)
        TextView batMax;

        @BindView(R.id.shoulder_max)
        TextView shoulderMax;

        @BindView(R.id.hip_max)
        TextView hipMax;

        public LiveSessionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindSesesionViewHolder(Session session) {

            // Green marks a successful session and red marks any other.
            if (session.isSuccessful()) {
                indicator.setBackgroundColor(itemView.getResources().getColor(R.color.positiveLightGreen));
            } else {
                indicator.setBackgroundColor(itemView.getResources().getColor(R.color.negativeLightRed));
            }

            batMax.setText(session.getBatMax());
            hipMax.setText(session.getHipMax());
            shoulderMax.setText(session.getShoulderMax());
        }
    }
}
