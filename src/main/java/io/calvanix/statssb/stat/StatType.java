package io.calvanix.statssb.stat;

public enum StatType {
    KILL("kills", int.class),
    DEATH("deaths", int.class),
    KILL_STREAK("streak", int.class);

    private final String commonName;
    private final Class<?> type;

    StatType(String commonName, Class<?> type) {
        this.commonName = commonName;
        this.type = type;
    }

    /**
     * The name players type, e.g. "kills".
     */
    public String getCommonName() {
        return commonName;
    }

    /**
     * int.class or double.class: the kind of value the stat holds.
     */
    public Class<?> getType() {
        return type;
    }

    /**
     * @return the StatType whose enum name matches, in any case, or null
     */
    public static StatType matchStatType(String name) {
        for (StatType statType : values()) {
            if (statType.name().equalsIgnoreCase(name)) {
                return statType;
            }
        }
        return null;
    }

    /**
     * @return the StatType whose common name matches, in any case, or null
     */
    public static StatType matchCommonNameStat(String name) {
        for (StatType statType : values()) {
            if (statType.getCommonName().equalsIgnoreCase(name)) {
                return statType;
            }
        }
        return null;
    }
}
