/*
 * Connects a BookInfoActivity to its layout. The constructor finds each required view by id,
 * stores it in the activity's fields, and attaches debounced click listeners that call the
 * activity's shelf, read, allComment, chapter, reward and comment methods. The six clickable views
 * are also kept in fields here so that unbind can detach their listeners later. unbind undoes the
 * constructor once: it clears the activity's fields and the listeners, and a second call throws.
 * Every lookup is required, so the activity's content views must already exist when the
 * constructor runs.
 */
package com.belvira.reader;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.extextview.ExpandTextView;
import com.module.selectors.RadiusTextView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.belvira.modules.widgets.WrapListView;

public class BookInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null here to detect a repeated call.
   */
  private BookInfoActivity target;

  /**
   * These six views are kept only so that unbind can remove their click listeners. The chapter,
   * reward and write-comment views have no matching field in the activity, so these are the only
   * references to them.
   */
  private View shelfView;

  private View readView;

  private View allCommentView;

  private View chapterView;

  private View rewardView;

  private View writeCommentView;

  @UiThread
  public BookInfoActivity_ViewBinding(BookInfoActivity target) {
    // The window's decor view is the lookup root, so any view in the activity's content hierarchy
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookInfoActivity_ViewBinding(final BookInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // absent or the view has another type. A layout change therefore fails at bind time instead of
    // leaving a null field.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", QMUIRadiusImageView.class);
    target.mBlurCover = Utils.findRequiredViewAsType(source, R.id.blurCover, "field 'mBlurCover'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mAuthor = Utils.findRequiredViewAsType(source, R.id.author, "field 'mAuthor'", TextView.class);
    target.mWordCount = Utils.findRequiredViewAsType(source, R.id.wordCount, "field 'mWordCount'", TextView.class);
    target.mFinish = Utils.findRequiredViewAsType(source, R.id.finish, "field 'mFinish'", TextView.class);
    target.mClassify = Utils.findRequiredViewAsType(source, R.id.classify, "field 'mClassify'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", ExpandTextView.class);
    target.mChapterTitle = Utils.findRequiredViewAsType(source, R.id.chapterTitle, "field 'mChapterTitle'", TextView.class);
    // No type is checked for this field, so any view with this id satisfies it.
    target.mRecommendPanel = Utils.findRequiredView(source, R.id.recommendPanel, "field 'mRecommendPanel'");
    target.mRecommendView = Utils.findRequiredViewAsType(source, R.id.recommendView, "field 'mRecommendView'", WrapListView.class);
    // A view that has both a field and a click handler is found once as a View and then cast. The
    // field and the listener then share the same object, and the description names both for the
    // error message.
    view = Utils.findRequiredView(source, R.id.shelf, "field 'mShelf' and method 'shelf'");
    target.mShelf = Utils.castView(view, R.id.shelf, "field 'mShelf'", RadiusTextView.class);
    shelfView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap calls shelf only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shelf();
      }
    });
    view = Utils.findRequiredView(source, R.id.read, "field 'mRead' and method 'read'");
    target.mRead = Utils.castView(view, R.id.read, "field 'mRead'", TextView.class);
    readView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.read();
      }
    });
    target.mCommentListView = Utils.findRequiredViewAsType(source, R.id.commentListView, "field 'mCommentListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.all_comment, "field 'mAllComment' and method 'allComment'");
    target.mAllComment = Utils.castView(view, R.id.all_comment, "field 'mAllComment'", TextView.class);
    allCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allComment();
      }
    });
    // Only a click handler is bound for chapter, reward and write_comment. The activity receives
    // no field for these views.
    view = Utils.findRequiredView(source, R.id.chapter, "method 'chapter'");
    chapterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chapter();
      }
    });
    view = Utils.findRequiredView(source, R.id.reward, "method 'reward'");
    rewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reward();
      }
    });
    view = Utils.findRequiredView(source, R.id.write_comment, "method 'comment'");
    writeCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookInfoActivity target = this.target;
    // Clearing target before anything else means a second unbind fails here, before any field is
    // touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree.
    target.mScrollView = null;
    target.mCover = null;
    target.mBlurCover = null;
    target.mTitle = null;
    target.mAuthor = null;
    target.mWordCount = null;
    target.mFinish = null;
    target.mClassify = null;
    target.mDesc = null;
    target.mChapterTitle = null;
    target.mRecommendPanel = null;
    target.mRecommendView = null;
    target.mShelf = null;
    target.mRead = null;
    target.mCommentListView = null;
    target.mAllComment = null;

    // Each anonymous listener holds the activity as target. Removing the listeners stops the views
    // from keeping the activity reachable.
    shelfView.setOnClickListener(null);
    shelfView = null;
    readView.setOnClickListener(null);
    readView = null;
    allCommentView.setOnClickListener(null);
    allCommentView = null;
    chapterView.setOnClickListener(null);
    chapterView = null;
    rewardView.setOnClickListener(null);
    rewardView = null;
    writeCommentView.setOnClickListener(null);
    writeCommentView = null;
  }
}
