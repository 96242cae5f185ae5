/*
 * Holds the API key, channel id and two playlist ids, and turns a playlist-items JSON response
 * into a list of Item objects. parseVideoList uses org.json to pull out the "items" array and Gson
 * to map each element onto the nested classes, which mirror the response's snippet, resourceId and
 * thumbnails shape. getVideoCount builds on parseVideoList and reports 0 when parsing fails.
 */
package us.melvono.beko;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains utilities for accessing our youtube channel.
 */
public class YouTubeData {

    private static final String key = "YOUR_YOUTUBE_API_KEY";
    private static final String channelId = "YOUR_CHANNEL_ID";
    private static final String usPlayListId = "PL-9rlvh1BMleL4gOseLKsjOxe9Tf2flsn";
    private static final String latinAmericaPlayListId = "PL-9rlvh1BMleQXKvGyGPX1vD6OT2zePMw";

    public static String getKey(){
        return key;
    }
    public static String getChannelId(){
        return channelId;
    }
    public static String getPlaylistID(Boolean englishPlayList) {
        // True selects the US list and false the Latin America list; a null argument throws
        // NullPointerException on unboxing.
        return englishPlayList ? usPlayListId : latinAmericaPlayListId;
    }
    public static int getVideoCount(final String data) {
        ArrayList<YouTubeData.Item> videos = parseVideoList(data);
        // A null result means the JSON could not be parsed, so malformed input counts as 0, the
        // same as an empty "items" array.
        return videos != null ? videos.size() : 0 ;
    }

    public static ArrayList<YouTubeData.Item> parseVideoList(String data) {
        Gson gson = new GsonBuilder().create();
        ArrayList<YouTubeData.Item> mVideoItems = new ArrayList<>();
        try {
            JSONObject jo  = new JSONObject(data);
            // Input that is not a JSON object, or that has no "items" array, throws JSONException
            // and ends in the catch below.
            JSONArray ja = jo.getJSONArray("items");

            String info = "";
            for (int i = 0; i < ja.length(); i++)
            {
                // Each array element must be a JSON object, otherwise the cast throws
                // ClassCastException, which the catch does not handle.
                JSONObject jo2 = (JSONObject)ja.get(i);
                YouTubeData.Item o =
                        gson.fromJson(jo2.toString(), YouTubeData.Item.class);
                mVideoItems.add(o);
                info += (o.snippet.resourceId.videoId + ' ' + o.snippet.title + '\n');
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any items already added are dropped, so callers must treat null as failure rather
            // than expect a partial list.
            mVideoItems = null;
        }
        return mVideoItems;
    }

    // Simple objects from the YouTube api.
    public class ResourceId {
        public String kind;
        public String videoId;
    };
    public class Snippet {
        public String publishedAt;
        public String channelId;
        public String title;
        public String description;
        public Thumbnails thumbnails;
        public ResourceId resourceId;
    }
    public class Item {
        public Snippet snippet;
    }

    public class Thumbnails {
        /**
         * The JSON keys "default", "medium" and "high" are mapped onto these fields, since
         * "default" is a Java keyword.
         */
        @SerializedName("default")
        public ThumbNailType defaultThumb;
        @SerializedName("medium")
        public ThumbNailType mediumThumb;
        @SerializedName("high")
        public ThumbNailType highThumb;
    }

    public class ThumbNailType {
        String url;
        int width;
        int height;
    }

    public ArrayList<Item> items;
}
