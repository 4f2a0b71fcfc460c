/*
 * Holds one model's spec and the basic run settings as mutable fields with defaults, together with
 * ATAKA, the two attacker choices. The same class serves as a device entry in PachinkoPortal's
 * device lists and as the basic block of SpecValues. No setter checks its argument, so every range
 * is whatever the caller writes.
 */
package jp.com.elnovel.meyoshigr.model.structure;

/**
 * Basic spec of a model and the basic settings of a run. The defaults are the values KSUParser
 * falls back to; the name stays null until a model is loaded, which the screens read as "no model".
 */
public class SpecFieldInfo {

    /**
     * The attacker a payout uses; value is the number written to and read from .ksu files.
     */
    public enum ATAKA {
        /**
         * value, not ordinal(), is the file number. ATAKA_1 has ordinal 0 but value 1, so
         * converting by ordinal would shift every attacker by one.
         */
        ATAKA_1(1), ATAKA_2(2);

        /**
         * Compare against this number when mapping a number from a file back to a constant.
         */
        public final int value;

        ATAKA(int value) {
            this.value = value;
        }
    }

    /**
     * Stays 0 until a device from the portal's list sets it. PachinkoPortal.parser takes the id as
     * an int, while this field is a long.
     */
    private long kisyuId = 0;
    /**
     * SaveDataActivity checks this field for null before using it as the suggested file name.
     */
    private String name = null;
    private double normal = 199.8;
    private double highProbably = 57.84;
    /**
     * An int, unlike the double spec rates around it; the portal reads it with getInt.
     */
    private int probablyVariation = 1;
    private double stLimit = 70;
    private double powerRate = 0;
    private double ataka1 = 78;
    private double ataka2 = 0;
    private int tujyouDay = 2_000;
    private int kadouDay = 365;
    private int kadouHuman = 100;
    private double katenRate = 21.1;
    private double densapoRate = 0;
    private double koukanRate = 25;
    private double kasidamaRate = 4;
    /**
     * The portal reads denRate, denRateT, hesoShouka and denShouka as ints, so fractional values
     * in its JSON are not kept as fractions.
     */
    private int denRate = 100;
    private int denRateT = 50;
    private int hesoShouka = 1;
    private int denShouka = 4;
    /**
     * PachinkoPortal's device list never sets this flag, so devices built from that list always
     * keep false.
     */
    private boolean enableCheckbox = false;

    public long getKisyuId() {
        return kisyuId;
    }

    public void setKisyuId(long kisyuId) {
        this.kisyuId = kisyuId;
    }

    public String getName() {
        return name;
    }

    /**
     * Setting this back to null makes the screens treat the spec as having no model again.
     */
    public void setName(String name) {
        this.name = name;
    }

    public double getNormal() {
        return normal;
    }

    public void setNormal(double normal) {
        this.normal = normal;
    }

    public double getHighProbably() {
        return highProbably;
    }

    public void setHighProbably(double highProbably) {
        this.highProbably = highProbably;
    }

    public int getProbablyVariation() {
        return probablyVariation;
    }

    public void setProbablyVariation(int probablyVariation) {
        this.probablyVariation = probablyVariation;
    }

    public double getStLimit() {
        return stLimit;
    }

    public void setStLimit(double stLimit) {
        this.stLimit = stLimit;
    }

    public double getPowerRate() {
        return powerRate;
    }

    public void setPowerRate(double powerRate) {
        this.powerRate = powerRate;
    }

    /**
     * ataka1 and ataka2 are the numeric settings; the ATAKA enum only selects between them in
     * payout and draw rows.
     */
    public double getAtaka1() {
        return ataka1;
    }

    public void setAtaka1(double ataka1) {
        this.ataka1 = ataka1;
    }

    public double getAtaka2() {
        return ataka2;
    }

    public void setAtaka2(double ataka2) {
        this.ataka2 = ataka2;
    }

    public int getTujyouDay() {
        return tujyouDay;
    }

    public void setTujyouDay(int tujyouDay) {
        this.tujyouDay = tujyouDay;
    }

    public int getKadouDay() {
        return kadouDay;
    }

    public void setKadouDay(int kadouDay) {
        this.kadouDay = kadouDay;
    }

    public int getKadouHuman() {
        return kadouHuman;
    }

    public void setKadouHuman(int kadouHuman) {
        this.kadouHuman = kadouHuman;
    }

    public double getKatenRate() {
        return katenRate;
    }

    public void setKatenRate(double katenRate) {
        this.katenRate = katenRate;
    }

    public double getDensapoRate() {
        return densapoRate;
    }

    public void setDensapoRate(double densapoRate) {
        this.densapoRate = densapoRate;
    }

    public double getKoukanRate() {
        return koukanRate;
    }

    public void setKoukanRate(double koukanRate) {
        this.koukanRate = koukanRate;
    }

    public double getKasidamaRate() {
        return kasidamaRate;
    }

    public void setKasidamaRate(double kasidamaRate) {
        this.kasidamaRate = kasidamaRate;
    }

    public int getDenRate() {
        return denRate;
    }

    public void setDenRate(int denRate) {
        this.denRate = denRate;
    }

    public int getDenRateT() {
        return denRateT;
    }

    public void setDenRateT(int denRateT) {
        this.denRateT = denRateT;
    }

    public int getHesoShouka() {
        return hesoShouka;
    }

    public void setHesoShouka(int hesoShouka) {
        this.hesoShouka = hesoShouka;
    }

    public int getDenShouka() {
        return denShouka;
    }

    public void setDenShouka(int denShouka) {
        this.denShouka = denShouka;
    }

    public boolean isEnableCheckbox() {
        return enableCheckbox;
    }

    public void setEnableCheckbox(boolean enableCheckbox) {
        this.enableCheckbox = enableCheckbox;
    }
}
