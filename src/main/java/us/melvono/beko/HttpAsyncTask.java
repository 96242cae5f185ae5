package us.melvono.beko;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests the media list with the suffix given to execute appended, e.g. "&page=2", and hands the
 * body to the callback from the background thread.
 */
public class HttpAsyncTask extends AsyncTask<String, Void, Void> {
    /**
     * The media list address; the system property "beko.media.url" points it elsewhere.
     */
    public static final String MEDIA_URL = System.getProperty("beko.media.url",
            "https://company.example/wp-json/wp/v2/media?per_page=100");

    private String method;
    private String body;
    private NetworkCallback callback;

    /**
     * A null body sends no request body.
     */
    public HttpAsyncTask(String method, String body, NetworkCallback callback) {
        this.method = method;
        this.body = body;
        this.callback = callback;
    }

    /**
     * A failed request gives a null result, and a response without X-WP-Total gives 0.
     */
    @Override
    protected Void doInBackground(String... params) {
        String result = null;
        int status = 0;
        int total = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(MEDIA_URL + params[0]).openConnection();
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            status = connection.getResponseCode();
            total = connection.getHeaderFieldInt("X-WP-Total", 0);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, length);
            }
            in.close();
            result = bytes.toString("UTF-8");
        } catch (Exception e) {
            Log.e("HttpAsyncTask", "Request failed " + e.toString());
        }
        callback.completionHandler(result, status, method, total);
        return null;
    }

    public interface NetworkCallback {
        public void completionHandler(String result, int status, String method, int WPContentNum);
    }
}
