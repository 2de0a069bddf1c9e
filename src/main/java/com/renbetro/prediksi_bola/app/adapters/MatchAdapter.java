/*
 * Lists the matches of one league as cards showing both team names and logos, match time, status
 * and stadium, and opens MatchDetailActivity for the tapped match. onBindViewHolder reads seven
 * values from the MatchInfo at the holder's position and passes them to MatchViewHolder.bind. bind
 * also alternates the card background by position. The league id given to the constructor is never
 * shown on a card; it is only sent along with the match when a card is tapped.
 */
package com.renbetro.prediksi_bola.app.adapters;

import data.MatchInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renbetro.prediksi_bola.app.R;
import com.renbetro.prediksi_bola.app.activities.MatchDetailActivity;
import com.renbetro.prediksi_bola.app.utils.SvgRequestOptions;

import java.util.List;

public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.MatchViewHolder> {

    private final Context context;
    private final List<MatchInfo> matches;
    /**
     * Forwarded as the "league_id" extra when a card is clicked.
     */
    private final int leagueId;

    public MatchAdapter(Context context, List<MatchInfo> matches, int leagueId) {
        this.leagueId = leagueId;
        this.context = context;
        this.matches = matches;
    }

    @NonNull
    @Override
    public MatchViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.livescore_card,viewGroup,false);
        return new MatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MatchViewHolder matchViewHolder,int i) {
        // Each argument looks the match up again at the holder's current adapter position, so all
        // seven values come from the same list element.
        matchViewHolder.bind(
                matches.get(matchViewHolder.getAdapterPosition()).getHomeTeam().getName(),
                matches.get(matchViewHolder.getAdapterPosition()).getAwayTeam().getName(),
                matches.get(matchViewHolder.getAdapterPosition()).getHomeTeam().getLogo(),
                matches.get(matchViewHolder.getAdapterPosition()).getAwayTeam().getLogo(),
                matches.get(matchViewHolder.getAdapterPosition()).getMatchTime(),
                matches.get(matchViewHolder.getAdapterPosition()).getMatchStatus(),
                matches.get(matchViewHolder.getAdapterPosition()).getStadium()
        );
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }


    /**
     * Non-static so it can reach the adapter's context, match list and league id.
     */
    class MatchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final AppCompatTextView firstTeamName;
        private final AppCompatTextView secondTeamName;
        private final AppCompatTextView stadiumText;
        private final AppCompatTextView matchTimeText;
        private final AppCompatTextView matchStatusText;
        private final AppCompatImageView firstTeamLogo;
        private final AppCompatImageView secondTeamLogo;
        private final LinearLayoutCompat parentLayout;

        MatchViewHolder(@NonNull View itemView) {
            super(itemView);

            firstTeamName = itemView.findViewById(R.id.firstTeamName);
            secondTeamName = itemView.findViewById(R.id.secondTeamName);
            stadiumText = itemView.findViewById(R.id.stadiumTxt);
            matchTimeText = itemView.findViewById(R.id.matchTime);
            matchStatusText = itemView.findViewById(R.id.matchStatus);
            firstTeamLogo = itemView.findViewById(R.id.firstTeamLogo);
            secondTeamLogo = itemView.findViewById(R.id.secondTeamLogo);
            parentLayout = itemView.findViewById(R.id.parentView);

            itemView.setOnClickListener(this);
        }

        void bind(String firstTeamName, String secondTeamName, String firstTeamLogo, String secondTeamLogo, String matchTime, String matchStatus, String stadium) {

            // alternate row background colors
            if (getAdapterPosition() % 2 == 0) {
                // Even positions get colorPrimary and odd positions colorPrimaryDark. The colour
                // is chosen at bind time, so a row that moves without being rebound keeps its old
                // colour.
                parentLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                parentLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
            }

            this.firstTeamName.setText(firstTeamName);
            this.secondTeamName.setText(secondTeamName);
            this.matchTimeText.setText(matchTime);
            this.matchStatusText.setText(matchStatus);

            // Every "null" substring in the stadium becomes "--", so a stadium of "null" shows as
            // "--".
            this.stadiumText.setText(stadium.replace("null","--"));

            // Each logo is routed separately. A URL ending in ".svg" (case-sensitive) loads as a
            // PictureDrawable through SvgRequestOptions with no placeholder. Any other URL loads
            // normally, with the app_logo placeholder and Glide's automatic disk caching. One
            // team's logo can therefore be SVG and the other not.
            if (firstTeamLogo.endsWith(".svg")) {
                Glide.with(context)
                        .as(PictureDrawable.class)
                        .apply(new SvgRequestOptions())
                        .load(firstTeamLogo)
                        .into(this.firstTeamLogo);
            } else {
                Glide.with(context)
                        .load(firstTeamLogo)
                        .placeholder(R.drawable.app_logo)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(this.firstTeamLogo);
            }

            if (secondTeamLogo.endsWith(".svg")) {
                Glide.with(context)
                        .as(PictureDrawable.class)
                        .apply(new SvgRequestOptions())
                        .load(secondTeamLogo)
                        .into(this.secondTeamLogo);
            } else {
                Glide.with(context)
                        .load(secondTeamLogo)
                        .placeholder(R.drawable.app_logo)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(this.secondTeamLogo);
            }
        }

        /**
         * The position is read when the click happens, so the match sent is the one the card shows
         * at that moment.
         */
        @Override
        public void onClick(View view) {
            // The match goes in as a Serializable extra under "match" and the league id under
            // "league_id".
            context.startActivity(new Intent(context, MatchDetailActivity.class).putExtra("match",matches.get(getAdapterPosition())).putExtra("league_id",leagueId));
        }
    }
}
