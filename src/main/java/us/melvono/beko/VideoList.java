/*
 * Shows a grid of videos in English or Spanish, chosen with two segment buttons. requestVideos
 * shows the progress bar and, when the response arrives, parses it into mVideoItems, attaches the
 * search watcher and fills the grid with either the whole list or the part matching the search
 * text; a failed request is only logged. Typing filters by title or description and clearing the
 * text restores the full list. VideoGridAdapter sizes each card to mCardWidth, computed in
 * onCreate, loads the closest-sized thumbnail through Picasso, and a tap on a thumbnail or title
 * opens FullScreenVideoPlayer with that video's id.
 */
package us.melvono.beko;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class VideoList extends Activity {

    private static final String TAG = VideoList.class.getSimpleName() ;
    private static final int SPACING = 8;
    /**
     * Target width in pixels for each thumbnail and its placeholder, set once in onCreate and read
     * by the adapter for every row.
     */
    private int mCardWidth;
    private int mAvailableWidth;

    @Bind(R.id.recycler_view)
    GridView mRecycler;

    @Bind(R.id.progress_bar)
    ProgressBar pBar;

    @Bind(R.id.searchterm)
    EditText mSearchTerm;

    @Bind(R.id.search_icon)
    ImageView mSearchIcon;

    @Bind(R.id.home)
    TextView mHome;

    @Bind(R.id.email)
    ImageView mEmailButton;

    @Bind(R.id.clear)
    TextView mClearButton;

    @Bind(R.id.segment1)
    TextView mEnglishButton;
    @Bind(R.id.segment2)
    TextView mSegment2;
    @Bind(R.id.segment3)
    TextView mSegment3;
    @Bind(R.id.segment4)
    TextView mSpanishButton;

    /**
     * Full list from the latest successful response; null until one arrives, and filterList always
     * starts from it so an earlier search does not narrow a later one.
     */
    ArrayList<YouTubeData.Item> mVideoItems;

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit: non-empty text hides the search icon and filters, empty text
            // shows the icon and restores the unfiltered list.
            String search = s.toString();
            if (search.length() > 0) {
                mSearchIcon.setVisibility(View.GONE);
                filterList(search);
            } else if (search.length() == 0) {
                mSearchIcon.setVisibility(View.VISIBLE);
                populateRecycler(mVideoItems);
            }

        }
    };
    private Context mContext;

    /**
     * Each call starts a fresh request for the chosen language (true for English) and, on success,
     * replaces mVideoItems, so switching language discards the previous list.
     */
    protected void requestVideos(Boolean english) {

        showProgress();

        YouTubeRequest ytRequest = new YouTubeRequest(mContext, english,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        mVideoItems = YouTubeData.parseVideoList(response);
                        // Before the first response no watcher is attached, so text typed earlier
                        // is applied only by the check below.
                        mSearchTerm.addTextChangedListener(searchWatcher);
                        // Reapplies any text already in the box, so switching language keeps the
                        // current search.
                        if (mSearchTerm.getText().length() > 0) {
                            filterList(mSearchTerm.getText().toString());
                        } else {
                            populateRecycler(mVideoItems);
                        }

                        hideProgress();
                    }
                },new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf turns a null message into text the log call accepts; the grid
                // keeps whatever it showed before.
                Log.e(TAG, String.valueOf(error.getLocalizedMessage()));
                hideProgress();

            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        mContext = this;
        // Binding must come before any use of the annotated views below.
        ButterKnife.bind(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (dm.widthPixels > dm.heightPixels) {
        }

        int number_of_columns = getResources().getInteger(R.integer.yt_items_per_row);

        // Worked example with 2 columns, an 8 px spacing and a 16 px margin on a 1080 px screen:
        // gutter = 8 × 1 + 16 = 24, available width = 1080 − 1 × 24 = 1056, card width = 1056 / 2
        // − 24 = 504.
        int gutter = (int)  getResources().getDimension(R.dimen.video_grid_spacing)* (number_of_columns - 1) +
                (int) getResources().getDimension(R.dimen.activity_horizontal_margin);
        mAvailableWidth = getResources().getDisplayMetrics().widthPixels - ((number_of_columns - 1) * gutter);
        mCardWidth = (mAvailableWidth / number_of_columns) - gutter ;

        mRecycler.setNumColumns(number_of_columns);

        // The first load is English, matching the selected look given to mEnglishButton below.
        requestVideos(true);
        // Ensures the watcher is not attached at start; onResponse attaches it once a list exists.
        mSearchTerm.removeTextChangedListener(searchWatcher);

        // Hidden for the whole life of this screen; nothing below shows them again.
        mClearButton.setVisibility(View.GONE);
        mEmailButton.setVisibility(View.GONE);

        mHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Segment button stuff
        setupSegmentButtons("EN,ES");
        mSpanishButton.setText(R.string.spanish);
        // Only the first and fourth segments are used, as English and Spanish; the middle two are
        // hidden.
        mSegment2.setVisibility(View.GONE);
        mSegment3.setVisibility(View.GONE);

        // start with EN selected by default
        setSegmentButtonLook(mEnglishButton, true);
        setSegmentButtonLook(mSpanishButton, false);

        mEnglishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSegmentButtonLook(mEnglishButton, true);
                setSegmentButtonLook(mSpanishButton, false);
                // Re-requests the list in English; a repeated tap on the already selected button
                // still sends a new request.
                requestVideos(true);
            }
        });
        mSpanishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSegmentButtonLook(mEnglishButton, false);
                setSegmentButtonLook(mSpanishButton, true);
                requestVideos(false);
            }
        });

        // In onCreate the search box is usually not yet attached to a window, so the soft-input
        // mode set in hideKeyboard is what keeps the keyboard closed at start.
        hideKeyboard();


    }

    /**
     * Splits languageString on commas only to count entries; the text of each entry is not used,
     * and only mEnglishButton and mSpanishButton get new layout params.
     */
    private void setupSegmentButtons(String languageString) {
        int numButtons = languageString.split(Pattern.quote(",")).length;
        // Integer division comes first: 2 entries give 100 / 2 = 50, then 0.5; 3 entries give 33,
        // then 0.33.
        float weight = (100 / numButtons)/100f; // weight needs to = inverse of numButtons
        // Density converts the dp sizes below to pixels, e.g. 24 dp at density 2.0 becomes 48 px.
        float dScale = getResources().getDisplayMetrics().density;

        // SEGMENT 1
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                0, // fixed width (use [android:layout_weight])
                ((int)(24f*dScale)), // height (in dp [24] converted to raw pixels)
                weight); // weight (defined above)
        // margin (in dp [leftsideMargin,topMargin,rightsideMargin,bottomMargin] converted to raw pixels)
        lp1.setMargins((int)(9f*dScale),0,0,(int)(8f*dScale));
        // The outer side of each segment gets the 9 dp margin: left on the first, right on the
        // second.
        mEnglishButton.setLayoutParams(lp1);

        // SEGMENT 2
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                0, // fixed width (use [android:layout_weight])
                ((int)(24f*dScale)), // height (in dp converted to raw pixels)
                weight); // weight (defined above)
        // margin (in dp [leftsideMargin,topMargin,rightsideMargin,bottomMargin] converted to raw pixels)
        lp2.setMargins(0,0,(int)(9f*dScale),(int)(8f*dScale));
        mSpanishButton.setLayoutParams(lp2);

    }



    /**
     * Expects the button's background to be a GradientDrawable; any other background makes the
     * cast fail. true gives black text on an opaque white fill, false white text on a fully
     * transparent fill.
     */
    private void setSegmentButtonLook(TextView button_to_set, Boolean darkType) {
        GradientDrawable shape =  (GradientDrawable) button_to_set.getBackground();
        if (darkType) {
            button_to_set.setTextColor(0xFF000000);
            shape.setColor(0xFFFFFFFF);
        } else {
            button_to_set.setTextColor(0xFFFFFFFF);
            shape.setColor(0x00000000);
        }
    }

    /**
     * The window flag hides the keyboard when the window gains focus; the direct hide call only
     * runs once the search box has a window token.
     */
    private void hideKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder windowToken = mSearchTerm.getApplicationWindowToken();
        if (windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * Case-insensitive substring match on description or title. No match gives an empty grid, not
     * the error toast; a list that could not be read stays null and gives the toast.
     */
    private void filterList(String searchTerm) {
        ArrayList<YouTubeData.Item> filteredList = (mVideoItems == null) ? null : new ArrayList<YouTubeData.Item>();
        for (int i =0; filteredList != null && i < mVideoItems.size(); i++ ) {
            YouTubeData.Item videoItem = mVideoItems.get(i);
            if (videoItem.snippet.description.toUpperCase().contains(searchTerm.toUpperCase()) ||
                    videoItem.snippet.title.toUpperCase().contains(searchTerm.toUpperCase())) {
                // keep in list
                filteredList.add(videoItem);
            }
        }

        populateRecycler(filteredList);
    }

    /**
     * The parameter shadows the field of the same name. Each call builds a new adapter, replacing
     * whatever the grid showed; a null list shows the error toast and leaves the grid unchanged.
     */
    private void populateRecycler(ArrayList<YouTubeData.Item> mVideoItems) {
        if (mVideoItems != null) {
            VideoGridAdapter ytAdapter = new VideoGridAdapter(mContext, mVideoItems);
            mRecycler.setAdapter(ytAdapter);
        } else {
            Toast.makeText(mContext, "Error getting video list",Toast.LENGTH_SHORT).show();
        }
    }
    private void showProgress() {
        if (pBar!=null) {
            pBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (pBar!=null) {

            pBar.setVisibility(View.GONE);
        }
    }


    /**
     * Per-row view holder: stored as the row view's tag so a recycled row gets its views back
     * without a second lookup, and sized once from the width and height given at creation.
     */
    static class VideoObjectHolder {
        @Bind(R.id.imageView)
        ImageView ytImageView;

        @Bind(R.id.title)
        TextView ytTitleView;

        /**
         * White rectangle the size of the card, shown by Picasso while the thumbnail loads.
         */
        private final ShapeDrawable placeHolder;
        private int height;

        VideoObjectHolder(View view,int width, int height) {
            ButterKnife.bind(this, view);
            view.setTag(this);
            placeHolder = new ShapeDrawable(new RectShape());
            placeHolder.setIntrinsicWidth(width);
            placeHolder.setIntrinsicHeight(height);
            placeHolder.getPaint().setColor(Color.WHITE);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(width, height);
            llp.setMargins(0, 0, 0, 0);
            llp.gravity = Gravity.CENTER;

            // Fixes the image view to the card size, centered; FIT_CENTER with bounds adjustment
            // keeps the thumbnail's aspect within it.
            ytImageView.setLayoutParams(llp);
            ytImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ytImageView.setPadding(2,2,2,2);
            ytImageView.setAdjustViewBounds(true);
        }
    }

    /**
     * Adapter over one list, either the full list or a filtered copy; populateRecycler makes a new
     * one for each list it shows.
     */
    private class VideoGridAdapter extends BaseAdapter {
        Context mContext;
        final LayoutInflater inflater;
        ArrayList<YouTubeData.Item> mDataSet;

        private VideoGridAdapter(Context context, ArrayList<YouTubeData.Item> videoItems) {
            this.mContext = context;
            this.mDataSet = videoItems;
            inflater = LayoutInflater.from(context);


        }

        @Override
        public int getCount() {
            return mDataSet.size();
        }

        @Override
        public YouTubeData.Item getItem(int position) {
            return mDataSet.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {

            View rowView = convertView;
            YouTubeData.Item newItem = getItem(position);
            // Widths of the default, medium and high thumbnails, in that order; the slot index
            // chosen below maps back to the same order in the switch.
            float[] cascadeOfWidths = {newItem.snippet.thumbnails.defaultThumb.width,
                    newItem.snippet.thumbnails.mediumThumb.width,
                    newItem.snippet.thumbnails.highThumb.width};

            // pick the thumbnail whose width is closest to the card width
            int closestSlot = -1;
            int lowestDelta = Integer.MAX_VALUE;
            for (int i = 0; i< cascadeOfWidths.length; i++) {
                // Strict < keeps the earlier, smaller thumbnail on a tie. Example with widths 120,
                // 320 and 480 and a 504 px card: deltas 384, 184 and 24, so slot 2, the high
                // thumbnail.
                if (Math.abs(mCardWidth - cascadeOfWidths[i]) < lowestDelta) {
                    lowestDelta = (int) Math.abs(mCardWidth - cascadeOfWidths[i]);
                    closestSlot = i;
                }
            }

            String imgUrl = "";
            int imgHeight = 0;
            switch (closestSlot) {
                case 0:
                    imgUrl = newItem.snippet.thumbnails.defaultThumb.url;
                    // Scales the thumbnail's aspect ratio to the card width: a 480×360 thumbnail
                    // on a 504 px card gives 360 / 480 × 504 = 378 px.
                    imgHeight = (int) ((newItem.snippet.thumbnails.defaultThumb.height / cascadeOfWidths[closestSlot])  * mCardWidth);
                    break;
                case 1:
                    imgUrl = newItem.snippet.thumbnails.mediumThumb.url;
                    imgHeight = (int) ((newItem.snippet.thumbnails.mediumThumb.height / cascadeOfWidths[closestSlot]) * mCardWidth);
                    break;
                case 2:
                    imgUrl = newItem.snippet.thumbnails.highThumb.url;
                    imgHeight = (int) ((newItem.snippet.thumbnails.highThumb.height / cascadeOfWidths[closestSlot]) * mCardWidth);
                    break;
            }

            VideoObjectHolder holder;
            // A recycled row reuses its holder, whose placeholder and image size were fixed for
            // the item it was first created for; only the Picasso resize below uses this item's
            // height.
            if (rowView != null) {
                // view was already inflated
                holder = (VideoObjectHolder) rowView.getTag();
            }  else {
                rowView = inflater.inflate(R.layout.yt_thumbnail, parent, false);

                // configure view holder
                holder = new VideoObjectHolder(rowView, mCardWidth, imgHeight);
            }

            // Clears any image left from the row's previous item before the new load starts.
            holder.ytImageView.setImageResource(R.drawable.oops);

            Log.d(TAG, "Image URL --> " + imgUrl);

            holder.ytTitleView.setText(newItem.snippet.title);

            // resize with centerInside scales the download to fit within the card size; a failed
            // load shows the same oops drawable.
            PicassoCache.getPicassoInstance(mContext)
                    .load(imgUrl)
                    .placeholder(holder.placeHolder)
                    .resize(mCardWidth,imgHeight)
                    .centerInside()
                    .error(R.drawable.oops).into(holder.ytImageView);
            // itemListener reads the video id back from these tags.
            holder.ytTitleView.setTag(newItem.snippet.resourceId.videoId);
            holder.ytImageView.setTag(newItem.snippet.resourceId.videoId);

            // One shared listener serves both views; it needs the video id tags set just above.
            holder.ytTitleView.setOnClickListener(itemListener);
            holder.ytImageView.setOnClickListener(itemListener);

            return rowView;


        }


        /**
         * Reads the tapped view's tag as the video id and opens FullScreenVideoPlayer with it
         * under video_source.
         */
        View.OnClickListener itemListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoId = (String) v.getTag();

                Intent iVideoPlayer = new Intent(v.getContext(), FullScreenVideoPlayer.class);
                iVideoPlayer.putExtra("video_source", videoId);
                v.getContext().startActivity(iVideoPlayer);
            }
        };
    }
}
