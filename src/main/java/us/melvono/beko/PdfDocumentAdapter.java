/*
 * Shows a fixed list of files as cards in a RecyclerView, each with a locally cached thumbnail, a
 * title shown only for the "DRA" type, and a selection checkbox. Selection lives in
 * mSelectedItems, shared by all holders, and each bind rebuilds the checkbox state from it, so
 * recycled rows show the right state. Rows keep their position in view tags, so the check and
 * click listeners can map a view back to its file; a click opens the file through
 * Utility.showPdfFile. getSelectedDocuments returns that same list, so it changes as the user
 * checks and unchecks rows.
 */
package us.melvono.beko;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.io.File;
import java.util.ArrayList;

public class PdfDocumentAdapter extends RecyclerView.Adapter<PdfDocumentAdapter.PdfObjectHolder> {
    private int cardWidth;
    private int iconHeight;
    private int cardHeight;
    private int layoutId;
    /**
     * Holds the selected files across scrolling and recycling; a file is found again through
     * contains, which uses FileClass equality.
     */
    private ArrayList<FileClass> mSelectedItems;
    private ArrayList<FileClass> mPdfFiles;
    private boolean isPresentation;
    private String typeCode;

    public PdfDocumentAdapter(ArrayList<FileClass> fileSet, String typeCode, int gridLayoutId, int width, int height) {
        this.typeCode = typeCode;
        cardWidth = width;
        cardHeight = height;
        layoutId = gridLayoutId;
        mSelectedItems = new ArrayList<>();
        mPdfFiles = fileSet;
    }

    public ArrayList<FileClass> getSelectedDocuments() {
        return mSelectedItems;
    }

    /**
     * Rebinding every row unchecks each checkbox. The listener then finds the item already absent
     * and changes nothing.
     */
    public void clearSelectedDocuments() {
        mSelectedItems.clear();
        this.notifyItemRangeChanged(0, mPdfFiles.size());
    }

    @Override
    public PdfObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new PdfObjectHolder(v, cardWidth, iconHeight,cardHeight);
    }

    @Override
    public void onBindViewHolder(PdfObjectHolder holder, int position) {
        holder.update(mPdfFiles.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mPdfFiles.size();
    }

    class PdfObjectHolder extends RecyclerView.ViewHolder {
        Context mContext;

        @Bind(R.id.icon)
        ImageView pdfIconView;

        @Bind(R.id.title)
        FontTextView titleView;

        @Bind(R.id.check)
        CheckBox pdfCheckBox;

        private final ShapeDrawable placeHolder;

        int mWidth;
        int mHeight;

        /**
         * The check listener is attached only after setChecked(false). The checkbox has no
         * position tag until the first bind, so the listener's cast would fail if it ran now.
         */
        PdfObjectHolder(View itemView,int w, int iconHeight,int h) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mContext = itemView.getContext();
            placeHolder = new ShapeDrawable(new RectShape());
            placeHolder.setIntrinsicHeight(h);
            placeHolder.setIntrinsicWidth(w);
            pdfIconView.setAdjustViewBounds(true);
            pdfCheckBox.setButtonDrawable(R.drawable.checkbox);
            pdfCheckBox.setChecked(false);

            mWidth = w;
            mHeight = h;
            pdfCheckBox.setOnCheckedChangeListener(checkChangeListener);
        }

        public void update(final FileClass item, int position) {
            // For other types the title is hidden with INVISIBLE, so it keeps its space and card
            // heights stay equal.
            if (typeCode.equalsIgnoreCase("DRA")) {
                titleView.setText(item.title);
                titleView.setVisibility(View.VISIBLE);
                titleView.setWidth(mWidth-2);
            } else {
                titleView.setVisibility(View.INVISIBLE);
            }

            // The name is built as downloadThumbnail built it, so this loads the image saved
            // during the last fetch.
            String fileThumbnail =  OnlineFileManager.getInstance(null).thumbnailFileName(item);
            File thumbFile = new File(mContext.getFilesDir(),fileThumbnail);

            PicassoCache.getPicassoInstance(mContext).load(thumbFile)
                                        .resize(mWidth,mHeight)
                                        .into(pdfIconView);

            // Tags are set before setChecked below, because setChecked can fire the listener,
            // which must read this row's new position and not the one from the row's earlier use.
            pdfIconView.setTag(Integer.valueOf(position));
            pdfCheckBox.setTag(Integer.valueOf(position));
            pdfIconView.setOnClickListener(clickListener);
            pdfCheckBox.setChecked(mSelectedItems.contains(item));
        }

        CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Position comes from the tag set in update, the index into mPdfFiles of the row
                // now shown.
                int position = (int)buttonView.getTag();
                // A selected file rebound into an unchecked recycled row is checked again here, and
                // is not added a second time.
                if (isChecked) {
                    if (!mSelectedItems.contains(mPdfFiles.get(position)))
                        mSelectedItems.add(mPdfFiles.get(position));
                } else {
                    if (mSelectedItems.contains(mPdfFiles.get(position)))
                        mSelectedItems.remove(mPdfFiles.get(position));
                }
            }
        };

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag maps the tapped icon back to its file.
                int position = (int)v.getTag();
                FileClass file = mPdfFiles.get(position);
                Utility.showPdfFile(mContext, file);
            }
        };
    }
}
