package jp.com.elnovel.meyoshigr.model.structure;

/**
 * One payout row: a win of numWin rounds on the attacker player pays numBallPerWin balls;
 * numOfWin counts how often it was won in a run.
 */
public class SpecFieldDedamaInfo {
    private int numWin;
    private int numBallPerWin;
    private SpecFieldInfo.ATAKA player;
    private int numOfWin;

    public SpecFieldDedamaInfo(int numWin, int numBallPerWin, SpecFieldInfo.ATAKA player, int numOfWin) {
        this.numWin = numWin;
        this.numBallPerWin = numBallPerWin;
        this.player = player;
        this.numOfWin = numOfWin;
    }

    public int getNumWin() {
        return numWin;
    }

    public int getNumBallPerWin() {
        return numBallPerWin;
    }

    public void setNumBallPerWin(int numBallPerWin) {
        this.numBallPerWin = numBallPerWin;
    }

    public SpecFieldInfo.ATAKA getPlayer() {
        return player;
    }

    public int getNumOfWin() {
        return numOfWin;
    }

    public void setNumOfWin(int numOfWin) {
        this.numOfWin = numOfWin;
    }

    /**
     * A copy that a run can count into without touching the settings' row.
     */
    @Override
    public SpecFieldDedamaInfo clone() {
        return new SpecFieldDedamaInfo(numWin, numBallPerWin, player, numOfWin);
    }
}
