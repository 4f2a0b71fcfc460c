package jp.com.elnovel.meyoshigr.model;

/**
 * Labels of the distributions that DataCalculating counts, in the order of their indexes: the 27
 * daily balance ranges of expenseReceipt() and the 9 win streak ranges of rentyan().
 */
public class PredefinedData {
    /** Short x-axis labels of the balance ranges, each from its lower bound up to the next. */
    private final String[] mRevenuesExpenditureLabels = {
            "~-10万", "-10万~-9万", "-9万~-8万", "-8万~-7万", "-7万~-6万", "-6万~-5万", "-5万~-4万",
            "-4万~-3万", "-3万~-2万", "-2万~-1万", "-1万~0", "0~1万", "1万~2万", "2万~3万",
            "3万~4万", "4万~5万", "5万~6万", "6万~7万", "7万~8万", "8万~9万", "9万~10万",
            "10万~11万", "11万~12万", "12万~13万", "13万~14万", "14万~15万", "15万~"
    };

    /** Legend names of the same balance ranges, with their exact bounds. */
    private final String[] mRevenues = {
            "-100,000未満", "-100,000～-90,001", "-90,000～-80,001", "-80,000～-70,001",
            "-70,000～-60,001", "-60,000～-50,001", "-50,000～-40,001", "-40,000～-30,001",
            "-30,000～-20,001", "-20,000～-10,001", "-10,000～-1", "0～9,999", "10,000～19,999",
            "20,000～29,999", "30,000～39,999", "40,000～49,999", "50,000～59,999", "60,000～69,999",
            "70,000～79,999", "80,000～89,999", "90,000～99,999", "100,000～109,999",
            "110,000～119,999", "120,000～129,999", "130,000～139,999", "140,000～149,999",
            "150,000以上"
    };

    /** Names of the win streak ranges. */
    private final String[] mRentyanLabels = {
            "1連荘", "2連荘", "3連荘", "4連荘", "5～6連荘", "7～9連荘", "10～14連荘", "15～19連荘", "20連荘以上"
    };

    public String[] getRevenuesExpenditureLabels() {
        return mRevenuesExpenditureLabels;
    }

    public String[] getRevenues() {
        return mRevenues;
    }

    public String[] getRentyanLabels() {
        return mRentyanLabels;
    }
}
