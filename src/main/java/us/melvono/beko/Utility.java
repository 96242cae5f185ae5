/*
 * Starts MyPdfViewerActivity with the PDF described in extras: one overload passes a FileClass's
 * title and source_url as pdf_name and file_url, the other passes two file names as pdf_name and
 * _alt_pdf_name, with no URL.
 */
package us.melvono.beko;

import android.content.Context;
import android.content.Intent;

public class Utility {

    public static void showPdfFile(Context context, FileClass file) {

        Intent mIntent = new Intent(context, MyPdfViewerActivity.class);
        mIntent.putExtra("pdf_name", file.title);
        mIntent.putExtra("file_url", file.source_url);
        context.startActivity(mIntent);
    }

    public static void showPdfFile(Context context, String destinationPdfFile, String shareablePdfFileName) {

        Intent mIntent = new Intent(context, MyPdfViewerActivity.class);
        mIntent.putExtra("pdf_name", destinationPdfFile);
        mIntent.putExtra("_alt_pdf_name", shareablePdfFileName);
        context.startActivity(mIntent);
    }
}
