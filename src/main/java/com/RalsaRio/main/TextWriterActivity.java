/*
 * Lets the user type text and pick a font for it, then returns both to the caller. onCreate reads
 * the incoming "txt" and "font" extras and applies them to the edit field. loadFontList then
 * builds a horizontal strip with one "Aa" sample per font from FontManager; a tap on a sample
 * leads to selectFont, which changes the field's typeface. Back returns RESULT_OK with the current
 * text and font name.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.util.FontManager;

import java.util.ArrayList;

public class TextWriterActivity extends Activity {

    public static String fontNames[] = { "adorable" , "angelina","black","burtonsnt","calligraphy",
    		"carolingia","charming","chopin","dolphin","dragonfly",
    		"familyguy","fiolexgirls","harrypotter","karate","kids",
    		"kinkie","knights","marriage","moonstar","spaceage",
    		"twilight","waltdisney"
    };
    private LinearLayout fontList;
    private HorizontalScrollView fontScroller;
    private ArrayList fontViews;


    ImageView fontButton;
    private ImageView doneButton;
    private boolean fontsLoaded = false;
    String fontName;
    EditText editText;


    View.OnClickListener fontClickListener =
        new TextWriterItemClickListener(this);


    /**
     * Guarded by fontsLoaded so a second call does not add duplicate samples to the strip.
     */
    private void loadFontList() {

        if(fontsLoaded)
            return;

        fontScroller = (HorizontalScrollView) findViewById(R.id.fontScroller);
        fontList = (LinearLayout) findViewById(R.id.fontlist);

        // Each sample is 80 by 60 pixels with weight 1 and 5-pixel side margins.
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(80,
                60, 1.0f);
        final int LEFT_MARGIN = 5;
        final int RIGHT_MARGIN = 5;
        parms.setMargins(LEFT_MARGIN, 0, RIGHT_MARGIN, 0);
        parms.gravity = Gravity.CENTER;


        for (int i = 0; i < FontManager.fontNames.size(); i++) {

            Typeface tf2;
            TextView sampleView =
                new TextView(TextWriterActivity.this);
            sampleView.setText("Aa");
            sampleView.setGravity(Gravity.CENTER);

            try {
                tf2 = FontManager.getTypeface(i, this);

                // Fonts that come back as MONOSPACE, or that throw while loading, get no sample.
                // The tag still stores the original index i, so tags stay aligned with
                // FontManager.fontNames even when some fonts are skipped.
                if (tf2 != Typeface.MONOSPACE) {
                    sampleView.setTypeface(tf2,
                            Typeface.BOLD);
                    sampleView.setPadding(3, 3, 3, 3);
                    sampleView.setTextSize(25);
                    sampleView
                            .setTextColor(-16744448);
                    sampleView.setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.textviewboundary)
                    );
                    sampleView.setTag(i);
                    sampleView.setOnClickListener(
                            fontClickListener
                    );

                    fontList.addView(sampleView, parms);
                }

            } catch (RuntimeException e) {
                continue;

            }

        }

        fontsLoaded = true;

    }


    /**
     * position indexes FontManager.fontNames, the same index stored as each sample's tag, and the
     * typeface is loaded from that name plus ".ttf".
     */
    public void selectFont(int position) {

        fontName = (String) FontManager.fontNames
                .get(position);

        Typeface tf = FontManager.loadTypeface(fontName + ".ttf", this);

        editText.setTypeface(tf);
    }

    /**
     * If no font was passed in or chosen, "font" is returned as null.
     */
    @Override
    public void onBackPressed() {

        final Bundle b = new Bundle();
        String fontNameShort = fontName;
        b.putString("font", fontNameShort);
        b.putString("txt", editText.getText().toString());
        final Intent mIntent = new Intent();
        mIntent.putExtras(b);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.textwriter);

        editText = (EditText) findViewById(R.id.edittext);

        editText.setTextSize(40);

        Intent i = getIntent();
        Bundle b = i.getExtras();


        String txt = b.getString("txt");
        // This local shadows the field and is copied into it only when the caller supplied a font.
        String fontName = b.getString("font");

        fontButton = (ImageView) findViewById(R.id.fontButton);
        fontViews = new ArrayList();


        doneButton = (ImageView) findViewById(R.id.doneButtonHome);


        doneButton.setOnClickListener(new TextWriterDoneListener(this));

        editText.requestFocus();
        editText.setOnTouchListener(new TextWriterTouchListener(this));

        if(txt != null) {
            editText.setText(txt);
        }

        if(fontName != null) {
            this.fontName = fontName;
            Typeface tf = FontManager.loadTypeface(fontName + ".ttf", this);
            editText.setTypeface(tf);
        }


        loadFontList();
    }

}
