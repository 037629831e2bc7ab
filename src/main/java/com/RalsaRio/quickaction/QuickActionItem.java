package com.RalsaRio.quickaction;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One entry of a quick action popup or menu: its title, icon, click listener and the optional
 * key, image, colour, badge and selection state the popups' adapters show.
 * The title is read as title, label or action text; the key as key or image key.
 */
public class QuickActionItem {
	private String title;
	private Drawable icon;
	private int iconResId = 0;
	private View.OnClickListener listener;
	private Boolean selected = null;
	private Integer backgroundColor = null;
	private String badgeText;
	private String key;
	private String imageUrl;
	private Boolean deletable = null;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLabel(String label) {
		this.title = label;
	}

	public String getTitle() {
		return title;
	}

	public String getLabel() {
		return title;
	}

	public String getActionText() {
		return title;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/**
	 * A drawable resource id; 0 means no icon.
	 */
	public void setIcon(int resId) {
		this.iconResId = resId;
	}

	public Drawable getIcon() {
		return icon;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void setClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public View.OnClickListener getClickListener() {
		return listener;
	}

	public View.OnClickListener getListener() {
		return listener;
	}

	/**
	 * Null (never set) is drawn as not selected.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setChecked(boolean checked) {
		this.selected = checked;
	}

	public Boolean isSelected() {
		return selected;
	}

	public void setColor(Integer color) {
		this.backgroundColor = color;
	}

	public Integer getBackgroundColor() {
		return backgroundColor;
	}

	public void setBadgeText(String badgeText) {
		this.badgeText = badgeText;
	}

	public String getBadgeText() {
		return badgeText;
	}

	/**
	 * The item's value: a user id, mood name or other key the click handler reads back.
	 */
	public void setTag(String key) {
		this.key = key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setData(Object key) {
		this.key = (String) key;
	}

	public void setValue(String key) {
		this.key = key;
	}

	public void setUserId(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public String getImageKey() {
		return key;
	}

	public void setIconUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setDeletable(Boolean deletable) {
		this.deletable = deletable;
	}

	public boolean isDeletable() {
		return deletable != null && deletable;
	}
}
