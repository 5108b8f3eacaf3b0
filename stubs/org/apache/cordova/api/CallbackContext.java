// Stand-in for Cordova 2.x's CallbackContext, which no registry serves: it takes a plugin's
// first answer and keeps it for the caller; a later one is dropped.
package org.apache.cordova.api;

import android.util.Log;

public class CallbackContext {
	private boolean answered;
	private boolean success;
	private String message;

	public void success(String message) {
		answer(true, message);
	}

	public void error(String message) {
		answer(false, message);
	}

	private void answer(boolean success, String message) {
		if (answered) {
			Log.d("CallbackContext", "Already answered; dropped: " + message);
			return;
		}
		answered = true;
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
