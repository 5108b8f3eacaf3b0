/*
 * Starts both activities under Robolectric and checks that each loads the bundled start page into
 * its WebView and sets its window type. It also checks that each logs its lifecycle and key
 * presses under the "Azahar" tag. Launcher reuses the static helpers here.
 */
package org.selralio.azahar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AzaharTest {
	static String loadedUrl(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The WebView handed to setContentView is expected to be the content view's first child.
		return ((WebView) content.getChildAt(0)).getUrl();
	}

	static String startPage(Activity activity) throws Exception {
		try (InputStream page = activity.getAssets().open("www/index_android.html")) {
			return new String(page.readAllBytes());
		}
	}

	static List<String> appLog() {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Azahar")) {
			lines.add(item.msg);
		}
		return lines;
	}

	private void showsStartPage(Class<? extends Activity> type) throws Exception {
		// setup() drives the activity through creation and resume, so the URL and window
		// attributes are in place before they are checked.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
		Activity activity = controller.get();
		assertEquals("file:///android_asset/www/index_android.html", loadedUrl(activity));
		assertTrue(startPage(activity).contains("<title>"));
		// The window's layout type must equal 2004.
		assertEquals(2004, activity.getWindow().getAttributes().type);
		controller.destroy();
		// The log must hold exactly these two lines in this order: one from creation and one from
		// destroy.
		assertEquals(List.of("se invoca onCreate", "Azahar destroyed!"), appLog());
	}

	@Test
	public void azaharShowsStartPage() throws Exception {
		showsStartPage(Azahar.class);
	}

	@Test
	public void azaharSvnShowsStartPage() throws Exception {
		showsStartPage(AzaharSVN.class);
	}

	@Test
	public void keysAreLoggedAndBackStillCloses() {
		for (Class<? extends Activity> type : List.of(Azahar.class, AzaharSVN.class)) {
			// Clearing the log for each activity type keeps the second pass from seeing the first
			// pass's lines.
			ShadowLog.reset();
			Activity activity = Robolectric.buildActivity(type).setup().get();
			for (int key : new int[] {KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_MENU,
					KeyEvent.KEYCODE_BACK}) {
				// Each key gets a down event and an up event, and after BACK the activity must be
				// finishing.
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
			}
			assertEquals(List.of("se invoca onCreate", "Home button pressed!",
					"Menu button pressed!", "Back button pressed!"), appLog());
			assertTrue(activity.isFinishing());
		}
	}
}
