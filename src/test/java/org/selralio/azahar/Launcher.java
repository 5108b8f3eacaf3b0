/*
 * Runs by hand rather than as a check. With a "zip" system property it calls the plugin once,
 * using the "action" property or extractZip, and prints the result. Otherwise it starts the
 * activity named by the "activity" property (Azahar by default), prints the loaded URL and page
 * title, destroys the activity and prints the logged lines.
 */
package org.selralio.azahar;

import android.app.Activity;

import com.renvovia.plugins.extractzipfile.ExtractZip;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.api.CallbackContext;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start (plain mvn test skips it): see README. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		String zip = System.getProperty("zip");
		if (zip != null) {
			CallbackContext callback = new CallbackContext();
			System.out.println("execute returned " + new ExtractZip().execute(
					System.getProperty("action", "extractZip"), new JSONArray().put(zip), callback));
			// A null message means the plugin never answered, as happens with an unhandled action.
			System.out.println(callback.getMessage() == null ? "no answer"
					: (callback.isSuccess() ? "success: " : "error: ") + callback.getMessage());
			return;
		}
		Class<Activity> type = (Class<Activity>) Class.forName(
				"org.selralio.azahar." + System.getProperty("activity", "Azahar"));
		ActivityController<Activity> controller = Robolectric.buildActivity(type).setup();
		System.out.println("WebView loaded " + AzaharTest.loadedUrl(controller.get()));
		// Takes the first title on the page. Because "." does not match a line break here, a title
		// that spans lines is not matched and "none" is printed.
		Matcher title = Pattern.compile("<title>(.*)</title>")
				.matcher(AzaharTest.startPage(controller.get()));
		System.out.println("Start page title: " + (title.find() ? title.group(1) : "none"));
		controller.destroy();
		for (String line : AzaharTest.appLog()) {
			System.out.println("log: " + line);
		}
	}
}
