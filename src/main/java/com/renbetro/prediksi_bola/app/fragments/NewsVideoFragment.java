/*
 * Lists videos from a JSON feed in a vertical list, with a row of channel tags above it.
 * onCreateView builds the list and adapter over newsItems, turns the channel JSON from ApiConfig
 * into tags that open ChannelActivity for the tapped channel, and starts the first fetch.
 * fetchNews sends one uncached GET through a shared Volley queue. showNews appends the parsed
 * items to newsItems, and showError puts a message in errorLog. Pull-to-refresh clears newsItems
 * and fetches again, and a back press scrolls the list to the top before it leaves.
 */
package com.renbetro.prediksi_bola.app.fragments;

import data.ApiConfig;
import data.ChannelItem;
import data.VideoItem;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renbetro.prediksi_bola.app.R;
import com.renbetro.prediksi_bola.app.activities.ChannelActivity;
import com.renbetro.prediksi_bola.app.adapters.VideoAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsVideoFragment extends Fragment {

    /**
     * Filled only by showNews and emptied by refresh. Changes show only after the adapter is
     * notified.
     */
    private List<VideoItem> newsItems;
    private VideoAdapter newsAdapter;
    private RecyclerView newsList;
    private SwipeRefreshLayout swipeRefresh;
    private AppCompatTextView errorLog;
    // One queue serves every fetch of this tab and stops with it.
    private RequestQueue mQueue;

    /**
     * Returns without fetching when there is no context. Otherwise the cache is cleared and the
     * request is not cached, so each call reads from the network and the reply goes to showNews or
     * showError.
     */
    private void fetchNews() {
        if(getContext() == null){
            return;
        }
        if (mQueue == null) mQueue = Volley.newRequestQueue(getContext());
        JsonArrayRequest req = new JsonArrayRequest(Request.Method.GET,
                ApiConfig.getVideoUrl(), null, this::showNews, this::showError);
        req.setShouldCache(false);
        mQueue.getCache().clear();
        mQueue.add(req);
    }

    /**
     * A null or empty array shows noContent and stops the spinner. Otherwise every object must
     * have link, title, time and image. The first one that does not stops the loop: the items
     * added before it stay, and the error goes to Crashlytics; with none, the retry text shows.
     */
    private void showNews(JSONArray response) {
        if (response == null || response.length() == 0) {
            errorLog.setText(R.string.noContent);
            swipeRefresh.setRefreshing(false);
        } else {
            try {
                for (int i = 0; i < response.length(); i++) {
                    JSONObject obj = response.getJSONObject(i);
                    String link = obj.getString("link");
                    String title = obj.getString("title");
                    String date = obj.getString("time");
                    String image = obj.getString("image");
                    // The title may hold HTML and is turned into plain text, so "&amp;" becomes
                    // "&".
                    newsItems.add(new VideoItem(link,
                            HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY).toString(),
                            date, image));
                    // The first item added while the spinner runs clears the error text, stops the
                    // spinner and redraws the whole list. Later items in the same response skip
                    // this branch because the spinner is already off.
                    if (swipeRefresh.isRefreshing()) {
                        errorLog.setText(null);
                        swipeRefresh.setRefreshing(false);
                        newsAdapter.notifyDataSetChanged();
                    }
                }
                if (response.length() == 0) {
                    errorLog.setText(R.string.noContent);
                    swipeRefresh.setRefreshing(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                if (newsItems.isEmpty()) errorLog.setText(R.string.pullToRetry);
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * Records the error with Crashlytics and shows its message, or the retry text when it has
     * none. Items already listed stay.
     */
    private void showError(VolleyError error) {
        FirebaseCrashlytics.getInstance().recordException(error);
        if(error.getMessage()==null) {
            errorLog.setText(R.string.pullToRetry);
        }else{
            errorLog.setText(error.getMessage());
        }
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Pull-to-refresh handler: it requests the full feed again, keeps the spinner on until
     * showNews or showError ends it, and empties the list in place.
     */
    private void refresh() {
        fetchNews();
        swipeRefresh.setRefreshing(true);
        newsItems.clear();
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_news_video, container, false);

        errorLog = mView.findViewById(R.id.errorLog);
        newsList = mView.findViewById(R.id.newsVideoList);
        swipeRefresh = mView.findViewById(R.id.swiper);

        //init news container
        newsItems = new ArrayList<>();
        // The adapter holds this same list, which refresh and showNews change in place.
        newsAdapter = new VideoAdapter(newsItems);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        newsList.setLayoutManager(mLayoutManager);
        newsList.setAdapter(newsAdapter);

        swipeRefresh.setOnRefreshListener(this::refresh);
        // The channel list comes from a JSON array string. An entry missing id, name or image
        // stops parsing before the tags or click listener are set, but the fetch below still runs.
        try {
            JSONArray channelArray = new JSONArray(ApiConfig.getChannels());
            TagContainerLayout tagContainer = mView.findViewById(R.id.tagView);
            List<ChannelItem> channels = new ArrayList<>();
            List<String> channelNames = new ArrayList<>();
            for(int i = 0; i < channelArray.length(); i++){
                ChannelItem item = new ChannelItem();
                item.setId(channelArray.getJSONObject(i).getString("id"));
                item.setName(channelArray.getJSONObject(i).getString("name"));
                item.setImage(channelArray.getJSONObject(i).getString("image"));
                channelNames.add(item.getName());
                channels.add(item);
            }
            // Names go to the tag row in array order.
            tagContainer.setTags(channelNames);
            tagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {
                    // position indexes channels, which is filled in the same order as channelNames.
                    startActivity(new Intent(getContext(), ChannelActivity.class)
                            .putExtra("channel", channels.get(position)));
                }

                // Long-press, cross and drag events on tags do nothing.
                @Override
                public void onTagLongClick(int position, String text) {

                }

                @Override
                public void onTagCrossClick(int position) {

                }

                @Override
                public void onSelectedTagDrag(int position, String text) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        //fetch data
        fetchNews();
        swipeRefresh.setRefreshing(true);

        return mView;
    }

    /**
     * Acts only on a released Back key and consumes it. With items listed and the list scrolled
     * down, it scrolls back to the top; otherwise the press goes to the activity. Other keys
     * return false.
     */
    private boolean handleBackKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (!newsItems.isEmpty() && newsList.canScrollVertically(-1)) {
                newsList.smoothScrollToPosition(0);
            } else {
                getActivity().onBackPressed();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() == null || getActivity() == null) {
            return;
        }
        // make sure this will scroll to top when click back
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Set again on every resume, after focus is taken so the root view receives the key.
        getView().setOnKeyListener(this::handleBackKey);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue is null if no fetch ever ran, because fetchNews returns before creating it
        // when there is no context.
        if (mQueue != null) mQueue.stop();
    }
}
