/*
 * A mutable draw-table row with a constructor that takes every field, plus a getter and a setter
 * for each field. Nothing checks the values, so allocation and probability are stored as given,
 * and a row can name any pair of states. SpecValues keeps these rows in two separate lists,
 * hesoList and denchyuList, so the row itself does not record which table it belongs to.
 */
package jp.com.elnovel.meyoshigr.model.structure;

import jp.com.elnovel.meyoshigr.activity.DataCalculating;

/**
 * One row of the heso or den chu draw table: in the state nowState, a hit with numWin rounds on
 * the given attacker is drawn with the allocation share (percent) and leads to nextState, whose
 * rotation count is workingHour.
 */
public class SpecFieldAtariInfo {
    private DataCalculating.STATE nowState;
    private int numWin;
    /**
     * A percent share, as the class comment states; it is not scaled or checked here, so 25 means
     * 25 and not 0.25.
     */
    private double allocation;
    private double probability;
    private DataCalculating.STATE nextState;
    private int workingHour;
    /**
     * Either ATAKA_1 or ATAKA_2. Their value fields, 1 and 2, are the numbers used in .ksu files.
     */
    private SpecFieldInfo.ATAKA attacker;

    /**
     * allocation and probability are adjacent double parameters, so swapping the two arguments
     * still compiles and silently mixes the columns.
     */
    public SpecFieldAtariInfo(DataCalculating.STATE nowState, int numWin, double allocation,
                              double probability, DataCalculating.STATE nextState, int workingHour,
                              SpecFieldInfo.ATAKA attacker) {
        this.nowState = nowState;
        this.numWin = numWin;
        this.allocation = allocation;
        this.probability = probability;
        this.nextState = nextState;
        this.workingHour = workingHour;
        this.attacker = attacker;
    }

    public DataCalculating.STATE getNowState() {
        return nowState;
    }

    public void setNowState(DataCalculating.STATE nowState) {
        this.nowState = nowState;
    }

    public int getNumWin() {
        return numWin;
    }

    public void setNumWin(int numWin) {
        this.numWin = numWin;
    }

    public double getAllocation() {
        return allocation;
    }

    public void setAllocation(double allocation) {
        this.allocation = allocation;
    }

    public double getProbability() {
        return probability;
    }

    public void setProbability(double probability) {
        this.probability = probability;
    }

    public DataCalculating.STATE getNextState() {
        return nextState;
    }

    public void setNextState(DataCalculating.STATE nextState) {
        this.nextState = nextState;
    }

    public int getWorkingHour() {
        return workingHour;
    }

    public void setWorkingHour(int workingHour) {
        this.workingHour = workingHour;
    }

    public SpecFieldInfo.ATAKA getAttacker() {
        return attacker;
    }

    public void setAttacker(SpecFieldInfo.ATAKA attacker) {
        this.attacker = attacker;
    }
}
