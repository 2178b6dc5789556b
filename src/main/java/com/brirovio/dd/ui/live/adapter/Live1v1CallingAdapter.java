/*
 * Lists incoming one-to-one call invitations with the caller's avatar, a countdown tip, and accept
 * and hang-up buttons. A full bind draws everything. A partial refresh carrying PAYLOAD_TIP
 * rewrites only the countdown text, so the timer can tick without reloading avatars. removeExpired
 * drops entries from the front while their end time is within a second, which relies on the list
 * being ordered by ascending end time.
 */
package com.brirovio.dd.ui.live.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Live1v1Calling;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.util.DateUtil;

import java.util.List;

public class Live1v1CallingAdapter extends BaseQuickAdapter<Live1v1Calling, BaseViewHolder> {

    /**
     * convertPayloads compares this by reference, so callers must pass this exact constant as the
     * payload.
     */
    public static final Integer PAYLOAD_TIP = 1;

    public Live1v1CallingAdapter() {
        super(R.layout.item_1v1_calling);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Live1v1Calling item) {
        ImageView avatarIv = helper.getView(R.id.avatar_iv);
        TextView tipTv = helper.getView(R.id.tip_tv);

        ImageLoader.loadCircle(avatarIv.getContext(), item.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, avatarIv);
        showCountdown(tipTv, item);

        helper.addOnClickListener(R.id.accept_iv, R.id.hangup_iv);
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, Live1v1Calling item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item,payloads);
        // Only the first payload is inspected, and any other value leaves the row unchanged.
        if (!payloads.isEmpty()) {
            Object payload = payloads.get(0);
            if (payload == PAYLOAD_TIP) {
                TextView tipTv = helper.getView(R.id.tip_tv);
                showCountdown(tipTv, item);
            }
        }
    }

    private void showCountdown(TextView tipTv, Live1v1Calling item) {
        // The remaining milliseconds go through DateUtil and into invite_to_join together with the
        // caller's name. Once the end time has passed, the tip keeps its earlier text.
        if (item.getEndTime() > System.currentTimeMillis()) {
            String text = DateUtil.formatSeconds(item.getEndTime() - System.currentTimeMillis(), true);
            tipTv.setText(String.format(MainApplication.getInstance().getString(R.string.invite_to_join),
                    item.getName(), text));
        }
    }


    public void removeExpired() {
        int i = 0;
        while (i < getData().size()) {
            Live1v1Calling item = getData().get(i);
            // stop at the first call that is not about to expire
            if (item.getEndTime() - 1000L >= System.currentTimeMillis()) {
                break;
            }
            remove(i);
            removeExpired();
            i++;
        }
    }
}
