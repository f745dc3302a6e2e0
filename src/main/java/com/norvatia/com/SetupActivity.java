/*
 * Runs first-time setup for a TV device. If a non-blank restaurant_id is already stored, it hands
 * off to TvPlayerActivity at once. Otherwise it binds the setup layout, wires button listeners,
 * draws two QR codes and moves between pages of a ViewFlipper, keeping the shown page index in
 * step. The typed code lives in enteredCode and is mirrored into the six digit views by
 * updateDigits. submitCode hands a full code to VerifyCodeCoroutine, and the outcome is shown
 * through showError or showConnected. onCreate must assign binding, viewFlipper and digitViews
 * before any other method runs, or those methods throw.
 */
package com.norvatia.com;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import setup.SetupClickListener;
import setup.KeypadClickListener;
import setup.VideoPreparedListener;
import setup.VideoCompletionListener;
import setup.VideoErrorListener;
import setup.VerifyCodeCoroutine;
import setup.ShowConnectedCoroutine;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import databinding.SetupBinding;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SetupActivity extends AppCompatActivity {
    public static final int INITIAL_STEP = 0;
    public int mode;
    /**
     * Set in onCreate and may stay null before that; playVideo and onBackPressed both check it for
     * null instead of throwing.
     */
    public VideoView demoVideoView;
    public SetupBinding binding;
    /**
     * Set true by submitCode just before the verification coroutine is launched, and reset to
     * false by showError.
     */
    public boolean verifying;
    /**
     * The six code slots digit0 to digit5 in that order; slot i shows character i of enteredCode.
     */
    public List digitViews;
    public ViewFlipper viewFlipper;
    /**
     * Index of the flipper child on screen: showPage stores the index it displays and slideToStart
     * resets it to 0. onBackPressed reads it to pick what a back press does.
     */
    public int step;
    /**
     * Digits typed so far. submitCode acts only when it holds exactly six characters, and it is
     * emptied by showError and by pressing back from step 2.
     */
    public final StringBuilder enteredCode = new StringBuilder();
    /**
     * Raw resource ids of demo videos. onCreate adds one only if a raw resource named video_2
     * exists, so the list can be empty, and then playVideo(0) returns straight to the first page.
     */
    public final ArrayList videoResIds = new ArrayList();

    // Turns all digits green, pops them one after another and continues in ShowConnectedCoroutine.
    public static final void showConnected(SetupActivity setupActivity, String restaurantId) {
        // Throws the uninitialized-property error if onCreate never reached the point where
        // digitViews is assigned.
        List digits = setupActivity.digitViews;
        if (digits == null) {
            Intrinsics.throwUninitializedPropertyAccessException("digitViews");
            throw null;
        }
        for (TextView textView : (List<TextView>) digits) {
            textView.setTextColor(Color.parseColor("#10B981"));
            textView.setBackgroundResource(R.drawable.code_digit_success_bg);
        }
        // Uses the same green as the digits so the status line matches the success state.
        setupActivity.setStatus("\u00a1Conectado! Iniciando\u2026", "#10B981");
        Iterable digitIterable = setupActivity.digitViews;
        if (digitIterable == null) {
            Intrinsics.throwUninitializedPropertyAccessException("digitViews");
            throw null;
        }
        int n = 0;

        // Each digit starts n * 60 ms later: digit0 at 0 ms and digit5 at 300 ms. Each pop lasts
        // 300 ms, so the last one ends about 600 ms after the call.
        for (TextView textView : (Iterable<TextView>) digitIterable) {
            // The 1.0, 1.15, 1.0 keyframes leave every digit at its normal size when its animation
            // ends.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(textView, "scaleX", 1.0F, 1.15F, 1.0F);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(textView, "scaleY", 1.0F, 1.15F, 1.0F);
            AnimatorSet anim = new AnimatorSet();
            anim.playTogether(scaleX, scaleY);
            anim.setStartDelay(n * 60);
            anim.setDuration(300L);
            anim.setInterpolator(new OvershootInterpolator(2.0F));
            anim.start();
            ++n;
        }

        // The coroutine runs in the activity's lifecycle scope, so it is cancelled if the activity
        // is destroyed. It starts right away and does not wait for the pop animations.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(setupActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ShowConnectedCoroutine(setupActivity, restaurantId));
    }

    // Starts verification once all six digits have been entered.
    public final void submitCode() {
        String code = enteredCode.toString();
        // Any other length returns silently with no status change. For example "12345" (five
        // digits) does nothing.
        if (code.length() != 6) {
            return;
        }
        // Raised before the coroutine starts, so the flag is already set while verification runs.
        verifying = true;
        setStatus("Verificando\u2026", "#AAAAAA");
        // The coroutine gets the code as a String snapshot, so later edits to enteredCode do not
        // change what is verified.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new VerifyCodeCoroutine(this, code));
    }

    public final void clearStatus() {
        SetupBinding setupBinding = this.binding;
        if (setupBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // Only the text is emptied; the colour from the last setStatus call stays on the view.
        setupBinding.txtStatus.setText("");
    }

    // Slides back to the first page.
    public final void slideToStart() {
        ViewFlipper flipper = this.viewFlipper;
        if (flipper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewFlipper");
            throw null;
        }

        // The animations are the mirror of showPage (in from the left, out to the right), so going
        // back slides the other way from going forward.
        flipper.setInAnimation(this, R.anim.slide_in_left);
        flipper = this.viewFlipper;
        if (flipper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewFlipper");
            throw null;
        }

        flipper.setOutAnimation(this, R.anim.slide_out_right);
        flipper = this.viewFlipper;
        if (flipper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewFlipper");
            throw null;
        }

        flipper.setDisplayedChild(0);
        // Keeps step in line with the displayed child, which onBackPressed relies on.
        this.step = 0;
    }

    @Override
    public final void onBackPressed() {
        int currentStep = this.step;
        // On the first page the press falls through to the default back handling; on any other
        // page it returns to page 0 instead.
        if (currentStep != 0) {
            // Step 4 is the page where demo playback runs, so the video is stopped before leaving.
            if (currentStep != 4) {
                this.slideToStart();
                // Leaving the code entry page discards the digits typed so far
                if (currentStep == 2) {
                    // Clearing the code also needs updateDigits and clearStatus, or the slots and
                    // status line would still show the old entry when the user comes back.
                    this.enteredCode.setLength(0);
                    this.updateDigits();
                    this.clearStatus();
                }
            } else {
                // Any exception from stopping playback is swallowed, so the return to the first
                // page still happens.
                try {
                    VideoView videoView = this.demoVideoView;
                    if (videoView != null) {
                        videoView.stopPlayback();
                    }
                } catch (Exception e) {
                }

                this.slideToStart();
            }
            this.step = 0;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or blank stored id keeps the user in setup; only a non-blank id skips it.
        String registered = this.getSharedPreferences("norvatia_tv", MODE_PRIVATE).getString("restaurant_id", null);
        if (registered != null && !StringsKt.isBlank(registered)) {
            Intent intent = new Intent(this, TvPlayerActivity.class);
            // The stored id is passed on as an extra, and finish removes this activity so back
            // does not return to setup.
            intent.putExtra("restaurant_id", registered);
            this.startActivity(intent);
            this.finish();
            return;
        }
        // Inflated without a parent; the root is later cast to FrameLayout and set as the content
        // view.
        View view = this.getLayoutInflater().inflate(R.layout.activity_setup, null, false);
        // Every child view is required; the first one missing is reported after the block.
        int missingId;
        // missingId is assigned before each lookup, so when a break leaves the block it holds the
        // id that was not found. The normal path returns before the throw after the block.
        lookup:
        {
            missingId = R.id.btnBackFromCode;
            Button btnBackFromCode = (Button) ViewBindings.findChildViewById(view, R.id.btnBackFromCode);
            if (btnBackFromCode == null) break lookup;
            missingId = R.id.btnBackFromFaq;
            Button btnBackFromFaq = (Button) ViewBindings.findChildViewById(view, R.id.btnBackFromFaq);
            if (btnBackFromFaq == null) break lookup;
            missingId = R.id.btnBackFromRegister;
            Button btnBackFromRegister = (Button) ViewBindings.findChildViewById(view, R.id.btnBackFromRegister);
            if (btnBackFromRegister == null) break lookup;
            missingId = R.id.btnDemo;
            Button btnDemo = (Button) ViewBindings.findChildViewById(view, R.id.btnDemo);
            if (btnDemo == null) break lookup;
            missingId = R.id.btnExitDemo;
            Button btnExitDemo = (Button) ViewBindings.findChildViewById(view, R.id.btnExitDemo);
            if (btnExitDemo == null) break lookup;
            missingId = R.id.btnLearnMore;
            Button btnLearnMore = (Button) ViewBindings.findChildViewById(view, R.id.btnLearnMore);
            if (btnLearnMore == null) break lookup;
            missingId = R.id.btnNoAccount;
            Button btnNoAccount = (Button) ViewBindings.findChildViewById(view, R.id.btnNoAccount);
            if (btnNoAccount == null) break lookup;
            missingId = R.id.btnReady;
            Button btnReady = (Button) ViewBindings.findChildViewById(view, R.id.btnReady);
            if (btnReady == null) break lookup;
            missingId = R.id.btnYesAccount;
            Button btnYesAccount = (Button) ViewBindings.findChildViewById(view, R.id.btnYesAccount);
            if (btnYesAccount == null) break lookup;
            missingId = R.id.codeDotsContainer;
            LinearLayout codeDotsContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.codeDotsContainer);
            if (codeDotsContainer == null) break lookup;
            missingId = R.id.demoBrandLogo;
            // demoBrandLogo and demoQrPanel are only checked for presence and are not passed into
            // SetupBinding.
            if (ViewBindings.findChildViewById(view, R.id.demoBrandLogo) == null) break lookup;
            missingId = R.id.demoQrImage;
            ImageView demoQrImage = (ImageView) ViewBindings.findChildViewById(view, R.id.demoQrImage);
            if (demoQrImage == null) break lookup;
            missingId = R.id.demoQrPanel;
            if (ViewBindings.findChildViewById(view, R.id.demoQrPanel) == null) break lookup;
            missingId = R.id.demoVideoCounter;
            TextView demoVideoCounter = (TextView) ViewBindings.findChildViewById(view, R.id.demoVideoCounter);
            if (demoVideoCounter == null) break lookup;
            missingId = R.id.demoVideoView;
            VideoView demoVideo = (VideoView) ViewBindings.findChildViewById(view, R.id.demoVideoView);
            if (demoVideo == null) break lookup;
            missingId = R.id.digit0;
            TextView digit0 = (TextView) ViewBindings.findChildViewById(view, R.id.digit0);
            if (digit0 == null) break lookup;
            missingId = R.id.digit1;
            TextView digit1 = (TextView) ViewBindings.findChildViewById(view, R.id.digit1);
            if (digit1 == null) break lookup;
            missingId = R.id.digit2;
            TextView digit2 = (TextView) ViewBindings.findChildViewById(view, R.id.digit2);
            if (digit2 == null) break lookup;
            missingId = R.id.digit3;
            TextView digit3 = (TextView) ViewBindings.findChildViewById(view, R.id.digit3);
            if (digit3 == null) break lookup;
            missingId = R.id.digit4;
            TextView digit4 = (TextView) ViewBindings.findChildViewById(view, R.id.digit4);
            if (digit4 == null) break lookup;
            missingId = R.id.digit5;
            TextView digit5 = (TextView) ViewBindings.findChildViewById(view, R.id.digit5);
            if (digit5 == null) break lookup;
            missingId = R.id.key0;
            Button key0 = (Button) ViewBindings.findChildViewById(view, R.id.key0);
            if (key0 == null) break lookup;
            missingId = R.id.key1;
            Button key1 = (Button) ViewBindings.findChildViewById(view, R.id.key1);
            if (key1 == null) break lookup;
            missingId = R.id.key2;
            Button key2 = (Button) ViewBindings.findChildViewById(view, R.id.key2);
            if (key2 == null) break lookup;
            missingId = R.id.key3;
            Button key3 = (Button) ViewBindings.findChildViewById(view, R.id.key3);
            if (key3 == null) break lookup;
            missingId = R.id.key4;
            Button key4 = (Button) ViewBindings.findChildViewById(view, R.id.key4);
            if (key4 == null) break lookup;
            missingId = R.id.key5;
            Button key5 = (Button) ViewBindings.findChildViewById(view, R.id.key5);
            if (key5 == null) break lookup;
            missingId = R.id.key6;
            Button key6 = (Button) ViewBindings.findChildViewById(view, R.id.key6);
            if (key6 == null) break lookup;
            missingId = R.id.key7;
            Button key7 = (Button) ViewBindings.findChildViewById(view, R.id.key7);
            if (key7 == null) break lookup;
            missingId = R.id.key8;
            Button key8 = (Button) ViewBindings.findChildViewById(view, R.id.key8);
            if (key8 == null) break lookup;
            missingId = R.id.key9;
            Button key9 = (Button) ViewBindings.findChildViewById(view, R.id.key9);
            if (key9 == null) break lookup;
            missingId = R.id.keyBackspace;
            Button keyBackspace = (Button) ViewBindings.findChildViewById(view, R.id.keyBackspace);
            if (keyBackspace == null) break lookup;
            missingId = R.id.keyConfirm;
            Button keyConfirm = (Button) ViewBindings.findChildViewById(view, R.id.keyConfirm);
            if (keyConfirm == null) break lookup;
            missingId = R.id.registerQrImage;
            ImageView registerQrImage = (ImageView) ViewBindings.findChildViewById(view, R.id.registerQrImage);
            if (registerQrImage == null) break lookup;
            missingId = R.id.txtStatus;
            TextView txtStatus = (TextView) ViewBindings.findChildViewById(view, R.id.txtStatus);
            if (txtStatus == null) break lookup;
            missingId = R.id.viewFlipper;
            ViewFlipper flipper = (ViewFlipper) ViewBindings.findChildViewById(view, R.id.viewFlipper);
            if (flipper == null) break lookup;
            missingId = R.id.welcomeLogo;
            ImageView welcomeLogo = (ImageView) ViewBindings.findChildViewById(view, R.id.welcomeLogo);
            if (welcomeLogo == null) break lookup;

            // Requires the layout root to be a FrameLayout; any other root type fails here with a
            // ClassCastException.
            FrameLayout root = (FrameLayout) view;
            // The arguments are positional and must stay in the order of SetupBinding's
            // constructor.
            SetupBinding setupBinding = new SetupBinding(root, btnBackFromCode, btnBackFromFaq,
                    btnBackFromRegister, btnDemo, btnExitDemo, btnLearnMore,
                    btnNoAccount, btnReady, btnYesAccount, codeDotsContainer,
                    demoQrImage, demoVideoCounter, demoVideo, digit0, digit1,
                    digit2, digit3, digit4, digit5, key0,
                    key1, key2, key3, key4,
                    key5, key6, key7, key8,
                    key9, keyBackspace, keyConfirm, registerQrImage,
                    txtStatus, flipper, welcomeLogo);
            this.binding = setupBinding;
            this.setContentView(root);

            // Cached here so that later methods, which null-check these fields, find them set.
            this.viewFlipper = setupBinding.viewFlipper;
            // This order fixes which slot shows which character of enteredCode.
            this.digitViews = CollectionsKt.listOf(new TextView[]{setupBinding.digit0, setupBinding.digit1, setupBinding.digit2,
                    setupBinding.digit3, setupBinding.digit4, setupBinding.digit5});

            // SetupClickListener gets an integer action index. Across onCreate the values 0 to 10
            // are each given to exactly one button.
            setupBinding.btnYesAccount.setOnClickListener(new SetupClickListener(this, 0));
            setupBinding.btnNoAccount.setOnClickListener(new SetupClickListener(this, 1));
            setupBinding.btnLearnMore.setOnClickListener(new SetupClickListener(this, 2));
            setupBinding.btnDemo.setOnClickListener(new SetupClickListener(this, 3));

            // QR for the register page: white modules on a transparent background
            try {
                // MARGIN 1 keeps a quiet zone one module wide; the UTF-8 hint sets the character
                // set used to encode the text.
                Map hints = MapsKt.mapOf(new Pair[]{
                        new Pair(EncodeHintType.MARGIN, 1), new Pair(EncodeHintType.CHARACTER_SET, "UTF-8")});
                BitMatrix matrix = new QRCodeWriter().encode("https://player.example/?utm_source=androidtv", BarcodeFormat.QR_CODE, 512, 512, hints);
                // Width and height are read back from the matrix instead of assuming the 512 that
                // was requested.
                int w = matrix.getWidth();
                int h = matrix.getHeight();
                Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                for (int x = 0; x < w; x++) {
                    for (int y = 0; y < h; y++) {
                        // -1 is opaque white (0xFFFFFFFF) and 0 is fully transparent, so only the
                        // dark modules of the code are drawn, in white.
                        bmp.setPixel(x, y, matrix.get(x, y) ? -1 : 0);
                    }
                }

                // If encoding throws, the catch below leaves this image empty and setup goes on.
                setupBinding.registerQrImage.setImageBitmap(bmp);
            } catch (Exception e) {
            }

            setupBinding.btnReady.setOnClickListener(new SetupClickListener(this, 5));
            setupBinding.btnBackFromRegister.setOnClickListener(new SetupClickListener(this, 6));
            Button[] keys = new Button[]{
                    setupBinding.key0, setupBinding.key1, setupBinding.key2, setupBinding.key3, setupBinding.key4,
                    setupBinding.key5, setupBinding.key6, setupBinding.key7, setupBinding.key8, setupBinding.key9};
            // Each digit key gets a KeypadClickListener that holds its own Button.
            for (Object item : CollectionsKt.listOf(keys)) {
                Button key = (Button) item;
                key.setOnClickListener(new KeypadClickListener(this, key));
            }

            setupBinding.keyBackspace.setOnClickListener(new SetupClickListener(this, 7));
            setupBinding.keyConfirm.setOnClickListener(new SetupClickListener(this, 8));
            setupBinding.btnBackFromCode.setOnClickListener(new SetupClickListener(this, 9));
            setupBinding.btnBackFromFaq.setOnClickListener(new SetupClickListener(this, 10));
            this.videoResIds.clear();
            // getIdentifier returns 0 when no such raw resource exists, and then no id is added.
            int identifier = this.getResources().getIdentifier("video_2", "raw", this.getPackageName());
            if (identifier != 0) {
                this.videoResIds.add(Integer.valueOf(identifier));
            }

            this.demoVideoView = setupBinding.demoVideoView;

            // QR for the demo page: dark modules on white
            try {
                Map hints = MapsKt.mapOf(new Pair[]{
                        new Pair(EncodeHintType.MARGIN, 1), new Pair(EncodeHintType.CHARACTER_SET, "UTF-8")});
                BitMatrix matrix = new QRCodeWriter().encode("https://player.example", BarcodeFormat.QR_CODE, 512, 512, hints);
                int w = matrix.getWidth();
                int h = matrix.getHeight();
                Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                for (int x = 0; x < w; x++) {
                    for (int y = 0; y < h; y++) {
                        // Unlike the register code, this one is fully opaque: dark #111827 modules
                        // on white.
                        bmp.setPixel(x, y, matrix.get(x, y) ? Color.parseColor("#111827") : -1);
                    }
                }

                setupBinding.demoQrImage.setImageBitmap(bmp);
            } catch (Exception e) {
            }

            setupBinding.btnExitDemo.setOnClickListener(new SetupClickListener(this, 4));
            View logo = setupBinding.welcomeLogo;
            // The logo starts invisible at 60% scale, then fades in and grows to full size over
            // 600 ms, overshooting slightly with tension 1.5.
            logo.setAlpha(0.0F);
            logo.setScaleX(0.6F);
            logo.setScaleY(0.6F);
            logo.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setDuration(600L).setInterpolator(new OvershootInterpolator(1.5F)).start();
            // With enteredCode still empty, all six slots start blank in the inactive style.
            this.updateDigits();
            return;
        }
        // getResourceName gives the full resource name of the missing id, which makes the message
        // readable.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Moves forward to child index, sliding in from the right. step stores index exactly as given,
     * so callers must pass a valid child index.
     */
    public final void showPage(int index) {
        ViewFlipper flipper = this.viewFlipper;
        if (flipper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewFlipper");
            throw null;
        }

        flipper.setInAnimation(this, R.anim.slide_in_right);
        flipper = this.viewFlipper;
        if (flipper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewFlipper");
            throw null;
        }

        flipper.setOutAnimation(this, R.anim.slide_out_left);
        flipper = this.viewFlipper;
        if (flipper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewFlipper");
            throw null;
        }

        flipper.setDisplayedChild(index);
        this.step = index;
    }

    // Plays the demo video at the given index; past the last one it stops and returns to the start.
    public final void playVideo(int index) {
        ArrayList items = this.videoResIds;
        // Example: with one video, playVideo(0) plays it and playVideo(1) stops playback and
        // returns to page 0. With an empty list, playVideo(0) goes straight back.
        if (index >= items.size()) {
            try {
                VideoView videoView = this.demoVideoView;
                if (videoView != null) {
                    videoView.stopPlayback();
                }
            } catch (Exception e) {
            }
            this.slideToStart();
            return;
        }
        VideoView videoView = this.demoVideoView;
        // With no video view it returns without changing page, unlike the past-the-end case.
        if (videoView == null) {
            return;
        }
        int resId = ((Number) items.get(index)).intValue();
        // Builds an android.resource URI from the package name and numeric resource id, which
        // VideoView can play.
        Uri uri = Uri.parse("android.resource://" + this.getPackageName() + "/" + resId);
        SetupBinding setupBinding = this.binding;
        if (setupBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // A single video shows the demo_badge string; otherwise it counts from 1, e.g. index 1 of
        // 3 gives "Video 2 de 3". Size 0 never reaches this line.
        String counterText = items.size() == 1 ? this.getString(R.string.demo_badge) : "Video " + (index + 1) + " de " + items.size();
        setupBinding.demoVideoCounter.setText(counterText);
        // The prepared, completion and error listeners are attached after the URI is set, on each
        // call.
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(new VideoPreparedListener(this, videoView));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
    }

    // Clears the code, shows the message in red and shakes the digit row.
    public final void showError(String msg) {
        // Resets the flag and empties the code before the digits are redrawn, so all six slots
        // show as blank.
        this.verifying = false;
        this.enteredCode.setLength(0);
        this.updateDigits();
        this.setStatus(msg, "#EF4444");
        SetupBinding setupBinding = this.binding;
        if (setupBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // The offsets shrink from 12 to 8 to 4 pixels each way and end at 0, so after 400 ms the
        // row is back in place.
        ObjectAnimator shake = ObjectAnimator.ofFloat(setupBinding.codeDotsContainer, "translationX", 0.0F, -12.0F, 12.0F, -8.0F, 8.0F, -4.0F, 4.0F, 0.0F);
        shake.setDuration(400L);
        shake.start();
    }

    public final void setStatus(String text, String colorHex) {
        SetupBinding setupBinding = this.binding;
        if (setupBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        setupBinding.txtStatus.setText(text);
        setupBinding = this.binding;
        if (setupBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; callers
        // pass #RRGGBB literals.
        setupBinding.txtStatus.setTextColor(Color.parseColor(colorHex));
    }

    // Shows the entered digits; empty slots get the inactive style.
    public final void updateDigits() {
        List digits = this.digitViews;
        if (digits == null) {
            Intrinsics.throwUninitializedPropertyAccessException("digitViews");
            throw null;
        }

        // Loops over the six slots, not over the code length, so only the first six characters are
        // ever shown. Example: "472" fills slots 0 to 2 with 4, 7, 2 in white, and slots 3 to 5
        // are blank and grey.
        int count = digits.size();
        for (int i = 0; i < count; ++i) {
            List views = this.digitViews;
            if (views == null) {
                Intrinsics.throwUninitializedPropertyAccessException("digitViews");
                throw null;
            }

            TextView digitView = (TextView) views.get(i);
            int bgRes;
            if (i < this.enteredCode.length()) {
                digitView.setText(String.valueOf(this.enteredCode.charAt(i)));
                // -1 is opaque white, the colour for filled slots.
                digitView.setTextColor(-1);
                bgRes = R.drawable.code_digit_active_bg;
            } else {
                digitView.setText("");
                digitView.setTextColor(Color.parseColor("#666666"));
                bgRes = R.drawable.code_digit_bg;
            }

            digitView.setBackgroundResource(bgRes);
        }
    }
}
