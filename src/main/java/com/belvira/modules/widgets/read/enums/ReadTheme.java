/*
 * Reader colour themes, each holding an index and three colour ints (background, text, sub colour)
 * that the getters return. fromIndex turns a stored index back into a theme.
 */
package com.belvira.modules.widgets.read.enums;

public enum ReadTheme {
    ZERO(0,0xFFDFCAAA,0xFF222222,0xFF222222),
    FIRST(1,0xFFE8DDCE, 0xFF222222, 0xFF222222),
    SECOND(2,0xFFDCDCDC,0xFF222222,0xFF222222),
    THIRD(3, 0xFFDAE1CE, 0xFF222222, 0xFF222222),
    FOURTH(4, 0xFFE0EEFF, 0xFF222222, 0xFF222222),
    FIFTH(5, 0xFFF9E0E9,0xFF222222,0xFF222222),
    //夜晚
    NIGHT(6, 0xFF160E16,0xFF555555,0xFF555555);

    //主题
    private int index;

    /**
     * Colour arguments arrive in the order background, text, sub colour, matching the constant
     * declarations above.
     */
    ReadTheme(int index, int backgroundColor, int textColor, int subColor) {
        this.index = index;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.subColor = subColor;
    }

    /**
     * Only indices 1 to 5 have their own case. Every other value, 6 included, reaches default and
     * returns ZERO, so this method never returns NIGHT.
     */
    public static ReadTheme fromIndex(int i) {
        switch (i) {
            default:
            case 0:
                return ZERO;
            case 1:
                return FIRST;
            case 2:
                return SECOND;
            case 3:
                return THIRD;
            case 4:
                return FOURTH;
            case 5:
                return FIFTH;
        }
    }

    //背景色，字体颜色，辅助颜色
    private int backgroundColor;
    private int textColor;
    private int subColor;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getIndex() {
        return index;
    }

    public int getSubColor() {
        return subColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
