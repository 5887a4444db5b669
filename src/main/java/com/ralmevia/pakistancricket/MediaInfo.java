package com.ralmevia.pakistancricket;

/**
 * One channel, video, playlist or API key as the pages list them.
 */
public class MediaInfo {
    public String id;
    public String title;
    public String thumbnailURL;
    public String channelID;
    public String channelTitle;
    public String publistDate;
    public String isChannelDisable;
    public String isEndedDramasExist;
    public String googleApiKey;
    public boolean selected;
    public boolean isDrama;
    public boolean isShowBookMarked;
    public int playListItemCount;
}
