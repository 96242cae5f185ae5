/*
 * Shows the document groups of one type, read from the TYPE_CODE extra (MAN gives "Manuals", DRA
 * gives "Technical Drawings"). onCreate asks OnlineFileManager for the groups that have files and
 * fills the numbered group slots in the layout in order: a thumbnail from app storage, the title
 * and the file count. A tap on a slot reaches showManuals, which maps the slot's id name back to
 * its group and opens PdfListActivity filtered by type and group title.
 */
package us.melvono.beko;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.io.File;
import java.util.ArrayList;

public class ManualsActivity extends Activity {

    /**
     * Filled in onCreate and read in showManuals, where index N-1 belongs to the layout slot
     * groupN.
     */
    private ArrayList<FileClass> groups;
    private Context mContext;
    private String typeCode;
    /**
     * Intent extra key that callers use to pass the type code, for example "MAN" or "DRA".
     */
    public static final String TYPE_CODE = "type_code";
    private static final String SUFFIX = " Manuals";
    @Bind(R.id.home)
    TextView mHomeButton;
    @Override
    protected void onCreate(Bundle savedInstanceState){
         super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manuals);
        ButterKnife.bind(this);

        mHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A missing extra gives null here, and the equalsIgnoreCase call below would then throw.
        typeCode = getIntent().getStringExtra(TYPE_CODE);
        FontTextView title = findViewById(R.id.title);
        title.setText("Manuals");
        if (typeCode.equalsIgnoreCase("DRA")){
            title.setText("Technical Drawings");
        }
        groups = OnlineFileManager.getInstance(null).getGroupsWithFiles(typeCode);
        if (groups.size()>0){
            // Each index needs views named groupN, groupNImage, groupNTitle and groupNCount in the
            // layout. For example, cnt 0 uses group1, group1Image, group1Title and group1Count. A
            // group with no matching slot gets id 0, and it and the groups after it are not shown.
            for (int cnt=0; cnt < groups.size(); cnt++){
                String group = "group"+ (cnt+1);
                int layoutId = getResources().getIdentifier(group,"id",getPackageName());
                if (layoutId == 0)
                    break;
                LinearLayout layout = findViewById(layoutId);
                layout.setVisibility(View.VISIBLE);
                int imageid = getResources().getIdentifier(group+"Image","id",getPackageName());
                ImageView imageView = findViewById(imageid);
                String fileName = OnlineFileManager.getInstance(null).thumbnailFileName(groups.get(cnt));
                File file = new File(getFilesDir(), fileName);
                // Without a downloaded thumbnail, the image keeps whatever the layout sets.
                if (file.exists()) {
                    imageView.setImageURI(Uri.fromFile(file));
                }
                int textId = getResources().getIdentifier(group+"Title","id",getPackageName());
                FontTextView textView = findViewById(textId);
                textView.setText(groups.get(cnt).title);
                int countId = getResources().getIdentifier(group+"Count","id",getPackageName());
                FontTextView countTextView = findViewById(countId);
                // The count is for this type and this group title together.
                countTextView.setText(OnlineFileManager.getInstance(null).fileCountByType(typeCode,groups.get(cnt).title));

            }
        }
    }

    /**
     * The clicked view's id name must be exactly groupN. "us.melvono.beko:id/group3" gives "3",
     * which selects groups index 2. A name like group3Image leaves "3Image", and parseInt throws.
     */
    public void showManuals(View v){
        String groupImage = getResources().getResourceName(v.getId());
        String imageRef = groupImage.replaceAll("us.melvono.beko:id/group","");
        int fileRef = Integer.parseInt(imageRef);
        // The name is 1-based, so group1 maps to index 0.
        FileClass group = groups.get(fileRef-1);
        Intent intent = new Intent(this,PdfListActivity.class);
        intent.putExtra("file_type",typeCode);
        intent.putExtra("doc_group",group.title);
        String title = group.title;
        intent.putExtra("title",title);
        startActivity(intent);

    }

}
