/*
 * Robolectric tests of the video list served from StubServer. openList waits for the first load to
 * hide the progress bar and count waits for the adapter to reach a size. The tests cover playlist
 * switching and search, playing a tapped video, a playlist the server reports as not found, and
 * YouTubeData's parsing.
 */
package us.melvono.beko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private static VideoList openList() throws Exception {
        Host.startServers();
        VideoList list = Robolectric.setupActivity(VideoList.class);
        // The hidden progress bar marks the end of loading; asserting idleUntil's result makes the
        // test fail rather than carry on if that never happens.
        assertTrue(Host.idleUntil(() -> list.pBar.getVisibility() == View.GONE));
        return list;
    }

    private static boolean count(VideoList list, int count) throws Exception {
        // The adapter is null until a list has arrived, hence the null check before counting.
        return Host.idleUntil(() -> list.mRecycler.getAdapter() != null && list.mRecycler.getAdapter().getCount() == count);
    }

    @Test
    public void playlistsSwitchAndSearchTitleOrDescription() throws Exception {
        VideoList list = openList();
        assertTrue(count(list, 4));
        // The first item is the newest, as StubServer sorts each playlist by publishedAt,
        // descending.
        assertEquals("Quiet Dishwashing", ((YouTubeData.Item) list.mRecycler.getAdapter().getItem(0)).snippet.title);

        list.mSpanishButton.performClick();
        assertTrue(count(list, 2));
        // Search filters as soon as the text changes, so the counts are read with no idling;
        // matching covers descriptions as well as titles.
        list.mSearchTerm.setText("cocina");
        assertEquals(1, list.mRecycler.getAdapter().getCount());
        list.mSearchTerm.setText("por dentro");
        assertEquals("wm100esp001", ((YouTubeData.Item) list.mRecycler.getAdapter().getItem(0)).snippet.resourceId.videoId);
        list.mSearchTerm.setText("");
        assertEquals(2, list.mRecycler.getAdapter().getCount());
    }

    @Test
    public void tappingAVideoPlaysItFullScreen() throws Exception {
        VideoList list = openList();
        ListAdapter adapter = list.mRecycler.getAdapter();
        // Position 1 is the second-newest video; tapping its thumbnail starts the player with the
        // video ID in video_source.
        adapter.getView(1, null, list.mRecycler).findViewById(R.id.imageView).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals("dr200steam1", play.getStringExtra("video_source"));

        FullScreenVideoPlayer player = Robolectric.buildActivity(FullScreenVideoPlayer.class, play).setup().get();
        WebView web = (WebView) ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // The player's first content child is a WebView that loads the YouTube embed address for
        // that ID with autoplay=1.
        assertEquals("https://www.youtube.com/embed/dr200steam1?autoplay=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void anUnknownPlaylistHidesTheProgressAndKeepsTheList() throws Exception {
        VideoList list = openList();
        Path videos = Host.data.resolve("videos.tsv");
        // Keeping the first five lines of videos.tsv removes the Spanish playlist, so StubServer
        // answers 404; the bar shows, hides again and the four videos already listed stay.
        Files.write(videos, Files.readAllLines(videos).subList(0, 5));
        list.mSpanishButton.performClick();
        assertEquals(View.VISIBLE, list.pBar.getVisibility());
        assertTrue(Host.idleUntil(() -> list.pBar.getVisibility() == View.GONE));
        assertEquals(4, list.mRecycler.getAdapter().getCount());
    }

    @Test
    public void searchingAListThatCouldNotBeReadShowsTheErrorToast() throws Exception {
        VideoList list = openList();
        // As requestVideos leaves it when parseVideoList cannot read the response.
        list.mVideoItems = null;
        list.mSearchTerm.setText("washer");
        assertEquals("Error getting video list", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void youTubeDataParsing() {
        // Text that is not JSON and JSON without items both give null, an error body counts zero
        // videos, and an empty items array gives an empty list.
        assertNull(YouTubeData.parseVideoList("not json"));
        assertNull(YouTubeData.parseVideoList("{}"));
        assertEquals(0, YouTubeData.getVideoCount("{\"error\":{\"code\":404}}"));
        assertEquals(0, YouTubeData.parseVideoList("{\"items\":[]}").size());
        ArrayList<YouTubeData.Item> items = YouTubeData.parseVideoList("{\"items\":[{\"snippet\":{\"title\":\"T\","
                + "\"resourceId\":{\"videoId\":\"v1\"},\"thumbnails\":{\"default\":{\"url\":\"u\",\"width\":120,\"height\":90}}}}]}");
        assertEquals("v1", items.get(0).snippet.resourceId.videoId);
        // The thumbnail under the JSON key default is read into defaultThumb.
        assertEquals(120, items.get(0).snippet.thumbnails.defaultThumb.width);
        assertEquals("PL-9rlvh1BMleQXKvGyGPX1vD6OT2zePMw", YouTubeData.getPlaylistID(false));
    }
}
