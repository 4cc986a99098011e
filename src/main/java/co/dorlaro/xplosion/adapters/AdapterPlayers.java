/*
 * Lists Player rows in a RecyclerView, each row showing a name and a success percentage, and
 * reports taps and long presses to an OnPlayerSelectedListener. setItems and addItems first run
 * calculatePlayerStats, which writes each player's bat, hip and shoulder averages into the Player
 * as strings. The view holder uses the adapter position to read mPlayersList, both to bind a row
 * and to pick the player handed to the listener.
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
import co.dorlaro.xplosion.models.Player;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterPlayers extends RecyclerView.Adapter<AdapterPlayers.PlayerViewHolder> {

    /**
     * Stays null after the first constructor until setItems runs, so in that case addItems needs
     * an earlier setItems.
     */
    private List<Player> mPlayersList;
    private OnPlayerSelectedListener mOnPlayerSelectedListener;

    public AdapterPlayers(OnPlayerSelectedListener onPlayerSelectedListener) {
        this.mOnPlayerSelectedListener = onPlayerSelectedListener;
    }

    public AdapterPlayers(List<Player> mPlayersList, OnPlayerSelectedListener onPlayerSelectedListener) {
        this.mOnPlayerSelectedListener = onPlayerSelectedListener;
        this.mPlayersList = mPlayersList;
    }

    /**
     * onLongClick also receives the row's adapter position, which is the same index that
     * removeItem takes.
     */
    public interface OnPlayerSelectedListener {
        void onPlayerSelected(Player player);
        void onLongClick(Player player, int playerIndex);
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_player, parent, false);
        return new PlayerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlayerViewHolder holder, int position) {
        holder.bindPlayerViewHolder(mPlayersList.get(position));
    }

    @Override
    public int getItemCount() {
        return mPlayersList == null ? 0 : mPlayersList.size();
    }

    public void setItems(List<Player> players) {
        // Keeps the caller's list by reference after its players have been updated in place.
        mPlayersList = calculatePlayerStats(players);
        notifyDataSetChanged();
    }

    public void addItems(List<Player> players) {
        // Appends after the current rows, but notifyDataSetChanged still rebinds every row.
        mPlayersList.addAll(calculatePlayerStats(players));
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // position must be within range or List.remove throws IndexOutOfBoundsException;
        // notifyItemRemoved moves the rows below up without rebinding all of them.
        mPlayersList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Mutates and returns the same list. For each player it keeps the average from the last stats
     * entry of types 1, 2 and 3, then formats each with three decimals, or writes - when that type
     * is absent. Averages {1: 0.12345, 3: 2.0} give bat 0.123, hip - and shoulder 2.000.
     */
    private List<Player> calculatePlayerStats(List<Player> players) {
        for (Player player : players) {
            Map<Integer, Double> map = new HashMap<>();
            for (MeasurementDetails measurementDetails : player.getPlayerStats()) {
                if (measurementDetails.getType() == 1) {
                    map.put(1, measurementDetails.getAvgValue());
                } else if (measurementDetails.getType() == 2) {
                    map.put(2, measurementDetails.getAvgValue());
                } else if (measurementDetails.getType() == 3) {
                    map.put(3, measurementDetails.getAvgValue());
                }
            }
            if (map.get(1) != null) {
                player.setAverageBatValue(String.format("%.3f", map.get(1)));
            } else {
                player.setAverageBatValue("-");
            }
            if (map.get(2) != null) {
                player.setAverageHipValue(String.format("%.3f", map.get(2)));
            } else {
                player.setAverageHipValue("-");
            }
            if (map.get(3) != null) {
                player.setAverageShoulderValue(String.format("%.3f", map.get(3)));
            } else {
                player.setAverageShoulderValue("-");
            }
        }

        return players;
    }

    class PlayerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        @BindView(R.id.player_name_text_view)
        TextView playerNameTextView;

        @BindView(R.id.row_player_score_text_view)
        TextView playerScoreTextView;

        public PlayerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bindPlayerViewHolder(Player player) {
            playerNameTextView.setText(player.getName());
            try {
                // With integer counts the division happens before widening to double, so 3
                // successful out of 7 gives 300 / 7 = 42, shown as 42%. A zero total then throws
                // ArithmeticException, which shows 0%.
                double score = (player.getSuccessfulSessionsCount() * 100) / player.getTotalSessionsCount();
                playerScoreTextView.setText(String.format("%.0f", score) + "%");
            } catch (ArithmeticException ex) {
                playerScoreTextView.setText("0%");
            }
        }

        @Override
        public void onClick(View view) {
            // A row without a position (the list is being changed or laid out) ignores the tap.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // If this call throws NullPointerException, for example because the listener is
            // missing, the exception is caught and the tap has no effect.
            try {
                mOnPlayerSelectedListener.onPlayerSelected(mPlayersList.get(getAdapterPosition()));
            } catch (NullPointerException ex) {

            }

        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true even here consumes the long press, so no click follows it.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return true;
            }
            mOnPlayerSelectedListener.onLongClick(mPlayersList.get(getAdapterPosition()), getAdapterPosition());
            return true;
        }
    }
}
