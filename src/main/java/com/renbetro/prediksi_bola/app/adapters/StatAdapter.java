/*
 * Shows one row per StatItem: team A's value, the stat label and team B's value. The context
 * passed to the constructor inflates every row, and each bind reads the item at the holder's
 * current adapter position.
 */
package com.renbetro.prediksi_bola.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.renbetro.prediksi_bola.app.R;

import java.util.List;

import data.StatItem;

public class StatAdapter extends RecyclerView.Adapter<StatAdapter.StatViewHolder> {

    private final Context context;
    /**
     * Stored by reference, so the adapter shows whatever the caller's list holds when it is
     * notified.
     */
    private final List<StatItem> items;

    public StatAdapter(Context context, List<StatItem> statItemList) {
        this.context = context;
        items = statItemList;
    }

    @Override
    public StatAdapter.StatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatViewHolder(LayoutInflater.from(context).inflate(R.layout.stat_card, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(StatAdapter.StatViewHolder holder, int position) {
        StatItem item = items.get(holder.getAdapterPosition());
        holder.bindStat(item.getTeamA(), item.getStat(), item.getTeamB());
    }

    static class StatViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatTextView teamAView, statLabelView, teamBView;

        StatViewHolder(View itemView) {
            super(itemView);
            teamAView = itemView.findViewById(R.id.teamA);
            teamBView = itemView.findViewById(R.id.teamB);
            statLabelView = itemView.findViewById(R.id.labelStat);
        }

        /**
         * replace swaps every "null" substring for "-", so a value "null" shows as "-". teamA and
         * teamB must not be null, since calling replace on null throws NullPointerException; stat
         * is shown unchanged.
         */
        void bindStat(String teamA, String stat, String teamB) {
            teamAView.setText(teamA.replace("null", "-"));
            teamBView.setText(teamB.replace("null", "-"));
            statLabelView.setText(stat);
        }

    }

}
