package com.belvira.modules.widgets.read.layout;

/**
 * 文章内容段落，记录文本、起始位置及绘制坐标
 */

public class TextSegment {

    /**
     * left and bottom start at 0 until layout assigns them. start is the offset that TextPage uses
     * for page boundaries.
     */
    public TextSegment(String text, int start) {
        this.text = text;
        this.start = start;
    }

    public String text;
    public int start;
    public float left;
    public float bottom;

}
