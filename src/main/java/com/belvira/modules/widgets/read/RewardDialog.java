/*
 * Shows a bottom sheet offering eight fixed reward amounts in a RecyclerView and sends the chosen
 * amount for the book. The list is built in the constructor, and the adapter's rows share
 * selectedIndex with the dialog, so tapping a row changes what reward() sends. reward() sends a
 * user who is not logged in to the login screen. Otherwise it issues the request and uses the
 * response code to show success, open recharge or show the server message.
 */
package com.belvira.modules.widgets.read;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.disposables.Disposable;

import com.module.selectors.RadiusCheckBox;
import com.module.selectors.RadiusTextView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.belvira.modules.model.RechargeOption;
import com.belvira.modules.model.User;
import com.belvira.modules.widgets.ToastUtils;
import com.belvira.reader.MobileLoginActivity;
import com.belvira.reader.R;
import com.belvira.reader.RechargeActivity;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.JsonUtils;
import com.belvira.reader.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RewardDialog extends Dialog {

    private Context context;
    /**
     * Sent as the bid parameter of the reward request.
     */
    private String bookId;

    // Views

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.reward)
    RadiusTextView mReward;

    /**
     * Filled once in the constructor and read by both the adapter and reward().
     */
    private List<RechargeOption> options = new ArrayList<>();
    /**
     * Index into options of the checked row. It starts at 0, so an untouched dialog sends the
     * first amount, 100.
     */
    private int selectedIndex = 0;

    /**
     * The eight options get ids 0 to 7 in list order, so each id equals its list position.
     */
    public RewardDialog(@NonNull Context context, @NonNull String bookId) {
        super(context, R.style.BottomSlideStyleDialog);
        this.context = context;
        this.bookId = bookId;
        options.add(new RechargeOption(0, 100));
        options.add(new RechargeOption(1, 200));
        options.add(new RechargeOption(2, 500));
        options.add(new RechargeOption(3, 666));
        options.add(new RechargeOption(4, 888));
        options.add(new RechargeOption(5, 1888));
        options.add(new RechargeOption(6, 5888));
        options.add(new RechargeOption(7, 8888));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reward);
        ButterKnife.bind(this, this);

        Window window = getWindow();

        // Full width, only as tall as its content, anchored to the bottom of the screen.
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);

        // Spacing alternates by even or odd adapter position. With v equal to 20 px, integer math
        // gives 3*20/2 = 30. Even positions get left 20 and right 10, and odd positions get left
        // 40-30 = 10 and right 10*2 = 20. That gives 20 at each outer edge and 10+10 between a
        // pair, plus 20 below every item.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int v = QMUIDisplayHelper.dp2px(context, 20);
                int f = parent.getChildAdapterPosition(view) % 2;
                outRect.left = v * (f + 1) - f * (3 * v / 2);
                outRect.right = (3 * v / 2 - v) * (f + 1);
                outRect.bottom = v;
            }
        });
        mRecyclerView.setAdapter(new Adapter());
    }

    /**
     * A logged-out user is only redirected to login and no request is made. The button stays
     * enabled, so they can tap again afterwards.
     */
    @OnClick(R.id.reward)
    public void reward() {
        if (!User.isLoginState()) {
            context.startActivity(MobileLoginActivity.createIntent(context));
            return;
        }
        // The amount sent comes from options at selectedIndex, for example 500 when the third row
        // is checked.
        Map<String, String> map = new HashMap<>(3);
        map.put("uid", User.getUser().id);
        map.put("bid", bookId);
        map.put("money", String.valueOf(options.get(selectedIndex).money));
        ApiClient.getOnMain("/reward/doReward", ApiClient.buildParams(CollectionUtils.toJson(map)))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mReward.setEnabled(false);
                        mReward.setText("联网中···");
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                        int code = JsonUtils.getInt(jsonObject, "code");
                        if (code == 1) {
                            ToastUtils.horizontalToast(context, 1, "打赏成功！");
                        } else if (code == 0) {
                            context.startActivity(RechargeActivity.newIntent(context));
                        } else {
                            ToastUtils.horizontalToast(context, 2, JsonUtils.getString(jsonObject, "msg"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.horizontalToast(context, 3, "网络连接错误，检查网络连接后重试！");
                    }

                    @Override
                    public void onComplete() {
                        mReward.setEnabled(true);
                        mReward.setText("打赏");
                    }
                });
    }

    /**
     * Reads the dialog's options and selectedIndex directly, so it always reflects the current
     * selection.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.VH> {

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(context, parent);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            holder.bindOption(options.get(position), position);
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        class VH extends RecyclerView.ViewHolder {
            @BindView(R.id.checkbox)
            RadiusCheckBox mCheckbox;

            VH(Context context, ViewGroup parent) {
                super(ViewUtils.inflateView(context, R.layout.item_reward_option, parent, false));
                ButterKnife.bind(this, itemView);
            }

            /**
             * The position is captured when the row is bound. A tap stores it as selectedIndex and
             * rebinds every row, so exactly one checkbox ends up checked.
             */
            void bindOption(RechargeOption option, int position) {
                mCheckbox.setText(option.money + "书币");
                mCheckbox.setChecked(selectedIndex == position);
                itemView.setOnClickListener(l -> {
                    selectedIndex = position;
                    Adapter.this.notifyDataSetChanged();
                });
            }
        }
    }
}
