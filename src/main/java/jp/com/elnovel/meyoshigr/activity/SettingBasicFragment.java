/*
 * Shows the basic settings tab: numeric spinners and a checkbox that mirror fields of the shared
 * SpecValues' basic record, plus the finish-condition values held on SpecValues itself. initData
 * copies model to views when the view is created, when view state is restored and on each
 * onInvalidate from the activity. saveData copies views to model on onSaveData. The SpecValues
 * reference comes from the application in onAttach, and again in onCreateView and saveData.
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
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;
import jp.com.elnovel.meyoshigr.view.HNumberSpinnerView;

public class SettingBasicFragment extends Fragment implements SettingFragmentPresenter {
    /**
     * Shared settings object taken from the application; while it is null, initData and saveData
     * do nothing.
     */
    private SpecValues mSettingValue;

    // Spinner
    private HNumberSpinnerView mSpinnerTimesTurnedOnDay;
    private HNumberSpinnerView mSpinnerDatesOfOperation;
    private HNumberSpinnerView mSpinnerOfOperators;
    private HNumberSpinnerView mSpinnerSlewRate;
    private HNumberSpinnerView mSpinnerIncreaseReductionDenSapoRate;
    private HNumberSpinnerView mSpinnerExchangeRate;
    private HNumberSpinnerView mSpinnerBallBorrowingRate;
    private HNumberSpinnerView mSpinnerDenChyuDrawRate;
    private HNumberSpinnerView mSpinnerNomalDrawRate;
    private HNumberSpinnerView mSpinnerNumOfTurnIntoStarChuke;
    private HNumberSpinnerView mSpinnerNumOfTurnIntoDenChyu;
    private HNumberSpinnerView mSpinnerFinishCondition;
    private CheckBox mToggleEndConsecutiveBigWinningTurnCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_setting_basic, container, false);

        PachinkoApplication app = (PachinkoApplication) getActivity().getApplication();
        mSettingValue = app.getSpecValues();

        initView(rootView);
        initData();

        return rootView;
    }

    private void initView(View rootView) {
        mSpinnerTimesTurnedOnDay = (HNumberSpinnerView) rootView.findViewById(R.id.spinner_rotation_per_day);
        mSpinnerDatesOfOperation = (HNumberSpinnerView) rootView.findViewById(R.id.spinner_num_active_day);
        mSpinnerOfOperators = (HNumberSpinnerView) rootView.findViewById(R.id.spinner_num_person);
        mSpinnerSlewRate = (HNumberSpinnerView) rootView.findViewById(R.id.spinner_roll_rate);
        mSpinnerIncreaseReductionDenSapoRate = (HNumberSpinnerView) rootView.findViewById(R.id.spinner_change_rate);
        mSpinnerExchangeRate = (HNumberSpinnerView) rootView.findViewById(R.id.spinner_exchange_rate);
        mSpinnerBallBorrowingRate = (HNumberSpinnerView) rootView.findViewById(R.id.spinner_boll_borrow_rate);
        mSpinnerDenChyuDrawRate = (HNumberSpinnerView) rootView.findViewById(R.id.spinner_ball_in_support_rate);
        mSpinnerNomalDrawRate = (HNumberSpinnerView) rootView.findViewById(R.id.spinner_ball_in_normal_rate);
        mSpinnerNumOfTurnIntoStarChuke = (HNumberSpinnerView) rootView.findViewById(R.id.spinner_num_on_hole_01);
        mSpinnerNumOfTurnIntoDenChyu = (HNumberSpinnerView) rootView.findViewById(R.id.spinner_num_on_hole_02);
        mSpinnerFinishCondition = (HNumberSpinnerView) rootView.findViewById(R.id.spinner_finish_condition);
        mToggleEndConsecutiveBigWinningTurnCheckBox = (CheckBox) rootView.findViewById(R.id.toggle_finish_condition);

        // The rotations-per-day spinner is display-only, yet saveData still writes its value back
        // into the basic record.
        mSpinnerTimesTurnedOnDay.setEnabled(false);
    }

    /**
     * Attach
     *
     * @param context : context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is checked before the cast, so a non-Activity context leaves mSettingValue
        // unset until onCreateView assigns it.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            PachinkoApplication app = (PachinkoApplication) activity.getApplication();
            mSettingValue = app.getSpecValues();
        }
    }

    private void initData() {
        // Model fields are pushed into the widgets one to one, the reverse of the mapping in
        // saveData.
        if (mSettingValue != null) {
            SpecFieldInfo basic = mSettingValue.getBasic();
            mSpinnerTimesTurnedOnDay.setValue(basic.getTujyouDay());
            mSpinnerDatesOfOperation.setValue(basic.getKadouDay());
            mSpinnerOfOperators.setValue(basic.getKadouHuman());
            mSpinnerSlewRate.setValue(basic.getKatenRate());
            mSpinnerIncreaseReductionDenSapoRate.setValue(basic.getDensapoRate());
            mSpinnerExchangeRate.setValue(basic.getKoukanRate());
            mSpinnerBallBorrowingRate.setValue(basic.getKasidamaRate());
            mSpinnerDenChyuDrawRate.setValue(basic.getDenRate());
            mSpinnerNomalDrawRate.setValue(basic.getDenRateT());
            mSpinnerNumOfTurnIntoStarChuke.setValue(basic.getHesoShouka());
            mSpinnerNumOfTurnIntoDenChyu.setValue(basic.getDenShouka());
            // The finish condition and the checkbox state live on SpecValues itself, not in the
            // basic record.
            mSpinnerFinishCondition.setValue(mSettingValue.getQuantification());
            mToggleEndConsecutiveBigWinningTurnCheckBox.setChecked(mSettingValue.ismEndConsecutiveBigWinningTurnCheckBox());
        }
    }

    private void saveData() {
        // After this guard the reference is fetched again from the application, so the writes go
        // to the object the application holds now rather than the one cached at attach.
        if (mSettingValue == null) return;

        PachinkoApplication app = (PachinkoApplication) getActivity().getApplication();
        mSettingValue = app.getSpecValues();
        // 基本情報
        SpecFieldInfo basic = mSettingValue.getBasic();
        // Integer fields receive the spinner value cast to int, while the roll rate and
        // change-rate setters take the spinner value uncast.
        basic.setTujyouDay((int) mSpinnerTimesTurnedOnDay.getValue());
        basic.setKadouDay((int) mSpinnerDatesOfOperation.getValue());
        basic.setKadouHuman((int) mSpinnerOfOperators.getValue());
        basic.setKatenRate(mSpinnerSlewRate.getValue());
        basic.setDensapoRate(mSpinnerIncreaseReductionDenSapoRate.getValue());
        basic.setKoukanRate((int) mSpinnerExchangeRate.getValue());
        basic.setKasidamaRate((int) mSpinnerBallBorrowingRate.getValue());
        basic.setDenRate((int) mSpinnerDenChyuDrawRate.getValue());
        basic.setDenRateT((int) mSpinnerNomalDrawRate.getValue());
        basic.setHesoShouka((int) mSpinnerNumOfTurnIntoStarChuke.getValue());
        basic.setDenShouka((int) mSpinnerNumOfTurnIntoDenChyu.getValue());
        // 終了条件
        mSettingValue.setQuantification((int) mSpinnerFinishCondition.getValue());
        mSettingValue.setmEndConsecutiveBigWinningTurnCheckBox(mToggleEndConsecutiveBigWinningTurnCheckBox.isChecked());
    }

    @Override
    public void onSaveData() {
        saveData();
    }

    @Override
    public void onInvalidate(boolean isInit) {
        // isInit is ignored, so a load and a save both reload every widget from the shared values
        // the same way.
        initData();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // super restores the saved widget states first, and initData then overwrites them, so the
        // shared model values take priority over restored view state.
        super.onViewStateRestored(savedInstanceState);
        // Reload data
        initData();
    }
}
