package jp.com.elnovel.meyoshigr.model;

import android.content.Context;

public class DummyData {

    public static void initRandom(Context context) {
        // Nothing reads anything this could set; DataCalculating keeps its own unseeded Random.
    }
}
