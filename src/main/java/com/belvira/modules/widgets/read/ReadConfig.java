/*
 * Reader settings kept as static methods over the props SharedPreferences, plus the pixel sizes
 * and new paints that page layout and drawing read. Every getter reads preferences on each call
 * and nothing is cached, so a change made through a setter shows up the next time a size or paint
 * is requested. dp() sizes follow screen density, while sp() sizes and the text size also follow
 * the user's font scale. Night mode overrides the chosen background in getPageStyle, and every
 * paint takes its colors from that theme.
 */
package com.belvira.modules.widgets.read;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.text.TextPaint;
import android.text.TextUtils;

import com.belvira.modules.widgets.read.enums.PageElement;
import com.belvira.modules.widgets.read.enums.ReadMode;
import com.belvira.modules.widgets.read.enums.ReadTheme;
import com.belvira.modules.widgets.read.enums.TextSize;
import com.belvira.reader.common.ApplicationX;
import com.belvira.reader.util.DateTimes;
import com.belvira.reader.util.PrefsUtils;

/**
 * 阅读设置：字号、行距、背景、翻页动画、夜间模式和每日视频次数，存于 props 配置文件，
 * 以及 PageLoader 排版用的尺寸和画笔。
 */
public class ReadConfig {

    // 字号范围（sp）
    private static final int TEXT_SIZE_DEFAULT = 20;
    /**
     * Text size is stored as a whole sp value and setTextSize rejects anything outside 12..40.
     * Starting from the default 20 with a step of 2, the reachable sizes are the even numbers from
     * 12 to 40.
     */
    private static final int TEXT_SIZE_MIN = 12;
    private static final int TEXT_SIZE_MAX = 40;
    private static final int TEXT_SIZE_STEP = 2;

    private static SharedPreferences prefs() {
        return PrefsUtils.getPropsPrefs(ApplicationX.getInstance());
    }

    private static float dp(float value) {
        return value * ApplicationX.getInstance().getResources().getDisplayMetrics().density;
    }

    private static float sp(float value) {
        return value * ApplicationX.getInstance().getResources().getDisplayMetrics().scaledDensity;
    }

    private static int getTextSize() {
        return prefs().getInt("read_text_size", TEXT_SIZE_DEFAULT);
    }

    /**
     * Out-of-range values are not clamped: the stored size is left as it was and false is
     * returned. For example, at 40 increaseTextSize tries 42 and returns false.
     */
    private static boolean setTextSize(int size) {
        if (size < TEXT_SIZE_MIN || size > TEXT_SIZE_MAX) {
            return false;
        }
        PrefsUtils.putInt(prefs(), "read_text_size", size);

        return true;
    }

    public static boolean increaseTextSize() {
        return setTextSize(getTextSize() + TEXT_SIZE_STEP);
    }

    public static boolean decreaseTextSize() {
        return setTextSize(getTextSize() - TEXT_SIZE_STEP);
    }

    public static void setLineSpacing(int index) {
        PrefsUtils.putInt(prefs(), "read_line", index);
    }

    public static void setBackground(int index) {
        PrefsUtils.putInt(prefs(), "read_background", index);
    }

    public static void setPageAnim(int index) {
        PrefsUtils.putInt(prefs(), "read_page_anim", index);
    }

    /**
     * Reads the same read_page_anim index that setPageAnim stores, and falls back to index 2 when
     * nothing has been saved.
     */
    public static ReadMode getPageMode() {
        return ReadMode.fromIndex(prefs().getInt("read_page_anim", 2));
    }

    public static boolean isNightMode() {
        return PrefsUtils.getBoolean(prefs(), "read_night_mode");
    }

    public static void toggleNightMode() {
        PrefsUtils.putBoolean(prefs(), "read_night_mode", !isNightMode());
    }

    /**
     * While night mode is on, the stored background index is ignored; switching night mode off
     * brings the saved background back unchanged.
     */
    public static ReadTheme getPageStyle() {
        return isNightMode() ? ReadTheme.NIGHT : ReadTheme.fromIndex(prefs().getInt("read_background", 0));
    }

    /**
     * 今日已看视频次数，跨天归零
     */
    public static int getVideoPlayCount() {
        // The count is tied to the date it was written on. When the stored date differs from
        // today's, the stale count is reported as 0 without being cleared.
        SharedPreferences sp = prefs();
        if (TextUtils.equals(PrefsUtils.getString(sp, "read_video_date"), DateTimes.todayDate())) {
            return PrefsUtils.getInt(sp, "read_video_count");
        }
        return 0;
    }

    public static void increaseVideoPlayCount() {
        // Goes through getVideoPlayCount first, so the first play on a new day stores count 1 with
        // today's date instead of adding to an earlier day's total.
        int count = getVideoPlayCount() + 1;
        SharedPreferences sp = prefs();
        PrefsUtils.putString(sp, "read_video_date", DateTimes.todayDate());
        PrefsUtils.putInt(sp, "read_video_count", count);
    }

    /**
     * 每日 3 次
     */
    public static boolean isVideoEnabled() {
        return getVideoPlayCount() < 3;
    }

    // 尺寸，单位 px

    public static float getSpacing() {
        return dp(1);
    }

    public static int getMargin() {
        return (int) dp(16);
    }

    /**
     * Leaves room under the text for the footer: a 12dp offset plus 24dp, so 36dp, which is 108px
     * at density 3 after truncation to int.
     */
    public static int getBottomMargin() {
        return (int) (getFooterOffset() + dp(24));
    }

    public static float getTopPadding() {
        return dp(10);
    }

    public static float getHeaderGap() {
        return sp(12);
    }

    public static float getTitleGap() {
        return dp(24);
    }

    public static float getTitleLineHeight() {
        return getPaint(PageElement.TITLE).getTextSize();
    }

    public static float getContentGap() {
        return dp(16);
    }

    public static float getContentTop() {
        return dp(16);
    }

    public static float getLineHeight() {
        return sp(getTextSize());
    }

    /**
     * Scales the line height by the offset of the stored read_line choice, counted in tenths. For
     * example, an offset of 5 on a 60px line gives 30px.
     */
    public static float getLineSpacing() {
        return getLineHeight() * TextSize.fromIndex(prefs().getInt("read_line", 1)).getOffset() / 10f;
    }

    /**
     * Paragraph gaps are one and a half line gaps, so they grow with both the text size and the
     * line-spacing choice.
     */
    public static float getParagraphSpacing() {
        return getLineSpacing() * 1.5f;
    }

    public static float getFooterOffset() {
        return dp(12);
    }

    public static float getButtonHeight() {
        return dp(40);
    }

    public static float getButtonInset() {
        return dp(200);
    }

    public static float getBatteryWidth() {
        return dp(20);
    }

    public static float getBatteryHeight() {
        return dp(10);
    }

    public static float getBatteryCapWidth() {
        return dp(2);
    }

    public static float getBatteryCapHeight() {
        return dp(5);
    }

    /**
     * 电量 0..1，取系统粘性广播 ACTION_BATTERY_CHANGED
     */
    public static float getBatteryLevel() {
        // Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky battery
        // intent without subscribing, so there is nothing to unregister.
        Intent battery = ApplicationX.getInstance().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 1f;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Missing or invalid extras count as a full battery; otherwise level 57 with scale 100
        // gives 0.57.
        if (level < 0 || scale <= 0) {
            return 1f;
        }
        return level / (float) scale;
    }

    /**
     * 按当前字号、背景和夜间模式新建画笔
     */
    public static Paint getPaint(PageElement element) {
        // A new TextPaint is made on every call, so a caller can change it freely. Its starting
        // color is the theme text color, and every case that sets no color of its own keeps it.
        ReadTheme theme = getPageStyle();
        boolean night = isNightMode();
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(theme.getTextColor());
        switch (element) {
            case TITLE:
                paint.setTextSize(sp(getTextSize()) * 1.3f);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            case CONTENT:
                paint.setTextSize(sp(getTextSize()));
                break;
            case HEADER:
            case FOOTER:
                paint.setColor(theme.getSubColor());
                paint.setTextSize(sp(12));
                break;
            // BATTERY, BATTERY_COUNT, BUTTON, AUTO and COVER_BORDER set no text size and keep the
            // paint's default; the battery outline is stroked 1dp wide.
            case BATTERY:
                paint.setColor(theme.getSubColor());
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(1));
                break;
            case BATTERY_COUNT:
                paint.setColor(theme.getSubColor());
                break;
            case BUTTON:
                paint.setColor(night ? 0xFF5A3A20 : 0xFFFF8A3D);
                break;
            case BUTTON_TEXT:
                paint.setColor(night ? theme.getTextColor() : 0xFFFFFFFF);
                paint.setTextSize(sp(16));
                paint.setTextAlign(Paint.Align.CENTER);
                break;
            case AUTO:
                // The mask keeps the RGB and cuts the alpha, so an opaque text color ends up with
                // alpha 0x10, a faint tint of the same color.
                paint.setColor(theme.getTextColor() & 0x10FFFFFF);
                break;
            case AUTO_TEXT:
                paint.setColor(theme.getSubColor());
                paint.setTextSize(sp(14));
                paint.setTextAlign(Paint.Align.CENTER);
                break;
            case COVER_BORDER:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(1));
                break;
            case COVER_NAME:
                paint.setTextSize(sp(28));
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setTextAlign(Paint.Align.CENTER);
                break;
            case COVER_AUTHOR:
                paint.setColor(theme.getSubColor());
                paint.setTextSize(sp(16));
                paint.setTextAlign(Paint.Align.CENTER);
                break;
            default:
                break;
        }
        return paint;
    }
}
