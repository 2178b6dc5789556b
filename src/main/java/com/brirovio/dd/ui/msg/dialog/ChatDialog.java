/*
 * Hosts a chat screen inside a bottom-anchored dialog that spans the full width and is 450 dp
 * tall. onCreate reads the chat user and live flag from the arguments. onCreateView then places a
 * ChatFragment built from them into the dialog's layout through the child fragment manager. show
 * and the inner transaction both commit with state loss allowed, so they do not fail when the host
 * has already saved its state.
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
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.ui.msg.ChatFragment;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LogUtil;

public class ChatDialog extends AppCompatDialogFragment {

    /**
     * Both fields stay at their defaults (null and false) when no arguments were set, and they are
     * forwarded unchanged to ChatFragment.newInstance.
     */
    private ChatUser chatUser;
    private boolean live;

    private void addChatFragment() {
        // The child manager ties the chat fragment's lifecycle to this dialog, so it goes away
        // when the dialog does.
        FragmentManager fragmentManager = getChildFragmentManager();
        ChatFragment fragment = ChatFragment.newInstance(chatUser, live);
        fragmentManager.beginTransaction()
                .add(R.id.chat_container_fl, fragment, "chatFragment")
                .commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog and its window exist by this callback, which is why sizing and gravity are
        // applied here instead of in onCreate.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(450));
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);

        Bundle args = getArguments();
        if (args != null) {
            chatUser = args.getParcelable("chat_user");
            live = args.getBoolean("isLive");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_chat, null);
        // After recreation the child fragment manager restores the existing ChatFragment itself,
        // so adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            addChatFragment();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the dialog through its own transaction so it can use commitAllowingStateLoss. An
        // IllegalStateException is logged and the dialog is simply not shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logError("ChatDialog", e.getLocalizedMessage());
        }
    }
}
