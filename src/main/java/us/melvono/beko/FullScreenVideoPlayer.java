package us.melvono.beko;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays one YouTube video full screen (the manifest gives it a full-screen theme) in a WebView
 * showing the embed page of the id that comes as "video_source".
 */
public class FullScreenVideoPlayer extends Activity {
    private static final String EMBED_URL = "https://www.youtube.com/embed/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        setContentView(webView);
        webView.loadUrl(EMBED_URL + getIntent().getStringExtra("video_source") + "?autoplay=1");
    }
}
