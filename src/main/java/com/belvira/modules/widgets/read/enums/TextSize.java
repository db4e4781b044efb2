/*
 * Three text-size steps, each with an index for storage and an offset value read through
 * getOffset.
 */
package com.belvira.modules.widgets.read.enums;

public enum  TextSize {
    //字体大小
    L(0, 4), M(1, 6), S(2, 8);

    private TextSize(int index, int offset) {
        this.index = index;
        this.offset = offset;
    }

    int index;
    int offset;

    /**
     * Unknown indices fall to default and give M; for example, fromIndex(-1) returns M while
     * fromIndex(0) returns L.
     */
    public static TextSize fromIndex(int i) {
        switch (i) {
            case 0:
                return L;
            default:
            case 1:
                return M;
            case 2:
                return S;
        }
    }

    public int getIndex() {
        return index;
    }

    public int getOffset() {
        return offset;
    }
}
