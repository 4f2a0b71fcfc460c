/*
 * Shows the counts from getSyusiDistributionList as bars, each giving its percentage of the total
 * count, with x labels supplied by PredefinedData. onCreate reads the labels and counts first,
 * configures the chart, and builds the data through setData. It then replaces the chart legend
 * with table rows that pair each legend color with a label from mRevenues. The toolbar arrows open
 * the area graph or the pie graph and finish this screen.
 */
package jp.com.elnovel.meyoshigr.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

import jp.com.elnovel.meyoshigr.R;
import jp.com.elnovel.meyoshigr.model.PredefinedData;
import jp.com.elnovel.meyoshigr.utils.Debug;
import jp.com.elnovel.meyoshigr.utils.YValueFormatter;

public class BarGraphActivity extends ActivityBase
        implements OnChartValueSelectedListener {
    private BarChart mChart;

    /**
     * X-axis labels, indexed the same way as mSyusiDistribution.
     */
    private String[] mRevenuesExpenditures;
    /**
     * Names shown in the legend table; entry i pairs with legend color i.
     */
    private String[] mRevenues;
    /**
     * Raw count per bar; setData turns each count into a percentage of their sum.
     */
    private int[] mSyusiDistribution;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_graph);
        initView();
        // Must run before setData: it fills the label arrays and mSyusiDistribution.
        readDataCalculating();

        mChart = (BarChart) findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);

        // Holds the legend rows that replace the chart's own legend.
        TableLayout mTable = (TableLayout) findViewById(R.id.table);

        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);

        mChart.setDescription("");

        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        mChart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        mChart.setPinchZoom(false);

        mChart.setDrawGridBackground(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setLabelRotationAngle(90);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setSpaceBetweenLabels(1);

        YAxisValueFormatter custom = new YValueFormatter();

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setLabelCount(15, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        // Percentages of a sum of counts start at zero.
        leftAxis.setAxisMinValue(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        mChart.setAutoScaleMinMaxEnabled(true);
        mChart.notifyDataSetChanged();

        mChart.animateY(2000);

        setData();

        // get the legend (only possible after setting data)
        int[] colors = mChart.getLegend().getColors();
        Debug.normal("Check data: " + colors.length);

        mChart.getLegend().setEnabled(false);

        mTable.removeAllViews();
        // the chart's own legend is replaced by one table row per color
        for (int i = 0; i < colors.length; i++) {
            View item = getRowView(mTable, colors[i], mRevenues[i]);
            mTable.addView(item);
        }

    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(this.getString(R.string.bar_graph_title));
        findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BarGraphActivity.this, AreaGraphActivity.class);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.imv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BarGraphActivity.this, PieGraphActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Builds a new PredefinedData on each call and takes the counts from the shared
     * DataCalculating.
     */
    private void readDataCalculating(){
        PredefinedData mPredefinedData = new PredefinedData();
        mRevenuesExpenditures = mPredefinedData.getRevenuesExpenditureLabels();
        mRevenues = mPredefinedData.getRevenues();

        DataCalculating mDataCalculating = dataCalculating();
        mSyusiDistribution = mDataCalculating.getSyusiDistributionList();

        Debug.normal("List sysusi distribution: " + mSyusiDistribution.length);
    }

    /**
     * Summed as a double so the division in setData is floating point; if every count is zero, the
     * total is 0 and each percentage becomes NaN.
     */
    private double syusiDistributionSum() {
        double total = 0;
        for (int count : mSyusiDistribution) {
            total += count;
        }
        return total;
    }

    private void setData() {
        ArrayList<String> xVals = new ArrayList<>();
        for (int i = 0; i < mSyusiDistribution.length; i++) {
            // mRevenuesExpenditures needs at least mSyusiDistribution.length entries.
            xVals.add(mRevenuesExpenditures[i % mSyusiDistribution.length]);
        }

        // each bar shows its share of the total in percent
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        double total = syusiDistributionSum();
        for (int i = 0; i < mSyusiDistribution.length; i++) {
            // The count is multiplied by 100 before dividing: counts {1, 3} give a total of 4.0
            // and bars of 25 and 75.
            float val = (float) (mSyusiDistribution[i] * 100 / total);
            yVals1.add(new BarEntry(val, i));
        }
        // Reuse path: the first dataset takes the new percentages and the x labels are replaced.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setYVals(yVals1);
            mChart.getData().setXVals(xVals);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            ArrayList<Integer> colors = new ArrayList<>();

            for (int c : ColorTemplate.VORDIPLOM_COLORS) {
                colors.add(c);
            }

            for (int c : ColorTemplate.JOYFUL_COLORS) {
                colors.add(c);
            }

            for (int c : ColorTemplate.COLORFUL_COLORS) {
                colors.add(c);
            }

            for (int c : ColorTemplate.LIBERTY_COLORS) {
                colors.add(c);
            }

            for (int c : ColorTemplate.PASTEL_COLORS) {
                colors.add(c);
            }

            for (int c : ColorTemplate.MATERIAL_COLORS) {
                colors.add(c);
            }


            // A single dataset with no label; its color list is applied bar by bar and wraps
            // around when there are more bars than colors.
            BarDataSet set1 = new BarDataSet(yVals1, null);
            set1.setBarSpacePercent(35f);
            set1.setColors(colors);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            // The x labels here come from the whole mRevenuesExpenditures array rather than from
            // xVals, which the reuse path uses.
            BarData data = new BarData(mRevenuesExpenditures, dataSets);
            data.setValueTextSize(10f);

            mChart.setData(data);
        }
    }




    /**
     * Inflates without attaching to parent because the caller adds the row itself.
     */
    private View getRowView(TableLayout parent, int color, String name) {
        TableRow row = (TableRow) LayoutInflater.from(this).inflate(R.layout.row_bar_graph_legend, parent, false);

        View colorView = row.findViewById(R.id.colorView);
        TextView nameTv = (TextView) row.findViewById(R.id.name);

        colorView.setBackgroundColor(color);
        nameTv.setText(name);
        nameTv.setTextSize(10);
        return row;
    }

    /**
     * Selection is not handled; the empty methods only satisfy the listener interface.
     */
    @SuppressLint("NewApi")
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {
    }
}
