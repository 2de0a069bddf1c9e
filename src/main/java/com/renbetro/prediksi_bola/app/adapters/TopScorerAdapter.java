/*
 * Lists top scorers as cards with a summary and a collapsible block of statistics.
 * onBindViewHolder first collapses the block, then formats the item's numbers into multi-line text
 * for bind. bind fills the views, wires the expand button to toggleMore and loads the team logo
 * through GlideUtil with the adapter's context. toggleMore flips the block and its arrow icon.
 */
package com.renbetro.prediksi_bola.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renbetro.prediksi_bola.app.R;
import com.renbetro.prediksi_bola.app.utils.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import data.TopScorerItem;

public class TopScorerAdapter extends RecyclerView.Adapter<TopScorerAdapter.TopScorerViewHolder> {

    private final List<TopScorerItem> items;
    private final Context context;

    public TopScorerAdapter(Context context, List<TopScorerItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TopScorerAdapter.TopScorerViewHolder holder, int position) {
        TopScorerItem item = items.get(holder.getAdapterPosition());
        // Holders are recycled, so the collapsed state is reset on every bind; otherwise a row
        // could show up already expanded from an earlier item.
        holder.showMoreButton.setImageResource(R.drawable.ic_arrow_down);
        holder.moreLayout.setVisibility(View.GONE);
        // Each stat group becomes one label with a line per value. For example, conceded 0,
        // assists 3 and total 12 give "Conceded : 0\nAssist : 3\nTotal : 12". A null value prints
        // as the text "null".
        holder.bind("Conceded : " + item.getGoalsConceded() + "\nAssist : " +
                        item.getAssists() + "\nTotal : " + item.getGoalsTotal(),
                item.getAppearances(),
                "On : " + item.getShotsOn() + "\nTotal : " + item.getShotsTotal(),
                "Yellow Card : " + item.getYellowCards() + "\nRed Card : " + item.getRedCards(),
                "Won : " + item.getPenaltyWon() + "\nCommitted : " + item.getPenaltyCommitted() +
                        "\nSuccess : " + item.getPenaltyScored() + "\nMissed : " + item.getPenaltyMissed() +
                        "\nSaved : " + item.getPenaltySaved(),
                item.getPlayerName() + " (" + item.getPlayerDetail() + ")",
          item.getTeamName(),item.getTeamId());
    }

    @Override
    public TopScorerAdapter.TopScorerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopScorerViewHolder(LayoutInflater.from(context).inflate(R.layout.top_scorer_card, parent, false));
    }

    /**
     * An inner (non-static) class so that bind can use the adapter's context for the logo load.
     */
    class TopScorerViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatTextView goalStandView, appearCountView, shotStandView, cardStandView, penaltyStandView, playerView, teamNameView;
        private final CircleImageView teamLogoView;
        private final LinearLayoutCompat moreLayout;
        private final AppCompatImageButton showMoreButton;

        TopScorerViewHolder(View itemView) {
            super(itemView);
            goalStandView = itemView.findViewById(R.id.goalStand);
            appearCountView = itemView.findViewById(R.id.appearCount);
            shotStandView = itemView.findViewById(R.id.shotStand);
            cardStandView = itemView.findViewById(R.id.cardStand);
            penaltyStandView = itemView.findViewById(R.id.penaltyStand);
            playerView = itemView.findViewById(R.id.player);
            teamNameView = itemView.findViewById(R.id.teamName);
            moreLayout = itemView.findViewById(R.id.linearMore);
            showMoreButton = itemView.findViewById(R.id.showMore);
            teamLogoView = itemView.findViewById(R.id.teamLogo);
        }

      /**
       * The expanded state lives only in moreLayout's visibility, so the reset in onBindViewHolder
       * sets where each toggle starts. The view argument is not used.
       */
      private void toggleMore(View view) {
            if (moreLayout.getVisibility() == View.VISIBLE) {
                moreLayout.setVisibility(View.GONE);
                showMoreButton.setImageResource(R.drawable.ic_arrow_down);
            } else {
                moreLayout.setVisibility(View.VISIBLE);
                showMoreButton.setImageResource(R.drawable.ic_arrow_up);
            }
      }

        void bind(String goalStand, String appearCount, String shotStand, String cardStand,
                  String penaltyStand, String playerName, String teamName, String teamId) {
            goalStandView.setText(goalStand);
            appearCountView.setText(appearCount);
            shotStandView.setText(shotStand);
            cardStandView.setText(cardStand);
            penaltyStandView.setText(penaltyStand);
            playerView.setText(playerName);
            teamNameView.setText(teamName);
            // Replaces any listener from an earlier bind; the method reference points at this
            // holder, so the click toggles its own block.
            showMoreButton.setOnClickListener(this::toggleMore);
            // The logo path is built from teamId, so teamId "33" gives a path ending in
            // teams/33.png. The launcher icon shows until the load finishes.
            GlideUtil.with(context)
                    .load("https://media.api-sports.io/football/teams/"+teamId+".png")
                    .placeholder(R.mipmap.ic_launcher)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(teamLogoView);
        }

    }

}
