/*
 * Forwards progress-view callbacks for a match dialog: each tick's remaining time goes to
 * PkInviteProgressUtil.notifyProgress with this listener, and completion hands the held dialog to
 * PkMatchDialog.startProgressOf.
 */
package com.brirovio.dd.ui.live.dialog;

import com.brirovio.dd.ui.widget.PkInviteProgressUtil;
import com.brirovio.dd.ui.widget.PkInviteProgressView;

/**
 * 连麦PK匹配进度条监听
 */
public final class PkMatchProgressListener implements PkInviteProgressView.OnProgressListener {

    private final PkMatchDialog dialog;

    public PkMatchProgressListener(PkMatchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressUpdate(long leftTime) {
        PkInviteProgressUtil.notifyProgress(this, leftTime);
    }

    @Override
    public final void onProgressComplete() {
        PkMatchDialog.startProgressOf(dialog);
    }
}
