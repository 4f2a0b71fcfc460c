/*
 * Shows the basic spec's two ataka values in spinners and a table with one row per dedama entry.
 * Each row shows the win count, the win count times the ataka value for that row's player
 * (rounded), and the player's value. initData rebuilds the whole table from the model. Changing
 * either spinner saves both values into the basic spec, and reCalculationData then rewrites only
 * the second column of the existing rows in place. mTableRowArr and mSpecDedamaArr are kept in the
 * same order, so index i in one list matches index i in the other.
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
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.com.elnovel.meyoshigr.PachinkoApplication;
import jp.com.elnovel.meyoshigr.R;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldDedamaInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;
import jp.com.elnovel.meyoshigr.view.HNumberSpinnerView;

public class SettingOutputFragment extends Fragment implements SettingFragmentPresenter {

  private SpecValues mSettingValue;
  private HNumberSpinnerView mSpinnerAttacker01,
      mSpinnerAttacker02;
  private View mRootView;
  /**
   * Rows added by initData, in the same order as mSpecDedamaArr; reCalculationData pairs them by
   * index.
   */
  private List<TableRow> mTableRowArr = new ArrayList<>();
  private List<SpecFieldDedamaInfo> mSpecDedamaArr = new ArrayList<>();

  public SettingOutputFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mRootView = inflater.inflate(R.layout.fragment_setting_output, container, false);
    PachinkoApplication application = (PachinkoApplication) getActivity().getApplication();
    mSettingValue = application.getSpecValues();
    initView();
    return mRootView;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      PachinkoApplication application = (PachinkoApplication) activity.getApplication();
      mSettingValue = application.getSpecValues();
    }
  }

  private void initView() {
    mSpinnerAttacker01 = (HNumberSpinnerView) mRootView.findViewById(R.id.spinner_attacker_01);
    mSpinnerAttacker02 = (HNumberSpinnerView) mRootView.findViewById(R.id.spinner_attacker_02);
    // saveData must come before reCalculationData, because the recalculation reads the ataka
    // values from the model, not from the spinners.
    mSpinnerAttacker01.setOnChangeValue(new HNumberSpinnerView.OnChangeValue() {
      @Override
      public void onChange() {
        saveData();
        reCalculationData();
      }

    });
    mSpinnerAttacker02.setOnChangeValue(new HNumberSpinnerView.OnChangeValue() {
      @Override
      public void onChange() {
        saveData();
        reCalculationData();
      }
    });
  }

  /**
   * Not called from onCreateView; the table is first filled in onViewStateRestored, which follows
   * view creation.
   */
  private void initData() {
    if (mSettingValue != null) {
      SpecFieldInfo fieldInfo = mSettingValue.getBasic();
      mSpecDedamaArr = mSettingValue.getDedamaList();
      mSpinnerAttacker01.setValue(fieldInfo.getAtaka1());
      mSpinnerAttacker02.setValue(fieldInfo.getAtaka2());
      mTableRowArr.clear();
      TableLayout table = (TableLayout) mRootView.findViewById(R.id.tableDetail);
      // The count is read once and index 1 is removed that many times minus one, so only child 0
      // survives; with 4 children, three removals at index 1 leave the first.
      final int sizeTable = table.getChildCount();
      for (int i = 1; i < sizeTable; i++)
        table.removeViewAt(1);
      for (SpecFieldDedamaInfo detailCur : mSpecDedamaArr) {
        // Inflated with a null parent, so the row is detached until addView and layout parameters
        // on the XML root are not applied.
        TableRow row = (TableRow) LayoutInflater.from(mRootView.getContext()).inflate(R.layout
            .row_table_detail, null);
        TextView tvColumn01 = (TextView) row.findViewById(R.id.tb_column_01);
        TextView tvColumn02 = (TextView) row.findViewById(R.id.tb_column_02);
        TextView tvColumn03 = (TextView) row.findViewById(R.id.tb_column_03);
        tvColumn01.setText(String.valueOf(detailCur.getNumWin()));
        // Example: numWin 15 for ATAKA_1 with getAtaka1 at 10.5 gives 157.5, which Math.round
        // shows as 158.
        double ballsPerRound = detailCur.getPlayer() == SpecFieldInfo.ATAKA.ATAKA_1 ? fieldInfo
            .getAtaka1() :
            fieldInfo.getAtaka2();
        tvColumn02.setText(String.valueOf(Math.round(detailCur.getNumWin() * ballsPerRound)));
        tvColumn03.setText(String.valueOf(detailCur.getPlayer().value));

        table.addView(row);
        mTableRowArr.add(row);
      }
    }
  }

  private void reCalculationData() {
    SpecFieldInfo fieldInfo = mSettingValue.getBasic();
    mSpecDedamaArr = mSettingValue.getDedamaList();
    // Loops over the shorter list, so if the model list grew or shrank since initData, only rows
    // present in both are updated.
    final int size = mSpecDedamaArr.size() >= mTableRowArr.size() ? mTableRowArr.size()
        : mSpecDedamaArr.size();
    for (int i = 0; i < size; i++) {
      TableRow tableRow = mTableRowArr.get(i);
      SpecFieldDedamaInfo specDedama = mSpecDedamaArr.get(i);
      double ballsPerRound = specDedama.getPlayer() == SpecFieldInfo.ATAKA.ATAKA_1 ? fieldInfo
          .getAtaka1() : fieldInfo.getAtaka2();
      TextView tvColumn02 = (TextView) tableRow.findViewById(R.id.tb_column_02);
      tvColumn02.setText(String.valueOf(Math.round(specDedama.getNumWin() * ballsPerRound)));
    }
  }

  /**
   * Writes only the two ataka values; the dedama list is never edited here.
   */
  private void saveData() {
    if (mSettingValue != null) {
      SpecFieldInfo fieldInfo = mSettingValue.getBasic();
      fieldInfo.setAtaka1(mSpinnerAttacker01.getValue());
      fieldInfo.setAtaka2(mSpinnerAttacker02.getValue());
    }
  }

  @Override
  public void onSaveData() {
    saveData();
  }

  /**
   * Rebuilds the table and resets both spinners from the model, discarding any spinner edits not
   * yet saved.
   */
  @Override
  public void onInvalidate(boolean isInit) {
    initData();
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    initData();
  }
}
