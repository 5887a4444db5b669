/*
 * Binds MediaInfo entries to grid cells for a GridView, reusing any cell the grid passes back. The
 * list field is public and held by reference, so an owner can replace or change it and then call
 * notifyDataSetChanged. Each entry's flags decide the optional parts: isDrama shows the video
 * count and isShowBookMarked shows the bookmark mark.
 */
package com.ralmevia.pakistancricket.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmevia.pakistancricket.MediaInfo;
import com.ralmevia.pakistancricket.R;

import java.util.ArrayList;

/**
 * Grid cells of videos or playlists: title, date, a playlist's video count and the bookmark mark.
 */
public class VideosByChannelAdapter extends BaseAdapter {
    public ArrayList<MediaInfo> dramasList;
    private final Context context;

    public VideosByChannelAdapter(Context context, ArrayList<MediaInfo> dramasList) {
        this.context = context;
        this.dramasList = dramasList;
    }

    @Override
    public int getCount() {
        return dramasList.size();
    }

    @Override
    public Object getItem(int position) {
        return dramasList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs follow the current order and change when the list
        // is filtered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.video_item, parent, false);
        MediaInfo video = dramasList.get(position);
        ((TextView) convertView.findViewById(R.id.video_title)).setText(video.title);
        ((TextView) convertView.findViewById(R.id.video_date)).setText(video.publistDate);
        TextView count = (TextView) convertView.findViewById(R.id.video_count);
        count.setText(context.getString(R.string.video_count, video.playListItemCount));
        // Both visibilities are set on every call because a reused cell still carries the previous
        // entry's state.
        count.setVisibility(video.isDrama ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.bookmark_mark).setVisibility(video.isShowBookMarked ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
