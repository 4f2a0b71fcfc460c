/*
 * Gives the graph screens access to the shared SpecValues and DataCalculating kept by the
 * Application; both casts require the running Application to be a PachinkoApplication, otherwise
 * they throw ClassCastException.
 */
package jp.com.elnovel.meyoshigr.activity;

import android.support.v7.app.AppCompatActivity;

import jp.com.elnovel.meyoshigr.PachinkoApplication;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;

abstract class ActivityBase extends AppCompatActivity {
    protected SpecValues getSpecValues() {
        PachinkoApplication myApp = (PachinkoApplication) this.getApplication();
        return myApp.getSpecValues();
    }

    protected DataCalculating dataCalculating() {
        PachinkoApplication myApp = (PachinkoApplication) this.getApplication();
        return myApp.getDataCalculating();
    }
}
