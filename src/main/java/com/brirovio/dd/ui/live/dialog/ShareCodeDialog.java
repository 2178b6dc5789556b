/*
 * Shows a centred share card for a live room: the cover loaded by ImageLoader, the name, "ID:"
 * followed by the short id, and a QR code of the share link. newInstance puts the four values in
 * the arguments, and onCreate reads them back. onCreateDialog then builds the view and draws the
 * code with encodeQrCode at 160 dp square.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirovio.dd.R;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.util.DensityUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 二维码分享
 * The live room's share card: cover, anchor name and id, and a QR code of the share page link.
 */
public class ShareCodeDialog extends BaseLiveDialog {

    private String coverUrl;
    private String name;
    private String shareUrl;
    private long shortId;

    public static ShareCodeDialog newInstance(String coverUrl, String name, String shareUrl, Long shortId) {
        Bundle args = new Bundle();
        args.putString("cover", coverUrl);
        args.putString("name", name);
        args.putString("url", shareUrl);
        // A null shortId is stored as 0, so the card then reads "ID:0".
        args.putLong("shortId", shortId == null ? 0L : shortId);
        ShareCodeDialog dialog = new ShareCodeDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            coverUrl = args.getString("cover");
            name = args.getString("name");
            shareUrl = args.getString("url");
            shortId = args.getLong("shortId");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View root = View.inflate(getContext(), R.layout.dialog_share_code, null);
        ImageLoader.loadInto(getContext(), coverUrl, root.findViewById(R.id.share_code_cover_iv));
        ((TextView) root.findViewById(R.id.share_code_name_tv)).setText(name);
        ((TextView) root.findViewById(R.id.share_code_id_tv)).setText("ID:" + shortId);
        // The code is drawn at the pixel size of 160 dp, for example 480 by 480 on a screen
        // density of 3.
        int size = DensityUtil.dpToPx(160);
        ((ImageView) root.findViewById(R.id.share_code_qr_iv)).setImageBitmap(encodeQrCode(shareUrl, size));
        root.findViewById(R.id.share_code_close_iv).setOnClickListener(view -> dismissAllowingStateLoss());
        return createDialog(root, R.style.BottomDialog, DensityUtil.dpToPx(420), android.view.Gravity.CENTER);
    }

    // Black modules on white, one pixel per cell of the size asked for; no link gives no image.
    static Bitmap encodeQrCode(String text, int size) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            // One int per pixel, row after row: pixel (x, y) sits at y * size + x. With size 480
            // the array holds 230,400 colours, about 900 KB as ARGB_8888.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
