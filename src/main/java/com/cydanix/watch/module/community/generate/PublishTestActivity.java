/*
 * Builds a test screen for writing and publishing a community post: text with a live counter and
 * progress ring, an optional subject, and images in a three-column grid. Image state lives in
 * ImageSelection, which holds a selected list and an uploaded list, and in three nine-slot lists
 * here (items, names, paths) that share one index per grid cell. isImageSubject switches the grid
 * between a fixed nine-slot layout and a layout of selected images plus an add tile; every subject
 * route (intent, draft, popup, chooser result) sets it. The presenter loads subjects, takes
 * photos, saves drafts and publishes. onInitData runs the set-up steps in a fixed order because
 * later steps read views and lists that earlier ones create.
 */
package com.cydanix.watch.module.community.generate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.base.ui.views.MyCircleView;
import com.cydanix.watch.adapter2.NineGridImageAdapter2;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.GridSpacingDecoration;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.dialog.KeyboardUtils;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.module.community.generate.image.PublishSelectImageActivity;
import com.cydanix.watch.module.community.generate.picker.PickImageActivity;
import com.cydanix.watch.module.community.generate.upload.ImageSelection;
import com.cydanix.watch.module.community.generate.upload.UploadItem;
import com.cydanix.watch.module.community.subject.choose.ChooseSubjectActivity;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.ViewUtils2;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * UGC发布页Activity,采用MVP架构.这是UGC副本测试版.
 *
 */
public class PublishTestActivity extends BaseMvpActivity<PublishPresenter> {
    /**
     * Log tag string. The debug calls in updateProgress and refreshImages pass the same literal
     * directly.
     */
    private static final String TAG = "PublishActivity";

    /**
     * 发布UGC的ImageItem集合
     */
    private List<UploadItem> imageItems;

    /**
     * 发布UGC的ImageItem的名字
     */
    private ArrayList<String> imageNames;
    /**
     * 发布UGC的ImageItem的图片路径
     */
    private ArrayList<String> imagePaths;

    /**
     * 图片选择器
     */
    private RecyclerView imageRecyclerView;
    /**
     * Backs imageRecyclerView. setExpanded(true) is used for image subjects and setExpanded(false)
     * for ordinary posts.
     */
    private NineGridImageAdapter2 imageAdapter;
    //图片选择器GridView列数(3*3)
    private final int gridSpanCount = 3;

    /**
     * 主题选择UI
     */
    private View subjectChooseLayout;
    /**
     * Holds the current subject id. It is passed to saveDraft and matched case-insensitively in
     * selectMatchingSubject. The close icon sets it to an empty string.
     */
    private String subjectId;
    /**
     * 标记是否是图片主题
     */
    private boolean isImageSubject = false;

    /**
     * 字数统计
     */
    private EditText contentEditText;
    private MyCircleView progressCircle;
    private TextView textNumberIndicator;
    /**
     * Runs after every edit. The ring and counter update only when the Editable is non-null, but
     * the publish button state is rechecked either way.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                int length = s.length();//当前输入字数
                updateProgress(length);
                updateTextCounter(length);
            }
            updatePublishButtonState();
        }
    };
    /**
     * Length limit. Text longer than this is refused at publish, and the ring's 100 percent point
     * is set by it.
     */
    private final int MAX_TEXT_LENGTH = 999; // 文本框输入的最大字数999
    /**
     * Bands of the remaining count (MAX_TEXT_LENGTH minus length) that updateTextCounter tests. A
     * count of zero or below, which also covers both overflow bands, turns the counter red.
     */
    private final int WARN_TEXT_LENGTH = 500;
    private final int MILD_OVERFLOW_LIMIT = -20;
    private final int SEVERE_OVERFLOW_LIMIT = -99;

    /**
     * Minimum gap between two accepted publish clicks. Because lastPublishClickTime starts at 0,
     * the first click always passes.
     */
    public static final long PUBLISH_INTERVAL_MS = 2000;
    private long lastPublishClickTime = 0;//上次点击发布的时间


    /**
     * 发布按钮
     */
    private TextView publishButton;
    private ImageView addImageView;
    View.OnClickListener publishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyboard is hidden before the throttle check, so even an ignored click closes
            // it.
            KeyboardUtils.hideKeyboard(PublishTestActivity.this);
            String content = contentEditText.getText().toString();
            long now = System.currentTimeMillis();
            if (now - lastPublishClickTime < PublishTestActivity.PUBLISH_INTERVAL_MS) {
                return;
            }
            // The timestamp is stored before the length check, so a click refused as too long
            // still blocks the next one for 2000 ms.
            lastPublishClickTime = now;
            // For example, 1000 characters gives 999 - 1000 = -1, so the toast is shown and
            // nothing is published.
            if (isContentTooLong(content)) {
                ToastUtils.showToast(PublishTestActivity.this, getString(R.string.tip_ugc_too_long));
            } else {
                MobclickAgent.onEvent(getApplicationContext(), "publish_ugc");
                // In image-subject mode, any uploaded item whose path is a non-null empty string
                // stops the publish. A null path does not stop it.
                if(isImageSubject) {
                    for (int i = 0; i < ImageSelection.getUploaded().size(); i++) {
                    String selectableItem = ImageSelection.getUploaded().get(i).getPath();
                    if (selectableItem != null && selectableItem.length() == 0) {
                        ToastUtils.showToast(PublishTestActivity.this, "");
                        return;
                     }
                   }
                    getPresenter().publish(contentEditText.getText().toString());//图片主题不能空
                }else{
                    getPresenter().publish(contentEditText.getText().toString());//普通内容可以空

                }
            }
        }
    };
    /**
     * Built once in initPickImageDialog. showPickImageDialogWithPermission and onDestroy use it
     * without a null check, so that initializer must have run first.
     */
    BottomSheetDialog pickImageDialog;

    @SuppressLint("CheckResult")
    private void showPickImageDialogWithPermission() {
        // Asks only for the storage write permission. The sheet opens only if it is granted;
        // otherwise a refusal toast is shown.
        getPermissions()
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            pickImageDialog.show();
                        } else {
                            ToastUtils.showToast(PublishTestActivity.this, getResources().getString(R.string.common_refuse_permission_msg));
                        }
                    }
                });

    }

    /**
     * The button starts at 0.4 alpha. updatePublishButtonState then sets its alpha from the image
     * counts.
     */
    private void initPublishButton() {
        publishButton = (TextView) findViewById(R.id.tv_to_publish);
        publishButton.setVisibility(View.VISIBLE);
        publishButton.setAlpha(0.4f);
        publishButton.setText(R.string.btn_publish);
        publishButton.setOnClickListener(publishClickListener);
    }

    /**
     * Sets the same 0.4 alpha that initPublishButton uses. The null check lets
     * updatePublishButtonState run before initPublishButton has found the view.
     */
    private void disablePublishButton() {
        if (publishButton != null) {
            publishButton.setAlpha(0.4f);
        }
    }

    private void enablePublishButton() {
        if (publishButton != null) {
            publishButton.setAlpha(1f);
            publishButton.setEnabled(true);
        }
    }

    /**
     * Builds the three-option bottom sheet. Each option dismisses the sheet; take photo and album
     * first start their own flows.
     */
    private void initPickImageDialog() {
        pickImageDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.bottom_menu_pick_image, null);
        view.findViewById(R.id.tvBottomTakePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhotoWithPermission();
                pickImageDialog.dismiss();
            }
        });

        view.findViewById(R.id.tvBottomPickFromAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
                pickImageDialog.dismiss();
            }
        });

        view.findViewById(R.id.tvBottomCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImageDialog.dismiss();
            }
        });


        pickImageDialog.setContentView(view);
        // The sheet's container view is the parent only after setContentView. A missing or
        // non-ViewGroup parent is caught and printed, and the default background stays.
        try {
            ((ViewGroup) view.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pickImageDialog.setCancelable(true);
        pickImageDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 初始化图片数据
     */
    private void initImageData() {
        // Builds the nine empty names, nine empty paths and nine UploadItems that pair an empty
        // string with each name. It then stores the items as ImageSelection's uploaded list.
        // applySubject calls it again whenever the subject type flips, which resets all three
        // lists.
        imageNames = new ArrayList<>();
        imageNames.add("");
        imageNames.add("");
        imageNames.add("");
        imageNames.add("");
        imageNames.add("");
        imageNames.add("");
        imageNames.add("");
        imageNames.add("");
        imageNames.add("");
        imagePaths = new ArrayList<>();
        imagePaths.add("");
        imagePaths.add("");
        imagePaths.add("");
        imagePaths.add("");
        imagePaths.add("");
        imagePaths.add("");
        imagePaths.add("");
        imagePaths.add("");
        imagePaths.add("");
        imageItems = new ArrayList<>();
        imageItems.add(new UploadItem("", imageNames.get(0)));
        imageItems.add(new UploadItem("", imageNames.get(1)));
        imageItems.add(new UploadItem("", imageNames.get(2)));
        imageItems.add(new UploadItem("", imageNames.get(3)));
        imageItems.add(new UploadItem("", imageNames.get(4)));
        imageItems.add(new UploadItem("", imageNames.get(5)));
        imageItems.add(new UploadItem("", imageNames.get(6)));
        imageItems.add(new UploadItem("", imageNames.get(7)));
        imageItems.add(new UploadItem("", imageNames.get(8)));
        ImageSelection.setUploaded(imageItems);
    }

    /**
     * 初始化图片选择UI
     */
    private void initImageRecycler() {
        // Action code 2 opens PublishSelectImageActivity. It passes the tapped slot, the name list
        // and the path list, and the answer comes back under 7002. The closing refreshImages call
        // draws the current selection and needs imageItems and addImageView to exist already.
        imageRecyclerView = findViewById(R.id.rcvPublishImageSelector);
        imageAdapter = new NineGridImageAdapter2(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, gridSpanCount);
        imageRecyclerView.setLayoutManager(layoutManager);
        imageRecyclerView.setAdapter(imageAdapter);
        imageRecyclerView.setNestedScrollingEnabled(false);
        // The adapter gets the grid width from a dimension resource, not from a measured view, so
        // cell size is known before layout.
        int imageRcvWidth = getResources().getDimensionPixelOffset(R.dimen.ugc_image_rcv_width);
        imageAdapter.setWidth(imageRcvWidth);
        imageAdapter.setListener(new AdapterItemListener<UploadItem, NineGridImageAdapter2.NineGridHolder>() {
            @Override
            public void onItemClick(final int position, UploadItem t, int action, NineGridImageAdapter2.NineGridHolder vh) {
                super.onItemClick(position, t, action, vh);
                //0:选择添加图片方式,1:查看单张图片,2:公发选图
                if (action == 0) {
                    showPickImageDialogWithPermission();
                } else if (action == 1) {
                    openSingleImage(position);
                } else if (action == 2) {
                    getPermissions()
                            .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        IntentBuilder.of(PublishTestActivity.this, PublishSelectImageActivity.class)
                                                .putExtra("index", position)
                                                .putStringArrayListExtra("name", imageNames)
                                                .putStringArrayListExtra("image", imagePaths)
                                                .forResult(7002)
                                                .start();

                                    } else {
                                        ToastUtils.showToast(ZiApp.getInstance(), getString(R.string.common_refuse_permission_msg));
                                    }
                                }
                            });

                }

            }
        });
        //设置间隔样式
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_grid_mini), gridSpanCount);
        imageRecyclerView.addItemDecoration(itemDecoration);
        refreshImages(ImageSelection.getSelected());
    }

    /**
     * 打开单张图片,关闭后在onActivityResult里面刷新.
     */
    private void openSingleImage(int position) {
        // Sends the tapped position as IMAGE_LIST_INDEX. A RESULT_OK under 4002 makes the
        // presenter redraw the selected images.
        Intent intent = new Intent(PublishTestActivity.this, SingleImageActivity.class);
        intent.putExtra("IMAGE_LIST_INDEX", position);
        startActivityForResult(intent, 4002);
    }

    /**
     * Fills the text from the CONTENT extra with the cursor at the end. Each string in the
     * serializable LIST extra is wrapped in an UploadItem, and the result replaces
     * ImageSelection's selected list before the grid is redrawn.
     */
    private void restoreDraftFromIntent() {
        // content
        Intent intent = getIntent();
        String content = intent.getStringExtra("CONTENT");
        List<String> oss = (List<String>) intent.getSerializableExtra("LIST");
        if (!TextUtils.isEmpty(content)) {
            contentEditText.setText(content);
            contentEditText.setSelection(content.length());
        }
        if (oss != null && !oss.isEmpty()) {
            List<UploadItem> list = new LinkedList<>();
            for (String oss1 : oss) {
                list.add(new UploadItem(oss1));
            }
            // 需要放到selectable里面
            ImageSelection.replaceSelected(list);
            refreshImages(ImageSelection.getSelected());
        }
    }

    /**
     * The button is dimmed only when no image is selected and the uploaded list is empty. One item
     * in either list is enough to enable it.
     */
    private void updatePublishButtonState() {
        if (ImageSelection.getSelectedCount() == 0 && ImageSelection.getUploaded().size() <= 0) {
            disablePublishButton();
        } else {
            enablePublishButton();
        }
    }

    /**
     * A brand name from the intent is put into the text box, and a non-empty brand id goes to the
     * presenter. A given subject id applies that subject and locks the chooser row. Without one,
     * the subject list is loaded and the row stays clickable.
     */
    private void initSubjectFromIntent() {
        Intent intent = getIntent();
        String sId = intent.getStringExtra("SUBJECT_ID");
        String sName = intent.getStringExtra("SUBJECT_NAME");
        String sType = intent.getStringExtra("SUBJECT_TYPE");
        String brandId = intent.getStringExtra("BRAND_ID");
        String brandName = intent.getStringExtra("BRAND_NAME");
        if (brandName != null && brandName.length() > 0) {
            contentEditText.setText(brandName);
            contentEditText.setSelection(brandName.length());
        }
        // update brand id
        if (!TextUtils.isEmpty(brandId)) {
            getPresenter().setBrandId(brandId);
        }

        if (!TextUtils.isEmpty(sId)) {
            subjectId = sId;
            // isImageSubject is set before applySubject, so applySubject sees the same value and
            // does not reset the image lists here.
            isImageSubject = getPresenter().isVideoType(sType);
            applySubject(sName, sId, isImageSubject);
            subjectChooseLayout.setEnabled(false);
        } else {
            getPresenter().loadSubjects();
            resetSubjectView();
            subjectChooseLayout.setEnabled(true);
        }
    }

    private void initUserInfo() {
        ImageView user = (ImageView) findViewById(R.id.img_user);
        TextView name_txt = (TextView) findViewById(R.id.txt_name);
        // The avatar and nickname are filled only when a token exists; otherwise the layout's own
        // defaults stay.
        if (!UserInfoManager.getInstance().isTokenEmpty()) {//如果已经登录了
            ImageLoader2.loadSimple(this, UserInfoManager.getInstance().getUserInfo().getAvatar(), user);
            name_txt.setText(UserInfoManager.getInstance().getUserInfo().getNickName());
        }
    }

    /**
     * Shows an empty subject row with the close icon hidden. The close click clears the title, the
     * presenter's subject and subjectId, leaves image-subject mode, and redraws the selected
     * images.
     */
    private void resetSubjectView() {
        subjectChooseLayout.setVisibility(View.VISIBLE);
        final TextView subjectTitleTV = findViewById(R.id.tvSubjectTitle);
        subjectTitleTV.setText("");
        final View closeView = findViewById(R.id.ivCloseSubject);
        closeView.setVisibility(View.INVISIBLE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // set data
                subjectTitleTV.setText("");
                closeView.setVisibility(View.INVISIBLE);
                bindSubjectTitle(null);
                subjectId = "";
                isImageSubject = false;
                imageAdapter.setExpanded(false);
                refreshImages(ImageSelection.getSelected());
            }
        });
    }

    /**
     * 拍照,需要权限
     */
    @SuppressLint("CheckResult")
    private void takePhotoWithPermission() {
        // Needs both camera and storage permission before the presenter takes the photo; otherwise
        // a refusal toast is shown.
        getPermissions()
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            getPresenter().takePhoto();
                        } else {
                            ToastUtils.showToast(ZiApp.getInstance(), getString(R.string.common_refuse_permission_msg));
                        }

                    }
                });

    }

    /**
     * 显示PopupWindow
     * 加载到subjectBucket才能弹出主题选择浮动窗口.
     */
    private void showSubjectSelector(String selectedId) {
        // Returns silently until the presenter has a bucket with at least one subject. The popup
        // is anchored to the subject row and marks selectedId.
        SubjectBucket subjectBucket = getPresenter().getSubjectBucket();
        if (subjectBucket == null) {
            return;
        }

        List<SubjectBucket.Subject> subjects = subjectBucket.getSubjects();
        if (subjects == null || subjects.isEmpty()) {
            return;
        }
        SubjectPopupWindow window = new SubjectPopupWindow(subjectChooseLayout, subjects, selectedId, this);
        window.setListener(new SubjectPopupWindow.OnSubjectSelectedListener() {
            @Override
            public void onSubjectSelected(SubjectBucket.Subject subject) {
                // set data
                subjectId = subject.getId();
                bindSubjectTitle(subject);
                // show close icon
                findViewById(R.id.ivCloseSubject).setVisibility(View.VISIBLE);
                // change UI
                if ("3".equalsIgnoreCase(subject.getType())) {
                    isImageSubject = true;
                    imageAdapter.setExpanded(true);
                    refreshImages(ImageSelection.getUploaded());
                } else {
                    isImageSubject = false;
                    imageAdapter.setExpanded(false);
                    refreshImages(ImageSelection.getSelected());
                }

            }
        });
        window.show();
    }

    /**
     * 关闭页面,有内容时询问是否保存草稿.
     */
    @Override
    protected void closePage() {
        // The presenter decides whether there is anything worth keeping. Save stores the current
        // text and subjectId as a draft, and discard clears the photo cache. Both then finish the
        // activity.
        String content = contentEditText.getText().toString();//取UGC内容
        if (getPresenter().hasContent(content)) {
            AlertDialogs.createConfirmDialog(PublishTestActivity.this,
                    false,
                    "",
                    new AlertDialogs.DialogCallback() {
                        @Override
                        public void onConfirm(View v) {
                            getPresenter().saveDraft(contentEditText.getText().toString(), subjectId);
                            finish();
                        }

                        @Override
                        public void onCancel(View v) {
                            getPresenter().clearPhotoCache();
                            finish();

                        }
                    },
                    getString(R.string.msg_dialog_btn_save_ugc),
                    getString(R.string.msg_dialog_btn_not_save_ugc));
        } else {
            finish();
        }
    }

    public void openImagePicker() {
        // The picker result arrives under 4001, and RESULT_OK makes the presenter redraw the
        // selected images.
        startActivityForResult(new Intent(this, PickImageActivity.class), 4001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选题
        if (requestCode == 8005
                && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // A subject created by the user is given the fixed id "fromMyCreate" in the presenter,
            // while the subjectId field keeps the id that was returned.
            boolean isFromMyCreate = data.getBooleanExtra("FROM_MY_CREATE", false);
            subjectId = data.getStringExtra("SUBJECT_ID");
            String subjectName = data.getStringExtra("SUBJECT_NAME");
            String subjectType = data.getStringExtra("SUBJECT_TYPE");

            SubjectBucket.Subject subject = new SubjectBucket.Subject();
            if (isFromMyCreate) {
                getPresenter().setCustomSubject(true);
                subject.setId("fromMyCreate");
            } else {
                getPresenter().setCustomSubject(false);
                subject.setId(subjectId);
            }
            subject.setTitle(subjectName);
            subject.setType(subjectType);
            bindSubjectTitle(subject);
            // The close icon is shown here, but applySubject hides it again at its end, so it
            // finishes hidden.
            ViewUtils2.showView(findViewById(R.id.ivCloseSubject));
            applySubject(subject.getTitle(), subject.getId(), getPresenter().isVideoType(subject.getType()));
        }
        // 相册选图
        if (requestCode == 4001 && resultCode == RESULT_OK) {
            getPresenter().showSelectedImages();
        }

        // 查看大图
        if (requestCode == 4002 && resultCode == RESULT_OK) {
            getPresenter().showSelectedImages();
        }

        // 公发选图
        if (requestCode == 7002 && resultCode == RESULT_OK) {
            // Expects at least as many returned paths as imageItems has slots, which is nine. The
            // selected list is cleared first and then rebuilt from every slot that has a path.
            ArrayList<String> listImage = data.getStringArrayListExtra("img");
            // update selectable list
            ImageSelection.clearSelected();

            for (int i = 0; i < imageItems.size(); i++) {
                // A slot changes only when its returned path is non-empty. For example, results
                // ["a", "", ...] replace slot 0 with "a" and leave slot 1 as it was. Slot 1 is
                // still added to the selection if it already had a path.
                if (listImage.get(i) != null && listImage.get(i).length() > 0) {
                    imageItems.set(i, new UploadItem(listImage.get(i)));
                    imagePaths.set(i, listImage.get(i));
                }
                String selectableItem = imageItems.get(i).getPath();
                if (selectableItem != null && selectableItem.length() > 0) {
                    ImageSelection.addSelectable(imageItems.get(i));
                }
            }
            ImageSelection.setUploaded(imageItems);
            getPresenter().showDefaultImages();
        }


        // The presenter sees every result, including the codes already handled above.
        getPresenter().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    @Override
    protected void onDestroy() {
        // The selected list lives in ImageSelection, not in this activity, so it is cleared here
        // as well as at start-up.
        pickImageDialog.dismiss();
        ImageSelection.clearSelected();
        super.onDestroy();
    }

    /**
     * 调试日志,看按键事件消息.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs every key press with its code and event, then defers to the default handling.
        XLog.debugTagged("XXXXX", "onKeyDown keyCode:" + keyCode + "  , event:" + event.getKeyCode() + " ,  " + event.toString(), new Object[0]);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭页面,通常在layout中写成onclick属性值,view是具体控件.
     */
    public void toFinish(View view) {
        closePage();

    }

    /**
     * A null text counts as empty. The result is true only when the length is above 999.
     */
    private boolean isContentTooLong(String content) {
        if (content == null) {
            content = "";
        }
        int wordDifference = MAX_TEXT_LENGTH - content.length();
        boolean isContentTooLong = wordDifference < 0;
        return isContentTooLong;
    }


    /**
     * Shows the row with the title as "#name" in fake bold and makes the close icon visible.
     * applySubject calls this and then hides the icon again.
     */
    private void showSubjectHeader(String name) {
        subjectChooseLayout.setVisibility(View.VISIBLE);
        final TextView subjectTitleTV = findViewById(R.id.tvSubjectTitle);
        subjectTitleTV.setText(String.format("#%s", name));
        subjectTitleTV.getPaint().setFakeBoldText(true);
        findViewById(R.id.ivCloseSubject).setVisibility(View.VISIBLE);
    }

    private void updateTextCounter(int length) {
        // The color is reset to gray on every call, so red appears only while the branches below
        // keep setting it. With length 0 the remaining count is 999, no branch runs, and
        // visibility stays as it was.
        int diff = MAX_TEXT_LENGTH - length;//剩余字数.
        textNumberIndicator.setTextColor(getResources().getColor(R.color.gray_dark));//控件颜色重设默认色
        textNumberIndicator.setText(String.valueOf(diff));
        // Every branch makes the counter visible, and the three at or below zero also turn it red.
        // For example, length 1010 gives -11, which falls in the first red band, and length 1200
        // gives -201, which falls in the last.
        if (diff < MAX_TEXT_LENGTH) {
            if (diff > WARN_TEXT_LENGTH) {
                textNumberIndicator.setVisibility(View.VISIBLE);
            } else if (diff <= WARN_TEXT_LENGTH && diff > 0) {
                textNumberIndicator.setVisibility(View.VISIBLE);
            } else if (diff <= 0 && diff >= MILD_OVERFLOW_LIMIT) {
                textNumberIndicator.setVisibility(View.VISIBLE);
                textNumberIndicator.setTextColor(getResources().getColor(R.color.red));
            } else if (diff < MILD_OVERFLOW_LIMIT && diff >= SEVERE_OVERFLOW_LIMIT) {
                textNumberIndicator.setVisibility(View.VISIBLE);
                textNumberIndicator.setTextColor(getResources().getColor(R.color.red));
            } else if (diff < SEVERE_OVERFLOW_LIMIT) {
                textNumberIndicator.setVisibility(View.VISIBLE);
                textNumberIndicator.setTextColor(getResources().getColor(R.color.red));
            }
        }
    }

    private void updateProgress(int length) {
        // Uses integer division. For example, 500 characters gives 50000 / 999 = 50, and 999 gives
        // 100. Longer text goes past 100, for example 1200 gives 120.
        int progress = length * 100 / MAX_TEXT_LENGTH;
        XLog.debugTagged("PublishActivity", "progress:" + progress, new Object[0]);
        progressCircle.setVisibility(View.VISIBLE);
        progressCircle.setProgress(progress);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_publish;
    }

    /**
     * init view, data etc.
     */
    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // The nine-slot lists must exist before initImageRecycler, because refreshImages writes
        // into them.
        initImageData();
        ImageSelection.clearSelected();
        addImageView = (ImageView) findViewById(R.id.ivSingleAdd);
        subjectChooseLayout = findViewById(R.id.layoutSubjectChoose);
        subjectChooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubjectBucket.Subject selected = getPresenter().getSelectedSubject();
                String id = "";
                String name = "";
                if (selected != null) {
                    id = selected.getId();
                    name = selected.getTitle();
                }
                IntentBuilder.of(PublishTestActivity.this, ChooseSubjectActivity.class)
                        .forResult(8005)
                        .putExtra("SUBJECT_ID", id)
                        .putExtra("SUBJECT_NAME", name)
                        .start();
            }
        });

        contentEditText = (EditText) findViewById(R.id.etUGCText);
        progressCircle = (MyCircleView) findViewById(R.id.myCircleView);
        textNumberIndicator = (TextView) findViewById(R.id.tvUGCTextNumberIndicator);
        progressCircle.setEnableCenterCircle(true);
        progressCircle.setmBackgroundColor(getResources().getColor(R.color.gray_light_eeeeee));
        progressCircle.setmProgressColor(getResources().getColor(R.color.white));
        progressCircle.setmProgressMaxColor(getResources().getColor(R.color.red));
        progressCircle.setCenterImage(null);
        // The views are looked up before any init step that calls refreshImages or applySubject,
        // since both read these fields.
        initPickImageDialog();

        initUserInfo();
        initImageRecycler();

        initPublishButton();
        contentEditText.addTextChangedListener(textWatcher);
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickImageDialogWithPermission();
            }
        });
        updatePublishButtonState();
        // The subject is applied before the draft, so intent CONTENT overwrites a prefilled brand
        // name and a draft's images land in an already chosen layout.
        initSubjectFromIntent();
        restoreDraftFromIntent();
        getPresenter().restoreDraft();

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * 刷新图片
     */
    public void refreshImages(List<UploadItem> imgList) {

        // The input is copied so that adding the add tile does not change the caller's list. An
        // empty list hides the grid and shows the single add icon.
        List<UploadItem> list = new LinkedList<>(imgList);
        if (list.isEmpty()) {
            imageRecyclerView.setVisibility(View.GONE);
            addImageView.setVisibility(View.VISIBLE);
        } else {
            imageRecyclerView.setVisibility(View.VISIBLE);
            addImageView.setVisibility(View.INVISIBLE);
        }
        // In ordinary mode each incoming item overwrites the slot with the same index, so the list
        // must hold at most nine items. A path is copied only into slots whose path is still
        // empty.
        if (!isImageSubject) {  //不是图片主题
            for (int i = 0; i < list.size(); i++) {
                imageItems.set(i, list.get(i));
                if (imagePaths.get(i) != null && imagePaths.get(i).length() == 0) {

                    imagePaths.set(i, list.get(i).getPath());
                }
            }
            ImageSelection.setUploaded(imageItems);

        }
        // The add tile is added only in ordinary mode and only while ImageSelection reports free
        // slots. For example, three selected images with room left give four tiles.
        if (!isImageSubject && ImageSelection.getRemainingSlots() > 0) {
            list.add(new UploadItem("add"));
        }

        XLog.debugTagged("PublishActivity", "refreshImages:" + list.size(), new Object[0]);
        imageAdapter.replaceItems(list);
        updatePublishButtonState();

    }

    @Override
    protected void initStatusBar() {
    }

    @Override
    public PublishPresenter createPresenter() {
        return new PublishPresenter();
    }

    /**
     * Resets the nine-slot lists only when the subject type flips. True means the full expanded
     * grid and the presenter's default images. False means an empty hidden grid with the add icon,
     * followed by the selected images. The title is then shown and the subject is stored in the
     * presenter, and the close icon ends up hidden.
     */
    private void applySubject(String name, String id, boolean videoSubject) {
        if (isImageSubject != videoSubject) {  //切换主题类型时重置图片数据
            initImageData();
        }

        // ui
        isImageSubject = videoSubject;
        if (videoSubject) {
            imageAdapter.setExpanded(true);
            imageAdapter.replaceItems(imageItems);
            imageRecyclerView.setVisibility(View.VISIBLE);
            addImageView.setVisibility(View.INVISIBLE);
            getPresenter().showDefaultImages();
        } else {
            imageAdapter.setExpanded(false);
            imageAdapter.replaceItems(new LinkedList<UploadItem>());
            imageAdapter.notifyDataSetChanged();
            imageRecyclerView.setVisibility(View.INVISIBLE);
            addImageView.setVisibility(View.VISIBLE);
            getPresenter().showSelectedImages();
        }

        showSubjectHeader(name);
        SubjectBucket.Subject selected = new SubjectBucket.Subject();
        selected.setId(id);
        selected.setTitle(name);

        getPresenter().setSelectedSubject(selected);
        ViewUtils2.hideView(findViewById(R.id.ivCloseSubject));
    }

    /**
     * A null subject turns off the bold but keeps the existing text, and it still clears the
     * presenter's selected subject.
     */
    private void bindSubjectTitle(SubjectBucket.Subject subject) {
        TextView textView = (TextView) findViewById(R.id.tvSubjectTitle);
        if (subject != null) {
            textView.setText(String.format("#%s", subject.getTitle()));
            textView.getPaint().setFakeBoldText(true);
        } else {
            textView.getPaint().setFakeBoldText(false);
        }
        getPresenter().setSelectedSubject(subject);
    }

    /**
     * Sets subjectId and the text, using "" for null and placing the cursor at the end. items must
     * be non-null, and the grid is redrawn only when it has at least one entry. The subject list
     * is requested afterwards.
     */
    public void restoreDraft(String content, List<UploadItem> items, String subjectId) {
        this.subjectId = subjectId;
        if (content == null) {
            content = "";
        }
        contentEditText.setText(content);
        contentEditText.setSelection(content.length());
        if (items.size() > 0) {
            refreshImages(items);
        }
        getPresenter().loadSubjects();

    }

    /**
     * Checks every subject in the bucket, so if several ids match case-insensitively, the last one
     * sets the mode. A null subjectId stops at the first pass without changing anything.
     */
    public void selectMatchingSubject(SubjectBucket subjectBucket) {
        List<SubjectBucket.Subject> subjects = subjectBucket.getSubjects();
        for (int i = 0; i < subjects.size(); i++) {
            if (subjectId == null) {
                return;
            }
            if (subjectId.equalsIgnoreCase(subjects.get(i).getId())) {
                // set data
                bindSubjectTitle(subjects.get(i));
                // show close icon
                findViewById(R.id.ivCloseSubject).setVisibility(View.VISIBLE);
                // change UI
                if ("3".equalsIgnoreCase(subjects.get(i).getType())) {
                    isImageSubject = true;
                    imageAdapter.setExpanded(true);
                    refreshImages(ImageSelection.getUploaded());
                } else {
                    isImageSubject = false;
                    imageAdapter.setExpanded(false);
                    refreshImages(ImageSelection.getSelected());
                }
            }
        }
    }
}
