/*
 * Groups the basic SpecFieldInfo, the four tables held as lists, and the time and option settings.
 * The basic block and the lists are final and created here, so the getters hand out the live
 * objects and callers change them in place instead of replacing them. Adding rows therefore
 * appends to what is already there, so a loader has to clear a list first if the old rows should
 * not remain. getTimeWorking and getTimePlaying turn the clock fields into hours through
 * spanHours, which wraps an end time past midnight onto the next day.
 */
package jp.com.elnovel.meyoshigr.model.structure;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything a run needs: the basic spec, the state, payout, heso and den chu tables, and the
 * settings of the time and extra tabs. The application holds one instance that all screens edit.
 */
public class SpecValues {
    /**
     * One instance lives for the object's whole life, so a loaded model overwrites these fields
     * rather than swapping in a new SpecFieldInfo.
     */
    private final SpecFieldInfo basic = new SpecFieldInfo();
    private final List<SpecFieldStateInfo> states = new ArrayList<>();
    /**
     * Rows are counted into during a run only through clone() copies, which leaves these settings
     * rows unchanged.
     */
    private final List<SpecFieldDedamaInfo> dedamaList = new ArrayList<>();
    /**
     * Each row's nowState tells which state it belongs to; the heso and den chu tables share the
     * row type and differ only by list.
     */
    private final List<SpecFieldAtariInfo> hesoList = new ArrayList<>();
    private final List<SpecFieldAtariInfo> denchyuList = new ArrayList<>();

    // Business hours 10:00 to 22:45 and playing hours 10:00 to 22:00.
    private int hoursStartWorking = 10;
    /**
     * There is no start-minute field for business hours; getTimeWorking always passes 0 for it, so
     * business hours always start on the hour.
     */
    private int hoursEndWorking = 22;
    private int minuteEndWorking = 45;
    private int hoursStartPlaying = 10;
    private int minuteStartPlaying = 0;
    private int hoursEndPlaying = 22;
    private int minuteEndPlaying = 0;

    /** Normal turns per hour. */
    private double rotationsPerHour = 200;
    /** Seconds per den sapo rotation. */
    private double timePerOneTimeRotation = 3;
    /** Seconds per big win round. */
    private double timeBallFallDownInOneRound = 30;

    /** Ball quota that ends the day; 0 is no quota. */
    private int quantification = 0;
    /**
     * All the option flags start false, and the two remaining counts start at 0.
     */
    private boolean mEndConsecutiveBigWinningTurnCheckBox = false;
    private boolean mClearProbabiltyVariableOnRAMCheckBox = false;
    private boolean mHiddenPurposeCheckBox = false;
    private boolean useUntilNextTime = false;
    private boolean useProbabilityOfChangeUntilFall = false;
    private boolean useSpecialTimeRemaining = false;
    private boolean useRemainingLimit = false;
    private boolean useSelfRotationSpeedOneTimeLatency = false;
    private boolean useSelfRotationSpeedDenChyu = false;
    private int remainingST = 0;
    private int remainingLimit = 0;

    public SpecFieldInfo getBasic() {
        return basic;
    }

    public List<SpecFieldStateInfo> getStates() {
        return states;
    }

    public List<SpecFieldDedamaInfo> getDedamaList() {
        return dedamaList;
    }

    public List<SpecFieldAtariInfo> getHesoList() {
        return hesoList;
    }

    public List<SpecFieldAtariInfo> getDenchyuList() {
        return denchyuList;
    }

    /**
     * Business hours in hours, from the start hour to the end hour and minute.
     */
    public double getTimeWorking() {
        // Defaults: 10:00 to 22:45 gives 1365 - 600 = 765 minutes, that is 12.75 hours.
        return spanHours(hoursStartWorking, 0, hoursEndWorking, minuteEndWorking);
    }

    /**
     * Playing hours in hours, from the start to the end hour and minute.
     */
    public double getTimePlaying() {
        // Defaults: 10:00 to 22:00 gives 720 minutes, that is 12.0 hours.
        return spanHours(hoursStartPlaying, minuteStartPlaying, hoursEndPlaying, minuteEndPlaying);
    }

    private static double spanHours(int startHours, int startMinutes, int endHours, int endMinutes) {
        // Hours and minutes are not range-checked, so an end minute of 75 at hour 22 counts as
        // 23:15.
        int minutes = (endHours * 60 + endMinutes) - (startHours * 60 + startMinutes);
        // An end before the start is on the next day, e.g. 22:00 to 01:00 is 3 hours.
        if (minutes < 0) {
            // Equal start and end times give 0 hours, not 24. For 23:30 to 00:15, the difference
            // is 15 - 1410 = -1395, plus 1440 gives 45 minutes, that is 0.75 hours.
            minutes += 24 * 60;
        }
        // Dividing by 60.0 keeps the fraction; integer division by 60 would turn 45 minutes into
        // 0.
        return minutes / 60.0;
    }

    public int getHoursStartWorking() {
        return hoursStartWorking;
    }

    public void setHoursStartWorking(int hoursStartWorking) {
        this.hoursStartWorking = hoursStartWorking;
    }

    public int getHoursEndWorking() {
        return hoursEndWorking;
    }

    public void setHoursEndWorking(int hoursEndWorking) {
        this.hoursEndWorking = hoursEndWorking;
    }

    public int getMinuteEndWorking() {
        return minuteEndWorking;
    }

    /**
     * Accepts any int; see spanHours for how values of 60 or more are counted.
     */
    public void setMinuteEndWorking(int minuteEndWorking) {
        this.minuteEndWorking = minuteEndWorking;
    }

    public int getHoursStartPlaying() {
        return hoursStartPlaying;
    }

    public void setHoursStartPlaying(int hoursStartPlaying) {
        this.hoursStartPlaying = hoursStartPlaying;
    }

    public int getMinuteStartPlaying() {
        return minuteStartPlaying;
    }

    public void setMinuteStartPlaying(int minuteStartPlaying) {
        this.minuteStartPlaying = minuteStartPlaying;
    }

    public int getHoursEndPlaying() {
        return hoursEndPlaying;
    }

    public void setHoursEndPlaying(int hoursEndPlaying) {
        this.hoursEndPlaying = hoursEndPlaying;
    }

    public int getMinuteEndPlaying() {
        return minuteEndPlaying;
    }

    public void setMinuteEndPlaying(int minuteEndPlaying) {
        this.minuteEndPlaying = minuteEndPlaying;
    }

    public double getRotationsPerHour() {
        return rotationsPerHour;
    }

    public void setRotationsPerHour(double rotationsPerHour) {
        this.rotationsPerHour = rotationsPerHour;
    }

    public double getTimePerOneTimeRotation() {
        return timePerOneTimeRotation;
    }

    public void setTimePerOneTimeRotation(double timePerOneTimeRotation) {
        this.timePerOneTimeRotation = timePerOneTimeRotation;
    }

    public double getTimeBallFallDownInOneRound() {
        return timeBallFallDownInOneRound;
    }

    public void setTimeBallFallDownInOneRound(double timeBallFallDownInOneRound) {
        this.timeBallFallDownInOneRound = timeBallFallDownInOneRound;
    }

    public int getQuantification() {
        return quantification;
    }

    public void setQuantification(int quantification) {
        this.quantification = quantification;
    }

    /**
     * The is/set names keep the field's m prefix, for example
     * ismEndConsecutiveBigWinningTurnCheckBox, so callers must use these exact spellings.
     */
    public boolean ismEndConsecutiveBigWinningTurnCheckBox() {
        return mEndConsecutiveBigWinningTurnCheckBox;
    }

    public void setmEndConsecutiveBigWinningTurnCheckBox(boolean mEndConsecutiveBigWinningTurnCheckBox) {
        this.mEndConsecutiveBigWinningTurnCheckBox = mEndConsecutiveBigWinningTurnCheckBox;
    }

    public boolean ismClearProbabiltyVariableOnRAMCheckBox() {
        return mClearProbabiltyVariableOnRAMCheckBox;
    }

    public void setmClearProbabiltyVariableOnRAMCheckBox(boolean mClearProbabiltyVariableOnRAMCheckBox) {
        this.mClearProbabiltyVariableOnRAMCheckBox = mClearProbabiltyVariableOnRAMCheckBox;
    }

    public boolean ismHiddenPurposeCheckBox() {
        return mHiddenPurposeCheckBox;
    }

    public void setmHiddenPurposeCheckBox(boolean mHiddenPurposeCheckBox) {
        this.mHiddenPurposeCheckBox = mHiddenPurposeCheckBox;
    }

    public boolean isUseUntilNextTime() {
        return useUntilNextTime;
    }

    public void setUseUntilNextTime(boolean useUntilNextTime) {
        this.useUntilNextTime = useUntilNextTime;
    }

    public boolean isUseProbabilityOfChangeUntilFall() {
        return useProbabilityOfChangeUntilFall;
    }

    public void setUseProbabilityOfChangeUntilFall(boolean useProbabilityOfChangeUntilFall) {
        this.useProbabilityOfChangeUntilFall = useProbabilityOfChangeUntilFall;
    }

    public boolean isUseSpecialTimeRemaining() {
        return useSpecialTimeRemaining;
    }

    public void setUseSpecialTimeRemaining(boolean useSpecialTimeRemaining) {
        this.useSpecialTimeRemaining = useSpecialTimeRemaining;
    }

    public boolean isUseRemainingLimit() {
        return useRemainingLimit;
    }

    public void setUseRemainingLimit(boolean useRemainingLimit) {
        this.useRemainingLimit = useRemainingLimit;
    }

    public boolean isUseSelfRotationSpeedOneTimeLatency() {
        return useSelfRotationSpeedOneTimeLatency;
    }

    public void setUseSelfRotationSpeedOneTimeLatency(boolean useSelfRotationSpeedOneTimeLatency) {
        this.useSelfRotationSpeedOneTimeLatency = useSelfRotationSpeedOneTimeLatency;
    }

    public boolean isUseSelfRotationSpeedDenChyu() {
        return useSelfRotationSpeedDenChyu;
    }

    public void setUseSelfRotationSpeedDenChyu(boolean useSelfRotationSpeedDenChyu) {
        this.useSelfRotationSpeedDenChyu = useSelfRotationSpeedDenChyu;
    }

    public int getRemainingST() {
        return remainingST;
    }

    /**
     * No check here: a negative count is stored as given.
     */
    public void setRemainingST(int remainingST) {
        this.remainingST = remainingST;
    }

    public int getRemainingLimit() {
        return remainingLimit;
    }

    public void setRemainingLimit(int remainingLimit) {
        this.remainingLimit = remainingLimit;
    }
}
