/*
 * A horizontal numeric input: an EditText between decrease and increase buttons, holding a double
 * kept within [mMin, mMax] and shown through a DecimalFormat pattern. The constructor reads the
 * XML attributes before inflating, because initView formats the initial value and sets the unit
 * label from them. A tap steps the value once; holding a button makes HandleLongClick repeat the
 * step, and after repeats the release is turned into a cancel so the tap path adds no further
 * step. Losing focus reparses and clamps typed text, and each button step, repeat step and focus
 * loss notifies OnChangeValue.
 */
package jp.com.elnovel.meyoshigr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import jp.com.elnovel.meyoshigr.R;
import jp.com.elnovel.meyoshigr.utils.Debug;

public class HNumberSpinnerView extends LinearLayout {
    /**
     * When no min or max attribute is given, the bounds span the int range, held as doubles.
     */
    private static final double DEFAULT_MIN = Integer.MIN_VALUE;
    private static final double DEFAULT_MAX = Integer.MAX_VALUE;

    private double mMin;
    private double mMax;
    private double mInitValue;
    private double mStep;
    private String mNumberFormat;
    private String mUnit;

    private ViewGroup mRootView;
    private EditText mEtValue;
    private View mBtDecrease;
    private View mBtIncrease;
    private OnChangeValue mOnChangeValue;


    public HNumberSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttrs(attrs);
        initView();
    }

    // set function
    public void setValue(double value) {
        // Clamps and rewrites the text without notifying OnChangeValue.
        value = inRange(value);
        mEtValue.setText(valueFormat(value));
    }

    // get function
    public double getValue() {
        double tmp = 0;
        String value = mEtValue.getText().toString();
        // Empty or unparseable text reads as 0 before clamping, so with range [5, 10] an empty
        // field gives 5.
        if (!value.isEmpty()) {
            try {
                tmp = Double.valueOf(value);
            } catch (NumberFormatException ex) {
                Debug.warn("Wrong Value Format");
            }
        }
        return inRange(tmp);
    }

    /**
     * The shown text is not re-clamped here; the new bounds apply on the next read, step or focus
     * loss.
     */
    public void setRange(double min, double max){
        mMin = min;
        mMax = max;
    }

    public void setStep(double step){
        mStep = step;
    }

    public void setNumberFormat(String numberformat){
        mNumberFormat = numberformat;
    }

    private String valueFormat(double value){
        // A new DecimalFormat per call lets setNumberFormat take effect on the next display; an
        // invalid pattern makes DecimalFormat throw IllegalArgumentException.
        DecimalFormat df2 = new DecimalFormat(mNumberFormat);
        return df2.format(value);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a root given, inflate attaches the layout to this view and returns it, so mRootView
        // is this spinner itself.
        mRootView = (LinearLayout) inflater.inflate(R.layout.horizontal_spinner, this);

        mEtValue = (EditText) mRootView.findViewById(R.id.value);
        mEtValue.setText(valueFormat(mInitValue));

        TextView mTvUnit = (TextView) mRootView.findViewById(R.id.unit);
        // Without a unit attribute the label is removed from the layout.
        if ( mUnit == null ){
            mTvUnit.setVisibility(GONE);
        }else{
            mTvUnit.setText(mUnit);
        }

        mBtDecrease = mRootView.findViewById(R.id.decrease);
        mBtIncrease = mRootView.findViewById(R.id.increase);

        mBtDecrease.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeValue(-mStep);
                // Focusing the field means its later loss of focus runs the reparse-and-clamp
                // handler below.
                mEtValue.requestFocus();
                if (mOnChangeValue != null){
                    mOnChangeValue.onChange();
                }
            }
        });

        final HandleLongClick handleDecreaseClick = new HandleLongClick(new HandleLongClick.TouchListener() {
            @Override
            public void onLongPress() {
                // Repeat steps come from HandleLongClick's timer rather than from clicks; the
                // touch listener below has already focused the field.
                changeValue(-mStep);
                if (mOnChangeValue != null){
                    mOnChangeValue.onChange();
                }
            }
        });
        mBtDecrease.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleDecreaseClick.setAction(event);
                mEtValue.requestFocus();
                // Returning false lets the button still handle the touch, so its click listener
                // runs on a release that no repeat step came before.
                return false;
            }
        });


        mBtIncrease.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeValue(mStep);
                mEtValue.requestFocus();
                if (mOnChangeValue != null){
                    mOnChangeValue.onChange();
                }
            }
        });

        final HandleLongClick handleIncreaseClick = new HandleLongClick(new HandleLongClick.TouchListener() {
            @Override
            public void onLongPress() {
                changeValue(mStep);
                if (mOnChangeValue != null){
                    mOnChangeValue.onChange();
                }
            }
        });
        mBtIncrease.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleIncreaseClick.setAction(event);
                mEtValue.requestFocus();
                return false;
            }
        });

        mEtValue.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the loss of focus acts; the text is rewritten and the listener notified
                // even when the value did not change.
                if (!hasFocus){
                    String value = mEtValue.getText().toString();
                    double tmp = 0;
                    if ( !value.isEmpty() ){
                        try {
                            tmp = Double.valueOf(value);
                        } catch (NumberFormatException ex){
                            Debug.warn("Wrong Value Format");
                        }
                    }
                    tmp = inRange(tmp);
                    mEtValue.setText(valueFormat(tmp));
                    if (mOnChangeValue != null){
                        mOnChangeValue.onChange();
                    }
                }
            }
        });
    }

    private double inRange(double inputValue){
        double tmp = inputValue;
        // Max is checked first and min last, so if min exceeds max the result is min.
        if (tmp > mMax){
            tmp = mMax;
        }
        if (tmp < mMin){
            tmp = mMin;
        }
        return tmp;
    }

    private void changeValue(double step){
        // Starts from the clamped text value: with range [0, 10], step 3 and 9 shown, the sum 12
        // is clamped to 10.
        double value = getValue();
        value += step;
        value = inRange(value);
        mEtValue.setText(valueFormat(value));
    }

    private void readAttrs(AttributeSet attrs) {
        final TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HNumberSpinnerView, 0, 0);
        try {
            mMin = DEFAULT_MIN;
            // Min and max are read as strings and parsed as doubles; a non-numeric string throws
            // NumberFormatException, and the finally block still recycles the array.
            String tmp = ta.getString(R.styleable.HNumberSpinnerView_minValue);
            if (tmp != null){
                mMin = Double.valueOf(tmp);
            }

            mMax = DEFAULT_MAX;
            tmp = ta.getString(R.styleable.HNumberSpinnerView_maxValue);
            if (tmp != null){
                mMax = Double.valueOf(tmp);
            }

            mInitValue = ta.getFloat(R.styleable.HNumberSpinnerView_value, 0);
            mStep = ta.getFloat(R.styleable.HNumberSpinnerView_step, 1);
            mNumberFormat = ta.getString(R.styleable.HNumberSpinnerView_numberFormat);
            mUnit = ta.getString(R.styleable.HNumberSpinnerView_unit);

            if (mNumberFormat == null){
                // The default pattern "#" shows whole numbers without grouping, so 2.5 is shown as
                // "2" under half-even rounding.
                mNumberFormat = "#";
            }
        } finally {
            ta.recycle();
        }
    }

    private static class HandleLongClick {
        /**
         * Delays in milliseconds: 300 before the first repeat, then 100 between repeats.
         */
        private static final int CLOCK_DELAY_ACTION = 100;
        private static final int CLOCK_DELAY_START = 300;
        private final TouchListener mListener;
        private Handler mTouchHandler = null;
        private Runnable mTouchTimer = null;
        /**
         * mIsRepeat says the timer should reschedule; mIsRepeated records that at least one repeat
         * ran during the current press.
         */
        boolean mIsRepeat = false;
        boolean mIsRepeated = false;

        public HandleLongClick(TouchListener listener) {
            mListener = listener;
        }

        public void setAction(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mIsRepeat = true;
                mIsRepeated = false;
                startTimer(true);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mIsRepeat = false;
                stopTimer();
                // After repeat steps the release reaches the button as a cancel, so no click.
                if (mIsRepeated) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
            }
            // A release rewritten to a cancel above also passes this check and stops the timer
            // again.
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                mIsRepeat = false;
                stopTimer();
            }
        }

        private void startTimer(boolean firstRun) {
            // A new Handler binds to the calling thread's Looper, which is the thread delivering
            // the touch events, so the listener runs there.
            mTouchHandler = new Handler();
            if (mTouchTimer == null) {
                // Created once and reused.
                mTouchTimer = new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            // Each run steps once, marks the press as repeated and, while the
                            // button is still held, posts the next run 100 ms later.
                            mListener.onLongPress();
                        }
                        mIsRepeated = true;
                        if (mIsRepeat) {
                            startTimer(false);
                        }
                    }
                };
            }
            mTouchHandler.postDelayed(mTouchTimer, firstRun ? CLOCK_DELAY_START : CLOCK_DELAY_ACTION);
        }

        private void stopTimer() {
            // Needs startTimer to have run, since mTouchHandler starts null; during one press only
            // one run is pending, posted through the latest handler, which is the one this removes
            // it from.
            mTouchHandler.removeCallbacks(mTouchTimer);
            mIsRepeat = false;
        }

        interface TouchListener {
            void onLongPress();
        }
    }

    public void setOnChangeValue(OnChangeValue onAction) {
        // One listener at a time; null stops notifications, since every call site checks for it.
        mOnChangeValue = onAction;
    }

    public interface OnChangeValue{
        void onChange();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The layout's middle view is enabled or disabled along with the field and both buttons.
        mRootView.findViewById(R.id.middle).setEnabled(enabled);
        mEtValue.setEnabled(enabled);
        mBtIncrease.setEnabled(enabled);
        mBtDecrease.setEnabled(enabled);
        super.setEnabled(enabled);
    }
}
