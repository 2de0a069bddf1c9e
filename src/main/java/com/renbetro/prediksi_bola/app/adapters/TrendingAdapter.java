/*
 * Shows NewsItem entries as trending cards with title, date, a plain-text description and a read
 * button that opens BlogView. onCreateViewHolder captures the parent's context for all holders.
 * onBindViewHolder clears the button listener and resets the image before calling bind. bind fills
 * the views only while the adapter is attached and a context exists. openBlog starts BlogView with
 * the item's fields and the whole list, then finishes the current activity.
 */
package com.renbetro.prediksi_bola.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renbetro.prediksi_bola.app.R;
import com.renbetro.prediksi_bola.app.activities.BlogView;
import com.renbetro.prediksi_bola.app.utils.GlideUtil;

import java.io.Serializable;
import java.util.List;

import data.NewsItem;

public class TrendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Set on each onCreateViewHolder and null before the first one; bind, onBindViewHolder and
   * openBlog all read it.
   */
  private Context context;
  private final List<NewsItem> items;
  /**
   * Set to true on detach and never cleared here, so every later bind skips filling the views.
   */
  private boolean detached;

    public TrendingAdapter(List<NewsItem> items) {
        this.items = items;
    }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // getItemViewType is not overridden and onCreateViewHolder only builds TrendingViewHolder, so
    // this check passes for every holder this adapter creates.
    if (holder instanceof TrendingViewHolder)
    {
        TrendingViewHolder trendingViewHolder = (TrendingViewHolder) holder;
        // Cleared, with the image reset, before bind. If bind skips its work, a recycled row then
        // cannot open the previous item and shows top_logo instead of the old picture.
        trendingViewHolder.readButton.setOnClickListener(null);
        trendingViewHolder.imageView.setImageDrawable(AppCompatResources.getDrawable(context,R.drawable.top_logo));
        int adapterPosition = holder.getAdapterPosition();
        trendingViewHolder.bind(items.get(adapterPosition).getTitle(),
                items.get(adapterPosition).getDate(),
                items.get(adapterPosition).getDescription(),
                items.get(adapterPosition).getImage(),
                items.get(adapterPosition).getReadMore());
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      context = parent.getContext();
      return new TrendingViewHolder(
              LayoutInflater.from(context)
                      .inflate(R.layout.trending_card, parent, false));
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    detached = true;
  }

  class TrendingViewHolder extends RecyclerView.ViewHolder {

      private final AppCompatTextView timeView, titleView, descriptionView;
      private final AppCompatImageView imageView;
      private final AppCompatButton readButton;

    TrendingViewHolder(View itemView) {
      super(itemView);
        timeView=itemView.findViewById(R.id.postTime);
        titleView = itemView.findViewById(R.id.postTitle);
        descriptionView = itemView.findViewById(R.id.postDescription);
        imageView = itemView.findViewById(R.id.postImage);
        readButton = itemView.findViewById(R.id.readBtn);
    }

      /**
       * Extras use resource strings as keys, except "i", the adapter position. finish() requires
       * context to be an AppCompatActivity, otherwise the cast throws ClassCastException. The
       * Serializable cast has the same requirement for the list's class. The view argument is not
       * used.
       */
      private void openBlog(String date, String title, String image, String readMore, String desc, View view) {
          context.startActivity(new Intent(context, BlogView.class)
                  .putExtra(context.getString(R.string.date), date)
                  .putExtra(context.getString(R.string.title), title)
                  .putExtra(context.getString(R.string.image), image)
                  .putExtra(context.getString(R.string.read_more), readMore)
                  .putExtra("i", getAdapterPosition())
                  .putExtra(context.getString(R.string.trending), (Serializable) items)
                  .putExtra(context.getString(R.string.description), desc));
          ((AppCompatActivity) context).finish();
      }

      void bind(String title, String date, String desc, String image, String readMore) {
          // Views are filled only while detached is false and a context has been captured;
          // exceptions are only printed.
          if (!detached && context!=null) {
              try {
                  GlideUtil.with(context)
                          .load(image)
                          .centerCrop()
                          .placeholder(R.drawable.app_logo)
                          .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                          .listener(new RequestListener<Drawable>() {
                              @Override
                              public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                      return false;
                              }

                              @Override
                              public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                  imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                  return false;
                              }
                          })
                          .into(imageView);

                      // Joins the calendar resource string, two spaces and the date, for example
                      // the calendar string followed by "  " and the date text.
                      String release = context.getResources().getString(R.string.calendar) + "  " + date;
                      titleView.setText(title);
                      timeView.setText(release);
                      // fromHtml followed by toString drops all markup and keeps only the text.
                      // Linkify then turns any web URLs in that plain text into clickable links.
                      descriptionView.setText(HtmlCompat.fromHtml(desc, HtmlCompat.FROM_HTML_MODE_LEGACY).toString());
                      Linkify.addLinks(descriptionView, Linkify.WEB_URLS);
                      // The button is made visible only here, so it stays in its layout state on
                      // rows whose bind was skipped.
                      readButton.setVisibility(View.VISIBLE);
                      // The lambda captures this bind's arguments, so a click opens the item bound
                      // last, not whatever the list holds at click time.
                      readButton.setOnClickListener(view -> openBlog(date,title,image,readMore,desc,view));
              } catch (Exception e) {
                  e.printStackTrace();
              }
          }
      }
  }

}
