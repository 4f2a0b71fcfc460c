/*
 * Checks the spec values from getSpecValues and, if they pass, runs the spec calculation on a
 * worker thread while a progress dialog shows its advance, then opens SimulatorResultActivity and
 * finishes. When getKadouDay or getKadouHuman is zero, or a dedama entry uses an ATAKA player
 * whose basic value is zero, an alert is shown instead. That alert has only an OK button, which
 * closes the activity. Progress callbacks are posted through a Handler so the dialog views are
 * updated on the Handler's thread.
 */
package jp.com.elnovel.meyoshigr.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;

import jp.com.elnovel.meyoshigr.PachinkoApplication;
import jp.com.elnovel.meyoshigr.R;
import jp.com.elnovel.meyoshigr.model.DummyData;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldDedamaInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;
import jp.com.elnovel.meyoshigr.utils.Debug;

/**
 * A calculator to calculate spec values
 *
 */
public class CalculatorDataActivity extends ActivityBase {

    private CalculatingProgressDialogBuilder mProgressDialog;
    private SpecValues specValues;
    /**
     * Created while the activity is constructed, so posted work runs on the looper of that thread.
     */
    private final Handler progressBarHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // One builder serves both error cases; being non-cancelable, the alert can only be closed
        // with OK, which finishes the activity.
        builder.setCancelable(false).setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });

        specValues = getSpecValues();

        if (specValues.getBasic().getKadouDay() == 0 || specValues.getBasic().getKadouHuman() == 0) {
            builder.setTitle(getString(R.string.index_outside_the_bounds));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else if (!isCorrectAttacker()) {
            builder.setTitle(getString(R.string.error_divide_by_zero));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            calculateData();
        }
    }

    /**
     * Returns false when getAtaka1 is zero and any dedama entry has player ATAKA_1, or when
     * getAtaka2 is zero and any entry has ATAKA_2; an empty dedama list always passes.
     */
    private boolean isCorrectAttacker() {
        if (specValues.getBasic().getAtaka1() == 0) {
            for (SpecFieldDedamaInfo dedama : specValues.getDedamaList()) {
                if (dedama.getPlayer() == SpecFieldInfo.ATAKA.ATAKA_1) {
                    return false;
                }
            }
        }

        if (specValues.getBasic().getAtaka2() == 0) {
            for (SpecFieldDedamaInfo dedama : specValues.getDedamaList()) {
                if (dedama.getPlayer() == SpecFieldInfo.ATAKA.ATAKA_2) {
                    return false;
                }
            }
        }
        return true;
    }

    private void calculateData() {
        // Built before the thread starts; it stays hidden until the first progress update calls
        // show.
        mProgressDialog = new CalculatingProgressDialogBuilder(CalculatorDataActivity.this);
        Thread t = new Thread() {

            public void run() {
                PachinkoApplication app = (PachinkoApplication) getApplication();
                // Runs on the worker thread, before the calculation starts.
                DummyData.initRandom(CalculatorDataActivity.this);
                app.newInstanceDataCalculating().calculator(specValues, new DataCalculating.OnUpdateProgressListener() {
                    @Override
                    public void onProgress(int current, int max) {
                        Debug.dbg("Update UI with activity date: " + current);
                        // Each onProgress call posts the update instead of touching views, so
                        // updateProgress runs on the Handler's thread.
                        progressBarHandler.post(new Runnable() {
                            public void run() {
                                mProgressDialog.updateProgress(current, max);
                            }
                        });
                    }
                });
                // Clear progress dialog as it is finished
                mProgressDialog.dismissDialog();
                // After the dialog is cleared, the result screen opens and finish removes this
                // activity from the back stack.
                Intent intent = new Intent(CalculatorDataActivity.this, SimulatorResultActivity.class);
                startActivity(intent);
                finish();
            }
        };
        t.start();
    }
}
