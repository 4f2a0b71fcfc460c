/*
 * Writes a SpecValues set as Shift-JIS text: comma-separated rows grouped under one-column section
 * headers, the same layout KSUParser reads back. export copies the basic record and the four lists
 * into fields, then runs the six write methods in a fixed order. Each method appends its header
 * and rows, and returns false after logging an IOException. The writer is closed by writeDen on
 * success, or by export when a section fails, and closing it also closes the caller's stream.
 */
package jp.com.elnovel.meyoshigr.ksu;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import jp.com.elnovel.meyoshigr.model.structure.SpecFieldAtariInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldDedamaInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldStateInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;
import jp.com.elnovel.meyoshigr.utils.Debug;
import jp.com.elnovel.meyoshigr.utils.Utils;

public class KSUExporter {
    private final static String SEPARATOR = System.getProperty("line.separator");
    /**
     * These fields hold only the data of the current export call; export replaces all five before
     * any section is written, so the initial empty objects are never written out.
     */
    private SpecFieldInfo mBasic = new SpecFieldInfo();
    private List<SpecFieldDedamaInfo> mSpecDedama = new ArrayList<SpecFieldDedamaInfo>();
    private List<SpecFieldStateInfo> mSpecState = new ArrayList<SpecFieldStateInfo>();
    private List<SpecFieldAtariInfo> mSpecHeso = new ArrayList<SpecFieldAtariInfo>();
    private List<SpecFieldAtariInfo> mSpecDen = new ArrayList<SpecFieldAtariInfo>();

    /**
     * Returns true only when all six sections were written; the && chain stops at the first
     * section returning false, skipping the rest, and the partly written output is closed here. A
     * NumberFormatException from any section, or an IOException from creating the writer, is
     * logged and yields false.
     */
    public boolean export(SpecValues specs, OutputStream os) {
        boolean result = false;
        mBasic = specs.getBasic();
        mSpecDedama = specs.getDedamaList();
        mSpecState = specs.getStates();
        mSpecHeso = specs.getHesoList();
        mSpecDen = specs.getDenchyuList();
        try {
            // Both this name and KSUParser's "Shift_JIS" select the Shift_JIS charset, so the
            // Japanese headers and keys round-trip between the two classes.
            OutputStreamWriter writer = new OutputStreamWriter(os, "Shift-JIS");
            if (writeConditional(writer)
                    && writeBasic(writer)
                    && writeOutput(writer)
                    && writeState(writer)
                    && writeHeso(writer)
                    && writeDen(writer)) {
                result = true;
            } else {
                writer.close();
            }
        } catch (NumberFormatException e) {
            Debug.error("Number Format Exception" + e);
        } catch (IOException e) {
            Debug.error("IO Exception" + e);
        }
        return result;
    }

    /**
     * Writes the 条件設定 section as key,value rows whose keys are exactly those setConditionalValues
     * matches, so each value goes back to the same setter on import; the two Double rates go
     * through toStr, the other fields through plain concatenation.
     */
    private boolean writeConditional(OutputStreamWriter writer) {
        boolean result = false;
        try {
            writer.write("条件設定");
            writer.write(SEPARATOR);
            writer.write("一日の通常回転数," + mBasic.getTujyouDay());
            writer.write(SEPARATOR);
            writer.write("稼働日数," + mBasic.getKadouDay());
            writer.write(SEPARATOR);
            writer.write("稼働人数," + mBasic.getKadouHuman());
            writer.write(SEPARATOR);
            writer.write("回転率," + toStr(mBasic.getKatenRate()));
            writer.write(SEPARATOR);
            writer.write("電サポ増減率," + toStr(mBasic.getDensapoRate()));
            writer.write(SEPARATOR);
            writer.write("交換率," + mBasic.getKoukanRate());
            writer.write(SEPARATOR);
            writer.write("貸玉率," + mBasic.getKasidamaRate());
            writer.write(SEPARATOR);
            writer.write("電サポ中の電チュー抽選割合" + "," + mBasic.getDenRate());
            writer.write(SEPARATOR);
            writer.write("通常時の電チュー抽選割合" + "," + mBasic.getDenRateT());
            writer.write(SEPARATOR);
            writer.write("電サポ突入時のヘソ消化数" + "," + mBasic.getHesoShouka());
            writer.write(SEPARATOR);
            writer.write("電サポ後の電チュー消化" + "," + mBasic.getDenShouka());
            writer.write(SEPARATOR);
            result = true;
        } catch (IOException e) {
            Debug.error("Error write conditional" + e);
        }
        return result;
    }

    /**
     * Writes the 基本 section as key,value rows matching the keys of setSpecFieldBasicValues.
     */
    private boolean writeBasic(OutputStreamWriter writer) {
        boolean result = false;
        try {
            writer.write("基本");
            writer.write(SEPARATOR);
            writer.write("機種名," + mBasic.getName());
            writer.write(SEPARATOR);
            writer.write("通常," + toStr(mBasic.getNormal()));
            writer.write(SEPARATOR);
            writer.write("高確率," + toStr(mBasic.getHighProbably()));
            writer.write(SEPARATOR);
            writer.write("確変," + mBasic.getProbablyVariation());
            writer.write(SEPARATOR);
            writer.write("ST回数," + mBasic.getStLimit());
            writer.write(SEPARATOR);
            result = true;
        } catch (IOException e) {
            Debug.error("Error write basic" + e);
        }
        return result;
    }

    /**
     * Writes the two attacker rows, then one keyless "numWin,player" row per dedama entry; on
     * import the numeric first column marks such a row as raw data. An empty list leaves only the
     * header and the two attacker rows.
     */
    private boolean writeOutput(OutputStreamWriter writer) {
        boolean result = false;
        try {
            writer.write("出玉設定");
            writer.write(SEPARATOR);
            writer.write("アタッカー1," + toStr(mBasic.getAtaka1()));
            writer.write(SEPARATOR);
            writer.write("アタッカー2," + toStr(mBasic.getAtaka2()));
            writer.write(SEPARATOR);
            for (SpecFieldDedamaInfo dedama : mSpecDedama) {
                writer.write(dedama.getNumWin() + "," + dedama.getPlayer().value);
                writer.write(SEPARATOR);
            }
            result = true;
        } catch (IOException e) {
            Debug.error("Error write output" + e);
        }
        return result;
    }

    /**
     * Writes four columns per state in the order setSpecFieldStateValues reads them. The comment
     * must be non-empty and comma-free to read back: split drops a trailing empty column (leaving
     * three values) and splits on every comma.
     */
    private boolean writeState(OutputStreamWriter writer) {
        boolean result = false;
        try {
            writer.write("状態");
            writer.write(SEPARATOR);
            for (SpecFieldStateInfo state : mSpecState) {
                writer.write(state.getName()
                        + "," + state.getProbability()
                        + "," + state.getPower()
                        + "," + state.getComment());
                writer.write(SEPARATOR);
            }
            result = true;
        } catch (IOException e) {
            Debug.error("Error write state" + e);
        }
        return result;
    }

    /**
     * Writes seven columns per entry: current state, win count, allocation, probability, next
     * state, working hour and attacker, the order setHesoValues reads them; states and attacker
     * are written as their value field.
     */
    private boolean writeHeso(OutputStreamWriter writer) {
        boolean result = false;
        try {
            writer.write("ヘソ抽選");
            writer.write(SEPARATOR);
            for (SpecFieldAtariInfo heso : mSpecHeso) {
                writer.write(heso.getNowState().value
                        + "," + heso.getNumWin()
                        + "," + toStr(heso.getAllocation())
                        + "," + toStr(heso.getProbability())
                        + "," + heso.getNextState().value
                        + "," + heso.getWorkingHour()
                        + "," + heso.getAttacker().value);
                writer.write(SEPARATOR);
            }
            result = true;
        } catch (IOException e) {
            Debug.error("Error write heso" + e);
        }
        return result;
    }

    /**
     * Uses the same seven-column layout as writeHeso. As the last section it also closes the
     * writer, flushing the buffered text and closing the caller's stream, so it has to stay last
     * in export's chain.
     */
    private boolean writeDen(OutputStreamWriter writer) {
        boolean result = false;
        try {
            writer.write("電チュー抽選");
            writer.write(SEPARATOR);
            for (SpecFieldAtariInfo den : mSpecDen) {
                writer.write(den.getNowState().value
                        + "," + den.getNumWin()
                        + "," + toStr(den.getAllocation())
                        + "," + toStr(den.getProbability())
                        + "," + den.getNextState().value
                        + "," + den.getWorkingHour()
                        + "," + den.getAttacker().value);
                writer.write(SEPARATOR);
            }
            writer.close();
            result = true;
        } catch (IOException e) {
            Debug.error("Error write den" + e);
        }
        return result;
    }

    private String toStr(Double value) {
        return Utils.convertToStringWithoutZero(value);
    }
}
