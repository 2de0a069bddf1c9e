/*
 * Shows the home and away lineups side by side, one row per index: row n pairs the nth home player
 * with the nth away player. The row count is the longer list's size, so the shorter team's column
 * is blank in the extra rows. onBindViewHolder gathers name, jersey and position for each side,
 * using empty strings where that side has no player. LineupViewHolder.bind writes these values
 * into six text views.
 */
package com.renbetro.prediksi_bola.app.adapters;

import data.LineupPlayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.renbetro.prediksi_bola.app.R;

import java.util.List;

public class LineupAdapter extends RecyclerView.Adapter<LineupAdapter.LineupViewHolder> {

    private final Context context;
    private final List<LineupPlayer> homeLineup;
    private final List<LineupPlayer> awayLineup;

    public LineupAdapter(Context context, List<LineupPlayer> homeLineup, List<LineupPlayer> awayLineup) {
        this.context = context;
        this.homeLineup = homeLineup;
        this.awayLineup = awayLineup;
    }

    @NonNull
    @Override
    public LineupViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.lineup_card,viewGroup,false);
        return new LineupViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // For example, 11 home and 13 away players give 13 rows, and rows 11 and 12 fill only the
        // B side.
        return Math.max(homeLineup.size(), awayLineup.size());
    }

    @Override
    public void onBindViewHolder(@NonNull LineupViewHolder lineupViewHolder, int i) {

        // Clears any listeners left on a recycled row; no new listeners are set here or in bind.
        lineupViewHolder.nameA.setOnClickListener(null);
        lineupViewHolder.nameB.setOnClickListener(null);

        // Empty strings stand for a missing player; bind hides the jersey view when the jersey is
        // empty.
        String teamATitle = "", teamAJersey = "", teamAPosition = "";
        String teamBTitle = "", teamBJersey = "", teamBPosition = "";

        // This bound check keeps get from running past the end of the shorter list.
        if (lineupViewHolder.getAdapterPosition() < homeLineup.size()) {
            LineupPlayer playerA = homeLineup.get(lineupViewHolder.getAdapterPosition());
            teamATitle = playerA.getPlayerName();
            teamAJersey = playerA.getNumber();
            teamAPosition = playerA.getPosition();
        }

        if (lineupViewHolder.getAdapterPosition() < awayLineup.size()) {
            LineupPlayer playerB = awayLineup.get(lineupViewHolder.getAdapterPosition());
            teamBTitle = playerB.getPlayerName();
            teamBJersey = playerB.getNumber();
            teamBPosition = playerB.getPosition();
        }

        lineupViewHolder.bind(teamATitle,teamBTitle,teamAJersey,teamAPosition,teamBJersey,teamBPosition);
    }

    /**
     * Static because it uses no adapter state; everything it shows arrives through bind.
     */
    static class LineupViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatTextView jerseyA;
        private final AppCompatTextView jerseyB;
        private final AppCompatTextView positionA;
        private final AppCompatTextView positionB;
        private final AppCompatTextView nameA;
        private final AppCompatTextView nameB;

        LineupViewHolder(@NonNull View itemView) {
            super(itemView);
            jerseyA = itemView.findViewById(R.id.teamAJersey);
            jerseyB = itemView.findViewById(R.id.teamBJersey);
            positionA = itemView.findViewById(R.id.teamAPos);
            positionB = itemView.findViewById(R.id.teamBPos);
            nameA = itemView.findViewById(R.id.teamA);
            nameB = itemView.findViewById(R.id.teamB);
        }

        /**
         * The argument order is both names first, then jersey and position for A, then jersey and
         * position for B.
         */
        void bind(String nameA, String nameB,String jerseyA, String positionA, String jerseyB, String positionB) {

            this.nameA.setText(nameA);
            this.nameB.setText(nameB);

            // INVISIBLE keeps the jersey view's space, so a missing player leaves a blank slot
            // rather than collapsing the row.
            if (jerseyA.isEmpty()) {
                this.jerseyA.setVisibility(View.INVISIBLE);
            } else {
                this.jerseyA.setVisibility(View.VISIBLE);
            }

            if (jerseyB.isEmpty()) {
                this.jerseyB.setVisibility(View.INVISIBLE);
            } else {
                this.jerseyB.setVisibility(View.VISIBLE);
            }

            this.jerseyA.setText(jerseyA);
            this.jerseyB.setText(jerseyB);

            // Every "null" substring in the position becomes "-", so a position of "null" shows as
            // "-", while an empty position stays empty.
            this.positionA.setText(positionA.replace("null","-"));
            this.positionB.setText(positionB.replace("null","-"));
        }
    }
}
