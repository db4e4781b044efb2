/*
 * Shows the reading-settings overlay and applies each change through ReadConfig plus a matching
 * ReaderActions notification. onCreate binds the views, makes the window fill the screen,
 * preselects every control from the values stored in shared preferences, and only then attaches
 * the change listeners. Click handlers are wired by the generated binding class. The dialog
 * registers itself with ReaderActions at the end of onCreate and releases itself in dismiss, and
 * onEventBus receives page-count updates on the main thread while it is registered.
 */
package com.belvira.modules.widgets.read;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.belvira.modules.views.AlwaysMarqueeTextView;
import com.belvira.reader.R;
import com.belvira.reader.common.ReaderActions;
import com.belvira.reader.util.PrefsUtils;
import com.belvira.reader.util.WindowUtils;
import com.belvira.reader.util.ViewUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReadSettingsDialog extends Dialog {

    private Context context;

    @BindView(R.id.title_bar)
    ConstraintLayout mTitleBar;
    @BindView(R.id.title_bar_title)
    AlwaysMarqueeTextView mTitleBarTitle;
    @BindView(R.id.bottom1)
    LinearLayout mBottom1;
    @BindView(R.id.bottom2)
    LinearLayout mBottom2;
    @BindView(R.id.pagination)
    SeekBar mPagination;
    @BindView(R.id.night)
    TextView mNight;
    @BindView(R.id.font_size)
    TextView mFontSize;
    @BindView(R.id.lines)
    RadioGroup mLines;
    @BindView(R.id.bgs)
    RadioGroup mBGs;
    @BindView(R.id.anims)
    RadioGroup mAnims;

    /**
     * Captured at construction and applied in onCreate: title goes to the title bar, and pageCount
     * becomes the seek bar maximum, so progress ranges from 0 to pageCount inclusive.
     */
    private String title;
    private int currentPage;
    private int pageCount;

    /**
     * Only stores the arguments; no view exists until onCreate runs.
     */
    public ReadSettingsDialog(@NonNull Context context, String title, int currentPage, int pageCount) {
        super(context, R.style.AlphaAnimStyleDialog);
        this.context = context;
        this.title = title;
        this.currentPage = currentPage;
        this.pageCount = pageCount;
    }

    /**
     * Undoes the ReaderActions registration made at the end of onCreate, so every way of closing
     * the dialog should go through this method.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        ReaderActions.release(this);
    }

    /**
     * Closes the dialog before leaving reading, so the release in dismiss happens first. The
     * generated binding also calls onTitleBarBackClick right after this for the same view.
     */
    @OnClick(R.id.title_bar_back)
    public void onBackClick() {
        dismiss();
        ReaderActions.exitReading();
    }

    @OnClick(R.id.catalog)
    public void onCatalogClick() {
        dismiss();
        ReaderActions.openCatalog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView because it looks up the views in the window's decor
        // view, which is only filled in by the layout.
        setContentView(R.layout.dialog_read_settings);
        ButterKnife.bind(this, this);

        Window window = this.getWindow();

        // A full-screen window with no dim leaves the dialog's own layout to draw the area around
        // the panels, including the view whose click dismisses.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setDimAmount(0f);

        // The status bar is made translucent just below, so the title bar is pushed down by the
        // status bar height to keep its content out from under it.
        mTitleBar.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(context), 0, 0);

        // statusBar
        WindowUtils.setTranslucentStatusBar(window);

        mTitleBarTitle.setText(title);

        // For example, pageCount 30 and currentPage 12 put the thumb at 12 of 30.
        mPagination.setMax(pageCount);
        mPagination.setProgress(currentPage);

        updateNightText();

        // When a key is absent, the defaults used are text size 20, line spacing 1, background 0
        // and page animation 2.
        SharedPreferences sharedPreferences = PrefsUtils.getPropsPrefs(context);
        // TextSize
        mFontSize.setText(String.valueOf(sharedPreferences.getInt("read_text_size", 20)));

        // Line
        int line = sharedPreferences.getInt("read_line", 1);
        // Stored spacing 1 selects linexx, 2 selects linex, and 0 or any unknown value falls back
        // to linexxx. The listener below writes the same numbers back.
        switch (line) {
            case 1:
                mLines.check(R.id.linexx);
                break;
            case 2:
                mLines.check(R.id.linex);
                break;
            case 0:
            default:
                mLines.check(R.id.linexxx);
                break;
        }
        // BG
        int bg = sharedPreferences.getInt("read_background", 0);
        // Values 1 to 5 select bg1 to bg5, and 0 or anything outside that range selects bg0.
        switch (bg) {
            case 1:
                mBGs.check(R.id.bg1);
                break;
            case 2:
                mBGs.check(R.id.bg2);
                break;
            case 3:
                mBGs.check(R.id.bg3);
                break;
            case 4:
                mBGs.check(R.id.bg4);
                break;
            case 5:
                mBGs.check(R.id.bg5);
                break;
            case 0:
            default:
                mBGs.check(R.id.bg0);
                break;
        }
        // Anim
        int anim = sharedPreferences.getInt("read_page_anim", 2);
        // The default of 2 means a fresh install shows simulation checked. Value 1 selects slide,
        // 3 selects none, and 0 or unknown selects cover.
        switch (anim) {
            case 1:
                mAnims.check(R.id.slide);
                break;
            case 3:
                mAnims.check(R.id.none);
                break;
            case 2:
                mAnims.check(R.id.simulation);
                break;
            case 0:
            default:
                mAnims.check(R.id.cover);
                break;
        }

        // Listeners are attached after the check() calls above so that restoring the saved state
        // does not write ReadConfig or send notifications. Ids outside the three buttons are
        // ignored.
        mLines.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.linexxx:
                    ReadConfig.setLineSpacing(0);
                    ReaderActions.notifyLineSpacingChanged();
                    break;
                case R.id.linexx:
                    ReadConfig.setLineSpacing(1);
                    ReaderActions.notifyLineSpacingChanged();
                    break;
                case R.id.linex:
                    ReadConfig.setLineSpacing(2);
                    ReaderActions.notifyLineSpacingChanged();
                    break;
                default:
                    break;
            }
        });
        // The chosen background is stored the same way in both modes. In night mode the change is
        // announced as a theme change, and otherwise as a background change.
        mBGs.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.bg0:
                    if (ReadConfig.isNightMode()) {
                        ReadConfig.setBackground(0);
                        ReaderActions.notifyThemeChanged();
                    } else {
                        ReadConfig.setBackground(0);
                        ReaderActions.notifyBackgroundChanged();
                    }
                    break;
                case R.id.bg1:
                    if (ReadConfig.isNightMode()) {
                        ReadConfig.setBackground(1);
                        ReaderActions.notifyThemeChanged();
                    } else {
                        ReadConfig.setBackground(1);
                        ReaderActions.notifyBackgroundChanged();
                    }
                    break;
                case R.id.bg2:
                    if (ReadConfig.isNightMode()) {
                        ReadConfig.setBackground(2);
                        ReaderActions.notifyThemeChanged();
                    } else {
                        ReadConfig.setBackground(2);
                        ReaderActions.notifyBackgroundChanged();
                    }
                    break;
                case R.id.bg3:
                    if (ReadConfig.isNightMode()) {
                        ReadConfig.setBackground(3);
                        ReaderActions.notifyThemeChanged();
                    } else {
                        ReadConfig.setBackground(3);
                        ReaderActions.notifyBackgroundChanged();
                    }
                    break;
                case R.id.bg4:
                    if (ReadConfig.isNightMode()) {
                        ReadConfig.setBackground(4);
                        ReaderActions.notifyThemeChanged();
                    } else {
                        ReadConfig.setBackground(4);
                        ReaderActions.notifyBackgroundChanged();
                    }
                    break;
                case R.id.bg5:
                    if (ReadConfig.isNightMode()) {
                        ReadConfig.setBackground(5);
                        ReaderActions.notifyThemeChanged();
                    } else {
                        ReadConfig.setBackground(5);
                        ReaderActions.notifyBackgroundChanged();
                    }
                    break;
                default:
                    break;
            }
        });
        // The numbers written here match the ones the restore switch reads, for example simulation
        // is stored as 2.
        mAnims.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.slide:
                    ReadConfig.setPageAnim(1);
                    ReaderActions.notifyPageAnimChanged();
                    break;
                case R.id.cover:
                    ReadConfig.setPageAnim(0);
                    ReaderActions.notifyPageAnimChanged();
                    break;
                case R.id.none:
                    ReadConfig.setPageAnim(3);
                    ReaderActions.notifyPageAnimChanged();
                    break;
                case R.id.simulation:
                    ReadConfig.setPageAnim(2);
                    ReaderActions.notifyPageAnimChanged();
                    break;
                default:
                    break;
            }
        });

        // Only the release of the thumb acts, so a drag produces a single skipToPage with the
        // final progress rather than one call per step.
        mPagination.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ReaderActions.skipToPage(seekBar.getProgress());
            }
        });

        // Registration comes last, after the views are bound, so onEventBus can safely touch
        // mPagination.
        ReaderActions.register(this);
    }

    @OnClick(R.id.outside)
    public void onOutsideClick() {
        dismiss();
    }

    @OnClick(R.id.title_bar_back)
    public void onTitleBarBackClick() {
        dismiss();
    }

    /**
     * Runs on the main thread. Only messages with what equal to 24 are handled, and their obj must
     * be an Integer page count: any other type fails the cast. The seek bar is rescaled and its
     * progress reset to 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Message msg) {
        if (msg.what == 24) {
            int pageCount = (int) msg.obj;
            mPagination.setMax(pageCount);
            mPagination.setProgress(0);
        }
    }

    /**
     * The label is refreshed and the notification sent only when increaseTextSize reports a
     * change. The label shows the value read back from preferences, with 22 if the key is absent.
     */
    @OnClick(R.id.font_larger)
    public void onFontLargerClick() {
        if (ReadConfig.increaseTextSize()) {
            SharedPreferences sharedPreferences = PrefsUtils.getPropsPrefs(context);
            mFontSize.setText(String.valueOf(sharedPreferences.getInt("read_text_size", 22)));
            ReaderActions.notifyTextSizeChanged();
        }
    }

    /**
     * Mirrors onFontLargerClick: nothing happens when decreaseTextSize returns false.
     */
    @OnClick(R.id.font_smaller)
    public void onFontSmallerClick() {
        if (ReadConfig.decreaseTextSize()) {
            SharedPreferences sharedPreferences = PrefsUtils.getPropsPrefs(context);
            mFontSize.setText(String.valueOf(sharedPreferences.getInt("read_text_size", 22)));
            ReaderActions.notifyTextSizeChanged();
        }
    }

    @OnClick(R.id.next)
    public void onNextClick() {
        ReaderActions.nextChapter();
    }

    /**
     * The label must be updated after the toggle because updateNightText reads the new mode.
     */
    @OnClick(R.id.night)
    public void onNightClick() {
        ReadConfig.toggleNightMode();
        updateNightText();
        ReaderActions.notifyThemeChanged();
    }

    @OnClick(R.id.prev)
    public void onPrevClick() {
        ReaderActions.prevChapter();
    }

    /**
     * Dismisses first so the registration is released before the reward screen opens.
     */
    @OnClick(R.id.reward)
    public void onRewardClick() {
        dismiss();
        ReaderActions.openReward();
    }

    /**
     * Swaps the first bottom panel for the second with a fade. Nothing here switches back.
     */
    @OnClick(R.id.settings)
    public void onSettingsClick() {
        ViewUtils.hideViewWithFade(mBottom1, false);
        ViewUtils.showViewWithFade(mBottom2, true);
    }

    /**
     * In night mode the button shows the first label with icon_day, and otherwise the second label
     * with icon_night, so it shows the mode a tap would switch to.
     */
    private void updateNightText() {
        mNight.setText(ReadConfig.isNightMode() ? "白天" : "夜间");
        mNight.setCompoundDrawablesWithIntrinsicBounds(0, ReadConfig.isNightMode() ? R.drawable.icon_day : R.drawable.icon_night, 0, 0);
    }
}
