/*
 * Click handler whose id picks one of two actions on target. With id 0, target is a
 * DialogController whose handler receives message 1 carrying messageTarget. Any other id treats
 * target as a Toolbar. It collapses the action view held in the toolbar's M state, if there is
 * one.
 */
package app.compat;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import menu.ActionView;
import toolbar.ToolbarState;

public final class SwitchClickListener implements View.OnClickListener {
	public final int id;
	public final Object target;
	
	public SwitchClickListener(int id, Object any) {
		this.id = id;
		this.target = any;
	}
	
	@Override
	public final void onClick(View v) {
		int kind = this.id;
		Object target = this.target;

		if (kind == 0) {
			// target must match id; a non-DialogController here, or a non-Toolbar below, throws
			// ClassCastException.
			DialogController controller = (DialogController) target;
			Button button = controller.button;
			controller.handler.obtainMessage(1, controller.messageTarget).sendToTarget();
		} else {
			ToolbarState state = ((Toolbar) target).M;

			ActionView actionView;
			if (state == null) {
				actionView = null;
			} else {
				actionView = state.actionView;
			}

			if (actionView != null) {
				actionView.collapseActionView();
			}
		}
	}
}
