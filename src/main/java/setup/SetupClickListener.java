/*
 * Dispatches every setup button through one switch on the code fixed at construction. Each code
 * either moves SetupActivity to another page or runs its code-entry or demo action.
 */
package setup;

import android.view.View;

import com.norvatia.com.SetupActivity;

/**
 * One listener class for the setup buttons; the code SetupActivity gives each button picks the
 * action. Pages: 0 welcome, 1 register, 2 code entry, 3 FAQ, 4 demo.
 */
public final class SetupClickListener implements View.OnClickListener {
	public final SetupActivity activity;
	public final int code;
	
	public SetupClickListener(SetupActivity activity, int code) {
		this.activity = activity;
		this.code = code;
	}
	
	@Override
	public final void onClick(View v) {
		SetupActivity activity = this.activity;
		switch (this.code) {
			case 0: // btnYesAccount
			case 5: // btnReady
				activity.showPage(2);
				return;
			case 1: // btnNoAccount
				activity.showPage(1);
				return;
			case 2: // btnLearnMore
				activity.showPage(3);
				return;
			case 3: // btnDemo
				activity.showPage(4);
				// The demo always begins at the first entry of videoResIds.
				activity.playVideo(0);
				return;
			case 4: // btnExitDemo and btnBackFromCode leave their page as the back key does there
			case 9:
				activity.onBackPressed();
				return;
			case 6: // btnBackFromRegister
			case 10: // btnBackFromFaq
				activity.slideToStart();
				return;
			case 7: { // keyBackspace
				StringBuilder enteredCode = activity.enteredCode;
				// On an empty code, backspace does nothing, not even clearing the status.
				if (enteredCode.length() > 0) {
					enteredCode.setLength(enteredCode.length() - 1);
					activity.updateDigits();
					// Editing the code clears the status text.
					activity.clearStatus();
				}
				return;
			}
			case 8: // keyConfirm
				activity.submitCode();
				return;
			// Unknown codes are ignored.
			default:
		}
	}
}
