/*
 * Keeps one shared list of downloadable files, fetched as JSON from a paged web service or loaded
 * from a cached copy in the app's private storage. getFiles sends one page request through
 * HttpAsyncTask with this object as the callback, and completionHandler parses each page into
 * FileClass records and asks for the next page until maxPages is reached. After the last page the
 * collected list becomes masterFileList, its thumbnails are downloaded, it is saved as
 * "onlineFiles.json" and it is passed to the callback. readFilesList loads that saved list
 * instead, and the filter, count and language queries all read masterFileList, so one of these
 * loads must finish first.
 */
package us.melvono.beko;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class OnlineFileManager implements HttpAsyncTask.NetworkCallback {
    private static volatile OnlineFileManager instance = null;
    private Context context;
    /**
     * The finished list that every query reads; it is replaced as a whole when a fetch ends or the
     * cached file is read.
     */
    private ArrayList<FileClass> masterFileList;
    /**
     * Collects records while a fetch is under way and is null otherwise; getFiles treats null as
     * the start of a new fetch.
     */
    private ArrayList<FileClass> downloadFileList;
    /**
     * One-based page to request next; the fetch stops after page maxPages.
     */
    int currentPage;
    int maxPages;

    /**
     * Throws if an instance already exists, so only the first getInstance call can build one.
     */
    private OnlineFileManager() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * The volatile field lets the unlocked first read see a fully built object. The Context's
     * application Context is stored only on the first call, so getInstance(null) works only after
     * a call with a real Context.
     */
    public static OnlineFileManager getInstance(Context c) {
        if (instance == null) {
            synchronized (OnlineFileManager.class) {
                if (instance == null) {
                    instance = new OnlineFileManager();
                    instance.context = c.getApplicationContext();
                }
            }
        }
        return instance;
    }

    public HttpAsyncTask httpAsyncTask;
    public OnlineFileCallback callback;

    /**
     * Starting from null resets paging to page 1 of 3; when called again from completionHandler,
     * the page number is already advanced and the list keeps growing.
     */
    public void getFiles() {
        if (downloadFileList == null) {
            downloadFileList = new ArrayList<FileClass>();
            currentPage = 1;
            maxPages = 3;
        }
        // Only the page parameter is passed, for example "&page=2" on the second request.
        String urlString = "&page=" + currentPage;
        // Passing this makes the response arrive in completionHandler.
        httpAsyncTask = new HttpAsyncTask("GET", null, this);
        httpAsyncTask.execute(urlString);

    }

    private void addJsonArrayToFileList(JSONArray jsonArray) {
        try {
            // The anonymous subclass keeps the generic element type, which Gson needs to build
            // OnlineFileClass objects.
            Type listType = new TypeToken<List<OnlineFileClass>>() {
            }.getType();
            List<OnlineFileClass> onlineRecords = new Gson().fromJson(jsonArray.toString(), listType);
            for (OnlineFileClass onlineRecord : onlineRecords) {
                try {

                    FileClass file = new FileClass();

                    file.title = onlineRecord.title.rendered;
                    // The caption carries the record's codes, for example "<p>DRA|EN
                    // ES|Saints</p>\n" becomes "DRA|EN ES|Saints". The split then gives typeCode
                    // "DRA", languages "EN ES" and groupCode "Saints".
                    String caption = onlineRecord.caption.rendered.replaceAll("<p>", "").replaceAll("</p>\\n", "");
                    // Pattern.quote is needed because a bare "|" is regex alternation and would
                    // split between every character.
                    String[] parts = caption.split(Pattern.quote("|"));
                    file.typeCode = parts[0];
                    // GROUP records take the full-size image and need no language part. Other records
                    // need parts[1]; an exception on a record drops that record alone.
                    if (file.typeCode.equalsIgnoreCase("GROUP")) {
                        file.thumbnail_url = onlineRecord.media_details.sizes.full.source_url;
                    } else {
                        // A record without media details keeps a null thumbnail_url, which
                        // downloadAllThumbnails skips.
                        if (onlineRecord.media_details != null && onlineRecord.media_details.sizes != null) {
                            file.thumbnail_url = onlineRecord.media_details.sizes.thumbnail.source_url;
                        }
                        file.languages = parts[1];
                    }
                    // The optional third part is later matched against GROUP records' titles,
                    // through getGroupsWithFiles passing a group title as parentCode.
                    if (parts.length > 2)
                        file.groupCode = parts[2];

                    file.source_url = onlineRecord.source_url;
                    downloadFileList.add(file);
                } catch (Exception e) {
                    Log.e("addJsonArrayToFileList", "Error " + e.toString());
                }
            }
        } catch (Exception e) {
            // If a whole page fails to parse, that page adds nothing, but completionHandler still
            // goes on to the next page.
            Log.e("addJsonArrayToFileList", "Error " + e.toString());
        }
    }

    /**
     * A null result or an unparsable page stops the fetch with no callback and leaves
     * downloadFileList non-null. A later getFiles then carries on at currentPage instead of
     * restarting at page 1.
     */
    public void completionHandler(String result, int status, String method, int WPContentNum) {
        if (result != null) {
            try {
                JSONArray jsonArray = new JSONArray(result);
                addJsonArrayToFileList(jsonArray);
                //see if there are more pages
                if (currentPage < maxPages) {
                    // With maxPages 3, pages 1 and 2 each lead here; after page 3 currentPage
                    // equals maxPages and the list is finished.
                    currentPage++;
                    //recursive call back into this method to fill list
                    getFiles();
                } else {
                    //finished getting ALL the files
                    if (downloadFileList != null) {
                        // downloadFileList is cleared after the hand-over so the next getFiles
                        // starts a fresh fetch. Thumbnails are fetched before the callback so
                        // views built from the results find the local image files.
                        masterFileList = downloadFileList;
                        downloadFileList = null;
                        downloadAllThumbnails();
                        writeToFile();
                        //return results
                        if (callback != null)
                            callback.fileResults(masterFileList);
                    }
                }
            } catch (Exception e) {
                Log.e("StringBuilding", "Error converting result " + e.toString());
            }
        }
    }

    /**
     * Each filter after typeCode applies only when its argument is given. The parent filter is
     * also skipped for files with an empty or null groupCode, so such files match any parent. The
     * title search is a case-insensitive substring test. languageID is a plain substring test
     * against the language string, so "EN" matches "EN ES" and an empty languageID matches
     * everything.
     */
    public ArrayList<FileClass> filesFilteredByType(String typeCode, String parentCode, String searchTitle, String languageID) {
        ArrayList<FileClass> filteredList = new ArrayList<FileClass>();
        Boolean addFileToList;
        for (FileClass file : masterFileList) {
            addFileToList = file.typeCode.equalsIgnoreCase(typeCode);
            if (addFileToList && file.groupCode != null && file.groupCode.length() > 0 && parentCode != null && parentCode.length() > 0) {
                //we only filter for group if groupCode is filled - this also avoids filtering when typeCode=GROUP
                addFileToList = file.groupCode.equalsIgnoreCase(parentCode);
            }
            if (addFileToList && searchTitle != null && searchTitle.length() > 0) {
                addFileToList = file.title.toUpperCase().contains(searchTitle.toUpperCase());
            }
            if (addFileToList && languageID != null) {
                addFileToList = file.languages.contains(languageID);
            }
            if (addFileToList) {
                filteredList.add(file);
            }
        }
        return filteredList;
    }

    /**
     * Passing "" as parent and null for the rest leaves only the type test.
     */
    public ArrayList<FileClass> filesFilteredByType(String typeCode) {
        return filesFilteredByType(typeCode, "", null, null);
    }

    public String fileCountByType(String typeCode) {
        ArrayList<FileClass> filteredList = filesFilteredByType(typeCode);
        return String.valueOf(filteredList.size());
    }

    /**
     * Takes the last path segment, for example ".../uploads/cover-150x150.png" gives
     * "cover-150x150.png". downloadThumbnail names the local file the same way, so this name finds
     * the downloaded copy.
     */
    public String thumbnailFileName(FileClass file) {
        String[] parts = file.thumbnail_url.split(Pattern.quote("/"));
        return parts[parts.length-1];
    }

    /**
     * A group is kept when at least one file of typeCode passes the filter with the group's title
     * as parent. Files with no groupCode pass for every group, so one such file makes every group
     * appear. The result is sorted by title, ignoring case.
     */
    public ArrayList<FileClass> getGroupsWithFiles(String typeCode) {
        ArrayList<FileClass> groups = filesFilteredByType("GROUP");
        ArrayList<FileClass> filesWithGroups = new ArrayList<FileClass>();
        for (FileClass group : groups) {
            ArrayList<FileClass> files = filesFilteredByType(typeCode, group.title, null, null);
            if (files.size() > 0)
                filesWithGroups.add(group);
        }
        Collections.sort(filesWithGroups, new Comparator<FileClass>() {
            @Override
            public int compare(FileClass lhs, FileClass rhs) {
                return lhs.title.compareToIgnoreCase(rhs.title);
            }
                                          }
        );
        return filesWithGroups;
    }

    public String fileCountByType(String typeCode, String parentCode) {
        ArrayList<FileClass> filteredList = filesFilteredByType(typeCode, parentCode, null, null);
        return String.valueOf(filteredList.size());
    }

    // list of languages for a set of files
    public ArrayList<String> getLanguages(ArrayList<FileClass> files) {
        String allLanguages = "";
        for (FileClass file : files) {
            allLanguages += file.languages;
        }
        ArrayList<String> languages = new ArrayList<String>();
        if (allLanguages.contains("EN"))
            languages.add("EN");
        if (allLanguages.contains("ES"))
            languages.add("ES");
        if (allLanguages.contains("FR"))
            languages.add("FR");
        if (allLanguages.contains("PT"))
            languages.add("PT");
        return languages;
    }

    /**
     * The local name is the URL's last segment, and an existing file is not fetched again, so each
     * thumbnail name is downloaded only once. The network I/O blocks, so Android requires this to
     * run off the main thread.
     */
    public void downloadThumbnail(String urlString) {
        String[] parts = urlString.split(Pattern.quote("/"));
        String fileName = parts[parts.length-1];
        File thumbnail_file = new File(context.getFilesDir(), fileName);
        try {
            if (!thumbnail_file.exists()) {
                URL url = new URL(urlString);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.connect();
                FileOutputStream fileOutput = new FileOutputStream(thumbnail_file);
                InputStream inputStream = urlConnection.getInputStream();
                urlConnection.getContentLength();
                int downloadedSize = 0;
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                // Copies 1 KB chunks until read reports end of stream with -1.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                    downloadedSize += bufferLength;
                }
                fileOutput.close();
                inputStream.close();
                urlConnection.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed download leaves no empty or partial file, so the next sync tries again.
            thumbnail_file.delete();
        }
    }

    /**
     * Downloads run one after another, in list order.
     */
    public void downloadAllThumbnails() {
        for (FileClass file : masterFileList) {
            if (file.thumbnail_url != null)
                downloadThumbnail(file.thumbnail_url);
        }
    }

    /**
     * Lets a caller choose between readFilesList and a fresh getFiles.
     */
    public Boolean localFilesListExists() {
        File theFile = new File(context.getFilesDir(), "onlineFiles.json");
        return theFile.exists();
    }

    public void readFilesList() {
        try {
            // Starting from an empty list means a missing or unreadable cache file still hands the
            // callback an empty list, not a stale one.
            masterFileList = new ArrayList<FileClass>();
            readFromFile();
            //return results
            if (callback != null)
                callback.fileResults(masterFileList);
        } catch (Exception e) {
            Log.e("ReadFileList", "Error converting result " + e.toString());
        }
    }

    private void writeToFile() {
        try {
            String outString = new Gson().toJson(masterFileList);
            // MODE_PRIVATE replaces any earlier copy with the full current list, in the same Gson
            // format that readFromFile parses.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("onlineFiles.json", Context.MODE_PRIVATE));
            outputStreamWriter.write(outString);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    private String readFromFile() {
        String ret = null;
        try {
            InputStream inputStream = context.openFileInput("onlineFiles.json");
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                // Lines are joined without separators; Gson's compact output writes the list on
                // one line and escapes newlines inside strings, so nothing is lost.
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString();
                Type listType = new TypeToken<List<FileClass>>() {
                }.getType();
                masterFileList = new Gson().fromJson(ret, listType);
            }
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        return ret;
    }


    /**
     * Receives masterFileList itself, so changes made by the receiver affect later queries.
     */
    public interface OnlineFileCallback {
        public void fileResults(ArrayList<FileClass> fileList);
    }
}
