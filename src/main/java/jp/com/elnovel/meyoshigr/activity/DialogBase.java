package jp.com.elnovel.meyoshigr.activity;

import android.app.Dialog;
import android.content.Context;

/**
 * The plain dialog the app's screens fill with their own title and content view.
 */
public class DialogBase extends Dialog {

    public DialogBase(Context context) {
        super(context);
    }
}
