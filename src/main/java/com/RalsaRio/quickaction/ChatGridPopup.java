/*
 * Shows a popup window holding a grid of QuickActionItem cells, centred horizontally and placed
 * above or below an anchor view. Callers add items and set options, then call show, which builds
 * the grid adapter over itemList, measures the content and opens the window. Cell images load
 * lazily. After show, a ScrollListener requests uncached images once scrolling stops, and
 * loadImage queues a download whose reply reaches GridHandler. handleImageLoaded then draws the
 * image into the matching cell if that cell is still on screen. The scrolling flag, gridView,
 * itemList and imageLoader are shared with ScrollListener through package access.
 */
package com.RalsaRio.quickaction;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.main.ImageLoader;
import com.RalsaRio.main.R;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

public class ChatGridPopup extends BasePopup {

    GridView gridView;
    private TextView titleView;

    /**
     * True while the grid is flinging; ScrollListener sets and clears it.
     */
    Boolean scrolling = false;

    private ActionItemAdapter adapter;
    private String title = null;
    private Integer fixedHeight;
    private int fixedX = -1;
    private int fixedY = -1;

    /**
     * Built with the no-argument Handler constructor, so it delivers on the Looper of the thread
     * that constructs the popup, and handleImageLoaded runs there.
     */
    final Handler gridHandler = new GridHandler(this);

    /**
     * Holds QuickActionItem entries whose list index equals the grid position, which
     * handleImageLoaded and ScrollListener both rely on.
     */
    ArrayList itemList = new ArrayList();

    private int animationStyle;

    private final View contentView6;

    final Context context;

    final LayoutInflater inflater;
    ImageLoader imageLoader;


    /**
     * Picks the enter and exit animations from animationStyle and from whether the popup opens
     * above the anchor. Style 5, the constructor default, uses the same Left styles as style 1.
     * Any other value leaves the window's animation unchanged, and screenWidth and centerX are not
     * read.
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
                window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left
                        : R.style.Animations_PopDownMenu_Left);
                break;
        }
    }

    /**
     * Called from show, so items added after show appear only when show runs again. A failure here
     * is logged and leaves the grid without a new adapter.
     */
    private void buildGrid() {
        try {

            adapter = new ActionItemAdapter(this, context, R.layout.chatoption_item,itemList);
            gridView.setAdapter(adapter);

        } catch (Exception e) {
            AppLog.logVerbose("creation gridview exception", e.toString());
        }
    }

    /**
     * A colWidth of 0 keeps the column width from the layout. The inflated root must be a
     * ContainedGridView, since it is cast and linked back to this popup.
     */
    public ChatGridPopup(View anchor, int colWidth) {
        super(anchor);

        context       = anchor.getContext();
        inflater      = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView6 = (ViewGroup) inflater.inflate(R.layout.chatgridoptions, null);


        gridView = (GridView) contentView6.findViewById(R.id.gridopts);

        if (colWidth !=0) gridView.setColumnWidth(colWidth);

        setContentView(contentView6);

        ((ContainedGridView) contentView6).setPopup(this);

        animationStyle = 5;

        titleView = (TextView) contentView6.findViewById(R.id.mainTitle);

        // Creates the shared ImageLoader on first use so that getInstance below does not return
        // null.
        if (ImageLoader.getInstance() ==null)  ImageLoader.init(context);

        imageLoader   =   ImageLoader.getInstance();

    }

    public View getView() {
        return  contentView6;
    }

     public void setAnimationStyle(int mAnimationStyle) {
        this.animationStyle = mAnimationStyle;
    }


    /**
     * Runs on the GridHandler thread after a download. The holder's backgroundColor field carries
     * the grid position and label carries the cache key, both set in loadImage.
     */
    protected void handleImageLoaded (Message msg) {

            ActionItemHolder dataNode = (ActionItemHolder) msg.obj;

            try {
                Integer firstVisisblePosition = gridView.getFirstVisiblePosition();
                // Converts the grid position to a child index. With first visible position 8,
                // position 11 maps to child 3, while a cell that has scrolled away gives null.
                View chatView = gridView.getChildAt(dataNode.backgroundColor - firstVisisblePosition);

                // only update the cell if it is still on screen
                if (chatView != null) {
                    ClickableImage webImageView = (ClickableImage) chatView.findViewById(R.id.albumImage);

                    View.OnClickListener listener = ((QuickActionItem) itemList.get(dataNode. backgroundColor)).getClickListener();
                    RelativeLayout parentView = (RelativeLayout) webImageView.getParent();
                    TextView tagView = (TextView) parentView.findViewById(R.id.albumImageTag);

                    byte[] imgBytes = imageLoader.getCachedBytes(dataNode.label);

                    // More than 10 cached bytes counts as a usable image. Otherwise the image view
                    // is hidden and the text tag is shown instead, tagged with the key and given
                    // the same click listener.
                    if ((imgBytes != null) && (imgBytes.length > 10)) {

                        imageLoader.displayImageWithClick(dataNode.label, webImageView, 4, R.drawable.place_holder, dataNode.label, listener);
                        if (tagView != null) {
                            tagView.setVisibility(View.GONE);
                        }
                    } else {
                        webImageView.setVisibility(View.INVISIBLE);
                        tagView.setVisibility(View.VISIBLE);
                        tagView.setTag(dataNode.label);
                        tagView.setOnClickListener(listener);

                    }

                }
            } catch (Exception e) {
              AppLog.logVerbose("postimg pos="+dataNode.backgroundColor, "Error");
            }

        }

    public void addItem(QuickActionItem action) {itemList.add(action);}

    /** Sets how the grid's columns fill its width (GridView.STRETCH_*). */
    public void setStretchMode(int stretchMode) { gridView.setStretchMode(stretchMode); }

    public void setTitle(String theTitle) { title = theTitle; }

    /**
     * Wraps the position and key in a message bound to gridHandler, which the image loader is
     * given for its reply after fetching sourceUrl under keyName.
     */
    public void loadImage (String keyName, String sourceUrl, int position) {
        Message msg = Message.obtain(gridHandler);

        ActionItemHolder dataNode = new ActionItemHolder(this);
        dataNode.backgroundColor = position;
        dataNode.label = keyName;
        msg.obj = dataNode;
        imageLoader.requestDownload(keyName,sourceUrl,msg);

    }

    /**
     * Any value other than -1 pins the popup's top edge, and show then also removes the content's
     * top padding.
     */
    public void setFixedY (int y) {
        fixedY = y;
    }

    /**
     * prepareWindow runs first. The title, grid and padding are then set before measuring, because
     * each of them changes the measured size.
     */
    public void show () {

        prepareWindow();

        int[] location = new int[2];

        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
                + anchor.getHeight());


        if  (! TextUtils.isEmpty(title) ) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }


        buildGrid();

        if (fixedY !=-1) {
            int left = contentView6.getPaddingLeft();
            int top = contentView6.getPaddingTop();
            int right = contentView6.getPaddingRight();
            int bottom = contentView6.getPaddingBottom();
            top = 0;
            contentView6.setPadding(left,top,right,bottom);
        }

        contentView6.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView6.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A non-null fixedHeight replaces the measured height when choosing between above and
        // below the anchor.
        int rootH = contentView6.getMeasuredHeight();
        if (fixedHeight !=null)  rootH = fixedHeight;

        int rootW = contentView6.getMeasuredWidth();
        int screenWidth   = windowManager.getDefaultDisplay().getWidth();
        int screenHeight   = windowManager.getDefaultDisplay().getHeight();

        // Centres the popup horizontally unless fixedX is set; for example a screen 720 wide with
        // content 600 wide gives x 60.
        int mx = ((screenWidth - rootW)/2);
        int xOffset = fixedX != -1   ? fixedX : mx;

        // By default the popup's bottom sits at the anchor's top; for example anchor top 500 with
        // content height 300 gives y 200.
        int dy = fixedY!=-1 ? fixedY : (anchorRect.top - rootH);
        boolean onTop = true;

        // not enough room above the anchor: show below it
        if (rootH > anchorRect.top) {
            // This check runs after fixedY is applied, so content taller than the space above the
            // anchor opens at the anchor's bottom even when fixedY is set. For example anchor top
            // 300 with content height 400 opens below.
            onTop = false;
            dy = anchorRect.bottom;
        }

        applyAnimation(screenWidth, anchorRect.centerX(), onTop);

        window.showAtLocation(anchor, Gravity.NO_GRAVITY, xOffset, dy);




        // The scroll listener is attached only after the window opens, so image requests through
        // it begin when a scroll first comes to rest.
        gridView.setOnScrollListener( new ScrollListener(this) );

    }

}
