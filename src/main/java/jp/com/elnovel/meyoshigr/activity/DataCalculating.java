/*
 * Runs a Monte Carlo simulation of play over setActiveDateNum times setOperatorNum days and turns
 * the outcome into result rows, a daily payment list and two distributions. calculator loads the
 * settings, picks the start STATE and fills in balls per win, then loops. Each pass runs one step
 * of mState: either a single rotation, or in the run states a loop of up to setDensapoNum
 * rotations, with java.util.Random values drawn against the probability denominators. A hit goes
 * through hesoSelect or denSelectAtari, which filter a spec list by the current state and pick an
 * entry by cumulative allocation; lottery then credits balls and big win seconds and sets the next
 * state and counters. After every step calculateSimResult applies the day-end rules, and
 * handleResultRegister records the day and clears the per-day counters, while mState, the streak
 * and the digest counters carry over. calculator resets neither the running totals nor the day
 * count, which only the constructor zeroes.
 */
package jp.com.elnovel.meyoshigr.activity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import jp.com.elnovel.meyoshigr.model.structure.ResultSimInfo;
import jp.com.elnovel.meyoshigr.model.structure.ResultSimPaymentInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldAtariInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldDedamaInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;
import jp.com.elnovel.meyoshigr.utils.Debug;
import jp.com.elnovel.meyoshigr.utils.Utils;

/**
 * Class performs the calculation to find out the simulation result.
 */
public class DataCalculating {

    /**
     * Simulator states. Spec entries report their now and next state as these constants, and the
     * switch in calculator has one case per constant.
     */
    public static enum STATE {
        TUJYOU(1), DEN_K_ST(2), DEN_T(3), SEN_ST(4), DEN_K(5), SEN(6),
        DEN_K_K(7), DEN_TEN_SEI(8), DEN_TEN_NASI(9), SEN_TEN(10),
        DEN_RIM(11), SEN_RIM(12), DEN_RIM_JITAN(13), SEN_RIM_TOU(14),
        DEN_RIM_KK(15);

        /**
         * Numeric code from 1 to 15, the inverse of valueOf(int).
         */
        public final int value;

        STATE(int val) {
            this.value = val;
        }

        /**
         * Maps a numeric code back to its constant. Any code outside 1 to 15 logs a debug message
         * and yields TUJYOU instead of throwing.
         */
        public static STATE valueOf(int val) {
            switch (val) {
                case 1: return TUJYOU;
                case 2: return DEN_K_ST;
                case 3: return DEN_T;
                case 4: return SEN_ST;
                case 5: return DEN_K;
                case 6: return SEN;
                case 7: return DEN_K_K;
                case 8: return DEN_TEN_SEI;
                case 9: return DEN_TEN_NASI;
                case 10: return SEN_TEN;
                case 11: return DEN_RIM;
                case 12: return SEN_RIM;
                case 13: return DEN_RIM_JITAN;
                case 14: return SEN_RIM_TOU;
                case 15: return DEN_RIM_KK;
                default: {
                    Debug.dbg("Not run here");
                    return TUJYOU;
                }
            }
        }
    }

    /**
     * Progress callback: the first argument is the number of days finished and the second is the
     * total number of simulated days.
     */
    public static interface OnUpdateProgressListener {
        void onProgress(int activityDate, int daysSim);
    }

    /** The state to run the simulator.*/
    private STATE mState;

    /** The current turn total for statistical.*/
    private double mCurrentTurnTotal = 0;

    /** The total uptime in hours.*/
    private double mCurrentUptimeTotal = 0;

    /** The current owned ball.*/
    private double mNowHaveBallNum = 0;

    /** The current investment cash.*/
    private double mCurrentInvestmentCash = 0;

    /** The current expense and receipt.*/
    private double mCurrentExpenseReceipt = 0;

    /** Win streak distribution: 1, 2, 3, 4, 5-6, 7-9, 10-14, 15-19 and 20 or more.*/
    private final int[] mRentyanDistributionList = new int[9];

    /** Daily balance distribution: below -100,000, then ranges of 10,000
     * up to 149,999, and 150,000 or more.*/
    private final int[] mSyusiDistributionList = new int[27];

    /** The denominator of the probability of winning the first time.*/
    private double mDenomiProbaWinFirstTime = 0;

    /** The denominator of the probability variation time.*/
    private double mDenomirProbaVariationTime = 0;

    /** The denominator of the probability of falling back from the variation state.*/
    private double mSpecLimit = 0;

    /** The mixing probability.*/
    private double mMixingProbability = 0;

    /** The spec information variable store the setting information.*/
    private SpecFieldInfo mSpecInfo;

    /** The current active date.*/
    private int mNowActiveDateNum = 0;

    /** The remaining limit value (RIM).*/
    private double mRemainingLimit = 0;

    /** The number of active days.*/
    public int setActiveDateNum;

    /** The number of the operator.*/
    public int setOperatorNum;

    /** The number of days ended while den sapo was still running.*/
    private double mMissedDenSapo = 0;

    /** The number of the missed latency.*/
    private final double mMissedLatency;

    /** The number of nomal rotation time total.*/
    private double mNomalRotationTimeTotal = 0;

    /** The number of den sapo time total.*/
    private double mSapoRotationTimeTotal = 0;

    /** The number of big winning time total.*/
    private double mBigWinningTimeTotal = 0;

    /** The number of now run on a day time total.*/
    private double mNowRunOnDayHoursTotal = 0;

    /** The number of nomal minute total.*/
    private double mNowNomalMinuteTotal = 0;

    /** The number of den sapo second total.*/
    private double mNowDensapoSecondTotal = 0;

    /** The number of big winning second total.*/
    private double mNowBigWinSecondTotal = 0;

    /** The number of the simulator result display.*/
    private double mSimResultDisplay = 0;

    /** The number of the current win total.*/
    private double mCurrentWinNum = 0;

    /** The number of the owned total.*/
    private double mOwnedBallTotal = 0;

    /** The number of den sapo rotations.*/
    private double mNowDensapoNum = 0;

    /** The factor converting owned balls to cash.*/
    private double setupExchangeRate;

    /** The number of turns digested into den chu after a den sapo.*/
    private int setTurnIntoDenNum;

    /** The listener to call back the UI.*/
    private OnUpdateProgressListener mUpdateProgressListener;

    /** The loop counter of the current state.*/
    private int mRotationCounter = 0;

    /**
     * Total days minus one. For example, 30 days and 2 operators give 60 days and a last index of
     * 59.
     */
    private double mLastDayIndex;

    /**
     * Active days times operators. The main loop stops when mNowActiveDateNum reaches this value,
     * and it is the divisor for every per-day average.
     */
    private double mTotalDays;

    /**
     * Length in rotations of the current run state's loop (DEN_K_ST, DEN_T, SEN_ST, DEN_K_K,
     * DEN_TEN_SEI, DEN_RIM_JITAN, DEN_RIM_KK), and the end threshold for DEN_TEN_NASI. It is set
     * by setupDensapoNum, stateTransition, the start state and the day-end rules.
     */
    private int setDensapoNum;

    /**
     * Index of the last winning entry within the filtered list that lottery drew from. mFallInHeso
     * tells which filtered list it indexes, and the pair stays valid until the next draw rebuilds
     * that list.
     */
    private int mPreWinCode;

    /**
     * Rotations of the current day paid with owned balls. The count is added to mOwnedBallTotal at
     * day end and then cleared.
     */
    private int mNowRotationBall;

    /**
     * SEN_ST rotations still left when the working time ran out inside the SEN_ST loop. The top of
     * the main loop moves the value into setDensapoNum the next time the state is SEN_ST.
     */
    private int mRemainStNum;

    /**
     * Set by handleSimResult once the last day is recorded, which ends the do-while loop.
     */
    private boolean mFlagBreakLoop;

    /**
     * True in the states that pay for each rotation and false in the den sapo states.
     * calculateSimResult uses it to choose the playing or working time limit and to decide when a
     * day counts as missed den sapo.
     */
    private boolean mIsAutoRotation;

    /**
     * Fall flag for SEN_TEN, DEN_TEN_SEI and DEN_TEN_NASI. Once a 1 in mSpecLimit draw sets it,
     * draws use mDenomiProbaWinFirstTime until the next hit clears it.
     */
    private boolean mIsMissRotation;

    /**
     * Next one-percent step for progress callbacks when there are more than 100 days. It starts at
     * 1 and rises after each callback.
     */
    private int mStepUpdate;

    /**
     * True when the last win came from the heso list and false when it came from the den chu list.
     * It decides which filtered list mPreWinCode indexes.
     */
    private boolean mFallInHeso;

    /**
     * Heso entries whose now-state matched the state at the last heso draw, in settings order.
     * hesoSelect clears and rebuilds it on every heso draw, even when nothing matches.
     */
    private final List<SpecFieldAtariInfo> mNowSpecHesoList;

    /**
     * Den chu entries whose now-state matched the state at the last den chu draw. denSelectAtari
     * rebuilds it on every den chu draw.
     */
    private final List<SpecFieldAtariInfo> mNowSpecDenChyuList;

    /**
     * Full heso list from the settings. hesoSelect filters it by state on each draw.
     */
    private List<SpecFieldAtariInfo> mSpecHesoList;

    /**
     * Full den chu list from the settings. denSelectAtari filters it by state on each draw.
     */
    private List<SpecFieldAtariInfo> mSpecDenChyuList;

    /**
     * Cloned payout entries. setDedama writes their balls per win and lottery increments their win
     * counts, so the result rows read their totals from here.
     */
    private final List<SpecFieldDedamaInfo> mSpecDedamaList;

    /**
     * Label and value rows built by simResultDisplay at the end of calculator.
     */
    private final List<ResultSimInfo> mSimResultList;

    /**
     * One entry per simulated day, holding that day's balance and investment plus running totals
     * up to that day.
     */
    private final List<ResultSimPaymentInfo> mPaymentSimResultList;

    /** The number of turns digested into heso after a win.*/
    private int setTurnIntoHesoNum;

    /**
     * Percent chance, from getDenRateT, that a hit in a paying state goes to the den chu lottery
     * instead of the heso lottery.
     */
    private int setNomalDrawRate;
    /** The number of turns per 1000 yen.*/
    private double setSlewRate;

    /** The balls gained per den sapo rotation.*/
    private double setAdjustDenSapoRate;

    /** The den chu draw rate in percent.*/
    private int setDenChyuDrawRate;

    /**
     * Exchange setting from getKoukanRate. setupExchangeRate = 100 / this value converts owned
     * balls to cash.
     */
    private double setExchangeRate;

    /**
     * Lending rate from getKasidamaRate. 1000 / this value is the number of balls bought per 1000,
     * and multiplying balls by it gives cash.
     */
    private double setBorrowBallRate;

    /**
     * Seconds added to the day for each den sapo rotation.
     */
    private double setTimePerOneTimeRotation;

    /**
     * Seconds added to the day for each big win round played.
     */
    private double setBallFallDownInOneRoundTime;

    /**
     * Hours a day may run while mIsAutoRotation is true.
     */
    private double mPlayingTime;

    /** The whole work time per day.*/
    private double mWorkingTime;

    /**
     * Seconds per paid rotation, 3600 divided by rotations per hour.
     */
    private double setTujyouItiJikan;

    /** The balls per round of the first attacker.*/
    private double setAttacker1;

    /**
     * Balls per round of the second attacker. ballsPerRound uses it for every entry that is not
     * ATAKA_1.
     */
    private double setAttacker2;

    /** The remaining turns digested into den chu.*/
    private int mNowIntoDenNum;

    /** The remaining turns digested into heso.*/
    private int mNowIntoHesoNum;

    /**
     * Ball quota. Any value above 0 selects the two quota branches of calculateSimResult and drops
     * the streak rows from the results.
     */
    private int setQuantify;

    private int setTimesTurnedOnDayNum;

    /**
     * ST rotations given to SEN_ST when the special time remaining option starts or restarts a
     * day.
     */
    private int setST;

    /**
     * Wins in the streak now running. setupDigestionSpeed counts it up, and rentyan() buckets it
     * when the streak ends.
     */
    private int mNowRentyan;

    /**
     * Number of finished streaks. It is the divisor for the average streak and for the first-hit
     * average rows.
     */
    private int mNowHatu;

    /**
     * Remaining limit restored at each day start when the remaining limit option is chosen.
     */
    private int setRemainLimt;

    /**
     * With a quota set, chooses between the two quota branches of calculateSimResult.
     */
    private boolean isEndBigWinningTurnCb;

    /**
     * Enables the four start options below. Without it the start state is TUJYOU.
     */
    private boolean isHiddenPurposeCb;

    /**
     * In the plain working-time branch, decides whether the next day restarts at TUJYOU or
     * continues the state the day ended in.
     */
    private boolean isClearVariableOnRAMCb;

    private boolean isUntilNextTimeRdo;

    private boolean isSpecialTimeRemainRdo;

    private boolean isProbabilityChangeUntilFallRdo;

    private boolean isRemainLimitRdo;

    /**
     * Ends a hidden purpose day as soon as play is back at TUJYOU in a paying state.
     */
    private boolean isSelfRotationSpeedTimeLatencyRdo;

    /**
     * Ends a hidden purpose day at TUJYOU only once the digest counters have also reached zero.
     */
    private boolean isSelfRotationSpeedDenRdo;

    /**
     * Created with the default constructor, so the seed differs from run to run. Every draw goes
     * through randomValue().
     */
    private final Random random;

    /**
     * Number of main loop passes. It is only logged.
     */
    private int mCount;

    /**
     * Constructor Default
     */
    public DataCalculating() {
        // Zeroes every counter and creates the lists. The per-day values are cleared again after
        // each day, but the running totals, distributions and day count are set only here.
        mCurrentTurnTotal = 0;
        mCurrentUptimeTotal = 0;
        mNowHaveBallNum = 0;
        mCurrentInvestmentCash = 0;
        mCurrentExpenseReceipt = 0;
        mNowRentyan = 0;
        mNowHatu = 0;
        mDenomiProbaWinFirstTime = 0.0;
        mDenomirProbaVariationTime = 0.0;
        mSpecLimit = 0.0;
        mMixingProbability = 0.0;
        mNowActiveDateNum = 0;
        mRemainingLimit = 0;
        mMissedDenSapo = 0;
        mMissedLatency = 0;
        mNomalRotationTimeTotal = 0;
        mSapoRotationTimeTotal = 0;
        mBigWinningTimeTotal = 0;
        mNowRunOnDayHoursTotal = 0;
        mNowNomalMinuteTotal = 0;
        mNowDensapoSecondTotal = 0;
        mNowBigWinSecondTotal = 0;
        mSimResultDisplay = 0;
        mRotationCounter = 0;
        mCurrentWinNum = 0;
        mOwnedBallTotal = 0;
        mNowDensapoNum = 0;
        setDensapoNum = 0;
        mRemainStNum = 0;
        mFlagBreakLoop = false;
        mNowSpecHesoList = new ArrayList<>();
        mNowSpecDenChyuList = new ArrayList<>();
        mSpecHesoList = new ArrayList<>();
        mSpecDenChyuList = new ArrayList<>();
        mSpecDedamaList = new ArrayList<>();
        mSimResultList = new ArrayList<>();
        mPaymentSimResultList = new ArrayList<>();
        mCount = 0;
        random = new Random();
    }

    private void settingInputData(SpecValues settingInfo) {
        // Copies the basic spec and play settings into fields so the loop reads them directly.
        mSpecInfo = settingInfo.getBasic();
        setTimesTurnedOnDayNum = mSpecInfo.getTujyouDay();
        setActiveDateNum = mSpecInfo.getKadouDay();
        setOperatorNum = mSpecInfo.getKadouHuman();
        setSlewRate = mSpecInfo.getKatenRate();
        setAdjustDenSapoRate = mSpecInfo.getDensapoRate();
        setExchangeRate = mSpecInfo.getKoukanRate();
        setBorrowBallRate = mSpecInfo.getKasidamaRate();
        setDenChyuDrawRate = mSpecInfo.getDenRate();
        setNomalDrawRate = mSpecInfo.getDenRateT();
        setTurnIntoHesoNum = mSpecInfo.getHesoShouka();
        setTurnIntoDenNum = mSpecInfo.getDenShouka();
        mPlayingTime = settingInfo.getTimePlaying();
        mWorkingTime = settingInfo.getTimeWorking();
        // A rate of 0 is replaced by 1 so the division below cannot divide by zero. For example,
        // 240 rotations per hour give 3600 / 240 = 15 seconds per rotation.
        double numRound = settingInfo.getRotationsPerHour();
        if (numRound == 0) {
            numRound = 1;
        }
        setTujyouItiJikan = 3600 / numRound;
        setTimePerOneTimeRotation = settingInfo.getTimePerOneTimeRotation();
        setBallFallDownInOneRoundTime = settingInfo
                .getTimeBallFallDownInOneRound();
        setQuantify = settingInfo.getQuantification();
        setRemainLimt = settingInfo.getRemainingLimit();
        setST = settingInfo.getRemainingST();
        // Cash value of one owned ball. An exchange setting of 25 gives 100 / 25 = 4.
        setupExchangeRate = 100 / setExchangeRate;
        setAttacker1 = mSpecInfo.getAtaka1();
        setAttacker2 = mSpecInfo.getAtaka2();
        // Each operator plays setActiveDateNum days, so the days run back to back operator by
        // operator.
        mLastDayIndex = setActiveDateNum * setOperatorNum - 1;
        mTotalDays = setActiveDateNum * setOperatorNum;
        isEndBigWinningTurnCb = settingInfo.ismEndConsecutiveBigWinningTurnCheckBox();
        isHiddenPurposeCb = settingInfo.ismHiddenPurposeCheckBox();
        isClearVariableOnRAMCb = settingInfo.ismClearProbabiltyVariableOnRAMCheckBox();
        isUntilNextTimeRdo = settingInfo.isUseUntilNextTime();
        isSpecialTimeRemainRdo = settingInfo.isUseSpecialTimeRemaining();
        isProbabilityChangeUntilFallRdo = settingInfo.isUseProbabilityOfChangeUntilFall();
        isRemainLimitRdo = settingInfo.isUseRemainingLimit();
        isSelfRotationSpeedTimeLatencyRdo = settingInfo.isUseSelfRotationSpeedOneTimeLatency();
        isSelfRotationSpeedDenRdo = settingInfo.isUseSelfRotationSpeedDenChyu();
        // The heso and den chu lists are taken as they are, while the payout entries are cloned
        // because lottery and setDedama write to them.
        mSpecHesoList = settingInfo.getHesoList();
        mSpecDenChyuList = settingInfo.getDenchyuList();
        cloneList(settingInfo);
    }

    private void cloneList(SpecValues settingInfo) {
        // Cleared first so entries from an earlier load are not kept. Null entries are skipped, so
        // the index of a clone can differ from its index in the settings.
        mSpecDedamaList.clear();
        for (SpecFieldDedamaInfo dedama: settingInfo.getDedamaList()) {
            if (dedama != null) {
                mSpecDedamaList.add(dedama.clone());
            }
        }
    }

    private void initConditionVariable() {
        // Reset first because only variation code 4 sets it here. The start state may overwrite it
        // with setRemainLimt.
        mRemainingLimit = 0;
        mDenomiProbaWinFirstTime = mSpecInfo.getNormal();
        mDenomirProbaVariationTime = mSpecInfo.getHighProbably();
        int probaVaritionTime = mSpecInfo.getProbablyVariation();
        // The variation code decides which field receives getStLimit: 4 is the RIM count, 5 is the
        // mixing denominator used in DEN_K, and 3 is the fall denominator used by the TEN states.
        // Any other code leaves all three at their current values.
        if (probaVaritionTime == 4) {
            mRemainingLimit = mSpecInfo.getStLimit();
        } else if (probaVaritionTime == 5) {
            mMixingProbability = mSpecInfo.getStLimit();
        } else if (probaVaritionTime == 3) {
            mSpecLimit = mSpecInfo.getStLimit();
        }
    }

    /**
     * Determines the initial state from the hidden purpose check box and the
     * selected radio button.
     *
     * @return The state the simulation starts with.
     */
    private STATE getStateFromRadioAndCheckBoxCondition() {
        STATE state;
        // The options are checked in a fixed order. An ST or remaining limit option whose value is
        // 0 falls through to the next test and finally to TUJYOU.
        if (isHiddenPurposeCb) {
            if (isUntilNextTimeRdo) {
                state = STATE.SEN;
            } else if (isSpecialTimeRemainRdo && setST > 0) {
                state = STATE.SEN_ST;
                // Seeds the SEN_ST loop length with the ST rotations the user entered.
                setDensapoNum = setST;
            } else if (isProbabilityChangeUntilFallRdo) {
                state = STATE.SEN_TEN;
            } else if (isRemainLimitRdo && setRemainLimt > 0) {
                state = STATE.SEN_RIM;
                mRemainingLimit = setRemainLimt;
            } else {
                state = STATE.TUJYOU;
            }
        } else {
            state = STATE.TUJYOU;
        }
        return state;
    }

    /**
     * Calculation function to find out the value of the simulation is get
     * the final result. Function handle the detail probability and ball to
     * get the value using for statistical.
     */
    public void calculator(SpecValues settinginfo, OnUpdateProgressListener listener) {
        // Stored before any other step because the first progress call below goes through it.
        mUpdateProgressListener = listener;

        // Get the setting from the input data.
        settingInputData(settinginfo);

        // Initial the cumulative data.
        initConditionVariable();

        if (mUpdateProgressListener != null) {
            // Reports day 0 of the total before any step runs.
            mUpdateProgressListener.onProgress(0, (int) mTotalDays);
        }

        // Choose the start state from the check box and radio button settings.
        mState = getStateFromRadioAndCheckBoxCondition();

        // Set the number of balls paid per win for each round count.
        setDedama();

        // The last win is counted from heso by default.
        mFallInHeso = true;

        // Initialize the flag for breaking loop.
        mFlagBreakLoop = false;

        // Reset the miss rotation flag.
        mIsMissRotation = false;

        // Initialize the step for updating the progress bar.
        mStepUpdate = 1;

        // Each pass runs one step of mState, then lets calculateSimResult end the day and pick the
        // state the next day starts with.
        Debug.warn("Start while: ------ ----------");
        do {
            // Resume the ST rotations left over from the previous day.
            if (mRemainStNum > 0 && mState == STATE.SEN_ST) {
                setDensapoNum = mRemainStNum;
                mRemainStNum = 0;
            }

            // Counts passes for the closing debug log.
            mCount += 1;

            switch (mState) {
                case TUJYOU: {
                    // Marks a paying state for calculateSimResult. The fall flag is cleared so a
                    // later TEN state starts unfallen.
                    mIsAutoRotation = true;
                    // Check miss continue win or not.
                    mIsMissRotation = false;
                    // Closes a streak whose last win led back to TUJYOU. The streak is bucketed,
                    // reset and counted as one first hit. Because the counter is reset to 0, later
                    // TUJYOU steps that read the same entry do not count it again. The size checks
                    // keep get() away from an empty filtered list.
                    if (mFallInHeso) {
                        // The size checks guard get() while the filtered heso or den chu list is
                        // empty.
                        if (mNowSpecHesoList.size() >= 1) {
                            SpecFieldAtariInfo hesoInfo =
                                    mNowSpecHesoList.get(mPreWinCode);
                            if (hesoInfo.getNextState() == STATE.TUJYOU &&
                                    hesoInfo.getNumWin() != 0) {
                                if (mNowRentyan >= 1) {
                                    rentyan();
                                    mNowRentyan = 0;
                                    mNowHatu++;
                                }
                            }
                        }
                    } else if (mNowSpecDenChyuList.size() >= 1) {
                        SpecFieldAtariInfo denInfo =
                                mNowSpecDenChyuList.get(mPreWinCode);
                        if (denInfo.getNextState() == STATE.TUJYOU &&
                                denInfo.getNumWin() != 0) {
                            if (mNowRentyan >= 1) {
                                rentyan();
                                mNowRentyan = 0;
                                mNowHatu++;
                            }
                        }
                    }

                    // One paid rotation adds a turn and its seconds to the day.
                    mCurrentTurnTotal += 1.d;
                    mNowNomalMinuteTotal += setTujyouItiJikan;

                    // Balls per rotation are 1 / setSlewRate * (1000 / setBorrowBallRate). At 20
                    // rotations per 1000 and a lending rate of 4, that is 250 / 20 = 12.5 balls. A
                    // positive stock pays the whole amount even if it goes below zero; otherwise
                    // the same balls times the lending rate, 50, are added to the cash invested.
                    if (mNowHaveBallNum > 0) {
                        // Play with the owned balls.
                        mNowHaveBallNum -= (1.d / setSlewRate * (1000.d / setBorrowBallRate));
                        mNowRotationBall++;
                    } else {
                        // Otherwise pay cash for the balls.
                        mCurrentInvestmentCash += (1.d / setSlewRate * (1000.d / setBorrowBallRate) * setBorrowBallRate);
                    }

                    // u * denominator < 1 has probability 1 / denominator, so a denominator of
                    // 319.5 hits about once in 319.5 rotations. Given a hit, random1 is uniform on
                    // [0, 1), so comparing it with the draw rate over 100 chooses den chu with
                    // exactly that percent.
                    double random1 = randomValue() * mDenomiProbaWinFirstTime;
                    if (random1 < 1) {
                        // With RIM spec 4, each TUJYOU hit uses up one of the limit. Once the
                        // limit is at or below 0, it restarts at getStLimit - 1 because this hit
                        // counts as the first of the new limit.
                        if (mSpecInfo.getProbablyVariation() == 4) { // RIM
                            if (mRemainingLimit <= 0) {
                                mRemainingLimit = mSpecInfo.getStLimit() - 1;
                            } else {
                                mRemainingLimit -= 1.d;
                            }
                        }
                        // While den chu digest turns remain, every hit goes to the den chu lottery
                        // regardless of the draw rate.
                        if (mNowIntoDenNum > 0) {
                            mState = denSelectAtari(mState);
                        } else {
                            if (random1 < ((float) setNomalDrawRate / 100)) {
                                // Per 100
                                mState = denSelectAtari(mState);
                            } else {
                                mState = hesoSelect(mState);
                            }
                        }
                    }

                    // Counted down after the draw, so a hit on the last digest turn still goes to
                    // den chu.
                    if (mNowIntoDenNum > 0) {
                        mNowIntoDenNum--;
                    }
                }
                break;
                // Plays a whole den sapo run in one step. Each of up to setDensapoNum rotations
                // gains setAdjustDenSapoRate balls and setTimePerOneTimeRotation seconds and is
                // drawn against the variation denominator. A hit runs the lottery and leaves the
                // loop.
                case DEN_K_ST: {
                    mIsAutoRotation = false;
                    // The counter is 1-based and passes setDensapoNum only when every rotation
                    // missed.
                    mRotationCounter = 1;
                    while (mRotationCounter <= setDensapoNum) {
                        // Update adjust den sapo.
                        mNowDensapoNum++;
                        mNowHaveBallNum += setAdjustDenSapoRate;
                        mNowDensapoSecondTotal += setTimePerOneTimeRotation;
                        double random1 = randomValue() * mDenomirProbaVariationTime;
                        if (!(random1 < 1)) {
                            if (mNowIntoHesoNum > 0) {
                                mNowIntoHesoNum--;
                            }
                            mRotationCounter++;
                        } else {
                            // Break out from while.
                            if (mSpecInfo.getProbablyVariation() == 4) {
                                mRemainingLimit -= 1.d;
                            }
                            // Hits while heso digest turns remain go to the heso lottery.
                            // Otherwise the den chu rate decides, in the same way as the first-hit
                            // draw.
                            if (mNowIntoHesoNum > 0) {
                                mNowIntoHesoNum--;
                                mState = hesoSelect(mState);
                            } else {
                                if (random1 < (float) setDenChyuDrawRate / 100) {
                                    // Per 100
                                    mState = denSelectAtari(mState);
                                } else {
                                    mState = hesoSelect(mState);
                                }
                            }
                            break;
                        }
                    }
                    // A hit on the very last rotation leaves the counter equal to setDensapoNum.
                    // The increment makes that case count as a completed run when the lottery kept
                    // DEN_K_ST. For example, with 100 rotations and a hit on the 100th, the
                    // counter becomes 101 and the run ends instead of starting 100 more.
                    if (mRotationCounter == setDensapoNum) {
                        // completed.
                        mRotationCounter++;
                    }
                    // A completed run continues as DEN_T if the last winning entry has working
                    // hours, with that many rotations. Otherwise the streak is closed and play
                    // returns to TUJYOU with den chu digest turns set. With setDensapoNum 0 the
                    // loop never runs and the run completes at once.
                    if (mRotationCounter - 1 == setDensapoNum && mState == STATE.DEN_K_ST) {
                        if (mFallInHeso) {
                            SpecFieldAtariInfo hesoInfo =
                                    mNowSpecHesoList.get(mPreWinCode);
                            if (hesoInfo.getWorkingHour() > 0) {
                                mState = STATE.DEN_T;
                                setDensapoNum = hesoInfo.getWorkingHour();
                            } else {
                                rentyan();
                                mNowRentyan = 0;
                                mIsAutoRotation = true;
                                mState = STATE.TUJYOU;
                                mNowHatu++;
                                mNowIntoDenNum = setTurnIntoDenNum;
                            }
                        } else if (mNowSpecDenChyuList.size() >= 1) {
                            SpecFieldAtariInfo denInfo =
                                    mNowSpecDenChyuList.get(mPreWinCode);
                            if (denInfo.getWorkingHour() > 0) {
                                mState = STATE.DEN_T;
                                setDensapoNum = denInfo.getWorkingHour();
                            } else {
                                rentyan();
                                mNowRentyan = 0;
                                mState = STATE.TUJYOU;
                                mNowHatu++;
                                mNowIntoDenNum = setTurnIntoDenNum;
                            }
                        }
                    }
                }
                break;
                // Same run loop as DEN_K_ST, but over the entry's working hours and drawn against
                // the first-hit denominator. Completing it always closes the streak and returns to
                // TUJYOU with den chu digest turns.
                case DEN_T: {
                    mIsAutoRotation = false;
                    mRotationCounter = 1;
                    while (mRotationCounter <= setDensapoNum) {
                        // Update adjust den sapo.
                        mNowDensapoNum++;
                        mNowHaveBallNum += setAdjustDenSapoRate;
                        mNowDensapoSecondTotal += setTimePerOneTimeRotation;
                        double random1 = randomValue() * mDenomiProbaWinFirstTime;
                        if (!(random1 < 1)) {
                            if (mNowIntoHesoNum > 0) {
                                mNowIntoHesoNum--;
                            }
                            mRotationCounter++;
                        } else {
                            // RIM spec 4 uses up one of the limit before the lottery, as in
                            // DEN_K_ST.
                            if (mSpecInfo.getProbablyVariation() == 4) {
                                mRemainingLimit -= 1.d;
                            }
                            if (mNowIntoHesoNum > 0) {
                                mState = hesoSelect(mState);
                                mNowIntoHesoNum--;
                            } else {
                                if (random1 < (float) setDenChyuDrawRate / 100) {
                                    mState = denSelectAtari(mState);
                                } else {
                                    mState = hesoSelect(mState);
                                }
                            }
                            break;
                        }
                    }
                    if (mRotationCounter == setDensapoNum) {
                        mRotationCounter++;
                    }
                    // Reached only when every rotation missed, or the lottery kept DEN_T on a hit
                    // at the last rotation.
                    if (mRotationCounter - 1 == setDensapoNum && mState == STATE.DEN_T) {
                        rentyan();
                        mNowRentyan = 0;
                        mState = STATE.TUJYOU;
                        mNowHatu++;
                        mNowIntoDenNum = setTurnIntoDenNum;
                    }
                }
                break;
                // Closes a streak whose last win led to SEN_ST, then plays up to setDensapoNum
                // paid rotations drawn against the variation denominator.
                case SEN_ST: {
                    mIsAutoRotation = true;
                    if (mFallInHeso) {
                        if (mNowSpecHesoList.size() >= 1) {
                            SpecFieldAtariInfo hesoInfo =
                                    mNowSpecHesoList.get(mPreWinCode);
                            if (hesoInfo.getNextState() == STATE.SEN_ST &&
                                    hesoInfo.getNumWin() != 0) {
                                if (mNowRentyan >= 1) {
                                    rentyan();
                                    mNowRentyan = 0;
                                    mNowHatu++;
                                }
                            }
                        }
                    } else if (mNowSpecDenChyuList.size() >= 1) {
                        SpecFieldAtariInfo denInfo =
                                mNowSpecDenChyuList.get(mPreWinCode);
                        if (denInfo.getNextState() == STATE.SEN_ST
                                && denInfo.getNumWin() != 0) {
                            if (mNowRentyan >= 1) {
                                rentyan();
                                mNowRentyan = 0;
                                mNowHatu++;
                            }
                        }
                    }
                    mRotationCounter = 1;
                    while (mRotationCounter <= setDensapoNum) {
                        mCurrentTurnTotal += 1.d;
                        mNowNomalMinuteTotal += setTujyouItiJikan;
                        // Checked after the turn and its seconds are added, so the rotation that
                        // crosses the working time counts as a turn but gets no draw. For example,
                        // a run of 100 that runs out at counter 40 stores 100 - 40 = 60 for the
                        // next day.
                        mNowRunOnDayHoursTotal = dayHours();
                        if (mNowRunOnDayHoursTotal >= mWorkingTime) {
                            mRemainStNum = setDensapoNum - mRotationCounter;
                            break;
                        }
                        if (mNowHaveBallNum > 0) {
                            mNowHaveBallNum -= (1.d / setSlewRate * (1000.d / setBorrowBallRate));
                            mNowRotationBall++;
                        } else {
                            mCurrentInvestmentCash += (1.d / setSlewRate * (1000.d / setBorrowBallRate) * setBorrowBallRate);
                        }
                        double random1 = randomValue() * mDenomirProbaVariationTime;
                        if (!(random1 < 1)) {
                            // Den chu digest turns also run down on misses here, and on a hit
                            // after its den chu lottery.
                            if (mNowIntoDenNum > 0) {
                                mNowIntoDenNum--;
                            }
                            mRotationCounter++;
                        } else {
                            if (mNowIntoDenNum > 0) {
                                mState = denSelectAtari(mState);
                                mNowIntoDenNum--;
                            } else {
                                if (random1 < (float) setNomalDrawRate / 100) {
                                    mState = denSelectAtari(mState);
                                } else {
                                    mState = hesoSelect(mState);
                                }
                            }
                            break;
                        }
                    }
                    if (mRotationCounter == setDensapoNum) {
                        mRotationCounter++;
                    }
                    // All rotations missed, so the ST time is over and play returns to TUJYOU
                    // without closing the streak.
                    if (mRotationCounter - 1 == setDensapoNum && mState == STATE.SEN_ST) {
                        mIsAutoRotation = true;
                        mState = STATE.TUJYOU;
                    }
                }
                break;
                // One den sapo rotation per step with no counter. The state lasts until a hit
                // moves it.
                case DEN_K: {
                    mIsAutoRotation = false;
                    //has been within the adjust den sapo
                    mNowDensapoNum++;
                    mNowHaveBallNum += setAdjustDenSapoRate;
                    mNowDensapoSecondTotal += setTimePerOneTimeRotation;
                    double random1;
                    // With a mixing denominator set, it replaces the variation denominator while
                    // heso digest turns remain.
                    if (mMixingProbability > 0 && mNowIntoHesoNum > 0) {
                        random1 = randomValue() * mMixingProbability;
                    } else {
                        random1 = randomValue() * mDenomirProbaVariationTime;
                    }

                    if (random1 < 1) {
                        if (mNowIntoHesoNum > 0) {
                            mState = hesoSelect(mState);
                            mNowIntoHesoNum--;
                        } else {
                            if (random1 < (float) setDenChyuDrawRate / 100) {
                                mState = denSelectAtari(mState);
                            } else {
                                mState = hesoSelect(mState);
                            }
                        }
                    }
                    if (mNowIntoHesoNum > 0) {
                        mNowIntoHesoNum--;
                    }
                }
                break;
                // Closes a streak whose last win led to SEN, then plays one paid rotation drawn
                // against the variation denominator. The state stays SEN until a hit moves it.
                case SEN: {
                    mIsAutoRotation = true;
                    if (mFallInHeso) {
                        if (mNowSpecHesoList.size() >= 1) {
                            SpecFieldAtariInfo hesoInfo =
                                    mNowSpecHesoList.get(mPreWinCode);
                            if (hesoInfo.getNextState() == STATE.SEN &&
                                    hesoInfo.getNumWin() != 0) {
                                if (mNowRentyan >= 1) {
                                    rentyan();
                                    mNowRentyan = 0;
                                    mNowHatu++;
                                }
                            }
                        }
                    } else if (mNowSpecDenChyuList.size() >= 1) {
                        SpecFieldAtariInfo denInfo =
                                mNowSpecDenChyuList.get(mPreWinCode);
                        if (denInfo.getNextState() == STATE.SEN &&
                                denInfo.getNumWin() != 0) {
                            if (mNowRentyan >= 1) {
                                rentyan();
                                mNowRentyan = 0;
                                mNowHatu++;
                            }
                        }
                    }

                    mCurrentTurnTotal += 1.d;
                    mNowNomalMinuteTotal += setTujyouItiJikan;

                    if (mNowHaveBallNum > 0) {
                        // Play with the owned balls.
                        mNowHaveBallNum -= (1.d / setSlewRate * (1000.d / setBorrowBallRate));
                        mNowRotationBall++;
                    } else {
                        // Otherwise pay cash for the balls.
                        mCurrentInvestmentCash += (1.d / setSlewRate * (1000.d / setBorrowBallRate) * setBorrowBallRate);
                    }
                    double random1 = randomValue() * mDenomirProbaVariationTime;
                    if (random1 < 1) {
                        // Den chu digest turns force the den chu lottery, as in TUJYOU.
                        if (mNowIntoDenNum > 0) {
                            mState = denSelectAtari(mState);
                        } else {
                            if (random1 < (float) setNomalDrawRate / 100) {
                                mState = denSelectAtari(mState);
                            } else {
                                mState = hesoSelect(mState);
                            }
                        }
                    }
                    if (mNowIntoDenNum > 0) {
                        mNowIntoDenNum--;
                    }
                }
                break;
                // Same run loop as DEN_K_ST without RIM counting. A completed run closes the
                // streak and goes to SEN instead of TUJYOU, with den chu digest turns set.
                case DEN_K_K: {
                    mIsAutoRotation = false;
                    mRotationCounter = 1;
                    while (mRotationCounter <= setDensapoNum) {
                        // Update adjust den sapo.
                        mNowDensapoNum++;
                        mNowHaveBallNum += setAdjustDenSapoRate;
                        mNowDensapoSecondTotal += setTimePerOneTimeRotation;
                        double random1 = randomValue() * mDenomirProbaVariationTime;
                        if (!(random1 < 1)) {
                            if (mNowIntoHesoNum > 0) {
                                mNowIntoHesoNum--;
                            }
                            mRotationCounter++;
                        } else {
                            // Break out from while.
                            if (mNowIntoHesoNum > 0) {
                                mState = hesoSelect(mState);
                                mNowIntoHesoNum--;
                            } else {
                                if (random1 < (float) setDenChyuDrawRate / 100) {
                                    // Per 100
                                    mState = denSelectAtari(mState);
                                } else {
                                    mState = hesoSelect(mState);
                                }
                            }
                            break;
                        }
                    }
                    if (mRotationCounter == setDensapoNum) {
                        // completed.
                        mRotationCounter++;
                    }
                    if (mRotationCounter - 1 == setDensapoNum && mState == STATE.DEN_K_K) {
                        rentyan();
                        mNowRentyan = 0;
                        mState = STATE.SEN;
                        mNowHatu++;
                        mNowIntoDenNum = setTurnIntoDenNum;
                    }
                }
                break;
                // Paid rotation of the TEN spec. Until the flag is set, each step first draws 1 in
                // mSpecLimit to see whether the variation falls. With mSpecLimit 0 the product is
                // always 0, so the fall happens on the first step.
                case SEN_TEN: {
                    mIsAutoRotation = true;
                    if (mFallInHeso) {
                        if (mNowSpecHesoList.size() >= 1) {
                            SpecFieldAtariInfo hesoInfo =
                                    mNowSpecHesoList.get(mPreWinCode);
                            if (hesoInfo.getNextState() == STATE.SEN_TEN &&
                                    hesoInfo.getNumWin() != 0) {
                                if (mNowRentyan >= 1) {
                                    rentyan();
                                    mNowRentyan = 0;
                                    mNowHatu++;
                                }
                            }
                        }
                    } else if (mNowSpecDenChyuList.size() >= 1) {
                        SpecFieldAtariInfo denInfo =
                                mNowSpecDenChyuList.get(mPreWinCode);
                        if (denInfo.getNextState() == STATE.SEN_TEN &&
                                denInfo.getNumWin() != 0) {
                            if (mNowRentyan >= 1) {
                                rentyan();
                                mNowRentyan = 0;
                                mNowHatu++;
                            }
                        }
                    }

                    mCurrentTurnTotal += 1.d;
                    mNowNomalMinuteTotal += setTujyouItiJikan;

                    if (mNowHaveBallNum > 0) {
                        mNowHaveBallNum -= (1.d / setSlewRate * (1000.d / setBorrowBallRate));
                        mNowRotationBall++;
                    } else {
                        mCurrentInvestmentCash += (1.d / setSlewRate * (1000.d / setBorrowBallRate) * setBorrowBallRate);
                    }
                    double random1;
                    if (!mIsMissRotation) {
                        if (randomValue() * mSpecLimit < 1.d) {
                            mIsMissRotation = true;
                        }
                    }
                    // After a fall this rotation already uses the first-hit denominator and the
                    // state is set to TUJYOU before the hit check. A hit on this rotation is
                    // therefore drawn from the TUJYOU entries.
                    if (mIsMissRotation) {
                        random1 = randomValue() * mDenomiProbaWinFirstTime;
                        mState = STATE.TUJYOU;
                    } else {
                        random1 = randomValue() * mDenomirProbaVariationTime;
                    }
                    if (random1 < 1) {
                        // A hit clears the fall, so the next state starts with the variation
                        // denominator again.
                        mIsMissRotation = false;
                        if (mNowIntoDenNum > 0) {
                            mState = denSelectAtari(mState);
                        } else {
                            if (random1 < (float) setNomalDrawRate / 100) {
                                mState = denSelectAtari(mState);
                            } else {
                                mState = hesoSelect(mState);
                            }
                        }
                    }

                    if (mNowIntoDenNum > 0) {
                        mNowIntoDenNum--;
                    }
                }
                break;
                // Den sapo run in which each rotation may fall. After a fall the state stays
                // DEN_TEN_SEI, but draws switch to the first-hit denominator for the rest of the
                // run.
                case DEN_TEN_SEI: {
                    mIsAutoRotation = false;
                    mRotationCounter = 1;
                    while (mRotationCounter <= setDensapoNum) {
                        // Update adjust den sapo.
                        mNowDensapoNum++;
                        mNowHaveBallNum += setAdjustDenSapoRate;
                        mNowDensapoSecondTotal += setTimePerOneTimeRotation;
                        double random1;
                        if (!mIsMissRotation) {
                            if (randomValue() * mSpecLimit < 1.d) {
                                mIsMissRotation = true;
                            }
                        }
                        if (mIsMissRotation) {
                            random1 = randomValue() * mDenomiProbaWinFirstTime;
                        } else {
                            random1 = randomValue() * mDenomirProbaVariationTime;
                        }
                        if (!(random1 < 1)) {
                            if (mNowIntoHesoNum > 0) {
                                mNowIntoHesoNum--;
                            }
                            mRotationCounter++;
                        } else {
                            // Break out from while.
                            mIsMissRotation = false;
                            if (mNowIntoHesoNum > 0) {
                                mState = hesoSelect(mState);
                                mNowIntoHesoNum--;
                            } else {
                                if (random1 < (float) setDenChyuDrawRate / 100) {
                                    // Per 100
                                    mState = denSelectAtari(mState);
                                } else {
                                    mState = hesoSelect(mState);
                                }
                            }
                            break;
                        }
                    }
                    if (mRotationCounter == setDensapoNum) {
                        // completed.
                        mRotationCounter++;
                    }

                    // A completed run closes the streak. It returns to TUJYOU if the variation
                    // fell during the run and to SEN_TEN if it did not.
                    if (mRotationCounter - 1 == setDensapoNum && mState == STATE.DEN_TEN_SEI) {
                        rentyan();
                        mNowRentyan = 0;
                        if (mIsMissRotation) {
                            mState = STATE.TUJYOU;
                        } else {
                            mState = STATE.SEN_TEN;
                        }
                        mNowHatu++;
                        mNowIntoDenNum = setTurnIntoDenNum;
                    }
                }
                break;
                // One rotation per step. mRotationCounter counts rotations and is reset to 0 by each
                // hit.
                case DEN_TEN_NASI: {
                    // Like DEN_TEN_SEI but open-ended. Each rotation may fall, and each hit clears
                    // the fall and restarts the count.
                    mIsAutoRotation = false;
                    //has been within the adjust den sapo
                    mNowDensapoNum++;
                    mNowHaveBallNum += setAdjustDenSapoRate;
                    mNowDensapoSecondTotal += setTimePerOneTimeRotation;
                    double random1;
                    if (!mIsMissRotation) {
                        if (randomValue() * mSpecLimit < 1.d) {
                            mIsMissRotation = true;
                        }
                    }
                    if (mIsMissRotation) {
                        random1 = randomValue() * mDenomiProbaWinFirstTime;
                    } else {
                        random1 = randomValue() * mDenomirProbaVariationTime;
                    }
                    if (random1 < 1) {
                        mIsMissRotation = false;
                        if (mNowIntoHesoNum > 0) {
                            mState = hesoSelect(mState);
                            mNowIntoHesoNum--;
                        } else {
                            if (random1 < (float) setDenChyuDrawRate / 100) {
                                mState = denSelectAtari(mState);
                            } else {
                                mState = hesoSelect(mState);
                            }
                        }
                        mRotationCounter = 0;
                    } else {
                        mRotationCounter++;
                    }
                    if (mNowIntoHesoNum > 0) {
                        mNowIntoHesoNum--;
                    }

                    // Ends only after a fall with the counter at setDensapoNum + 1 or more. For
                    // example, with 10 this needs at least 11 rotations since the last hit, and a
                    // fall.
                    if (mRotationCounter - 1 >= setDensapoNum && mIsMissRotation) {
                        rentyan();
                        mNowRentyan = 0;
                        mRotationCounter = 0;
                        mState = STATE.TUJYOU;
                        mNowHatu++;
                        mNowIntoDenNum = setTurnIntoDenNum;
                    }
                }
                break;
                // One den sapo rotation per step for the RIM spec. Each hit uses up one of the
                // limit before the lottery, so stateTransition sees the new value.
                case DEN_RIM: {
                    mIsAutoRotation = false;
                    //has been within the adjust den sapo
                    mNowDensapoNum++;
                    mNowHaveBallNum += setAdjustDenSapoRate;
                    mNowDensapoSecondTotal += setTimePerOneTimeRotation;
                    double random1 = randomValue() * mDenomirProbaVariationTime;

                    if (random1 < 1) {
                        mRemainingLimit -= 1.d;
                        if (mNowIntoHesoNum > 0) {
                            mState = hesoSelect(mState);
                            mNowIntoHesoNum--;
                        } else {
                            if (random1 < (float) setDenChyuDrawRate / 100) {
                                mState = denSelectAtari(mState);
                            } else {
                                mState = hesoSelect(mState);
                            }
                        }

                        // When the limit reaches exactly 0, DEN_RIM_JITAN replaces whatever state
                        // the lottery chose. Whole numbers stay exact in a double, so the equality
                        // test holds.
                        if (mRemainingLimit == 0) {
                            mState = STATE.DEN_RIM_JITAN;
                        }
                    }
                    if (mNowIntoHesoNum > 0) {
                        mNowIntoHesoNum--;
                    }
                }
                break;
                // Closes a streak whose last win led to SEN_RIM, then plays one paid rotation
                // against the variation denominator. Each hit uses up one of the limit before the
                // lottery. With a limit of 1, a hit brings it to 0, and an entry leading to
                // SEN_RIM then becomes SEN_RIM_TOU.
                case SEN_RIM: {
                    mIsAutoRotation = true;
                    if (mFallInHeso) {
                        if (mNowSpecHesoList.size() >= 1) {
                            SpecFieldAtariInfo hesoInfo =
                                    mNowSpecHesoList.get(mPreWinCode);
                            if (hesoInfo.getNextState() == STATE.SEN_RIM &&
                                    hesoInfo.getNumWin() != 0) {
                                if (mNowRentyan >= 1) {
                                    rentyan();
                                    mNowRentyan = 0;
                                    mNowHatu++;
                                }
                            }
                        }
                    } else if (mNowSpecDenChyuList.size() >= 1) {
                        SpecFieldAtariInfo denInfo =
                                mNowSpecDenChyuList.get(mPreWinCode);
                        if (denInfo.getNextState() == STATE.SEN_RIM &&
                                denInfo.getNumWin() != 0) {
                            if (mNowRentyan >= 1) {
                                rentyan();
                                mNowRentyan = 0;
                                mNowHatu++;
                            }
                        }
                    }

                    mCurrentTurnTotal += 1.d;
                    mNowNomalMinuteTotal += setTujyouItiJikan;

                    if (mNowHaveBallNum > 0) {
                        mNowHaveBallNum -= (1.d / setSlewRate * (1000.d / setBorrowBallRate));
                        mNowRotationBall++;
                    } else {
                        mCurrentInvestmentCash += (1.d / setSlewRate * (1000.d / setBorrowBallRate) * setBorrowBallRate);
                    }

                    double random1 = randomValue() * mDenomirProbaVariationTime;
                    if (random1 < 1) {
                        mRemainingLimit -= 1.d;
                        if (mNowIntoDenNum > 0) {
                            mState = denSelectAtari(mState);
                        } else {
                            if (random1 < (float) setNomalDrawRate / 100) {
                                mState = denSelectAtari(mState);
                            } else {
                                mState = hesoSelect(mState);
                            }
                        }
                    }

                    if (mNowIntoDenNum > 0) {
                        mNowIntoDenNum--;
                    }
                }
                break;
                // Run of setDensapoNum den sapo rotations drawn against the first-hit denominator.
                case DEN_RIM_JITAN: {
                    mIsAutoRotation = false;
                    mRotationCounter = 1;
                    while (mRotationCounter <= setDensapoNum) {
                        // Update adjust den sapo.
                        mNowDensapoNum++;
                        mNowHaveBallNum += setAdjustDenSapoRate;
                        mNowDensapoSecondTotal += setTimePerOneTimeRotation;
                        double random1 = randomValue() * mDenomiProbaWinFirstTime;
                        if (!(random1 < 1)) {
                            if (mNowIntoHesoNum > 0) {
                                mNowIntoHesoNum--;
                            }
                            // Misses still run down the heso digest turns.
                            mRotationCounter++;
                        } else {
                            // Break out from while.
                            mRemainingLimit = mSpecInfo.getStLimit() - 1;
                            // The limit was reset to getStLimit - 1 before this lottery, because
                            // the hit counts as the first of a new limit and stateTransition reads
                            // the new value.
                            if (mNowIntoHesoNum > 0) {
                                mState = hesoSelect(mState);
                                mNowIntoHesoNum--;
                            } else {
                                if (random1 < (float) setDenChyuDrawRate / 100) {
                                    mState = denSelectAtari(mState);
                                } else {
                                    mState = hesoSelect(mState);
                                }
                            }
                            break;
                        }
                    }
                    if (mRotationCounter == setDensapoNum) {
                        // completed.
                        mRotationCounter++;
                    }
                    // A completed run closes the streak, restores the full limit and returns to
                    // TUJYOU with den chu digest turns.
                    if (mRotationCounter - 1 == setDensapoNum && mState == STATE.DEN_RIM_JITAN) {
                        rentyan();
                        mNowRentyan = 0;
                        mRemainingLimit = mSpecInfo.getStLimit();
                        mState = STATE.TUJYOU;
                        mNowHatu++;
                        mNowIntoDenNum = setTurnIntoDenNum;
                    }
                }
                break;
                case SEN_RIM_TOU: {
                    // Plays no rotation and adds no time or draw. It only closes an open streak
                    // from the last real win and returns to TUJYOU. With no open streak the state
                    // stays as it is.
                    mIsAutoRotation = true;
                    if (mFallInHeso) {
                        if (mNowSpecHesoList.size() >= 1) {
                            SpecFieldAtariInfo hesoInfo =
                                    mNowSpecHesoList.get(mPreWinCode);
                            if (hesoInfo.getNumWin() != 0) {
                                if (mNowRentyan >= 1) {
                                    rentyan();
                                    mNowRentyan = 0;
                                    mState = STATE.TUJYOU;
                                    mNowHatu++;
                                }
                            }
                        }
                    } else if (mNowSpecDenChyuList.size() >= 1) {
                        SpecFieldAtariInfo denInfo =
                                mNowSpecDenChyuList.get(mPreWinCode);
                        if (denInfo.getNumWin() != 0) {
                            if (mNowRentyan >= 1) {
                                rentyan();
                                mNowRentyan = 0;
                                mState = STATE.TUJYOU;
                                mNowHatu++;
                            }
                        }
                    }
                }
                break;
                // Run loop like DEN_K_ST for the RIM spec. Each hit uses up one of the limit
                // before the lottery, and a limit of exactly 0 forces DEN_RIM_JITAN over the
                // lottery result.
                case DEN_RIM_KK: {
                    mIsAutoRotation = false;
                    mRotationCounter = 1;
                    while (mRotationCounter <= setDensapoNum) {
                        // Update adjust den sapo.
                        mNowDensapoNum++;
                        mNowHaveBallNum += setAdjustDenSapoRate;
                        mNowDensapoSecondTotal += setTimePerOneTimeRotation;
                        double random1 = randomValue() * mDenomirProbaVariationTime;
                        if (!(random1 < 1)) {
                            if (mNowIntoHesoNum > 0) {
                                mNowIntoHesoNum--;
                            }
                            mRotationCounter++;
                        } else {
                            mRemainingLimit -= 1.d;
                            if (mNowIntoHesoNum > 0) {
                                mState = hesoSelect(mState);
                                mNowIntoHesoNum--;
                            } else {
                                if (random1 < (float) setDenChyuDrawRate / 100) {
                                    mState = denSelectAtari(mState);
                                } else {
                                    mState = hesoSelect(mState);
                                }
                            }
                            if (mRemainingLimit == 0) {
                                mState = STATE.DEN_RIM_JITAN;
                            }
                            break;
                        }
                    }
                    if (mRotationCounter == setDensapoNum) {
                        mRotationCounter++;
                    }

                    // A completed run closes the streak and goes to SEN_RIM, with den chu digest
                    // turns set.
                    if (mRotationCounter - 1 == setDensapoNum && mState == STATE.DEN_RIM_KK) {
                        rentyan();
                        mNowRentyan = 0;
                        mState = STATE.SEN_RIM;
                        mNowHatu++;
                        mNowIntoDenNum = setTurnIntoDenNum;
                    }
                }
                break;
                default:
                    Debug.dbg("Not run here...");
                    break;
            }
            // Runs after every step. It may end the day, record it and replace the state the next
            // step starts from.
            mState = calculateSimResult(mState);
        } while (mFlagBreakLoop != true);
        Debug.dbg("Break loop while state....");
        // Builds the result rows once the last day has been recorded.
        simResultDisplay();
    }

    private STATE hesoSelect(STATE state) {
        STATE stateTranfer = state;
        // The value is drawn before filtering and serves as the allocation draw for the chosen
        // entry.
        double numRandom = randomValue();
        mNowSpecHesoList.clear();
        int specHesoListSize = mSpecHesoList.size();
        if (specHesoListSize > 0) {
            SpecFieldAtariInfo atariInfo;
            for (int i = 0; i < specHesoListSize; i++) {
                atariInfo = mSpecHesoList.get(i);
                if (atariInfo != null) {
                    // Keeps only entries whose now-state matches the state that produced the hit,
                    // in settings order.
                    if (atariInfo.getNowState() == state) {
                        mNowSpecHesoList.add(atariInfo);
                    }
                }
            }
        }
        int specHesoSize = mNowSpecHesoList.size();
        // Only filtered sizes from 1 to 14 run the lottery. With no match the state is returned
        // unchanged, no win is counted and mPreWinCode keeps its old value.
        if (specHesoSize >= 1 && specHesoSize <= 14) {
            stateTranfer = calHesoLotteryFollowSize(state, numRandom, specHesoSize);
        }
        return stateTranfer;
    }

    /**
     * Picks an entry by cumulative allocation percent. The first entry whose running sum over 100
     * exceeds numRandom wins, and the last entry takes whatever is left. With allocations 50, 30
     * and 20, a draw of 0.6 passes 0.5 and stops at 0.8 on entry 1, while 0.9 exceeds 0.8 and goes
     * to entry 2.
     */
    private STATE calHesoLotteryFollowSize(STATE state, double numRandom, int size) {
        STATE stateTranfer = state;
        double spectHesoTotal = 0;
        if (size != 1) {
            for (int i = 0; i < (size - 1); i++) {
                spectHesoTotal += mNowSpecHesoList.get(i).getAllocation();
                if (numRandom < spectHesoTotal / 100) {
                    Debug.dbg("Start run lottery cal hesoLottery with num small and size = " + i);
                    stateTranfer = lottery(1, i);
                    break;
                }
            }
            // After a break numRandom is below the sum reached so far, so this test is false and
            // the lottery runs only once.
            if (numRandom >= spectHesoTotal / 100) {
                Debug.dbg("Start run lottery cal hesoLottery with num large and size = " + (size - 1));
                stateTranfer = lottery(1, size - 1);
            }
        } else {
            Debug.dbg("Start run lottery cal hesoLottery with size = " + size);
            stateTranfer = lottery(1, 0);
        }
        return stateTranfer;
    }

    /**
     * Den chu counterpart of hesoSelect. It filters the den chu list by state and draws one entry
     * by allocation.
     */
    private STATE denSelectAtari(STATE state) {
        STATE stateTranfer = state;
        double random = randomValue();
        mNowSpecDenChyuList.clear();
        int specDenChyuListSize = mSpecDenChyuList.size();
        if (specDenChyuListSize > 0) {
            SpecFieldAtariInfo atariInfo;
            for (int i = 0; i < specDenChyuListSize; i++) {
                atariInfo = mSpecDenChyuList.get(i);
                if (atariInfo != null) {
                    if (atariInfo.getNowState() == state) {
                        mNowSpecDenChyuList.add(atariInfo);
                    }
                }
            }
        }
        int specDenChyuSize = mNowSpecDenChyuList.size();
        // Sizes outside 1 to 14 leave the state unchanged with no win credited.
        if (specDenChyuSize >= 1 && specDenChyuSize <= 14) {
            stateTranfer = calSpecDenLotteryFollowSize(state, random, specDenChyuSize);
        }
        return stateTranfer;
    }

    /**
     * Same cumulative allocation pick as calHesoLotteryFollowSize, over the filtered den chu list.
     */
    private STATE calSpecDenLotteryFollowSize(STATE state, double numRandom, int size) {
        STATE stateTranfer = state;
        double spectDenTotal = 0;
        if (size != 1) {
            for (int i = 0; i < (size - 1); i++) {
                spectDenTotal += mNowSpecDenChyuList.get(i).getAllocation();
                if (numRandom < spectDenTotal / 100) {
                    Debug.dbg("Start run lottery cal specDenLottery with num small and size = " + i);
                    stateTranfer = lottery(0, i);
                    break;
                }
            }
            // The remainder beyond the allocations of all but the last entry goes to the last
            // entry, whatever that entry's own allocation is.
            if (numRandom >= spectDenTotal / 100) {
                Debug.dbg("Start run lottery cal specDenLottery with num large and size = " + (size - 1));
                stateTranfer = lottery(0, size - 1);
            }
        } else {
            stateTranfer = lottery(0, 0);
            Debug.dbg("Start run lottery cal specDenLottery with size = " + size);
        }
        return stateTranfer;
    }

    /**
     * Credits the win of entry num from the heso list when heso is 1 and from the den chu list
     * otherwise. The first payout entry with the same round count and attacker gets its win count
     * raised and adds its balls and big win seconds. A win with no matching payout entry adds
     * neither.
     */
    private STATE lottery(int heso, int num) {
        STATE state = mState;
        if (heso == 1) {
            SpecFieldAtariInfo hesoInfo = mNowSpecHesoList.get(num);
            int specDedamaListSize = mSpecDedamaList.size();
            SpecFieldDedamaInfo dedamaInfo;
            double rDedama;
            for (int i = 0; i < specDedamaListSize; i++) {
                dedamaInfo = mSpecDedamaList.get(i);
                if (hesoInfo.getNumWin() == dedamaInfo.getNumWin()) {
                    if (hesoInfo.getAttacker() == dedamaInfo.getPlayer()) {
                        int numOfWin = dedamaInfo.getNumOfWin() + 1;
                        mSpecDedamaList.get(i).setNumOfWin(numOfWin);
                        // Assign the number of ball got.
                        mNowHaveBallNum += dedamaInfo.getNumBallPerWin();
                        // Rounds times seconds per round: 1400 balls at 140 per round are 10
                        // rounds, and at 30 seconds per round they add 300 seconds. The divisor is
                        // the entry's own attacker's balls per round.
                        rDedama = dedamaInfo.getNumBallPerWin() / ballsPerRound(dedamaInfo);
                        // Add the big win time of the rounds played.
                        mNowBigWinSecondTotal += rDedama * setBallFallDownInOneRoundTime;
                        break;
                    }
                }
            }
            if (hesoInfo != null) {
                // setupDensapoNum runs after stateTransition. For next states it covers, its run
                // length replaces the one stateTransition set.
                state = stateTransition(hesoInfo, mRemainingLimit);
                setupDensapoNum(hesoInfo);
                setupDigestionSpeed(hesoInfo);
            }
            // Records that mPreWinCode indexes the heso list.
            mFallInHeso = true;
        } else {
            SpecFieldAtariInfo denInfo = mNowSpecDenChyuList.get(num);
            int specDedamaListSize = mSpecDedamaList.size();
            SpecFieldDedamaInfo dedamaInfo;
            double rDedama;
            for (int i = 0; i < specDedamaListSize; i++) {
                dedamaInfo = mSpecDedamaList.get(i);
                if (denInfo.getNumWin() == dedamaInfo.getNumWin()) {
                    if (denInfo.getAttacker() == dedamaInfo.getPlayer()) {
                        int numOfWin = dedamaInfo.getNumOfWin() + 1;
                        mSpecDedamaList.get(i).setNumOfWin(numOfWin);
                        //assign the number ball got
                        mNowHaveBallNum += dedamaInfo.getNumBallPerWin();
                        rDedama = dedamaInfo.getNumBallPerWin() / ballsPerRound(dedamaInfo);
                        //add the big win time of the rounds played
                        mNowBigWinSecondTotal += rDedama * setBallFallDownInOneRoundTime;
                        break;
                    }
                }
            }
            if (denInfo != null) {
                state = stateTransition(denInfo, mRemainingLimit);
                setupDensapoNum(denInfo);
                setupDigestionSpeed(denInfo);
            }
            // Records that mPreWinCode indexes the den chu list.
            mFallInHeso = false;
        }
        Debug.dbg("Lottery: Now have ball num: " + mNowHaveBallNum);
        Debug.dbg("Lottery: Now big win second total: " + mNowBigWinSecondTotal);
        // Stores the index within the filtered list just built. The case code reads it back to
        // find the entry that led to the current state.
        mPreWinCode = num;
        return state;
    }

    /**
     * Applies the RIM limit overrides. With a limit of 0, SEN_RIM becomes SEN_RIM_TOU, and DEN_RIM
     * and DEN_RIM_KK become DEN_RIM_JITAN. With a limit of 1, DEN_K_ST and DEN_T also become
     * DEN_RIM_JITAN. Every other case keeps the entry's next state.
     */
    private STATE stateTransition(SpecFieldAtariInfo atariInfo, double limit) {
        STATE state;
        if (limit == 0 && atariInfo.getNextState() == STATE.SEN_RIM) {
            state = STATE.SEN_RIM_TOU;
        } else if (limit == 0 && atariInfo.getNextState() == STATE.DEN_RIM) {
            state = STATE.DEN_RIM_JITAN;
            // DEN_RIM_JITAN runs for the entry's working hours.
            setDensapoNum = atariInfo.getWorkingHour();
        } else if (limit == 0 && atariInfo.getNextState() == STATE.DEN_RIM_KK) {
            state = STATE.DEN_RIM_JITAN;
            setDensapoNum = atariInfo.getWorkingHour();
        } else if (limit == 1 && atariInfo.getNextState() == STATE.DEN_K_ST) {
            state = STATE.DEN_RIM_JITAN;
            setDensapoNum = atariInfo.getWorkingHour();
        } else if (limit == 1 && atariInfo.getNextState() == STATE.DEN_T) {
            state = STATE.DEN_RIM_JITAN;
            setDensapoNum = atariInfo.getWorkingHour();
        } else {
            state = atariInfo.getNextState();
        }
        Debug.dbg("Set den sapo number from state transition: " + state + " " + setDensapoNum);
        return state;
    }

    /**
     * Sets the run length from the entry's own next state, not the state after overrides. ST-type
     * states use the working hours under RIM spec 4 and getStLimit otherwise, and the other run
     * states always use the working hours. Any other next state leaves the length unchanged.
     */
    private void setupDensapoNum(SpecFieldAtariInfo atariInfo) {
        STATE state = atariInfo.getNextState();
        if (state == STATE.DEN_K_K || state == STATE.DEN_K_ST || state == STATE.SEN_ST) {
            if (mSpecInfo.getProbablyVariation() == 4) {
                setDensapoNum = atariInfo.getWorkingHour();
            } else {
                setDensapoNum = (int) mSpecInfo.getStLimit();
                Debug.dbg("Set den sapo number: " + setDensapoNum);
            }
        } else if (state == STATE.DEN_TEN_SEI
                || state == STATE.DEN_TEN_NASI
                || state == STATE.DEN_RIM_JITAN
                || state == STATE.DEN_RIM_KK
                || state == STATE.DEN_T) {
            setDensapoNum = atariInfo.getWorkingHour();
            Debug.dbg("Set den sapo number: " + setDensapoNum);
        }
    }

    private void setupDigestionSpeed(SpecFieldAtariInfo atariInfo) {
        STATE nowState = atariInfo.getNowState();
        STATE nextState = atariInfo.getNextState();
        // An entry with a round count of 0 is not counted as a win and does not extend the streak.
        if (atariInfo.getNumWin() != 0) {
            mCurrentWinNum++;
            mNowRentyan++;
            Debug.dbg("Now rentyan: " + mNowRentyan);
        }
        if (nowState == STATE.TUJYOU ||
                nowState == STATE.SEN_ST ||
                nowState == STATE.SEN_TEN ||
                nowState == STATE.SEN_RIM ||
                nowState == STATE.SEN_RIM_TOU ||
                nowState == STATE.SEN) {
            // Moving from a paying state into any den sapo state starts the heso digest turns, and
            // the next hits in den sapo go to the heso lottery while they last.
            if (nextState == STATE.DEN_K_ST
                    || nextState == STATE.DEN_T
                    || nextState == STATE.DEN_K
                    || nextState == STATE.DEN_TEN_SEI
                    || nextState == STATE.DEN_TEN_NASI
                    || nextState == STATE.DEN_RIM
                    || nextState == STATE.DEN_RIM_JITAN
                    || nextState == STATE.DEN_RIM_KK
                    || nextState == STATE.DEN_K_K) {
                mNowIntoHesoNum = setTurnIntoHesoNum;
                Debug.dbg("Setup digestion speed: Now into heso num: " + mNowIntoHesoNum);
            }
        }
    }

    private void handleResultRegister() {
        // The day's balance is the balls held, at their cash value, minus the cash invested. For
        // example, 2000 balls at 4 each minus 15000 invested gives -7000, which lands in bucket
        // 10.
        mCurrentExpenseReceipt = mNowHaveBallNum * setupExchangeRate - mCurrentInvestmentCash;
        Debug.dbg("Current expense receipt : " + mCurrentExpenseReceipt);
        expenseReceipt();
        // Save the inherent payment info
        if (mNowActiveDateNum != 0) {
            int payResultSize = mPaymentSimResultList.size();
            ResultSimPaymentInfo paymentInfoPre = mPaymentSimResultList.get(payResultSize - 1);
            ResultSimPaymentInfo paymentInfo = new ResultSimPaymentInfo();
            paymentInfo.setPaymentDay(mCurrentExpenseReceipt);
            paymentInfo.setPaymentTotal(paymentInfoPre.getPaymentTotal() + mCurrentExpenseReceipt);
            paymentInfo.setInvestPerDay(mCurrentInvestmentCash);
            paymentInfo.setInvestTotal(paymentInfoPre.getInvestTotal() + mCurrentInvestmentCash);
            // The per-player balance restarts every setActiveDateNum entries. With 30 days per
            // operator, the entry recorded when the list already holds 30 entries, the 31st day,
            // starts player 2.
            if (mPaymentSimResultList.size() % setActiveDateNum == 0 && mPaymentSimResultList.size() >= 1) {
                paymentInfo.setPaymentPerPlayer(mCurrentExpenseReceipt);
            } else {
                paymentInfo.setPaymentPerPlayer(paymentInfoPre.getPaymentPerPlayer() + mCurrentExpenseReceipt);
            }
            mPaymentSimResultList.add(paymentInfo);
        } else if (mPaymentSimResultList.size() == 0) {
            ResultSimPaymentInfo paymentInfo = new ResultSimPaymentInfo();
            paymentInfo.setPaymentDay(mCurrentExpenseReceipt);
            paymentInfo.setPaymentTotal(mCurrentExpenseReceipt);
            paymentInfo.setInvestPerDay(mCurrentInvestmentCash);
            paymentInfo.setInvestTotal(mCurrentInvestmentCash);
            paymentInfo.setPaymentPerPlayer(mCurrentExpenseReceipt);
            mPaymentSimResultList.add(paymentInfo);
        }

        Debug.dbg("Payment sim result list : " + mPaymentSimResultList.size() + " and now activity date num: " + mNowActiveDateNum + " now run day total: " + mNowRunOnDayHoursTotal);
        // Counts rotations paid with balls, not balls. The result rows divide it by the total
        // turns.
        mOwnedBallTotal += mNowRotationBall;
        Debug.dbg("Owned ball total: " + mOwnedBallTotal);
        mCurrentUptimeTotal += mNowRunOnDayHoursTotal;
        Debug.dbg("Current uptime total: " + mCurrentUptimeTotal);
        // The normal, den sapo and big win values are held in seconds and become hours here.
        mNomalRotationTimeTotal += mNowNomalMinuteTotal / 3600;
        Debug.dbg("Nomal rotation time total: " + mNomalRotationTimeTotal);
        mSapoRotationTimeTotal += mNowDensapoSecondTotal / 3600;
        Debug.dbg("Sapo rotation time total: " + mSapoRotationTimeTotal);
        mBigWinningTimeTotal += mNowBigWinSecondTotal / 3600;
        Debug.dbg("Big winning time total: " + mBigWinningTimeTotal);
        // Reset the value.
        mNowHaveBallNum = 0;
        mNowRotationBall = 0;
        mCurrentExpenseReceipt = 0;
        mCurrentInvestmentCash = 0;
        mNowRunOnDayHoursTotal = 0;
        mNowNomalMinuteTotal = 0;
        mNowDensapoSecondTotal = 0;
        mNowBigWinSecondTotal = 0;
    }

    private void registerResult() {
        double turnAverage = mCurrentTurnTotal / mTotalDays;
        double kekaParam1 = mCurrentUptimeTotal;
        double kekaParam2 = mCurrentUptimeTotal / mTotalDays;
        double jikanParam1 = mMissedDenSapo;
        double jikanParam2 = mMissedDenSapo / mTotalDays;
        double jikanParam3 = mMissedLatency / mTotalDays;
        double jikanParam4 = mCurrentTurnTotal;
        double jikanParam5 = mNomalRotationTimeTotal / mTotalDays;
        double jikanParam6 = mSapoRotationTimeTotal / mTotalDays;
        double jikanParam7 = mBigWinningTimeTotal / mTotalDays;
    }

    private void handleSimResult() {
        // The day is recorded before the counter moves, so the first day sees mNowActiveDateNum 0
        // and creates the first payment entry.
        handleResultRegister();
        mNowActiveDateNum++;
        postProgressValue(mNowActiveDateNum, mTotalDays);
        if (mNowActiveDateNum >= mTotalDays) {
            // Report the statistical information.
            registerResult();
            // The last day has been recorded, so the main loop stops after this pass.
            mFlagBreakLoop = true;
        }
    }

    private void postProgressValue(int activeDate, double totalDays) {
        if (activeDate % 1000 == 0) {
            Debug.dbg("Update UI with activity date: " + (new Date()).getTime());
        }
        // Up to 100 days every day is reported. Beyond that, day 1, the last day and each crossing
        // of the next one percent are reported. With 1000 days the callbacks come at days 1, 10,
        // 20 and so on up to 1000.
        if (totalDays <= 100){
            if (mUpdateProgressListener != null) {
                mUpdateProgressListener.onProgress(activeDate, (int) totalDays);
            }
        } else {
            double temp = totalDays / 100.d;
            if (mUpdateProgressListener != null && activeDate == 1) {
                mUpdateProgressListener.onProgress(activeDate, (int) totalDays);
            } else {
                if (activeDate >= totalDays) {
                    if (mUpdateProgressListener != null) {
                        mUpdateProgressListener.onProgress(activeDate, (int) totalDays);
                        Debug.dbg("Call back with activity date: " + activeDate);
                    }
                } else {
                    // Each callback raises the step by one, so each one-percent mark triggers at
                    // most once.
                    if (activeDate >= mStepUpdate * temp) {
                        if (mUpdateProgressListener != null) {
                            mUpdateProgressListener.onProgress(activeDate, (int) totalDays);
                            Debug.dbg("Call back with activity date: " + activeDate);
                        }
                        mStepUpdate++;
                    }
                }
            }
        }
    }

    private STATE calculateSimResult(STATE state) {
        // The day's hours are refreshed before every check, and SEN_ST reads this field inside its
        // loop.
        mNowRunOnDayHoursTotal = dayHours();
        // The branches are chosen by settings in this order: quota with streak play-out, quota
        // without it, the four hidden purpose options, then plain time limits. The first branch
        // whose setup matches decides alone, even when its own conditions do not end the day.
        if (setQuantify > 0 && isEndBigWinningTurnCb) {
            // Quota set and the win streak is played out: end the day when the
            // quota is reached or the time is up.
            if ((mNowHaveBallNum > setQuantify && mIsAutoRotation == true)
                    || (mNowRunOnDayHoursTotal >= mPlayingTime && mIsAutoRotation == true)
                    || (mNowRunOnDayHoursTotal >= mWorkingTime && mIsAutoRotation == false)) {
                // The working time ran out during den sapo.
                if (mNowRunOnDayHoursTotal >= mWorkingTime && mIsAutoRotation == false) {
                    mMissedDenSapo++;
                }
                // Force the state back to normal for the next day.
                state = STATE.TUJYOU;
                handleSimResult();
            }
        } else if (setQuantify > 0 && !isEndBigWinningTurnCb) {
            // Without streak play-out, going over the quota during den sapo ends the day at once
            // and counts as missed den sapo. Paying states end only at the playing time.
            if ((mNowHaveBallNum > setQuantify && mIsAutoRotation == false)
                    || mNowRunOnDayHoursTotal >= mPlayingTime && mIsAutoRotation == true) {
                if (mNowHaveBallNum > setQuantify && !mIsAutoRotation) {
                    mMissedDenSapo++;
                }
                state = STATE.TUJYOU;
                handleSimResult();
            } else if (!mIsAutoRotation
                    && mNowHaveBallNum < setQuantify
                    && mNowRunOnDayHoursTotal >= mWorkingTime) {
                // The working time ran out during den sapo.
                mMissedDenSapo++;
                state = STATE.TUJYOU;
                handleSimResult();
            }
        } else if (isUntilNextTimeRdo && isHiddenPurposeCb) {
            // Until next time radio button option select.
            if (state != STATE.TUJYOU && mNowRunOnDayHoursTotal >= mWorkingTime) {
                // The working time ran out outside the normal state.
                mMissedDenSapo++;
                state = STATE.SEN;
                handleSimResult();
            } else if ((state == STATE.TUJYOU && mIsAutoRotation == true
                    && isSelfRotationSpeedDenRdo
                    && mNowIntoDenNum == 0) || mNowRunOnDayHoursTotal >= mWorkingTime) {
                // Back in the normal state once the den chu digestion is done.
                state = STATE.SEN;
                handleSimResult();
            } else if ((state == STATE.TUJYOU && mIsAutoRotation == true && isSelfRotationSpeedTimeLatencyRdo)
                    || mNowRunOnDayHoursTotal >= mWorkingTime) {
                // Back in the normal state.
                state = STATE.SEN;
                handleSimResult();
            }
        } else if (isProbabilityChangeUntilFallRdo && isHiddenPurposeCb) {
            // Probability change until fall radio button option select.
            if (state != STATE.TUJYOU && mNowRunOnDayHoursTotal >= mWorkingTime) {
                // The working time ran out outside the normal state.
                mMissedDenSapo++;
                state = STATE.SEN_TEN;
                mIsMissRotation = false;
                handleSimResult();
            } else if ((state == STATE.TUJYOU && mIsAutoRotation == true
                    && isSelfRotationSpeedTimeLatencyRdo) || mNowRunOnDayHoursTotal >= mWorkingTime) {
                // Back in the normal state.
                state = STATE.SEN_TEN;
                mIsMissRotation = false;
                handleSimResult();
            } else if ((state == STATE.TUJYOU && mIsAutoRotation == true && isSelfRotationSpeedDenRdo
                    && mNowIntoHesoNum == 0 && mNowIntoDenNum == 0) || mNowRunOnDayHoursTotal >= mWorkingTime) {
                // Back in the normal state once the heso and den chu digestion is done.
                state = STATE.SEN_TEN;
                mIsMissRotation = false;
                handleSimResult();
            }
        } else if (isRemainLimitRdo && isHiddenPurposeCb && setRemainLimt > 0) {
            // Remaining limit radio button option select.
            if (state != STATE.TUJYOU && mNowRunOnDayHoursTotal >= mWorkingTime) {
                // The working time ran out outside the normal state.
                mMissedDenSapo++;
                state = STATE.SEN_RIM;
                mRemainingLimit = setRemainLimt;
                handleSimResult();
            } else if ((state == STATE.TUJYOU && mIsAutoRotation == true
                    && isSelfRotationSpeedTimeLatencyRdo)
                    || mNowRunOnDayHoursTotal >= mWorkingTime) {
                // Back in the normal state.
                state = STATE.SEN_RIM;
                mRemainingLimit = setRemainLimt;
                handleSimResult();
            } else if ((state == STATE.TUJYOU && mIsAutoRotation == true && isSelfRotationSpeedDenRdo
                    && mNowIntoHesoNum == 0 && mNowIntoDenNum == 0) || mNowRunOnDayHoursTotal >= mWorkingTime) {
                // Back in the normal state once the heso and den chu digestion is done.
                state = STATE.SEN_RIM;
                mRemainingLimit = setRemainLimt;
                handleSimResult();
            }
        } else if (isSpecialTimeRemainRdo && isHiddenPurposeCb && setST > 0) {
            // Special time remaining radio button option select.
            if (state != STATE.TUJYOU && mNowRunOnDayHoursTotal >= mWorkingTime) {
                // The working time ran out outside the normal state.
                mMissedDenSapo++;
                state = STATE.SEN_ST;
                setDensapoNum = setST;
                handleSimResult();
            } else if ((state == STATE.TUJYOU && mIsAutoRotation == true
                    && isSelfRotationSpeedTimeLatencyRdo) || mNowRunOnDayHoursTotal >= mWorkingTime) {
                // Back in the normal state.
                state = STATE.SEN_ST;
                setDensapoNum = setST;
                handleSimResult();
            } else if ((state == STATE.TUJYOU && mIsAutoRotation == true && isSelfRotationSpeedDenRdo
                    && mNowIntoHesoNum == 0 && mNowIntoDenNum == 0) || mNowRunOnDayHoursTotal >= mWorkingTime) {
                // Back in the normal state once the heso and den chu digestion is done.
                state = STATE.SEN_ST;
                setDensapoNum = setST;
                handleSimResult();
            }
        } else if (state == STATE.TUJYOU && mNowRunOnDayHoursTotal >= mPlayingTime) {
            handleSimResult();
        } else if (state != STATE.TUJYOU && mNowRunOnDayHoursTotal >= mWorkingTime) {
            // The working time ran out outside the normal state.
            mMissedDenSapo++;
            // Other states stop at the working time and count as missed. The RAM option then
            // restarts the next day at TUJYOU; without it the same state and counters continue.
            if (isClearVariableOnRAMCb) {
                state = STATE.TUJYOU;
            }
            handleSimResult();
        }
        return state;
    }

    /**
     * Builds the list of the simulation result rows.
     */
    private void simResultDisplay() {
        // List simulator result
        mSimResultList.clear();
        double payment;
        double averageBalance = 0;
        int paymentResultListSize = mPaymentSimResultList.size();
        String valueStr;
        // The average balance is the last entry's running total divided by the number of days.
        if (paymentResultListSize > 0) {
            ResultSimPaymentInfo paymentInfo = mPaymentSimResultList.get(paymentResultListSize - 1);
            payment = paymentInfo.getPaymentTotal();
            averageBalance = payment / paymentResultListSize;
            valueStr = Utils.convertToStringAroundNumber(averageBalance);
            mSimResultList.add(new ResultSimInfo("平均収支", valueStr));
        }

        int simResultListSize = mSimResultList.size();
        // The hourly value is the average balance divided by the average hours per day. The row
        // exists only when the average balance row was added.
        if (simResultListSize > 0) {
            ResultSimInfo info = mSimResultList.get(simResultListSize - 1);
            payment = averageBalance;
            payment /= (mCurrentUptimeTotal / mTotalDays);
            valueStr = Utils.convertToStringAroundNumber(payment);
            mSimResultList.add(new ResultSimInfo("時給", valueStr));
        }

        // The win rate is days with a positive balance over all days, as a percent. For example,
        // 12 of 30 days give 40.00%.
        if (paymentResultListSize > 0) {
            int winningDayNum = 0;
            for (int i = 0; i < paymentResultListSize; i++) {
                ResultSimPaymentInfo paymentInfo = mPaymentSimResultList.get(i);
                if (paymentInfo != null) {
                    if (paymentInfo.getPaymentDay() > 0) {
                        winningDayNum++;
                    }
                }
            }
            payment = (double) winningDayNum / paymentResultListSize;
            payment *= 100;
            valueStr = Utils.convertToStringTwoDecimal(payment) + "%";
            mSimResultList.add(new ResultSimInfo("勝率", valueStr));
        }

        // Share of turns paid with owned balls, as a percent.
        payment = mOwnedBallTotal / mCurrentTurnTotal * 100;
        valueStr = Utils.convertToStringTwoDecimal(payment) + "%";
        mSimResultList.add(new ResultSimInfo("持玉比率", valueStr));

        // Average cash invested per day, from the last running total.
        if (paymentResultListSize > 0) {
            ResultSimPaymentInfo paymentInfo = mPaymentSimResultList.get(paymentResultListSize - 1);
            payment = paymentInfo.getInvestTotal();
            payment /= mPaymentSimResultList.size();
            valueStr = Utils.convertToStringAroundNumber(payment);
            mSimResultList.add(new ResultSimInfo("平均投資額", valueStr));
        }

        double tempValue = 0;
        double resultTotal = 0;
        // Turns per win, formatted and then parsed back. If the text does not parse as a number,
        // the rows that use resultTotal get 0.
        payment = mCurrentTurnTotal / mCurrentWinNum;
        valueStr = Utils.convertToStringForDecimal(payment);
        try {
            tempValue = Double.valueOf(valueStr);
            resultTotal = tempValue;
        } catch (NumberFormatException e) {
            resultTotal = 0;
            Debug.error("Double value invalid: " + valueStr);
        }
        mSimResultList.add(new ResultSimInfo("トータル確率(平均)", valueStr));

        // Average balls per win, weighting each payout by its share of wins. With 30 of 100 wins
        // at 560 balls and 70 at 2240, the average is 168 + 1568 = 1736.
        int specDedemaListSize = mSpecDedamaList.size();
        double outBallAverage = 0.d;
        if (specDedemaListSize > 0) {
            SpecFieldDedamaInfo dedamaInfo;
            double valueAverage = 0.d;
            for (int i = 0; i < specDedemaListSize; i++) {
                dedamaInfo = mSpecDedamaList.get(i);
                if (dedamaInfo != null) {
                    payment = dedamaInfo.getNumOfWin() / mCurrentWinNum;
                    payment *= dedamaInfo.getNumBallPerWin();
                    valueAverage += payment;
                }
            }
            payment = valueAverage;
            outBallAverage = payment;
            valueStr = String.valueOf(payment);
            mSimResultList.add(new ResultSimInfo("平均出玉(増減無し)", valueStr));
        }

        // Den sapo balls per win are added to the value parsed from the row added just before.
        payment = mNowDensapoNum * setAdjustDenSapoRate;
        double outBallAverage2 = 0.d;
        if (mSimResultList.size() > 0) {
            payment /= mCurrentWinNum;
            payment += Double.parseDouble(mSimResultList.get(mSimResultList.size() - 1).getValue());
            outBallAverage2 = payment;
            valueStr = Utils.convertToStringTwoDecimal(payment);
            mSimResultList.add(new ResultSimInfo("平均出玉(増減込)", valueStr));
        }

        payment = resultTotal;
        // Turns per win divided by the balls per win including gains over 250. For example, 300
        // turns and 2500 balls give 300 / 10 = 30.00.
        payment /= (outBallAverage2 / 250.d);
        valueStr = Utils.convertToStringTwoDecimal(payment);
        mSimResultList.add(new ResultSimInfo("等価ボーダー", valueStr));

        double averageOfR = 0.d;
        // Average rounds use the first attacker's balls per round only. The rounded text is parsed
        // back, so the rows below use the rounded value.
        valueStr = Utils.convertToStringTwoDecimal(outBallAverage / setAttacker1);
        averageOfR = Double.valueOf(valueStr);
        mSimResultList.add(new ResultSimInfo("平均R数", valueStr));

        if (specDedemaListSize > 0) {
            SpecFieldDedamaInfo dedamaInfo;
            for (int i = 0; i < specDedemaListSize; i++) {
                dedamaInfo = mSpecDedamaList.get(i);
                if (dedamaInfo != null) {
                    // For each payout entry: turns per win divided by the average rounds, times
                    // that entry's round count.
                    valueStr = Utils.convertToStringTwoDecimal(resultTotal / averageOfR * dedamaInfo.getNumWin());
                    mSimResultList.add(new ResultSimInfo(dedamaInfo.getNumWin() + "Rトータル確率", valueStr));
                }
            }
        }

        // These two rows are added only when no quota is set.
        if (setQuantify == 0) {
            valueStr = Utils.convertToStringThreeDecimal(mCurrentWinNum / mNowHatu);
            mSimResultList.add(new ResultSimInfo("平均連荘数", valueStr));
            valueStr = Utils.convertToStringTwoDecimal(mCurrentTurnTotal / mNowHatu);
            mSimResultList.add(new ResultSimInfo("初当平均(実質)", valueStr));
        }

        // Den sapo rotations per paid turn, as a ratio with two decimals, not a percent.
        valueStr = Utils.convertToStringTwoDecimal(mNowDensapoNum / mCurrentTurnTotal);
        mSimResultList.add(new ResultSimInfo("電サポ率", valueStr));

        if (specDedemaListSize > 0) {
            SpecFieldDedamaInfo dedamaInfo;
            for (int i = 0; i < specDedemaListSize; i++) {
                dedamaInfo = mSpecDedamaList.get(i);
                if (dedamaInfo != null) {
                    // Each payout entry's share of all wins, as a percent with one decimal.
                    valueStr = Utils.convertToStringOneDecimal(
                            dedamaInfo.getNumOfWin()
                                    / mCurrentWinNum * 100);
                    mSimResultList.add(new ResultSimInfo(dedamaInfo.getNumWin() + "R比率", valueStr));
                }
            }
        }
        Debug.dbg("Simulator result list size: " + mSimResultList.size());
        Debug.dbg("Count while loop: " + mCount);
    }

    private void setDedama() {
        SpecFieldDedamaInfo spectDedamaInfo;
        for (int i = 0; i < mSpecDedamaList.size(); i++) {
            spectDedamaInfo = mSpecDedamaList.get(i);
            if (spectDedamaInfo != null) {
                int numWin = spectDedamaInfo.getNumWin();
                // Balls per win are the round count times the balls per round of the entry's
                // attacker, rounded. For example, 10 rounds at 140 give 1400.
                spectDedamaInfo.setNumBallPerWin((int) Math.round(ballsPerRound(spectDedamaInfo) * numWin));
            }
        }
    }

    /**
     * Balls per round of the entry's own attacker: ataka1 for ATAKA_1, ataka2 otherwise.
     */
    private double ballsPerRound(SpecFieldDedamaInfo dedama) {
        return dedama.getPlayer() == SpecFieldInfo.ATAKA.ATAKA_1 ? setAttacker1 : setAttacker2;
    }

    /**
     * Hours of the current day: its normal, den sapo and big win seconds over 3600.
     */
    private double dayHours() {
        // The result is in hours. For example, 5400 seconds of normal play, 1800 of den sapo and
        // 3600 of big win give 3.0.
        return (mNowNomalMinuteTotal + mNowDensapoSecondTotal + mNowBigWinSecondTotal) / 3600;
    }

    /**
     * Counts the balance of the day into its range of the balance distribution.
     */
    private void expenseReceipt() {
        Debug.dbg("Run ExpenseReceipt function with mCurrentExpenseReceipt: " + mCurrentExpenseReceipt);
        // Buckets run from below -100000 at index 0, through steps of 10000, to 150000 or more at
        // index 26. For example, -7000 goes to 10, 0 to 11 and 12000 to 12.
        if (mCurrentExpenseReceipt < -100000) {
            mSyusiDistributionList[0]++;
        } else if (mCurrentExpenseReceipt >= -100000 && mCurrentExpenseReceipt <= -90001) {
            mSyusiDistributionList[1]++;
        } else if (mCurrentExpenseReceipt >= -90000 && mCurrentExpenseReceipt <= -80001) {
            mSyusiDistributionList[2]++;
        } else if (mCurrentExpenseReceipt >= -80000 && mCurrentExpenseReceipt <= -70001) {
            mSyusiDistributionList[3]++;
        } else if (mCurrentExpenseReceipt >= -70000 && mCurrentExpenseReceipt <= -60001) {
            mSyusiDistributionList[4]++;
        } else if (mCurrentExpenseReceipt >= -60000 && mCurrentExpenseReceipt <= -50001) {
            mSyusiDistributionList[5]++;
        } else if (mCurrentExpenseReceipt >= -50000 && mCurrentExpenseReceipt <= -40001) {
            mSyusiDistributionList[6]++;
        } else if (mCurrentExpenseReceipt >= -40000 && mCurrentExpenseReceipt <= -30001) {
            mSyusiDistributionList[7]++;
        } else if (mCurrentExpenseReceipt >= -30000 && mCurrentExpenseReceipt <= -20001) {
            mSyusiDistributionList[8]++;
        } else if (mCurrentExpenseReceipt >= -20000 && mCurrentExpenseReceipt <= -10001) {
            mSyusiDistributionList[9]++;
        } else if (mCurrentExpenseReceipt >= -10000 && mCurrentExpenseReceipt <= -1) {
            mSyusiDistributionList[10]++;
        } else if (mCurrentExpenseReceipt >= 0 && mCurrentExpenseReceipt <= 9999) {
            mSyusiDistributionList[11]++;
        } else if (mCurrentExpenseReceipt >= 10000 && mCurrentExpenseReceipt <= 19999) {
            //(10000~19999)
            mSyusiDistributionList[12]++;
        } else if (mCurrentExpenseReceipt >= 20000 && mCurrentExpenseReceipt <= 29999) {
            //(+20000~+29999)
            mSyusiDistributionList[13]++;
        } else if (mCurrentExpenseReceipt >= 30000 && mCurrentExpenseReceipt <= 39999) {
            //(+30000~+39999)
            mSyusiDistributionList[14]++;
        } else if (mCurrentExpenseReceipt >= 40000 && mCurrentExpenseReceipt <= 49999) {
            //(+40000~+49999)
            mSyusiDistributionList[15]++;
        } else if (mCurrentExpenseReceipt >= 50000 && mCurrentExpenseReceipt <= 59999) {
            //(+50000~+59999)
            mSyusiDistributionList[16]++;
        } else if (mCurrentExpenseReceipt >= 60000 && mCurrentExpenseReceipt <= 69999) {
            //(+60000~+69999)
            mSyusiDistributionList[17]++;
        } else if (mCurrentExpenseReceipt >= 70000 && mCurrentExpenseReceipt <= 79999) {
            //(+70000~+79999)
            mSyusiDistributionList[18]++;
        } else if (mCurrentExpenseReceipt >= 80000 && mCurrentExpenseReceipt <= 89999) {
            //(+80000~+89999)
            mSyusiDistributionList[19]++;
        } else if (mCurrentExpenseReceipt >= 90000 && mCurrentExpenseReceipt <= 99999) {
            //(+90000~+99999)
            mSyusiDistributionList[20]++;
        } else if (mCurrentExpenseReceipt >= 100000 && mCurrentExpenseReceipt <= 109999) {
            mSyusiDistributionList[21]++;
        } else if (mCurrentExpenseReceipt >= 110000 && mCurrentExpenseReceipt <= 119999) {
            mSyusiDistributionList[22]++;
        } else if (mCurrentExpenseReceipt >= 120000 && mCurrentExpenseReceipt <= 129999) {
            mSyusiDistributionList[23]++;
        } else if (mCurrentExpenseReceipt >= 130000 && mCurrentExpenseReceipt <= 139999) {
            mSyusiDistributionList[24]++;
        } else if (mCurrentExpenseReceipt >= 140000 && mCurrentExpenseReceipt <= 149999) {
            mSyusiDistributionList[25]++;
        } else if (mCurrentExpenseReceipt >= 150000) {
            mSyusiDistributionList[26]++;
        }
    }

    /**
     * Counts the finished win streak into its range of the streak distribution.
     */
    private void rentyan() {
        Debug.dbg("Run rentyan function with mNowRentyan: " + mNowRentyan);
        // Streaks of 1 to 4 have their own buckets, then come 5-6, 7-9, 10-14, 15-19 and 20 or
        // more at index 8. A value of 0 is not counted.
        if (mNowRentyan == 1) {
            mRentyanDistributionList[0]++;
        } else if (mNowRentyan == 2) {
            mRentyanDistributionList[1]++;
        } else if (mNowRentyan == 3) {
            mRentyanDistributionList[2]++;
        } else if (mNowRentyan == 4) {
            mRentyanDistributionList[3]++;
        } else if (mNowRentyan >= 5 && mNowRentyan <= 6) {
            mRentyanDistributionList[4]++;
        } else if (mNowRentyan >= 7 && mNowRentyan <= 9) {
            mRentyanDistributionList[5]++;
        } else if (mNowRentyan >= 10 && mNowRentyan <= 14) {
            mRentyanDistributionList[6]++;
        } else if (mNowRentyan >= 15 && mNowRentyan <= 19) {
            mRentyanDistributionList[7]++;
        } else if (mNowRentyan >= 20) {
            mRentyanDistributionList[8]++;
        }
    }

    /**
     * Uniform double in [0, 1). Every draw of the simulation comes from here.
     */
    private double randomValue() {
        return random.nextDouble();
    }

    /**
     * Returns the simulation result rows.
     *
     * @return The List<ResultSimInfo> list.
     */
    public List<ResultSimInfo> getResultSimList() {
        // Returns the list itself, which is empty until calculator has finished.
        return mSimResultList;
    }

    /**
     * Returns the registration result values formatted as decimal strings.
     *
     * @return the String list.
     */
    public List<String> getRegisterResult() {
        // Eight values in a fixed order: turns per day, total uptime, uptime per day, missed den
        // sapo days, missed per day, and normal, den sapo and big win hours per day.
        List<String> list = new ArrayList<>();
        String tuiyou = Utils.convertToStringTwoDecimal(mCurrentTurnTotal / mTotalDays);
        list.add(tuiyou);
        String kekaJikanParam1 = Utils.convertToStringTwoDecimal(mCurrentUptimeTotal);
        list.add(kekaJikanParam1);
        String kekaJikanParam2 = Utils.convertToStringTwoDecimal(mCurrentUptimeTotal / mTotalDays);
        list.add(kekaJikanParam2);
        String jitantParam1 = Utils.convertToStringAroundNumber(mMissedDenSapo);
        list.add(jitantParam1);
        String jitantParam2 = Utils.convertToStringForDecimal(mMissedDenSapo / mTotalDays);
        list.add(jitantParam2);
        String jikanParam1 = Utils.convertToStringTwoDecimal(mNomalRotationTimeTotal / mTotalDays);
        list.add(jikanParam1);
        String jikanParam2 = Utils.convertToStringTwoDecimal(mSapoRotationTimeTotal / mTotalDays);
        list.add(jikanParam2);
        String jikanParam3 = Utils.convertToStringTwoDecimal(mBigWinningTimeTotal / mTotalDays);
        list.add(jikanParam3);

        Debug.dbg("tuiyou: " + tuiyou + "\nkekaJikanParam1: " + kekaJikanParam1 + "\nkekaJikanParam2: "
                + kekaJikanParam2 + "\njitantParam1: " + jitantParam1 + "\njitantParam2: " + jitantParam2
                + "\njikanParam1: " + jikanParam1 + "\njikanParam2: " + jikanParam2 + "\njikanParam3: " + jikanParam3
                + "\n");

        Debug.dbg("Payment isize: " + mPaymentSimResultList.size());
        // Reads the last payment entry, so at least one day must have been simulated or get()
        // throws IndexOutOfBoundsException.
        Debug.dbg("Payment info: " + mPaymentSimResultList.get(mPaymentSimResultList.size() - 1).getPaymentTotal());
        Debug.dbg("Current win num: " + mCurrentWinNum + " Current turn total: " + mCurrentTurnTotal + " Now hatu: " + mNowHatu);
        return list;
    }

    /**
     * Returns the array itself, so callers see later changes and their writes change the counts.
     */
    public int[] getSyusiDistributionList() {
        return mSyusiDistributionList;
    }

    /**
     * Returns the array itself, indexed as described for mRentyanDistributionList.
     */
    public int[] getRentyanDistributionList() {
        return mRentyanDistributionList;
    }

    /**
     * Returns the live per-day list, one entry per simulated day in order.
     */
    public List<ResultSimPaymentInfo> getSimPaymentResult() {
        return mPaymentSimResultList;
    }

    public String getTurnTotal() {
        // Total paid turns over all days, formatted as a whole number.
        String turnTotal = Utils.convertToStringAroundNumber(mCurrentTurnTotal);
        Debug.dbg("Turn total: " + turnTotal);
        return turnTotal;
    }

}
