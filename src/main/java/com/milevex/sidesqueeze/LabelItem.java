package com.milevex.sidesqueeze;

/**
 * Holds one text label; LabelAdapter shows it as a row.
 */
public class LabelItem {
    public String label;

    public LabelItem(String label) {
        this.label = label;
    }
}
