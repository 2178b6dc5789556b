/*
 * Shows the signed-in user's profile from the "userInfo" intent extra and lets each part be
 * edited: name, bio, country, birthday, avatar and up to five cover images. Name and bio are
 * edited in EditNameBioActivity and country in SelectCountryActivity, and both come back through
 * onActivityResult; birthday uses an in-place date picker. Each edit updates the local userInfo,
 * redraws that view and sends a UserInfoEdit carrying only that field to
 * UserViewModel.modifyUserInfo; successful responses are written to UserManager by saveUserInfo.
 * Images go from PhotoSelector to FileUploadViewModel, and the returned URL becomes the avatar
 * when selectedCoverIndex is -1 and a cover otherwise. initViews reads state set in initData, so
 * initData must run first.
 */
package com.brirovio.dd.ui.me.info.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.date_picker.CustomDatePicker;
import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.data.model.Gender;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.UserDetail;
import com.brirovio.dd.data.model.UserInfo;
import com.brirovio.dd.data.model.UserInfoEdit;
import com.brirovio.dd.data.model.UserPrivacy;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.login.activity.SelectCountryActivity;
import com.brirovio.dd.ui.me.ActivityRequestCode;
import com.brirovio.dd.ui.widget.CommListDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.MyFrameLayout;
import com.brirovio.dd.ui.widget.sortlayout.ImageHolder;
import com.brirovio.dd.ui.widget.sortlayout.ItemData;
import com.brirovio.dd.ui.widget.sortlayout.SortLayout;
import com.brirovio.dd.util.BitmapUtils;
import com.brirovio.dd.util.DateUtil;
import com.brirovio.dd.util.PermissionUtil;
import com.brirovio.dd.util.PhotoSelector;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.FileUploadViewModel;
import com.brirovio.dd.vm.SelectCountryViewModel;
import com.brirovio.dd.vm.UserViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class UserInfoEditActivity extends BaseActivity {
    @BindView(R.id.head_img)
    AppCompatImageView headImg;
    @BindView(R.id.name_tv)
    AppCompatTextView nameTv;
    @BindView(R.id.gender_iv)
    AppCompatImageView genderIv;
    @BindView(R.id.country_tv)
    AppCompatTextView countryTv;
    @BindView(R.id.birthday_tv)
    AppCompatTextView birthdayTv;
    @BindView(R.id.bio_tv)
    AppCompatTextView bioTv;
    @BindView(R.id.sortlayout)
    SortLayout mSortLayout;
    private UserViewModel userViewModel;
    private SelectCountryViewModel selectCountryViewModel;
    private UserInfo userInfo;
    private CustomDatePicker datePicker;
    /**
     * Lower bound for the birthday picker, parsed once in initData; the upper bound is the time at
     * which the picker is first built.
     */
    private long minBirthdayMillis;
    private Unbinder unbinder;
    private FileUploadViewModel fileUploadViewModel;
    private PhotoSelector photoSelector;
    private CommListDialog commListDialog;
    private List<String> dialogItems;
    /**
     * Request code compared in onRequestPermissionsResult to reopen the gallery after permission
     * is granted.
     */
    private final int permissionRequestCode = 0x1001;
    private final int cameraPermissionRequestCode = 0x1002;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_info_edit;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        // The extra must be present; covers is seeded from its detail only when detail and covers
        // exist, otherwise it keeps the empty list from its field initializer.
        userInfo = (UserInfo) getIntent().getExtras().get("userInfo");
        if (userInfo != null && userInfo.getUserDetail() != null && userInfo.getUserDetail().getCovers() != null) {
            covers = userInfo.getUserDetail().getCovers();
        }
        photoSelector = new PhotoSelector(this);
        // Every picked or captured file goes straight to uploadImage.
        photoSelector.setOnPhotoSelectListener(this::onPhotoSelected);
        fileUploadViewModel = ViewModelProviders.of(this).get(FileUploadViewModel.class);
        // Observed for the activity's lifetime; onImageUploaded decides between avatar and cover
        // using selectedCoverIndex as it is when the upload finishes.
        fileUploadViewModel.getUploadResult().observe(this, this::onImageUploaded);
        minBirthdayMillis = DateUtil.parse("1970-01-01", "yyyy-MM-dd");
        selectCountryViewModel = ViewModelProviders.of(this).get(SelectCountryViewModel.class);
        // Fed by findCountryAsync in refreshViews; the result only supplies the flag drawable,
        // while the country text is still read from userInfo.
        selectCountryViewModel.getSelectedCountry().observe(this, this::onCountrySelected);
    }

    private void onCountrySelected(@NotNull Country country) {
        refreshCountry(country.getFlag());
    }

    @Override
    protected void initViews() {
        // Binding has to happen before refreshViews and refreshCovers, which write to the bound
        // views.
        unbinder = ButterKnife.bind(this);
        XStatusBarHelper.clearStatusBarMargin(this, findViewById(R.id.title_rl));
        initPlaceholder();
        refreshViews();
        refreshCovers();
        // Fires after the user reorders covers in the SortLayout.
        mSortLayout.setIOnChangeListener(new SortLayout.IOnChangeListener() {
            @Override
            public void onChange() {
                UserInfoEdit userInfoEdit = new UserInfoEdit();
                List<String> urls = new ArrayList<>();
                // Walks the children in their current visual order and keeps only non-empty URLs;
                // e.g. slots holding a, empty, b give [a, b], so empty slots fall out of the saved
                // order.
                for (int i = 0; i < mSortLayout.getChildCount(); i++) {
                    View view = mSortLayout.getChildAt(i);
                    if (view instanceof MyFrameLayout) {
                        MyFrameLayout myFrameLayout = (MyFrameLayout) view;
                        String url = myFrameLayout.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            urls.add(url);
                        }
                    }
                }
                userInfoEdit.setCovers(urls);
                // The local list follows the new order at once, and the slots are rebuilt so each
                // click maps to its current position. The stored user is not updated from this
                // request.
                covers = new ArrayList<>(urls);
                refreshCovers();
                // The reply is discarded: no toast, no saveUserInfo and no refresh from server
                // data.
                userViewModel.modifyUserInfo(userInfoEdit).observe(UserInfoEditActivity.this, UserInfoEditActivity::ignoreResponse);
            }
        });
    }

    private static void ignoreResponse(BaseResponse<UserInfo> baseResponse) {
    }

    private void initPlaceholder() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped for every request, including camera and gallery results
        // meant for PhotoSelector.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 101 is the request code passed in launchCountrySelect.
        if (requestCode == 101) {
            Country country = data.getParcelableExtra("country");
            // The local model is updated first because refreshCountry reads the name from userInfo
            // rather than from the argument.
            userInfo.getUserBase().setCountry(country.getFullName());
            refreshCountry(country.getFlag());
            UserInfoEdit userInfoEdit = new UserInfoEdit();
            userInfoEdit.setCountry(country.getFullName());
            submitEdit(userInfoEdit);
        } else if (ActivityRequestCode.REQUEST_CODE == requestCode) {
            // Type 0 is name and 1 is bio, matching what launchEditName and launchEditBio put in;
            // any other type, including the -1 default, changes nothing.
            int type = data.getIntExtra("type", -1);
            String content = data.getStringExtra("content");
            if (type == 0) {
                userInfo.getUserBase().setName(content);
                refreshName();
                UserInfoEdit userInfoEdit = new UserInfoEdit();
                userInfoEdit.setUsername(content);
                submitEdit(userInfoEdit);
            } else if (type == 1) {
                // Without a detail object the text is shown directly and not kept locally, but it
                // is still sent to the server.
                if (userInfo.getUserDetail() != null) {
                    userInfo.getUserDetail().setBio(content);
                    refreshBio();
                } else {
                    bioTv.setText(content == null ? "" : content);
                }
                UserInfoEdit userInfoEdit = new UserInfoEdit();
                userInfoEdit.setBio(content);
                submitEdit(userInfoEdit);
            }
        } else {
            // Any other request code is assumed to belong to the camera or gallery and is passed
            // on to PhotoSelector.
            photoSelector.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields and their click listeners, so no bound view may be touched
        // after this.
        unbinder.unbind();
        if (datePicker != null) {
            datePicker.onDestroy();
        }
        photoSelector.clearCache();
    }

    /**
     * Clicks arrive through UserInfoEditActivity_ViewBinding, which debounces them before calling
     * this.
     */
    @OnClick({R.id.back_img, R.id.avatar_ll, R.id.name_ll, R.id.country_ll, R.id.birthday_ll, R.id.bio_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.avatar_ll:
                // -1 puts the photo dialog into avatar mode rather than a cover slot.
                showAvatarDialog(-1);
                Analytics.getInstance().logFirebaseEvent(Event.EDIT_AVATAR);
                break;
            case R.id.bio_ll:
                launchEditBio();
                Analytics.getInstance().logFirebaseEvent(Event.EDIT_BIO);
                break;
            case R.id.birthday_ll:
                showBirthdayPicker();
                break;
            case R.id.country_ll:
                launchCountrySelect();
                break;
            case R.id.name_ll:
                launchEditName();
                Analytics.getInstance().logFirebaseEvent(Event.EDIT_NAME);
                break;
            default:
                break;
        }
    }

    private void launchEditBio() {
        Intent intent = new Intent(this, EditNameBioActivity.class);
        // A missing detail or bio opens the editor with an empty string.
        intent.putExtra("content", userInfo.getUserDetail() == null || userInfo.getUserDetail().getBio() == null ? ""
                : userInfo.getUserDetail().getBio());
        intent.putExtra("type", 1);
        startActivityForResult(intent, ActivityRequestCode.REQUEST_CODE);
    }

    private void launchEditName() {
        Intent intent = new Intent(this, EditNameBioActivity.class);
        UserBase userBase = userInfo.getUserBase();
        intent.putExtra("content", userBase.getName());
        intent.putExtra("type", 0);
        startActivityForResult(intent, ActivityRequestCode.REQUEST_CODE);
    }

    private void launchCountrySelect() {
        // Its result returns through onActivityResult with request code 101.
        SelectCountryActivity.launch(this, false, 101);
    }

    private void showBirthdayPicker() {
        // Built once and reused, so its date range is fixed at first use.
        if (datePicker == null) {
            datePicker = new CustomDatePicker(this, this::onBirthdaySelected, minBirthdayMillis, System.currentTimeMillis());
            datePicker.setCancelable(false);
            datePicker.setCanShowPreciseTime(false);
            datePicker.setScrollLoop(false);
        }
        // The picker opens on the stored birthday.
        long curDate = userInfo.getUserPrivacy().getBirthday();
        datePicker.show(curDate);
    }

    /**
     * Age is checked by calendar year only, ignoring month and day: a year difference of 17 shows
     * the dialog and 18 is accepted even if the birthday has not yet come this year.
     */
    private void onBirthdaySelected(long date) {
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(date);
        int selectedYear = calendar.get(Calendar.YEAR);
        // A rejected date leaves userInfo, the view and the server untouched.
        if (curYear - selectedYear < 18) {
            showAgeLimitDialog();
        } else {
            userInfo.getUserPrivacy().setBirthday(date);
            refreshBirthday();
            UserInfoEdit userInfoEdit = new UserInfoEdit();
            userInfoEdit.setBirthday(date);
            submitEdit(userInfoEdit);
        }
    }

    private void showAgeLimitDialog() {
        // A single OK button whose only action is to dismiss the dialog.
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(true);
        confirmDialog.setMessage(getString(R.string.age_limit));
        confirmDialog.setShowCancel(false);
        confirmDialog.setOkListener(view -> UserInfoEditActivity.dismissConfirm(confirmDialog, view));
        confirmDialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    private static void dismissConfirm(@NotNull ConfirmDialog confirmDialog, @NotNull View view) {
        confirmDialog.dismissAllowingStateLoss();

    }


    /**
     * The gender icon is only displayed here; nothing on this screen edits it. Country text and
     * flag are drawn later, when the async lookup reports back.
     */
    private void refreshViews() {
        genderIv.setImageResource(getGenderIcon(userInfo.getUserBase().getGender()));
        refreshAvatar();
        refreshName();
        refreshBio();
        refreshBirthday();
        selectCountryViewModel.findCountryAsync(userInfo.getUserBase().getCountry());
    }

    private void refreshBio() {
        bioTv.setText(userInfo.getUserDetail() == null || userInfo.getUserDetail().getBio() == null ? ""
                : userInfo.getUserDetail().getBio());
    }

    private void refreshBirthday() {
        long birthday = userInfo.getUserPrivacy().getBirthday();
        birthdayTv.setText(DateUtil.format(birthday, "yyyy-MM-dd"));
    }

    /**
     * The given drawable is set as the left compound drawable; the zeros clear any top, right and
     * bottom drawables.
     */
    private void refreshCountry(int nameResId) {
        countryTv.setCompoundDrawablesWithIntrinsicBounds(nameResId, 0, 0, 0);
        countryTv.setText(userInfo.getUserBase().getCountry() == null ? "" : userInfo.getUserBase().getCountry());
    }

    private int getGenderIcon(String gender) {
        // Any value other than male, including null, gets the female icon.
        return TextUtils.equals(gender, Gender.male.name()) ? R.drawable.ic_male_t : R.drawable.ic_female_t;
    }


    private void refreshName() {
        nameTv.setText(userInfo.getUserBase().getName() == null ? "" : userInfo.getUserBase().getName());
    }

    private void refreshAvatar() {
        // The same placeholder is used while loading and on failure.
        ImageLoader.loadCircle(this, userInfo.getUserBase().getAvatar(), R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar, headImg);
    }

    /**
     * Builds a fresh User from the three response parts, keeping only the token from the user
     * already stored, and replaces the stored user with it.
     */
    public void saveUserInfo(@NonNull UserBase userBase, @NonNull UserDetail userDetail, @NonNull UserPrivacy userPrivacy) {
        User user = new User();
        user.setToken(UserManager.getInstance().getUser().getToken());
        user.setUid(userBase.getUid());
        user.setShortId(userBase.getShortId());
        user.setName(userBase.getName());
        user.setAvatar(userBase.getAvatar());
        user.setCountry(userBase.getCountry());
        user.setGender(userBase.getGender());
        user.setLevelIcon(userBase.getLevelIcon());
        user.setLevel(userBase.getLevel());
        user.setVipLevel(userBase.getVipLevel());
        user.setVipLevelIcon(userBase.getVipLevelIcon());
        user.setAge(userDetail.getAge());
        user.setBio(userDetail.getBio());
        user.setCovers(userDetail.getCovers());
        user.setBirthday(userPrivacy.getBirthday());
        user.setHeadwear(userBase.getHeadwear());
        user.setNobleLevel(userBase.getNobleLevel());
        user.setLabelList(userBase.getLabelList());
        UserManager.getInstance().updateUser(user);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull @NotNull String[] permissions, @NonNull @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the gallery is reopened, in the mode given by selectedCoverIndex, and not while an
        // upload is in progress.
        if (requestCode == permissionRequestCode) {
            if (PermissionUtil.allGranted(grantResults)) {
                if (!uploading) {
                    photoSelector.openGallery(selectedCoverIndex == -1);
                }
            }
        }
    }

    /**
     * -1 means the avatar; 0 to 4 means a cover slot. Set each time the dialog opens and read both
     * when an option is chosen and when an upload completes.
     */
    private int selectedCoverIndex;
    private List<Pair<AppCompatImageView, View>> imageViewPairs = new ArrayList<>();
    private List<String> covers = new ArrayList<>();
    /**
     * True from uploadImage until the upload fails or the follow-up avatar or cover update
     * replies; while set, camera, gallery and delete requests are ignored.
     */
    private boolean uploading;


    private void showAvatarDialog(int index) {
        selectedCoverIndex = index;
        // The dialog is created once, but its items are rebuilt on every call.
        if (commListDialog == null) {
            commListDialog = new CommListDialog(this, new CommListDialog.OnItemClickedListener() {
                @Override
                public void onItemClicked(int position, @NotNull String text) {
                    onDialogItemSelected(position, text);
                }
            });
        }
        dialogItems = new ArrayList<>();
        dialogItems.add(getString(R.string.take_photo));
        dialogItems.add(getString(R.string.choose_from_album));
        // Delete is offered only for a filled cover slot: with 2 covers, index 1 gets three items,
        // while index 3 (an empty slot) and -1 get two.
        if (index != -1 && covers.size() > index) {
            dialogItems.add(getString(R.string.delete_photo));
        }
        commListDialog.setCancelListener(new CommListDialog.OnCancelClickListener() {
            @Override
            public void onCancelClick(@NotNull View view) {
                onDialogCancel(view);
            }
        });
        commListDialog.showItems(dialogItems);
    }

    private void refreshCovers() {
        mSortLayout.removeAllViews();
        int coverSize = covers.size();
        // Exactly five slots are always built: the first ones filled from covers, the rest with
        // empty URLs.
        for (int i = 0; i < 5; i++) {
            SortLayout.Holder holder = new ImageHolder(this, new ItemData(""));
            if (coverSize > i) {
                ((ItemData) holder.data).setUrl(covers.get(i));
            } else {
                ((ItemData) holder.data).setUrl("");
            }
            mSortLayout.addItem(holder);
            // Copied into a final local so each listener keeps its own slot index.
            final int finalI = i;
            if (null != holder.view) {
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCoverClicked(finalI, v);
                    }
                });
            }
        }
        mSortLayout.refresh();
    }

    /**
     * Each call observes a new LiveData, and the result goes to onInfoUpdated.
     */
    private void submitEdit(UserInfoEdit userInfoEdit) {
        userViewModel.modifyUserInfo(userInfoEdit).observe(this, new Observer<BaseResponse<UserInfo>>() {
            @Override
            public void onChanged(BaseResponse<UserInfo> userInfoBaseResponse) {
                onInfoUpdated(userInfoBaseResponse);
            }
        });
    }

    private void deleteCover(int index) {
        UserInfoEdit userInfoEdit = new UserInfoEdit();
        List<String> list = new ArrayList<>();
        list.addAll(covers);
        // An index past the end sends nothing and gives no feedback.
        if (index < list.size()) {
            list.remove(index);
            userInfoEdit.setCovers(list);
            userViewModel.modifyUserInfo(userInfoEdit).observe(this, new Observer<BaseResponse<UserInfo>>() {
                @Override
                public void onChanged(BaseResponse<UserInfo> userInfoBaseResponse) {
                    onCoversResponse(userInfoBaseResponse);
                }
            });
        }
    }

    private void updateAvatar(String url) {
        UserInfoEdit userInfoEdit = new UserInfoEdit();
        userInfoEdit.setAvatar(url);
        userViewModel.modifyUserInfo(userInfoEdit).observe(this, new Observer<BaseResponse<UserInfo>>() {
            @Override
            public void onChanged(BaseResponse<UserInfo> userInfoBaseResponse) {
                onAvatarUpdateResponse(userInfoBaseResponse);
            }
        });
    }

    private void updateCover(String url) {
        UserInfoEdit userInfoEdit = new UserInfoEdit();
        List<String> list = new ArrayList<>();
        list.addAll(covers);
        // A filled slot is replaced; an empty slot appends, so picking slot 4 with 2 covers adds
        // the image at position 2.
        if (selectedCoverIndex < list.size()) {
            list.set(selectedCoverIndex, url);
        } else {
            list.add(url);
        }
        userInfoEdit.setCovers(list);
        userViewModel.modifyUserInfo(userInfoEdit).observe(this, new Observer<BaseResponse<UserInfo>>() {
            @Override
            public void onChanged(BaseResponse<UserInfo> userInfoBaseResponse) {
                onCoverUpdateResponse(userInfoBaseResponse);
            }
        });
    }

    private void handlePhotoOption(int pos, int index) {
        // The dialog closes even when the choice is then ignored because an upload is running.
        commListDialog.dismiss();
        if (uploading) {
            return;
        }
        // Position 0 is camera and 1 is gallery; anything else can only be the delete item, which
        // showAvatarDialog adds for filled cover slots.
        if (pos == 0) {
            photoSelector.openCamera(index == -1);
        } else if (pos == 1) {
            photoSelector.openGallery(index == -1);
        } else {
            deleteCover(index);
        }
    }

    private void onPhotoSelected(@NonNull File file) {
        uploadImage(file);
    }

    private void uploadImage(File file) {
        showLoadingRes(R.string.uploading);
        BitmapUtils.compressImageToSize(file, 1000);
        // Stays set after the upload succeeds and is cleared only once the avatar or cover update
        // replies.
        uploading = true;
        fileUploadViewModel.uploadFromActivity(this, file);
    }

    private void onImageUploaded(BaseResponse<String> response) {
        if (response.isSuccess()) {
            String url = response.getData();
            // The selected slot is read when the upload completes, not when it started.
            if (selectedCoverIndex == -1) {
                updateAvatar(url);
            } else {
                updateCover(url);
            }
        } else {
            // On upload failure the flag is reset here, because no update request follows.
            uploading = false;
            dismissLoadingWithToastRes(R.string.upload_failed, false);
        }
    }

    private void onCoversUpdated(BaseResponse<UserInfo> response) {
        // The flag and the loading indicator are cleared whether or not the update succeeded.
        uploading = false;
        dismissLoading();
        if (response.isSuccess()) {
            UserInfo userInfo = response.getData();
            // The server's list replaces the local one, so slot order follows the response.
            covers = userInfo.getUserDetail().getCovers();
            refreshCovers();
            saveUserInfo(userInfo.getUserBase(), userInfo.getUserDetail(), userInfo.getUserPrivacy());
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    private void onAvatarUpdated(BaseResponse<UserInfo> response) {
        uploading = false;
        dismissLoading();
        if (response.isSuccess()) {
            UserInfo userInfo = response.getData();
            String url = userInfo.getUserBase().getAvatar();
            // Only the avatar URL is copied into the local userInfo; the other fields are saved to
            // UserManager from the response.
            this.userInfo.getUserBase().setAvatar(url);
            refreshAvatar();
            saveUserInfo(userInfo.getUserBase(), userInfo.getUserDetail(), userInfo.getUserPrivacy());
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    /**
     * On success the whole response UserInfo is saved and posted on the default EventBus; the
     * response message is shown as a toast in both cases.
     */
    private void onInfoUpdated(BaseResponse<UserInfo> response) {
        if (response.isSuccess()) {
            UserInfo userInfo = response.getData();
            saveUserInfo(userInfo.getUserBase(), userInfo.getUserDetail(), userInfo.getUserPrivacy());
            EventBus.getDefault().post(userInfo);
        }
        ToastUtil.showShortToast(response.getLocalizedMessage());
    }

    private void onCoverUpdateResponse(BaseResponse<UserInfo> userInfoBaseResponse) {
        onCoversUpdated(userInfoBaseResponse);
    }

    private void onAvatarUpdateResponse(BaseResponse<UserInfo> userInfoBaseResponse) {
        onAvatarUpdated(userInfoBaseResponse);
    }

    private void onDialogCancel(@NotNull View view) {
        commListDialog.dismiss();
    }

    private void onDialogItemSelected(int position, @NotNull String text) {
        // The item text is ignored; the slot comes from selectedCoverIndex.
        handlePhotoOption(position, selectedCoverIndex);
    }

    private void onCoverClicked(int index, View v) {
        showAvatarDialog(index);
    }

    private void onCoversResponse(BaseResponse<UserInfo> userInfoBaseResponse) {
        onCoversUpdated(userInfoBaseResponse);
    }

}
