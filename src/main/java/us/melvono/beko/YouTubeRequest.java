/*
 * Builds a playlistItems URL from YouTubeData's key and playlist choice and, during construction,
 * queues a Volley GET for it. The raw response body goes to onSuccess as a string, in the shape
 * parseVideoList reads.
 */
package us.melvono.beko;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Retrieves the videos available in the specified play list.
 */
public class YouTubeRequest {
    /**
     * The system property overrides the endpoint; without it the public playlistItems URL is used.
     */
    private static final String server = System.getProperty("beko.youtube.url", "https://www.googleapis.com/youtube/v3/playlistItems");

    private String url(Boolean englishPlayList) {
        return server
                    + "?key=" + YouTubeData.getKey()
                    + "&playlistId=" + YouTubeData.getPlaylistID(englishPlayList)
                    + "&part=snippet,id&order=date&maxResults=50";
    }

    public YouTubeRequest(final Context context,
                          final Boolean englishPlayList,
                          Response.Listener<String> onSuccess,
                          final Response.ErrorListener onError) {

        StringRequest request = new StringRequest(
                Request.Method.GET,
                url(englishPlayList),
                onSuccess,
                onError);

        // Creating the object is enough to send the request.
        VolleyQueue.getInstance(context).addToRequestQueue(request);
    }
}
