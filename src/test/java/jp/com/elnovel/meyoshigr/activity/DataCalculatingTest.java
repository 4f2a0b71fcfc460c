package jp.com.elnovel.meyoshigr.activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import jp.com.elnovel.meyoshigr.TestSpecs;
import jp.com.elnovel.meyoshigr.model.structure.ResultSimPaymentInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldAtariInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldDedamaInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecFieldInfo;
import jp.com.elnovel.meyoshigr.model.structure.SpecValues;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The rules of DataCalculating that the result screen and the report list show: when a day ends,
 * the quota modes, the balance and streak distributions and the progress reports. Small runs on
 * the shipped hoshizora spec (100 balls per round, 22 turns per 1000 yen, 200 turns an hour),
 * made certain by a first-time denominator that never or always hits.
 */
@RunWith(RobolectricTestRunner.class)
public class DataCalculatingTest {
    /** Cash a paid turn costs: 1000 yen buys 22 turns. */
    private static final double TURN_COST = 1000 / 22.0;

    private SpecValues spec;
    private final List<int[]> progress = new ArrayList<>();

    @Before
    public void loadSpec() throws Exception {
        spec = TestSpecs.load("hoshizora.ksu");
        // Two hours of play: 400 normal turns at 18 seconds each.
        spec.setHoursEndPlaying(12);
    }

    private DataCalculating run(int days, int operators) {
        spec.getBasic().setKadouDay(days);
        spec.getBasic().setKadouHuman(operators);
        progress.clear();
        DataCalculating dc = new DataCalculating();
        dc.calculator(spec, (day, max) -> progress.add(new int[]{day, max}));
        return dc;
    }

    /** Every turn hits and takes heso row 0 (8 rounds, 800 balls, 240 s); den chu is never drawn. */
    private SpecFieldAtariInfo alwaysWin() {
        spec.getBasic().setNormal(1);
        spec.getBasic().setDenRateT(0);
        spec.getBasic().setDenRate(0);
        SpecFieldAtariInfo row = spec.getHesoList().get(0);
        row.setAllocation(100);
        return row;
    }

    /** Each win goes into a den sapo (DEN_T) that hits on every rotation but never ends. */
    private void endlessDenSapo() {
        alwaysWin().setWorkingHour(100000);
        // One working hour: 10:00 to 11:00.
        spec.setHoursEndWorking(11);
        spec.setMinuteEndWorking(0);
    }

    @Test
    public void normalPlayEndsTheDayAtPlayingTimeAndBooksEachDay() {
        spec.getBasic().setNormal(1e12);
        DataCalculating dc = run(3, 2);

        assertEquals("2,400", dc.getTurnTotal());
        List<String> reg = dc.getRegisterResult();
        assertEquals("400.00", reg.get(0));
        assertEquals("12.00", reg.get(1));
        assertEquals("2.00", reg.get(2));
        assertEquals("2.00", reg.get(5));
        assertEquals("0.00", reg.get(6));

        List<ResultSimPaymentInfo> days = dc.getSimPaymentResult();
        assertEquals(6, days.size());
        double day = -400 * TURN_COST;
        for (int i = 0; i < 6; i++) {
            assertEquals(day, days.get(i).getPaymentDay(), 1e-6);
            assertEquals(-day, days.get(i).getInvestPerDay(), 1e-6);
            assertEquals(day * (i + 1), days.get(i).getPaymentTotal(), 1e-6);
            // The second operator's total starts again on day 4.
            assertEquals(day * (i % 3 + 1), days.get(i).getPaymentPerPlayer(), 1e-6);
        }
        // -18,182 a day falls in the -20,000 to -10,001 range.
        int[] balance = new int[27];
        balance[9] = 6;
        assertArrayEquals(balance, dc.getSyusiDistributionList());
        assertArrayEquals(new int[9], dc.getRentyanDistributionList());

        // With one day each, every operator's total is that one day.
        for (ResultSimPaymentInfo info : run(1, 2).getSimPaymentResult()) {
            assertEquals(day, info.getPaymentPerPlayer(), 1e-6);
        }
    }

    @Test
    public void denSapoEndsTheDayAtWorkingTimeAndCarriesOverUnlessCleared() {
        endlessDenSapo();
        DataCalculating dc = run(3, 1);
        // Only the first day's first turn is played: the den sapo goes on into the next days.
        assertEquals("1", dc.getTurnTotal());
        assertEquals("3", dc.getRegisterResult().get(3));
        assertEquals("1.0000", dc.getRegisterResult().get(4));
        // 800 balls less one paid turn, then two days of 0: all in the 0 to 9,999 range.
        assertEquals(800 * 4 - TURN_COST, dc.getSimPaymentResult().get(0).getPaymentDay(), 1e-6);
        assertEquals(3, dc.getSyusiDistributionList()[11]);

        spec.setmClearProbabiltyVariableOnRAMCheckBox(true);
        dc = run(3, 1);
        assertEquals("3", dc.getTurnTotal());
        assertEquals("3", dc.getRegisterResult().get(3));
    }

    @Test
    public void quotaEndsTheDayByItsMode() {
        alwaysWin().setNextState(DataCalculating.STATE.TUJYOU);
        spec.setQuantification(5000);
        spec.setmEndConsecutiveBigWinningTurnCheckBox(true);
        DataCalculating dc = run(2, 1);
        // 800 balls a turn, less 11.4 for each turn after the first: over 5,000 after 7 turns.
        assertEquals("7.00", dc.getRegisterResult().get(0));
        double balance = (7 * 800 - 6 * 250 / 22.0) * 4 - TURN_COST;
        assertEquals(balance, dc.getSimPaymentResult().get(1).getPaymentDay(), 1e-6);
        assertEquals(2, dc.getSyusiDistributionList()[13]);
        // Each turn's win is a streak of one, closed by the next turn; the last stays open.
        int[] streaks = new int[9];
        streaks[0] = 13;
        assertArrayEquals(streaks, dc.getRentyanDistributionList());
        int rows = dc.getResultSimList().size();

        // Without playing streaks out, a quota reached in normal play does not end the day: the
        // playing time does, after 28 turns of 18 + 240 seconds.
        spec.setmEndConsecutiveBigWinningTurnCheckBox(false);
        dc = run(2, 1);
        assertEquals("28.00", dc.getRegisterResult().get(0));
        assertEquals(rows, dc.getResultSimList().size());

        // No quota: the same days, and the result gains the two streak rows.
        spec.setQuantification(0);
        dc = run(2, 1);
        assertEquals("28.00", dc.getRegisterResult().get(0));
        assertEquals(rows + 2, dc.getResultSimList().size());
    }

    @Test
    public void quotaPassedInDenSapoEndsTheDayUnlessStreaksArePlayedOut() {
        endlessDenSapo();
        // Each den sapo rotation adds a ball: 800 + 201 passes the quota on rotation 201.
        spec.getBasic().setDensapoRate(1);
        spec.setQuantification(1000);
        DataCalculating dc = run(2, 1);
        assertEquals("2", dc.getTurnTotal());
        assertEquals("2", dc.getRegisterResult().get(3));
        assertEquals("0.17", dc.getRegisterResult().get(6));
        assertEquals(1001 * 4 - TURN_COST, dc.getSimPaymentResult().get(1).getPaymentDay(), 1e-6);

        // Played out, the den sapo runs to the working time: 1,114 rotations of 3 seconds.
        spec.setmEndConsecutiveBigWinningTurnCheckBox(true);
        dc = run(2, 1);
        assertEquals("2", dc.getTurnTotal());
        assertEquals("2", dc.getRegisterResult().get(3));
        assertEquals("0.93", dc.getRegisterResult().get(6));
    }

    @Test
    public void secondAttackerWinsPlayTheirOwnRounds() {
        SpecFieldAtariInfo row = alwaysWin();
        row.setNextState(DataCalculating.STATE.TUJYOU);
        row.setAttacker(SpecFieldInfo.ATAKA.ATAKA_2);
        spec.getDedamaList().set(0, new SpecFieldDedamaInfo(8, 0, SpecFieldInfo.ATAKA.ATAKA_2, 0));
        spec.getBasic().setAtaka2(50);
        // 400 balls at 50 a round are 8 rounds of 30 seconds: 28 turns of 18 + 240 seconds.
        assertEquals("28.00", run(1, 1).getRegisterResult().get(0));
    }

    @Test
    public void denChuDrawWithNoRowForTheStateKeepsPlaying() {
        // Every turn hits and goes to den chu; its only normal-state row leads to SEN, which has
        // no den chu row, so each hit there empties the drawn list.
        spec.getBasic().setNormal(1);
        spec.getBasic().setHighProbably(1);
        spec.getBasic().setDenRateT(100);
        SpecFieldAtariInfo row = spec.getDenchyuList().get(0);
        row.setNowState(DataCalculating.STATE.TUJYOU);
        row.setNextState(DataCalculating.STATE.SEN);
        row.setAllocation(100);
        spec.setHoursEndWorking(11);
        spec.setMinuteEndWorking(0);
        // One win of 18 + 240 seconds, then 186 turns of 18 seconds fill the working hour.
        assertEquals("187", run(1, 1).getTurnTotal());
    }

    @Test
    public void specialTimePassStopsAtWorkingTime() {
        spec.getBasic().setNormal(1e12);
        spec.getBasic().setHighProbably(1e12);
        spec.setmHiddenPurposeCheckBox(true);
        spec.setUseSpecialTimeRemaining(true);
        spec.setRemainingST(300);
        spec.setHoursEndWorking(11);
        spec.setMinuteEndWorking(0);
        // One working hour holds 200 of the 300 ST turns.
        assertEquals("200", run(1, 1).getTurnTotal());
    }

    @Test
    public void progressIsReportedDailyUpTo100DaysThenAtEachPercent() {
        spec.getBasic().setNormal(1e12);
        // One minute of play a day keeps the runs short.
        spec.setHoursEndPlaying(10);
        spec.setMinuteEndPlaying(1);
        run(3, 1);
        assertEquals(4, progress.size());
        for (int i = 0; i < 4; i++) {
            assertArrayEquals(new int[]{i, 3}, progress.get(i));
        }

        run(75, 2);
        // Day 0, day 1, the 99 marks at each 1.5 days below 150, and the last day.
        assertEquals(102, progress.size());
        assertArrayEquals(new int[]{0, 150}, progress.get(0));
        assertArrayEquals(new int[]{1, 150}, progress.get(1));
        assertArrayEquals(new int[]{2, 150}, progress.get(2));
        assertArrayEquals(new int[]{3, 150}, progress.get(3));
        assertArrayEquals(new int[]{5, 150}, progress.get(4));
        assertArrayEquals(new int[]{150, 150}, progress.get(101));
    }
}
