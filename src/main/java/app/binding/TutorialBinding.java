/*
 * Declares a tutorial binding holding a GuideLayout, a GuideOvalPunchingView and a nested binding
 * of type SpeechBubbleBindingBase, plus static inflate helpers. The three-argument inflate passes
 * DataBindingUtil's default component to the deprecated four-argument form. That form calls
 * inflateInternal with R.layout.tutorial_click_to_play_layout and casts the result to
 * TutorialBinding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.valrarix.basekit.ui.guide.GuideLayout;
import kr.co.valrarix.basekit.ui.guide.GuideOvalPunchingView;
import kr.co.valrarix.flashbomb.R;

public abstract class TutorialBinding extends ViewDataBinding {

    /**
     * This is held as a separate binding object rather than as individual views, so its own fields
     * are reached through it.
     */
    public final SpeechBubbleBindingBase includedBinding;

    public final GuideLayout guideLayout;

    public final GuideOvalPunchingView guideOvalPunchingView;

    protected TutorialBinding(Object _bindingComponent, View _root, int _localFieldCount,
        SpeechBubbleBindingBase includedBinding, GuideLayout guideLayout,
        GuideOvalPunchingView guideOvalPunchingView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includedBinding = includedBinding;
        this.guideLayout = guideLayout;
        this.guideOvalPunchingView = guideOvalPunchingView;
    }

    public static TutorialBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TutorialBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot,Object component) {
        return ((TutorialBinding)inflateInternal(inflater, R.layout.tutorial_click_to_play_layout, root, attachToRoot, component));
    }
}
