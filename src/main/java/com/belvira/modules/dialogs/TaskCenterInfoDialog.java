/*
 * Shows a fixed task-center info layout in a full-width dialog whose height fits its content.
 * Nothing is passed in, and the close button only dismisses.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belvira.reader.R;

/**
 * 任务中心说明
 */
public class TaskCenterInfoDialog extends Dialog {

    public TaskCenterInfoDialog(@NonNull Context context) {
        super(context, R.style.AlphaAnimStyleDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_center_info);
        // Width and height are set on the window's attributes after setContentView, so the dialog
        // spans the screen width.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        findViewById(R.id.close).setOnClickListener(v -> dismiss());
    }
}
