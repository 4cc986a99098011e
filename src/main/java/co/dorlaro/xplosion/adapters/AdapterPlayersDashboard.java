/*
 * Feeds a RecyclerView whose first row is a team summary and whose other rows are players, one per
 * list entry. getItemViewType puts the summary at position 0, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder fills the summary from the stored consistency score and team
 * stats, or fills a player row from the list entry one below its position. setPlayers and
 * addPlayers first turn each player's averages into display strings, and every setter refreshes
 * the whole list. Taps and long presses on player rows go to the listener with the player, and
 * long presses also carry its list index.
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
import co.dorlaro.xplosion.models.TeamBatSpeedResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterPlayersDashboard extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts at 0.0, so the summary shows "0%" until setConsistencyScore is called.
     */
    private double consistencyScore;
    private static final int VIEW_TYPE_STATS = 0;
    private static final int VIEW_TYPE_PLAYERS = 1;
    private OnPlayerSelectedListener mOnPlayerSelectedListener;
    /**
     * Stays null with the one-argument constructor until setPlayers runs; getItemCount then
     * reports only the summary row.
     */
    private List<Player> mPlayersList;
    /**
     * Starts empty so the summary can bind before any team stats arrive, showing "-" for every
     * speed.
     */
    private List<TeamBatSpeedResponse> teamBatSpeedResponse = new ArrayList<>();

    public AdapterPlayersDashboard(OnPlayerSelectedListener onPlayerSelectedListener) {
        mOnPlayerSelectedListener = onPlayerSelectedListener;
    }

    /**
     * The list is stored as given, without the average formatting that setPlayers applies.
     */
    public AdapterPlayersDashboard(List<Player> list, OnPlayerSelectedListener onPlayerSelectedListener) {
        mOnPlayerSelectedListener = onPlayerSelectedListener;
        mPlayersList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_STATS) {
            viewHolder = new TeamStatsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_players_stats, parent, false));
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_player, parent, false);
            viewHolder = new PlayerViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TeamStatsHolder) {
            ((TeamStatsHolder) holder).bindTeamStats(consistencyScore, teamBatSpeedResponse);
        } else if (holder instanceof PlayerViewHolder) {
            // position 0 is the team stats header
            ((PlayerViewHolder) holder).bindPlayerViewHolder(mPlayersList.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the summary row: three players give four rows, and no list gives one.
        return (mPlayersList != null ? mPlayersList.size() + 1 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_STATS : VIEW_TYPE_PLAYERS;
    }

    public void setPlayers(List<Player> list) {
        // Replaces the list with the given one after formatting its averages in place.
        mPlayersList = calculatePlayerStats(list);
        notifyDataSetChanged();
    }

    public void addPlayers(List<Player> playersList) {
        // Appends to the current list, so a list must already be in place from setPlayers or the
        // list constructor.
        mPlayersList.addAll(calculatePlayerStats(playersList));
        notifyDataSetChanged();
    }

    public void removePlayer (int position) {
        // Takes an index into the player list, which is the adapter position minus one;
        // onLongClick already passes it in that form.
        mPlayersList.remove(position);
        notifyDataSetChanged();
    }
    public void setConsistencyScore(double consistencyScore) {
        this.consistencyScore = consistencyScore;
        notifyDataSetChanged();
    }

    public void setTeamStats(List<TeamBatSpeedResponse> response) {
        this.teamBatSpeedResponse = response;
        notifyDataSetChanged();
    }

    // Measurement types: 1 = bat, 2 = hip, 3 = shoulder
    private List<Player> calculatePlayerStats(List<Player> players) {
        // Changes each player in place and returns the same list. A player with two entries of one
        // type keeps the later average, and a missing type becomes "-". An average of 12.3456 is
        // stored as "12.346", using the decimal mark of the default locale.
        for (Player player : players) {
            Map<Integer, Double> avgStatMap = new HashMap<>();
            for (MeasurementDetails measurementDetails : player.getPlayerStats()) {
                if (measurementDetails.getType() == 1) {
                    avgStatMap.put(1, measurementDetails.getAvgValue());
                } else if (measurementDetails.getType() == 2) {
                    avgStatMap.put(2, measurementDetails.getAvgValue());
                } else if (measurementDetails.getType() == 3) {
                    avgStatMap.put(3, measurementDetails.getAvgValue());
                }
            }
            if (avgStatMap.get(1) != null) {
                player.setAverageBatValue(String.format("%.3f", avgStatMap.get(1)));
            } else {
                player.setAverageBatValue("-");
            }
            if (avgStatMap.get(2) != null) {
                player.setAverageHipValue(String.format("%.3f", avgStatMap.get(2)));
            } else {
                player.setAverageHipValue("-");
            }
            if (avgStatMap.get(3) != null) {
                player.setAverageShoulderValue(String.format("%.3f", avgStatMap.get(3)));
            } else {
                player.setAverageShoulderValue("-");
            }
        }
        return players;
    }

    /**
     * Holds the summary row; bindTeamStats rewrites all seven views on each bind.
     */
    class TeamStatsHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.fragment_players_stats_consistency_score_text_view)
        TextView consistencyScoreTextView;
        @BindView(R.id.fragment_players_stats_avg_bat_speed_text_view)
        TextView avgBatSpeedTextView;
        @BindView(R.id.fragment_players_stats_avg_hip_speed_text_view)
        TextView avgHipSpeedTextView;
        @BindView(R.id.fragment_players_stats_avg_shoulder_speed_text_view)
        TextView avgShoulderSpeedTextView;
        @BindView(R.id.fragment_players_stats_max_bat_speed_text_view)
        TextView maxBatSpeedTextView;
        @BindView(R.id.fragment_players_stats_max_hip_speed_text_view)
        TextView maxHipSpeedTextView;
        @BindView(R.id.fragment_players_stats_max_shoulder_speed_text_view)
        TextView maxShoulderSpeedTextView;

        public TeamStatsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindTeamStats(double consistencyScore, List<TeamBatSpeedResponse> teamBatSpeedResponses) {
            // The score is printed with no decimals, so 87.6 shows as "88%".
            consistencyScoreTextView.setText(String.format("%.0f", consistencyScore) + "%");
            // Types outside 1 to 3 are skipped. A view whose type is absent shows "-", not the text
            // of an earlier bind.
            for (TextView speed : new TextView[]{avgBatSpeedTextView, maxBatSpeedTextView,
                    avgHipSpeedTextView, maxHipSpeedTextView, avgShoulderSpeedTextView, maxShoulderSpeedTextView}) {
                speed.setText("-");
            }
            // When two entries share a type, the later one's values stay on screen.
            for (TeamBatSpeedResponse teamBatSpeedResponse : teamBatSpeedResponses) {
                if (teamBatSpeedResponse.getStatType() == 1) {
                    avgBatSpeedTextView.setText(String.format("%.0f", teamBatSpeedResponse.getAvgValue()));
                    maxBatSpeedTextView.setText(String.format("%.0f", teamBatSpeedResponse.getMaxValue()));
                } else if (teamBatSpeedResponse.getStatType() == 2) {
                    avgHipSpeedTextView.setText(String.format("%.0f", teamBatSpeedResponse.getAvgValue()));
                    maxHipSpeedTextView.setText(String.format("%.0f", teamBatSpeedResponse.getMaxValue()));
                } else if (teamBatSpeedResponse.getStatType() == 3) {
                    avgShoulderSpeedTextView.setText(String.format("%.0f", teamBatSpeedResponse.getAvgValue()));
                    maxShoulderSpeedTextView.setText(String.format("%.0f", teamBatSpeedResponse.getMaxValue()));
                }
            }
        }
    }

    /**
     * Holds one player row and forwards its taps and long presses to the listener.
     */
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
                // With integer counts the division truncates, so 7 successful of 9 gives 700 / 9 =
                // 77 and shows "77%". A zero total then throws and lands in the catch below.
                double score = (player.getSuccessfulSessionsCount()*100/player.getTotalSessionsCount());
                playerScoreTextView.setText(String.format("%.0f", score) + "%");
            } catch (ArithmeticException e) {
                playerScoreTextView.setText("0%");
            }
        }

        @Override
        public void onClick(View view) {
            // A row without a position (the list is being changed or laid out) ignores the tap.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            try {
                // Subtracts one because adapter position 0 is the summary row, so position 1 maps
                // to the first player.
                mOnPlayerSelectedListener.onPlayerSelected(mPlayersList.get(getAdapterPosition() - 1));
            } catch (NullPointerException e) {
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return true;
            }
            // The index passed on is the list index, the form removePlayer expects.
            mOnPlayerSelectedListener.onLongClick(mPlayersList.get(getAdapterPosition() - 1), getAdapterPosition() - 1);
            // Returning true consumes the long press, so a plain click does not follow it.
            return true;
        }
    }

    /**
     * Receives the player behind a tapped or long-pressed row, with its list index for long
     * presses.
     */
    public interface OnPlayerSelectedListener {
        void onLongClick(Player player, int position);

        void onPlayerSelected(Player player);
    }
}
