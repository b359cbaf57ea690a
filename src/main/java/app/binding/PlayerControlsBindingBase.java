package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import kr.co.valrarix.flashbomb.main.home.TorrivoType;

/**
 * Holds the mode-select plates, its off and cancel buttons, the guidelines that place them and a
 * plain state value; setState is left to subclasses.
 */
public abstract class PlayerControlsBindingBase extends ViewDataBinding {

    public final ImageButton cancelImageButton;
    public final ImageView beatTorrivoPlateView;
    public final Guideline bottomGuideline;
    public final Guideline centerGuideline;
    public final ImageView singleTorrivoPlateView;
    public final Guideline endGuideline;
    public final ImageView soundTorrivoPlateView;
    public final Guideline footerGuideline;
    public final ImageView discoTorrivoPlateView;
    public final ImageButton offButton;
    public final Guideline secondaryGuideline;
    public final Guideline startGuideline;
    public final ImageView shakeTorrivoPlateView;
    public final ImageView turnOnTorrivoPlateView;
    public final Guideline topGuideline;
    protected TorrivoType state;

    /**
     * Fields are assigned by parameter position, not field order, so a subclass must pass each
     * cast slot in this exact order; swapping two Guidelines or ImageViews compiles but binds the
     * wrong view.
     */
    protected PlayerControlsBindingBase(Object obj, View view, int i, ImageView imageView, ImageButton imageButton, ImageView imageView2, Guideline guideline, Guideline guideline2, Guideline guideline3, Guideline guideline4, Guideline guideline5, ImageButton imageButton2, Guideline guideline6, ImageView imageView3, ImageView imageView4, ImageView imageView5, Guideline guideline7, ImageView imageView6) {
        super(obj, view, i);
        this.beatTorrivoPlateView = imageView;
        this.cancelImageButton = imageButton;
        this.discoTorrivoPlateView = imageView2;
        this.topGuideline = guideline;
        this.startGuideline = guideline2;
        this.endGuideline = guideline3;
        this.bottomGuideline = guideline4;
        this.centerGuideline = guideline5;
        this.offButton = imageButton2;
        this.secondaryGuideline = guideline6;
        this.shakeTorrivoPlateView = imageView3;
        this.singleTorrivoPlateView = imageView4;
        this.soundTorrivoPlateView = imageView5;
        this.footerGuideline = guideline7;
        this.turnOnTorrivoPlateView = imageView6;
    }

    public abstract void setState(TorrivoType torrivoType);
}
