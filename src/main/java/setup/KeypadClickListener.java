/*
 * Each keypad button gets its own instance holding that button. A press edits the activity's
 * shared StringBuilder and then refreshes the digit views.
 */
package setup;

import android.view.View;
import android.widget.Button;

import com.norvatia.com.SetupActivity;

/**
 * Appends the digit written on its key, up to the six of a pairing code, while no verification
 * runs.
 */
public final class KeypadClickListener implements View.OnClickListener {
	public final SetupActivity activity;
	public final Button key;
	
	public KeypadClickListener(SetupActivity activity, Button key) {
		this.activity = activity;
		this.key = key;
	}
	
	@Override
	public final void onClick(View v) {
		SetupActivity activity = this.activity;
		// With five digits typed, a press makes six; a seventh press returns here, as does any
		// press while verifying.
		if (activity.verifying || activity.enteredCode.length() >= 6) {
			return;
		}
		activity.enteredCode.append(key.getText());
		activity.updateDigits();
	}
}
