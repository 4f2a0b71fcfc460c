package jp.com.elnovel.meyoshigr.model.structure;

/**
 * One row of the state table of a spec: the state number, its probability and power flags (0 or
 * 1) and a comment.
 */
public class SpecFieldStateInfo {
    private int name;
    private int probability;
    private int power;
    private String comment;

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public int getProbability() {
        return probability;
    }

    public void setProbability(int probability) {
        this.probability = probability;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
