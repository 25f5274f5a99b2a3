/*
 * Composes a post of text plus picked images, with PublishPresenter handling publishing, drafts,
 * photo capture and image refresh. Each text edit goes through textWatcher to a circular progress
 * view, a remaining-count label and the publish button state. Picked images live in the static
 * ImageSelection, which is cleared on start and on destroy. showImages draws them into a 3-column
 * grid with a trailing add tile while slots remain, or shows a single add icon when there are
 * none. Returns from the album picker and from SingleImageActivity, told apart by request code,
 * make the presenter refresh the images. Leaving with content offers to keep or drop a draft.
 */
package com.cydanix.watch.community.generate;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.theme.ThemeManager;
import com.cydanix.watch.base.ui.adapter.ItemClickListener;
import com.cydanix.watch.base.ui.decoration.GridSpacingDecoration;
import com.cydanix.watch.base.ui.dialog.ConfirmDialog2;
import com.cydanix.watch.base.ui.dialog.LoadingDialog;
import com.cydanix.watch.base.ui.views.MyCircleView;
import com.cydanix.watch.community.generate.model.ImageSelection;
import com.cydanix.watch.community.generate.model.UgcImage;
import com.cydanix.watch.community.generate.picker.PickImageActivity;
import com.cydanix.watch.data.adapter.PublishImageAdapter;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.LinkedList;
import java.util.List;

/**
 * Publish dialog and main test editor
 */
public class PublishActivity extends BaseMvpActivity {
    private static final String TAG = "PublishActivity";
    /**
     * Label that shows how many characters are left, or how far over the limit the text is.
     */
    private TextView numberIndicator;
    private MyCircleView circleView;
    private RecyclerView imageSelector;
    private PublishImageAdapter imageAdapter;
    private final int spanCount = 3;
    private EditText contentEditText;
    private ImageView addImageView;
    private TextView publishButton;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Every edit updates the circle, the counter and the button, in that order.
        @Override
        public void afterTextChanged(Editable s) {
            int length = s.length();
            updateProgress(length);
            updateCounter(length);
            refreshPublishButton();
        }
    };
    /**
     * Character limit; the counter shows maxLength minus the current length.
     */
    private final int maxLength = 140;
    private final int warningThreshold = 20;
    /**
     * Below this remaining value (more than 20 over the limit) the circle is hidden and only the
     * red number stays.
     */
    private final int dangerThreshold = -20;
    //max overflow to 99
    private final int maxOverflow = -99;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Drops any selection left from an earlier screen before initImageSelector reads it, so
        // the grid starts empty until loadDraft restores a draft.
        ImageSelection.clear();
        addImageView = (ImageView) findViewById(R.id.ivSingleAdd);
        contentEditText = (EditText) findViewById(R.id.etUGCText);
        circleView = (MyCircleView) findViewById(R.id.myCircleView);
        numberIndicator = (TextView) findViewById(R.id.tvUGCTextNumberIndicator);

        circleView.setmBackgroundColor(getResources().getColor(R.color.gray_light_eeeeee));
        circleView.setmProgressColor(getResources().getColor(R.color.gray_dark));
        circleView.setmProgressMaxColor(getResources().getColor(R.color.delete));
        circleView.setCenterImage(null);

        // The bottom sheet must exist before any tap can show it. addImageView is found above
        // because showImages, called from initImageSelector, toggles it.
        initBottomSheet();
        initTitle();
        initImageSelector();
        initRightButton();


        contentEditText.addTextChangedListener(textWatcher);
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionAndPick();
            }
        });
        // publishButton exists only from initRightButton on; earlier refreshes skip it through the
        // null checks in enablePublish and disablePublish.
        refreshPublishButton();//刷新发布时发布按钮状态;

        ((PublishPresenter) getPresenter()).loadDraft();//加载草稿;
    }

    private void refreshPublishButton() {
        // Whether there is content is the presenter's decision. showImages also calls this method,
        // so adding or removing images can change the button too.
        if (((PublishPresenter) getPresenter()).hasContent(contentEditText.getText().toString())) {
            enablePublish();
        } else {
            disablePublish();
        }
    }

    /**
     * Examples: length 0 gives 140, which is at least maxLength, so the label is blank. Length 130
     * gives 10, shown in gray. Length 150 gives -10, shown in red. Length 170 gives -30, which is
     * below dangerThreshold, so it is shown red with the circle hidden.
     */
    private void updateCounter(int length) {
        int number = maxLength - length;
        numberIndicator.setTextColor(getResources().getColor(R.color.gray_dark));
        numberIndicator.setText(String.valueOf(number));
        if (number >= maxLength) {
            //内容为空;
            numberIndicator.setText("");
        } else if (number > warningThreshold) {
            //无
            numberIndicator.setText("");
            // Plenty left, so the label stays visible but empty.
            numberIndicator.setVisibility(View.VISIBLE);
        } else if (number <= warningThreshold && number > 0) {
            //在剩余字数在warning范围内
            numberIndicator.setVisibility(View.VISIBLE);
        } else if (number <= 0 && number >= dangerThreshold) {
            //剩余字数小于0,
            numberIndicator.setVisibility(View.VISIBLE);
            numberIndicator.setTextColor(getResources().getColor(R.color.delete));
        } else if (number < dangerThreshold && number >= maxOverflow) {
            //超出字数干掉圆盘进度条显示数字;
            numberIndicator.setVisibility(View.VISIBLE);
            // updateProgress runs first on each edit and makes the circle visible again, so
            // deleting back into range brings it back.
            circleView.setVisibility(View.INVISIBLE);
            numberIndicator.setTextColor(getResources().getColor(R.color.delete));
        } else if (number < maxOverflow) {
            numberIndicator.setVisibility(View.VISIBLE);
            circleView.setVisibility(View.INVISIBLE);
            numberIndicator.setTextColor(getResources().getColor(R.color.delete));
        }
    }

    private void updateProgress(int length) {
        // Integer percentage of the limit: length 70 gives 50, and length 210 gives 150, which is
        // more than 100.
        int progress = length * 100 / maxLength;
        Log.d(TAG, "progress:" + progress);
        circleView.setVisibility(View.VISIBLE);
        circleView.setProgress(progress);
    }


    private void initTitle() {
        setTitleRes(R.string.title_new_content);
    }

    private void initRightButton() {
        // The right toolbar icon and the text button share publishClickListener.
        ImageView leftButton = (ImageView) findViewById(R.id.btnToolbarRightOne);
        leftButton.setImageResource(R.drawable.icon_publish_black);
        leftButton.setOnClickListener(publishClickListener);
        publishButton = (TextView) findViewById(R.id.tvToolbarRightBtn);

        publishButton.setVisibility(View.VISIBLE);
        publishButton.setTextColor(ThemeManager.getInstance().getTheme().getHighlightColor());
        publishButton.setText(R.string.btn_publish);
        publishButton.setOnClickListener(publishClickListener);
    }

    private void enablePublish() {
        if (publishButton != null) {
            publishButton.setTextColor(ThemeManager.getInstance().getTheme().getHighlightColor());
            publishButton.setEnabled(true);
        }
    }

    private void disablePublish() {
        if (publishButton != null) {
            publishButton.setTextColor(getResources().getColor(R.color.text_gray_medium));
            publishButton.setEnabled(true);
        }
    }

    View.OnClickListener publishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The loading dialog goes up before the length check. It is dismissed here only on the
            // too-long path; after publish is called this listener leaves it showing.
            LoadingDialog.show(PublishActivity.this);
            String content = contentEditText.getText().toString();
            if (isTooLong(content)) {
                LoadingDialog.dismiss(PublishActivity.this);
                ToastUtils.show(PublishActivity.this, getString(R.string.tip_ugc_too_long));
            } else {
                ((PublishPresenter) getPresenter()).publish(contentEditText.getText().toString());
            }

        }
    };

    private boolean isTooLong(String content) {
        // Any length of 140 or more is refused.
        return content.length() >= maxLength;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onLoadComplete() {

    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    private void initImageSelector() {
        imageSelector = (RecyclerView) findViewById(R.id.rcvPublishImageSelector);
        imageAdapter = new PublishImageAdapter(this);

        // Uses the same spanCount as the spacing decoration, so the gaps line up with the columns.
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, spanCount);
        imageSelector.setLayoutManager(gridLayoutManager2);
        imageSelector.setAdapter(imageAdapter);
        int imageListWidth = getResources().getDimensionPixelOffset(R.dimen.ugc_image_rcv_width);

        //set preferred width
        imageAdapter.setPreferredWidth(imageListWidth);


        imageAdapter.setOnItemClickListener(new ItemClickListener<UgcImage, PublishImageAdapter.PublishImageHolder>() {
            @Override
            public void onItemClick(int index, UgcImage imageUrl, int type, PublishImageAdapter.PublishImageHolder viewHolder) {
                super.onItemClick(index, imageUrl, type, viewHolder);
                // type 0 is the add button, type 1 is a picked image
                if (type == 0) {
                    checkPermissionAndPick();
                } else if (type == 1) {
                    openSingleImage(index);
                }
            }
        });
        // Gap size from resources, applied over the same 3 columns.
        final GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(
                getResources().getDimensionPixelOffset(R.dimen.rcv_divider_grid_mini), spanCount);
        imageSelector.addItemDecoration(spacingDecoration);


        // Usually empty here, since initViews has just cleared the selection.
        final List<UgcImage> imageList = ImageSelection.getImages();
        showImages(imageList);
    }

    BottomSheetDialog bottomSheetDialog;

    private void initBottomSheet() {
        bottomSheetDialog = new BottomSheetDialog(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.bottom_menu_pick_image, null);
        view.findViewById(R.id.tvBottomTakePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhotoWithPermission();
                bottomSheetDialog.dismiss();
            }
        });
        view.findViewById(R.id.tvBottomPickFromAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
                bottomSheetDialog.dismiss();
            }
        });

        view.findViewById(R.id.tvBottomCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.setContentView(view);
        // Makes the sheet's container transparent so the inflated layout's own background shows.
        // If the parent is not a ViewGroup or is null, the exception is printed and ignored.
        try {
            ((ViewGroup) view.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setCanceledOnTouchOutside(true);

    }

    private void takePhotoWithPermission() {
        // Camera and storage are requested together; the single Boolean passed to accept decides
        // between capture and a refusal toast.
        getPermissions().request(android.Manifest.permission.CAMERA
                , android.Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    //跳转到拍照
                    ((PublishPresenter) getPresenter()).takePhoto();
                } else {
                    ToastUtils.show(ZiApp.getAppContext(), getString(R.string.common_refuse_permission_msg));
                }
            }
        });
    }

    public PublishPresenter newPresenter() {
        return new PublishPresenter();
    }

    private void checkPermissionAndPick() {
        // The same two permissions are required before the chooser opens, so the album path also
        // needs camera permission.
        getPermissions().request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    bottomSheetDialog.show();
                } else {
                    ToastUtils.show(PublishActivity.this, getResources().getString(R.string.common_refuse_permission_msg));
                }
            }
        });
    }

    /**
     * Request code 4002 marks a return from the preview; onActivityResult then refreshes the
     * images.
     */
    private void openSingleImage(int index) {
        Intent intent = new Intent(PublishActivity.this, SingleImageActivity.class);
        intent.putExtra("IMAGE_LIST_INDEX", index);
        startActivityForResult(intent, 4002);
    }

    public void openAlbum() {
        Intent intent = new Intent(this, PickImageActivity.class);
        startActivityForResult(intent, 4001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4001 is the album picker and 4002 the preview; both refresh on RESULT_OK. Every result,
        // these included, is then also passed to handleActivityResult.
        if (requestCode == 4001 && resultCode == RESULT_OK) {
            ((PublishPresenter) getPresenter()).refreshImages();
        }
        if (requestCode == 4002 && resultCode == RESULT_OK) {
            ((PublishPresenter) getPresenter()).refreshImages();
        }

        ((PublishPresenter) getPresenter()).handleActivityResult(requestCode, resultCode, data);
    }

    public void showImages(List<UgcImage> images) {
        // Copies the list so the add tile is not appended to the caller's list.
        LinkedList<UgcImage> temps = new LinkedList<>(images);
        // With no images the grid is hidden and the single large add icon stands in for it.
        if (temps.isEmpty()) {
            imageSelector.setVisibility(View.INVISIBLE);
            addImageView.setVisibility(View.VISIBLE);
        } else {
            imageSelector.setVisibility(View.VISIBLE);
            addImageView.setVisibility(View.INVISIBLE);
        }
        int size = ImageSelection.getRemainingCount();
        // A UgcImage built from "add" is appended as the last item only while ImageSelection
        // reports slots left.
        if (size > 0) {
            UgcImage addButton = new UgcImage("add");
            temps.add(addButton);
        }
        Log.d(TAG, "refreshImages:" + temps.size());
        imageAdapter.setData(temps);
        refreshPublishButton();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the sheet keeps its window from outliving the activity.
        bottomSheetDialog.dismiss();
        // Clears the shared selection so the next compose screen starts without these images.
        ImageSelection.clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    @Override
    protected void handleExit() {
        final String content = contentEditText.getText().toString();
        // With content, both choices finish: confirm saves a draft and cancel clears it. Without
        // content the screen finishes and the stored draft is left as it is.
        if (((PublishPresenter) getPresenter()).hasContent(content)) {
            ConfirmDialog2.show(this, false, "保留此次编辑?", new ConfirmDialog2.ConfirmDialogListener() {
                @Override
                public void onConfirm(View v) {
                    //保存草稿;
                    ((PublishPresenter) getPresenter()).saveDraft(contentEditText.getText().toString());
                    finish();
                }

                @Override
                public void onCancel(View v) {
                    //清除草稿
                    ((PublishPresenter) getPresenter()).clearDraft();
                    finish();
                }
            }, getString(R.string.msg_dialog_btn_save_ugc), getString(R.string.msg_dialog_btn_not_save_ugc));
        } else {
            //no need to save;
            finish();
        }
    }

    /**
     * show {@code text} and {@code images}.
     */
    public void restoreDraft(String text, List<UgcImage> images) {
        contentEditText.setText(text);
        // Puts the cursor at the end of the restored text.
        contentEditText.setSelection(text.length());
        showImages(images);
    }

}
