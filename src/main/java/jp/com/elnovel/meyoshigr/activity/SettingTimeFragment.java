/*
 * Edits the time settings in the application's SpecValues: seven time pickers for working and
 * playing hours and minutes, three number spinners and a RAM-clear checkbox. initData copies each
 * model value into its widget on view creation, on view-state restore and when the host calls
 * onInvalidate. saveData copies every widget back through the matching setter when the host calls
 * onSaveData. Both steps do nothing while the model reference is null.
 */
package jp.com.elnovel.meyoshigr.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import jp.com.elnovel.meyoshigr.PachinkoApplication;
import jp.com.elnovel.meyoshigr.R;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;
import jp.com.elnovel.meyoshigr.view.HNumberSpinnerView;
import jp.com.elnovel.meyoshigr.view.TimeNumberPicker;

public class SettingTimeFragment extends Fragment implements SettingFragmentPresenter {

  /**
   * Fetched from the application in onAttach and again in onCreateView; loading and saving are
   * skipped while it is null.
   */
  private SpecValues mSettingValue;
  private HNumberSpinnerView mSpnRotationsPerHour,
      mSpnTimePerOneTimeRotation, mSpnTimeBallFallDownInOneRound;
  private CheckBox mToggleClearRAM;
  /**
   * Each picker is tied to exactly one getter and setter pair of SpecValues through initData and
   * saveData.
   */
  private TimeNumberPicker mPickerHoursStartWorking,
      mPickerHoursEndWorking,
      mPickerMinuteEndWorking, mPickerHoursStartPlaying,
      mPickerMinuteStartPlaying, mPickerHoursEndPlaying,
      mPickerMinuteEndPlaying;

  public SettingTimeFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to container
    // itself.
    View view = inflater.inflate(R.layout.fragment_setting_time, container, false);
    PachinkoApplication application =
        (PachinkoApplication) getActivity().getApplication();
    mSettingValue = application.getSpecValues();
    initView(view);
    // initView must run first, because initData writes to the fields it binds.
    initData();
    return view;
  }

  /**
   * Only binds fields; each id must exist in fragment_setting_time, or initData throws on the null
   * field.
   */
  private void initView(View view) {
    mPickerHoursStartWorking =
        (TimeNumberPicker) view.findViewById(R.id.picker_time_hour_open);
    mPickerHoursEndWorking =
        (TimeNumberPicker) view.findViewById(R.id.picker_time_hour_close);
    mPickerMinuteEndWorking =
        (TimeNumberPicker) view.findViewById(R.id.picker_time_minute_open);
    mPickerHoursStartPlaying =
        (TimeNumberPicker) view.findViewById(R.id.picker_time_hour_start);
    mPickerMinuteStartPlaying =
        (TimeNumberPicker) view.findViewById(R.id.picker_time_minute_start);
    mPickerHoursEndPlaying =
        (TimeNumberPicker) view.findViewById(R.id.picker_time_hour_finish);
    mPickerMinuteEndPlaying =
        (TimeNumberPicker) view.findViewById(R.id.picker_time_minute_finish);
    mSpnRotationsPerHour =
        (HNumberSpinnerView) view.findViewById(R.id.spinner_num_rotation_per_hour);
    mSpnTimePerOneTimeRotation =
        (HNumberSpinnerView) view.findViewById(R.id.spinner_time_per_random);
    mSpnTimeBallFallDownInOneRound =
        (HNumberSpinnerView) view.findViewById(R.id.spinner_time_per_big_round);
    mToggleClearRAM =
        (CheckBox) view.findViewById(R.id.toggle_clear_RAM);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // onAttach(Context) may receive a context that is not an Activity, so the application is read
    // only after this check.
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      PachinkoApplication application = (PachinkoApplication) activity.getApplication();
      mSettingValue = application.getSpecValues();
    }
  }

  /**
   * Loads eleven model values into eleven widgets; the checkbox shows the RAM-clear flag.
   */
  private void initData() {
    if (mSettingValue != null) {
      mPickerHoursStartWorking.setValue(mSettingValue.getHoursStartWorking());
      mPickerHoursEndWorking.setValue(mSettingValue.getHoursEndWorking());
      mPickerMinuteEndWorking.setValue(mSettingValue.getMinuteEndWorking());
      mPickerHoursStartPlaying.setValue(mSettingValue.getHoursStartPlaying());
      mPickerMinuteStartPlaying.setValue(mSettingValue.getMinuteStartPlaying());
      mPickerHoursEndPlaying.setValue(mSettingValue.getHoursEndPlaying());
      mPickerMinuteEndPlaying.setValue(mSettingValue.getMinuteEndPlaying());
      mSpnRotationsPerHour.setValue(mSettingValue.getRotationsPerHour());
      mSpnTimePerOneTimeRotation.setValue(mSettingValue.getTimePerOneTimeRotation());
      mSpnTimeBallFallDownInOneRound.setValue(mSettingValue.getTimeBallFallDownInOneRound());
      mToggleClearRAM.setChecked(mSettingValue.ismClearProbabiltyVariableOnRAMCheckBox());
    }
  }

  /**
   * Mirrors initData field for field, so adding a setting means editing both methods and the
   * lookup in initView.
   */
  private void saveData() {
    if (mSettingValue != null) {
      mSettingValue.setHoursStartWorking(mPickerHoursStartWorking.getValue());
      mSettingValue.setHoursEndWorking(mPickerHoursEndWorking.getValue());
      mSettingValue.setMinuteEndWorking(mPickerMinuteEndWorking.getValue());
      mSettingValue.setHoursStartPlaying(mPickerHoursStartPlaying.getValue());
      mSettingValue.setMinuteStartPlaying(mPickerMinuteStartPlaying.getValue());
      mSettingValue.setHoursEndPlaying(mPickerHoursEndPlaying.getValue());
      mSettingValue.setMinuteEndPlaying(mPickerMinuteEndPlaying.getValue());
      // Spinner values go to the setters without any cast.
      mSettingValue.setRotationsPerHour(mSpnRotationsPerHour.getValue());
      mSettingValue.setTimePerOneTimeRotation(mSpnTimePerOneTimeRotation.getValue());
      mSettingValue.setTimeBallFallDownInOneRound(mSpnTimeBallFallDownInOneRound.getValue());
      mSettingValue.setmClearProbabiltyVariableOnRAMCheckBox(mToggleClearRAM.isChecked());
    }
  }

  @Override
  public void onSaveData() {
    saveData();
  }

  /**
   * Host-driven reload: every widget is reset from the model, and unsaved edits are lost.
   */
  @Override
  public void onInvalidate(boolean isInit) {
    initData();
  }

  /**
   * Runs after the framework restores widget state, so model values replace whatever the widgets
   * restored.
   */
  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    initData();
  }

}
