package jp.com.elnovel.meyoshigr.model.structure;

/**
 * One row of the simulation result table: an item name and its formatted value.
 */
public class ResultSimInfo {
    private final String item;
    private final String value;

    public ResultSimInfo(String item, String value) {
        this.item = item;
        this.value = value;
    }

    public String getItem() {
        return item;
    }

    public String getValue() {
        return value;
    }
}
