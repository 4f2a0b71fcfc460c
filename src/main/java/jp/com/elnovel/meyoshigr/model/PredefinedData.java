package jp.com.elnovel.meyoshigr.model;

/**
 * Labels of the distributions that DataCalculating counts, in the order of their indexes: the 27
 * daily balance ranges of expenseReceipt() and the 9 win streak ranges of rentyan().
 */
public class PredefinedData {
    /** Short x-axis labels of the balance ranges, each from its lower bound up to the next. */
    private final String[] mRevenuesExpenditureLable = {
            "~-100k", "-100k~-90k", "-90k~-80k", "-80k~-70k", "-70k~-60k", "-60k~-50k",
            "-50k~-40k", "-40k~-30k", "-30k~-20k", "-20k~-10k", "-10k~0",
            "0~10k", "10k~20k", "20k~30k", "30k~40k", "40k~50k", "50k~60k", "60k~70k",
            "70k~80k", "80k~90k", "90k~100k", "100k~110k", "110k~120k", "120k~130k",
            "130k~140k", "140k~150k", "150k~"
    };

    /** Legend names of the same balance ranges, with their exact bounds. */
    private final String[] mRevenues = {
            "Below -100,000", "-100,000 to -90,001", "-90,000 to -80,001", "-80,000 to -70,001",
            "-70,000 to -60,001", "-60,000 to -50,001", "-50,000 to -40,001",
            "-40,000 to -30,001", "-30,000 to -20,001", "-20,000 to -10,001", "-10,000 to -1",
            "0 to 9,999", "10,000 to 19,999", "20,000 to 29,999", "30,000 to 39,999",
            "40,000 to 49,999", "50,000 to 59,999", "60,000 to 69,999", "70,000 to 79,999",
            "80,000 to 89,999", "90,000 to 99,999", "100,000 to 109,999", "110,000 to 119,999",
            "120,000 to 129,999", "130,000 to 139,999", "140,000 to 149,999", "150,000 or more"
    };

    /** Names of the win streak ranges. */
    private final String[] mParties = {
            "1 in a row", "2 in a row", "3 in a row", "4 in a row", "5-6 in a row", "7-9 in a row",
            "10-14 in a row", "15-19 in a row", "20 or more in a row"
    };

    public String[] getmRevenuesExpenditureLable() {
        return mRevenuesExpenditureLable;
    }

    public String[] getRevenues() {
        return mRevenues;
    }

    public String[] getParties() {
        return mParties;
    }
}
