/*
 * Turns in-app deep-link URLs into navigation. The public entry points for a fragment or an
 * activity all funnel into routeUrl, which rewrites the app scheme, parses the URL with OkHttp's
 * HttpUrl and dispatches on its host. Depending on the host it starts an activity, shows a dialog
 * fragment, or starts a service request whose result is observed with the caller's LifecycleOwner.
 * The response handlers then open the live play, live push or profile-edit screens, or toast the
 * error. Two builders append locale, build and channel query pairs for web pages, and one of them
 * also adds the current user's identity; user and locale come from shared singletons.
 */
package com.brirovio.dd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.ServiceFactory;
import com.brirovio.dd.data.http.param.AnchorParam;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.UserInfoParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.service.AnchorService;
import com.brirovio.dd.data.http.service.LiveService;
import com.brirovio.dd.data.http.service.UserService;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.LivePrepare;
import com.brirovio.dd.data.model.RedPackList;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserInfo;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.EffectRepo;
import com.brirovio.dd.ui.bright.activity.BrightIdActivity;
import com.brirovio.dd.ui.live.LiveRouterType;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.live.activity.rp.RedPackActivity;
import com.brirovio.dd.ui.live.dialog.rp.RedPackDialog;
import com.brirovio.dd.ui.me.dressup.activity.DressUpActivity;
import com.brirovio.dd.ui.me.dressup.activity.DressUpBackpackActivity;
import com.brirovio.dd.ui.me.info.activity.EditNameBioActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoEditActivity;
import com.brirovio.dd.ui.me.noble.activity.NobleActivity;
import com.brirovio.dd.ui.me.noble.activity.NobleRankActivity;
import com.brirovio.dd.ui.me.setting.activity.AccountSecurityActivity;
import com.brirovio.dd.ui.me.vip.VipActivity;
import com.brirovio.dd.ui.me.wallet.activity.BeansActivity;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;
import com.brirovio.dd.ui.rank.RankActivity;
import com.brirovio.dd.ui.rank.RankType;
import com.brirovio.dd.ui.webview.WebViewActivity;
import com.brirovio.dd.ui.webview.WebViewDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.util.AppUtil;
import com.brirovio.dd.util.LanguageUtil;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.PermissionUtil;
import com.brirovio.dd.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;

/**
 * Every member is static, so callers pass in the context, fragment manager source and lifecycle
 * owner that each route needs.
 */
public class PageRouter {

    /**
     * On success this opens the live room only when the anchor exists and has a live session;
     * otherwise it returns silently. The enum name and gift ids go into the router intent, and
     * openLive passes -1 for ids it did not receive. A failed response shows the server's
     * localized message instead.
     */
    private static void handleAnchorLiveResponseWithType(Context context, LiveRouterType liveType, long giftCategoryId, long giftId, BaseResponse<Anchor> response) {
        if (response.isSuccess()) {
            Anchor anchor = response.getData();
            if (anchor == null || anchor.getLive() == null) {
                return;
            }

            context.startActivity(LivePlayActivity.newRouterIntent(context, anchor, liveType.name(), giftCategoryId, giftId));
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    /**
     * Same success and failure split as the typed variant, but it builds the list-style intent and
     * passes the constant 26 as it stands, with no router type or gift ids.
     */
    private static void handleAnchorLiveResponse(Context context, BaseResponse<Anchor> response) {
        if (response.isSuccess()) {
            Anchor anchor = response.getData();
            if (anchor != null) {
                if (anchor.getLive() != null) {
                    context.startActivity(LivePlayActivity.newListIntent(context, anchor, 26));
                }
            }
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    /**
     * The data may be null on success; openUserInfoEdit returns without opening anything in that
     * case.
     */
    private static void handleUserInfoResponse(Context context, String type, BaseResponse<UserInfo> response) {
        if (response.isSuccess()) {
            openUserInfoEdit(context, response.getData(), type);
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    public static void routeUrlFromFragment(Fragment fragment, String url) {
        // An empty extra means no trailing "&..." segment is added by the parameter builders.
        routeUrlFromFragmentWithExtra(fragment, url, "");
    }

    public static void routeUrlFromFragmentWithExtra(
            Fragment fragment,
            String url,
            String extra) {
        // The activity argument is null here, so dialogs fall back to the fragment's manager, and
        // the fragment itself serves as the lifecycle owner for any request. getContext is null
        // while the fragment is detached, and the context-checking routes then log and return.
        routeUrl(null, fragment, fragment.getContext(), fragment, url, extra);
    }

    public static void routeUrlFromActivity(FragmentActivity activity, String url) {
        routeUrlFromActivityWithExtra(activity, url, "");
    }

    public static void routeUrlFromActivityWithExtra(
            FragmentActivity activity,
            String url,
            String extra) {
        // The activity fills the activity, context and lifecycle-owner roles at once.
        routeUrl(activity, null, activity, activity, url, extra);
    }

    public static String buildUrlWithParams(String url, String extra) {
        Locale locale = LanguageUtil.getSelectedLocale(MainApplication.getInstance());

        StringBuilder sb = new StringBuilder();
        sb.append(url);

        // A '?' found past the first character means a query already exists, so the first pair is
        // joined with '&'; otherwise it opens the query with '?'. Every later pair always uses
        // '&'.
        if (url.indexOf("?") > 0) {
            sb.append("&language=").append(locale.getLanguage());
        } else {
            sb.append("?language=").append(locale.getLanguage());
        }

        sb.append("&country=").append(locale.getCountry());
        sb.append("&version=").append(BaseParam.sVersionCode);
        sb.append("&device=").append(BaseParam.sIMEI);
        sb.append("&channel=").append(BaseParam.sMainChannel);
        sb.append("&platform=show");

        // Extra is appended verbatim after '&', so callers must pass already-formed pairs such as
        // "a=1&b=2".
        if (!TextUtils.isEmpty(extra)) {
            sb.append("&").append(extra);
        }

        return sb.toString();
    }

    /**
     * With no logged-in user the URL comes back unchanged, so web pages then open without identity
     * parameters.
     */
    public static String appendUserParams(String url, String extra) {
        User me = UserManager.getInstance().getUser();
        if (me == null) {
            return url;
        }

        long uid = me.getUid();
        String token = me.getToken();
        Locale locale = LanguageUtil.getSelectedLocale(MainApplication.getInstance());

        StringBuilder sb = new StringBuilder();
        sb.append(url);

        // Uses the same '?' or '&' rule as buildUrlWithParams, applied to the first pair, uid.
        if (url.indexOf("?") > 0) {
            sb.append("&uid=").append(uid);
        } else {
            sb.append("?uid=").append(uid);
        }

        // The display name is percent-encoded so spaces and reserved characters cannot split the
        // query. If encoding throws, the raw name is appended instead.
        String name = me.getName();
        try {
            name = URLEncoder.encode(name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The index pair carries the same numeric uid as the uid pair.
        sb.append("&index=").append(uid);
        // only the first 8 characters of the token are passed to the page
        sb.append("&token=").append(token.substring(0, 8));
        sb.append("&language=").append(locale.getLanguage());
        sb.append("&country=").append(locale.getCountry());
        sb.append("&name=").append(name);
        sb.append("&avatar=").append(me.getAvatar());
        sb.append("&version=").append(BaseParam.sVersionCode);
        sb.append("&channel=").append(BaseParam.sMainChannel);
        sb.append("&platform=show");

        // As in buildUrlWithParams, extra is appended raw after the user pairs.
        if (!TextUtils.isEmpty(extra)) {
            sb.append("&").append(extra);
        }

        return sb.toString();
    }

    /**
     * Shared dispatcher. The public callers pass exactly one of activity or fragment as non-null,
     * and dialog routes use whichever is set. Empty, unparseable or host-less URLs end the call
     * quietly, and a host that matches no case does nothing.
     */
    private static void routeUrl(
            FragmentActivity activity,
            Fragment fragment,
            Context context,
            LifecycleOwner lifecycleOwner,
            String url,
            String appendParamsExtra) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.logError("PageRouter", "Url can't be empty.");
            return;
        }

        LogUtil.logError("PageRouter", "Jump Url : " + url);
        // the app scheme is swapped for http so that HttpUrl can parse it
        url = url.replaceAll("^dreamcast", "http");
        HttpUrl uri;
        try {
            uri = HttpUrl.parse(url);
        } catch (Exception e) {
            return;
        }
        if (uri == null) {
            return;
        }
        // Read before the switch because several hosts use it. HttpUrl returns the decoded first
        // value, or null when the pair is missing.
        String webUrl = uri.queryParameter("url");
        if (uri.host() == null) {
            return;
        }
        switch (uri.host()) {
            // All four hosts lead to the same dialog call; the host name does not change anything
            // further here.
            case "webparam":
            case "alphaview":
            case "halfview":
            case "fullview":
                showWebViewDialogFromHost(activity, fragment, webUrl, appendParamsExtra);
                break;
            case "webview":
                openWebView(context, webUrl, uri.queryParameter("title"), appendParamsExtra);
                break;
            case "editinfo":
                openEditInfo(context, lifecycleOwner, uri.queryParameter("type"));
                break;
            case "live":
                String anchorId = uri.queryParameter("tid");
                String giftCategoryId = uri.queryParameter("categoryId");
                String giftId = uri.queryParameter("gid");
                String keyboard = uri.queryParameter("keyboard");
                String more = uri.queryParameter("more");
                String redpack = uri.queryParameter("redpack");
                String game = uri.queryParameter("game");
                String zoo = uri.queryParameter("zoo");
                // Precedence is fixed. The first non-empty value among categoryId, keyboard, more
                // and redpack wins, while game and zoo count only when they parse as "true", in
                // any case. For example "live?tid=5&keyboard=1&game=true" yields LiveKeyboard.
                LiveRouterType liveType = LiveRouterType.Live;
                if (!TextUtils.isEmpty(giftCategoryId)) {
                    liveType = LiveRouterType.LiveGift;
                } else if (!TextUtils.isEmpty(keyboard)) {
                    liveType = LiveRouterType.LiveKeyboard;
                } else if (!TextUtils.isEmpty(more)) {
                    liveType = LiveRouterType.LiveMore;
                } else if (!TextUtils.isEmpty(redpack)) {
                    liveType = LiveRouterType.LiveRedpack;
                } else if (!TextUtils.isEmpty(game) && Boolean.parseBoolean(game)) {
                    liveType = LiveRouterType.LiveGame;
                } else if (!TextUtils.isEmpty(zoo) && Boolean.parseBoolean(zoo)) {
                    liveType = LiveRouterType.LIveZoo;
                }
                // A null or non-numeric tid is caught inside openLive, so the link then opens
                // nothing.
                openLive(context, lifecycleOwner, liveType, anchorId, giftCategoryId, giftId);
                break;
            case "brightid":
                openBrightId(context);
                break;
            case "setnotification":
                AppUtil.openNotificationSettings(context);
                break;
            case "charge":
                openWallet(context);
                break;
            case "beaninfo":
                openBeans(context);
                break;
            case "rank":
                String type = uri.queryParameter("type");
                String tag = uri.queryParameter("tag");
                // The raw type string is passed on because openRank both parses it and forwards
                // the original to RankActivity.
                openRank(context, type, tag);
                break;
            case "profile":
                try {
                    // A missing tid makes Long.valueOf(null) throw NumberFormatException, just as
                    // a non-numeric one does. Both are caught, so no profile opens.
                    openUserProfile(context, Long.valueOf(uri.queryParameter("tid")));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case "bindmobile":
                openBindMobile(context);
                break;
            case "store":
                String mine = uri.queryParameter("mine");
                openStore(context, mine);
                break;
            case "vip":
                openVip(context);
                break;
            case "noble":
                openNoble(context);
                break;
            case "push":
                openLivePush(activity, fragment, context, lifecycleOwner);
                break;
            case "redpack":
                // Boolean.valueOf(null) is false, so a link without "opened" shows the unopened
                // dialog.
                String opened = uri.queryParameter("opened");
                String fromUserHead = uri.queryParameter("fromUserHead");
                String fromUserName = uri.queryParameter("fromUserName");
                String redPackId = uri.queryParameter("redPackId");
                try {
                    // A missing or non-numeric redPackId throws here and the whole route is
                    // dropped.
                    RedPackList redPack = new RedPackList(Long.parseLong(redPackId), fromUserHead, fromUserName);
                    showRedPack(activity, fragment, context, Boolean.valueOf(opened), redPack);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Opened packs go straight to the detail activity by id. Unopened ones show a dialog, and when
     * the user opens the pack the same RedPackList object is posted on the default EventBus for
     * any subscriber.
     */
    private static void showRedPack(FragmentActivity activity, Fragment fragment, Context context, Boolean opened,
                                    RedPackList redPack) {
        if (context == null) {
            LogUtil.logError("PageRouter", "Context can't be empty.");
            return;
        }
        if (opened) {
            RedPackActivity.Companion.startById(context, redPack.redPackId);
        } else {
            RedPackDialog dialog = RedPackDialog.Companion.newInstance(redPack);
            dialog.setOpenListener(new RedPackDialog.IOnOpenListener() {
                @Override
                public void onOpen() {
                    EventBus.getDefault().post(redPack);
                }
            });
            // Uses the activity's support manager when present, otherwise the fragment's own
            // (parent) manager rather than its child manager.
            dialog.show(activity != null ? activity.getSupportFragmentManager() : fragment.getFragmentManager(), "red_pack_dialog");
        }
    }

    private static void openNoble(Context context) {
        NobleActivity.Companion.start(context);
    }

    private static void openVip(Context context) {
        if (context == null) {
            LogUtil.logError("PageRouter", "Context can't be empty.");
            return;
        }
        context.startActivity(VipActivity.newIntent(context));
    }

    /**
     * Only "true", in any letter case, opens the backpack; a missing, empty or other value opens
     * the dress-up store.
     */
    private static void openStore(Context context, String mineStr) {
        if (context == null) {
            LogUtil.logError("PageRouter", "Context can't be empty.");
            return;
        }
        boolean mine = false;
        if (!TextUtils.isEmpty(mineStr)) {
            try {
                mine = Boolean.parseBoolean(mineStr);
            } catch (Exception e) {
                mine = false;
            }
        }

        if (mine) {
            DressUpBackpackActivity.Companion.start(context);
        } else {
            DressUpActivity.Companion.start(context);
        }
    }

    private static void openBindMobile(Context context) {
        AccountSecurityActivity.Companion.start(context);
    }

    private static void openUserProfile(Context context, long uid) {
        if (context == null) {
            LogUtil.logError("PageRouter", "Context can't be empty.");
            return;
        }
        context.startActivity(UserInfoActivity.createIntent(context, uid));
    }

    /**
     * RankType parses the raw string. SEND, RECV and FAMILY share RankActivity and receive the
     * original type and tag, NOBLE has its own screen, and the switch has no default, so any other
     * parsed value opens nothing.
     */
    private static void openRank(Context context, String type, String tag) {
        if (context == null) {
            LogUtil.logError("PageRouter", "Context can't be empty.");
            return;
        }
        RankType rankType = RankType.Companion.parseType(type);
        switch (rankType) {
            case SEND:
            case RECV:
            case FAMILY:
                RankActivity.start(context, type, tag);
                break;
            case NOBLE:
                NobleRankActivity.Companion.start(context);
                break;
        }

    }

    private static void openBeans(Context context) {
        if (context == null) {
            LogUtil.logError("PageRouter", "Context can't be empty.");
            return;
        }
        BeansActivity.Companion.start(context);
    }

    private static void openWallet(Context context) {
        if (context == null) {
            LogUtil.logError("PageRouter", "Context can't be empty.");
            return;
        }
        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
    }


    /**
     * Picks the activity's manager, then the fragment's, else null, which showWebViewDialog
     * rejects. User parameters are added before the dialog gets the URL.
     */
    private static void showWebViewDialogFromHost(FragmentActivity activity,
                                                  Fragment fragment,
                                                  String url,
                                                  String extra) {
        showWebViewDialog(activity != null ? activity.getSupportFragmentManager() : fragment != null ?
                fragment.getFragmentManager() : null, appendUserParams(url, extra));
    }

    /**
     * Rejects a null manager or an empty URL. An empty URL arises when the link had no "url" pair
     * and no user is logged in.
     */
    private static void showWebViewDialog(FragmentManager fm, String url) {
        if (fm == null || TextUtils.isEmpty(url)) {
            LogUtil.logError("PageRouter", "FragmentManager or url can't be empty.");
            return;
        }
        WebViewDialog dialog = WebViewDialog.newInstance(url);
        dialog.show(fm, "webViewDialog");
    }

    /**
     * After user parameters are appended, the whole URL is percent-decoded before the activity
     * gets it. A name encoded as "A+B" therefore arrives back as "A B", and any encoding in the
     * original url pair is undone too. The title may be null when the link has none.
     */
    private static void openWebView(Context context, String url, String title, String extra) {
        if (context == null || TextUtils.isEmpty(url)) {
            LogUtil.logError("PageRouter", "Context or url can't be empty.");
            return;
        }
        try {
            context.startActivity(
                    WebViewActivity.createIntentWithTitle(
                            context, URLDecoder.decode(appendUserParams(url, extra), "UTF-8"), title));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private static void openLivePush(
            FragmentActivity activity,
            Fragment fragment,
            Context context,
            LifecycleOwner lifecycleOwner
    ) {
        // LOLLIPOP_MR1 is API 22, so devices on API 22 or lower only see a one-button notice and
        // never reach the prepare request.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            ConfirmDialog dialog = ConfirmDialog.newInstance(true);
            dialog.setMessage(context.getString(R.string.version_to_low));
            dialog.setShowCancel(false);
            // Dismissing with state loss allowed keeps a click that lands after the host saved its
            // state from throwing.
            dialog.setOkListener(view -> dismissDialog(dialog, view));
            if (activity != null) {
                dialog.show(activity.getSupportFragmentManager(), "cantLiveDialog");
            } else if (fragment != null) {
                // Unlike the red-pack and web dialogs, a fragment caller hosts this dialog in its
                // child fragment manager.
                dialog.show(fragment.getChildFragmentManager(), "cantLiveDialog");
            }
        } else {
            // The prepare request is sent only when every permission in the required list is
            // granted; otherwise only a toast appears.
            if (!PermissionUtil.hasAllPermissions(context, PermissionUtil.getRequiredPermissions())) {
                ToastUtil.showShortToast("The app does not provide camera and other permissions, or the user is not a live streamer");
            } else {
                startLivePush(false, false, context, lifecycleOwner);
            }
        }
    }

    private static void dismissDialog(ConfirmDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
    }

    /**
     * The only caller passes false for both flags, and they are forwarded unchanged into the push
     * intent. The result is observed with the caller's lifecycle owner, so the handler depends on
     * that owner still being around.
     */
    private static void startLivePush(boolean isGuest, boolean isKick, Context context, LifecycleOwner lifecycleOwner) {
        ServiceFactory.getService(LiveService.class).prepare(new BaseParam<>())
                .observe(lifecycleOwner, response -> handlePrepareResponse(context, isGuest, isKick, response));
    }

    /**
     * S_OK with data opens the push screen, and S_OK without data toasts a retry hint. F_FORBIDDEN
     * shows the server's localized message, and every other code shows the retry hint.
     */
    private static void handlePrepareResponse(Context context, boolean isGuest, boolean isKick, BaseResponse<LivePrepare> response) {
        switch (response.getCode()) {
            case S_OK:
                LivePrepare livePrepare = response.getData();

                if (livePrepare == null) {
                    ToastUtil.showShortToast(R.string.retry);
                    return;
                }
                // The gift-effect flag in the shared repository is switched off before the push
                // screen is started.
                EffectRepo.INSTANCE.setGiftEffect(false);
                context.startActivity(LivePushActivity.createIntent(context, livePrepare, isGuest, isKick));
                break;
            case F_FORBIDDEN:
                ToastUtil.showShortToast(response.getLocalizedMessage());
                break;
            default:
                ToastUtil.showShortToast(R.string.retry);
        }
    }

    private static void openBrightId(Context context) {
        BrightIdActivity.Companion.startFrom(context);
    }

    /**
     * Fetches fresh profile data for the current uid rather than using cached data, so a logged-in
     * user is required. The type string is carried through to the response handler.
     */
    private static void openEditInfo(Context context, LifecycleOwner lifecycleOwner, String type) {
        User user = UserManager.getInstance().getUser();
        ServiceFactory.getService(UserService.class)
                .fetchUserInfo(new BaseParam<>(new UserInfoParam(user.getUid())))
                .observe(lifecycleOwner, response -> handleUserInfoResponse(context, type, response));
    }

    /**
     * A null UserInfo opens nothing. An empty or unrecognized type opens the full edit screen with
     * the whole UserInfo. "name" opens the name/bio editor with type 0 and the current name, and
     * "bio" opens it with type 1 and the bio, or "" when the bio is null. Both editor intents set
     * from_web to true.
     */
    private static void openUserInfoEdit(Context context, UserInfo userInfo, String type) {
        if (userInfo == null) return;
        if (TextUtils.isEmpty(type)) {
            Intent intent = new Intent(context, UserInfoEditActivity.class);
            intent.putExtra("userInfo", userInfo);
            context.startActivity(intent);
        } else {
            if (type.equals("name")) {
                Intent intent = new Intent(context, EditNameBioActivity.class);
                intent.putExtra("content", userInfo.getUserBase().getName());
                intent.putExtra("type", 0);
                intent.putExtra("from_web", true);
                context.startActivity(intent);
            } else if (type.equals("bio")) {
                Intent intent = new Intent(context, EditNameBioActivity.class);
                intent.putExtra("content", userInfo.getUserDetail().getBio() == null ? "" : userInfo.getUserDetail().getBio());
                intent.putExtra("type", 1);
                intent.putExtra("from_web", true);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, UserInfoEditActivity.class);
                intent.putExtra("userInfo", userInfo);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Any parse failure is caught and nothing opens. That covers a null or non-numeric anchorId,
     * and for LiveGift a bad categoryId or giftId. For example tid=12 with categoryId=3 and no gid
     * gives LiveGift with ids 12, 3 and -1.
     */
    public static void openLive(Context context, LifecycleOwner lifecycleOwner, LiveRouterType liveType, String anchorId, String giftCategoryId, String giftId) {
        if (context == null || lifecycleOwner == null) {
            LogUtil.logError("PageRouter", "Context or LifecycleOwner can't be empty.");
            return;
        }
        try {
            long id = Long.parseLong(anchorId);
            switch (liveType) {
                case LiveGift:
                    openLiveWithAnchor(context, lifecycleOwner, liveType, id, Long.parseLong(giftCategoryId), TextUtils.isEmpty(giftId) ? -1 : Long.parseLong(giftId));
                    break;
                case LiveKeyboard:
                case LiveMore:
                case LiveRedpack:
                case LiveGame:
                case LIveZoo:
                    // These router types carry no gift ids, so both are passed as -1.
                    openLiveWithAnchor(context, lifecycleOwner, liveType, id, -1, -1);
                    break;
                default:
                    // Plain Live goes through the list-style handler instead of the typed router
                    // intent.
                    openLiveAnchor(context, lifecycleOwner, id);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same null checks as openLive. The fetched anchor is handed to the list-style handler, which
     * opens only an anchor that is live.
     */
    public static void openLiveAnchor(Context context, LifecycleOwner lifecycleOwner, long anchorId) {
        if (context == null || lifecycleOwner == null) {
            LogUtil.logError("PageRouter", "Context or LifecycleOwner can't be empty.");
            return;
        }
        AnchorParam param = new AnchorParam(anchorId);
        ServiceFactory.getService(AnchorService.class).fetchAnchor(new BaseParam<>(param))
                .observe(lifecycleOwner, response -> handleAnchorLiveResponse(context, response));
    }

    /**
     * The router type and gift ids are captured in the lambda and passed to the typed handler once
     * the anchor response arrives.
     */
    public static void openLiveWithAnchor(Context context, LifecycleOwner lifecycleOwner, LiveRouterType liveType,
                                          long anchorId, long giftCategoryId, long giftId) {
        if (context == null || lifecycleOwner == null) {
            LogUtil.logError("PageRouter", "Context or LifecycleOwner can't be empty.");
            return;
        }
        AnchorParam param = new AnchorParam(anchorId);
        ServiceFactory.getService(AnchorService.class).fetchAnchor(new BaseParam<>(param))
                .observe(lifecycleOwner,
                        response -> handleAnchorLiveResponseWithType(context, liveType, giftCategoryId, giftId, response));
    }
}
