/*
 * Keeps one laid-out page: its body lines, separate title lines, an index and a top padding.
 * Boundaries come from the body lines only. Start is the first line's offset, and end adds the
 * line lengths to it; BookPageState.findPage uses both to map an offset to a page.
 */
package com.belvira.modules.widgets.read.layout;

import com.belvira.reader.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个页面内容类
 * 行高的起始点和结束点，方便定位
 */

public class TextPage {

    private float paddingTop = 0;
    private int index;


    /**
     * titleLines is filled only by addTitleLine and takes no part in getStart, getEnd or getBottom,
     * which read lines alone.
     */
    private List<TextSegment> titleLines = new ArrayList<>();
    private List<TextSegment> lines = new ArrayList<>();

    public TextPage(int index) {
        this.index = index;
    }

    public List<TextSegment> getLines() {
        return lines;
    }

    public void addTitleLine(TextSegment line) {
        titleLines.add(line);
    }

    public float getBottom() {
        // -1 signals a page with no lines, so callers must check for it before using the value as
        // a coordinate.
        if (CollectionUtils.isNullOrEmpty(lines)) {
            return -1;
        }
        return lines.get(lines.size() - 1).bottom;
    }

    public float getPaddingTop() {
        return paddingTop;
    }

    /**
     * 获取每页开始位置
     */
    public int getStart() {
        // An empty page reports start 0 and end 0, so findPage's range test never matches it.
        if (CollectionUtils.isNullOrEmpty(lines)) {
            return 0;
        }
        return lines.get(0).start;
    }

    public int getIndex() {
        return index;
    }

    public List<TextSegment> getTitleLines() {
        return titleLines;
    }

    public void addLine(TextSegment line) {
        lines.add(line);
    }

    /**
     * 获取一页的末尾位置，根据起始位置和该页字符总数
     */
    public int getEnd() {
        if (CollectionUtils.isNullOrEmpty(lines)) {
            return 0;
        }

        // End is the first line's start plus the total text length, which matches the text only
        // when the lines are contiguous. For example, lines starting at 100 with lengths 20 and 30
        // give end 150, whatever the later lines' start values are.
        int count = 0;
        for (int i = 0; i < lines.size(); i++) {
            count += lines.get(i).text.length();
        }
        return lines.get(0).start + count;
    }

    public void setPaddingTop(float paddingTop) {
        this.paddingTop = paddingTop;
    }
}
