/*
 * Shows and edits the extra spec options held in the application's SpecValues: a hide toggle, six
 * radio buttons in one group and two number spinners. initData loads the model into the widgets.
 * It runs on view creation, on view-state restore and when the host calls onInvalidate, and it
 * enables or disables widgets from the basic spec's checkbox flag and probability-variation code.
 * saveData runs when the host calls onSaveData and writes the toggle, all six radio checked states
 * and both spinner values back through the same SpecValues reference.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import jp.com.elnovel.meyoshigr.PachinkoApplication;
import jp.com.elnovel.meyoshigr.R;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;
import jp.com.elnovel.meyoshigr.view.HNumberSpinnerView;

public class SettingExtraFragment extends Fragment implements SettingFragmentPresenter {

  /**
   * Fetched from the application in onAttach and again in onCreateView; initData and saveData do
   * nothing while it is null.
   */
  private SpecValues mSettingValue;
  private HNumberSpinnerView mSpinnerRemainingST,
      mSpinnerRemainingLimit;
  private ToggleButton mBtHideSetting;
  private RadioGroup radioGroupCategory1;
  /**
   * Only the first four of these buttons are switched on or off by initData; the two self-rotation
   * speed buttons keep their layout state but are still saved.
   */
  private RadioButton rdUseUntilNextTime,
      rdUseProbabilityOfChangeUntilFall,
      rdUseSpecialTimeRemaining, rdUseRemainingLimit,
      rdUseSelfRotationSpeedOneTimeLatency,
      rdUseSelfRotationSpeedDenChyu;

  public SettingExtraFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to container
    // itself; attaching here would give it a parent too early.
    View rootView =
        inflater.inflate(R.layout.fragment_setting_extra, container, false);
    PachinkoApplication application =
        (PachinkoApplication) getActivity().getApplication();
    mSettingValue = application.getSpecValues();
    // Views must be looked up before initData, which writes to every one of them.
    initView(rootView);
    initData(false);
    return rootView;
  }

  /**
   * Only binds fields; each id must exist in the layout, or later calls on the null field throw.
   */
  private void initView(View rootView) {
    mBtHideSetting =
        (ToggleButton) rootView.findViewById(R.id.toggle_bt_hide_setting);
    radioGroupCategory1 =
        (RadioGroup) rootView.findViewById(R.id.radio_gr_hide_setting);
    rdUseUntilNextTime =
        (RadioButton) rootView.findViewById(R.id.rdo_jikai);
    rdUseProbabilityOfChangeUntilFall =
        (RadioButton) rootView.findViewById(R.id.rdo_tenraku);
    rdUseSpecialTimeRemaining =
        (RadioButton) rootView.findViewById(R.id.rdo_st);
    rdUseRemainingLimit =
        (RadioButton) rootView.findViewById(R.id.rdo_limit);
    rdUseSelfRotationSpeedOneTimeLatency =
        (RadioButton) rootView.findViewById(R.id.rdo_torikiri);
    rdUseSelfRotationSpeedDenChyu =
        (RadioButton) rootView.findViewById(R.id.rdo_dentyu);
    mSpinnerRemainingLimit =
        (HNumberSpinnerView) rootView.findViewById(R.id.spn_remain_limit);
    mSpinnerRemainingST =
        (HNumberSpinnerView) rootView.findViewById(R.id.spn_remain_ST);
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
   * Enables the widgets that match the basic spec and reloads both spinners and the hide toggle.
   * When isInit is true the radio selection is cleared first. Radio checked states are never read
   * back from the model here. Nothing happens while mSettingValue is null.
   */
  private void initData(boolean isInit) {
    if (mSettingValue != null) {
      SpecFieldInfo fieldInfo = mSettingValue.getBasic();
      // clearCheck unchecks every radio in the group, so a saveData right after stores false for
      // all six use flags until the user picks one.
      if (isInit) {
        radioGroupCategory1.clearCheck();
      }
      // With the checkbox flag off, the else branch disables all six controlled widgets whatever
      // the variation code is.
      if (fieldInfo.isEnableCheckbox()) {
        // Example: variation 4 leaves only the remaining-limit radio and its spinner enabled; any
        // code other than 1 to 4 enables all six.
        switch (fieldInfo.getProbablyVariation()) {
          // Variation 1 pairs the special-time radio with the ST spinner.
          case 1:
            rdUseUntilNextTime.setEnabled(false);
            rdUseProbabilityOfChangeUntilFall.setEnabled(false);
            rdUseSpecialTimeRemaining.setEnabled(true);
            mSpinnerRemainingLimit.setEnabled(false);
            mSpinnerRemainingST.setEnabled(true);
            rdUseRemainingLimit.setEnabled(false);
            break;
          // Variations 2 and 3 each enable a single radio and neither spinner.
          case 2:
            rdUseUntilNextTime.setEnabled(true);
            rdUseProbabilityOfChangeUntilFall.setEnabled(false);
            rdUseSpecialTimeRemaining.setEnabled(false);
            rdUseRemainingLimit.setEnabled(false);
            mSpinnerRemainingLimit.setEnabled(false);
            mSpinnerRemainingST.setEnabled(false);
            break;
          case 3:
            rdUseUntilNextTime.setEnabled(false);
            rdUseProbabilityOfChangeUntilFall.setEnabled(true);
            rdUseSpecialTimeRemaining.setEnabled(false);
            rdUseRemainingLimit.setEnabled(false);
            mSpinnerRemainingLimit.setEnabled(false);
            mSpinnerRemainingST.setEnabled(false);
            break;
          case 4:
            rdUseUntilNextTime.setEnabled(false);
            rdUseProbabilityOfChangeUntilFall.setEnabled(false);
            mSpinnerRemainingLimit.setEnabled(true);
            mSpinnerRemainingST.setEnabled(false);
            rdUseSpecialTimeRemaining.setEnabled(false);
            rdUseRemainingLimit.setEnabled(true);
            break;
          default:
            rdUseUntilNextTime.setEnabled(true);
            rdUseProbabilityOfChangeUntilFall.setEnabled(true);
            mSpinnerRemainingLimit.setEnabled(true);
            mSpinnerRemainingST.setEnabled(true);
            rdUseSpecialTimeRemaining.setEnabled(true);
            rdUseRemainingLimit.setEnabled(true);
            break;
        }
      } else {
        rdUseUntilNextTime.setEnabled(false);
        rdUseProbabilityOfChangeUntilFall.setEnabled(false);
        rdUseSpecialTimeRemaining.setEnabled(false);
        rdUseRemainingLimit.setEnabled(false);
        mSpinnerRemainingLimit.setEnabled(false);
        mSpinnerRemainingST.setEnabled(false);
      }
      // Spinner values and the hide toggle load whether or not they are enabled.
      mSpinnerRemainingST.setValue(mSettingValue.getRemainingST());
      mSpinnerRemainingLimit.setValue(mSettingValue.getRemainingLimit());
      mBtHideSetting.setChecked(mSettingValue.ismHiddenPurposeCheckBox());
    }
  }

  /**
   * Reads widgets whether enabled or not; a disabled radio keeps its checked state, so it can
   * still be saved as true.
   */
  private void saveData() {
    if (mSettingValue != null) {
      mSettingValue.setmHiddenPurposeCheckBox(mBtHideSetting.isChecked());
      mSettingValue.setUseUntilNextTime(rdUseUntilNextTime.isChecked());
      mSettingValue.setUseProbabilityOfChangeUntilFall(rdUseProbabilityOfChangeUntilFall
          .isChecked());
      mSettingValue.setUseSpecialTimeRemaining(rdUseSpecialTimeRemaining.isChecked());
      mSettingValue.setUseRemainingLimit(rdUseRemainingLimit.isChecked());
      mSettingValue.setUseSelfRotationSpeedOneTimeLatency(rdUseSelfRotationSpeedOneTimeLatency
          .isChecked());
      mSettingValue.setUseSelfRotationSpeedDenChyu(rdUseSelfRotationSpeedDenChyu.isChecked());
      // The spinner value is cast to int before storing, so a fractional value loses its fraction,
      // e.g. 12.7 is stored as 12.
      mSettingValue.setRemainingST((int) mSpinnerRemainingST.getValue());
      mSettingValue.setRemainingLimit((int) mSpinnerRemainingLimit.getValue());
    }
  }

  /**
   * Host-driven save into the shared model; nothing is persisted here beyond the setters.
   */
  @Override
  public void onSaveData() {
    saveData();
  }

  /**
   * Host-driven reload; passing true also clears the radio selection before widgets are
   * re-enabled.
   */
  @Override
  public void onInvalidate(boolean isInit) {
    initData(isInit);
  }

  /**
   * Runs after the framework restores widget state, so the model's spinner and toggle values
   * replace restored ones while restored radio checks stay.
   */
  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    initData(false);
  }

}
