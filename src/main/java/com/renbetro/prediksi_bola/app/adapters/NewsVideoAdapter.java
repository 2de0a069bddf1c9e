/*
 * Shows NewsItem entries in a RecyclerView and opens BlogView for the tapped row.
 * onCreateViewHolder captures the parent's context, which every holder then uses for Glide loads,
 * string lookups and starting the activity. onBindViewHolder takes the item at the holder's
 * current adapter position and passes its fields to bindNews. bindNews stores them on the holder
 * for onClick and, unless the adapter has been detached, fills the views.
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
import com.renbetro.prediksi_bola.app.activities.BlogView;

import java.io.Serializable;
import java.util.List;

import data.NewsItem;

public class NewsVideoAdapter extends RecyclerView.Adapter<NewsVideoAdapter.NewsViewHolder> {

  /**
   * Stored by reference and read on every count and bind, so later changes to this list show up
   * once the adapter is notified.
   */
  private final List<NewsItem> items;
  /**
   * Overwritten on each onCreateViewHolder and null until the first holder is created; bindNews
   * checks it and onClick relies on it.
   */
  private Context context;
  /**
   * Set to true once the adapter leaves its RecyclerView, and nothing here sets it back, so every
   * later bind leaves the views as they are.
   */
  private boolean detached;
  /**
   * Makes the header layout a one-time choice for the adapter's whole life, even if holders are
   * created again later.
   */
  private boolean headerShown;

  public NewsVideoAdapter(List<NewsItem> items) {
      this.items = items;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(NewsViewHolder holder, int i) {
      int adapterPosition = holder.getAdapterPosition();
      holder.bindNews(items.get(adapterPosition).getTitle(),
              items.get(adapterPosition).getDescription(),
              items.get(adapterPosition).getDate(),
              items.get(adapterPosition).getImage(),
              items.get(adapterPosition).getReadMore());
  }

  @Override
  public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      context = parent.getContext();
      // Only the first holder of the header view type gets the header layout
      if (viewType == 1 && !headerShown) {
          headerShown = true;
          return new NewsViewHolder(LayoutInflater.from(context)
                          .inflate(R.layout.header_item, parent, false));
      }
      return new NewsViewHolder(LayoutInflater.from(context)
              .inflate(R.layout.news_video_item_card, parent, false));
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    detached = true;
  }

  @Override
  public int getItemViewType(int position) {
      // Positions 0 and 1 both map to type 1, and each later position gets its own index as its
      // type (position 4 gives 4), so type 1 is the only type two positions share.
      return position == 0 ? 1 : position;
  }

  class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

      private final AppCompatTextView timeView, titleView, labelView;
      private final AppCompatImageView imageView;

      /**
       * The last bound values, kept so onClick can send them without reading the list again.
       */
      private String title,description,date,image,readMore;

    NewsViewHolder(View itemView) {
      super(itemView);
        timeView=itemView.findViewById(R.id.postTime);
        titleView = itemView.findViewById(R.id.postTitle);
        imageView = itemView.findViewById(R.id.postImage);
        labelView = itemView.findViewById(R.id.labelHead);
        // The whole row is clickable, with the holder itself as the listener.
        itemView.setOnClickListener(this);
    }

      /**
       * The fields are stored before the detached check, so a click still sends the latest item
       * even when the views were not refreshed.
       */
      void bindNews(String title,String description,String date,String image,String readMore) {
           this.title = title;
           this.description = description;
           this.date = date;
           this.image = image;
           this.readMore = readMore;
          // Views are filled only while detached is false and a context has been captured;
          // otherwise the holder keeps what it showed before. Any exception is printed and
          // reported to Crashlytics instead of escaping the bind.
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
                                  // Returning false lets Glide apply its own failure handling to
                                  // the target.
                                  return false;
                              }

                              @Override
                              public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                  // Sets the scale type once the image is ready; returning false
                                  // lets Glide still put the drawable into imageView.
                                  imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                  return false;
                              }
                          })
                          .into(imageView);
                    titleView.setText(title);
                    timeView.setText(date);
                    // findViewById gives null when the inflated layout has no labelHead view, so
                    // this check lets one holder class serve both the header and the card layout.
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
              // context is set here because this holder came from onCreateViewHolder. Extras use
              // resource strings as keys, except "i", which carries the adapter position. The cast
              // to Serializable throws ClassCastException if the list's class is not Serializable.
              context.startActivity(new Intent(context, BlogView.class)
                      .putExtra(context.getString(R.string.date),date)
                      .putExtra(context.getString(R.string.title),title)
                      .putExtra(context.getString(R.string.image),image)
                      .putExtra(context.getString(R.string.read_more),readMore)
                      .putExtra("i",getAdapterPosition())
                      .putExtra(context.getString(R.string.trending), (Serializable) items)
                      .putExtra(context.getString(R.string.description),description));
      }
  }

}
