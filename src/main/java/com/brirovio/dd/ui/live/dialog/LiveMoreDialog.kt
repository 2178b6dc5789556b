/*
 * Shows a bottom-anchored menu of live-room actions whose sections depend on whether the viewer
 * owns the room. A Builder collects the room flags, and build() attaches it to a new dialog.
 * onActivityCreated closes the dialog if no builder was set. Otherwise it attaches the adapter,
 * builds the section list with refreshOperates, and then starts three observers: task count, 1v1
 * notice unread count, and the server menu. Each observer mutates the shared operates list in
 * place and calls notifyDataSetChanged. Tapping an Item passes it to the listener and dismisses
 * the dialog.
 */
package com.brirovio.dd.ui.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Banner
import com.brirovio.dd.data.model.LiveRoomType
import com.brirovio.dd.data.model.manager.CameraStateLiveData
import com.brirovio.dd.data.model.manager.TaskCenterCountLiveData
import com.brirovio.dd.data.model.manager.UnreadCountLiveData
import com.brirovio.dd.data.model.manager.UnreadCountNoticeLiveData
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.localize
import com.brirovio.dd.ui.live.adapter.LiveMoreAdapter
import com.brirovio.dd.vm.LiveItemsViewModel
import com.brirovio.dd.vm.MiscViewModel

/**
 * 直播间更多操作弹窗
 */
class LiveMoreDialog : BaseLiveDialog() {

    /**
     * Codes for Item.type on entertainment entries; neither value appears in OptType, so a
     * listener can tell them apart by value alone.
     */
    object Type {
        const val GAME = 4                  //游戏
        const val LUCKY_BEAN = 10           //幸运转盘
    }

    /**
     * Every code here is distinct, and none is 0, which the message entry uses; the click listener
     * receives these values through Item.type.
     */
    object OptType {
        const val SHARE = 1                 //分享
        const val PROPS = 2                 //道具
        const val SUIT = 3                  //套装
        const val EFFECT = 13               //效果
        const val MIRROR = 15               //镜像
        const val LUCKY_ROULETTE = 17       //转盘
        const val ROOM_TYPE = 23            //房间类型
        const val TASK_CENTER = 5           //任务中心
        const val NOBLE = 19                //贵族
        const val GUEST_LIVE = 6            //连麦直播
        const val RED_PACKAGE = 7           //红包
        const val VIP = 11                  //vip
        const val BEAUTY = 12               //美化
        const val SETTING = 16              //设置
        const val REPORT = 18               //不感兴趣
        const val ASSETS = 33               //资产
        const val ZOO = 30                  //zoo
        const val FANS_GROUP = 26           //粉丝团
        const val SETTING2 = 34             //设置
        const val DRESS_UP = 31             //装扮
        const val BLIND_BOX = 27           //背包/盲盒
        const val ROOM_ID = 20              //直播间id
        const val TASK_CENTER_2 = 21        //每日任务
        const val CAMERA_STATE = 14         //翻转镜像
        const val VIDEO_CHAT = 22           //视频聊天设置
        const val NOTICE_1V1 = 28           //1v1公告
        const val NOTICE_GUINNESS = 32      //金氏世界纪录
        const val GUARD = 29                //亲密关系
    }

    // 主菜单
    data class Operate(val type: Int /*0: 基础功能; 1: 功能入口; 2: 配置入口; 3:特权入口*/, val title: Any,
                       val items: MutableList<Item> = arrayListOf())

    /**
     * type is Any because built-in entries carry an Int code while server-supplied entries carry
     * the menu's jumpUrl. remind is mutable so observers can change a badge count without
     * rebuilding the list. selected marks toggles that are currently on.
     */
    data class Item(val icon: Any, val name: Any, val type: Any, var remind: Int = 0,
                    val selected: Boolean = false)

    interface OnOperateClickListener {
        fun onOperateClick(item: Item)
    }

    /**
     * Set only through setBuilder; the isInitialized checks guard every read made before it may be
     * set.
     */
    private lateinit var builder: Builder
    /**
     * Both view models are scoped to this dialog, so their requests live only as long as it does.
     */
    private val miscViewModel: MiscViewModel by lazy { ViewModelProviders.of(this).get(MiscViewModel::class.java) }
    private val liveItemsViewModel: LiveItemsViewModel by lazy {
        ViewModelProviders.of(this).get(LiveItemsViewModel::class.java)
    }

    private val rvMore: RecyclerView by bindView(R.id.rv_more)
    private var onOperateClickListener: OnOperateClickListener? = null
    /**
     * Assigned by refreshOperates before any observer is registered; the observers index into it
     * directly.
     */
    private lateinit var operates: ArrayList<Operate>

    private val adapter: LiveMoreAdapter by lazy {
        // The lazy block runs on first access, which happens in onActivityCreated after the
        // builder check, so setVisible receives the real owner flag.
        LiveMoreAdapter().apply { if (::builder.isInitialized) setVisible(builder.isRoomOwner) }
    }

    /**
     * Requests extra menu entries for this room and user, using uid 0 when no user is logged in.
     * Each returned entry is appended to every section of type 2, which only the non-owner layout
     * has (createSavorOperate). For an owner, a successful response therefore adds nothing.
     */
    private fun fetchLiveMoreMenu() {
        val userId = UserManager.getInstance().user?.uid ?: 0L
        liveItemsViewModel.fetchLiveMoreMenu(builder.roomId, userId).observe(this, Observer { it ->
            it?.apply {
                if (!isSuccess) return@Observer
                val menus = data ?: return@Observer
                // An empty list leaves the sections as they are.
                if (menus.isNullOrEmpty()) return@Observer

                val count = operates.size
                for (i in 0 until count) {
                    val operate = operates[i]
                    if (operate.type == 2) {
                        for (menu in menus) {
                            // The localized i18n text replaces the server text only when it is
                            // non-empty. For example, an empty localization keeps the original
                            // text.
                            val text = menu.i18n.localize()
                            if (!text.isNullOrEmpty()) {
                                menu.text = text
                            }
                            operate.items.add(Item(menu.img, menu.text, menu.jumpUrl))
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    /**
     * Third section of the non-owner layout (section type 1). The message badge uses the unread
     * count at build time, or 0 if none is set, and is not observed afterwards.
     */
    private fun createFunctionsOperate(): Operate {
        val items = arrayListOf<Item>()
        items.add(Item(R.drawable.ic_live_more_message, R.string.message, 0,
                UnreadCountLiveData.getInstance().value ?: 0))
        items.add(Item(R.drawable.ic_live_more_share, R.string.share, OptType.SHARE))
        if (!builder.isGuestMode && !builder.isRoomOwner) {
            items.add(Item(R.drawable.ic_live_more_guestlive, R.string.guestlive, OptType.GUEST_LIVE))
        }
        if (!builder.isRoomOwner) {
            items.add(Item(R.drawable.ic_live_more_items_2, R.string.bag, OptType.ASSETS))
        }

        items.add(Item(R.drawable.live_filter, R.string.setting, OptType.SETTING2))
        return Operate(1, R.string.functions, items)
    }

    /**
     * First section of the owner layout. The NOTICE_1V1 entry added here is the one whose badge
     * the UnreadCountNoticeLiveData observer updates.
     */
    private fun createRoomOperate(): Operate {
        val items = arrayListOf<Item>()
        items.add(Item(R.drawable.ic_live_more_message, R.string.message, 0,
                UnreadCountLiveData.getInstance().value ?: 0))
        items.add(Item(R.drawable.ic_live_more_share, R.string.share, OptType.SHARE))
        if (!builder.isGuestMode && !builder.isRoomOwner) {
            items.add(Item(R.drawable.ic_live_more_guestlive, R.string.guestlive, OptType.GUEST_LIVE))
        }
        if (builder.isRoomOwner) {
            items.add(Item(R.drawable.ic_live_more_room_type, R.string.room_change, OptType.ROOM_TYPE))
            items.add(Item(R.drawable.ic_live_more_1v1_notice, R.string.notice_1v1, OptType.NOTICE_1V1))
            items.add(Item(R.drawable.ic_live_more_video_chat_setting, R.string.video_chat_setting, OptType.VIDEO_CHAT))
            items.add(Item(R.drawable.ic_live_more_setting, R.string.setting, OptType.SETTING))
        }
        if (!builder.isRoomOwner) {
            items.add(Item(R.drawable.ic_live_more_no_interest, R.string.not_interested, OptType.REPORT))
        }
        return Operate(0, R.string.functions, items)
    }

    /**
     * Third section of the owner layout. The red envelope appears only in PUBLIC rooms. GUARD is
     * added for both owners and viewers, at different positions.
     */
    private fun createOtherOperate(): Operate {
        val items = arrayListOf<Item>()

        if (builder.roomType == LiveRoomType.PUBLIC) {
            items.add(Item(R.drawable.ic_live_more_red_pack, R.string.red_envelope, OptType.RED_PACKAGE))
        }

        if (builder.isRoomOwner) {
            items.add(Item(R.drawable.ic_live_more_turntable, R.string.wheel, OptType.LUCKY_ROULETTE))
        }

        if (!builder.isRoomOwner) {
            items.add(Item(R.drawable.ic_live_more_noble, R.string.noble_center, OptType.NOBLE))
            items.add(Item(R.drawable.ic_live_more_guard, R.string.guard_club, OptType.GUARD))

            items.add(Item(R.drawable.ic_live_more_vip, R.string.vip, OptType.VIP))
        }

        if (builder.isRoomOwner && builder.roomType == LiveRoomType.PUBLIC && builder.isGuestMode) {
        }

        items.add(Item(R.drawable.ic_live_more_items, R.string.items, OptType.PROPS))

        if (!builder.isRoomOwner) {
            items.add(Item(R.drawable.ic_live_more_task_center, R.string.task_center, OptType.TASK_CENTER))
        }

        if (!builder.isRoomOwner) {
            items.add(Item(R.drawable.ic_live_more_dress_up, R.string.my_outfits, OptType.SUIT))
        }

        if (builder.isRoomOwner) {
            items.add(Item(R.drawable.ic_live_more_task_center, R.string.daily_task, OptType.TASK_CENTER_2))
            items.add(Item(R.drawable.ic_live_more_guard, R.string.guard_club, OptType.GUARD))
        }

        items.add(Item(R.drawable.ic_live_more_fans_group, R.string.fan_club, OptType.FANS_GROUP))
        return Operate(0, R.string.other, items)
    }

    /**
     * First section of the non-owner layout. Its TASK_CENTER entry is the first one the task-count
     * observer finds, so it is the one that gets the badge.
     */
    private fun createPrivilegeOperate(): Operate {
        val items = arrayListOf<Item>()

        if (!builder.isRoomOwner) {
            items.add(Item(R.drawable.ic_live_more_noble, R.string.noble_center, OptType.NOBLE))
            items.add(Item(R.drawable.ic_live_more_vip, R.string.vip, OptType.VIP))
        }

        items.add(Item(R.drawable.ic_live_more_store, R.string.dress_up, OptType.DRESS_UP))
        items.add(Item(R.drawable.ic_live_more_guinness, R.string.notise_title_guness, OptType.NOTICE_GUINNESS))
        items.add(Item(R.drawable.ic_live_more_task_center, R.string.task_center, OptType.TASK_CENTER))
        return Operate(3, R.string.live_more_privilege, items)
    }

    /**
     * Section type 2, the target of the server menu entries appended in fetchLiveMoreMenu. The
     * game entry appears only when games is non-null and non-empty.
     */
    private fun createSavorOperate(): Operate {
        val items = arrayListOf<Item>()

        val games = builder.games
        if (!games.isNullOrEmpty()) {
            items.add(Item(R.drawable.ic_live_more_game, R.string.game_center, Type.GAME))
        }
        items.add(Item(R.drawable.ic_live_more_luck_bean, R.string.luck_roulette, Type.LUCKY_BEAN))
        if (builder.zooEnabled) {
            items.add(Item(R.drawable.ic_live_more_zoo, R.string.notise_title_zoo, OptType.ZOO))
        }

        if (builder.roomType == LiveRoomType.PUBLIC) {
            items.add(Item(R.drawable.ic_live_more_red_pack_2, R.string.red_envelope, OptType.RED_PACKAGE))
        }

        items.add(Item(R.drawable.ic_live_random_box, R.string.blind_box, OptType.BLIND_BOX))

        return Operate(2, R.string.live_more_savor, items)
    }

    /**
     * 创建工具项菜单
     */
    private fun createToolOperate(): Operate {
        // Selected flags are read once from a snapshot of the camera state; later camera changes
        // do not update this list.
        val items = arrayListOf<Item>()
        items.add(Item(R.drawable.ic_live_more_beauty, R.string.beauty, OptType.BEAUTY))

        // If the camera state has no value yet, effect, flip and mirror all show as unselected.
        val cameraState = CameraStateLiveData.instance.value
                ?: CameraStateLiveData.CameraState(false, false, false)
        items.add(Item(R.drawable.ic_live_more_effect, R.string.effects, OptType.EFFECT,
                selected = cameraState.effect))
        items.add(Item(R.drawable.ic_live_more_camera_selector, R.string.flip, OptType.CAMERA_STATE, selected = cameraState.cameraFont))
        items.add(Item(R.drawable.ic_live_more_mirror_selector, R.string.mirror, OptType.MIRROR,
                selected = cameraState.cameraMirror))

        items.add(Item(R.drawable.ic_live_more_live_room_id, R.string.live_room_id, OptType.ROOM_ID, selected = false))

        return Operate(0, R.string.tool, items)
    }

    /**
     * Rebuilds all sections from scratch and replaces the adapter data. Owners get room, tool,
     * other; viewers get privilege, savor, functions. Without a builder it does nothing and leaves
     * operates unassigned.
     */
    private fun refreshOperates() {
        if (!::builder.isInitialized) return

        operates = arrayListOf()
        if (builder.isRoomOwner) {
            operates.add(createRoomOperate())
            operates.add(createToolOperate())
            operates.add(createOtherOperate())
        } else {
            operates.add(createPrivilegeOperate())
            operates.add(createSavorOperate())
            operates.add(createFunctionsOperate())
        }
        adapter.setNewData(operates)
    }

    /**
     * Returns the dialog for chaining. It must be called before the dialog is shown, or
     * onActivityCreated dismisses it.
     */
    fun setBuilder(builder: Builder): LiveMoreDialog {
        this.builder = builder
        return this
    }

    fun setOnOperateClickListener(onOperateClickListener: OnOperateClickListener?) {
        this.onOperateClickListener = onOperateClickListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(context, R.layout.dialog_live_more, null)
        // The view is wrapped in a dialog with wrap-content height, anchored to the bottom of the
        // screen.
        return createDialog(view, R.style.BottomTransparentDialog, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The builder exists only in memory, so an instance created without setBuilder closes
        // itself instead of reading uninitialized state.
        if (!::builder.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        rvMore.layoutManager = LinearLayoutManager(requireContext())
        rvMore.adapter = adapter
        // Only entries that are an Item are forwarded; taps on any other entry in the adapter data
        // are ignored.
        adapter.setOnItemClickListener { adapter, _, position ->
            if (adapter.data[position] is Item) {
                onOperateClickListener?.onOperateClick(adapter.data[position] as Item)
                dismissAllowingStateLoss()
            }
        }

        refreshOperates()

        // The task count is fetched only for viewers. It is stored globally first, then set as the
        // remind of the first TASK_CENTER item found; the labeled break leaves both loops, so
        // later matches keep their old value.
        if (!builder.isRoomOwner) {
            miscViewModel.fetchTaskCenterCount().observe(this, Observer {
                it?.apply {
                    if (!isSuccess) return@Observer

                    TaskCenterCountLiveData.getInstance().setUnreadCount(data.taskCount)
                    val count = operates.size
                    loop@ for (i in 0 until count) {
                        val operate = operates[i]
                        val length = operate.items.size
                        for (j in 0 until length) {
                            val item = operate.items[j]
                            if (item.type == OptType.TASK_CENTER) {
                                item.remind = data.taskCount
                                adapter.notifyDataSetChanged()
                                break@loop
                            }
                        }
                    }
                }
            })
        }

        // Registered for every viewer, but only the owner layout contains NOTICE_1V1. Server
        // entries carry a jumpUrl as type and never equal the Int code, so for viewers the loop
        // finds no match.
        UnreadCountNoticeLiveData.observe(this, Observer { remind ->
            val count = operates.size
            loop@ for (i in 0 until count) {
                val operate = operates[i]
                val length = operate.items.size
                for (j in 0 until length) {
                    val item = operate.items[j]
                    if (item.type == OptType.NOTICE_1V1) {
                        item.remind = remind
                        adapter.notifyDataSetChanged()
                        break@loop
                    }
                }
            }
        })

        // Runs last, after operates exists, because its observer appends to those sections.
        fetchLiveMoreMenu()
    }

    /**
     * Collects room flags through chainable setters; every property has a private setter, so it
     * can only be changed through these methods. Each build() call creates a new dialog that
     * shares this builder.
     */
    class Builder {
        var zooEnabled = false             //是否启用zoo
            private set
        var isGuestMode = false
            private set
        var games: List<Banner>? = null
            private set
        var roomId = 0L
            private set
        var roomType: LiveRoomType = LiveRoomType.PUBLIC
            private set
        private var officialRoom = false
        var isRoomOwner = false
            private set

        fun setRoomOwner(roomOwner: Boolean) = this.apply { this.isRoomOwner = roomOwner }

        fun setRoomId(roomId: Long) = this.apply { this.roomId = roomId }

        /**
         * A null room type keeps the current value, which starts as PUBLIC.
         */
        fun setRoomType(roomType: LiveRoomType?) = this.apply { roomType?.apply { this@Builder.roomType = this } }

        fun setGuestMode(guestMode: Boolean) = this.apply { this.isGuestMode = guestMode }

        fun setGames(games: List<Banner>) = this.apply { this.games = games }

        fun setOfficialRoom(officialRoom: Boolean) = this.apply { this.officialRoom = officialRoom }

        fun setZooEnabled(zooEnabled: Boolean) = this.apply { this.zooEnabled = zooEnabled }

        fun build(): LiveMoreDialog {
            val dialog = LiveMoreDialog()
            dialog.setBuilder(this)
            return dialog
        }
    }
}
