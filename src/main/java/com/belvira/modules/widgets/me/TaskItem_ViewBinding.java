/*
 * Wires TaskItem's five view fields to the views inflated from me_task_item when
 * ButterKnife.bind(this) runs in its constructor, and nulls them again on unbind. A second unbind
 * throws because target is already cleared.
 */
package com.belvira.modules.widgets.me;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvira.reader.R;

public class TaskItem_ViewBinding implements Unbinder {
  private TaskItem target;

  @UiThread
  public TaskItem_ViewBinding(TaskItem target) {
    // TaskItem is its own search root, since its layout is inflated straight into it.
    this(target, target);
  }

  @UiThread
  public TaskItem_ViewBinding(TaskItem target, View source) {
    this.target = target;

    target.mTaskName = Utils.findRequiredViewAsType(source, R.id.task_name, "field 'mTaskName'", TextView.class);
    target.mTaskDesc = Utils.findRequiredViewAsType(source, R.id.task_desc, "field 'mTaskDesc'", TextView.class);
    target.mTaskReward = Utils.findRequiredViewAsType(source, R.id.task_reward, "field 'mTaskReward'", TextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", TextView.class);
    // This uses findRequiredView with no type check, because mDivider is declared as a plain View.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTaskName = null;
    target.mTaskDesc = null;
    target.mTaskReward = null;
    target.mButton = null;
    target.mDivider = null;
  }
}
