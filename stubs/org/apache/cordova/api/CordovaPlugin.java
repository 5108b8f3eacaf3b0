// Stand-in for Cordova 2.x's CordovaPlugin, which no registry serves: the base of a plugin.
package org.apache.cordova.api;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class CordovaPlugin {
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		return false;
	}
}
