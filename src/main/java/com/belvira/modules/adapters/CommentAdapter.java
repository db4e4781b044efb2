/*
 * Shows a list of comments in a RecyclerView, one row per entry of the list passed in.
 * onCreateViewHolder inflates the comment row layout, and the holder's constructor binds its
 * views. onBindViewHolder hands the comment at that position to the holder's bind, which fills the
 * avatar, name, colored content and date. The adapter keeps the caller's list reference, so
 * changes to that list show only after the adapter is notified.
 */
package com.belvira.modules.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.belvira.modules.model.Comment;
import com.belvira.reader.R;
import com.belvira.reader.util.DateTimes;
import com.belvira.reader.util.ImageLoader;
import com.belvira.reader.util.ResourceUtils;
import com.belvira.reader.util.ViewUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentVH> {

    private Context context;
    private List<Comment> comments;

    public CommentAdapter(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CommentVH holder, int position) {
        holder.bind(comments.get(position));
    }

    @NonNull
    @Override
    public CommentVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentVH(ViewUtils.inflateView(context, R.layout.item_comment, parent, false));
    }

    public class CommentVH extends RecyclerView.ViewHolder {

        @BindView(R.id.head)
        QMUIRadiusImageView mHead;
        @BindView(R.id.username)
        TextView mUsername;
        @BindView(R.id.content)
        TextView mContent;
        @BindView(R.id.date)
        TextView mDate;

        public CommentVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Runs for every shown row, including reused holders, so each view is set afresh on each
         * call. The avatar load uses def_avatar as its placeholder.
         */
        public void bind(@NonNull Comment item) {
            ImageLoader.loadImageWithPlaceholder(context, item.uhead, R.drawable.def_avatar, mHead);
            mUsername.setText(item.uname);

            SpannableStringBuilder builder = new SpannableStringBuilder(item.content);
            // The regex matches an opening span tag with any attributes, then text with no '<',
            // then the closing tag. Group 1 is that inner text. A span that holds other tags does
            // not match and stays as written.
            Matcher matcher = Pattern.compile("<span[^>]*>([^<]*)</span>").matcher(builder);

            // Strip <span> tags and color their text with the theme color
            while (matcher.find()) {
                // Example: "a<span x>bob</span>c" becomes "abobc". The old match start, 1, is
                // still where "bob" starts in the new text, so the color range below lines up. The
                // match is read before the replace, which changes the text the matcher reads.
                int start = matcher.start(0);
                String text = matcher.group(1);
                builder = builder.replace(start, matcher.end(0), text);
                // With INCLUSIVE_EXCLUSIVE, text later inserted at the start of the colored range
                // takes the color, but text inserted at its end does not.
                builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(context, R.color.themeColor)),
                        start, start + text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Resetting restarts the search at index 0 of the edited text. Each pass removes
                // one tag pair and leaves only text with no '<', so a replaced part cannot match
                // again. The loop ends once no span tags of this form are left. Example:
                // "<span>a</span><span>b</span>" takes two passes and ends as "ab", with both
                // letters colored.
                matcher.reset(builder);
            }
            mContent.setText(builder);
            // item.time is formatted with a pattern of year, month, day, hour and minute.
            mDate.setText(DateTimes.formatTimestamp(item.time, "yyyy年MM月dd日 HH:mm"));
        }
    }
}
