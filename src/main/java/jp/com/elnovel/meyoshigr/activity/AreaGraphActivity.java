/*
 * Draws simulated per-player payments as a filled line chart, with one line per operator across
 * consecutive days, and shows a three-column numbered color grid in place of the chart legend.
 * onCreate first reads the flat result list and the day and operator counts from the shared
 * DataCalculating. It then configures the chart and builds one dataset per operator through
 * setData and setColorLine. Only after that does it read the legend colors the chart computed and
 * hand them to DataAdapter. The toolbar arrows open the bar graph or the report list and finish
 * this screen.
 */
package jp.com.elnovel.meyoshigr.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.com.elnovel.meyoshigr.R;
import jp.com.elnovel.meyoshigr.model.structure.ResultSimPaymentInfo;
import jp.com.elnovel.meyoshigr.utils.CSVUtils;
import jp.com.elnovel.meyoshigr.utils.Debug;
import jp.com.elnovel.meyoshigr.utils.Utils;

public class AreaGraphActivity extends ActivityBase implements
        OnChartValueSelectedListener {
    private final static boolean EXPORT_CSV_FOR_TEST = false;

    private LineChart mChart;

    /**
     * Operator-major flat list: the entry at index i * dateNum + j is operator i on day j.
     */
    private List<ResultSimPaymentInfo> mSimPaymentResult;

    /**
     * Day count per operator; set in readDataCalculating and used by setData to slice
     * mSimPaymentResult.
     */
    private int activeDateNum;

    /**
     * Number of lines drawn; also the number of legend grid rows.
     */
    private int operatorNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_graph);
        initView();
        // Must run before setData, which depends on mSimPaymentResult and both counts.
        readDataCalculating();

        mChart = (LineChart) findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);

        RecyclerView rvData = (RecyclerView) findViewById(R.id.rvData);


        mChart.setDescription("");
        mChart.setNoDataTextDescription("You need to provide data for the chart.");

        mChart.setTouchEnabled(true);
        mChart.setDragDecelerationFrictionCoef(0.9f);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);
        mChart.setPinchZoom(true);
        mChart.setBackgroundColor(Color.TRANSPARENT);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        xAxis.setSpaceBetweenLabels(1);

        // The x range is fixed at 1 to 365 rather than derived from activeDateNum.
        xAxis.setAxisMaxValue(365);

        xAxis.setAxisMinValue(1);

        xAxis.setXOffset(50f);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());

        // The fixed range is ±10,000,000; payments beyond it fall outside the drawn area.
        leftAxis.setAxisMaxValue(10000000);
        leftAxis.setAxisMinValue(-10000000);

        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setDrawGridLines(true);

        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        mChart.animateY(2000);
        mChart.setPinchZoom(true);

        setData(activeDateNum, operatorNum);

        List<ILineDataSet> sets = mChart.getData()
                .getDataSets();


        // Applied after the datasets exist: value labels and circles are hidden and areas are
        // filled, so each operator shows as a filled area rather than as points.
        for (ILineDataSet iSet : sets) {

            LineDataSet set = (LineDataSet) iSet;

            set.setDrawValues(false);
            set.setDrawFilled(true);
            set.setDrawCircles(false);

        }
        mChart.invalidate();

        // The legend colors exist only after data is set, and here there is one color per line
        // dataset, so the grid gets one row per operator in dataset order.
        int[] colors = mChart.getLegend().getColors();
        Debug.normal("Check data: " + colors.length);

        mChart.getLegend().setEnabled(false);

        // the chart's own legend is replaced by a grid of color/number rows
        DataAdapter dataAdapter = new DataAdapter(colors);

        // Three columns, so operators 1, 2 and 3 fill the first row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);

        rvData.setLayoutManager(mLayoutManager);
        rvData.setAdapter(dataAdapter);
    }


    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.area_graph_title));
        findViewById(R.id.imv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AreaGraphActivity.this, BarGraphActivity.class);
                startActivity(intent);
                // Finishing here means arrow navigation swaps screens instead of stacking them on
                // the back stack.
                finish();
            }
        });
        findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AreaGraphActivity.this, ReportListActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * The result list must hold at least operatorNum * dateNum entries, or setData throws
     * IndexOutOfBoundsException.
     */
    private void readDataCalculating(){
        DataCalculating mDataCalculating = dataCalculating();
        mSimPaymentResult = mDataCalculating.getSimPaymentResult();

        activeDateNum = mDataCalculating.setActiveDateNum;
        operatorNum = mDataCalculating.setOperatorNum;
        Debug.normal("List rentyan distribution: " + mSimPaymentResult.size());
    }


    /**
     * With dateNum 3 and operatorNum 2, operator 0 uses indexes 0, 1, 2 and operator 1 uses 3, 4,
     * 5; the x labels are "0", "1", "2".
     */
    private void setData(int dateNum, int operatorNum) {

        // results are stored per operator, each with dateNum consecutive days
        List<ArrayList<Entry>> list = new ArrayList<ArrayList<Entry>>();

        for (int i = 0; i < operatorNum; i++) {
            ArrayList<Entry> yVals = new ArrayList<>();
            for (int j = 0; j < dateNum; j++) {
                ResultSimPaymentInfo paymentInfo = mSimPaymentResult.get(i * dateNum + j);
                float val = (float) paymentInfo.getPaymentPerPlayer();
                // In this chart library version, Entry takes the y value first and the x index
                // second, so day j is plotted at x index j.
                yVals.add(new Entry(val, j));
            }
            list.add(yVals);
        }

        ArrayList<String> xVals = new ArrayList<>();
        for (int i = 0; i < dateNum; i++) {
            xVals.add(i + "");
        }

        setColorLine(list, xVals, operatorNum);
    }

    /**
     * When the chart already holds datasets, only the x labels are replaced and the chart is told
     * to redraw; otherwise one colored dataset is built per operator from mYVal.
     */
    private void setColorLine(List<ArrayList<Entry>> mYVal, ArrayList<String> xVals, int operatorNum) {
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            mChart.getData().setXVals(xVals);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {

            List<Integer> listColor = createColorList(operatorNum);

            // one dataset per operator
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();

            for (int i = 0; i < operatorNum; i++) {
                ArrayList<Entry> yVals1 = mYVal.get(i);
                // Every line gets the same label because the chart legend is disabled and the grid
                // numbers rows by position.
                LineDataSet set1 = new LineDataSet(yVals1, "1");
                set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                set1.setColor(listColor.get(i));
                set1.setCircleColor(Color.WHITE);
                set1.setCircleRadius(3f);

                // An alpha of 255 makes the fill fully opaque.
                set1.setFillAlpha(255);
                set1.setFillColor(listColor.get(i));
                set1.setHighLightColor(Color.rgb(244, 117, 117));
                set1.setDrawCircleHole(false);


                dataSets.add(set1); // add the datasets
            }

            // create a data object with the datasets
            LineData lineData = new LineData(xVals, dataSets);
            lineData.setValueTextColor(Color.WHITE);

            lineData.setValueTextSize(9f);
            // set data
            mChart.setData(lineData);
        }
    }

    /**
     * Assigns template colors in order and wraps around: with a 3-color template, operators 0 to 4
     * would get colors 0, 1, 2, 0, 1.
     */
    private List<Integer> createColorList(int operatorNum) {
        List<Integer> listColor = new ArrayList<>();
        List<Integer> listTemp = createColorTemp();
        int count = 0;
        // cycle through the template colors when there are more operators than colors
        for (int i = 0; i < operatorNum; i++) {
            listColor.add(listTemp.get(count));
            count++;
            if (count >= listTemp.size()) {
                count = 0;
            }

        }
        return listColor;
    }

    /**
     * The order in which the palettes are appended decides which operator gets which color.
     */
    private List<Integer> createColorTemp() {
        List<Integer> colors = new ArrayList<>();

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

        return colors;
    }

    private void exportCSV(int dateNum, int playerNum) {
        double[][] mData = new double[dateNum][playerNum];
        int maxX = mData[0].length;
        int maxY = mData.length;
        Debug.warn("Max x: " + maxX + " Max y: " + maxY);
        String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileName = "pachinko.csv";
        String filePath = baseDir + "/" + fileName;
        FileWriter writer = null;
        try {
            writer = new FileWriter(filePath);

            List<String> list1 = new ArrayList<>();

            for (int i = 0; i < playerNum; i++) {
                String p = (i + 1) + "Person";
                list1.add(p);
            }
            CSVUtils.writeLine(writer, list1);

            for (int i = 0; i < maxX; i++) {
                for (int j = 0; j < maxY; j++) {
                    ResultSimPaymentInfo paymentInfo = mSimPaymentResult.get(i * dateNum + j);
                    mData[j][i] = paymentInfo.getPaymentPerPlayer();

                }
            }

            for (int i = 0; i < maxY; i++) {
                List<String> list = new ArrayList<>();
                for (int j = 0; j < maxX; j++) {
                    double data = mData[i][j];
                    list.add(Utils.convertToStringAroundCSV(data));
                }
                CSVUtils.writeLine(writer, list);
            }
            writer.flush();

            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        Log.i("Entry selected", e.toString());

        mChart.centerViewToAnimated(e.getXIndex(), e.getVal(), mChart.getData()
                .getDataSetByIndex(dataSetIndex).getAxisDependency(), 500);
    }

    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");
    }

    /**
     * Binds one grid cell per legend color; the number shown is position + 1, matching the dataset
     * order of the lines.
     */
    public class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {

        private final int[] color;

        public DataAdapter(int[] color) {
            this.color = color;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private final View color;
            private final TextView name;

            public MyViewHolder(View view) {
                super(view);
                color = view.findViewById(R.id.colorView);
                name = (TextView) view.findViewById(R.id.name);
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.color.setBackgroundColor(color[position]);
            Log.i("Color", (position + 1) + "-" + color[position]);
            holder.name.setText(String.valueOf(position + 1));
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_area_graph_legend, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // The grid size follows the color array, not operatorNum directly.
            return color.length;
        }
    }
}
