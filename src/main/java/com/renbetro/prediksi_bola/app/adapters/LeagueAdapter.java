/*
 * Shows each League as a card with its season start, season end and logo, and opens
 * MatchesActivity for the tapped league. onBindViewHolder builds the two labels and passes them
 * with the logo URL to LeagueViewHolder.bind. bind chooses an SVG load or a normal Glide load by
 * the URL's ending. The holder is also the click listener for its whole card.
 */
package com.renbetro.prediksi_bola.app.adapters;

import data.League;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renbetro.prediksi_bola.app.R;
import com.renbetro.prediksi_bola.app.activities.MatchesActivity;
import com.renbetro.prediksi_bola.app.utils.SvgRequestOptions;

import java.util.List;

public class LeagueAdapter extends RecyclerView.Adapter<LeagueAdapter.LeagueViewHolder> {

    private final Context context;
    private final List<League> leagues;

    public LeagueAdapter(Context context, List<League> leagues) {
        this.context = context;
        this.leagues = leagues;
    }

    @Override
    public LeagueViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.league_card,parent,false);
        return new LeagueViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id stays tied to a league only while the list is not
        // reordered.
        return position;
    }

    @Override
    public void onBindViewHolder(LeagueViewHolder holder, int i) {
        // Each label is prefixed here: "Start: " or "End: " followed by whatever the league's
        // season getter returns.
        holder.bind(
                "Start: " + leagues.get(holder.getAdapterPosition()).getSeasonStart(),
                "End: " + leagues.get(holder.getAdapterPosition()).getSeasonEnd(),
                leagues.get(holder.getAdapterPosition()).getLogo()
        );
    }

    @Override
    public int getItemCount() {
        return leagues.size();
    }


    /**
     * Non-static so it can reach the adapter's context and league list for loading logos and
     * handling clicks.
     */
    class LeagueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final AppCompatTextView seasonStartText;
        private final AppCompatTextView seasonEndText;
        private final AppCompatImageView leagueLogo;

        LeagueViewHolder(@NonNull View itemView) {
            super(itemView);
            seasonStartText = itemView.findViewById(R.id.leagueSeasonStart);
            seasonEndText = itemView.findViewById(R.id.leagueSeasonEnd);
            leagueLogo = itemView.findViewById(R.id.leagueImage);
            itemView.setOnClickListener(this);
        }

        void bind(String seasonStart, String seasonEnd, String logoUrl) {

            this.seasonStartText.setText(seasonStart);
            this.seasonEndText.setText(seasonEnd);

            // Without a context no Glide load is started and the logo view is left as it was; the
            // two labels are already set above.
            if (context == null) return;

            // SVG logos are loaded as PictureDrawable
            if (logoUrl.endsWith(".svg")) {
                // endsWith is case-sensitive, so a URL ending in ".SVG" takes the bitmap branch
                // instead; this branch sets no placeholder.
                Glide.with(context)
                        .as(PictureDrawable.class)
                        .apply(new SvgRequestOptions())
                        .load(logoUrl)
                        .into(leagueLogo);
            } else {
                // The bitmap branch shows R.drawable.logo while loading and lets Glide choose the
                // disk cache strategy.
                Glide.with(context)
                        .load(logoUrl)
                        .placeholder(R.drawable.logo)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(leagueLogo);
            }
        }

        /**
         * The position is read when the click happens, so the league sent is the one the card
         * shows at that moment.
         */
        @Override
        public void onClick(View view) {
            // The league goes in as a Serializable extra under the key "league".
            context.startActivity(new Intent(context, MatchesActivity.class).putExtra("league",leagues.get(getAdapterPosition())));
        }
    }
}
