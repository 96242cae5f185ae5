package us.melvono.beko;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.epapyrus.plugpdf.core.viewer.ReaderView;

import java.io.File;
import java.io.IOException;

/**
 * Shows one PDF in PlugPDF's document view. A "file_url" is fetched into the files directory
 * first; without one, "pdf_name" is the local file's path.
 */
public class MyPdfViewerActivity extends Activity {
    private ReaderView readerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readerView = new ReaderView(this);
        setContentView(readerView);

        final String pdfName = getIntent().getStringExtra("pdf_name");
        final String fileUrl = getIntent().getStringExtra("file_url");
        String altName = getIntent().getStringExtra("_alt_pdf_name");
        // The shareable name reads better than a local path, so it is the title when given.
        setTitle(altName != null ? altName : pdfName);

        if (fileUrl == null) {
            openFile(new File(pdfName));
            return;
        }
        final File file = new File(getFilesDir(), new File(fileUrl).getName());
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // downloadThumbnail saves any URL under its last path segment, and keeps a file
                // already there.
                OnlineFileManager.getInstance(MyPdfViewerActivity.this).downloadThumbnail(fileUrl);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                openFile(file);
            }
        }.execute();
    }

    private void openFile(File file) {
        try {
            readerView.openFile(file.getPath());
        } catch (IOException e) {
            Log.e("MyPdfViewerActivity", "Cannot open " + file + " " + e.toString());
        }
    }
}
