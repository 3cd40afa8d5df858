/*
 * Drives the app from its download screen to its main screen under Robolectric with native
 * graphics, then prints the visible view tree and renders the window to a PNG. TestHost.start must
 * run first so the local servers answer DownloadActivity's requests. The Intent that
 * DownloadActivity starts is replayed through Robolectric to build MainActivity.
 */
package vn.com.brasatia.vocabulary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import brasatia.gamevocalbulary.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: launches DownloadActivity with the stand-ins, lands on MainActivity, prints and saves its screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		TestHost.start();
		Intent next = TestHost.download();
		assertTrue(next != null && MainActivity.class.getName().equals(next.getComponent().getClassName()));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
		// Runs the tasks posted to the main thread during setup, so the view tree reflects them
		// before it is printed and drawn.
		shadowOf(Looper.getMainLooper()).idle();

		View root = main.getWindow().getDecorView();
		System.out.println("Screen: " + main.getClass().getSimpleName());
		print(root);
		// The bitmap is sized to the laid-out decor view; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		// Creates the target folder, relative to the working directory, when it does not exist
		// yet.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + png.getAbsolutePath());
	}

	/**
	 * Walks the tree depth first, printing each shown view that has an id by its resource entry
	 * name. Views without an id are not printed, but their children still are.
	 */
	private static void print(View view) {
		// isShown is false when this view or any ancestor is not visible, so a hidden subtree is
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		if (view.getId() != View.NO_ID) {
			// For TextView and its subclasses, such as Button, the text is appended in quotes.
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			System.out.println(view.getResources().getResourceEntryName(view.getId()) + " ("
					+ view.getClass().getSimpleName() + ")" + text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
