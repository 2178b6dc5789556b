/*
 * Lets the user edit either their name or their bio in one text field, chosen by the intent's type
 * extra. initData reads the extras. initViews then sets the length cap, hint, line count and live
 * counter for that mode and fills in the current text. On done, the edited text either goes back
 * to the caller as an activity result or, when launched from web, is sent to the server through
 * UserViewModel. A successful save rewrites the locally stored user and posts the new UserInfo on
 * EventBus.
 */
package com.brirovio.dd.ui.me.info.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.UserDetail;
import com.brirovio.dd.data.model.UserInfo;
import com.brirovio.dd.data.model.UserInfoEdit;
import com.brirovio.dd.data.model.UserPrivacy;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ktex.ExKt;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.SoftInputUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.UserViewModel;

import org.greenrobot.eventbus.EventBus;

public class EditNameBioActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    AppCompatTextView titleTv;
    @BindView(R.id.done_tv)
    AppCompatTextView doneTv;
    @BindView(R.id.content_et)
    AppCompatEditText contentEt;
    @BindView(R.id.limit_tv)
    AppCompatTextView limitTv;
    @BindView(R.id.count_tv)
    AppCompatTextView countTv;

    // 0 edits the user name, anything else edits the bio
    private int type;
    /**
     * Text that prefills the field, taken from the intent.
     */
    private String content;
    /**
     * Character cap set in initViews: 16 for a name and 100 for a bio. It drives both the input
     * filter and the "/max" label.
     */
    private int maxLength;

    /**
     * When true, done saves to the server and closes. Otherwise the text is returned to the caller
     * through setResult.
     */
    private boolean fromWeb;

    private Unbinder unbinder;
    private UserViewModel viewModel;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_info_edit_name;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        content = getIntent().getStringExtra("content");
        fromWeb = getIntent().getBooleanExtra("from_web", false);
        viewModel = ViewModelProviders.of(this).get(UserViewModel.class);
    }

    @Override
    protected void initViews() {
        unbinder = ButterKnife.bind(this);
        XStatusBarHelper.clearStatusBarMargin(this, findViewById(R.id.title_rl));
        if (type == 0) {
            titleTv.setText(R.string.name);
            maxLength = 16;
            contentEt.setHint(R.string.name_hint);
            contentEt.setMaxLines(1);
        } else {
            titleTv.setText(R.string.bio);
            maxLength = 100;
            contentEt.setHint(R.string.bio_hint);
            contentEt.setMaxLines(5);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentEt.getLayoutParams();
            // The bio field gets a fixed 140dp height for its five lines. The cast assumes the
            // field sits in a LinearLayout.
            layoutParams.height = DensityUtil.dpToPx(140);
            contentEt.setLayoutParams(layoutParams);
        }
        InputFilter[] inputFilters = new InputFilter[1];
        // Longer input is cut at maxLength, so a name counter never goes past 16/16.
        inputFilters[0] = new InputFilter.LengthFilter(maxLength);
        contentEt.setFilters(inputFilters);
        countTv.setText("0");
        limitTv.setText("/" + maxLength);
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only name mode guards done: a name made only of spaces trims to empty and
                // disables the button. Bio mode never changes the done button here.
                if (type == 0) {
                    String text = contentEt.getText().toString().trim();
                    doneTv.setEnabled(!text.equals(""));
                }
                // The count uses the untrimmed length, so "Ann " shows 4 even though the trimmed
                // value is what gets sent.
                countTv.setText(contentEt.getText().toString().length() + "");
            }
        });
        // Set after the watcher is attached so the counter and done state reflect the prefilled
        // text instead of the initial "0".
        contentEt.setText(content);
        Editable editable = contentEt.getText();
        // Puts the cursor after the prefilled text so typing appends to it.
        Selection.setSelection(editable, editable.length());
        SoftInputUtil.showSoftInput(this, contentEt);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    @OnClick({R.id.back_img, R.id.done_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.done_tv:
                if (fromWeb) {
                    submitEdit();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("type", type);
                    String result = contentEt.getText().toString();
                    // Names go through formatName and bios are only trimmed. submitEdit applies
                    // the same split on the web path.
                    intent.putExtra("content", type == 0 ? ExKt.formatName(result) : result.trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Builds an edit that carries only the field for the current mode.
     */
    private void submitEdit() {
        UserInfoEdit userInfoEdit = new UserInfoEdit();
        if (type == 0) {
            userInfoEdit.setUsername(ExKt.formatName(contentEt.getText().toString()));
        } else {
            userInfoEdit.setBio(contentEt.getText().toString().trim());
        }
        updateUserInfo(userInfoEdit);
    }

    private void updateUserInfo(UserInfoEdit editInfo) {
        viewModel.modifyUserInfo(editInfo).observe(this, this::onUserInfoSaved);
    }

    /**
     * Toasts the response message and closes in both outcomes. Only on success is the local user
     * rewritten before the info is posted, so subscribers see data the local store already holds.
     */
    private void onUserInfoSaved(BaseResponse<UserInfo> response) {
        if (response.isSuccess()) {
            UserInfo info = response.getData();
            saveUserToLocal(info.getUserBase(), info.getUserDetail(), info.getUserPrivacy());
            EventBus.getDefault().post(info);
        }
        ToastUtil.showShortToast(response.getLocalizedMessage());
        finish();
    }

    /**
     * Creates a new User from the three response parts and expects all of them to be non-null.
     * Only the token is read from the current stored user, so no other field of the old user is
     * carried over.
     */
    public void saveUserToLocal(UserBase userBase, UserDetail userDetail, UserPrivacy userPrivacy) {
        User localUser = new User();
        localUser.setToken(UserManager.getInstance().getUser().getToken());
        localUser.setUid(userBase.getUid());
        localUser.setShortId(userBase.getShortId());
        localUser.setName(userBase.getName());
        localUser.setAvatar(userBase.getAvatar());
        localUser.setCountry(userBase.getCountry());
        localUser.setGender(userBase.getGender());
        localUser.setLevelIcon(userBase.getLevelIcon());
        localUser.setLevel(userBase.getLevel());
        localUser.setVipLevel(userBase.getVipLevel());
        localUser.setVipLevelIcon(userBase.getVipLevelIcon());
        localUser.setAge(userDetail.getAge());
        localUser.setBio(userDetail.getBio());
        localUser.setCovers(userDetail.getCovers());
        localUser.setBirthday(userPrivacy.getBirthday());
        localUser.setHeadwear(userBase.getHeadwear());
        localUser.setNobleLevel(userBase.getNobleLevel());
        localUser.setLabelList(userBase.getLabelList());
        UserManager.getInstance().updateUser(localUser);
    }
}
