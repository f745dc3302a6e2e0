/*
 * Holds the views of the setup screen as final fields set once by the constructor. The setup
 * listeners act on these buttons: the keypad keys feed the typed code, the six digit views display
 * it, and viewFlipper holds the setup pages. The binding itself does no lookups.
 */
package databinding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

/**
 * The views of activity_setup that SetupActivity uses; root is the layout's FrameLayout.
 */
public final class SetupBinding {
	public final FrameLayout root;
	public final Button btnBackFromCode;
	public final Button btnBackFromFaq;
	public final Button btnBackFromRegister;
	public final Button btnDemo;
	public final Button btnExitDemo;
	public final Button btnLearnMore;
	public final Button btnNoAccount;
	public final Button btnReady;
	public final Button btnYesAccount;
	public final LinearLayout codeDotsContainer;
	public final ImageView demoQrImage;
	public final TextView demoVideoCounter;
	/**
	 * Driven by the demo listeners: prepared starts it, and completion and error both end the
	 * demo.
	 */
	public final VideoView demoVideoView;
	/**
	 * Six digit views, one per place of the six-digit code that KeypadClickListener caps
	 * enteredCode at.
	 */
	public final TextView digit0;
	public final TextView digit1;
	public final TextView digit2;
	public final TextView digit3;
	public final TextView digit4;
	public final TextView digit5;
	/**
	 * KeypadClickListener appends a key's label, not its field name, so the text shown on key7
	 * decides which digit that key adds.
	 */
	public final Button key0;
	public final Button key1;
	public final Button key2;
	public final Button key3;
	public final Button key4;
	public final Button key5;
	public final Button key6;
	public final Button key7;
	public final Button key8;
	public final Button key9;
	/**
	 * Backspace and confirm are handled by SetupClickListener codes 7 and 8, not by the keypad
	 * listener.
	 */
	public final Button keyBackspace;
	public final Button keyConfirm;
	public final ImageView registerQrImage;
	public final TextView txtStatus;
	/**
	 * Holds the setup pages that SetupClickListener numbers 0 to 4.
	 */
	public final ViewFlipper viewFlipper;
	public final ImageView welcomeLogo;
	
	/**
	 * Arguments follow the field order, root first and then alphabetical. Same-typed buttons
	 * swapped at the call site still compile and bind the wrong view.
	 */
	public SetupBinding(FrameLayout root, Button btnBackFromCode, Button btnBackFromFaq,
			Button btnBackFromRegister, Button btnDemo, Button btnExitDemo, Button btnLearnMore, Button btnNoAccount,
			Button btnReady, Button btnYesAccount, LinearLayout codeDotsContainer, ImageView demoQrImage,
			TextView demoVideoCounter, VideoView demoVideoView, TextView digit0, TextView digit1, TextView digit2,
			TextView digit3, TextView digit4, TextView digit5, Button key0, Button key1, Button key2, Button key3,
			Button key4, Button key5, Button key6, Button key7, Button key8, Button key9, Button keyBackspace,
			Button keyConfirm, ImageView registerQrImage, TextView txtStatus, ViewFlipper viewFlipper,
			ImageView welcomeLogo) {
		this.root = root;
		this.btnBackFromCode = btnBackFromCode;
		this.btnBackFromFaq = btnBackFromFaq;
		this.btnBackFromRegister = btnBackFromRegister;
		this.btnDemo = btnDemo;
		this.btnExitDemo = btnExitDemo;
		this.btnLearnMore = btnLearnMore;
		this.btnNoAccount = btnNoAccount;
		this.btnReady = btnReady;
		this.btnYesAccount = btnYesAccount;
		this.codeDotsContainer = codeDotsContainer;
		this.demoQrImage = demoQrImage;
		this.demoVideoCounter = demoVideoCounter;
		this.demoVideoView = demoVideoView;
		this.digit0 = digit0;
		this.digit1 = digit1;
		this.digit2 = digit2;
		this.digit3 = digit3;
		this.digit4 = digit4;
		this.digit5 = digit5;
		this.key0 = key0;
		this.key1 = key1;
		this.key2 = key2;
		this.key3 = key3;
		this.key4 = key4;
		this.key5 = key5;
		this.key6 = key6;
		this.key7 = key7;
		this.key8 = key8;
		this.key9 = key9;
		this.keyBackspace = keyBackspace;
		this.keyConfirm = keyConfirm;
		this.registerQrImage = registerQrImage;
		this.txtStatus = txtStatus;
		this.viewFlipper = viewFlipper;
		this.welcomeLogo = welcomeLogo;
	}
}
