/*
 * Shows a grid of documents of one type and group, read from the intent, and lets the user filter,
 * select and email them. onCreate sizes the cards from the screen width and the items-per-row
 * resource, then loads the full file list to find its languages. With several languages it builds
 * a row of up to four segment buttons and restores the saved language. Typing in the search box,
 * tapping a segment, or clearing the search box each asks OnlineFileManager for a filtered list.
 * The list is then passed to populateRecycler, which builds a fresh adapter from the current card
 * size. The email button gathers the adapter's selected documents into a share intent.
 */
package us.melvono.beko;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class PdfListActivity extends Activity implements View.OnClickListener {
    public static final String FOLDER_PREFIX = "folder_prefix";
    public static final String FILE_TYPE = "file_type";
    public static final String TITLE = "title";
    public static final String DOC_GROUP = "doc_group";
    /**
     * Card width in pixels, set once in onCreate; populateRecycler derives the card height from it
     * and both decorations use it for padding.
     */
    int mCardWidth;
    int mAvailableWidth;
    int mCardHeight;
    /**
     * Column count of the grid, taken from a presentation-specific or general integer resource.
     */
    int itemsPerRow;
    int spacing;
    Context mContext;
    PdfDocumentAdapter pdfDocAdapter;
    public String mFileType;
    /**
     * Languages found across every file of this type and group; its order sets which segment maps
     * to which language.
     */
    ArrayList<String> languages;
    /**
     * Language passed to every filtered query; it is set to null when fewer than two languages
     * exist, so queries then ignore language.
     */
    String selectedLanguage = "EN";
    String mFileGroup;



    @Bind(R.id.recycler) RecyclerView mRecycler;
    @Bind(R.id.header) RelativeLayout mHeader;
    @Bind(R.id.header_title) TextView mTitleView;
    @Bind(R.id.searchterm) EditText mSearchTerm;
    @Bind(R.id.search_icon) ImageView mSearchIcon;
    @Bind(R.id.segment1) TextView mSegment1;
    @Bind(R.id.segment2) TextView mSegment2;
    @Bind(R.id.segment3) TextView mSegment3;
    @Bind(R.id.segment4) TextView mSegment4;
    @Bind(R.id.home) TextView mHomeButton;
    @Bind(R.id.email) ImageView mEmailButton;
    @Bind(R.id.clear) TextView mClearButton;

    public static final int SPACING = 8;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_list);
        ButterKnife.bind(this);

        mContext = this;
        // The FILE_TYPE extra must be present, because the equalsIgnoreCase calls below and in
        // populateRecycler dereference it.
        mFileType = getIntent().getStringExtra(FILE_TYPE);
        mFileGroup = getIntent().getStringExtra(DOC_GROUP);
        String title = getIntent().getStringExtra(TITLE);
        mTitleView.setText(title);

        if(mFileType.equalsIgnoreCase("PRE")) {
            itemsPerRow = getResources().getInteger(R.integer.present_items_per_row);
        } else {
            itemsPerRow = getResources().getInteger(R.integer.items_per_row);
        }
        // This local spacing shadows the field of the same name; only the local value reaches the
        // card width and the decorations. With one item per row the grid-spacing term is
        // multiplied by zero, so spacing equals the horizontal margin. For example, a 32px margin
        // on a 1080px screen gives a card 1048px wide.
        int spacing;
        if(itemsPerRow == 1) {
            spacing = (int) getResources().getDimension(R.dimen.video_grid_spacing) * (itemsPerRow -1);
            spacing = spacing + (int) getResources().getDimension(R.dimen.activity_horizontal_margin);
            mAvailableWidth = getResources().getDisplayMetrics().widthPixels - spacing * (itemsPerRow - 1);
        } else {
            // With several columns, spacing grows with the gaps between them. For example, 3
            // columns, a 16px grid spacing and a 1080px screen give spacing 32 and a card 1080 / 3
            // - 32 = 328px wide.
            spacing = (int) getResources().getDimension(R.dimen.pdf_grid_spacing)  * (itemsPerRow - 1);
            mAvailableWidth = getResources().getDisplayMetrics().widthPixels;
        }
        mCardWidth = mAvailableWidth / itemsPerRow - spacing;

        // A single-column presentation list centres each card with VerticalSpaceDecoration; all
        // other cases share SpacesItemDecoration.
        if(mFileType.equalsIgnoreCase("PRE")) {
             if(itemsPerRow ==1) {
                 mRecycler.addItemDecoration(new VerticalSpaceDecoration(spacing));
             }
            else {
                 mRecycler.addItemDecoration(new SpacesItemDecoration(spacing));
             }
        } else {
            mRecycler.addItemDecoration(new SpacesItemDecoration(spacing));
        }

        // GridLayoutManager extends LinearLayoutManager, so the grid is held through the parent
        // type.
        LinearLayoutManager layoutManager = new GridLayoutManager(mContext, itemsPerRow);
        mRecycler.setLayoutManager(layoutManager);
        mHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Selected documents live in the current adapter; tapping email either opens a share
        // chooser or shows an alert.
        mEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSelectedDocuments();
            }
        });
        // This tap acts on pdfDocAdapter, which populateRecycler assigns before onCreate returns.
        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfDocAdapter.clearSelectedDocuments();
            }
        });

        mSearchTerm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty term hides the search icon and filters by the term and language. An
                // empty box shows the icon again and reloads the list filtered only by language.
                String search = s.toString();
                if(search.length() > 0) {
                    mSearchIcon.setVisibility(View.GONE);
                    filterList(search);
                } else if(search.length() == 0) {
                    mSearchIcon.setVisibility(View.VISIBLE);
                    ArrayList<FileClass> files = OnlineFileManager.getInstance(null).filesFilteredByType(mFileType, mFileGroup, null, selectedLanguage);
                    populateRecycler(files);
                }
            }
        });
        // Null search term and null language here give the complete list, from which the available
        // languages are read.
        ArrayList<FileClass> allFiles = OnlineFileManager.getInstance(null).filesFilteredByType(mFileType, mFileGroup, null, null);
        languages = OnlineFileManager.getInstance(null).getLanguages(allFiles);
        // Segments appear only for two or more languages. The saved choice is restored, and falls
        // back to the first language (EN when present) if this list lacks it.
        if(languages.size() > 1) {
            SharedPreferences filters = getSharedPreferences("filters", MODE_PRIVATE);
            selectedLanguage = filters.getString("language", "EN");
            if(!languages.contains(selectedLanguage)) {
                selectedLanguage = languages.get(0);
            }
            // All four segments share this activity's onClick, which tells them apart by identity.
            mSegment1.setOnClickListener(this);
            mSegment2.setOnClickListener(this);
            mSegment3.setOnClickListener(this);
            mSegment4.setOnClickListener(this);
            setupSegmentButtons();
            setSelectedSegment(selectedLanguage);

        } else {
            // With no segment row the header shrinks to 72dp, e.g. 144px at density 2.0, and
            // there is no language to choose, so the list is not filtered by language.
            selectedLanguage = null;
            float scale = getResources().getDisplayMetrics().density;
            int headerHeight = (int) (72 * scale );
            mHeader.getLayoutParams().height = headerHeight;
        }
        // This first load uses the restored language, or null when there are no segments.
        ArrayList<FileClass> files = OnlineFileManager.getInstance(null).filesFilteredByType(mFileType, mFileGroup, null, selectedLanguage);
        populateRecycler(files);
        // The keyboard is hidden so the search field does not raise it when the screen first
        // opens.
        hideKeyboard();
    }

    /**
     * Only Spanish, French and Portuguese codes change the label; any other code leaves the
     * segment's text as the layout set it.
     */
    private void setSegmentText(TextView segment, String language) {
        if(language.equalsIgnoreCase("ES")) {
            segment.setText(R.string.spanish);
        } else if(language.equalsIgnoreCase("FR")) {
            segment.setText(R.string.french);
        } else if(language.equalsIgnoreCase("PT")) {
            segment.setText(R.string.portuguese);
        }
    }

    /**
     * Segment 1 always stands for the first language and segment 4 for the last. Segments 2 and 3
     * are shown only when there are three or four languages. With two languages only segments 1
     * and 4 remain visible.
     */
    private void setupSegmentButtons() {
        if(languages.size() > 1) {
            // 100 / size is integer division, so 3 languages give 33 and then a weight of 0.33.
            float weight = 100 / languages.size();
            weight = weight / 100;
            float lastWeight = weight;
            // With four languages each weight drops from 0.25 to 0.228, and the last segment gets
            // 0.228 + 0.088 = 0.316 instead.
            if (languages.size() == 4) {
                float minus = .022f;
                weight = weight - minus;
                float plus = weight + minus * 4;
                lastWeight = plus;
            }

            // Heights and margins are in dp, converted with the screen density: 24dp is 48px at
            // density 2.0.
            float scale = getResources().getDisplayMetrics().density;

            // Segment 1 gets a left margin and segment 4 a right margin, each 9dp, so the row is
            // inset from both edges.
            LinearLayout.LayoutParams segment1Params =
                    new LinearLayout.LayoutParams(0, (int) (24 * scale ), weight);
            segment1Params.setMargins((int) (9 * scale ),0,0,(int) (8 * scale ));
            mSegment1.setLayoutParams(segment1Params);


            LinearLayout.LayoutParams segment4Params =
                    new LinearLayout.LayoutParams(0, (int) (24 * scale ), lastWeight);
            segment4Params.setMargins(0,0,(int) (9 * scale ),(int) (8 * scale ));
            mSegment4.setLayoutParams(segment4Params);
            setSegmentText(mSegment4, languages.get(languages.size() - 1));

            if(languages.size() > 2) {
                LinearLayout.LayoutParams segment2Params =
                        new LinearLayout.LayoutParams(0, (int) (24 * scale ), weight);
                mSegment2.setLayoutParams(segment2Params);
                setSegmentText(mSegment2, languages.get(1));
            } else{
                mSegment2.setVisibility(View.GONE);
            }

            if(languages.size() >3) {
                LinearLayout.LayoutParams segment3Params =
                        new LinearLayout.LayoutParams(0, (int) (24 * scale ), weight);
                mSegment3.setLayoutParams(segment3Params);
                setSegmentText(mSegment3, languages.get(2));
            } else {
                mSegment3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the highlight from all four segments, then highlights the one that stands for the
     * given language. The mapping matches onClick and setupSegmentButtons.
     */
    private void setSelectedSegment(String language) {
        setSegmentButtonLook(mSegment1, false);
        setSegmentButtonLook(mSegment2, false);
        setSegmentButtonLook(mSegment3, false);
        setSegmentButtonLook(mSegment4, false);
        int index = languages.indexOf(language);
        switch (index) {
            case 0:
                setSegmentButtonLook(mSegment1, true);
                break;
            case 1:
                // With two languages the second one is shown on segment 4, because segments 2 and
                // 3 are hidden.
                if(languages.size() == 2)
                    setSegmentButtonLook(mSegment4, true);
                else
                    setSegmentButtonLook(mSegment2, true);
                break;
            case 2:
                // With three languages the third one sits on segment 4 and segment 3 is hidden.
                if(languages.size() == 3)
                    setSegmentButtonLook(mSegment4, true);
                else
                    setSegmentButtonLook(mSegment3, true);
                break;
            case 3:
                setSegmentButtonLook(mSegment4, true);
                break;
        }
    }
    /**
     * The button's background must be a GradientDrawable, because it is cast here to recolour it.
     */
    private void setSegmentButtonLook(TextView button, Boolean selected) {
        GradientDrawable drawable = (GradientDrawable)button.getBackground();
        if(selected) {
            button.setTextColor(Color.BLACK);
            drawable.setColor(Color.WHITE);
        } else {
            button.setTextColor(Color.WHITE);
            drawable.setColor(Color.TRANSPARENT);
        }
    }
    @Override
    public void onClick(View v) {
        // Maps a tapped segment to a language. Segment 4 always takes the last entry, matching how
        // setupSegmentButtons labels it.
        if(v == mSegment1) {
            selectedLanguage = languages.get(0);
        }
        if(v == mSegment2) {
            selectedLanguage = languages.get(1);
        }
        if(v == mSegment3) {
            selectedLanguage = languages.get(2);
        }
        if(v == mSegment4) {
            selectedLanguage = languages.get(languages.size() -1);
        }
        // The choice is saved under "language" in the "filters" preferences, which onCreate reads
        // back on the next launch.
        SharedPreferences filters = getSharedPreferences("filters",MODE_PRIVATE);
        SharedPreferences.Editor edit = filters.edit();
        edit.putString("language", selectedLanguage);
        edit.commit();
        setSelectedSegment(selectedLanguage);
        // The list is refiltered with the current search text, so a language change keeps the
        // search term.
        filterList(mSearchTerm.getText().toString());
    }
    /**
     * The soft-input mode keeps the keyboard hidden when the window gets focus. Any keyboard
     * already shown is closed only once the search field is attached to a window, since its token
     * is null before that.
     */
    private void hideKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        IBinder windowToken = mSearchTerm.getApplicationWindowToken();
        if(windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }
    /**
     * Queries with both the search term and the current language, then rebuilds the list.
     */
    private void filterList(String searchTerm) {
        ArrayList<FileClass> files = OnlineFileManager.getInstance(this).filesFilteredByType(mFileType, mFileGroup, searchTerm,selectedLanguage);
        populateRecycler(files);
    }

    /**
     * A new adapter is made on every call. The email and clear buttons then act only on selections
     * made in the newest list.
     */
    private void populateRecycler(ArrayList<FileClass> files) {
        int layout;
        if(mFileType.equalsIgnoreCase("PRE")) {
            // Presentation cards are wider than tall and other cards taller than wide. A 328px
            // card is 252px high as a presentation, 328 × 0.77 truncated, or 423px otherwise.
            mCardHeight = (int)(mCardWidth * .77f);
            layout = R.layout.pdf_presentation_item;
        } else {
            mCardHeight = (int)(mCardWidth * 1.29f);
            layout = R.layout.pdf_list_item;
        }
        pdfDocAdapter = new PdfDocumentAdapter(files, mFileType, layout, mCardWidth, mCardHeight);
        mRecycler.setAdapter(pdfDocAdapter);
    }

    /**
     * Gives each card equal side offsets so the columns spread across the list, plus space above
     * and below.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int parentWidth = parent.getWidth();

            // Each card's side offsets share the width left after itemsPerRow cards, e.g. (1080 -
            // 984) / 6 = 16. They are clamped to 0 when the cards overflow or the parent has no
            // width yet.
            int parentPadding = (parentWidth - (mCardWidth * itemsPerRow))/(2 * itemsPerRow);
            parentPadding = Math.max(0, parentPadding);
            outRect.set(parentPadding, space, parentPadding, space);
        }
    }
    /**
     * Centres one card per row and adds space above and below it.
     */
    public class VerticalSpaceDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public VerticalSpaceDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int parentWidth = parent.getWidth();

            // For example, a 1080px list and a 1048px card give 16px on each side.
            int parentPadding = (parentWidth - (mCardWidth))/2;
            parentPadding = Math.max(0, parentPadding);
            outRect.set(parentPadding, space, parentPadding, space);
        }
    }
    /**
     * Nothing happens while there is no adapter; an empty or null selection shows an alert instead
     * of opening a share chooser.
     */
    private void getSelectedDocuments() {
        if(pdfDocAdapter != null) {
            ArrayList<FileClass> pdfDocs = pdfDocAdapter.getSelectedDocuments();
            if(pdfDocs != null && pdfDocs.size() > 0) {
                emailDocuments(pdfDocs);
            } else {
                alertNoDocs();
            }
        }
    }

    /**
     * Builds an HTML share intent whose body lists the source URL of each selected document, one
     * per line. The user then picks the sending app from a chooser.
     */
    private void emailDocuments(ArrayList<FileClass> pdfDocs) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "BEKO Documents");

        String emailBody = "Here are the BEKO documents you requested:<br><br>";
        StringBuilder builder = new StringBuilder();
        builder.append(emailBody);
        for(FileClass file : pdfDocs) {
            String url = file.source_url;
            builder.append(url).append("<br>");
        }
        // Html.fromHtml turns the built string into styled text, so each br becomes a line break
        // in the message.
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(builder.toString()));
        startActivity(Intent.createChooser(emailIntent, "Email: "));


    }

    /**
     * Shows a dialog asking the user to select documents first; its OK button only closes it.
     */
    private void alertNoDocs() {
        getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(R.string.select_alert_msg)
                .setTitle(R.string.select_alert_title)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

    }
}
