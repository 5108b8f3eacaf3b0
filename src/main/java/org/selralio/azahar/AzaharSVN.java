/*
 * A Cordova activity matching Azahar: it loads the bundled index_android.html page and switches
 * its window to the keyguard type on attach. It logs back, home and menu presses without consuming
 * them. It also requests garbage collection when created and when destroyed.
 */
package org.selralio.azahar;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import org.apache.cordova.DroidGap;

public class AzaharSVN extends DroidGap {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.gc();
		super.onCreate(savedInstanceState);
		super.loadUrl("file:///android_asset/www/index_android.html");
		Log.d("Azahar", "se invoca onCreate");
	}

	@Override
	public void onAttachedToWindow() {
		// The type is changed before the superclass attach handling runs.
		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		super.onAttachedToWindow();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                Log.d("Azahar", "Back button pressed!");
            }else if((keyCode == KeyEvent.KEYCODE_HOME)) {
                Log.d("Azahar", "Home button pressed!");    
            }else if ((keyCode == KeyEvent.KEYCODE_MENU)) {
                Log.d("Azahar", "Menu button pressed!");
            }
            // Keys are only logged; every key still reaches the default handler.
            return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		System.gc();
                Log.d("Azahar", "Azahar destroyed!");
		super.onDestroy();
	}
}
