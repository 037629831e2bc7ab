/*
 * A ListView that keeps its Context and a LayoutInflater taken from it. Both constructors take an
 * AttributeSet. selectedPosition is static, so every instance shares it, and it starts at -1.
 */
package com.RalsaRio.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

import java.util.ArrayList;

public class FontMenuList extends ListView{
	
	private final LayoutInflater inflater;
	public ArrayList items=null;
    private static int selectedPosition=-1;
    private Context context;
	public FontMenuList(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        this.context=context;
    }
    public FontMenuList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        this.context=context;
	}
}
