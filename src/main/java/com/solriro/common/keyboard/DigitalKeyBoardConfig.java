package com.solriro.common.keyboard;

/**
 * How a DigitalKeyBoardView behaves: which numbers it allows (KeyBoardNumberType), whether it
 * shows the + - x operators, and how many decimals it keeps (-1 for no limit).
 */
public class DigitalKeyBoardConfig {

    private final int type;
    private final boolean hasOperation;
    private final int precision;

    DigitalKeyBoardConfig(int type, boolean hasOperation, int precision) {
        this.type = type;
        this.hasOperation = hasOperation;
        this.precision = precision;
    }

    public int getType() {
        return type;
    }

    public boolean isHasOperation() {
        return hasOperation;
    }

    public int getPrecision() {
        return precision;
    }
}
