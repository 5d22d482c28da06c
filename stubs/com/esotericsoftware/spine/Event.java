// Stands in for the Spine runtime (com.esotericsoftware.spine, 2.x API): a named event keyed in an
// animation, with its int, float and string values.
package com.esotericsoftware.spine;

public class Event {
    private final String name;
    private final int intValue;
    private final float floatValue;
    private final String stringValue;

    Event(String name, int intValue, float floatValue, String stringValue) {
        this.name = name;
        this.intValue = intValue;
        this.floatValue = floatValue;
        this.stringValue = stringValue;
    }

    public String getName() {
        return name;
    }

    public int getInt() {
        return intValue;
    }

    public float getFloat() {
        return floatValue;
    }

    public String getString() {
        return stringValue;
    }

    @Override
    public String toString() {
        return name;
    }
}
