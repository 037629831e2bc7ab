package com.RalsaRio.main;

import java.io.File;
import java.io.FileOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

import backend.Backend;

/** Run by {@link StartApp}: starts the backend stand-in, then the application and its launcher activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppRun {

	@BeforeClass
	public static void startBackend() {
		Backend.reset();
		System.out.println("Backend stand-in: " + System.getProperty("http.proxyHost") + ":" + System.getProperty("http.proxyPort"));
	}

	@Test
	public void start() throws Exception {
		System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
		String launcher = launcher();
		Class<?> type;
		try {
			type = Class.forName(launcher);
		} catch (ClassNotFoundException e) {
			System.out.println("The launcher " + launcher + " is not in the build yet.");
			return;
		}
		Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		print(root, "");
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	/** The activity that the manifest marks as the launcher. */
	private static String launcher() throws Exception {
		Element manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("src/main/AndroidManifest.xml")).getDocumentElement();
		NodeList categories = manifest.getElementsByTagName("category");
		for (int i = 0; i < categories.getLength(); i++) {
			Element category = (Element) categories.item(i);
			if ("android.intent.category.LAUNCHER".equals(category.getAttribute("android:name"))) {
				String name = ((Element) category.getParentNode().getParentNode()).getAttribute("android:name");
				return name.startsWith(".") ? manifest.getAttribute("package") + name : name;
			}
		}
		throw new IllegalStateException("no launcher in the manifest");
	}

	private static void print(View view, String indent) {
		String id = view.getId() > 0 ? " #" + idName(view) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
		System.out.println(indent + view.getClass().getSimpleName() + id + text + shown);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}

	private static String idName(View view) {
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return String.valueOf(view.getId());
		}
	}
}
