/*
 * Reads a Shift_JIS KSU text stream line by line into a SpecValues: it fills the basic record, and
 * clears then refills the state, dedama, heso and denchyuu lists. parser classifies each trimmed
 * line: a single column switches the section through onStartSession, and anything longer goes to
 * onSetValue, which routes the row to that section's setter. mCurrentSession persists across
 * lines, so each row belongs to the last header read. A bad header or row throws
 * KSUWrongFormatException, which ends reading and propagates out of parser.
 */
package jp.com.elnovel.meyoshigr.ksu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.com.elnovel.meyoshigr.activity.DataCalculating;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldAtariInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldDedamaInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldStateInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;
import jp.com.elnovel.meyoshigr.utils.Debug;

public class KSUParser {
    private SpecFieldInfo mBasic = new SpecFieldInfo();
    private List<SpecFieldDedamaInfo> mSpecDedama = new ArrayList<SpecFieldDedamaInfo>();
    private List<SpecFieldStateInfo> mSpecState = new ArrayList<SpecFieldStateInfo>();
    private List<SpecFieldAtariInfo> mSpecHeso = new ArrayList<SpecFieldAtariInfo>();
    private List<SpecFieldAtariInfo> mSpecDen = new ArrayList<SpecFieldAtariInfo>();
    /**
     * Null until the first header; an unknown header sets it back to null just before its
     * exception ends parsing.
     */
    private SESSION mCurrentSession = null;

    /**
     * Returns false without reading when either argument is null, and true after the whole stream
     * is read; it throws on read or format errors. Rows are added to the lists obtained from
     * settings, so a format error partway leaves them holding the rows parsed so far. The checkbox
     * flag is reset first, so only a state row read in this call turns it on.
     */
    public boolean parser(InputStream is, SpecValues settings) throws IOException {
        boolean result;
        if (is == null || settings == null) {
            Debug.error("ERROR: Invalid parameters");
            result = false;
        } else {
            mBasic = settings.getBasic();
            mBasic.setEnableCheckbox(false);
            mSpecState = settings.getStates();
            mSpecDedama = settings.getDedamaList();
            mSpecHeso = settings.getHesoList();
            mSpecDen = settings.getDenchyuList();
            mSpecState.clear();
            mSpecDedama.clear();
            mSpecHeso.clear();
            mSpecDen.clear();

            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "Shift_JIS"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    /* Skip empty and commented-lines */
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    // split drops trailing empty strings, so "基本," still has one column and is
                    // treated as a header, while an empty middle column stays as "".
                    String[] columns = line.split(",");

                    // mCurrentSession starts null, so a data row before the first session
                    // header is a format error.
                    if (columns.length == 1) {
                        /* Only one column? It's sessions */
                        onStartSession(columns[0]);
                    } else {
                        /* Otherwise, it's key-value pairs or just CSV values */
                        if (!columns[0].matches("[-+]?\\d*\\.?\\d+")) { // check if is not a number
                            // A non-numeric first column is a key: "通常,199.8" gives key "通常" and
                            // values ["199.8"], while "1,13,50.0" matches the pattern and goes on
                            // whole with a null key.
                            String key = columns[0];
                            String[] values = new String[columns.length - 1];

                            System.arraycopy(columns, 1, values, 0, values.length);
                            onSetValue(key, values);
                        } else {
                            /* Just raw data */
                            onSetValue(null, columns);
                        }
                    }
                }
            } catch (IOException e) {
                Debug.error("ERROR: Cannot read file");
                // KSUWrongFormatException is an IOException too, so a format error also passes
                // through here; it is logged as a read failure and rethrown unchanged.
                throw e;
            }
            result = true;
        }
        return result;
    }

    /**
     * A single-column line that names no known section, even a lone number such as "100", throws
     * and ends parsing.
     */
    private void onStartSession(String session) throws KSUWrongFormatException {

        if (SESSION.CONDITIONAL.value.equalsIgnoreCase(session)) {
            mCurrentSession = SESSION.CONDITIONAL;
        } else if (SESSION.BASIC.value.equalsIgnoreCase(session)) {
            mCurrentSession = SESSION.BASIC;
        } else if (SESSION.STATE.value.equalsIgnoreCase(session)) {
            mCurrentSession = SESSION.STATE;
        } else if (SESSION.OUTPUT.value.equalsIgnoreCase(session)) {
            mCurrentSession = SESSION.OUTPUT;
        } else if (SESSION.DEN_CHYUU.value.equalsIgnoreCase(session)) {
            mCurrentSession = SESSION.DEN_CHYUU;
        } else if (SESSION.HESO.value.equalsIgnoreCase(session)) {
            mCurrentSession = SESSION.HESO;
        } else {
            Debug.error("ERROR: Invalid KSU format");
            mCurrentSession = null;
            throw new KSUWrongFormatException("Unknown session [" + session + "]");
        }
    }

    /**
     * Keyed sections dispatch on the key. 状態 passes only the values, so a state row starting with
     * text loses that column. ヘソ抽選 and 電チュー抽選 accept only keyless numeric rows.
     */
    private void onSetValue(String key, String[] values) throws KSUWrongFormatException {
        // A row before any header has no session: NONE takes it to the default branch (a switch
        // on null would throw a NullPointerException instead).
        switch (mCurrentSession == null ? SESSION.NONE : mCurrentSession) {
            case CONDITIONAL:
                setConditionalValues(key, values);
                break;
            case BASIC:
                setSpecFieldBasicValues(key, values);
                break;
            case OUTPUT:
                setSpecDedamaValues(key, values);
                break;
            case STATE:
                setSpecFieldStateValues(values);
                break;
            case HESO:
                if (key != null && !key.isEmpty()) {
                    String error = "Illegal Values of [HESO] session: " + key + "," + Arrays.toString(values);
                    Debug.error("ERROR: " + error);
                    throw new KSUWrongFormatException(error);
                }
                setHesoValues(values);
                break;
            case DEN_CHYUU:
                if (key != null && !key.isEmpty()) {
                    String error = "Illegal Values of [DEN_CHYUU] session: " + key + "," + Arrays.toString(values);
                    Debug.error("ERROR: " + error);
                    throw new KSUWrongFormatException(error);
                }
                setDenChyuuValues(values);
                break;
            default:
                Debug.error("ERROR: Invalid KSU format!");
                throw new KSUWrongFormatException("Unknown session of Setting-Values " +
                        "(key:" + key + "," +
                        "values:" + Arrays.toString(values) + ")");
        }
    }

    /**
     * Returns the parsed value, or def after logging when val is not a valid double, so a bad cell
     * takes the caller's default instead of aborting the import.
     */
    private double parseDouble(String val, double def) {
        try {
            def = Double.parseDouble(val);
        } catch (NumberFormatException e) {
            Debug.error("Unable to parse double [%s]", val);
        }
        return def;
    }

    /**
     * Same fallback for ints; "1.0" is not a valid int, so a value written that way reads as the
     * default.
     */
    private int parseInt(String val, int def) {
        try {
            def = Integer.parseInt(val);
        } catch (NumberFormatException e) {
            Debug.error("Unable to parse int [%s]", val);
        }
        return def;
    }

    /**
     * Each key sets one field from values[0]; an unparsable number falls back to the default given
     * here, e.g. "稼働日数,abc" gives 365. A keyless numeric row matches no key and is only logged.
     */
    private void setConditionalValues(String key, String[] values) throws KSUWrongFormatException {
        try {
            if ("一日の通常回転数".equalsIgnoreCase(key)) {
                mBasic.setTujyouDay(parseInt(values[0], 2_000));
            } else if ("稼働日数".equalsIgnoreCase(key)) {
                mBasic.setKadouDay(parseInt(values[0], 365));
            } else if ("稼働人数".equalsIgnoreCase(key)) {
                mBasic.setKadouHuman(parseInt(values[0], 100));
            } else if ("回転率".equalsIgnoreCase(key)) {
                mBasic.setKatenRate(parseDouble(values[0], 21.1));
            } else if ("電サポ増減率".equalsIgnoreCase(key)) {
                mBasic.setDensapoRate(parseDouble(values[0], 0));
            } else if ("交換率".equalsIgnoreCase(key)) {
                mBasic.setKoukanRate(parseDouble(values[0], 25));
            } else if ("貸玉率".equalsIgnoreCase(key)) {
                mBasic.setKasidamaRate(parseDouble(values[0], 4));
            } else if ("電サポ中の電チュー抽選割合".equalsIgnoreCase(key)) {
                mBasic.setDenRate(parseInt(values[0], 100));
            } else if ("通常時の電チュー抽選割合".equalsIgnoreCase(key)) {
                mBasic.setDenRateT(parseInt(values[0], 50));
            } else if ("電サポ突入時のヘソ消化数".equalsIgnoreCase(key)) {
                mBasic.setHesoShouka(parseInt(values[0], 1));
            } else if ("電サポ後の電チュー消化".equalsIgnoreCase(key)) {
                mBasic.setDenShouka(parseInt(values[0], 4));
            } else {
                Debug.warn("Unknown setting (key:%s, values:%s)", key, values);
            }
        } catch (Exception e) {
            throw new KSUWrongFormatException("Illegal conditional values");
        }
    }

    /**
     * Follows the same scheme for the 基本 keys; the name is the first value as-is, so a name
     * containing a comma keeps only its first part.
     */
    private void setSpecFieldBasicValues(String key, String[] values) throws KSUWrongFormatException {
        try {
            if ("機種名".equalsIgnoreCase(key)) {
                mBasic.setName(values[0]);
            } else if ("通常".equalsIgnoreCase(key)) {
                mBasic.setNormal(parseDouble(values[0], 199.8));
            } else if ("高確率".equalsIgnoreCase(key)) {
                mBasic.setHighProbably(parseDouble(values[0], 57.84));
            } else if ("確変".equalsIgnoreCase(key)) {
                mBasic.setProbablyVariation(parseInt(values[0], 1));
            } else if ("ST回数".equalsIgnoreCase(key)) {
                mBasic.setStLimit(parseDouble(values[0], 70));
            } else {
                Debug.warn("Unknown setting (key:%s, values:%s)", key, values);
            }
        } catch (Exception e) {
            throw new KSUWrongFormatException("Illegal basic values");
        }
    }

    /**
     * Keyed rows set the attacker values. A keyless row (always two or more columns here, since
     * single-column lines are headers) creates a dedama entry: 1 in the second column means
     * ATAKA_1, and any other number, or an unparsable one read as 0, means ATAKA_2. Ball count and
     * number of wins are left at 0.
     */
    private void setSpecDedamaValues(String key, String[] values) throws KSUWrongFormatException {
        try {
            if ("アタッカー1".equalsIgnoreCase(key)) {
                mBasic.setAtaka1(parseDouble(values[0], 78));
            } else if ("アタッカー2".equalsIgnoreCase(key)) {
                mBasic.setAtaka2(parseDouble(values[0], 0));
            } else if (key == null || key.isEmpty()) {
                int numWin = parseInt(values[0], 0);
                SpecFieldInfo.ATAKA ataka = parseInt(values[1], 0) == 1
                        ? SpecFieldInfo.ATAKA.ATAKA_1
                        : SpecFieldInfo.ATAKA.ATAKA_2;
                int numBallPerWin = 0;
                int numOfWin = 0;

                mSpecDedama.add(new SpecFieldDedamaInfo(
                        numWin,
                        numBallPerWin,
                        ataka,
                        numOfWin)
                );
            } else {
                Debug.warn("Unknown setting (key:%s, values:%s)", key, values);
            }
        } catch (Exception e) {
            throw new KSUWrongFormatException("Illegal dedama values");
        }
    }

    /**
     * Builds one state from the first four values; fewer than four throws and is reported as
     * illegal state values. Power is parsed as a double and truncated, so "2.7" becomes 2. A state
     * with power 0 and probability 1 turns the checkbox flag on.
     */
    private void setSpecFieldStateValues(String[] values) throws KSUWrongFormatException {
        try {
            SpecFieldStateInfo specState = new SpecFieldStateInfo();
            specState.setName(parseInt(values[0], 0));
            specState.setProbability(parseInt(values[1], 0));
            specState.setPower((int) parseDouble(values[2], 0));
            specState.setComment(values[3]);
            mSpecState.add(specState);

            if (specState.getPower() == 0 && specState.getProbability() == 1) {
                mBasic.setEnableCheckbox(true);
            }
        } catch (Exception e) {
            throw new KSUWrongFormatException("Illegal state values");
        }
    }

    /**
     * Reads a seven-column row; states come from their integer codes through STATE.valueOf, and
     * the last column picks ATAKA_2 only for 2, otherwise ATAKA_1. Fewer than seven columns, or
     * any exception in these steps, becomes a format error.
     */
    private void setHesoValues(String[] values) throws KSUWrongFormatException {
        try {
            // The constructor arguments only seed the object; the setters below then assign all
            // seven parsed columns.
            SpecFieldAtariInfo specAtari = new SpecFieldAtariInfo(
                    DataCalculating.STATE.TUJYOU, 13, 10.0,
                    1,
                    DataCalculating.STATE.DEN_K_ST,
                    0,
                    SpecFieldInfo.ATAKA.ATAKA_1);
            specAtari.setNowState(DataCalculating.STATE.valueOf(parseInt(values[0], 0)));
            specAtari.setNumWin(parseInt(values[1], 0));
            specAtari.setAllocation(parseDouble(values[2], 0));
            specAtari.setProbability(parseInt(values[3], 0));
            specAtari.setNextState(DataCalculating.STATE.valueOf(parseInt(values[4], 0)));
            specAtari.setWorkingHour(parseInt(values[5], 0));
            SpecFieldInfo.ATAKA attacker = SpecFieldInfo.ATAKA.ATAKA_1;
            if (parseInt(values[6], 0) == 2) {
                attacker = SpecFieldInfo.ATAKA.ATAKA_2;
            }
            specAtari.setAttacker(attacker);

            mSpecHeso.add(specAtari);
        } catch (Exception e) {
            throw new KSUWrongFormatException("Illegal heso values");
        }
    }

    /**
     * Parses exactly like setHesoValues, but adds the entry to the denchyuu list and also logs it.
     */
    private void setDenChyuuValues(String[] values) throws KSUWrongFormatException {
        try {
            SpecFieldAtariInfo specAtari = new SpecFieldAtariInfo(
                    DataCalculating.STATE.TUJYOU, 13, 10.0,
                    1,
                    DataCalculating.STATE.DEN_K_ST,
                    0,
                    SpecFieldInfo.ATAKA.ATAKA_1);
            specAtari.setNowState(DataCalculating.STATE.valueOf(parseInt(values[0], 0)));
            specAtari.setNumWin(parseInt(values[1], 0));
            specAtari.setAllocation(parseDouble(values[2], 0));
            specAtari.setProbability(parseInt(values[3], 0));
            specAtari.setNextState(DataCalculating.STATE.valueOf(parseInt(values[4], 0)));
            specAtari.setWorkingHour(parseInt(values[5], 0));
            SpecFieldInfo.ATAKA attacker = SpecFieldInfo.ATAKA.ATAKA_1;
            if (parseInt(values[6], 0) == 2) {
                attacker = SpecFieldInfo.ATAKA.ATAKA_2;
            }
            specAtari.setAttacker(attacker);

            mSpecDen.add(specAtari);
            Debug.normal("File", specAtari);
        } catch (Exception e) {
            throw new KSUWrongFormatException("Illegal denchyuu values");
        }
    }

    /**
     * Section header texts: onStartSession compares lines against them, and KSUExporter writes the
     * same strings.
     */
    private enum SESSION {
        CONDITIONAL("条件設定"),
        BASIC("基本"),
        OUTPUT("出玉設定"),
        STATE("状態"),
        HESO("ヘソ抽選"),
        DEN_CHYUU("電チュー抽選"),
        /** No header read yet; never matched by a header, so its rows take the default branch. */
        NONE(null);

        public final String value;

        SESSION(String value) {
            this.value = value;
        }
    }
}
