/*
 * Swallows every long click: returning true marks it handled.
 */
package app.listeners;

import android.view.View;

public final class ConsumingLongClickListener implements View.OnLongClickListener {
	@Override
	public final boolean onLongClick(View v) {
		return true;
	}
}
