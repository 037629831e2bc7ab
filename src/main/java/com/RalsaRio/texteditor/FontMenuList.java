/*
 * Wraps ListView with the three standard view constructors, so it can be built in code or from XML
 * layouts. Each constructor also keeps the context and a LayoutInflater made from it; items starts
 * null and selectedIndex starts at 0.
 */
package com.RalsaRio.texteditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

import java.util.ArrayList;

public class FontMenuList extends ListView {

	private Context context;
	public ArrayList items = null;
    private final LayoutInflater inflater;
    private int selectedIndex = 0;

    public FontMenuList(Context context) {
        super(context);
		this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public FontMenuList(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public FontMenuList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
}
