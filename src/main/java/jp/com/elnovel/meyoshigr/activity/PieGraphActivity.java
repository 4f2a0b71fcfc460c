/*
 * Shows the rentyan distribution from dataCalculating() as a pie chart with a table legend, plus
 * back and next buttons that switch to the bar graph or the report list. onCreate reads the labels
 * and counts first and configures the chart. It then builds the chart data in setData, copies the
 * chart legend's labels and colors into table rows, and hides the built-in legend. Slices below
 * 0.5% of the total are drawn with value zero but keep their label.
 */
package jp.com.elnovel.meyoshigr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

import jp.com.elnovel.meyoshigr.R;
import jp.com.elnovel.meyoshigr.model.PredefinedData;
import jp.com.elnovel.meyoshigr.utils.Debug;
import jp.com.elnovel.meyoshigr.utils.XValueFormatter;

public class PieGraphActivity extends ActivityBase implements OnChartValueSelectedListener {

    private PieChart mChart;
    private String[] mRentyanLabels;
    private int[] mRentyanDistribution;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pie_graph);
        initView();

        // Must run before setData, which reads mRentyanDistribution and mRentyanLabels.
        readDataCalculating();
        TableLayout mTable = (TableLayout)findViewById(R.id.table);
        mChart = (PieChart) findViewById(R.id.chart1);

        // Slice values are shown as percentages of the total rather than as raw counts.
        mChart.setUsePercentValues(true);
        mChart.setDescription("");

        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setDrawHoleEnabled(true);
        mChart.setTransparentCircleAlpha(110);

        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        // Overrides the earlier setDrawCenterText(true), so no center text is drawn.
        mChart.setDrawCenterText(false);

        // The hole was just enabled above, so this branch turns it off and the chart is drawn as a
        // full pie.
        if (mChart.isDrawHoleEnabled()) {
            mChart.setDrawHoleEnabled(false);
        } else {
            mChart.setDrawHoleEnabled(true);
        }

        mChart.invalidate();

        // add a selection listener
        mChart.setOnChartValueSelectedListener(this);

        setData();

        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        // Read after setData, which fills the legend, so these arrays match the slices index by
        // index.
        String [] labels = mChart.getLegend().getLabels();
        int [] colors = mChart.getLegend().getColors();

        Debug.normal("Check data: " +labels.length);

        mChart.getLegend().setEnabled(false);

        mTable.removeAllViews();
        // Each legend entry becomes one table row, pairing labels[i] with colors[i].
        for (int i=0; i<labels.length; i++){
            View row = getRowView(mTable, colors[i], labels[i]);
            mTable.addView(row);
        }

    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.pie_graph_title));

        findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each navigation button finishes this screen after starting the next one, so it
                // does not stay on the back stack.
                Intent intent = new Intent(PieGraphActivity.this, BarGraphActivity.class);
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.imv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PieGraphActivity.this, ReportListActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Labels come from PredefinedData and counts from dataCalculating(); setData pairs them by
     * slice index.
     */
    private void readDataCalculating() {
        final PredefinedData mPredefinedData = new PredefinedData();
        mRentyanLabels = mPredefinedData.getRentyanLabels();

        final DataCalculating mDataCalculating = dataCalculating();
        mRentyanDistribution = mDataCalculating.getRentyanDistributionList();

        Debug.normal("List rentyan distribution: " + mRentyanDistribution.length);
    }

    private void setData() {

        ArrayList<Entry> yVals1 = new ArrayList<>();
        int sum = 0;
        for (int v : mRentyanDistribution) {
            sum += v;
        }

        for (int i = 0; i < mRentyanDistribution.length; i++) {
            // Worked example: with sum 1000 the threshold is 5, so a count of 4 becomes a
            // zero-size slice that keeps its index and label, while a count of 5 is drawn. With
            // sum 0, every count of 0 passes and is added as is.
            if (mRentyanDistribution[i] >= 0.005 * sum) {
                yVals1.add(new Entry(mRentyanDistribution[i], i));
            } else {
                yVals1.add(new Entry(0f, i));
            }
        }

        ArrayList<String> xVals = new ArrayList<>();

        for (int i = 0; i < mRentyanDistribution.length; i++) {
            // Labels wrap around when there are more slices than labels. For example, with 10
            // labels, slice 10 uses mRentyanLabels[0]. An empty mRentyanLabels makes the modulo
            // throw ArithmeticException.
            xVals.add(mRentyanLabels[i % mRentyanLabels.length]);
        }

        PieDataSet dataSet = new PieDataSet(yVals1, null);
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // Five ColorTemplate palettes are joined in order to give the slices enough distinct
        // colors.
        ArrayList<Integer> colors = new ArrayList<>();

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new XValueFormatter());
        data.setValueTextSize(11f);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }

    /**
     * Inflates one legend row with a color swatch and a name without attaching it to the table;
     * the caller adds the row.
     */
    private View getRowView(TableLayout parent, int color, String name) {
        final TableRow row = (TableRow) LayoutInflater.from(this).inflate(R.layout.row_pie_graph_legend, parent , false);
        View colorView = row.findViewById(R.id.colorView);
        TextView nameTv = (TextView) row.findViewById(R.id.name);

        colorView.setBackgroundColor(color);
        nameTv.setText(name);

        return row;
    }

    /**
     * Selecting a slice triggers nothing beyond the chart's own highlight.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
