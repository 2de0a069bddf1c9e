/*
 * Shows VideoItem entries in a RecyclerView and opens FullScreenVideo for the tapped row. It uses
 * the same layouts, view-type mapping, header rule and detached guard as the news list. Binding
 * shows only title, date and image. onClick reads the tapped item from the list at click time and
 * passes only its video value.
 */
package com.renbetro.prediksi_bola.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renbetro.prediksi_bola.app.R;
import com.renbetro.prediksi_bola.app.activities.FullScreenVideo;

import java.util.List;

import data.VideoItem;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

  private final List<VideoItem> items;
  /**
   * Set on each onCreateViewHolder and null until then; bindVideo checks it and onClick relies on
   * it.
   */
  private Context context;
  /**
   * Set once the adapter leaves its RecyclerView and never cleared here, so later binds leave the
   * views untouched.
   */
  private boolean detached;
  /**
   * Keeps the header layout to the first holder created for view type 1 in this adapter's life.
   */
  private boolean headerShown;

    public VideoAdapter(List<VideoItem> items) {
      this.items = items;
  }

  @Override
  public int getItemCount() {
        return items.size();
    }

  @Override
  public void onBindViewHolder(VideoViewHolder holder, int i) {
      int adapterPosition = holder.getAdapterPosition();
      holder.bindVideo(items.get(adapterPosition).getTitle(),
              items.get(adapterPosition).getDate(),
              items.get(adapterPosition).getImage());
  }

  @Override
  public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      context = parent.getContext();
      // Only the first holder of the header view type gets the header layout
      if (viewType == 1 && !headerShown) {
          headerShown = true;
          return new VideoViewHolder(LayoutInflater.from(context)
                          .inflate(R.layout.header_item, parent, false));
      }
      return new VideoViewHolder(LayoutInflater.from(context)
              .inflate(R.layout.news_video_item_card, parent, false));

  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    detached = true;
  }

  @Override
  public int getItemViewType(int position) {
      // Position 0 and position 1 both get type 1, and every later position gets its own index as
      // its type (position 3 gives 3).
      return position == 0 ? 1 : position;
  }

  class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

      private final AppCompatTextView timeView, titleView, labelView;
      private final AppCompatImageView imageView;

    VideoViewHolder(View itemView) {
      super(itemView);
        timeView=itemView.findViewById(R.id.postTime);
        titleView = itemView.findViewById(R.id.postTitle);
        imageView = itemView.findViewById(R.id.postImage);
        labelView = itemView.findViewById(R.id.labelHead);
        // The whole row is the click target, with the holder as the listener.
        itemView.setOnClickListener(this);
    }

    /**
     * Unlike the news holder, nothing is stored here; onClick goes back to the list for the video.
     */
    void bindVideo(String title,String date,String image) {
          // Filled only while detached is false and a context exists; failures are printed and
          // reported to Crashlytics.
          if (!detached && context!=null) {
              try {
                  Glide.with(context)
                          .load(image)
                          .centerCrop()
                          .placeholder(R.drawable.app_logo)
                          .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                          .listener(new RequestListener<Drawable>() {
                              @Override
                              public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                  // Returning false leaves the failure to Glide's own handling of
                                  // the target.
                                  return false;
                              }

                              @Override
                              public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                  // Returning false after setting the scale type lets Glide still
                                  // place the drawable into imageView.
                                  imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                  return false;
                              }
                          })
                          .into(imageView);
                  titleView.setText(title);
                  timeView.setText(date);
                  if (labelView!=null && !labelView.getText().toString().endsWith(context.getString(R.string.videos))) {
                      // Appends the videos string to the label's text once; a rebind of the
                      // header, as after a refresh, leaves it as it is.
                      labelView.setText(labelView.getText() + context.getString(R.string.videos));
                  }
              } catch (Exception e) {
                  e.printStackTrace();
                  FirebaseCrashlytics.getInstance().recordException(e);
              }
          }
      }

      @Override
      public void onClick(View view) {
          // Looks up the item at the holder's current adapter position when clicked, and sends its
          // video value under the key from R.string.videos.
          context.startActivity(new Intent(context, FullScreenVideo.class)
                  .putExtra(context.getResources().getString(R.string.videos),items.get(getAdapterPosition()).getVideo()));
      }
  }
}
