package com.RalsaRio.main;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Signing screen started by GreetingComposer (request 888): the user draws on a SignatureView,
 * and done returns the drawing as PNG bytes under "byteArray".
 */
public class Signature extends Activity {
	/** Colour of new strokes. */
	static int currentColor = 0xFF000000;

	Paint paint;
	SignatureView signatureView;
	/** Finished strokes and the colour each was drawn in. */
	List<Path> strokes = new ArrayList<Path>();
	Map<Path, Integer> strokeColors = new HashMap<Path, Integer>();
	/** Strokes taken back by undo, newest last, for redo. */
	List<Path> undoneStrokes = new ArrayList<Path>();

	private ImageView undoButton;
	private ImageView redoButton;

	/**
	 * Undo is usable while there are strokes, redo while there are undone strokes.
	 */
	void refresh() {
		undoButton.setEnabled(strokes.size() > 0);
		undoButton.setAlpha(strokes.size() > 0 ? 1f : 0.4f);
		redoButton.setEnabled(undoneStrokes.size() > 0);
		redoButton.setAlpha(undoneStrokes.size() > 0 ? 1f : 0.4f);
	}

	/**
	 * Returns the drawing to the caller as PNG bytes and closes the screen.
	 */
	void saveBitmap(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		Intent result = new Intent();
		result.putExtra("byteArray", out.toByteArray());
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.signature);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);

		undoButton = (ImageView) findViewById(R.id.signUndo);
		redoButton = (ImageView) findViewById(R.id.signRedo);
		undoButton.setOnClickListener(new SignatureUndoClickListener(this));
		redoButton.setOnClickListener(new SignatureRedoClickListener(this));
		findViewById(R.id.signSave).setOnClickListener(new SignatureSaveClickListener(this));
		findViewById(R.id.signCancel).setOnClickListener(new SignatureFinishClickListener(this));
		findViewById(R.id.signTitle).setOnClickListener(new SignatureNoOpClickListener(this));

		signatureView = new SignatureView(this, this);
		FrameLayout pad = (FrameLayout) findViewById(R.id.signPad);
		pad.addView(signatureView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		refresh();
	}
}
