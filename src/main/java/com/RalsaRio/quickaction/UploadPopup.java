/*
 * Shows a popup, centred on screen, for uploading one image, with a title field, an album spinner,
 * and go, cancel and create-album buttons. show builds one option view per added action, then
 * starts AlbumListTask. That task's reply fills albumIds and albumNames through loadAlbums and
 * refreshAlbumSpinner. The create-album button opens a name dialog whose reply, through
 * NewAlbumHandler, sets newAlbumName and repeats the album request with that name. Go passes the
 * title, the selected album id and the Uri to the UploadListener from setListener, so a listener
 * must be set before go is pressed.
 */
package com.RalsaRio.quickaction;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.ImageLoader;
import com.RalsaRio.main.MediaUploadHelper;
import com.RalsaRio.main.R;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadPopup extends BasePopup {

    private Button goButton;
    private Button cancelButton;
    private ImageView createAlbumButton;
    private TextView albumLabel;

    private com.RalsaRio.main.AlbumNameDialog progressDialog;

    private ScrollView scroller;

    String itemKey;

    /**
     * Like titleEdit, albumLabel and createAlbumButton, this points at the widget in the last
     * option view that addActionViews built.
     */
    Spinner albumSpinner;

    private ViewGroup trackContainer;
    private ArrayList actionList;
    private int animationStyle;

    private final View contentView4;
    final Context context;
    EditText titleEdit;
    /**
     * A value of -1 means no preferred album; AlbumListTask sets it from the reply's sel value.
     */
    int selectedAlbumId = -1;
    /**
     * Null until a name is entered in the create-album dialog; once set, every later album request
     * posts it.
     */
    String newAlbumName;

    /**
     * Kept index-aligned with albumNames as strings, so a spinner position is also an index here,
     * which is how SendClickListener reads it.
     */
    ArrayList albumIds;
    private ArrayList albumNames;
    private MediaUploadHelper mediaHelper;
    private final LayoutInflater inflater;

    String itemTitle;

    View.OnClickListener cancelListener = new CancelClickListener(this);

    /**
     * Bound to the Looper of the constructing thread. Messages to it show a toast when arg1 is
     * positive and close the popup.
     */
    final Handler messageHandler = new VoicePostedHandler(this);
    UploadListener listener;
    Uri imageUri;

    public UploadPopup(View anchor, Uri theimageUri) {
        super(anchor);
        imageUri = theimageUri;
        actionList    = new ArrayList();

        context       = anchor.getContext();
        inflater      = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView4 = (ViewGroup) inflater.inflate(R.layout.topic_popup, null);
        albumNames = new ArrayList();
        albumIds = new ArrayList();

        setContentView(contentView4);

        trackContainer = (ViewGroup) contentView4.findViewById(R.id.tracks);
        scroller = (ScrollView) contentView4.findViewById(R.id.scroller);

        mediaHelper = new MediaUploadHelper(context);

        animationStyle = 5;

    }

    /**
     * Style 5, the default, uses the Right animations. Other values leave the animation unchanged,
     * and screenWidth and centerX are not read.
     */
    private void applyAnimation (int screenWidth, int centerX, boolean onTop) {
        switch (animationStyle) {
            case 1:
                window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left
                        : R.style.Animations_PopDownMenu_Left);
                break;
            case 2:
                window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right
                        : R.style.Animations_PopDownMenu_Right);
                break;
            case 3:
                window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center
                        : R.style.Animations_PopDownMenu_Center);
                break;
            case 4:
                window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Reflect
                        : R.style.Animations_PopDownMenu_Reflect);
                break;
            case 5:
                window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right
                        : R.style.Animations_PopDownMenu_Right);
                break;
        }
    }

    /**
     * Old views are removed first so that repeated show calls do not stack them. The album request
     * starts only after the views exist, since its reply fills the spinner built here.
     */
    private void addActionViews () {
        trackContainer.removeAllViews();
        for (int i=0;i < actionList.size(); i++) {
            AppLog.logDebug("App", "actionList.size() i="+ i);
            itemTitle =  ( (QuickActionItem) actionList.get(i)).getTitle();
            itemKey = ( (QuickActionItem) actionList.get(i)).getKey();

            View container = createOptionView();
            container.setFocusable(true);
            container.setClickable(true);
            trackContainer.addView(container);

        } //end of for

        new AlbumListTask(this).execute("");

    }

    /**
     * Inflates one upload option view and wires its go, cancel and create-album buttons,
     * overwriting the popup's widget fields on each call.
     */
    private View createOptionView () {

        View container = null;

        container = (ViewGroup) inflater.inflate(R.layout.upload_options, null);

        titleEdit = (EditText) container.findViewById(R.id.title);
        albumSpinner = (Spinner) container.findViewById(R.id.blogalbums);

        albumLabel    = (TextView) container.findViewById(R.id.blogalbums_label);

        Button sendB = (Button) container.findViewById(R.id.sendtalk_send);

        cancelButton = (Button) container.findViewById(R.id.upload_cancel);
        cancelButton.setOnClickListener(cancelListener);

        goButton = (Button) container.findViewById(R.id.upload_go);
        goButton.setOnClickListener(new SendClickListener(this));


        createAlbumButton  = (ImageView) container.findViewById(R.id.CreateAlbumButton);
        createAlbumButton.setOnClickListener(new CreateAlbumClickListener(this));

        return container;

    }

    /**
     * Searches from the end and returns the last index whose id equals selectedAlbumId. It returns
     * 0, the fixed first album, when nothing is selected or no id matches. For example ids 101, 7,
     * 12 with selection 12 give 2. Every id must parse as an int, or a NumberFormatException is
     * thrown.
     */
    private int indexOfSelectedAlbum() {
        if (selectedAlbumId != -1) {
           int size = albumIds.size() - 1;
           int  i = size;
           for ( i = size; i >= 0; i--) {
               int id = Integer.parseInt((String) albumIds.get(i));
                if (selectedAlbumId == id) return i;
           }
        }
        return 0;
    }

    /**
     * The top is a fixed offset rather than anchored, unless the content is taller than the space
     * above the anchor.
     */
    public void show () {

        prepareWindow();

        int[] location = new int[2];

        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
            + anchor.getHeight());

        addActionViews();


        contentView4.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView4.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int rootH = contentView4.getMeasuredHeight();
        int rootW = contentView4.getMeasuredWidth();
         int screenWidth   = windowManager.getDefaultDisplay().getWidth();
        int screenHeight   = windowManager.getDefaultDisplay().getHeight();

        int mx = (screenWidth - rootW)/2;
        int xOffset = mx;

        // The default top is 120 density-independent pixels, truncated; density 1.5 gives 180 and
        // density 1.33 gives 159.
        int dy = (int) (120 * ImageLoader.density);

        boolean onTop = true;

        // not enough room above the anchor: show below it
        if (rootH > anchorRect.top) {
            // For example content 500 high with anchor top 400 opens at the anchor's bottom
            // instead.
            onTop = false;
            dy = anchorRect.bottom;
        }

        applyAnimation(screenWidth, anchorRect.centerX(), onTop);

        // NO_GRAVITY places the popup at xOffset and dy from the top-left of the screen.
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, xOffset, dy);

        return;

    }


    public void addAction(QuickActionItem action) {

        actionList.add(action);

    }

    public void setListener(UploadListener theListener) {
        listener = theListener;
    }

    /**
     * Rebuilds both lists from the reply, always starting with the fixed first album, so the
     * spinner is never empty after this call. A JSON error stops the loop, and the spinner is
     * refreshed with the entries read up to that point.
     */
    public void loadAlbums (JSONObject jObject) {

        albumNames.clear();
        albumIds.clear();

        //album_id   =101 and album_name   = Mobile Picture
        albumIds.add("101");
        albumNames.add("Mobile Picture");

        if  ( jObject.has("albums") ) {
            try {
                  JSONArray albumsArr = jObject.getJSONArray("albums");
                 Integer numOfTracks   = albumsArr.length();
                 Integer ti =0;
                 for (ti=0;ti< numOfTracks; ti++)
                 {
                   JSONObject albumObject      = albumsArr.getJSONObject(ti);
                   albumNames.add(albumObject.getString("album_name"));
                   albumIds.add(albumObject.getString("album_id"));
                 }      // end of for

             }      //TRY
             catch (JSONException e)
             {
                 e.printStackTrace();
             }
         }
         refreshAlbumSpinner();
    }

    @Override
    public void dismiss () {

       super.dismiss();

   }

    /**
     * Runs on AlbumListTask's background thread and blocks on the post. The query string carries
     * the account's title and thumbUrl, and album_name is posted only after a name has been
     * entered.
     */
    public String fetchAlbumList() {
        Hashtable postsTable = new Hashtable();

        if (newAlbumName !=null) {
            postsTable.put("album_name", newAlbumName);
        }
        UserSettings mAccount = FFMApp.getAccount();

        String qString = "sdir=" +  mAccount.title+ ";h=" + mAccount.thumbUrl ;
        String ret = mediaHelper.requestPost ("http://www.app.example/api/fetchAlbumList.php",
                qString, postsTable, false);
        return ret;
    }

    /**
     * Returns without change when albumNames is empty. It must run on the UI thread after
     * addActionViews, because it shows and fills the spinner, label and create button of the last
     * option view and then selects the index from indexOfSelectedAlbum.
     */
    public void refreshAlbumSpinner() {
        if (albumNames != null) {
            if ( albumNames.size() == 0) return;
        } else {
            return;
        }

        albumSpinner.setVisibility(View.VISIBLE);
        albumLabel.setVisibility(View.VISIBLE);
        createAlbumButton.setVisibility(View.VISIBLE);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,albumNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        albumSpinner.setAdapter(adapter);
        //check to see if we have an existing album selection

        int pos = indexOfSelectedAlbum();

        albumSpinner.setSelection(pos);
  }

    /**
     * Opens the album name dialog with a message that targets a new NewAlbumHandler; the entered
     * name comes back through that handler, not from this method.
     */
    public void showRecorder() {

        Message msg = Message.obtain(new NewAlbumHandler(this));

        progressDialog = new com.RalsaRio.main.AlbumNameDialog(context, context.getResources(), msg);

        progressDialog.show();

    }

}
