/*
 * Holds the objects that screens share through the Application: a SpecValues created on first
 * request and a DataCalculating instance that the graph screens read their results from. At
 * startup it installs a default CookieManager, so HTTP connections made with java.net in this
 * process keep and resend cookies. Replacing the held DataCalculating through
 * newInstanceDataCalculating changes what every later getDataCalculating call returns.
 */
package jp.com.elnovel.meyoshigr;

import android.app.Application;

import java.net.CookieHandler;
import java.net.CookieManager;

import jp.com.elnovel.meyoshigr.activity.DataCalculating;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;

public class PachinkoApplication extends Application {
    private SpecValues mSpecValues = null;
    private DataCalculating mDataCalculating = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // Install a process-wide cookie handler for HTTP connections.
        CookieManager cookieManager = new CookieManager();

        CookieHandler.setDefault(cookieManager);


    }

    public SpecValues getSpecValues() {
        if (mSpecValues == null) {
            mSpecValues = new SpecValues();
        }
        return mSpecValues;
    }

    /**
     * Discards any previously held instance, so every later getDataCalculating call, including the
     * ones made through ActivityBase, returns this new object.
     */
    public DataCalculating newInstanceDataCalculating() {
        mDataCalculating = new DataCalculating();
        return mDataCalculating;
    }

    /**
     * Creates an instance on first use when newInstanceDataCalculating has not run yet, so callers
     * never receive null.
     */
    public DataCalculating getDataCalculating() {
        if (mDataCalculating == null) {
            mDataCalculating = new DataCalculating();
        }
        return mDataCalculating;
    }
}
