/*
 * Lists teams in a RecyclerView, one row per team showing its name and player count. Each holder
 * keeps the team it last bound. Taps send that team's id, and long presses send the team and its
 * position, to the listener given at construction. addTeam and removeTeam notify only the changed
 * row, while setTeamList refreshes all rows.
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
import co.dorlaro.xplosion.models.Team;

import java.util.List;

public class AdapterTeams extends RecyclerView.Adapter<AdapterTeams.TeamHolder> {

    private OnTeamClickedListener onTeamClickedListener;
    private List<Team> teamList;

    public AdapterTeams(List<Team> teamList, OnTeamClickedListener onTeamClickedListener) {
        this.teamList = teamList;
        this.onTeamClickedListener = onTeamClickedListener;
    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.team_list_item, parent, false);
        return new TeamHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamHolder holder, int position) {
        holder.bindTeamItem(teamList.get(position));
    }

    @Override
    public int getItemCount() {
        // The list from the constructor or from setTeamList is used as given and must not be null
        // here.
        return teamList.size();
    }

    public void setTeamList(List<Team> teamList) {
        this.teamList = teamList;
        notifyDataSetChanged();
    }

    public void addTeam(Team team) {
        teamList.add(team);
        // indexOf finds the first equal team, so a team already present reports its earlier index
        // rather than the new last row.
        notifyItemInserted(teamList.indexOf(team));
    }

    public void removeTeam(int position) {
        teamList.remove(position);
        // Notifies only that row, so the rows below shift without a full rebind.
        notifyItemRemoved(position);
    }

    public interface OnTeamClickedListener {
        void onItemClicked(String teamId);
        void onLongClick(Team team, int position);
    }

    class TeamHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.team_list_item_name_text_view)
        TextView teamNameTextView;
        @BindView(R.id.team_list_item_players_count_text_view)
        TextView playersCountTextView;

        /**
         * Set on each bind; clicks use this team rather than the adapter position.
         */
        private Team team;

        public TeamHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bindTeamItem(Team team) {
            this.team = team;
            teamNameTextView.setText(team.getTeamName());
            playersCountTextView.setText(Integer.toString(team.getPlayersCount()));
        }

        @Override
        public void onClick(View view) {
            onTeamClickedListener.onItemClicked(team.getTeamId());
        }

        @Override
        public boolean onLongClick(View v) {
            // Passes the current adapter position with the team, which is also the index
            // removeTeam takes.
            onTeamClickedListener.onLongClick(team, getAdapterPosition());
            return true;
        }
    }
}
