/*
 * Forwards every click on its view to MainActivity.handleClick, whichever view it is.
 */
package app.listeners;

import android.view.View;

import com.norvatia.com.MainActivity;

public final class ActivityClickListener implements View.OnClickListener {
	public final MainActivity activity;
	
	public ActivityClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.handleClick();
	}
}
