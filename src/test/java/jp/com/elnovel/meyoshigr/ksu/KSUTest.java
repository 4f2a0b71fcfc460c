/*
 * Tests KSUParser and KSUExporter together on SpecValues, using fujin.ksu from TestSpecs.DEVICES
 * and short texts written in the tests. The two parse helpers feed bytes or Shift_JIS-encoded text
 * to the parser and require it to return true, and export writes a SpecValues back and decodes it.
 * The tests cover a full export and reparse, the inputs rejected with KSUWrongFormatException and
 * their exact messages, and what a second parse into the same SpecValues keeps, replaces or sets.
 */
package jp.com.elnovel.meyoshigr.ksu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import jp.com.elnovel.meyoshigr.TestSpecs;
import jp.com.elnovel.meyoshigr.activity.DataCalculating;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The .ksu round trip and the rules file loading rests on (Shift_JIS text, one section header per line). */
@RunWith(RobolectricTestRunner.class)
public class KSUTest {

    /**
     * Parses into the given SpecValues and returns it, so a test can parse a second text over the
     * first; a false result from the parser fails the test here.
     */
    private static SpecValues parse(SpecValues specs, byte[] bytes) throws IOException {
        assertTrue(new KSUParser().parser(new ByteArrayInputStream(bytes), specs));
        return specs;
    }

    private static SpecValues parse(SpecValues specs, String text) throws IOException {
        // Encodes the test text as Shift_JIS, the charset the exporter's output is decoded with
        // below.
        return parse(specs, text.getBytes("Shift_JIS"));
    }

    private static String export(SpecValues specs) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(new KSUExporter().export(specs, out));
        // Turning System.lineSeparator() into \n lets comparisons with texts that use \n hold on
        // any platform.
        return new String(out.toByteArray(), "Shift_JIS").replace(System.lineSeparator(), "\n");
    }

    @Test
    public void everySectionSurvivesExportAndParse() throws Exception {
        // The raw file text is compared with the normalized export below, so fujin.ksu must use \n
        // line endings.
        byte[] file = Files.readAllBytes(Paths.get(TestSpecs.DEVICES + "fujin.ksu"));
        SpecValues loaded = parse(new SpecValues(), file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(new KSUExporter().export(loaded, out));

        // Parsing the exported bytes again means every field checked below has passed through both
        // export and parse.
        SpecValues back = parse(new SpecValues(), out.toByteArray());
        // Line by line as in the file; the exporter writes some whole doubles as "25.0".
        assertEquals(new String(file, "Shift_JIS"), export(back).replaceAll("\\.0(?=\n)", ""));
        // Fields from several sections survive: the name, ataka2 of 100, the second dedama row's
        // player, the second state's comment, the second heso row's ATAKA_2 and the first denchyu
        // row's next state.
        assertEquals("CR風神 Fujin MAX", back.getBasic().getName());
        assertEquals(100, back.getBasic().getAtaka2(), 0);
        assertEquals(SpecFieldInfo.ATAKA.ATAKA_2, back.getDedamaList().get(1).getPlayer());
        assertEquals("確変リミット", back.getStates().get(1).getComment());
        assertEquals(SpecFieldInfo.ATAKA.ATAKA_2, back.getHesoList().get(1).getAttacker());
        assertEquals(DataCalculating.STATE.DEN_RIM, back.getDenchyuList().get(0).getNextState());
    }

    @Test
    public void unknownSectionShortRowsAndKeyedDrawRowsAreFormatErrors() throws Exception {
        // Each pair is an input and its exact message: a comma-less line after a valid row is
        // taken as an unknown section, a key,value line before any section header is refused,
        // state, heso and denchyu rows of 3, 6 and 2 columns fail (the next test's rows have 4 and
        // 7), and a heso row with a non-numeric first column is refused.
        String[][] cases = {
                {"条件設定\n稼働日数,5\nfoo\n", "Unknown session [foo]"},
                {"hello,world\n", "Unknown session of Setting-Values (key:hello,values:[world])"},
                {"状態\n1,0,0\n", "Illegal state values"},
                {"ヘソ抽選\n1,10,30,1,2,10\n", "Illegal heso values"},
                {"電チュー抽選\n2,10\n", "Illegal denchyuu values"},
                {"ヘソ抽選\nkey,1\n", "Illegal Values of [HESO] session: key,[1]"},
        };
        for (String[] c : cases) {
            try {
                parse(new SpecValues(), c[0]);
                // fail throws an AssertionError, which the catch below does not take, so an input
                // that parses fails the test with that input as the message.
                fail(c[0]);
            } catch (KSUWrongFormatException e) {
                assertEquals(c[1], e.getMessage());
            }
        }
    }

    @Test
    public void nonNumericValuesFallBackToDefaultsAndRowsReplaceTheOldOnes() throws Exception {
        // Starts from fujin.ksu, whose name and row lists the second parse may keep or replace.
        SpecValues specs = parse(new SpecValues(), Files.readAllBytes(Paths.get(TestSpecs.DEVICES + "fujin.ksu")));
        // The second text has a # comment line, which raises no error, non-numeric values in
        // several rows, and one non-numeric heso column.
        parse(specs, "# comment\n条件設定\n稼働日数,abc\n回転率,x\n基本\n通常,?\n確変,z\n"
                + "出玉設定\nアタッカー1,x\n5,x\n状態\n3,1,0,転落\nヘソ抽選\n1,x,30,1,2,10,x\n");

        SpecFieldInfo basic = specs.getBasic();
        // The non-numeric values end as kadouDay 365, katenRate 21.1, normal 199.8,
        // probablyVariation 1 and ataka1 78.
        assertEquals(365, basic.getKadouDay());
        assertEquals(21.1, basic.getKatenRate(), 0);
        assertEquals(199.8, basic.getNormal(), 0);
        assertEquals(1, basic.getProbablyVariation());
        assertEquals(78, basic.getAtaka1(), 0);
        // The second text has no line for the name, so the name from fujin.ksu stays.
        assertEquals("CR風神 Fujin MAX", basic.getName());
        // Row lists are replaced, not appended: dedama and heso end with one row each, numWin is 0
        // for x, the heso ATAKA column reads ATAKA_1, and the denchyu list is empty although the
        // second text has no denchyu section.
        assertEquals(1, specs.getDedamaList().size());
        assertEquals(SpecFieldInfo.ATAKA.ATAKA_2, specs.getDedamaList().get(0).getPlayer());
        assertEquals(1, specs.getHesoList().size());
        assertEquals(0, specs.getHesoList().get(0).getNumWin());
        assertEquals(SpecFieldInfo.ATAKA.ATAKA_1, specs.getHesoList().get(0).getAttacker());
        assertTrue(specs.getDenchyuList().isEmpty());
        // A state row with power 0 and probability 1 turns the fall checkbox on; a file without one clears it.
        assertTrue(basic.isEnableCheckbox());
        parse(specs, "状態\n1,0,0,通常\n");
        assertFalse(basic.isEnableCheckbox());
    }
}
