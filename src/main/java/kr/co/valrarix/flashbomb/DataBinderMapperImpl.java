/*
 * Turns layout resource ids, root-view tags and variable ids of this module into data-binding
 * classes, tag strings and names for the data binding library. Each layout is listed in three
 * places that must agree. INTERNAL_LAYOUT_ID_LOOKUP reduces an R.layout id to a dense local number
 * from 1 to 49. The switch in getDataBinder turns that number plus the root view's tag into a new
 * binding instance. TagLayoutIdMap maps a tag back to its R.layout id. Unknown ids give null from
 * getDataBinder and 0 from getLayoutId, and InnerBrLookup is a separate table used only by
 * convertBrIdToString.
 */
package kr.co.valrarix.flashbomb;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.AdNoticeBindingImpl;
import app.binding.RewardedAdDialogBindingImpl;
import app.binding.AnimationBindingImpl;
import app.binding.BombySpeechLayoutBindingImpl;
import app.binding.AnimationDialogBindingImpl;
import app.binding.BeatVisualizerBindingImpl;
import app.binding.BrightnessControlItemBinding;
import app.binding.CampfireVisualizerItemBinding;
import app.binding.CheckItemBinding;
import app.binding.ConfirmMessageBindingImpl;
import app.binding.ScreenmodeFragmentBindingImpl;
import app.binding.DescriptionBinding;
import app.binding.DiscoBallVisualizerItemBinding;
import app.binding.DiscoVisualizerBindingImpl;
import app.binding.FountainVisualizerBindingImpl;
import app.binding.FragmentHostLayoutBinding;
import app.binding.FreeUseBindingImpl;
import app.binding.GradientWaveBindingImpl;
import app.binding.TorrivoIconItemBinding;
import app.binding.MainTorrivoFragmentBindingImpl;
import app.binding.LightOnVisualizerItemBinding;
import app.binding.LightWaveBindingImpl;
import app.binding.LineViewBindingImpl;
import app.binding.ListItemLayoutBinding;
import app.binding.DailyAdFreeStampDialogFragmentBindingImpl;
import app.binding.NameOptionBindingImpl;
import app.binding.PermissionBindingImpl;
import app.binding.UserReviewDialogFragmentBindingImpl;
import app.binding.TorrivoSelectDialogBinding;
import app.binding.RecyclerListBindingImpl;
import app.binding.RippleVisualizerBindingImpl;
import app.binding.ScreenModeBinding;
import app.binding.SensitivityControlBindingImpl;
import app.binding.SettingFragmentBindingImpl;
import app.binding.ShakeVisualizeBindingImpl;
import app.binding.SoundVisualizeBindingImpl;
import app.binding.SpeechBubbleLayoutBinding;
import app.binding.SpeechBubbleBindingImpl;
import app.binding.SpeechBubbleRightLayoutBinding;
import app.binding.ThumbnailBinding;
import app.binding.ThumbnailItemBindingImpl;
import app.binding.SettingTitleBindingImpl;
import app.binding.BigTitleBindingImpl;
import app.binding.ToastBindingImpl;
import app.binding.TouchVisualizerItemBinding;
import app.binding.TutorialLongStrobeBindingImpl;
import app.binding.TutorialPressPlayBinding;
import app.binding.ScreenModePreviewDialogBindingImpl;
import app.binding.NeonBarBindingImpl;

/**
 * All state is static and filled only by static initializers, and there are no instance fields, so
 * every instance behaves the same and creating one costs nothing beyond the object itself.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout numbers run from 1 to 49 with no gaps and none is 0, because SparseIntArray.get
   * returns 0 for a missing key and getDataBinder treats 0 as not found. A new layout would take
   * 50 and need its own put, case and tag entry.
   */
  private static final int LAYOUT_ANIMATIONDIALOG = 1;

  /**
   * Constant names follow the layout file names, not the binding classes: basic_toast_layout, for
   * instance, is bound by ToastBindingImpl.
   */
  private static final int LAYOUT_BASICTOASTLAYOUT = 2;

  private static final int LAYOUT_BOMBYSPEECHLAYOUT = 3;

  private static final int LAYOUT_COMMONDIALOGFRAGMENT = 4;

  private static final int LAYOUT_DAILYADFREESTAMPDIALOGFRAGMENT = 5;

  private static final int LAYOUT_FULLSCREENBRIGHTNESSCONTROLLAYOUT = 6;

  private static final int LAYOUT_MAINACTIVITY = 7;

  private static final int LAYOUT_MAINTORRIVOFRAGMENT = 8;

  private static final int LAYOUT_PERMISSIONACTIVITY = 9;

  private static final int LAYOUT_PERMISSIONLISTCHECKITEM = 10;

  private static final int LAYOUT_PERMISSIONLISTTITLEITEM = 11;

  private static final int LAYOUT_TORRIVOICONITEM = 12;

  private static final int LAYOUT_TORRIVOSELECTDIALOG = 13;

  private static final int LAYOUT_TORRIVOVISUALIZERBEATFRAGMENT = 14;

  private static final int LAYOUT_TORRIVOVISUALIZERDISCOFRAGMENT = 15;

  private static final int LAYOUT_TORRIVOVISUALIZERRIPPLEFRAGMENT = 16;

  private static final int LAYOUT_TORRIVOVISUALIZERSHAKEFRAGMENT = 17;

  private static final int LAYOUT_TORRIVOVISUALIZERSOUNDFRAGMENT = 18;

  private static final int LAYOUT_TORRIVOVISUALIZERTOUCHFRAGMENT = 19;

  private static final int LAYOUT_TORRIVOVISUALIZERTURNONFRAGMENT = 20;

  /**
   * Number 21 comes after the torrivo group although its layout name sorts before it; the numbers
   * only have to be unique and match the static block, not follow name order.
   */
  private static final int LAYOUT_REWARDEDADDIALOGFRAGMENT = 21;

  private static final int LAYOUT_SCREENLIGHTWAVEFRAGMENT = 22;

  private static final int LAYOUT_SCREENMODEPREVIEWDIALOG = 23;

  private static final int LAYOUT_SCREENMODESELECTBOTTOMSHEETDIALOG = 24;

  private static final int LAYOUT_SCREENMODESELECTMODEITEM = 25;

  private static final int LAYOUT_SCREENMODEFRAGMENT = 26;

  private static final int LAYOUT_SETTINGFRAGMENT = 27;

  private static final int LAYOUT_SETTINGLISTADFORDAILYUSEITEM = 28;

  private static final int LAYOUT_SETTINGLISTADFORDAILYUSESHOWADITEM = 29;

  private static final int LAYOUT_SETTINGLISTBACKGROUNDITEM = 30;

  private static final int LAYOUT_SETTINGLISTBACKGROUNDLISTSCROLLITEM = 31;

  private static final int LAYOUT_SETTINGLISTBIGTITLEITEM = 32;

  private static final int LAYOUT_SETTINGLISTFEEDBACKITEM = 33;

  private static final int LAYOUT_SETTINGLISTFLASHSENSITIVITYITEM = 34;

  private static final int LAYOUT_SETTINGLISTSEPARATORITEM = 35;

  private static final int LAYOUT_SETTINGLISTSWITCHITEM = 36;

  private static final int LAYOUT_SETTINGLISTTITLEITEM = 37;

  private static final int LAYOUT_SPEECHBUBBLELAYOUT = 38;

  private static final int LAYOUT_SPEECHBUBBLERIGHTLAYOUT = 39;

  private static final int LAYOUT_SPEECHBUBBLERIGHTWITHXLAYOUT = 40;

  private static final int LAYOUT_SPLASHFRAGMENT = 41;

  private static final int LAYOUT_TUTORIALCLICKTOPLAYLAYOUT = 42;

  private static final int LAYOUT_TUTORIALPRESSLONGTOSTROBELAYOUT = 43;

  private static final int LAYOUT_USERREVIEWDIALOGFRAGMENT = 44;

  private static final int LAYOUT_VISUALIZERCAMPFIREFRAGMENT = 45;

  private static final int LAYOUT_VISUALIZERDISCOBALLFRAGMENT = 46;

  private static final int LAYOUT_VISUALIZERFOUNTAINFRAGMENT = 47;

  private static final int LAYOUT_VISUALIZERGRADIENTWAVEFRAGMENT = 48;

  /**
   * Highest local number; the initial capacity of 49 given to both lookup tables equals this
   * count.
   */
  private static final int LAYOUT_VISUALIZERNEONBARFRAGMENT = 49;

  /**
   * R.layout ids are large and not contiguous, so a sparse array maps them to the small switch
   * keys. For example, R.layout.setting_fragment reads back 27, and any id never put here reads
   * back 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(49);

  static {
    // Runs once when the class is initialized, so the table is complete before any getDataBinder
    // call reads it. Each put with a key already present would overwrite the earlier local number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.animation_dialog, LAYOUT_ANIMATIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.basic_toast_layout, LAYOUT_BASICTOASTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bomby_speech_layout, LAYOUT_BOMBYSPEECHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_dialog_fragment, LAYOUT_COMMONDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_ad_free_stamp_dialog_fragment, LAYOUT_DAILYADFREESTAMPDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.full_screen_brightness_control_layout, LAYOUT_FULLSCREENBRIGHTNESSCONTROLLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity, LAYOUT_MAINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_torrivo_fragment, LAYOUT_MAINTORRIVOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.permission_activity, LAYOUT_PERMISSIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.permission_list_check_item, LAYOUT_PERMISSIONLISTCHECKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.permission_list_title_item, LAYOUT_PERMISSIONLISTTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.torrivo_icon_item, LAYOUT_TORRIVOICONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.torrivo_select_dialog, LAYOUT_TORRIVOSELECTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.torrivo_visualizer_beat_fragment, LAYOUT_TORRIVOVISUALIZERBEATFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.torrivo_visualizer_disco_fragment, LAYOUT_TORRIVOVISUALIZERDISCOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.torrivo_visualizer_ripple_fragment, LAYOUT_TORRIVOVISUALIZERRIPPLEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.torrivo_visualizer_shake_fragment, LAYOUT_TORRIVOVISUALIZERSHAKEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.torrivo_visualizer_sound_fragment, LAYOUT_TORRIVOVISUALIZERSOUNDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.torrivo_visualizer_touch_fragment, LAYOUT_TORRIVOVISUALIZERTOUCHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.torrivo_visualizer_turn_on_fragment, LAYOUT_TORRIVOVISUALIZERTURNONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rewarded_ad_dialog_fragment, LAYOUT_REWARDEDADDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.screen_light_wave_fragment, LAYOUT_SCREENLIGHTWAVEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.screen_mode_preview_dialog, LAYOUT_SCREENMODEPREVIEWDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.screen_mode_select_bottom_sheet_dialog, LAYOUT_SCREENMODESELECTBOTTOMSHEETDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.screen_mode_select_mode_item, LAYOUT_SCREENMODESELECTMODEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.screenmode_fragment, LAYOUT_SCREENMODEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_fragment, LAYOUT_SETTINGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_list_ad_for_daily_use_item, LAYOUT_SETTINGLISTADFORDAILYUSEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_list_ad_for_daily_use_show_ad_item, LAYOUT_SETTINGLISTADFORDAILYUSESHOWADITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_list_background_item, LAYOUT_SETTINGLISTBACKGROUNDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_list_background_list_scroll_item, LAYOUT_SETTINGLISTBACKGROUNDLISTSCROLLITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_list_big_title_item, LAYOUT_SETTINGLISTBIGTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_list_feedback_item, LAYOUT_SETTINGLISTFEEDBACKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_list_flash_sensitivity_item, LAYOUT_SETTINGLISTFLASHSENSITIVITYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_list_separator_item, LAYOUT_SETTINGLISTSEPARATORITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_list_switch_item, LAYOUT_SETTINGLISTSWITCHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_list_title_item, LAYOUT_SETTINGLISTTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.speech_bubble_layout, LAYOUT_SPEECHBUBBLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.speech_bubble_right_layout, LAYOUT_SPEECHBUBBLERIGHTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.speech_bubble_right_with_x_layout, LAYOUT_SPEECHBUBBLERIGHTWITHXLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.splash_fragment, LAYOUT_SPLASHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tutorial_click_to_play_layout, LAYOUT_TUTORIALCLICKTOPLAYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tutorial_press_long_to_strobe_layout, LAYOUT_TUTORIALPRESSLONGTOSTROBELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_review_dialog_fragment, LAYOUT_USERREVIEWDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.visualizer_campfire_fragment, LAYOUT_VISUALIZERCAMPFIREFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.visualizer_discoball_fragment, LAYOUT_VISUALIZERDISCOBALLFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.visualizer_fountain_fragment, LAYOUT_VISUALIZERFOUNTAINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.visualizer_gradient_wave_fragment, LAYOUT_VISUALIZERGRADIENTWAVEFRAGMENT);
    // One entry is needed for each case of the switch. A layout left out here reads back 0, so
    // getDataBinder would return null for it even though its case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.visualizer_neonbar_fragment, LAYOUT_VISUALIZERNEONBARFRAGMENT);
  }

  /**
   * Lists the mappers of the libraries this module depends on, so their layouts can also be
   * resolved. A new list is built on every call. One entry is added, matching the initial
   * capacity: the other modules of this app bring no binding layouts of their own.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance is made on every call, and this mapper keeps no reference to it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Reads the variable name from InnerBrLookup, whose table is built the first time this nested
   * class is touched. For example, 8 gives "text" and 0 gives "_all". Ids with no entry, such as
   * 2, 3 or anything above 9, give null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * The variable names of the layouts, by the ids their setters pass to notifyPropertyChanged.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 8 fits the eight entries. The keys skip 2 and 3, which is why a sparse array
     * is used instead of a String array indexed by id.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      // No key is put for 2 or 3, so convertBrIdToString returns null for those two ids.
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
      sKeys.put(4, "enabled");
      sKeys.put(5, "visible");
      sKeys.put(6, "state");
      sKeys.put(7, "stateLiveData");
      sKeys.put(8, "text");
      sKeys.put(9, "item");
    }
  }

  /**
   * Builds a new binding for a root view inflated from layoutId; nothing is cached between calls.
   * For a known layout the tag must equal exactly "layout/" plus that layout's name plus "_0". Any
   * other value throws IllegalArgumentException naming the layout and the tag received. Example:
   * R.layout.splash_fragment gives 41, and a tag of "layout/splash_fragment_0" then returns an
   * AnimationBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that is not one of the 49 reads back 0 from the sparse array.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The tag is read only after the layout is known to be one of this module's. A view with a
    // null tag and a foreign layout id therefore returns null instead of throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A missing tag fails for every known layout before the switch, so no case has to deal with
      // null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch: the lookup only yields 1 to 49. Any other positive value would
      // leave the switch and reach the final return null.
      switch(localizedLayoutId) {
        case  LAYOUT_ANIMATIONDIALOG: {
          // The constant string is the receiver of equals, so a tag that is not a String, or a
          // String for another layout, simply compares false and reaches the throw. getLayoutId
          // maps this same string back to R.layout.animation_dialog, so both tables change
          // together.
          if ("layout/animation_dialog_0".equals(tag)) {
            return new AnimationDialogBindingImpl(component, view);
          }
          // The received tag is appended by string concatenation, so a non-String tag shows up
          // through its toString in the message.
          throw new IllegalArgumentException("The tag for animation_dialog is invalid. Received: " + tag);
        }
        // The binding class is not derived from the layout file name, so the pairing of
        // basic_toast_layout with ToastBindingImpl exists only in this switch.
        case  LAYOUT_BASICTOASTLAYOUT: {
          if ("layout/basic_toast_layout_0".equals(tag)) {
            return new ToastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for basic_toast_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_BOMBYSPEECHLAYOUT: {
          if ("layout/bomby_speech_layout_0".equals(tag)) {
            return new BombySpeechLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bomby_speech_layout is invalid. Received: " + tag);
        }
        // Likewise, common_dialog_fragment builds ConfirmMessageBindingImpl, and main_activity
        // below builds FragmentHostLayoutBinding. To find which layout a binding class serves,
        // search this switch by class name.
        case  LAYOUT_COMMONDIALOGFRAGMENT: {
          if ("layout/common_dialog_fragment_0".equals(tag)) {
            return new ConfirmMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYADFREESTAMPDIALOGFRAGMENT: {
          if ("layout/daily_ad_free_stamp_dialog_fragment_0".equals(tag)) {
            return new DailyAdFreeStampDialogFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_ad_free_stamp_dialog_fragment is invalid. Received: " + tag);
        }
        // Some returned classes, such as BrightnessControlItemBinding, lack the Impl suffix most
        // others carry. Both kinds are returned as ViewDataBinding and built with the same
        // (component, view) constructor.
        case  LAYOUT_FULLSCREENBRIGHTNESSCONTROLLAYOUT: {
          if ("layout/full_screen_brightness_control_layout_0".equals(tag)) {
            return new BrightnessControlItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for full_screen_brightness_control_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITY: {
          if ("layout/main_activity_0".equals(tag)) {
            return new FragmentHostLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINTORRIVOFRAGMENT: {
          if ("layout/main_torrivo_fragment_0".equals(tag)) {
            return new MainTorrivoFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_torrivo_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PERMISSIONACTIVITY: {
          if ("layout/permission_activity_0".equals(tag)) {
            return new PermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for permission_activity is invalid. Received: " + tag);
        }
        // The two permission list rows map to CheckItemBinding for the check item and
        // DescriptionBinding for the title item.
        case  LAYOUT_PERMISSIONLISTCHECKITEM: {
          if ("layout/permission_list_check_item_0".equals(tag)) {
            return new CheckItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for permission_list_check_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PERMISSIONLISTTITLEITEM: {
          if ("layout/permission_list_title_item_0".equals(tag)) {
            return new DescriptionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for permission_list_title_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TORRIVOICONITEM: {
          if ("layout/torrivo_icon_item_0".equals(tag)) {
            return new TorrivoIconItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for torrivo_icon_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TORRIVOSELECTDIALOG: {
          if ("layout/torrivo_select_dialog_0".equals(tag)) {
            return new TorrivoSelectDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for torrivo_select_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_TORRIVOVISUALIZERBEATFRAGMENT: {
          if ("layout/torrivo_visualizer_beat_fragment_0".equals(tag)) {
            return new BeatVisualizerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for torrivo_visualizer_beat_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TORRIVOVISUALIZERDISCOFRAGMENT: {
          if ("layout/torrivo_visualizer_disco_fragment_0".equals(tag)) {
            return new DiscoVisualizerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for torrivo_visualizer_disco_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TORRIVOVISUALIZERRIPPLEFRAGMENT: {
          if ("layout/torrivo_visualizer_ripple_fragment_0".equals(tag)) {
            return new RippleVisualizerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for torrivo_visualizer_ripple_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TORRIVOVISUALIZERSHAKEFRAGMENT: {
          if ("layout/torrivo_visualizer_shake_fragment_0".equals(tag)) {
            return new ShakeVisualizeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for torrivo_visualizer_shake_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TORRIVOVISUALIZERSOUNDFRAGMENT: {
          if ("layout/torrivo_visualizer_sound_fragment_0".equals(tag)) {
            return new SoundVisualizeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for torrivo_visualizer_sound_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TORRIVOVISUALIZERTOUCHFRAGMENT: {
          if ("layout/torrivo_visualizer_touch_fragment_0".equals(tag)) {
            return new TouchVisualizerItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for torrivo_visualizer_touch_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TORRIVOVISUALIZERTURNONFRAGMENT: {
          if ("layout/torrivo_visualizer_turn_on_fragment_0".equals(tag)) {
            return new LightOnVisualizerItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for torrivo_visualizer_turn_on_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_REWARDEDADDIALOGFRAGMENT: {
          if ("layout/rewarded_ad_dialog_fragment_0".equals(tag)) {
            return new RewardedAdDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rewarded_ad_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCREENLIGHTWAVEFRAGMENT: {
          if ("layout/screen_light_wave_fragment_0".equals(tag)) {
            return new LightWaveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for screen_light_wave_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCREENMODEPREVIEWDIALOG: {
          if ("layout/screen_mode_preview_dialog_0".equals(tag)) {
            return new ScreenModePreviewDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for screen_mode_preview_dialog is invalid. Received: " + tag);
        }
        // The bottom sheet and its mode item build ScreenModeBinding and ThumbnailBinding.
        // setting_list_background_item further on builds ThumbnailItemBindingImpl, so the similar
        // class names belong to different layouts.
        case  LAYOUT_SCREENMODESELECTBOTTOMSHEETDIALOG: {
          if ("layout/screen_mode_select_bottom_sheet_dialog_0".equals(tag)) {
            return new ScreenModeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for screen_mode_select_bottom_sheet_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SCREENMODESELECTMODEITEM: {
          if ("layout/screen_mode_select_mode_item_0".equals(tag)) {
            return new ThumbnailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for screen_mode_select_mode_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SCREENMODEFRAGMENT: {
          if ("layout/screenmode_fragment_0".equals(tag)) {
            return new ScreenmodeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for screenmode_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGFRAGMENT: {
          if ("layout/setting_fragment_0".equals(tag)) {
            return new SettingFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_fragment is invalid. Received: " + tag);
        }
        // The two daily-use ad rows build FreeUseBindingImpl and AdNoticeBindingImpl. Their tags
        // differ only by "show_ad", so the exact equals match is what keeps the two rows apart.
        case  LAYOUT_SETTINGLISTADFORDAILYUSEITEM: {
          if ("layout/setting_list_ad_for_daily_use_item_0".equals(tag)) {
            return new FreeUseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_list_ad_for_daily_use_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGLISTADFORDAILYUSESHOWADITEM: {
          if ("layout/setting_list_ad_for_daily_use_show_ad_item_0".equals(tag)) {
            return new AdNoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_list_ad_for_daily_use_show_ad_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGLISTBACKGROUNDITEM: {
          if ("layout/setting_list_background_item_0".equals(tag)) {
            return new ThumbnailItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_list_background_item is invalid. Received: " + tag);
        }
        // The background list scroll row builds RecyclerListBindingImpl, a different class from
        // the ThumbnailItemBindingImpl built for the single background item just above.
        case  LAYOUT_SETTINGLISTBACKGROUNDLISTSCROLLITEM: {
          if ("layout/setting_list_background_list_scroll_item_0".equals(tag)) {
            return new RecyclerListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_list_background_list_scroll_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGLISTBIGTITLEITEM: {
          if ("layout/setting_list_big_title_item_0".equals(tag)) {
            return new BigTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_list_big_title_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGLISTFEEDBACKITEM: {
          if ("layout/setting_list_feedback_item_0".equals(tag)) {
            return new ListItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_list_feedback_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGLISTFLASHSENSITIVITYITEM: {
          if ("layout/setting_list_flash_sensitivity_item_0".equals(tag)) {
            return new SensitivityControlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_list_flash_sensitivity_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGLISTSEPARATORITEM: {
          if ("layout/setting_list_separator_item_0".equals(tag)) {
            return new LineViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_list_separator_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGLISTSWITCHITEM: {
          if ("layout/setting_list_switch_item_0".equals(tag)) {
            return new NameOptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_list_switch_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGLISTTITLEITEM: {
          if ("layout/setting_list_title_item_0".equals(tag)) {
            return new SettingTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_list_title_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SPEECHBUBBLELAYOUT: {
          if ("layout/speech_bubble_layout_0".equals(tag)) {
            return new SpeechBubbleLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for speech_bubble_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SPEECHBUBBLERIGHTLAYOUT: {
          if ("layout/speech_bubble_right_layout_0".equals(tag)) {
            return new SpeechBubbleRightLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for speech_bubble_right_layout is invalid. Received: " + tag);
        }
        // speech_bubble_right_with_x_layout, not speech_bubble_layout, builds
        // SpeechBubbleBindingImpl. The plain bubble layout builds SpeechBubbleLayoutBinding two
        // cases above.
        case  LAYOUT_SPEECHBUBBLERIGHTWITHXLAYOUT: {
          if ("layout/speech_bubble_right_with_x_layout_0".equals(tag)) {
            return new SpeechBubbleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for speech_bubble_right_with_x_layout is invalid. Received: " + tag);
        }
        // splash_fragment builds AnimationBindingImpl, a separate class from the
        // AnimationDialogBindingImpl built for animation_dialog.
        case  LAYOUT_SPLASHFRAGMENT: {
          if ("layout/splash_fragment_0".equals(tag)) {
            return new AnimationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for splash_fragment is invalid. Received: " + tag);
        }
        // The tutorial layouts build TutorialPressPlayBinding for the click-to-play layout and
        // TutorialLongStrobeBindingImpl for the long-press layout. The words in the class names do
        // not follow the layout names one to one.
        case  LAYOUT_TUTORIALCLICKTOPLAYLAYOUT: {
          if ("layout/tutorial_click_to_play_layout_0".equals(tag)) {
            return new TutorialPressPlayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tutorial_click_to_play_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TUTORIALPRESSLONGTOSTROBELAYOUT: {
          if ("layout/tutorial_press_long_to_strobe_layout_0".equals(tag)) {
            return new TutorialLongStrobeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tutorial_press_long_to_strobe_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_USERREVIEWDIALOGFRAGMENT: {
          if ("layout/user_review_dialog_fragment_0".equals(tag)) {
            return new UserReviewDialogFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_review_dialog_fragment is invalid. Received: " + tag);
        }
        // The campfire, discoball and fountain visualizers build classes without the torrivo
        // prefix of the earlier visualizer layouts. CampfireVisualizerItemBinding and
        // DiscoBallVisualizerItemBinding also lack the Impl suffix.
        case  LAYOUT_VISUALIZERCAMPFIREFRAGMENT: {
          if ("layout/visualizer_campfire_fragment_0".equals(tag)) {
            return new CampfireVisualizerItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for visualizer_campfire_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_VISUALIZERDISCOBALLFRAGMENT: {
          if ("layout/visualizer_discoball_fragment_0".equals(tag)) {
            return new DiscoBallVisualizerItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for visualizer_discoball_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_VISUALIZERFOUNTAINFRAGMENT: {
          if ("layout/visualizer_fountain_fragment_0".equals(tag)) {
            return new FountainVisualizerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for visualizer_fountain_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_VISUALIZERGRADIENTWAVEFRAGMENT: {
          if ("layout/visualizer_gradient_wave_fragment_0".equals(tag)) {
            return new GradientWaveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for visualizer_gradient_wave_fragment is invalid. Received: " + tag);
        }
        // Last of the 49 cases. Every case uses the same layout name in its tag string and in its
        // exception message.
        case  LAYOUT_VISUALIZERNEONBARFRAGMENT: {
          if ("layout/visualizer_neonbar_fragment_0".equals(tag)) {
            return new NeonBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for visualizer_neonbar_fragment is invalid. Received: " + tag);
        }
      }
    }
    // This is reached only when the lookup returned 0, meaning the layout id is not one of this
    // module's 49. Returning null lets the data binding library ask the mappers listed in
    // collectDependencies.
    return null;
  }

  /**
   * Variant for bindings built over several root views. Only views[0] is examined, and only for
   * its tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout, a first view without a tag still throws, as in the single-view method.
    // With a tag present, control falls through to return null because no case follows.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout of this module binds to multiple root views.
    return null;
  }

  /**
   * Inverse of the tag checks in getDataBinder: a root-view tag gives the R.layout id it belongs
   * to. For example, "layout/setting_fragment_0" gives R.layout.setting_fragment, while
   * "layout/setting_fragment_1", a foreign tag or null gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once, the same result an unknown tag gets below.
    if (tag == null) {
      return 0;
    }
    // The first call here is what makes the JVM initialize TagLayoutIdMap and build its map.
    Integer tmpVal = TagLayoutIdMap.tagToLayoutId.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so a missing tag is turned into 0
    // first. Android never assigns 0 as a resource id, so callers can read 0 as not found.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Nested holder class: the 49-entry map is built the first time getLayoutId reads it, not when
   * DataBinderMapperImpl itself is initialized.
   */
  private static class TagLayoutIdMap {

    /**
     * Keys are the exact tag strings the switch in getDataBinder compares against. Values are
     * R.layout ids, not the local numbers 1 to 49.
     */
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(49);

    static {
      // Each key is "layout/" plus the layout file name plus "_0", in the same order as
      // INTERNAL_LAYOUT_ID_LOOKUP. A put with a key already present would replace the earlier
      // value.
      tagToLayoutId.put("layout/animation_dialog_0", R.layout.animation_dialog);
      tagToLayoutId.put("layout/basic_toast_layout_0", R.layout.basic_toast_layout);
      tagToLayoutId.put("layout/bomby_speech_layout_0", R.layout.bomby_speech_layout);
      tagToLayoutId.put("layout/common_dialog_fragment_0", R.layout.common_dialog_fragment);
      tagToLayoutId.put("layout/daily_ad_free_stamp_dialog_fragment_0", R.layout.daily_ad_free_stamp_dialog_fragment);
      tagToLayoutId.put("layout/full_screen_brightness_control_layout_0", R.layout.full_screen_brightness_control_layout);
      tagToLayoutId.put("layout/main_activity_0", R.layout.main_activity);
      tagToLayoutId.put("layout/main_torrivo_fragment_0", R.layout.main_torrivo_fragment);
      tagToLayoutId.put("layout/permission_activity_0", R.layout.permission_activity);
      tagToLayoutId.put("layout/permission_list_check_item_0", R.layout.permission_list_check_item);
      tagToLayoutId.put("layout/permission_list_title_item_0", R.layout.permission_list_title_item);
      tagToLayoutId.put("layout/torrivo_icon_item_0", R.layout.torrivo_icon_item);
      tagToLayoutId.put("layout/torrivo_select_dialog_0", R.layout.torrivo_select_dialog);
      tagToLayoutId.put("layout/torrivo_visualizer_beat_fragment_0", R.layout.torrivo_visualizer_beat_fragment);
      tagToLayoutId.put("layout/torrivo_visualizer_disco_fragment_0", R.layout.torrivo_visualizer_disco_fragment);
      tagToLayoutId.put("layout/torrivo_visualizer_ripple_fragment_0", R.layout.torrivo_visualizer_ripple_fragment);
      tagToLayoutId.put("layout/torrivo_visualizer_shake_fragment_0", R.layout.torrivo_visualizer_shake_fragment);
      tagToLayoutId.put("layout/torrivo_visualizer_sound_fragment_0", R.layout.torrivo_visualizer_sound_fragment);
      tagToLayoutId.put("layout/torrivo_visualizer_touch_fragment_0", R.layout.torrivo_visualizer_touch_fragment);
      tagToLayoutId.put("layout/torrivo_visualizer_turn_on_fragment_0", R.layout.torrivo_visualizer_turn_on_fragment);
      tagToLayoutId.put("layout/rewarded_ad_dialog_fragment_0", R.layout.rewarded_ad_dialog_fragment);
      tagToLayoutId.put("layout/screen_light_wave_fragment_0", R.layout.screen_light_wave_fragment);
      tagToLayoutId.put("layout/screen_mode_preview_dialog_0", R.layout.screen_mode_preview_dialog);
      tagToLayoutId.put("layout/screen_mode_select_bottom_sheet_dialog_0", R.layout.screen_mode_select_bottom_sheet_dialog);
      tagToLayoutId.put("layout/screen_mode_select_mode_item_0", R.layout.screen_mode_select_mode_item);
      tagToLayoutId.put("layout/screenmode_fragment_0", R.layout.screenmode_fragment);
      tagToLayoutId.put("layout/setting_fragment_0", R.layout.setting_fragment);
      tagToLayoutId.put("layout/setting_list_ad_for_daily_use_item_0", R.layout.setting_list_ad_for_daily_use_item);
      tagToLayoutId.put("layout/setting_list_ad_for_daily_use_show_ad_item_0", R.layout.setting_list_ad_for_daily_use_show_ad_item);
      tagToLayoutId.put("layout/setting_list_background_item_0", R.layout.setting_list_background_item);
      tagToLayoutId.put("layout/setting_list_background_list_scroll_item_0", R.layout.setting_list_background_list_scroll_item);
      tagToLayoutId.put("layout/setting_list_big_title_item_0", R.layout.setting_list_big_title_item);
      tagToLayoutId.put("layout/setting_list_feedback_item_0", R.layout.setting_list_feedback_item);
      tagToLayoutId.put("layout/setting_list_flash_sensitivity_item_0", R.layout.setting_list_flash_sensitivity_item);
      tagToLayoutId.put("layout/setting_list_separator_item_0", R.layout.setting_list_separator_item);
      tagToLayoutId.put("layout/setting_list_switch_item_0", R.layout.setting_list_switch_item);
      tagToLayoutId.put("layout/setting_list_title_item_0", R.layout.setting_list_title_item);
      tagToLayoutId.put("layout/speech_bubble_layout_0", R.layout.speech_bubble_layout);
      tagToLayoutId.put("layout/speech_bubble_right_layout_0", R.layout.speech_bubble_right_layout);
      tagToLayoutId.put("layout/speech_bubble_right_with_x_layout_0", R.layout.speech_bubble_right_with_x_layout);
      tagToLayoutId.put("layout/splash_fragment_0", R.layout.splash_fragment);
      tagToLayoutId.put("layout/tutorial_click_to_play_layout_0", R.layout.tutorial_click_to_play_layout);
      tagToLayoutId.put("layout/tutorial_press_long_to_strobe_layout_0", R.layout.tutorial_press_long_to_strobe_layout);
      tagToLayoutId.put("layout/user_review_dialog_fragment_0", R.layout.user_review_dialog_fragment);
      tagToLayoutId.put("layout/visualizer_campfire_fragment_0", R.layout.visualizer_campfire_fragment);
      tagToLayoutId.put("layout/visualizer_discoball_fragment_0", R.layout.visualizer_discoball_fragment);
      tagToLayoutId.put("layout/visualizer_fountain_fragment_0", R.layout.visualizer_fountain_fragment);
      tagToLayoutId.put("layout/visualizer_gradient_wave_fragment_0", R.layout.visualizer_gradient_wave_fragment);
      // Last entry, giving one key per local number. A layout missing from this map would still
      // bind through getDataBinder but would give 0 from getLayoutId.
      tagToLayoutId.put("layout/visualizer_neonbar_fragment_0", R.layout.visualizer_neonbar_fragment);
    }
  }
}
