/*
 * Shows face effects as thumbnails with a state icon, tracks one selected position, and drives
 * downloads for effects not yet on the device. A tap on a not-yet-downloaded effect marks it as
 * downloading and starts a download. onDownloadEvent then matches the finished or failed download
 * by URL and updates that row through a payload refresh, which redraws only the state icon. A tap
 * on a ready effect that is not already selected makes it the selection, notifies the selection
 * listener, and may push a description to the description listener. The initial selection, and the
 * selection after addEffects, is the index of FURenderer's current effect in the data.
 */
package com.brirovio.dd.ui.live.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.en.download.dl.Download;
import com.en.download.event.DownloadEvent;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.data.Effect;
import com.brirovio.dd.R;
import com.brirovio.dd.config.PathConfig;
import com.brirovio.dd.loader.ImageLoader;

import java.util.List;

// Effect states: 1 built in, 2 needs download, 3 downloaded, 4 downloading
public class EffectAdapter extends BaseQuickAdapter<Effect, BaseViewHolder> {

    private OnDescriptionChangeListener descriptionListener;
    private OnEffectSelectedListener selectedListener;
    /**
     * Index into the data of the highlighted effect. It is -1 when nothing matches, and position 0
     * is never highlighted even when selected.
     */
    private int selectedPosition = -1;

    public EffectAdapter(@Nullable List<Effect> data) {
        super(R.layout.item_effect, data);
        // indexOf returns -1 when the current effect is not in the list, leaving nothing selected.
        if (data != null && !data.isEmpty()) selectedPosition = data.indexOf(FURenderer.getCurrentEffect());
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, Effect item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        if (!payloads.isEmpty()) {
            AppCompatImageView iv = helper.getView(R.id.effect_iv_state);
            updateStateIcon(iv, item.getState());
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Effect item) {
        // The position comes from indexOf, so if equal effects appear twice, both rows resolve to
        // the first one's index.
        int position = getData().indexOf(item);
        ConstraintLayout cl = helper.getView(R.id.effect_cl_root);
        AppCompatImageView ivThumb = helper.getView(R.id.effect_iv);
        AppCompatImageView ivState = helper.getView(R.id.effect_iv_state);
        // Clears any spinner left by a recycled row. updateStateIcon restarts it when this item is
        // downloading.
        ivState.clearAnimation();

        // Built-in effects use a bundled drawable. All other states load the icon through the
        // image loader.
        if (item.getState() == 1) {
            ivThumb.setImageResource(item.getIconRes());
        } else {
            ImageLoader.loadInto(mContext,item.getIcon(),ivThumb);
        }
        updateStateIcon(ivState, item.getState());
        // The lambda captures the position computed at bind time, so a click uses that value until
        // the row is bound again.
        cl.setOnClickListener(view -> onEffectClicked(item, position, view));
        if (selectedPosition == position && selectedPosition != 0) {
            cl.setBackgroundResource(R.drawable.bg_filter_checked);
        } else {
            cl.setBackgroundResource(0);
        }
    }

    private void onEffectClicked(Effect item, int position, View view) {
        // A tap on an effect that needs downloading starts the download and does not select it.
        // The row changes to the downloading state at once, and onDownloadEvent moves it on later.
        if (item.getState() == 2) {
            item.setState(4);
            notifyItemChanged(position);
            Download.Companion.getInstance().download(item.getPath(), PathConfig.getEffectPath(), null);
        } else if (item.getState() != 4 && selectedPosition != position) {
            List<Effect> data = getData();
            selectedPosition = position;
            Effect effect = data.get(selectedPosition);
            if (selectedListener != null) selectedListener.onEffectSelected(effect, selectedPosition);
            // A full refresh is needed because both the previous and the new highlighted rows
            // change background.
            notifyDataSetChanged();

            // Built-in effects take their description from a string resource when one is set.
            // Other effects use their text description only when it is non-empty. Otherwise no
            // description is sent.
            if (item.getState() == 1 && item.getDescRes() != 0) {
                descriptionListener.onDescriptionChanged(mContext.getString(effect.getDescRes()));
            } else {
                if (item.getState() != 1 && !TextUtils.isEmpty(item.getDesc())) {
                    descriptionListener.onDescriptionChanged(item.getDesc());
                }
            }
        }
    }


    private void updateStateIcon(ImageView iv, int state) {
        // Only the downloading state keeps a spinning icon, so any other state stops an animation
        // left from before.
        if (state != 4) iv.clearAnimation();
        switch (state) {
            case 2:
                iv.setImageResource(R.drawable.ic_dl);
                break;
            case 4:
                iv.setImageResource(R.drawable.ic_dl_loading);
                Animation a = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
                iv.startAnimation(a);
                break;
        }
        // Built-in and downloaded effects hide the icon. Their image is not changed, so the icon
        // is simply invisible.
        iv.setVisibility(state == 1 || state == 3 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Finds every non-built-in effect whose path equals the event URL. On success it stores the
     * local file path, so later events for that URL no longer match the effect. On failure it
     * returns the effect to the needs-download state so another tap retries. Other event states
     * are ignored.
     */
    public void onDownloadEvent(DownloadEvent event) {
        String url = event.getUrl();
        for (int i = 0; i < getData().size(); i++) {
            Effect ef = getData().get(i);
            if (ef.getState() == 1) continue;
            if (TextUtils.equals(ef.getPath(), url)) {
                // download state 2: finished, 3: failed
                if (event.getState() == 2) {
                    ef.setState(3);
                    ef.setPath(event.getFilePath());
                    // Passing the effect as a payload routes the refresh to convertPayloads, so
                    // only the state icon is redrawn.
                    notifyItemChanged(i, ef);
                } else if (event.getState() == 3) {
                    ef.setState(2);
                    notifyItemChanged(i, ef);
                }
            }
        }
    }

    public void setDescriptionChangeListener(OnDescriptionChangeListener descriptionListener) {
        this.descriptionListener = descriptionListener;
    }

    public void setEffectSelectedListener(OnEffectSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Appends to the backing list and recomputes the selection, since the current effect may now
     * be present or at a new index.
     */
    public void addEffects(List<Effect> effectList) {
        getData().addAll(effectList);
        selectedPosition = getData().indexOf(FURenderer.getCurrentEffect());
        notifyDataSetChanged();
    }

    public interface OnDescriptionChangeListener {
        void onDescriptionChanged(String des);
    }

    public interface OnEffectSelectedListener {
        void onEffectSelected(Effect effect, int position);
    }
}
