/*
 * Shows the day results that the activity's DataCalculating holds, in a vertical RecyclerView with
 * one row per ResultSimPaymentInfo, and links to the neighbouring graph screens. onCreate must
 * call setContentView before initView and before the RecyclerView lookup, because both look up
 * views in the inflated layout. The adapter keeps the list it is given and reads it again on each
 * bind and count, so the list's order sets the day numbering.
 */
package jp.com.elnovel.meyoshigr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jp.com.elnovel.meyoshigr.R;
import jp.com.elnovel.meyoshigr.model.structure.ResultSimPaymentInfo;
import jp.com.elnovel.meyoshigr.utils.Utils;

/**
 * Lists every simulated day: its number from 1, its balance, its investment and the running total.
 */
public class ReportListActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list);
        initView();

        RecyclerView rvReport = (RecyclerView) findViewById(R.id.rvReport);
        rvReport.setLayoutManager(new LinearLayoutManager(this));
        // The result list is fetched once here. getItemCount and onBindViewHolder later read that
        // same list object, so an empty list simply shows no rows.
        rvReport.setAdapter(new ReportAdapter(dataCalculating().getSimPaymentResult()));
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.report_list_title));

        findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pie graph screen is started and this one is finished, so the screens replace
                // each other instead of stacking, and the back key does not return here.
                Intent intent = new Intent(ReportListActivity.this, PieGraphActivity.class);
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.imv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same swap as the back arrow, but forward to the area graph.
                Intent intent = new Intent(ReportListActivity.this, AreaGraphActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.MyViewHolder> {

        private final List<ResultSimPaymentInfo> list;

        public ReportAdapter(List<ResultSimPaymentInfo> list) {
            this.list = list;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private final TextView day;
            private final TextView paymentDay;
            private final TextView investDay;
            private final TextView paymentTotal;

            public MyViewHolder(View view) {
                super(view);
                day = (TextView) view.findViewById(R.id.tv_day);
                paymentDay = (TextView) view.findViewById(R.id.tv_payment_day);
                investDay = (TextView) view.findViewById(R.id.tv_invest_day);
                paymentTotal = (TextView) view.findViewById(R.id.tv_payment_total);
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            ResultSimPaymentInfo info = list.get(position);
            // position is zero-based, so the first entry shows as day 1; for example, position 4
            // shows 5.
            holder.day.setText(String.valueOf(position + 1));
            holder.paymentDay.setText(Utils.convertToStringAroundNumber(info.getPaymentDay()));
            holder.investDay.setText(Utils.convertToStringAroundNumber(info.getInvestPerDay()));
            holder.paymentTotal.setText(Utils.convertToStringAroundNumber(info.getPaymentTotal()));
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself. The parent is
            // still passed so that the row's layout params are built for it.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_report_list, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // This must match the list that onBindViewHolder indexes, or binding would read past
            // its end.
            return list.size();
        }
    }
}
