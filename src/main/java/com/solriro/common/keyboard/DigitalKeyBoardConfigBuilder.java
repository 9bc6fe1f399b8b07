/*
 * Collects the settings of a DigitalKeyBoardConfig through chained setters and hands them to its
 * package-private constructor in build().
 */
package com.solriro.common.keyboard;

/**
 * Builds a DigitalKeyBoardConfig: by default decimals, with operators and no decimal limit.
 */
public class DigitalKeyBoardConfigBuilder {

    private int numberType = KeyBoardNumberType.DECIMAL;
    private boolean operation = true;
    private int precision = -1;

    public static DigitalKeyBoardConfigBuilder builder() {
        return new DigitalKeyBoardConfigBuilder();
    }

    public DigitalKeyBoardConfigBuilder setNumberType(@KeyBoardNumberType int numberType) {
        this.numberType = numberType;
        return this;
    }

    public DigitalKeyBoardConfigBuilder setOperation(boolean operation) {
        this.operation = operation;
        return this;
    }

    /**
     * Reads the fields at call time, so one builder can produce several configs and later setter
     * calls affect only configs built after them.
     */
    public DigitalKeyBoardConfig build() {
        return new DigitalKeyBoardConfig(numberType, operation, precision);
    }
}
