/*
 * Shows the outcome of a simulation run. onCreate takes a DataCalculating object from
 * dataCalculating(), binds the views and the two navigation buttons, then fills them from that
 * object: the turn total goes into the toolbar subtitle, eight strings go into six labels, and a
 * list of name/value pairs becomes table rows. Two collapsible panels are then wired up. Each
 * panel's open or closed state lives only in the selected flags of its header views.
 */
package jp.com.elnovel.meyoshigr.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

import jp.com.elnovel.meyoshigr.R;
import jp.com.elnovel.meyoshigr.model.structure.ResultSimInfo;

public class SimulatorResultActivity extends ActivityBase {

    /**
     * Source of every value shown on this screen; initData dereferences it, so it must be assigned
     * before initData runs.
     */
    private DataCalculating mDataCalculating;
    private TextView tv_jikan, tv_tujyou, tv_jitant,tv_jikan1,tv_jikan2,tv_jikan3;
    private TableLayout mTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulator_result);

        mDataCalculating = dataCalculating();

        // Order matters: initData writes into the TextView and table fields that initView assigns,
        // so swapping these calls would hit null fields.
        initView();
        initData();
        handleExpandLayout();
    }

    private void initView() {
        tv_jikan = (TextView) findViewById(R.id.tv_jikan);
        tv_tujyou = (TextView) findViewById(R.id.tv_tujyou);
        tv_jitant = (TextView) findViewById(R.id.tv_jitant);
        tv_jikan1 = (TextView) findViewById(R.id.tv_jikan1);
        tv_jikan2 = (TextView) findViewById(R.id.tv_jikan2);
        tv_jikan3 = (TextView) findViewById(R.id.tv_jikan3);
        Button btnList = (Button) findViewById(R.id.btn_list);
        Button btnGraph = (Button) findViewById(R.id.btn_graph);

        mTable = (TableLayout) findViewById(R.id.table);

        // Neither button's intent carries extras, so the opened screens get no data from this
        // activity.
        btnList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(getApplicationContext(), ReportListActivity.class);
                startActivity(intent);
            }
        });

        btnGraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AreaGraphActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * The subtitle is a prefix string, the raw turnTotal text and a suffix string joined together;
     * the toolbar is fully configured before setSupportActionBar installs it.
     */
    private void setTurnTotalTitle(String turnTotal) {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.toolbar_top);
        mToolBar.setTitle(getString(R.string.result_toolbar_title));
        mToolBar.setLogo(R.mipmap.ic_launcher);
        mToolBar.setSubtitle(getString(R.string.result_toolbar_subtitle1) + turnTotal + getString(R.string.result_toolbar_subtitle2));
        setSupportActionBar(mToolBar);
    }

    private void initData() {
        String turnTotal = mDataCalculating.getTurnTotal();
        setTurnTotalTitle(turnTotal);

        // At least eight entries are expected: index 0 feeds the first label, 1 and 2 share one
        // label, 3 and 4 share another, and 5 to 7 fill one label each. A shorter list throws
        // IndexOutOfBoundsException.
        List<String> registerList = mDataCalculating.getRegisterResult();

        tv_tujyou.setText(getString(R.string.lable_tujyou, registerList.get(0)));
        tv_jikan.setText(getString(R.string.lable_jikan, registerList.get(1), registerList.get(2)));
        tv_jitant.setText(getString(R.string.lable_jitant, registerList.get(3), registerList.get(4)));
        tv_jikan1.setText(getString(R.string.lable_jikan1, registerList.get(5)));
        tv_jikan2.setText(getString(R.string.lable_jikan2, registerList.get(6)));
        tv_jikan3.setText(getString(R.string.lable_jikan3, registerList.get(7)));

        List<ResultSimInfo> list = mDataCalculating.getResultSimList();

        // Clearing first means a repeated call rebuilds the table instead of appending duplicate
        // rows.
        mTable.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View row = getRowView(mTable, list.get(i));
            // Only odd indices get the fixed background, so with five rows, rows 1 and 3 are
            // shaded and rows 0, 2 and 4 keep the layout's own background.
            if (i % 2 != 0) row.setBackgroundColor(Color.parseColor("#E5E4E2"));
            mTable.addView(row);
        }
    }

    private View getRowView(TableLayout parent, ResultSimInfo resultSimInfo) {
        // attachToRoot is false so the parent only supplies layout params; the caller can still
        // style the row before adding it itself.
        TableRow row = (TableRow) LayoutInflater.from(this).inflate(R.layout.row_sim_result, parent, false);
        TextView tvName = (TextView) row.findViewById(R.id.name);
        TextView tvValue = (TextView) row.findViewById(R.id.value);

        tvName.setText(resultSimInfo.getItem());
        tvValue.setText(resultSimInfo.getValue());

        return row;
    }

    private void handleExpandLayout() {
        final View panelHeader01 = findViewById(R.id.tv_panel_01);
        final View panelColumn01 = findViewById(R.id.tv_panel_column01);
        final View panelColumn02 = findViewById(R.id.tv_panel_column02);

        // All three headers and both arrows start selected, so the first click unselects them and
        // hides their panel.
        panelHeader01.setSelected(true);
        panelColumn01.setSelected(true);
        panelColumn02.setSelected(true);
        findViewById(R.id.imv_panel_01).setSelected(true);
        findViewById(R.id.imv_panel_02).setSelected(true);

        panelHeader01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first and then read, so the panel is shown exactly when the
                // header ends up selected, and the arrow's selected state follows it.
                panelHeader01.setSelected(!panelHeader01.isSelected());
                if (panelHeader01.isSelected()) {
                    findViewById(R.id.layout_panel_01).setVisibility(View.VISIBLE);
                    findViewById(R.id.imv_panel_01).setSelected(true);
                } else {
                    findViewById(R.id.layout_panel_01).setVisibility(View.GONE);
                    findViewById(R.id.imv_panel_01).setSelected(false);
                }
            }
        });

        // Both column headers toggle together and control the same second panel
        panelColumn01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping both column headers keeps them in step. From the initial state where
                // both are selected, one click leaves both unselected and hides the second panel;
                // the next click shows it again.
                panelColumn01.setSelected(!panelColumn01.isSelected());
                panelColumn02.setSelected(!panelColumn02.isSelected());
                if (panelColumn01.isSelected()) {
                    findViewById(R.id.layout_panel_02).setVisibility(View.VISIBLE);
                    findViewById(R.id.imv_panel_02).setSelected(true);
                } else {
                    findViewById(R.id.layout_panel_02).setVisibility(View.GONE);
                    findViewById(R.id.imv_panel_02).setSelected(false);
                }
            }
        });

        // Mirrors the other column handler with the two roles swapped, so a click on either header
        // has the same effect.
        panelColumn02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panelColumn02.setSelected(!panelColumn02.isSelected());
                panelColumn01.setSelected(!panelColumn01.isSelected());
                if (panelColumn02.isSelected()) {
                    findViewById(R.id.layout_panel_02).setVisibility(View.VISIBLE);
                    findViewById(R.id.imv_panel_02).setSelected(true);
                } else {
                    findViewById(R.id.layout_panel_02).setVisibility(View.GONE);
                    findViewById(R.id.imv_panel_02).setSelected(false);
                }
            }
        });
    }
}
