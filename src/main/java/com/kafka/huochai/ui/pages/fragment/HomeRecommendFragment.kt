/*
 * Runs a vertical short-video feed: it requests feed pages, maps each bean to a VideoItem with a
 * stored or generated like count, and hands the batch to the pager of the scene view. As pages are
 * selected, it inserts native ads at configured intervals, reports views and leave events, and
 * advances an item through its playUrls when playback completes. Actions from the player overlay
 * arrive as local broadcasts; the like, collect, description and seek handlers check willPlay,
 * which the lifecycle and visibility callbacks keep in step with whether the tab can be seen. A
 * transparent touch overlay takes every gesture and turns it into taps or fixed-size fake drags of
 * the pager. initViewModel must run before getDataBindingConfig, and the receiver registered in
 * onViewCreated is released in onDestroyView.
 */
package com.kafka.huochai.ui.pages.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.playerkit.player.Player
import com.bytedance.playerkit.player.playback.VideoView
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.ui.video.layer.FindDramaOperaLayer
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.FindDramaVideoSceneView
import com.bytedance.volc.vod.scenekit.utils.LogUtil
import com.bytedance.volc.vod.scenekit.utils.VibratorUtils
import com.kafka.huochai.BR
import com.kafka.huochai.R
import com.kafka.huochai.app.AdCodes
import com.kafka.huochai.data.bean.CacheFeedBean
import com.kafka.huochai.domain.message.PageMessenger
import com.kafka.huochai.domain.request.DramaOperaRequester
import com.kafka.huochai.domain.request.HomeFeedRequester
import com.kafka.huochai.domain.request.MissionRequester
import com.kafka.huochai.domain.request.SelfAdRequester
import com.kafka.huochai.manager.CommonManager
import com.kafka.huochai.manager.GetUserByMoneyManager
import com.kafka.huochai.manager.MissionViewVideoManager
import com.kafka.huochai.manager.NativeAdManager
import com.kafka.huochai.ui.pages.activity.FullVideoActivity
import com.kafka.huochai.ui.pages.activity.MainActivity
import com.kafka.huochai.ui.pages.activity.SearchActivity
import com.kafka.huochai.util.CommonUtils
import com.kafka.huochai.util.UMCollection
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.kunminx.architecture.ui.page.StateHolder
import com.kunminx.architecture.ui.state.State
import kotlin.math.abs
import kotlin.random.Random

class HomeRecommendFragment : BaseFragment() {

    /**
     * Assigned in initViewModel and read by getDataBindingConfig, so reading it before
     * initViewModel throws UninitializedPropertyAccessException.
     */
    private lateinit var feedStates: HomeFeedStates
    private lateinit var homeFeedRequester: HomeFeedRequester
    private lateinit var pageMessenger: PageMessenger
    private lateinit var missionRequester: MissionRequester
    private lateinit var selfAdRequester: SelfAdRequester
    private lateinit var dramaOperaRequester: DramaOperaRequester

    /**
     * Assigned only in onViewCreated, so the visibility callbacks check isInitialized first: they
     * can run before the view exists.
     */
    private lateinit var sceneView : FindDramaVideoSceneView
    /**
     * Overlay view whose listener routes every touch through onHandleTouchFeed.
     */
    private lateinit var touchView : TextView
    /**
     * Keys are the videoIds that the report observer has confirmed. The value is always 0; only
     * containsKey is read, so onPageSelected sends uploadGrassReport at most until the first
     * confirmation for a videoId.
     */
    private val reportVideoIds = HashMap<Long,Int>()
    //页面编号（分页）
    private var pageNumber = 1
    //每页数量
    private var pageSize = 10
    //页面是否可见
    private var isPageVisible = true
    //是否正在播放，视频可见可播放
    private var willPlay = true
    //首页自运营广告上报标识
    private var hasReportedHomeSelfAd = false
    //搜索点击自运营广告上报标识
    private var hasReportedSearchSelfAd = false
    //初始广告间隔
    private var initialAdloadStep: Int = 0
    //每间隔N集展示一条广告
    private var feedAdload = 0
    //首个广告位置
    private var feedAdBeginning = 0
    //feed缓存数据
    private val cacheFeedBeans = HashMap<Long, CacheFeedBean>()

    //首个广告位是否已插入
    private var isSet = false
    private var lastIndex: Int = 0
    private var touchDownClickXY = 0
    /**
     * Passed to FullVideoActivity.startActivity and matched again in onActivityResult.
     */
    private val fullVideoRequestCode = 1000

    var curIndex: Int = -1

    //预插入广告位
    private var preInsertPosition = -1
    /**
     * Down time and coordinates from the last ACTION_DOWN. X and Y both 0f mark a down that was
     * cancelled, and ACTION_UP then only ends the fake drag.
     */
    private var touchDownTime: Long = 0
    private var touchDownX: Float = 0F
    private var touchDownY: Float = 0F
    /**
     * Message 1111 ends the fake drag that a swipe started. Message 2222 has no handler here:
     * while it is pending, hasMessages(2222) marks a window of about 500 ms after a swipe.
     */
    private val uiHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1111) {
                // Runs 200 ms after a successful fakeDragBy, which closes the drag that
                // beginFakeDrag opened on ACTION_DOWN.
                sceneView.pageView().viewPager().endFakeDrag()
            }
        }
    }

    companion object {
        /**
         * Without an item the fragment gets no arguments bundle; with one, the item is stored
         * under the key "videoItem".
         */
        fun newInstance(item:VideoItem? = null): HomeRecommendFragment {
            val fragment = HomeRecommendFragment()
            if(item != null){
                val bundle = Bundle()
                bundle.putSerializable("videoItem",item)
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // Binds feedStates as the layout variable vm, so isLoadingShown drives the loading view.
        return DataBindingConfig(R.layout.fragment_home_recommend, BR.vm, feedStates)
    }

    /**
     * The requesters and feedStates are fragment-scoped, while PageMessenger is
     * application-scoped. Adding the requesters as observers lets them follow this fragment's
     * lifecycle events.
     */
    override fun initViewModel() {
        feedStates = getFragmentScopeViewModel(HomeFeedStates::class.java)
        homeFeedRequester = getFragmentScopeViewModel(HomeFeedRequester::class.java)
        pageMessenger = getApplicationScopeViewModel(PageMessenger::class.java)
        missionRequester = getFragmentScopeViewModel(MissionRequester::class.java)
        selfAdRequester = getFragmentScopeViewModel(SelfAdRequester::class.java)
        dramaOperaRequester = getFragmentScopeViewModel(DramaOperaRequester::class.java)

        lifecycle.addObserver(homeFeedRequester)
        lifecycle.addObserver(missionRequester)
        lifecycle.addObserver(selfAdRequester)
        lifecycle.addObserver(dramaOperaRequester)

    }

    /**
     * Copies follow and like changes made on the full-video page back into the feed, then resumes
     * at the returned progress or swaps in the returned item.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //全屏页返回结果
        if (resultCode == Activity.RESULT_OK && requestCode == fullVideoRequestCode && data != null) {
            //视频详情页返回的数据
            val videoInfo = data.getSerializableExtra("videoInfo") as VideoItem
            //首页当前选中的videoItem
            val videoItem = sceneView.pageView().currentData

            //判断是否关注变更
            if(videoItem.isFollow != videoInfo.isFollow) {
                // Toggles the follow icon in the current item's operation layer. The loop then
                // copies isFollow onto every item in the pager, not only the current one.
                val findDramaOperaLayer =
                    (sceneView.pageView().currentItemView as? VideoView)?.layerHost()
                        ?.findLayer(FindDramaOperaLayer::class.java)
                findDramaOperaLayer?.toggleCollectState()
                for (item in sceneView.pageView().items) {
                    item.isFollow = videoInfo.isFollow
                }
            }

            //判断是否点赞变更
            if(videoItem.isUpvote != videoInfo.isUpvote) {
                val findDramaOperaLayer =
                    (sceneView.pageView().currentItemView as? VideoView)?.layerHost()
                        ?.findLayer(FindDramaOperaLayer::class.java)
                findDramaOperaLayer?.toggleLikeState()
                // Unlike follow, the like state and count are copied only onto the current item.
                videoItem.isUpvote = videoInfo.isUpvote
                videoItem.upvoteTimes = videoInfo.upvoteTimes
            }

            // With the same videoId, playback seeks to the returned progress. A different videoId
            // replaces the current page with the returned item.
            if(videoItem.videoId == videoInfo.videoId) {
                sceneView.pageView().seekTo(videoInfo.progress)
            }else{
                sceneView.pageView().replaceItem(sceneView.pageView().currentItem,videoInfo, true)
            }
        }
    }

    /**
     * Pairs with registerBroadcast in onViewCreated; each view lifetime has its own receiver.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unregisterBroadcast()
    }

    /**
     * Show and hide within the host. Hiding pauses playback and clears the flags. Showing
     * refetches with getHomeFeedInfo when the pager is empty, and otherwise resumes play.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(hidden){
            isPageVisible = false
            willPlay = false
            if(::sceneView.isInitialized) {
                sceneView.pageView().isViewVisible = false
                sceneView.pageView().pause()
            }
        }else{
            isPageVisible = true
            willPlay = true
            //首页恢复刷最新的首页FEEDS列表
            if(::sceneView.isInitialized) {
                sceneView.pageView().isViewVisible = true
                if (sceneView.pageView().items.size == 0) {
                    homeFeedRequester.getHomeFeedInfo(pageSize)
                }else{
                    sceneView.pageView().play()
                }
            }
        }
    }

    /**
     * Pauses the viewing-mission timer; onResume shows it again and restarts it.
     */
    override fun onPause() {
        super.onPause()
        MissionViewVideoManager.pause()
    }

    override fun onResume() {
        super.onResume()
        // onResume restores isPageVisible, and willPlay while the tab is shown: onStop cleared it,
        // and broadcast actions gated on it work again after a return from another page.
        isPageVisible = true
        willPlay = !isHidden
        if(::sceneView.isInitialized) {
            sceneView.pageView().isViewVisible = true
            if(sceneView.pageView().items.size == 0) {
                homeFeedRequester.getHomeFeedInfo(pageSize)
            }else{
                sceneView.pageView().play()
            }
        }
        // Shows the mission view on the host activity before starting its timer.
        MissionViewVideoManager.show(mActivity)
        MissionViewVideoManager.start()
    }

    /**
     * With willPlay false, the like, collect, description and seek broadcasts are ignored while
     * another page covers this one.
     */
    override fun onStop() {
        super.onStop()
        isPageVisible = false
        willPlay = false
    }

    /**
     * Order matters: the receiver is registered first, then the overlay and pager are set up, the
     * ad config is read, the feed observer is attached before the first request, and then the page
     * and playback listeners are added.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerBroadcast()

        touchView = view.findViewById(R.id.touchView)
        touchView.setOnTouchListener{ v, event ->
            return@setOnTouchListener onHandleTouchFeed(v,event)
        }
        //不进行刷新，上拉加载更多
        sceneView = view.findViewById(R.id.sceneView)
        // The feed's ad freeze time comes from the shared ad config.
        sceneView.pageView().setAdTime(CommonUtils.getAdConfigBean().feedFreezeTime)
        // willPlay is true unless onStop or a hide already ran before the view was created, in
        // which case autoplay and visibility start off.
        sceneView.pageView().setAutoPlayFirst(willPlay)
        sceneView.pageView().isViewVisible = willPlay
        sceneView.pageView().setLifeCycle(lifecycle)
        sceneView.pageView().setTAG("MainActivity")
        // Pull-to-refresh is off. Only load-more is active, and it calls loadMore, which requests
        // the next pageNumber.
        sceneView.setRefreshEnabled(false)
        sceneView.setLoadMoreEnabled(true)
        //监听上拉加载更多
        sceneView.setOnLoadMoreListener {
            loadMore()
        }

        initialAdloadStep = CommonUtils.getAdConfigBean().feedAdload
        // feedAdload is the number of items between ads; initialAdloadStep keeps the configured
        // value.
        feedAdload = initialAdloadStep
        feedAdBeginning = CommonUtils.getAdConfigBean().feedAdBeginning

        // The first ad position must fall below the interval. For example, with an interval of 5,
        // a beginning of 3 is kept, while 7 becomes 0, and the first ad then goes to position 5
        // through the feedAdload branch of onPageSelected.
        if(feedAdBeginning >= feedAdload){
            feedAdBeginning = 0
        }

        //首页Feed数据结果
        homeFeedRequester.getNewHomeFeedResult().observe(viewLifecycleOwner, FunctionObserver { feedBeans ->
            if (feedBeans.isEmpty() ) {
                // An empty batch resets pageNumber to 0, so the next loadMore starts again at page 1.
                pageNumber = 0
            }

            //本地映射数据
            val newFeedBeans = ArrayList<VideoItem>()
            // A bean with no play URL, or with an empty first URL, is skipped and never reaches
            // the pager.
            feedBeans.forEach {
                val curPlayUrl = if(it.playUrls.isNotEmpty()) it.playUrls[0] else ""
                if(curPlayUrl.isEmpty()) return@forEach

                //点赞数
                var likes = CommonManager.getLikeNum(it.unikeyId.toLong())
                // A stored count of 0 counts as absent. A random count from 5000 to 9998 is drawn
                // (nextInt excludes 9999) and saved, so the item shows the same count on later
                // loads.
                if(likes == 0) {
                    likes = Random.nextInt(5000,9999)
                    CommonManager.saveLikeNum(it.unikeyId.toLong(),likes)
                }

                // Starts on the first URL. m3u8Index records which entry of playUrls is playing,
                // and the completion handler advances it.
                val videoItem = VideoItem.createUrlItem(curPlayUrl, it.coverImg)
                videoItem.videoName = it.videoName
                videoItem.unikeyId = it.unikeyId
                videoItem.description = it.description
                videoItem.isUpvote = CommonManager.getIsLike(it.unikeyId.toLong())
                videoItem.upvoteTimes = likes.toLong()
                videoItem.coverImg = it.coverImg
                videoItem.isCollect = it.isCollect
                videoItem.playUrls = it.playUrls
                videoItem.m3u8Index = 0
                newFeedBeans.add(videoItem)
            }

            // Every batch, including load-more pages, goes through setItems. The loading state is
            // cleared even for an empty batch.
            sceneView.pageView().setItems(newFeedBeans,true)
            feedStates.isLoadingShown.set(false)
        })
        // The first request uses pageNumber 1. Later pages come from loadMore.
        homeFeedRequester.getNewHomeFeedInfo(pageNumber,pageSize)

        sceneView.pageView().viewPager().registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(item: Int) {
                super.onPageSelected(item)

                // The current item is read once and used below for the theater search, the ad
                // checks and the reports.
                val videoItem = sceneView.pageView().currentData
                // For theater-related items, the operation layer shows its search entry.
                if (videoItem.isTheaterRelated) {
                    (sceneView.pageView().currentItemView as? VideoView)?.layerHost()?.findLayer(FindDramaOperaLayer::class.java)?.showSearch()
                }

                if (item == 0) {
                    // isSet lets the configured first position be used only once, on the first
                    // selection of page 0.
                    if (feedAdBeginning != 0 && feedAdBeginning != feedAdload && !isSet) {
                        isSet = true
                        preInsertPosition = feedAdBeginning
                        cacheInsertPosition.add(preInsertPosition)
                        refreshAdSlot()
                    } else if (previousPosition < item) {
                        preInsertPosition = feedAdload
                        cacheInsertPosition.add(preInsertPosition)
                        refreshAdSlot()
                    }
                } else if (previousPosition <= item) {
                    val from = item
                    // Window end, clamped to the last index. With 10 items and an interval of 5:
                    // from 2 gives 8; from 4 gives 9, because 10 is not below 10; from 6 gives 9,
                    // because 11 >= 10.
                    val to = if (from + feedAdload >= sceneView.pageView().items.size) sceneView.pageView().items.size - 1 else {
                        if (from + feedAdload + 1 < sceneView.pageView().items.size) from + feedAdload + 1 else sceneView.pageView().items.size - 1
                    }

                    // True when a waiting position lies in [from, to). refreshAdSlot removes each
                    // position right after it is added, so the list only holds a position while an
                    // insertion is in progress.
                    var hasPreSet = false
                    //对当前区间已经加入广告位
                    for (position in cacheInsertPosition) {
                        if (position in from until to) {
                            hasPreSet = true
                            break
                        }
                    }

                    if (!hasPreSet) {
                        //检测区间位置是否已经有广告
                        var adPosition = -1
                        // Inclusive scan: an ad already anywhere in from..to blocks a new
                        // insertion.
                        for (index in from..to) {
                            val adItem = sceneView.pageView().items[index]
                            if (adItem.isAdView) {
                                adPosition = index
                                break
                            }
                        }

                        if (adPosition == -1) {
                            //确认插入位置
                            val willInsertAdPosition = from + feedAdload
                            //前的视频小于加载广告的区间加入一条广告
                            if (willInsertAdPosition <= sceneView.pageView().items.size - 1) {
                                //告知需要插入广告的位置
                                preInsertPosition = from + feedAdload
                                // For example, with from 2, an interval of 5 and 10 items, the
                                // slot is 7. A slot past the last index is skipped until more
                                // items load.
                                cacheInsertPosition.add(preInsertPosition)
                                refreshAdSlot()
                            }
                        }
                    }
                }

                //判断当前广告位是否被删除
                if (reportAdPositions.contains(item)) {
                    // An index found in reportAdPositions is logged as a deleted ad slot and
                    // dropped from the list.
                    LogUtil.d(TAG, "广告位被删除，此时上报广告失败:" + item)
                    reportAdPositions.remove(item)
                }

                // Ad pages only drop their cache entry. They send no reports and leave
                // lastPageIndex unchanged.
                if (videoItem.isAdView) {
                    cacheFeedBeans.remove(videoItem.videoId)
                } else {
                    //未上报过的视频
                    if (!reportVideoIds.containsKey(videoItem.videoId)) {
                        // The Feed report goes out again on each visit until the report observer
                        // records this videoId.
                        cacheFeedBeans.remove(videoItem.videoId)
                        //秒上报剧Feed流
                        homeFeedRequester.uploadGrassReport(videoItem.dramaId, videoItem.videoId, videoItem.grassVideoType)
                    }

                    //上报种草视频
                    UMCollection.grassVideoShowCount(item, videoItem)
                    //1，第一次进入，页面初始为0
                    if (lastPageIndex == item) return
                    //否则前一个索引视频结束
                    val beforeItem = sceneView.pageView().items[lastPageIndex]
                    // Ends the previous non-ad item, then makes this item the one that the next
                    // leave event and the playback self-ad check refer to.
                    UMCollection.leaveGrassVideo(lastPageIndex, beforeItem)
                    lastPageIndex = item
                }
                // The early return above skips this line. On the first selection of page 0,
                // lastPageIndex and item are both 0, so previousPosition stays -1.
                previousPosition = item
            }
        })
        //剧收藏结果
        dramaOperaRequester.getDramaCollectResult().observe(viewLifecycleOwner, FunctionObserver{
            //更新操作层的收藏内容
            if(TextUtils.isEmpty(it)) {
                // An empty result means success: the current item's isCollect and the layer icon
                // are flipped only now, not when the request is sent. Any other text is shown as a
                // toast.
                val videoItem = sceneView.pageView().currentData
                videoItem.isCollect = !videoItem.isCollect
                (sceneView.pageView().currentItemView as? VideoView)?.layerHost()?.findLayer(FindDramaOperaLayer::class.java)?.toggleCollectState()
            }else{
                ToastUtils.showShort(it)
            }
        })

        //记录已上报的视频
        homeFeedRequester.getReportVideoResult().observe(viewLifecycleOwner, FunctionObserver{
            // The stored value is not read; only the key matters for the report check in
            // onPageSelected.
            reportVideoIds[it] = 0
        })

        // Handles the preparing, prepared and completed events of the scene's controller.
        sceneView.getController().addPlaybackListener { event ->
            when (event.code()) {
                //准备播放
                1002 ->{
                    LogUtil.d(TAG, "接收视频准备播放事件:$lastPageIndex | ${GetUserByMoneyManager.materialType == 8} | $hasReportedHomeSelfAd")
                    //首页停留
                    if(lastPageIndex == 0 && GetUserByMoneyManager.materialType == 8 && !hasReportedHomeSelfAd){
                        val videoItem = sceneView.pageView().currentData
                        val materialName = videoItem.videoName
                        selfAdRequester.postSelfAdInfo(0, materialName, 1)
                        hasReportedHomeSelfAd = true
                    }
                }
                //准备完成
                2003 ->{
                    LogUtil.d(TAG, "接收视频准备完成事件 PREPARED")
                    // Starts at the item's own progress (0 for a new feed item).
                    sceneView.pageView().seekTo(sceneView.pageView().currentData.progress)
                }
                //播放完成
                2008 -> {
                    LogUtil.d(TAG, "接收到播放完成事件")

                    // After the last play URL, playback wraps back to the first. With 3 URLs,
                    // index 2 gives nextIndex 3, which is not below 3, so index 0 is used. The
                    // rebuilt item replaces the current page (previousPosition is still -1 on the
                    // first page).
                    val player = event.owner(Player::class.java)
                    if(player != null) {

                        // The item being rebuilt is the current page's data, not anything held by
                        // the event's player.
                        val feedBean = sceneView.pageView().currentData
                        val index = feedBean.m3u8Index
                        val nextIndex = index + 1

                        if(nextIndex < feedBean.playUrls.size) {
                            val nextPlayUrl = feedBean.playUrls[nextIndex]
                            val videoItem = VideoItem.createUrlItem(nextPlayUrl, feedBean.coverImg)
                            videoItem.videoName = feedBean.videoName
                            videoItem.unikeyId = feedBean.unikeyId
                            videoItem.description = feedBean.description
                            videoItem.isUpvote = feedBean.isUpvote
                            videoItem.upvoteTimes = feedBean.upvoteTimes
                            videoItem.coverImg = feedBean.coverImg
                            videoItem.isCollect = feedBean.isCollect
                            videoItem.playUrls = feedBean.playUrls
                            videoItem.m3u8Index = nextIndex
                            // The prepared branch passes this progress to seekTo, so the next
                            // segment opens at 10 instead of 0.
                            videoItem.progress = 10
                            sceneView.pageView().replaceItem(sceneView.pageView().currentItem, videoItem, true)
                        } else {
                            //更新为第一份m3u8
                            val videoItem = VideoItem.createUrlItem(feedBean.playUrls[0], feedBean.coverImg)
                            videoItem.videoName = feedBean.videoName
                            videoItem.unikeyId = feedBean.unikeyId
                            videoItem.description = feedBean.description
                            videoItem.isUpvote = feedBean.isUpvote
                            videoItem.upvoteTimes = feedBean.upvoteTimes
                            videoItem.coverImg = feedBean.coverImg
                            videoItem.isCollect = feedBean.isCollect
                            videoItem.playUrls = feedBean.playUrls
                            videoItem.m3u8Index = 0
                            videoItem.progress = 10
                            sceneView.pageView().replaceItem(sceneView.pageView().currentItem, videoItem, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Same handling as onHiddenChanged, for hosts that report visibility through the user-visible
     * hint.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isVisibleToUser){
            isPageVisible = false
            willPlay = false
            if(::sceneView.isInitialized) {
                sceneView.pageView().isViewVisible = false
                sceneView.pageView().pause()
            }
        }else{
            isPageVisible = true
            willPlay = true
            if(::sceneView.isInitialized) {
                sceneView.pageView().isViewVisible = true
                if (sceneView.pageView().items.size == 0) {
                    homeFeedRequester.getHomeFeedInfo(pageSize)
                }else{
                    sceneView.pageView().play()
                }
            }
        }
    }

    /**
     * Wraps a lambda as a LiveData Observer so the observers above can be written inline.
     */
    class FunctionObserver<T>(private val function: ((T) -> Unit)) : Observer<T> {
        override fun onChanged(value: T) {
            function(value)
        }
    }

    /**
     * isLoadingShown starts true and is cleared once the feed observer has handled a batch.
     */
    class HomeFeedStates : StateHolder() {
        val isLoadingShown = State(true)
    }

    /**
     * Puts a ready native ad from NativeAdManager into the pager at preInsertPosition. The slot
     * leaves the waiting list whether or not an ad was ready; an interval of 0 means no feed ads.
     */
    private fun refreshAdSlot(){
        // Removed before the guard, so the position leaves the waiting list even when no ad is
        // inserted.
        cacheInsertPosition.remove(preInsertPosition)
        val pageView = sceneView.pageView()
        // The slot must lie in 1..items.size; a slot equal to items.size appends the ad at the
        // end. An interval of 0 or less turns feed ads off.
        if (feedAdload <= 0 || preInsertPosition <= 0 || preInsertPosition > pageView.items.size) return
        // When no native ad is ready the slot is dropped; nothing here retries it.
        val adItem = NativeAdManager.getNativeAdItem(AdCodes.NATIVE_BZ_ID_52.second, mActivity) ?: return
        pageView.insertItem(preInsertPosition, adItem)
    }

    //等待替换广告位集合
    private var cacheInsertPosition = ArrayList<Int>()

    //上报过的广告位，如果删除需要移除
    private val reportAdPositions = ArrayList<Int>()

    /**
     * Index of the last non-ad page shown; ad pages leave it unchanged.
     */
    private var lastPageIndex = 0
    private var previousPosition = -1 //记录前一次的滑动值

    /**
     * 注册广播接收器
     */
    private var broadcastReceiver: BroadcastReceiver? = null
    /**
     * The null check keeps a second call from registering a second receiver. LocalBroadcastManager
     * delivers only broadcasts sent within this process.
     */
    private fun registerBroadcast(){
        if(broadcastReceiver == null) {
            broadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Intents without an action are ignored. The item extra is read once for all
                    // branches and may be null.
                    intent.action ?: return
                    val videoItem = intent.getSerializableExtra("extra_video_item") as VideoItem?
                    when (intent.action) {
                        "com.kafka.huochai/collect_click" -> {
                            videoItem ?: return
                            // Collect, like, description and seek-stop are dropped while willPlay
                            // is false. Full video, search, back, long press and start or pause
                            // are handled even then.
                            if(!willPlay) return
                            VibratorUtils.vibratorTick(mActivity)
                            // Sends the opposite of the current state; the item and icon change
                            // only when the collect result arrives.
                            val collect = videoItem.isCollect
                            //收藏请求
                            dramaOperaRequester.collectDrama(videoItem.unikeyId.toLong(), !collect)
                        }
                        "com.kafka.huochai/like_click" -> {
                            videoItem ?: return
                            if(!willPlay) return
                            VibratorUtils.vibratorTick(mActivity)
                            val ifLike = videoItem.isUpvote
                            val likes = !ifLike
                            var likeTimes = videoItem.upvoteTimes
                            // The change is local and immediate. For example, 7000 and not liked
                            // becomes 7001 and liked; liking again goes back to 7000.
                            videoItem.upvoteTimes = if (!ifLike) ++likeTimes else --likeTimes
                            videoItem.isUpvote = likes

                            (sceneView.pageView().currentItemView as? VideoView)?.layerHost()?.findLayer(FindDramaOperaLayer::class.java)?.toggleLikeState()
                            //保存点赞数和点赞状态
                            CommonManager.saveLikeNum(videoItem.unikeyId.toLong(), videoItem.upvoteTimes.toInt())
                            // Saved under unikeyId, which is the store that feed mapping reads for
                            // isUpvote and the like count on the next load.
                            CommonManager.saveIsLike(videoItem.unikeyId.toLong(), videoItem.isUpvote)
                        }
                        "com.kafka.huochai/full_video_click" -> {
                            videoItem ?: return
                            // dramaType 2 opens search with the video name. Any other type is
                            // reported and opens the full-video page with fullVideoRequestCode, so
                            // onActivityResult receives what it returns.
                            if (videoItem.dramaType == 2) {
                                //跳转到搜索页
                                val videoName = videoItem.videoName
                                SearchActivity.startActivity(mActivity, videoName, true)
                            } else {
                                homeFeedRequester.uploadClickFullVideoReport(videoItem)
                                UMCollection.clickEvent("home_feed", "看全集", "goto_detail_page")

                                FullVideoActivity.startActivity(mActivity, "home_feed", videoItem, fullVideoRequestCode)
                            }
                        }
                        "com.kafka.huochai/desc_click" -> {
                            if(!willPlay) return
                            UMCollection.clickEvent("home_feed", "简介", "introduce", null)
                        }
                        "com.kafka.huochai/video_start" ->{
                            MissionViewVideoManager.start()
                        }
                        "com.kafka.huochai/video_pause" ->{
                            MissionViewVideoManager.pause()
                        }
                        "com.kafka.huochai/search_click" ->{
                            SearchActivity.startActivity(mActivity)
                        }
                        "com.kafka.huochai/full_search_click" ->{
                            // Without an item or a name there is no search and no report.
                            if (videoItem == null || videoItem.videoName.isNullOrEmpty()) return
                            SearchActivity.startActivity(mActivity, videoItem.videoName, true,true)
                            //广告位上报
                            if(sceneView.pageView().currentItem == 0 && GetUserByMoneyManager.materialType == 8 && !hasReportedSearchSelfAd){
                                val materialName = videoItem.videoName
                                selfAdRequester.postSelfAdInfo(1, materialName?:"", 1)
                                hasReportedSearchSelfAd = true
                            }
                        }
                        "com.kafka.huochai/back_click" ->{
                            // Switches the host to tab 0, and only when the host is MainActivity.
                            if (mActivity is MainActivity) (mActivity as MainActivity).changeTabInfo(0)
                        }
                        "com.kafka.huochai/longPress" -> { //长按
                            // A missing extra counts as false, which ends long-press mode in the
                            // layer.
                            val ifLong = intent.getBooleanExtra("extra_long_press", false)
                            (sceneView.pageView().currentItemView as? VideoView)?.layerHost()?.findLayer(FindDramaOperaLayer::class.java)?.switchLongPress(ifLong)
                        }
                        "com.kafka.huochai/user_seek_stop" ->{ //拖动进度条
                            if (!willPlay) return
                            UMCollection.clickEvent("home_feed", "拖动进度条", "progress_bar", null)
                        }
                    }
                }
            }

            //注册过滤器
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.kafka.huochai/like_click")        //点赞按钮被点击
            intentFilter.addAction("com.kafka.huochai/collect_click")     //收藏按钮被点击
            intentFilter.addAction("com.kafka.huochai/full_video_click")  //看全集按钮被点击
            intentFilter.addAction("com.kafka.huochai/desc_click")        //看简介
            intentFilter.addAction("com.kafka.huochai/video_start")       //播放
            intentFilter.addAction("com.kafka.huochai/video_pause")       //暂停
            intentFilter.addAction("com.kafka.huochai/search_click")      //全局搜索
            intentFilter.addAction("com.kafka.huochai/full_search_click") //进入搜索页
            intentFilter.addAction("com.kafka.huochai/back_click") //返回
            intentFilter.addAction("com.kafka.huochai/longPress") //长按
            intentFilter.addAction("com.kafka.huochai/user_seek_stop") //用户停止进度条

            LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(broadcastReceiver!!,intentFilter)
        }
    }

    private fun unregisterBroadcast(){
        if(broadcastReceiver != null) {
            // Clearing the field afterwards lets the next onViewCreated register again.
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(broadcastReceiver!!)
            // A new view registers a new receiver.
            broadcastReceiver = null
        }
    }

    /**
     * 最优先级侦听Touch所有事件
     */
    private fun onHandleTouchFeed(v: View?, event: MotionEvent?): Boolean {
        // Every path returns true, so the pager never gets raw touches. It receives only fake
        // drags and the synthesized tap pairs.
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                // If a 2222 message is still pending and the pager is still moving, the down is
                // cancelled. The coordinates are zeroed and a CANCEL is sent back through this
                // overlay, which matches no branch here, and no fake drag begins.
                touchDownTime = System.currentTimeMillis()
                touchDownX = event.x
                touchDownY = event.y
                LogUtil.d(TAG,"touchView ACTION_DOWN:$touchDownTime | ${uiHandler.hasMessages(2222)}")

                //有未完成的操作
                if(uiHandler.hasMessages(2222)){
                    //还在动的话无法判断，无法插队
                    if(sceneView.pageView().viewPager().scrollState != ViewPager2.SCROLL_STATE_IDLE){
                        touchDownX = 0f
                        touchDownY = 0f
                        val cancelEvent = MotionEvent.obtain(
                            System.currentTimeMillis(),
                            System.currentTimeMillis(),
                            MotionEvent.ACTION_CANCEL,
                            touchDownX,
                            touchDownY,
                            0
                        )
                        //消除所有权
                        touchView.dispatchTouchEvent(cancelEvent)
                        return true
                    }
                }

                // Each accepted down opens a fake drag. It is closed by message 1111, by the tap
                // path, or by the zero-coordinate path on ACTION_UP.
                sceneView.pageView().viewPager().beginFakeDrag()
            }
            MotionEvent.ACTION_MOVE -> {

            }
            MotionEvent.ACTION_UP -> {
                val upTime = System.currentTimeMillis()
                val postX = event.x
                val postY = event.y

                if(touchDownX == 0f && touchDownY == 0f) {
                    sceneView.pageView().viewPager().endFakeDrag()
                    return true
                }

                println("touchView ACTION_UP:" + upTime + " 耗时：" + (upTime - touchDownTime) + " 移动距离：" + abs((postY - touchDownY).toDouble()))
                // Only vertical travel counts. A down at y 400 and an up at y 430 move 30 px,
                // which is under 50, so this is treated as a tap.
                val willClick = abs((postY - touchDownY).toDouble()) < 50.0
                if (willClick) {
                    //非滑动事件，转发为单击
                    sceneView.pageView().viewPager().dispatchTouchEvent(MotionEvent.obtain(touchDownTime,touchDownTime,MotionEvent.ACTION_DOWN,postX,postY,0))
                    sceneView.pageView().viewPager().dispatchTouchEvent(MotionEvent.obtain(upTime,upTime,MotionEvent.ACTION_UP,postX,postY,0))
                    sceneView.pageView().viewPager().endFakeDrag()
                    return true
                }

                // A second swipe within the 500 ms window is dropped while the pager is still
                // settling.
                if(uiHandler.hasMessages(2222)){
                    //还在动的话无法判断，无法插队
                    if(sceneView.pageView().viewPager().scrollState != ViewPager2.SCROLL_STATE_IDLE){
                        sceneView.pageView().viewPager().endFakeDrag()
                        return true
                    }
                }

                //滑动操作
                val next = postY - touchDownY < 0
                val dragBy = sceneView.pageView().viewPager().fakeDragBy(if (next) -150F else 150f)
                if (dragBy) {
                    ToastUtils.showShort("下集正在加载中，请稍等")
                    // Replaces any pending end message, so the drag ends 200 ms after the latest
                    // swipe. Message 2222 then holds the busy window for 500 ms.
                    uiHandler.removeMessages(1111)
                    uiHandler.sendEmptyMessageDelayed(1111,200L)
                    uiHandler.sendEmptyMessageDelayed(2222,500L)
                }
            }
        }
        return true
    }

    /**
     * feed流的上拉加载更多
     */
    private fun loadMore() {
        // Pre-increment: from page 1 this requests page 2. After an empty batch has set pageNumber
        // to 0, it requests page 1.
        homeFeedRequester.getNewHomeFeedInfo(++pageNumber,pageSize)
    }

}
