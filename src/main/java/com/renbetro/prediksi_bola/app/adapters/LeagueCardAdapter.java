/*
 * Binds league prediction posts into cards showing title, date and logo, and on tap fetches the
 * post's full content before opening PredictionBlogView. A tap shows a non-cancelable loading
 * dialog and queues a GET to ApiConfig's blog URL plus the post id. openBlog then starts the
 * viewer with date, title, image and the fetched content and closes the dialog, while failures
 * turn the dialog into a cancelable error message. The single request queue and the isDetached
 * flag are shared by every holder; detaching from the RecyclerView stops the queue and turns taps
 * off.
 */
package com.renbetro.prediksi_bola.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renbetro.prediksi_bola.app.R;
import com.renbetro.prediksi_bola.app.activities.PredictionBlogView;
import com.renbetro.prediksi_bola.app.utils.SvgRequestOptions;

import data.ApiConfig;
import data.PredictionPost;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeagueCardAdapter extends RecyclerView.Adapter<LeagueCardAdapter.LeagueViewHolder> {

    private final Context context;
    /**
     * List owned by the caller; the adapter only reads it, by adapter position.
     */
    private final List<PredictionPost> leagues;
    /**
     * Set to true in onDetachedFromRecyclerView(...) and never reset here. While it is true, taps do nothing and the error
     * paths leave the dialog as it is.
     */
    private boolean isDetached;
    // One queue serves every tap and stops once the adapter is detached.
    private RequestQueue mRequestQueue;

    public LeagueCardAdapter(Context context, List<PredictionPost> leagues) {
        this.context = context;
        this.leagues = leagues;
    }

    @Override
    public LeagueCardAdapter.LeagueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LeagueViewHolder(LayoutInflater.from(context).inflate(R.layout.league_card, parent, false));
    }

    @Override
    public void onBindViewHolder(LeagueCardAdapter.LeagueViewHolder holder, int position) {
        // Reads the item at the holder's current adapter position rather than at the position
        // argument.
        holder.bind(
                leagues.get(holder.getAdapterPosition()).getTitle(),
                leagues.get(holder.getAdapterPosition()).getDate(),
                leagues.get(holder.getAdapterPosition()).getImage());
    }

    @Override
    public int getItemCount() {
        return leagues.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        isDetached = true;
        if (mRequestQueue != null) mRequestQueue.stop();
    }

    class LeagueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final AppCompatTextView seasonStartText, seasonEndText;
        private final AppCompatImageView leagueImage;

        LeagueViewHolder(View itemView) {
            super(itemView);
            seasonStartText = itemView.findViewById(R.id.leagueSeasonStart);
            seasonEndText = itemView.findViewById(R.id.leagueSeasonEnd);
            leagueImage = itemView.findViewById(R.id.leagueImage);

            itemView.setOnClickListener(this);
        }

        // League image
        void bind(String title, String date, String image) {

            // Text is set before the context check, so with a null context the title and date
            // still show but no image is loaded.
            seasonStartText.setText(title);
            seasonEndText.setText(date);

            // Check if context is null
            if (context == null) {
                return;
            }

            // Supports loading regular and svg images
            if (image.endsWith(".svg")) {
                // URLs ending in .svg are decoded as PictureDrawable through SvgRequestOptions;
                // any other URL goes through Glide's normal path with automatic disk caching. Both
                // show the logo until loading ends.
                Glide.with(context)
                        .as(PictureDrawable.class)
                        .apply(new SvgRequestOptions())
                        .load(image)
                        .placeholder(R.drawable.logo)
                        .into(leagueImage);
            } else {
                Glide.with(context)
                        .load(image)
                        .placeholder(R.drawable.logo)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(leagueImage);
            }
        }

        @Override
        public void onClick(View v) {

            // After detaching, a tap neither opens a dialog nor queues a request.
            if (isDetached) {
                return;
            }

            // Loading dialog
            AlertDialog mDialog = new AlertDialog.Builder(context)
                    .setMessage(R.string.fui_progress_dialog_loading)
                    .setCancelable(false)
                    .show();

            // Initializing request
            if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(context);

            // JsonObject request initialized
            Request<JSONObject> request = new JsonObjectRequest(
                    Request.Method.GET,
                    ApiConfig.getBlogUrl() + leagues.get(getAdapterPosition()).getId(),
                    null,
                    response -> openBlog(mDialog, response),
                    error -> showBlogError(mDialog, error));

            // With response caching off and the queue cache emptied, each tap fetches afresh; the
            // policy waits 10 seconds per try, allows one retry and does not grow the timeout.
            request.setShouldCache(false);
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            mRequestQueue.getCache().clear();
            mRequestQueue.add(request);
        }

        /**
         * Positions are read again when the response arrives, so the extras describe the item the
         * holder shows at that moment; the extra keys come from string resources.
         */
        private void openBlog(AlertDialog mDialog, JSONObject response) {
            try {

                context.startActivity(new Intent(context, PredictionBlogView.class)
                        .putExtra(context.getString(R.string.date), leagues.get(getAdapterPosition()).getDate())
                        .putExtra(context.getString(R.string.title), leagues.get(getAdapterPosition()).getTitle())
                        .putExtra(context.getString(R.string.image), leagues.get(getAdapterPosition()).getImage())
                        .putExtra(context.getString(R.string.description), response.getString("content"))
                );
                // The dialog closes only after the viewer is started; if "content" is missing, the
                // catch keeps the dialog open and turns it into a cancelable error.
                mDialog.dismiss();

            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);

                if (isDetached) {
                    return;
                }
                mDialog.setMessage(context.getString(R.string.unknown_error));
                mDialog.setCancelable(true);
            }
        }

        /**
         * Any network or HTTP failure lands here; the error itself is not inspected, and only the
         * generic message is shown, after which the dialog can be dismissed.
         */
        private void showBlogError(AlertDialog mDialog, VolleyError error) {
            if (isDetached) {
                return;
            }
            mDialog.setMessage(context.getString(R.string.unknown_error));
            mDialog.setCancelable(true);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
