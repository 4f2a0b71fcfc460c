/*
 * An integer picker for the range [mMin, mMax]: the inner NumberPicker works on indices 0 to mMax
 * - mMin and displays the matching numbers as strings, so value = index + mMin. Changing min or
 * max saves the current value, then discards and reinflates the picker with the new range.
 */
package jp.com.elnovel.meyoshigr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import jp.com.elnovel.meyoshigr.R;

public class TimeNumberPicker extends LinearLayout {
    private int mMin;
    private int mMax;
    private int mValue;
    private String mUnit;

    private NumberPicker mNpTime;

    public TimeNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttrs(attrs);
        initView();
    }

    private void readAttrs(AttributeSet attrs) {
        final TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TimeNumberPicker, 0, 0);
        try {
            mMin = ta.getInt(R.styleable.TimeNumberPicker_min, 0);
            // The defaults give the range 0 to 60, starting at 0; the unit text comes from the
            // inputType attribute and is empty if that attribute is absent.
            mMax = ta.getInt(R.styleable.TimeNumberPicker_max, 60);
            mValue = ta.getInt(R.styleable.TimeNumberPicker_value, 0);
            mUnit = ta.getString(R.styleable.TimeNumberPicker_inputType);
            if ( mUnit == null ){
                mUnit = "";
            }

        } finally {
            ta.recycle();
        }
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup mRootView = (LinearLayout) inflater.inflate(R.layout.custom_picker, this);
        mNpTime = (NumberPicker) mRootView.findViewById(R.id.numberPicker);

        // Requires mMax >= mMin: min 5 and max 8 give items "5" to "8" at indices 0 to 3, and
        // value 7 selects index 2.
        String[] items = new String[mMax - mMin + 1];
        for ( int i = mMin; i <= mMax; i++ ){
            items[i - mMin] = String.valueOf(i);
        }
        // The max index is set before setDisplayedValues, which needs an array covering the whole
        // index range.
        mNpTime.setMaxValue(items.length - 1);
        mNpTime.setMinValue(0);
        mNpTime.setDisplayedValues(items);
        // An initial value outside the range is not applied to the picker.
        if ( mMin <=  mValue && mValue <= mMax ){
            mNpTime.setValue(mValue - mMin);
        }

        TextView mTvUnit = (TextView)mRootView.findViewById(R.id.inputType);
        mTvUnit.setText(mUnit);
    }

    public int getMin() {
        return mMin;
    }

    public void setMin(int mMin) {
        // The picker entries are rebuilt for the new range, keeping the shown value if it is in it.
        mValue = getValue();
        this.mMin = mMin;
        removeAllViews();
        initView();
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int mMax) {
        mValue = getValue();
        this.mMax = mMax;
        removeAllViews();
        initView();
    }

    public int getValue() {
        // Also refreshes mValue, which setMin and setMax rely on to carry the selection across a
        // rebuild.
        mValue = mNpTime.getValue() + mMin;
        return mValue;
    }

    public void setValue(int mValue) {
        this.mValue = mValue;
        // The index is value - mMin, with no range check here.
        mNpTime.setValue(mValue - mMin);
    }
}
