/*
 * One transcript line for display; toString joins speaker and text, so name "A" with text "hi"
 * prints "A: hi", and a null name prints "null: hi".
 */
package com.drabenor;

/**
 * One recognised sentence of the transcript: its text, the speaker label and the label's colour.
 */
public class DisplayItem {
    private String text;
    private String name;
    private String color;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return name + ": " + text;
    }
}
