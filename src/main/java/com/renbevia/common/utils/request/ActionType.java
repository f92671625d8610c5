/*
 * Named action codes, each carrying an integer read through getValue; PERSONAL_DATA_UPDATE carries
 * 5.
 */
package com.renbevia.common.utils.request;

public enum ActionType {
    PERSONAL_DATA_UPDATE(5);

    private final int value;

    ActionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
