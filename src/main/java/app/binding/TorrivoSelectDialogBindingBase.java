/*
 * Abstract binding for a mode select dialog that keeps its six plate images, two image buttons and
 * seven guidelines as final public fields, each assigned once in the constructor. It also holds a
 * TorrivoType but declares no binding logic of its own.
 */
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
public abstract class TorrivoSelectDialogBindingBase extends ViewDataBinding {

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
    /**
     * Not assigned anywhere in this class.
     */
    protected TorrivoType state;

    /**
     * Views arrive in an order that differs from the field declarations, and each argument is
     * stored in the field of the same name. Since the six plates share the type ImageView and the
     * seven guidelines share Guideline, a caller that swaps two of them still compiles.
     */
    protected TorrivoSelectDialogBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView beatTorrivoPlateView, ImageButton cancelImageButton, ImageView discoTorrivoPlateView, Guideline topGuideline, Guideline startGuideline, Guideline endGuideline, Guideline bottomGuideline, Guideline centerGuideline, ImageButton offButton, Guideline secondaryGuideline, ImageView shakeTorrivoPlateView, ImageView singleTorrivoPlateView, ImageView soundTorrivoPlateView, Guideline footerGuideline, ImageView turnOnTorrivoPlateView) {
        // localFieldCount is passed straight to ViewDataBinding as the number of observed field
        // slots.
        super(bindingComponent, root, localFieldCount);
        this.beatTorrivoPlateView = beatTorrivoPlateView;
        this.cancelImageButton = cancelImageButton;
        this.discoTorrivoPlateView = discoTorrivoPlateView;
        this.topGuideline = topGuideline;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.bottomGuideline = bottomGuideline;
        this.centerGuideline = centerGuideline;
        this.offButton = offButton;
        this.secondaryGuideline = secondaryGuideline;
        this.shakeTorrivoPlateView = shakeTorrivoPlateView;
        this.singleTorrivoPlateView = singleTorrivoPlateView;
        this.soundTorrivoPlateView = soundTorrivoPlateView;
        this.footerGuideline = footerGuideline;
        this.turnOnTorrivoPlateView = turnOnTorrivoPlateView;
    }

    public abstract void setState(TorrivoType torrivoType);
}
