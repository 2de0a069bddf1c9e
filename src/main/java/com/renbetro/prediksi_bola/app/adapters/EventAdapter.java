/*
 * Turns each MatchEvent of one match into a timeline row with a home column (A), an away column
 * (B) and a centre score. onBindViewHolder compares the event's team id with the home and away ids
 * of the MatchInfo given to the constructor. It builds a styled SpannableStringBuilder for the
 * matching side from the event's detail or type, then passes both sides, a score string and two
 * click texts to EventViewHolder.bind. Tapping a side that has a click text shows that text as a
 * short toast. The score appears only for events treated as goals.
 */
package com.renbetro.prediksi_bola.app.adapters;

import data.MatchEvent;
import data.MatchInfo;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renbetro.prediksi_bola.app.R;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {

    private final Context context;
    private final List<MatchEvent> events;
    /**
     * Supplies the home and away team ids that every event is compared against; an event whose
     * team id matches neither gets no text and no click text on either side.
     */
    private final MatchInfo match;

    public EventAdapter(Context context, List<MatchEvent> events, MatchInfo match) {
        this.match = match;
        this.context = context;
        this.events = events;
    }

    @NonNull
    @Override
    public EventViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.event_card,viewGroup,false);
        return new EventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventViewHolder eventViewHolder, int i) {

        // Holders are recycled, so a listener left from an earlier event is removed first; bind
        // only adds a listener when the click text is non-empty, so without this an old toast
        // could fire on the wrong row.
        eventViewHolder.teamAText.setOnClickListener(null);

        eventViewHolder.teamBText.setOnClickListener(null);

        // Set by the goal-like branches of either side; it decides whether the centre view shows
        // the running score or is hidden.
        boolean isGoal = false;
        SpannableStringBuilder teamAEventText = null;
        SpannableStringBuilder teamBEventText = null;

        String teamAClickText = "";
        String teamBClickText = "";

        // Reads the event by the holder's current adapter position rather than by the bind index
        // i.
        MatchEvent event = events.get(eventViewHolder.getAdapterPosition());

        // Home and away checks run separately rather than as if/else, so an id equal to both team
        // ids would fill both columns.
        if (event.getTeamId() == match.getHomeTeam().getId()) {

            // Every home event gets its detail as click text, even if none of the branches below
            // matches; in that case the row text stays null and only the toast is set up.
            teamAClickText = event.getDetail();

            // Matching is case-insensitive and the first matching branch wins; the substitution
            // branch tests the type instead of the detail and is only reached when no detail
            // matched.
            if (event.getDetail().equalsIgnoreCase("Normal Goal")) {

                isGoal = true;

                ForegroundColorSpan goalIconSpan = new ForegroundColorSpan(Color.BLACK);
                // The HTML entity is parsed into one character, and the spans below cover index 0
                // to 1, which is that character.
                teamAEventText = new SpannableStringBuilder(HtmlCompat.fromHtml("<span>&#9917;</span>", HtmlCompat.FROM_HTML_MODE_LEGACY));
                teamAEventText.setSpan(goalIconSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A normal goal gets a green background behind the icon; the other goal-like
                // events further down use red.
                BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.GREEN);
                teamAEventText.setSpan(backgroundColorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if (event.getDetail().equalsIgnoreCase("Yellow Card")) {

                ForegroundColorSpan cardSpan = new ForegroundColorSpan(Color.YELLOW);
                teamAEventText = new SpannableStringBuilder(HtmlCompat.fromHtml("<span>&#9632;</span>", HtmlCompat.FROM_HTML_MODE_LEGACY));
                teamAEventText.setSpan(cardSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if (event.getDetail().equalsIgnoreCase("Red Card")) {

                ForegroundColorSpan cardSpan = new ForegroundColorSpan(Color.RED);
                teamAEventText = new SpannableStringBuilder(HtmlCompat.fromHtml("<span>&#9632;</span>", HtmlCompat.FROM_HTML_MODE_LEGACY));
                teamAEventText.setSpan(cardSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if (event.getDetail().equalsIgnoreCase("Own Goal") || event.getDetail().equalsIgnoreCase("Penalty") || event.getDetail().equalsIgnoreCase("Missed Penalty")) {

                isGoal = true;

                ForegroundColorSpan goalIconSpan = new ForegroundColorSpan(Color.BLACK);
                teamAEventText = new SpannableStringBuilder(HtmlCompat.fromHtml("<span>&#9917;</span>", HtmlCompat.FROM_HTML_MODE_LEGACY));
                teamAEventText.setSpan(goalIconSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.RED);
                teamAEventText.setSpan(backgroundColorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if (event.getType().equalsIgnoreCase("subst")) {

                teamAClickText = "Substitution";

                SpannableStringBuilder subInSpan =
                        new SpannableStringBuilder(HtmlCompat.fromHtml(" <span>&#11014;</span>",HtmlCompat.FROM_HTML_MODE_LEGACY));
                subInSpan.setSpan(new ForegroundColorSpan(Color.GREEN),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableStringBuilder subOutSpan =
                        new SpannableStringBuilder(HtmlCompat.fromHtml(" <span>&#11015;</span>",HtmlCompat.FROM_HTML_MODE_LEGACY));
                subOutSpan.setSpan(new ForegroundColorSpan(Color.RED),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The assist value comes first, and the player and minute are appended later, so
                // the row reads assist, arrows, player, minute.
                teamAEventText = new SpannableStringBuilder(event.getAssist());
                teamAEventText.append(" ").append(subInSpan).append(subOutSpan);
            }
        }

        // Mirrors the home logic for the away column (B), filling teamBEventText and
        // teamBClickText.
        if (event.getTeamId() == match.getAwayTeam().getId()) {

            teamBClickText = event.getDetail();

            if (event.getDetail().equalsIgnoreCase("Normal Goal")) {

                isGoal = true;

                ForegroundColorSpan goalIconSpan = new ForegroundColorSpan(Color.BLACK);
                teamBEventText = new SpannableStringBuilder(HtmlCompat.fromHtml("<span>&#9917;</span>", HtmlCompat.FROM_HTML_MODE_LEGACY));
                teamBEventText.setSpan(goalIconSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.GREEN);
                teamBEventText.setSpan(backgroundColorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if (event.getDetail().equalsIgnoreCase("Yellow Card")) {

                ForegroundColorSpan cardSpan = new ForegroundColorSpan(Color.YELLOW);
                teamBEventText = new SpannableStringBuilder(HtmlCompat.fromHtml("<span>&#9632;</span>", HtmlCompat.FROM_HTML_MODE_LEGACY));
                teamBEventText.setSpan(cardSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if (event.getDetail().equalsIgnoreCase("Red Card")) {

                ForegroundColorSpan cardSpan = new ForegroundColorSpan(Color.RED);
                teamBEventText = new SpannableStringBuilder(HtmlCompat.fromHtml("<span>&#9632;</span>", HtmlCompat.FROM_HTML_MODE_LEGACY));
                teamBEventText.setSpan(cardSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if (event.getDetail().equalsIgnoreCase("Own Goal") || event.getDetail().equalsIgnoreCase("Penalty") || event.getDetail().equalsIgnoreCase("Missed Penalty")) {

                isGoal = true;

                ForegroundColorSpan goalIconSpan = new ForegroundColorSpan(Color.BLACK);
                teamBEventText = new SpannableStringBuilder(HtmlCompat.fromHtml("<span>&#9917;</span>", HtmlCompat.FROM_HTML_MODE_LEGACY));
                teamBEventText.setSpan(goalIconSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.RED);
                teamBEventText.setSpan(backgroundColorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if (event.getType().equalsIgnoreCase("subst")) {

                teamBClickText = "Substitution";

                SpannableStringBuilder subInSpan =
                        new SpannableStringBuilder(HtmlCompat.fromHtml(" <span>&#11014;</span>",HtmlCompat.FROM_HTML_MODE_LEGACY));
                subInSpan.setSpan(new ForegroundColorSpan(Color.GREEN),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableStringBuilder subOutSpan =
                        new SpannableStringBuilder(HtmlCompat.fromHtml(" <span>&#11015;</span>",HtmlCompat.FROM_HTML_MODE_LEGACY));
                subOutSpan.setSpan(new ForegroundColorSpan(Color.RED),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                teamBEventText = new SpannableStringBuilder(event.getAssist());
                teamBEventText.append(" ").append(subInSpan).append(subOutSpan);
            }
        }

        // Only a side that got text from a branch gets the player and minute. For example, a
        // yellow card for player X at minute 34 ends as the card character followed by " X 34'".
        // The length check skips a builder that came out empty.
        if (teamAEventText != null) {
            if (teamAEventText.length() > 0) {
                teamAEventText.append(" ").append(event.getPlayer()).append(" ").append(event.getElapsed()).append("'");
            }
        }

        if (teamBEventText != null) {
            if (teamBEventText.length() > 0) {
                teamBEventText.append(" ").append(event.getPlayer()).append(" ").append(event.getElapsed()).append("'");
            }
        }

        // For goal-like events the centre text is, for example, "2 - 1" from the event's home and
        // away score fields; otherwise it is empty, and bind hides the view.
        eventViewHolder.bind(teamAEventText,
                isGoal ? event.getHomeScore() + " - " + event.getAwayScore() : "",
                teamBEventText,
                teamAClickText,
                teamBClickText);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Non-static so the toast helpers can use the adapter's context.
     */
    class EventViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatTextView teamAText;
        private final AppCompatTextView teamBText;
        private final AppCompatTextView goalText;

        EventViewHolder(@NonNull View itemView) {
            super(itemView);
            teamAText = itemView.findViewById(R.id.teamA);
            goalText = itemView.findViewById(R.id.teamGoal);
            teamBText = itemView.findViewById(R.id.teamB);
        }

        /**
         * Shows the given text as a short toast using the adapter's context; the B helper behaves
         * the same way.
         */
        private void showTeamAToast(String text, View view) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }

        private void showTeamBToast(String text, View view) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }

        /**
         * A null builder clears that side's text. This method only adds listeners;
         * onBindViewHolder removes old ones before calling it.
         */
        void bind(SpannableStringBuilder teamAEventText, String goalText, SpannableStringBuilder teamBEventText, String teamADescription, String teamBDescription) {

            this.teamAText.setText(teamAEventText);
            this.teamBText.setText(teamBEventText);

            if (!teamADescription.isEmpty()) {
                this.teamAText.setOnClickListener(view -> showTeamAToast(teamADescription, view));
            }

            if (!teamBDescription.isEmpty()) {
                this.teamBText.setOnClickListener(view -> showTeamBToast(teamBDescription, view));
            }

            // INVISIBLE rather than GONE keeps the score view's space in the layout when no score
            // is shown.
            if (goalText.isEmpty()) {
                this.goalText.setVisibility(View.INVISIBLE);
            } else {
                this.goalText.setVisibility(View.VISIBLE);
            }

            this.goalText.setText(goalText);
        }
    }
}
