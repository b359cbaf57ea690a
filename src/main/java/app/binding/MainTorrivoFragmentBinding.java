/*
 * Abstract data binding for the main fragment screen, exposing its parts as public final fields.
 * These include header buttons and a title, logo, background and icon images, a dim overlay, a
 * custom icon recycler view, a tutorial layout, a ViewPager2 and a spacer. Three fields hold
 * bindings of included layouts rather than views, so callers reach the inner views through those
 * nested binding objects. The constructor passes the binding basics to ViewDataBinding and stores
 * each argument in its matching field.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MainTorrivoFragmentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageButton backButton;
    @NonNull
    public final android.widget.ImageView logoImageView;
    /**
     * This is a nested binding, not a view; its own fields give access to the included layout's
     * views.
     */
    @NonNull
    public final BombySpeechLayoutBinding controlPanel;
    /**
     * Typed as the abstract BrightnessControlBinding, so it holds whichever concrete subclass
     * bound the included brightness layout.
     */
    @NonNull
    public final BrightnessControlBinding brightnessControl;
    @NonNull
    public final SpeechBubbleBinding includedPanel;
    @NonNull
    public final android.widget.ImageButton settingsButton;
    @NonNull
    public final android.widget.TextView titleTextView;
    @NonNull
    public final android.widget.ImageButton closeButton;
    /**
     * Typed as a plain View, so only generic View methods apply to it.
     */
    @NonNull
    public final android.view.View dimView;
    @NonNull
    public final android.widget.ImageView backgroundImageView;
    @NonNull
    public final kr.co.valrarix.flashbomb.main.home.TorrivoIconRecyclerView torrivoIconRecyclerView;
    @NonNull
    public final android.widget.Space spacer;
    @NonNull
    public final android.widget.ImageButton helpButton;
    @NonNull
    public final android.widget.ImageView iconImageView;
    @NonNull
    public final kr.co.valrarix.flashbomb.startup.guide.TutorialLayout tutorialLayout;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;
    /**
     * Sixteen view and binding arguments follow the three ViewDataBinding ones. A subclass must
     * pass them in exactly this order, because several share a type and the compiler would not
     * catch a swap.
     */
    protected MainTorrivoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageButton backButton, android.widget.ImageView logoImageView, BombySpeechLayoutBinding controlPanel, BrightnessControlBinding brightnessControl, SpeechBubbleBinding includedPanel, android.widget.ImageButton settingsButton, android.widget.TextView titleTextView, android.widget.ImageButton closeButton, android.view.View dimView, android.widget.ImageView backgroundImageView, kr.co.valrarix.flashbomb.main.home.TorrivoIconRecyclerView torrivoIconRecyclerView, android.widget.Space spacer, android.widget.ImageButton helpButton, android.widget.ImageView iconImageView, kr.co.valrarix.flashbomb.startup.guide.TutorialLayout tutorialLayout, androidx.viewpager2.widget.ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.logoImageView = logoImageView;
        this.controlPanel = controlPanel;
        this.brightnessControl = brightnessControl;
        this.includedPanel = includedPanel;
        this.settingsButton = settingsButton;
        this.titleTextView = titleTextView;
        this.closeButton = closeButton;
        this.dimView = dimView;
        this.backgroundImageView = backgroundImageView;
        this.torrivoIconRecyclerView = torrivoIconRecyclerView;
        this.spacer = spacer;
        this.helpButton = helpButton;
        this.iconImageView = iconImageView;
        this.tutorialLayout = tutorialLayout;
        this.viewPager = viewPager;
    }
}
