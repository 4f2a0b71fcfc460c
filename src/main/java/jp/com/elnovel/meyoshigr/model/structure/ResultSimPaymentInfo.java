/*
 * Holds five money values for one simulated day as doubles, each written through its own setter.
 * Any value that is never set reads as 0.0.
 */
package jp.com.elnovel.meyoshigr.model.structure;

/**
 * The balance of one simulated day with its investment and the running totals (overall and per
 * player).
 */
public class ResultSimPaymentInfo {
    /**
     * Shown in the balance column of ReportListActivity.
     */
    private double paymentDay;
    /**
     * Shown as the running total in ReportListActivity.
     */
    private double paymentTotal;
    private double investPerDay;
    private double investTotal;
    /**
     * ReportListActivity does not display this value; it uses only paymentDay, investPerDay and
     * paymentTotal.
     */
    private double paymentPerPlayer;

    public double getPaymentDay() {
        return paymentDay;
    }

    public void setPaymentDay(double paymentDay) {
        this.paymentDay = paymentDay;
    }

    public double getPaymentTotal() {
        return paymentTotal;
    }

    public void setPaymentTotal(double paymentTotal) {
        this.paymentTotal = paymentTotal;
    }

    public double getInvestPerDay() {
        return investPerDay;
    }

    public void setInvestPerDay(double investPerDay) {
        this.investPerDay = investPerDay;
    }

    public double getInvestTotal() {
        return investTotal;
    }

    public void setInvestTotal(double investTotal) {
        this.investTotal = investTotal;
    }

    public double getPaymentPerPlayer() {
        return paymentPerPlayer;
    }

    public void setPaymentPerPlayer(double paymentPerPlayer) {
        this.paymentPerPlayer = paymentPerPlayer;
    }
}
