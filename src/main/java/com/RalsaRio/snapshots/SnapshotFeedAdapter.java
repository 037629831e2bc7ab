/*
 * ArrayAdapter that builds feed rows for a list of Snapshot objects: sender logo, name, time,
 * caption, like icon and count, an image grid and the comments. getView reuses rows through a
 * ViewHolder stored as the row tag and rebinds every field each time, including new click
 * listeners for the like icon and comment box. Images load through SnapshotsFeed.loadImage.
 * toggleLike is the network call that LikeToggleTask runs off the main thread.
 */
package com.RalsaRio.snapshots;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalsaRio.main.BitmapCache;
import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.MediaUploadHelper;
import com.RalsaRio.main.R;
import com.RalsaRio.object.UserSettings;

import java.util.ArrayList;
import java.util.Hashtable;

public class SnapshotFeedAdapter extends ArrayAdapter {

	/**
	 * Sends the like-toggle POST request; built in the constructor from the same context.
	 */
	private MediaUploadHelper requester;
	/**
	 * The same list handed to ArrayAdapter; getView reads the snapshot for each row from it by
	 * position.
	 */
	private ArrayList snapshots;
	/**
	 * Used, in the shown code, only by SnapshotClickListener to set the slide transitions when a
	 * snapshot opens.
	 */
	Activity activity;
	/**
	 * Starts activities for listeners and spans, and is cast to SnapshotsFeed to load images.
	 */
	Context context;
	private BitmapCache dataStore;

	public SnapshotFeedAdapter(Activity activity, Context context, ArrayList snapshots) {
		super(context, R.layout.feed_row, snapshots);
		// BitmapCache.init runs only when no shared instance exists, so the first adapter creates
		// the cache and later ones reuse it.
		if (BitmapCache.getInstance() == null) {
			BitmapCache.init(context);
		}
		this.dataStore = BitmapCache.getInstance();
		this.activity = activity;
		this.context = context;
		this.snapshots = snapshots;
		this.requester = new MediaUploadHelper(context);
	}

	/**
	  * Applies the semi-transparent row background.
	  *
	  * @param v The view to apply the row background to.
	  */
	private void applyRowBackground(final View v) {
		v.setBackgroundColor(0x50c0f0f0);
	}

	/**
	 * Replaces the row's comment views with one TextView per comment: the name in bold, colored,
	 * clickable text, then a space and the comment text. With no comments, both the layout and its
	 * parent are hidden so the whole comment area collapses. With comments, both are shown again,
	 * undoing a hide left over from a reused row.
	 */
	private void renderComments(LinearLayout layout, Snapshot st) {
		ArrayList comments = st.getComments();
		// Cleared first because a recycled row still holds the previous snapshot's comment views.
		layout.removeAllViews();
		if(comments == null || comments.size() == 0) {
			layout.setVisibility(LinearLayout.GONE);
			((View)layout.getParent()).setVisibility(LinearLayout.GONE);
			return;
		}
		layout.setVisibility(LinearLayout.VISIBLE);
		((View)layout.getParent()).setVisibility(LinearLayout.VISIBLE);
		int i, count;
		count = comments.size(); 
		// An exception while building, for example from a null name, stops adding the remaining
		// comments; views already added stay.
		try {
			// One params object with weight 1 is shared by every comment view added below.
			LinearLayout.LayoutParams extra = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f
			);
			for(i = 0; i < count; i++) {
				Comment c = (Comment)comments.get(i);
				String uName = c.getUserName();
				String uComment = c.getText();
				TextView uCommentView = new TextView(context);
				uCommentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				uCommentView.setTextColor(0xff202020);
				SpannableStringBuilder ssb = new SpannableStringBuilder(uName + " ");
				ssb.append(uComment);
				// The three spans cover only characters 0 to uName.length(); for the name "Ann",
				// only the first three characters are colored, bold and clickable.
				ssb.setSpan(new ForegroundColorSpan(0xff203090), 0, uName.length(), 0);
				ssb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, uName.length(), 0);
				ssb.setSpan(new CommentUserSpan(this, c), 0, uName.length(), 0);
				uCommentView.setText(ssb);
				layout.addView(uCommentView, extra);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Lays out the snapshot's image URLs as a grid of square tiles, one ImageView per URL, placed
	 * by top and left margins from the top-left corner. One image gets a single 300dp tile, two to
	 * four images get 2 columns of 150dp, and five or more get 3 columns of 100dp. With no images,
	 * nothing is added.
	 */
	private void renderImages(Snapshot snapstate, RelativeLayout imageDiv) {
 		imageDiv.removeAllViews();
		ArrayList images = snapstate.getMedias();
		// Density converts dp to pixels; at density 2.0 a 150dp tile becomes 300 px.
		float scale = context.getResources().getDisplayMetrics().density;
		int count = images.size();
		int i;
		int dim, densityDim;
		int cols, width, left, top;
		if(count == 1) {
			cols = 1;
			densityDim = (int) (300.0 * scale);

		} else if(count > 4) {
			cols = 3;
			densityDim = (int) (100.0 * scale);
		} else {
			cols = 2;
			densityDim = (int) (150.0 * scale);
		}
		dim = densityDim;
	 	for(i = 0; i < count; i++) {
	 		ImageView image = new ImageView(context);
	 		image.setBackgroundResource(R.drawable.prfpicframe);
	 		image.setScaleType(ImageView.ScaleType.FIT_XY);
			RelativeLayout.LayoutParams extra = new RelativeLayout.LayoutParams(
				dim, dim
			);
			extra.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			extra.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// Each cell is the tile plus a 5 px gap. With 3 columns and a 200 px tile, image 4
			// lands at left 205*(4%3)=205 and top 205*(4/3)=205.
			width = dim + 5;
			left = width * (i % cols);
			top = width * (i / cols);
			String url = (String)images.get(i);
			extra.setMargins(left, top, 0, 0);
			// Images load only when context is a SnapshotsFeed; otherwise the framed ImageView
			// stays empty.
			if(context instanceof SnapshotsFeed) {
				((SnapshotsFeed)context).loadImage(url, url, i, image, dim, dim);
			}
	 		// The tag carries the image index that SnapshotClickListener sends as "pos".
	 		image.setTag(i);
	 		image.setOnClickListener(new SnapshotClickListener(this, snapstate));
	 		imageDiv.addView(image, extra);
	 	}
	}

	/**
	 * Posts the snapshot id to the like-toggle endpoint with the signed-in account's cookie and
	 * returns the raw response text. The call waits for the response, so LikeToggleTask runs it in
	 * doInBackground.
	 */
	public String toggleLike(Snapshot st) {
            String url = "https://media.example/api/togglesnapshotlikeflag.php"; 
            Hashtable params = new Hashtable();
            params.put("snapshot_id", st.getSnapshotId());
            UserSettings user = FFMApp.getAccount();
            return requester.requestPost(url, user.cookie, params, true);
	}

	/**
	 * Binds the snapshot at position to a row. A new row is inflated only when no view is offered
	 * for reuse or the offered view has no holder tag.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewholder;
		Snapshot snapstate = (Snapshot)snapshots.get(position);
		if(view == null || view.getTag() == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.feed_row, parent, false);
			view.setBackgroundColor(0x50ffffff & SnapshotsFeed.bgColor);
		        applyRowBackground(view); 
			// The holder caches the row's child views so reuse skips the findViewById lookups; it
			// is stored as the row tag below.
			viewholder = new ViewHolder(this);
			viewholder.snapshot = snapstate;
			viewholder.position = position;
			viewholder.userLogo = (ImageView) view.findViewById(R.id.userLogo);
			viewholder.postTime = (TextView) view.findViewById(R.id.postTime);
			viewholder.userName = (TextView) view.findViewById(R.id.userName);
			viewholder.imageDiv = (RelativeLayout) view.findViewById(R.id.img_div);
			viewholder.commentGroup = (LinearLayout) view.findViewById(R.id.commentGroup);
			viewholder.caption = (TextView) view.findViewById(R.id.caption);
			viewholder.likeIcon = (ImageView) view.findViewById(R.id.likeIcon);
			viewholder.commentBox = (LinearLayout) view.findViewById(R.id.comment);
			viewholder.likeImage = (ImageView)view.findViewById(R.id.likeImg);
			viewholder.likeCount = (TextView)view.findViewById(R.id.likecnt);
			view.setTag(viewholder);

		} else {
			viewholder = (ViewHolder)view.getTag();
			// Snapshot and position are rebound on reuse, because the recycled row may have shown
			// a different snapshot.
			viewholder.snapshot = snapstate;
			viewholder.position = position;
		}
		// The like icon is tagged with the row view, so LikeClickListener can reach this holder
		// through the row's tag.
		viewholder.likeIcon.setTag(view);
		viewholder.likeIcon.setOnClickListener(new LikeClickListener(this));

		// The comment box carries the row position as an Integer tag for CommentClickListener.
		viewholder.commentBox.setTag(position);
		viewholder.commentBox.setOnClickListener(new CommentClickListener(this, snapstate));

		((SnapshotsFeed)context).loadImage(
				snapstate.getLogo(), 
				snapstate.getLogo(), 0, viewholder.userLogo, 60, 60);

		// The text fields are reset on every call, so a reused row never shows the previous
		// snapshot's text.
		viewholder.postTime.setText(snapstate.getPostTime());
		viewholder.userName.setText(snapstate.getSenderName());
		viewholder.caption.setText(snapstate.getMessage());
		// The icon follows the current liked flag, so a reused row does not keep another
		// snapshot's heart.
		if(snapstate.isLiked()) {
			viewholder.likeIcon.setImageResource(R.drawable.ic_menu_love_red);
		} else {
			viewholder.likeIcon.setImageResource(R.drawable.ic_menu_love);
		}
		// Images and comments are rebuilt from scratch for this snapshot, since both helpers clear
		// their containers first.
		renderImages(snapstate, viewholder.imageDiv);
		renderComments(viewholder.commentGroup, snapstate);
		String likeCountStr = snapstate.getLikeCount(); 
		// A null count counts as 0; a string that is not a number makes parseInt throw
		// NumberFormatException.
		Integer likeCount = (likeCountStr == null) ? 0 
			: (Integer)Integer.parseInt(likeCountStr); 
		if(likeCount.intValue() > 0) {
			viewholder.likeCount.setVisibility(TextView.VISIBLE);
			viewholder.likeImage.setVisibility(ImageView.VISIBLE);
			SpannableString likeCountLabel;
			// Counts above 1 use the plural, so 3 gives "3 likes"; exactly 1 gives "1 like".
			if(likeCount.intValue() > 1) {
				likeCountLabel = new SpannableString(
					likeCount + " likes");
			} else {
				likeCountLabel = new SpannableString("1 like");
			}
			// The underline spans the whole label, from 0 to its length.
			likeCountLabel.setSpan(new UnderlineSpan(), 0, likeCountLabel.length(), 0);
			viewholder.likeCount.setText(likeCountLabel);
			viewholder.likeCount.setTag(position);
		} else {
			// With zero likes, both the count and the like image are hidden, so a reused row drops
			// an old count.
			viewholder.likeCount.setVisibility(TextView.GONE);
			viewholder.likeImage.setVisibility(ImageView.GONE);
		}
		return view;
	}

}
