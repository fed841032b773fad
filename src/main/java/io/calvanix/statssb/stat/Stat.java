/*
 * Holds a mutable value and rank; adding and removing both go through changeBy, which does the sum
 * in double and stores it back as the stat's declared type, while Leaderboard.build sets the rank.
 */
package io.calvanix.statssb.stat;

/**
 * One stat of a player: its value (an Integer for int stats, a Double for double stats) and its
 * leaderboard rank.
 */
public class Stat {

    private final StatType statType;
    private Object value;
    private int rank;

    public Stat(StatType statType, Object value) {
        this.statType = statType;
        this.value = value;
    }

    /**
     * Takes any Number; anything else throws ClassCastException.
     */
    public void addNumberValue(Object amount) {
        changeBy(((Number) amount).doubleValue());
    }

    public void removeNumberValue(Object amount) {
        changeBy(-((Number) amount).doubleValue());
    }

    private void changeBy(double amount) {
        double newValue = ((Number) value).doubleValue() + amount;
        if (statType.getType() == int.class) {
            // The cast cuts toward zero, e.g. 3 + 0.7 stores 3, and 3 - 0.7 stores 2.
            value = (int) newValue;
        } else {
            value = newValue;
        }
    }

    public StatType getStatType() {
        return statType;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
