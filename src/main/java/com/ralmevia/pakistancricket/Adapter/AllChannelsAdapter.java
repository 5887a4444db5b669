/*
 * Shows channels as a row of titles in a RecyclerView and reports a tap through AdapterCallback.
 * The adapter keeps the caller's list itself, not a copy. Selection lives in each entry's selected
 * flag, so the owner sees both the flags it set and the ones a tap changes.
 */
package com.ralmevia.pakistancricket.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmevia.pakistancricket.MediaInfo;
import com.ralmevia.pakistancricket.R;

import java.util.ArrayList;

/**
 * The horizontal channel strip: one title a channel, the selected one marked.
 */
public class AllChannelsAdapter extends RecyclerView.Adapter<AllChannelsAdapter.ChannelHolder> {
    public interface AdapterCallback {
        void onItemClicked(MediaInfo channelInfo);
    }

    private final Context context;
    private final ArrayList<MediaInfo> channelsList;
    private final AdapterCallback callback;

    public AllChannelsAdapter(Context context, ArrayList<MediaInfo> channelsList, AdapterCallback callback) {
        this.context = context;
        this.channelsList = channelsList;
        this.callback = callback;
    }

    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelHolder(LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ChannelHolder holder, int position) {
        final MediaInfo channel = channelsList.get(position);
        holder.title.setText(channel.title);
        // setSelected lets a state-list background or colour mark the row, and bold type marks it
        // as well.
        holder.title.setSelected(channel.selected);
        holder.title.setTypeface(null, channel.selected ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the flag on every other channel, so at most one entry stays selected.
                // Nothing is rebound here, so the highlight moves on screen only when the
                // callback's owner refreshes the strip.
                for (MediaInfo each : channelsList)
                    each.selected = each == channel;
                callback.onItemClicked(channel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return channelsList.size();
    }

    static class ChannelHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ChannelHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.channel_title);
        }
    }
}
