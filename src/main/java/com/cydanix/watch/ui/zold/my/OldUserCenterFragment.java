/*
 * Shows the user center screen and swaps between a logged-out layout (login prompt plus a static
 * app info footer) and a logged-in layout (a RecyclerView plus toolbar actions). Data arrives
 * through updateUserData, which rebuilds a vlayout DelegateAdapter from the shared adapters list
 * in a fixed row order. Results from child activities are routed by request code into presenter
 * calls. Those child activities cover the system avatar picker, gallery or camera followed by a
 * crop, the nickname editor, the head photo viewer and login. initView must bind the fixed views
 * before either login UI method touches them. The USER_LOGIN bus observer lives from initView
 * until onDestroyView.
 */
package com.cydanix.watch.ui.zold.my;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.bumptech.glide.Glide;
import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.bus.HighBusEvent;
import com.cydanix.watch.base.component.BaseFragment;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.base.kit.ImageCropHelper;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.EndEnquiryPrice;
import com.cydanix.watch.data.model.EnquiryPrice;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.dialog.CommonDialog;
import com.cydanix.watch.dialog.DialogButtonListener;
import com.cydanix.watch.drawable.ButtonDrawableFactory;
import com.cydanix.watch.theme.StatusBarHelper;
import com.cydanix.watch.ui.my.active.SimpleWebFullActivity;
import com.cydanix.watch.ui.my.active.UserActiveActivity;
import com.cydanix.watch.ui.my.box.follow.MyFollowActivity;
import com.cydanix.watch.ui.my.box.liked.MyLikeActivity;
import com.cydanix.watch.ui.my.box.message.MyMessageActivity;
import com.cydanix.watch.ui.my.box.watch.TrackWatchActivity;
import com.cydanix.watch.ui.my.enquiried.MyEndEnquiryActivity;
import com.cydanix.watch.ui.my.enquiried.MyEnquiryAdapter;
import com.cydanix.watch.ui.my.head.MyHeadPhotoActivity;
import com.cydanix.watch.ui.my.info.ChangeNickNameActivity;
import com.cydanix.watch.ui.my.loginmmm.login.FuckLoginActivity;
import com.cydanix.watch.ui.my.sysavatar.SysAvatarActivity;
import com.cydanix.zilib.util.click.ClickFilter;
import com.cydanix.zilib.util.task.DelayedTask;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.file.FileUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.ui.adapter.AbstractListAdapter;
import com.cydanix.zilib.ui.adapter.CommonViewHolder;
import com.cydanix.zilib.ui.adapter.DelegateLayoutAdapter;
import com.cydanix.zilib.ui.adapter.ItemEventListener;
import com.cydanix.zilib.util.glide.GlideUtils;
import com.yalantis.ucrop.UCrop;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class OldUserCenterFragment extends BaseMvpFragment<OldUserCenterPresenter>  {
    private static final String TAG =  "OldUserCenterFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code for SysAvatarActivity; handleAvatarResult acts only on this code.
     */
    private static final int REQUEST_SYS_AVATAR = 111;
    /**
     * Public request codes for the avatar image steps; handleImageResult branches on the pick and
     * capture codes, while crop results come back under UCrop.REQUEST_CROP.
     */
    public static final int REQUEST_PICK_IMAGE = 12371;
    public static final int REQUEST_CROP_IMAGE = 12372;
    public static final int REQUEST_CAPTURE_IMAGE = 12373;
    private static final long CHECK_DELAY_MS = 200;

    /**
     * Copied from the fragment arguments in onCreate when arguments are present.
     */
    private String firstArg;
    private String secondArg;

    private TextView nicknameView;
    private TextView phoneView;

    private ImageView avatarView;
    private AppCompatButton messageButton;

    /**
     * Child adapters handed to delegateAdapter in list order, so the order of the add* calls in
     * setupAdapters fixes the row order on screen; setupAdapters clears and refills it on every
     * data load.
     */
    private List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

    private View appInfoLayout;


    /**
     * Read by initBoxButtons and toggleBoxPanel: with 1 the door toggle is hidden and toggling
     * returns at once; any other value shows it and lets the panel open and close. This class
     * never reassigns it, so it stays 2.
     */
    private int boxDoorMode = 2; // 1关闭 2开启


    private ImageView shareButton;
    private ImageView shareTipView;
    private ImageView loginShareView;
    private ImageView userCashTip;
    private TextView titleView;
    private ImageView cashTip;
    private ImageView helpButton;
    private Button loginButton;
    private ImageView loginPromptView;
    private ImageView closeButton;
    /**
     * Set in onAttach only when the host activity implements LoadingListener and cleared in
     * onDetach; the toolbar help button sends its request through it.
     */
    private BaseFragment.LoadingListener callbacks;
    private RecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;

    /**
     * Distinct view types for the single-row DelegateLayoutAdapters, so rows built from different
     * layouts get separate view types.
     */
    private final int viewTypeBaseInfo = 1333;
    private final int viewTypeSpare = 1334;
    private final int viewTypeEndEnquiry = 1335;
    private final int viewTypeAppInfo = 1336;

    /**
     * Runs on every USER_LOGIN bus event: it re-picks the logged-in or logged-out UI from the
     * current token and asks the presenter to reload user info.
     */
    private Observer<String> loginObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String s) {
            UserInfoManager.getInstance().isTokenEmpty();
            refreshLoginState();
            loadData();
        }
    };

    /**
     * Chooses the UI by whether a token is stored, unlike initView, which decides by whether user
     * info is cached.
     */
    private void refreshLoginState(){
        if(!UserInfoManager.getInstance().isTokenEmpty()){
            showLoginUi();
        }else{
            showLogoutUi();
        }
    }

    public OldUserCenterFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A fragment.
     */
    public static OldUserCenterFragment newInstance(String param1, String param2) {
        OldUserCenterFragment fragment = new OldUserCenterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // onCreate reads both strings back under the same keys.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement LoadingListener leaves callbacks null.
        if (context instanceof BaseFragment.LoadingListener) {
            callbacks = (BaseFragment.LoadingListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    protected void loadDataIfVisible(boolean isVisibleToUser){
        // Loads only while visible, with lazy loading on and before the first load; updateUserData
        // calls markLoaded, so later visibility changes skip this. The loading dialog appears only
        // when a token is stored, but loadData runs either way.
        if(isVisibleToUser  && isLazyLoadEnabled() && !isLoaded()){
            boolean noLogin = UserInfoManager.getInstance().isTokenEmpty();
            if(!noLogin){
                showLoadingDialog();
            }
            loadData();
        }
    }

    @Override
    protected void loadData() {
        XLog.debugTagged(TAG,"initData , presenter:"+String.valueOf(getPresenter())+" visible:"+getUserVisibleHint());
        // With no presenter attached the call is skipped and nothing loads.
        if(getPresenter() != null){
            getPresenter().loadUserInfo();
        }
    }

    /**
     * Fills and shows the bottom footer used in the logged-out state, taking the community text
     * from UserInfoManager and a fixed version label.
     */
    private void showAppInfo(){
        appInfoLayout.setVisibility(View.VISIBLE);
        TextView addressView = (TextView)appInfoLayout.findViewById(R.id.tvAppAdress);
        addressView.setText(UserInfoManager.getInstance().getHandCommunity());
        TextView appVersionView = (TextView)appInfoLayout.findViewById(R.id.tvAppVersionName);
        appVersionView.setText("V3.2.0");
    }

    private void hideAppInfo(){
        // INVISIBLE rather than GONE, so the footer keeps its layout space while hidden.
        appInfoLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void loadMore() {

    }

    @Override
    public void onResume() {
        super.onResume();
            // Only logs; loading is driven by loadDataIfVisible and the login observer, not by
            // resume.
            XLog.debugTagged(TAG,"onResume:"+getUserVisibleHint());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the observer that initView registered, so login events after the view is
        // gone no longer reach views this fragment bound.
        HighBusEvent.unregister("com.cydanix.watch.event.USER_LOGIN", loginObserver, String.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XLog.debugTagged(TAG,"requestCode："+requestCode+"  resultCode:"+resultCode);
        // Every non-OK result stops here, so cancellations reach none of the handlers below; each
        // handler then tests its own request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        //选择系统头像返回
        handleAvatarResult(requestCode, resultCode, data);
        //选择相册图片返回
        handleImageResult(requestCode, resultCode, data);
        //修改名称
        handleNickNameResult(requestCode, resultCode, data);
        //查看头像
        handleHeadPhotoResult(requestCode, resultCode, data);
        //登录返回
        handleLoginResult(requestCode, resultCode, data);
        // The superclass sees the result only after all handlers here have run.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Request code 11 matches openLogin.
     */
    private void handleLoginResult(int requestCode, int resultCode, Intent data){
        // Request code 11 is the one openLogin uses; a successful login reloads user info through
        // the presenter.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

    private void handleHeadPhotoResult(int requestCode, int resultCode, Intent data){
        // On return from MyHeadPhotoActivity the avatar is reloaded from cached user info; the
        // stored avatar is a relative path, so the image host prefix is prepended to it.
        if (requestCode == 2011 && resultCode == Activity.RESULT_OK) {
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            if(userInfo != null) {
                String url = "http://images.example" + userInfo.getAvatar();
                ImageLoader2.loadSimple(ZiApp.getInstance(),url,avatarView);
            }
        }
    }

    /**
     * Binds the toolbar views; it runs from initView after bindShareViews and before the login UI
     * is chosen, because both UI methods change these views.
     */
    private void initToolbar(View rootView){
        titleView =  rootView.findViewById(R.id.tvToolbarTitle);
        titleView.setText("");
        cashTip = rootView.findViewById(R.id.img_cash_tip);
        helpButton = rootView.findViewById(R.id.btnToolbarLeft1);
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setImageResource(R.drawable.icon_my_help_question);
        StatusBarHelper.tintImage(helpButton, getResources().getColor(R.color.text_gray_dark));
        XLog.debugTagged(TAG,"ThemeSetter initToolbarMenu");
        if (helpButton != null) {
            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The help button opens no screen here; it passes the request to the host
                    // activity's LoadingListener.
                    callbacks.onShowLoading("SHOW_SLIDE_MENU");
                }
            });
        }
        closeButton = rootView.findViewById(R.id.btnToolbarClose);
        closeButton.setImageResource(R.drawable.icon_sign_out);
        // Rotating by 180 flips the sign-out icon to face the other way.
        closeButton.setRotation(180);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout asks for confirmation first; the presenter is called only from the
                // dialog's positive button.
                confirmLogout();
            }
        });
    }

    /**
     * Binds the views that sit outside the list, so showLoginUi and showLogoutUi can toggle them;
     * the login prompt and login button both route through clickListener to openLogin.
     */
    private void bindShareViews(View rootView){
        shareButton = rootView.findViewById(R.id.img_share);
        shareTipView = rootView.findViewById(R.id.img_share_tip);
        loginShareView = rootView.findViewById(R.id.img_login_share);
        userCashTip = rootView.findViewById(R.id.img_user_cash_tip);

        loginButton = rootView.findViewById(R.id.btnLogin);
        loginPromptView = rootView.findViewById(R.id.ivBtnReadyGoLogin);

        appInfoLayout = rootView.findViewById(R.id.layoutAppInfoBottom);

        loginPromptView.setOnClickListener(clickListener);
        // Gives the login button a small rounded solid background from the shared drawable
        // factory.
        loginButton.setBackground(ButtonDrawableFactory.createSmallRoundedDrawable(activity,ButtonDrawableFactory.STYLE_PRIMARY_SOLID));
        loginButton.setOnClickListener(clickListener);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState){
        XLog.debugTagged(TAG,"initViews");
        // Pull-to-refresh is turned off for this screen, so reloads come only from visibility,
        // login events and activity results.
        setPullRefreshEnabled(false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcvUserInfoRoot);
        bindShareViews(rootView);
        initToolbar(rootView);
        hideTitleShadow();
        // The first UI choice depends on cached user info; later changes go through
        // refreshLoginState, which checks the token instead.
        if(UserInfoManager.getInstance().getUserInfo() == null){
            showLogoutUi();
        }else{
            showLoginUi();
        }
        // Registers with this fragment as owner; the matching unregister is in onDestroyView.
        HighBusEvent.register("com.cydanix.watch.event.USER_LOGIN",this,loginObserver,String.class);
    }

    private void confirmLogout(){
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setMessage("是否退出帐号");
        dialog.setListener(new DialogButtonListener() {
            @Override
            public void onNegativeClick(View v) {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick(View v) {
                // The dialog is dismissed before the presenter call, and the call is skipped when
                // no presenter is attached.
                dialog.dismiss();
                if(getPresenter() != null) {
                    getPresenter().logout();
                }
            }
        });
        dialog.show();
    }

    /**
     * Appends a single footer row to the list that repeats showAppInfo's content and opens the
     * share page from its own share icon.
     */
    private void addAppInfoCell(int orderSize){
        MarginLayoutHelper mLayoutHelper = new LinearLayoutHelper();
        DelegateLayoutAdapter mSingleAdapter = new DelegateLayoutAdapter(activity,mLayoutHelper,R.layout.app_info_layout,1,viewTypeAppInfo){
            @Override
            public void onBindViewHolder(CommonViewHolder holder, int position) {
               TextView appVersionView = (TextView) holder.findView(R.id.tvAppVersionName);
               appVersionView.setText("V3.2.0");
                TextView addressView = (TextView) holder.findView(R.id.tvAppAdress);
                addressView.setText(UserInfoManager.getInstance().getHandCommunity());
                ImageView shareView = (ImageView) holder.findView(R.id.img_share);
                shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openShareWeb();
                    }
                });
            }
        };
        adapters.add(mSingleAdapter);
    }

    private void openShareWeb(){

        // The URL comes from a format string resource filled with the server name from
        // RemoteSource.
        String url = String.format(getActivity().getString(R.string.url_active_home), RemoteSource.getServerName());
        // The web page gets an empty title, full-screen mode, a white status color and the current
        // token from UserInfoManager.
        IntentBuilder.of(getActivity(), SimpleWebFullActivity.class)
                .putExtra("TITLE", "")
                .putExtra("URL", url)
                .putExtra("SHARE_IS_FULL", true)
                .putExtra("SHARE_STATE_COLOR", "#FFFFFF")
                .putExtra("TOKEN", UserInfoManager.getInstance().reloadToken())
                .start();
    }

    public void openLogin() {
        Intent intent = new Intent(activity, FuckLoginActivity.class);
        // Uses request code 11 so handleLoginResult can reload data after a successful login.
        startActivityForResult(intent, 11);
    }

    public void openMessages() {
        Intent intent = new Intent(activity, MyMessageActivity.class);
        startActivity(intent);
    }

    private void openEndEnquiry(){
        Intent intent = new Intent(activity, MyEndEnquiryActivity.class);
        startActivity(intent);
    }

    public void openLikes() {
        Intent intent = new Intent(activity, MyLikeActivity.class);
        startActivity(intent);
    }

    public void openTrackWatch() {
        Intent intent = new Intent(activity, TrackWatchActivity.class);
        startActivity(intent);
    }

    private void openFollowers() {
        Intent intent = new Intent(activity, MyFollowActivity.class);
        startActivity(intent);
    }

    /**
     * Needs cached user info, since getUserInfo() is dereferenced directly; it is reached only
     * from the user info row's buttons, which are built for a logged-in user.
     */
    void openUserProfile() {
        String userId = UserInfoManager.getInstance().getUserInfo().getUserId();
        ActivityNavigator2.openUserHome(activity, userId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info_center;
    }

    private void openSysAvatar() {
        Intent intent = new Intent(activity, SysAvatarActivity.class);
        // The chosen image URL comes back to handleAvatarResult under REQUEST_SYS_AVATAR.
        startActivityForResult(intent,REQUEST_SYS_AVATAR);
    }

    private void handleAvatarResult(int requestCode, int resultCode, Intent data){
        if(requestCode == REQUEST_SYS_AVATAR){
            if(resultCode == Activity.RESULT_OK){
                // Reads the URL that SysAvatarActivity returns under "IMAGE_URL_SELECTED" and
                // passes it to the presenter to save.
                String url = data.getStringExtra("IMAGE_URL_SELECTED");
                XLog.infoTagged(TAG,"Select:"+url);
                getPresenter().saveAvatar(url);
            }else if(resultCode == Activity.RESULT_CANCELED){
                XLog.infoTagged(TAG,"Select: cancel");
            }
        }
    }

    /**
     * Logged-out state: the list and sign-out button are hidden, while the login prompt, login
     * button and app info footer show. The toolbar action button is also hidden, so its click
     * handler from setupActiveButton cannot be reached.
     */
    public void showLogoutUi(){
        XLog.debugTagged(TAG,"showLogOutUI");
        // Load-more is turned off while logged out and turned back on in showLoginUi.
        setLoadMoreEnabled(false);
        recyclerView.setVisibility(View.INVISIBLE);
        loginPromptView.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);
        helpButton.setVisibility(View.VISIBLE);

        shareButton.setVisibility(View.GONE);
        shareTipView.setVisibility(View.GONE);

        userCashTip.setVisibility(View.INVISIBLE);
        cashTip.setVisibility(View.INVISIBLE);

        showAppInfo();

        ImageView actCash = rootView.findViewById(R.id.btnToolbarRightOne);
        actCash.setVisibility(View.INVISIBLE);

        rootView.findViewById(R.id.layoutToolbar);
    }

    private void showLoginUi(){
        // Logged-in state: the list, sign-out button and toolbar action show, while the login
        // prompt, login button and footer hide.
        setLoadMoreEnabled(true);
        XLog.debugTagged(TAG,"showLoginUserUI");
        loginPromptView.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        loginButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        helpButton.setVisibility(View.VISIBLE);

        loginShareView.setVisibility(View.INVISIBLE);

        hideAppInfo();
        setupActiveButton();

        // The toolbar layout may be absent from this view tree, so its visibility is set only when
        // it is found.
        View tools = rootView.findViewById(R.id.layoutToolbar);
        if(tools != null) {
            tools.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the toolbar action button's icon and click target each time the logged-in UI is shown;
     * clicking it opens UserActiveActivity.
     */
    private void setupActiveButton(){
        ImageView actCash = rootView.findViewById(R.id.btnToolbarRightOne);
        actCash.setImageResource(R.drawable.icon_user_active_cash);
        actCash.setVisibility(View.VISIBLE);
        actCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentBuilder.of(getActivity(), UserActiveActivity.class).start();
            }
        });
    }

    /**
     * Passes the new avatar URL to finishRefresh along with true.
     */
    public void refreshAvatar(String url){
        finishRefresh(true,url);
    }

    public void loadAvatar(String url){
        // Loads the avatar from the image host plus the relative path, with the default avatar as
        // placeholder, a circle shape, a 4-unit shape margin and a thumbnail request.
        Glide.with(ZiApp.getInstance()).load("http://images.example"+url).apply(new GlideUtils().placeHolder(R.drawable.icon_default_avatar)
                .shapeMargin(4)
                .type(GlideUtils.Type.Circle)
                .thumbnail(activity)).into(avatarView);
    }

    private void openUserPage(String goodId){
        // Opens the goods detail page for goodId through ActivityNavigator2.openSkuById.
        ActivityNavigator2.openSkuById(activity,goodId);
    }

    /**
     * Avatar pipeline in three steps. A gallery pick or a camera capture each lead to a crop
     * (request UCrop.REQUEST_CROP). The crop result is then uploaded through the presenter.
     */
    private void handleImageResult(int requestCode, int resultCode, Intent data){
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (data != null) {
                Uri originalUri = data.getData();

                String[] proj = {MediaStore.Images.Media.DATA};
                // Asks the content resolver for the DATA column of the picked Uri to get a file
                // path.
                Cursor cursor = activity.getContentResolver().query(originalUri, proj, null, null, null);

                String imagePath;
                if (cursor != null) {
                    //将光标移至开头 ，这个很重要，不小心很容易引起越界
                    boolean hasRow = cursor.moveToFirst();
                    //根据索引值获取图片路径
                    int picture = cursor.getColumnIndex(proj[0]);
                    // Falls back to FileUtils when the cursor has no row or no DATA column. For
                    // example, a cursor with zero rows makes hasRow false, so the path comes from
                    // getPathFromUri.
                    imagePath = hasRow && picture >= 0 ? cursor.getString(picture)
                            : FileUtils.getPathFromUri(ZiApp.getInstance(), originalUri);
                    // The cursor is closed only after the column has been read.
                    cursor.close();
                } else {
                    imagePath = FileUtils.getPathFromUri(ZiApp.getInstance(), originalUri);
                }

                String sourceFilePath = "file://" + imagePath;
                Intent cropIntent = cameraHelper.getCropIntent(getActivity(), sourceFilePath);
                // UCrop.REQUEST_CROP: crop result request code
                startActivityForResult(cropIntent, UCrop.REQUEST_CROP);
            }
        }
        // 摄像头
        else if (requestCode == REQUEST_CAPTURE_IMAGE) {

            // Storage is checked again here because launchCameraCapture only sets EXTRA_OUTPUT
            // when storage is mounted.
            if (cameraHelper.isSdCardMounted()) {
                // Reads the same external-storage file name that launchCameraCapture wrote through
                // cameraHelper.tempFileName.
                final File tempFile = new File(Environment.getExternalStorageDirectory(),
                        cameraHelper.tempFileName);

                // 1、保证本地图片已保存完成
                DelayedTask task = new DelayedTask(new DelayedTask.DelayedCondition() {
                    @Override
                    public boolean isReady() {
                        XLog.infoTagged(TAG,"check file:" + tempFile.length());
                        // The task counts as ready only once the capture file has bytes; 200 is
                        // passed with this check. Because launchCameraCapture recreates the file
                        // empty, old bytes cannot satisfy the check.
                        return tempFile.length() > 0;
                    }
                }, 200, new DelayedTask.DelayedCallback() {
                    @Override
                    public void onReady() {
                        // 此处延迟操作
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // onReady may run off the main thread, so the crop is started
                                // through runOnUiThread.
                                String sourceFilePath = "file://"
                                        + tempFile.getAbsolutePath();
                                Intent intent = cameraHelper.getCropIntent(getActivity(), sourceFilePath);
                                startActivityForResult(intent, UCrop.REQUEST_CROP);
                            }
                        });
                    }
                });
                task.start();
            } else {
                // Without mounted storage no photo file exists, so the user gets a toast and no
                // crop starts.
                Toast.makeText(activity, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        // 裁减图片后返回
        else if (requestCode == UCrop.REQUEST_CROP) {
            if (data != null) {
                // UCrop.getOutput returns the Uri of the cropped file; its path is wrapped in a
                // File for the presenter.
                Uri uri = UCrop.getOutput(data);
                String path = null;
                if(uri != null){
                    path = uri.getPath();
                }
                if (getPresenter() != null){
                    getPresenter().onFileSelected(new File(path));
                }
            }
        }

    }

    /**
     * Both permissions are requested together, and with RxPermissions the single Boolean is true
     * only when every requested permission is granted. If it is false, only a toast is shown.
     */
    public void requestGalleryPick() {
        getRxPermissions()
                .request("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            // The pick result returns to handleImageResult under
                            // REQUEST_PICK_IMAGE.
                            startActivityForResult(intent, REQUEST_PICK_IMAGE);
                        } else {
                            ToastUtils.showToast(activity,getString(R.string.common_refuse_permission_msg));
                        }

                    }
                });
    }

    /**
     * Same permission gate as requestGalleryPick; on success it launches the camera with
     * cameraHelper's temp file name.
     */
    private void requestCameraCapture(){

        getRxPermissions()
                .request("android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            launchCameraCapture(activity,cameraHelper.tempFileName);
                        } else {
                            ToastUtils.showToast(activity,getString(R.string.common_refuse_permission_msg));
                        }

                    }
                });
    }

    /**
     * Shared by the capture launch and the capture result, which both rely on its tempFileName
     * pointing at the same file.
     */
    private ImageCropHelper cameraHelper = new ImageCropHelper();

    /**
     * The activity parameter shadows the fragment's activity field and is used only to build the
     * file Uri. The temp file is deleted and recreated empty so the result branch can wait for
     * fresh bytes.
     */
    public void launchCameraCapture(@NonNull Activity activity, @NonNull String temp) {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (cameraHelper.isSdCardMounted()) {
                cameraHelper.tempFile = new File(Environment.getExternalStorageDirectory(), temp);

                try {
                    if (cameraHelper.tempFile.exists()) {
                        cameraHelper.tempFile.delete();
                    }
                    cameraHelper.tempFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The camera writes into the temp file through a Uri from
                // ImageCropHelper.getUriForFile. Without mounted storage the intent carries no
                // output target.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        ImageCropHelper.getUriForFile(activity, cameraHelper.tempFile));
            }
            // The capture result comes back under REQUEST_CAPTURE_IMAGE whether or not storage was
            // mounted.
            startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }

    private void setupAdapters(UserInfo userInfo, List<EnquiryPrice> enquiryPriceList,
                               List<EndEnquiryPrice> endEnquiryPrices){
        // A new layout manager, view pool and DelegateAdapter are created on each load, so rows
        // from an earlier load are not reused.
        layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Allows up to 20 recycled views for view type 0 in the new pool.
        viewPool.setMaxRecycledViews(0, 20);

        //设置适配器
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        delegateAdapter.clear();

        if(!adapters.isEmpty()){
            // Clearing first keeps a reload from appending a second copy of every row.
            adapters.clear();
        }
        // Row order: the user info box, then enquiries, then the ended-enquiry summary when there
        // is one, then the app info footer.
        addUserInfoCell(userInfo);
        addEnquiryCells(enquiryPriceList);
        addEndEnquiryCells(endEnquiryPrices);

        addAppInfoCell(enquiryPriceList.size() + endEnquiryPrices.size());
        delegateAdapter.setAdapters(adapters);
    }

    /**
     * The row's views are stored into fragment fields in onCreateViewHolder, which RecyclerView
     * always calls before onBindViewHolder for a holder, so bind can use the fields.
     */
    private void addUserInfoCell(final UserInfo loadedInfo){
        MarginLayoutHelper marginLayoutHelper = new LinearLayoutHelper();
        marginLayoutHelper.setMarginBottom(activity.getResources().getDimensionPixelOffset(R.dimen.margin_space_tiny));

        DelegateLayoutAdapter mSingleAdapter = new DelegateLayoutAdapter(activity,marginLayoutHelper,R.layout.user_base_info_box,1,viewTypeBaseInfo){
            @Override
            public void onBindViewHolder(CommonViewHolder holder, int position) {
                super.onBindViewHolder(holder,position);
                // Routes the name, avatar and message button through clickListener, which applies
                // the fast-click filter.
                nicknameView.setOnClickListener(clickListener);
                avatarView.setOnClickListener(clickListener);
                messageButton.setOnClickListener(clickListener);

                // Display data comes from the cache at bind time, not from loadedInfo; with no
                // cached info the row keeps its layout defaults. loadedInfo only reaches
                // onUserInfoLoaded.
                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                if(userInfo == null){
                    return;
                }
                String remoteUrl = "http://images.example" + userInfo.getAvatar();
                ImageLoader2.loadThumbnail(ZiApp.getInstance(),remoteUrl,avatarView);
                nicknameView.setText(userInfo.getNickName());
                phoneView.setText(userInfo.getPhone());

                // Replaces the clickListener set above for the message button, so this tap skips
                // the fast-click filter and goes straight to openMessages.
                messageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMessages();
                    }
                });
                onUserInfoLoaded(loadedInfo);
            }

            @Override
            public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
               CommonViewHolder holder = super.onCreateViewHolder(parent,viewType);
                // These fields then point at the most recently created holder; setNickName,
                // updateMessageCount and clickListener all use them.
                avatarView = holder.itemView.findViewById(R.id.ivUserInfoAvatar);
                nicknameView = holder.itemView.findViewById(R.id.tvNameUserInfo);
                phoneView = holder.itemView.findViewById(R.id.tvUserPhoneNumber);
                messageButton =  holder.itemView.findViewById(R.id.btnMyMessages);

                initBoxButtons(holder.itemView);
                bindNavItems(holder);
                return holder;
            }
        };
        adapters.add(mSingleAdapter);
    }

    private void bindNavItems(CommonViewHolder holder){
        // Wires three shortcut labels in the info box to the profile, follow and like screens.
        final TextView myPageView = (TextView) holder.findView(R.id.navMyPage);
        final TextView followView = (TextView) holder.findView(R.id.navFollowUser);
        final TextView likeView = (TextView) holder.findView(R.id.navMyLike);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Picks the target by comparing the clicked view's id with each label's id; any
                // other id does nothing.
                if(id == myPageView.getId()){
                    openUserProfile();
                }else if(id == followView.getId()){
                    openFollowers();
                }else if(id == likeView.getId()){
                    openLikes();
                }
            }
        };

        myPageView.setOnClickListener(listener);
        followView.setOnClickListener(listener);
        likeView.setOnClickListener(listener);
    }

    private void addEnquiryCells(List<EnquiryPrice> priceList){
        // Uses a vertical gap and bottom margin from resources; MyEnquiryAdapter receives this
        // helper to lay out its rows.
        LinearLayoutHelper mLayoutHelper = new LinearLayoutHelper(activity.getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_S));
        mLayoutHelper.setMarginBottom(activity.getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_S));
        AbstractListAdapter<EnquiryPrice, MyEnquiryAdapter.BaseViewHolder> mAdapter = new MyEnquiryAdapter(activity, mLayoutHelper);

        mAdapter.setItems(priceList);
        mAdapter.setItemListener(new ItemEventListener<EnquiryPrice, MyEnquiryAdapter.BaseViewHolder>() {
            @Override
            public void onItemClick(int position, EnquiryPrice data, int viewId, MyEnquiryAdapter.BaseViewHolder holder) {
                super.onItemClick(position, data, viewId, holder);
                // viewId 1 opens the goods page for the enquiry's goods id. viewId 2 opens the biz
                // info page with both the goods id and the user enquiry id. Other ids do nothing
                // beyond the superclass call.
                if (viewId == 1) {
                    openUserPage(data.getUserEnquiryInfo().getGoodsId());
                }else if(viewId == 2){

                    ActivityNavigator2.openBizInfo(getActivity(),
                            data.getUserEnquiryInfo().getGoodsId(),
                            data.getUserEnquiryInfo().getUserEnquiryId());

                }
            }
        });
        adapters.add(mAdapter);
    }

    private void addEndEnquiryCells(final List<EndEnquiryPrice> enquiryPrices){
        // An empty list adds no row, so enquiryPrices.get(0) in the bind below always has an
        // element.
        if(enquiryPrices.isEmpty()){
            return;
        }
        LinearLayoutHelper mLayoutHelper = new LinearLayoutHelper();
        mLayoutHelper.setMarginBottom(getResources().getDimensionPixelOffset(R.dimen.page_bottom_margin));
        DelegateLayoutAdapter helperDelegateLayoutAdapter = new DelegateLayoutAdapter(activity,mLayoutHelper,
                R.layout.user_center_end_enquiry,1,viewTypeEndEnquiry){
            @Override
            public void onBindViewHolder(CommonViewHolder holder, int position) {
                TextView countView = (TextView) holder.findView(R.id.tvFinishQueryTip);
                // Count text is the list size, a space, then a string resource; for example, three
                // items give "3 " followed by that string.
                String tip = enquiryPrices.size()+" "+ OldUserCenterFragment.this.getString(R.string.msg_count_end_enquiry);
                countView.setText(tip);

                // Only the first ended enquiry is shown; tapping the row opens the full list in
                // MyEndEnquiryActivity.
                EndEnquiryPrice item = enquiryPrices.get(0);
                TextView brandView = (TextView) holder.findView(R.id.tvWatchBrand);
                // Brand and series names are joined with no separator.
                brandView.setText(item.getBrandNameNative()+item.getSeriesNameNative());

                TextView nameView = (TextView) holder.findView(R.id.tvWatchName);

                nameView.setText(item.getGoodName());
                ImageView iconView = (ImageView) holder.findView(R.id.ivWatchIcon);
                ImageLoader2.loadSimple(OldUserCenterFragment.this.getContext(), item.getImageDefault(), iconView);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openEndEnquiry();
                    }
                });
            }
        };
        adapters.add(helperDelegateLayoutAdapter);
    }

    public void updateUserData(UserInfo userInfo, List<EnquiryPrice> priceList, List<EndEnquiryPrice> endEnquiryPrices){
        // Marks the fragment loaded before building, so loadDataIfVisible won't trigger another
        // load.
        markLoaded();
        setupAdapters(userInfo, priceList, endEnquiryPrices);

        // The login UI is re-picked by token after the list is rebuilt.
        refreshLoginState();
        updateRefreshState(true,false);
    }

    private void initBoxButtons(View rootView){
        View doorLayout = rootView.findViewById(R.id.layoutBoxDoor);
        final View boxLayout = rootView.findViewById(R.id.layoutMyBox);
        final ImageView boxDoor = rootView.findViewById(R.id.door);
        // Mode 1 hides the door toggle; every other mode shows it.
        if(boxDoorMode == 1){
            doorLayout.setVisibility(View.GONE);
        }else{
            doorLayout.setVisibility(View.VISIBLE);
        }
        doorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBoxPanel(boxDoor,boxLayout);
            }
        });
        // One listener covers the panel and its four items. Any other id, which here is only the
        // panel itself, toggles the panel open or closed.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if(id == R.id.itemUserCenterMyCreation){
                    openUserProfile();
                }else if(id == R.id.itemUserCenterMyFollow){
                    openFollowers();
                }else if(id == R.id.itemUserCenterMyLaud){
                    openLikes();
                }else if(id == R.id.itemUserCenterMyFavWatch){
                    openTrackWatch();
                }else{
                    toggleBoxPanel(boxDoor,boxLayout);
                }
            }
        };

        boxLayout.setOnClickListener(listener);

        rootView.findViewById(R.id.itemUserCenterMyCreation).setOnClickListener(listener);
        rootView.findViewById(R.id.itemUserCenterMyFollow).setOnClickListener(listener);
        rootView.findViewById(R.id.itemUserCenterMyLaud).setOnClickListener(listener);

        // The four item ids are looked up inside the info box's view, so each one must exist in
        // user_base_info_box.
        rootView.findViewById(R.id.itemUserCenterMyFavWatch).setOnClickListener(listener);
    }

    private void toggleBoxPanel(View doorView,View boxLayout){
        if(boxDoorMode == 1){
            return;
        }
        // Each toggle adds 180° to the arrow's rotation, and the selected flag tracks whether the
        // panel is open. On the first tap the flag goes from false to true, so the panel expands
        // to 110dp and the arrow turns 180°.
        doorView.setRotation(doorView.getRotation()+180);
        boolean selected = !doorView.isSelected();
        doorView.setSelected(selected);
        if(selected){
            expandPanel(boxLayout);
        }else{
            collapsePanel(boxLayout);
        }
    }

    private void expandPanel(View boxLayout){
        // Open and closed panel heights in dp are 110 and 42; animatePanelHeight converts them to
        // pixels.
        animatePanelHeight(boxLayout, 110);
    }

    private void collapsePanel(View boxLayout){
        animatePanelHeight(boxLayout, 42);
    }

    private void animatePanelHeight(final View boxLayout, int dp){
        // The target height is converted from dp to pixels for the current screen density.
        int height = DensityUtil.dp2px(activity, dp);
        // The panel must sit in a ConstraintLayout; its height starts from the current layout
        // params.
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) boxLayout.getLayoutParams();
        // Animates from the current height to the target over 200 ms, setting the new height on
        // every frame.
        ValueAnimator valueAnimator=ValueAnimator.ofInt(layoutParams.height,height);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is turned back into an int by parsing its string form.
                int value = Integer.valueOf(animation.getAnimatedValue()+"");
                layoutParams.height = value;
                boxLayout.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setTarget(boxLayout);
        valueAnimator.setDuration(200).start();
    }

    /**
     * Hook called on every bind of the user info row with the info captured at build time; it does
     * nothing here.
     */
    public void onUserInfoLoaded(UserInfo userInfo){

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click the ClickFilter reports as fast is dropped, whichever view it came from.
            if(ClickFilter.isFastClick()){
                return;
            }
            switch (v.getId()){
                case R.id.btnLoginOut:
                    getPresenter();
                    break;
                case R.id.btnUpdateVersion:
                    if(getPresenter() != null){
                        getPresenter().startVersionUpdate();
                    }
                    break;
                case R.id.ivUserInfoAvatar:
                    // The head photo opens only when UserInfoManager holds user info.
                    if (UserInfoManager.getInstance().getUserInfo() != null) {
                        openHeadPhoto(UserInfoManager.getInstance().getUserInfo().getAvatar(),getString(R.string.title_my_head));
                    }
                    break;
                case R.id.tvNameUserInfo:
                    // Passes the name currently shown; the editor returns under 2010 to
                    // handleNickNameResult.
                    openChangeNickName(nicknameView.getText().toString());
                    break;
                case R.id.btnMyMessages:
                    openMessages();
                    break;
                // The login button and the login prompt image share the same action.
                case R.id.btnLogin:
                case R.id.ivBtnReadyGoLogin:
                    openLogin();
                    break;
            }
        }
    };

    private void openChangeNickName(String nickname){
        Intent intent = new Intent(activity, ChangeNickNameActivity.class);
        intent.putExtra("NICKNAME", nickname);
        // Request code 2010 is the one handleNickNameResult matches.
        startActivityForResult(intent, 2010);
    }

    private void openHeadPhoto(String url,String title){
        Intent intent = new Intent(activity,MyHeadPhotoActivity.class);
        intent.putExtra("TITLE",title);
        intent.putExtra("URL",url);
        // Request code 2011 is the one handleHeadPhotoResult matches.
        startActivityForResult(intent,2011);
    }

    private void handleNickNameResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2010 && resultCode == Activity.RESULT_OK) {
            // Reads the edited name that ChangeNickNameActivity returns under "NICKNAME" and asks
            // the presenter to save it.
            String nickName = data.getStringExtra("NICKNAME");
            if(getPresenter() != null) {
                getPresenter().saveNickname(nickName);
            }
        }
    }

    void updateMessageCount(int count){
        // Before the user info row is created the button is null, and the update is dropped.
        if(messageButton == null){
            return;
        }
        // For a positive count the label is the count and a tip string on a filled button with
        // white text; for example, 5 gives "5 " plus the tip. Zero or a negative count restores
        // the plain label on an outlined button with black text.
        if(count > 0){
            String tip = count+" "+getString(R.string.btn_my_message_count_tip);
            messageButton.setText(tip);
            messageButton.setTextColor(Color.WHITE);
            messageButton.setBackground(ButtonDrawableFactory.createDefaultDrawable(activity,ButtonDrawableFactory.STYLE_PRIMARY_SOLID));
        }else{
            messageButton.setText(R.string.btn_my_messages);
            messageButton.setTextColor(Color.BLACK);
            messageButton.setBackground(ButtonDrawableFactory.createDefaultDrawable(activity,ButtonDrawableFactory.STYLE_OUTLINE_THIN));
        }
        messageButton.setVisibility(View.VISIBLE);
    }

    void setNickName(String newName) {
        // Needs the user info row to exist, since nicknameView is only set in that row's
        // onCreateViewHolder.
        nicknameView.setText(newName);
    }

    @Override
    public OldUserCenterPresenter createPresenter() {
        return new OldUserCenterPresenter();
    }


}
