/*
 * Shows a bottom-anchored dialog that hosts a message list fragment for one live session.
 * newInstance stores the live id in the arguments, and onCreate reads it back into mLiveId and
 * sets the style. onCreateView inflates the layout and adds the list fragment built with that id,
 * and onActivityCreated sizes the window. The id must be read in onCreate because onCreateView
 * passes it on. show commits with state loss allowed and logs an IllegalStateException instead of
 * letting it propagate.
 */
package com.brirovio.dd.ui.msg.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.live.dialog.BaseLiveDialog;
import com.brirovio.dd.ui.msg.MsgFragment;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LogUtil;

public class MsgDialog extends BaseLiveDialog {
    /**
     * Live id taken from the arguments; it stays 0 until onCreate runs.
     */
    private long mLiveId;

    public static MsgDialog newInstance(long liveId) {
        Bundle bundle = new Bundle();
        bundle.putLong("live_id", liveId);
        MsgDialog dialog = new MsgDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // Full width with a fixed height of 450 dp, converted to pixels for the current screen
        // density.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(450));
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
        // getArguments returns null when the dialog was not built through newInstance, and this
        // call then throws.
        mLiveId = getArguments().getLong("live_id");
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.dialog_msg, null);
        // The child transaction is only committed here and runs later, after the returned root
        // view, which holds fl_chat_list_container, has been attached.
        addChatListFragment();
        return root;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // Allowing state loss lets the dialog be added even after the host has saved its
            // state, where a plain commit would throw.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logError("MsgDialog", e.getLocalizedMessage());
        }
    }

    private void addChatListFragment() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        MsgFragment chatListFragment = MsgFragment.newInstance(true, mLiveId, true);
        // The tag lets the child fragment manager find this list fragment again by name.
        ft.add(R.id.fl_chat_list_container, chatListFragment, "ChatListFragment");
        ft.commitAllowingStateLoss();
    }
}
