/*
 * Holds every view of the TV player layout as a final field, filled once by the constructor, so
 * the activity reads views directly instead of searching the tree. The binding does no lookups or
 * checks of its own; a null passed in stays null.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * The views of activity_tv_player that TvPlayerActivity uses; root is the layout's FrameLayout.
 */
public final class ActivityTvPlayerBinding {
	public final FrameLayout root;
	public final TextView bannerText;
	public final ImageView brandLogo;
	public final LinearLayout emptyState;
	/**
	 * Typed as a plain View, so any view type in the layout fits here.
	 */
	public final View endScreenBlocker;
	public final LinearLayout errorOverlay;
	public final TextView errorRetryText;
	public final LinearLayout greetingOverlay;
	public final ImageView greetingPhoto;
	public final TextView greetingText;
	public final LinearLayout headerOverlay;
	public final TextView qrBrandName;
	public final ImageView qrImageView;
	public final LinearLayout qrPanel;
	public final TextView qrRestaurantName;
	public final TextView queueLabel;
	public final LinearLayout queueList;
	public final LinearLayout queueSection;
	public final LinearLayout unavailableOverlay;
	public final TextView unavailableText;
	/**
	 * This player view comes from the android-youtube-player library rather than the framework.
	 */
	public final YouTubePlayerView youtubePlayerView;
	
	/**
	 * Parameters follow the field order: root first, then the rest alphabetically. Many share a
	 * type, so two TextViews or two LinearLayouts passed in swapped order still compile and
	 * silently bind the wrong view. Keep call sites in exactly this order.
	 */
	public ActivityTvPlayerBinding(FrameLayout root, TextView bannerText, ImageView brandLogo,
			LinearLayout emptyState, View endScreenBlocker, LinearLayout errorOverlay, TextView errorRetryText,
			LinearLayout greetingOverlay, ImageView greetingPhoto, TextView greetingText, LinearLayout headerOverlay,
			TextView qrBrandName, ImageView qrImageView, LinearLayout qrPanel, TextView qrRestaurantName,
			TextView queueLabel, LinearLayout queueList, LinearLayout queueSection, LinearLayout unavailableOverlay,
			TextView unavailableText, YouTubePlayerView youtubePlayerView) {
		this.root = root;
		this.bannerText = bannerText;
		this.brandLogo = brandLogo;
		this.emptyState = emptyState;
		this.endScreenBlocker = endScreenBlocker;
		this.errorOverlay = errorOverlay;
		this.errorRetryText = errorRetryText;
		this.greetingOverlay = greetingOverlay;
		this.greetingPhoto = greetingPhoto;
		this.greetingText = greetingText;
		this.headerOverlay = headerOverlay;
		this.qrBrandName = qrBrandName;
		this.qrImageView = qrImageView;
		this.qrPanel = qrPanel;
		this.qrRestaurantName = qrRestaurantName;
		this.queueLabel = queueLabel;
		this.queueList = queueList;
		this.queueSection = queueSection;
		this.unavailableOverlay = unavailableOverlay;
		this.unavailableText = unavailableText;
		this.youtubePlayerView = youtubePlayerView;
	}
}
