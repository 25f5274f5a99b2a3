/*
 * Lets the user compose a text post with up to three images. onInitData finds the views, builds
 * the bottom-sheet image picker and grid, attaches the text watcher, and then asks the presenter
 * to restore a draft. Each text change updates the progress ring, the remaining-character counter
 * and the publish button colour. The selected images live in the static ImageSelection store,
 * which is cleared when the screen starts and when it is destroyed. When the album picker or the
 * single-image preview returns OK, the presenter is asked to show the selection again, and leaving
 * with text asks whether to save a draft.
 */
package com.cydanix.watch.module.community.generate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.views.MyCircleView;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.GridSpacingDecoration;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.dialog.KeyboardUtils;
import com.cydanix.watch.module.community.generate.upload.ImageSelection;
import com.cydanix.watch.module.community.generate.upload.UploadItem;
import com.cydanix.watch.module.community.generate.picker.PickImageActivity;
import com.cydanix.watch.adapter2.NineGridImageAdapter2;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;

import io.reactivex.functions.Consumer;

import java.util.LinkedList;
import java.util.List;

public class PublishActivity extends BaseMvpActivity<PublishPresenter> {

  private final static String TAG = "PublishActivity";
  private RecyclerView imageRecyclerView;
  private NineGridImageAdapter2 imageSelectorAdapter;
  private EditText contentEditText;
  BottomSheetDialog pickerDialog;
  private MyCircleView circleProgress;
  private TextView textNumberIndicator;
  private ImageView addImageView;
  private TextView publishButton;

  /**
   * Also used as the grid's column count, so all three images fit in one row.
   */
  private final int MAX_IMAGE_COUNT = 3;
  /**
   * Drives the progress ring, the counter and the length check that blocks publishing.
   */
  private final int MAX_CONTENT_LENGTH = 140;
  /**
   * Remaining-character count at or below which the counter shows a number; above it the counter
   * is blank.
   */
  private final int LEFT_NUMBER_THRESHOLD = 20;
  /**
   * Remaining counts from 0 down to this value are shown in red with the ring still visible; below
   * it the ring is hidden.
   */
  private final int OVER_LIMIT_NUMBER_WARN_THRESHOLD = -20;
  private final int OVER_LIMIT_NUMBER_DANGER_THRESHOLD = -99;

  @Override
  protected void initStatusBar() {

  }

  /**
   * Opens the take-photo / album sheet only after the camera and storage permission request
   * reports a grant; on refusal it shows a toast and the sheet stays closed.
   */
  private void showPickerDialogWithPermission() {
    getPermissions().request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
      .subscribe(new Consumer<Boolean>() {
        @Override
        public void accept(Boolean aBoolean) throws Exception {
          if (aBoolean) {
            pickerDialog.show();
          } else {
            ToastUtils.showToast(PublishActivity.this,
                getResources().getString(R.string.common_refuse_permission_msg));
          }
        }
      });
  }

  /**
   * Attaches the same publish listener to the toolbar icon and to the text button, so both run one
   * length check and one publish path.
   */
  private void initPublishButton() {
    ImageView publish = findViewById(R.id.btnToolbarRightOne);
    publish.setImageResource(R.drawable.icon_publish_black);
    publish.setOnClickListener(publishClickListener);

    publishButton = findViewById(R.id.tvToolbarRightBtn);
    publishButton.setVisibility(View.VISIBLE);
    publishButton.setTextColor(ThemeManager.getInstance().getSecondaryTheme().getHighlightColor());
    publishButton.setText(R.string.btn_publish);
    publishButton.setOnClickListener(publishClickListener);


  }

  /**
   * Greys out the text button's colour when there is nothing to publish; the button stays enabled,
   * so clicks still reach publishClickListener.
   */
  private void disablePublishButton() {
    if (publishButton != null) {
      publishButton.setTextColor(getResources().getColor(R.color.text_gray_medium));
      publishButton.setEnabled(true);
    }
  }

  private void enablePublishButton() {
    if (publishButton != null) {
      publishButton.setTextColor(ThemeManager.getInstance().getSecondaryTheme().getHighlightColor());
      publishButton.setEnabled(true);
    }
  }

  /**
   * Builds the picker sheet once; each of its three choices dismisses the sheet after acting.
   */
  private void initPickerDialog() {
    pickerDialog = new BottomSheetDialog(this);
    View dialogView = LayoutInflater.from(PublishActivity.this).inflate(R.layout.bottom_menu_pick_image, null);
    dialogView.findViewById(R.id.tvBottomTakePhoto).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        takePhoto();
        pickerDialog.dismiss();
      }
    });
    dialogView.findViewById(R.id.tvBottomPickFromAlbum).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openImagePicker();
        pickerDialog.dismiss();
      }
    });
    dialogView.findViewById(R.id.tvBottomCancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        pickerDialog.dismiss();
      }
    });
    pickerDialog.setContentView(dialogView);
    // The inflated view's parent is cast to a ViewGroup and given a transparent background; a
    // failed cast or a null parent is caught and only printed.
    try {
      ViewGroup parent = (ViewGroup) dialogView.getParent();
      parent.setBackgroundResource(android.R.color.transparent);
    } catch (Exception e) {
      e.printStackTrace();
    }
    pickerDialog.setCancelable(true);
    pickerDialog.setCanceledOnTouchOutside(true);
  }

  @Override
  protected void onInitData(@Nullable Bundle savedInstanceState) {
    // Clears the shared selection before initImageList reads it, so the grid starts empty and not
    // with images left from an earlier screen.
    ImageSelection.clearSelected();
    addImageView = findViewById(R.id.ivSingleAdd);
    contentEditText = findViewById(R.id.etUGCText);
    circleProgress = findViewById(R.id.myCircleView);
    textNumberIndicator = findViewById(R.id.tvUGCTextNumberIndicator);
    circleProgress.setmBackgroundColor(getResources().getColor(R.color.gray_light_eeeeee));
    circleProgress.setmProgressColor(getResources().getColor(R.color.gray_dark));
    circleProgress.setmProgressMaxColor(getResources().getColor(R.color.red));
    circleProgress.setCenterImage(null);
    // The picker dialog must exist before any click listener can call pickerDialog.show().
    initPickerDialog();
    initTitle();
    initImageList();
    initPublishButton();
    // The watcher is attached before restoreDraft, so text restored later through
    // setContentAndImages also updates the counter, the ring and the button.
    contentEditText.addTextChangedListener(textWatcher);
    addImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showPickerDialogWithPermission();
      }
    });
    // Sets the button colour for the initial empty field, since the watcher has not fired yet.
    refreshPublishState();
    getPresenter().restoreDraft();
  }

  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // Each change, including setText from a restored draft, recomputes all three indicators from
      // the full current length.
      updateProgress(s.length());
      updateTextIndicator(s.length());
      refreshPublishState();
    }
  };

  private void initImageList() {
    imageRecyclerView = findViewById(R.id.rcvPublishImageSelector);
    imageSelectorAdapter = new NineGridImageAdapter2(this);
    // Column count equals MAX_IMAGE_COUNT, so three selected tiles fill one row.
    GridLayoutManager manager = new GridLayoutManager(this, MAX_IMAGE_COUNT);
    imageRecyclerView.setLayoutManager(manager);
    imageRecyclerView.setAdapter(imageSelectorAdapter);
    final int wid = getResources().getDimensionPixelOffset(R.dimen.ugc_image_rcv_width);
    imageSelectorAdapter.setWidth(wid);
    imageSelectorAdapter.setListener(new AdapterItemListener<UploadItem, NineGridImageAdapter2.NineGridHolder>() {
      @Override
      public void onItemClick(int position, UploadItem uploadItem, int flag, NineGridImageAdapter2.NineGridHolder holder) {
        super.onItemClick(position, uploadItem, flag, holder);
        // flag 0: the add tile, flag 1: an already selected image
        if (flag == 0) {
          showPickerDialogWithPermission();
        } else if (flag == 1) {
          openSingleImage(position);
        }
      }
    });
    int div = getResources().getDimensionPixelOffset(R.dimen.rcv_divider_grid_mini);
    GridSpacingDecoration lineDecoration = new GridSpacingDecoration(div, MAX_IMAGE_COUNT);
    imageRecyclerView.addItemDecoration(lineDecoration);
    // Shows the current selection right away; after the clear above it is empty, so the single add
    // view is shown.
    refreshImageList(ImageSelection.getSelected());
  }

  /**
   * Request codes passed to startActivityForResult and matched in onActivityResult.
   */
  private static final int REQUEST_LIST_IMAGE = 4001;

  private static final int REQUEST_SINGLE_IMAGE = 4002;

  /**
   * The presenter decides what counts as content; only the button colour changes with the result.
   */
  private void refreshPublishState() {
    if (getPresenter().hasContent(contentEditText.getText().toString())) {
      enablePublishButton();
    } else {
      disablePublishButton();
    }
  }

  private void initTitle() {
    setToolbarTitleRes(R.string.title_new_content);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_publish;
  }

  @Override
  protected void onRefresh() {

  }


  @Override
  protected void onLoadMore() {

  }

  /**
   * Routes back presses through the draft prompt instead of finishing straight away.
   */
  @Override
  public void onBackPressed() {
    closePage();
  }

  @Override
  protected void onDestroy() {
    // Dismisses the sheet so it is not left attached to a window that is being destroyed.
    pickerDialog.dismiss();
    // Empties the static selection so the next instance of this screen does not inherit images.
    ImageSelection.clearSelected();
    super.onDestroy();
  }

  /**
   * The index is the tapped position in the grid; it matches the list position because the add
   * tile is appended after the images.
   */
  private void openSingleImage(int index) {
    Intent intent = new Intent(this, SingleImageActivity.class);
    intent.putExtra("IMAGE_LIST_INDEX", index);
    startActivityForResult(intent, REQUEST_SINGLE_IMAGE);
  }

  private void updateProgress(int length) {
    // Integer percentage of the limit, with no upper cap: 70 chars gives 50, 140 gives 100 and 280
    // gives 200.
    int p = length * 100 / MAX_CONTENT_LENGTH;
    XLog.debugTagged(TAG, "progress:" + p, new Object[0]);
    circleProgress.setVisibility(View.VISIBLE);
    circleProgress.setProgress(p);
  }

  /**
   * Picks the counter text, its colour and the ring visibility from the remaining count. For
   * example, 130 chars leaves 10, which shows "10" in grey; 150 chars leaves -10, which shows
   * "-10" in red with the ring visible; 200 chars leaves -60, which is red with the ring hidden.
   */
  private void updateTextIndicator(int length) {

    //剩余数字
    int leftNumber = MAX_CONTENT_LENGTH - length;
    textNumberIndicator.setTextColor(getResources().getColor(R.color.gray_dark));
    textNumberIndicator.setText(String.valueOf(leftNumber));
    // An empty field leaves exactly 140, so the counter is blank.
    if (leftNumber >= MAX_CONTENT_LENGTH) {
      textNumberIndicator.setText("");
    } else if (leftNumber > LEFT_NUMBER_THRESHOLD) {
      // With more than 20 characters left, the counter is visible but blank.
      textNumberIndicator.setText("");
      textNumberIndicator.setVisibility(View.VISIBLE);
    } else if (leftNumber <= LEFT_NUMBER_THRESHOLD && leftNumber > 0) {
      textNumberIndicator.setVisibility(View.VISIBLE);
    } else if (leftNumber <= 0 && leftNumber >= OVER_LIMIT_NUMBER_WARN_THRESHOLD) {
      // From 0 to 20 characters over the limit, the number turns red.
      textNumberIndicator.setVisibility(View.VISIBLE);
      textNumberIndicator.setTextColor(getResources().getColor(R.color.red));
    } else if (leftNumber < OVER_LIMIT_NUMBER_WARN_THRESHOLD &&
      leftNumber >= OVER_LIMIT_NUMBER_DANGER_THRESHOLD) {
      // From 21 to 99 characters over the limit, the ring is hidden and only the red number
      // remains.
      textNumberIndicator.setVisibility(View.VISIBLE);
      circleProgress.setVisibility(View.INVISIBLE);
      textNumberIndicator.setTextColor(getResources().getColor(R.color.red));
    } else if (leftNumber < OVER_LIMIT_NUMBER_DANGER_THRESHOLD) { //-99
      // From 100 characters over the limit, the same red-number, hidden-ring state is used.
      textNumberIndicator.setVisibility(View.VISIBLE);
      circleProgress.setVisibility(View.INVISIBLE);
      textNumberIndicator.setTextColor(getResources().getColor(R.color.red));
    }
  }

  /**
   * The check uses >=, so text of exactly 140 characters already counts as too long.
   */
  private boolean isTextTooLong(String text) {
    return text.length() >= MAX_CONTENT_LENGTH;
  }

  View.OnClickListener publishClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Hides the keyboard before either outcome, so the toast or the next screen is not covered.
      KeyboardUtils.hideKeyboard(PublishActivity.this);
      String text = contentEditText.getText().toString();
      // An over-long text only gets a toast; nothing is sent to the presenter.
      if (isTextTooLong(text)) {
        ToastUtils.showToast(PublishActivity.this, getString(R.string.tip_ugc_too_long));
      } else {
        getPresenter().publish(contentEditText.getText().toString());
      }

    }
  };

  /**
   * With content, the dialog's confirm button saves a draft (passing an empty second argument) and
   * finishes, and its cancel button clears the presenter's photo cache and finishes. The dialog's
   * two labels are the save and don't-save strings. Without content the screen finishes with no
   * prompt.
   */
  @Override
  protected void closePage() {
    String text = contentEditText.getText().toString();
    if (getPresenter().hasContent(text)) {
      AlertDialogs.createConfirmDialog(this, false, "",
        new AlertDialogs.DialogCallback() {
          @Override
          public void onConfirm(View v) {
            getPresenter().saveDraft(contentEditText.getText().toString(), "");
            finish();
          }

          @Override
          public void onCancel(View v) {
            getPresenter().clearPhotoCache();
            finish();
          }
        }, getString(R.string.msg_dialog_btn_save_ugc),
        getString(R.string.msg_dialog_btn_not_save_ugc));
    } else {
      finish();
    }
  }

  /**
   * Asks for permissions again even though the sheet was opened only after a grant; the toast uses
   * the application context rather than this activity.
   */
  private void takePhoto() {
    getPermissions().request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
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

  public void openImagePicker() {
    Intent intent = new Intent(this, PickImageActivity.class);
    startActivityForResult(intent, REQUEST_LIST_IMAGE);
  }

  /**
   * An OK result from the album picker or the single-image preview re-shows the selection. Every
   * result, including those two, is then forwarded to the presenter, so camera results are handled
   * there.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_LIST_IMAGE && resultCode == Activity.RESULT_OK) {
      getPresenter().showSelectedImages();
    }
    if (requestCode == REQUEST_SINGLE_IMAGE && resultCode == Activity.RESULT_OK) {
      getPresenter().showSelectedImages();
    }
    getPresenter().onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public PublishPresenter createPresenter() {
    return new PublishPresenter();
  }

  /**
   * Builds the grid list from a copy of the given list, so appending the add tile never changes
   * the caller's list.
   */
  public void refreshImageList(List<UploadItem> imageList) {
    // An empty selection hides the grid and shows the standalone add view instead; otherwise the
    // grid is shown and the add view is hidden.
    List<UploadItem> list = new LinkedList<>(imageList);
    if (list.isEmpty()) {
      imageRecyclerView.setVisibility(View.INVISIBLE);
      addImageView.setVisibility(View.VISIBLE);
    } else {
      imageRecyclerView.setVisibility(View.VISIBLE);
      addImageView.setVisibility(View.INVISIBLE);
    }
    // The add tile is appended only while ImageSelection reports free slots; with three images
    // selected, the grid shows just the three images.
    if (ImageSelection.getRemainingSlots() > 0) {
      list.add(new UploadItem("add"));
    }

    XLog.debugTagged(TAG, "refreshImages:" + list.size(), new Object[0]);
    imageSelectorAdapter.replaceItems(list);
    refreshPublishState();
  }

  /**
   * content must not be null, because its length sets the cursor to the end of the restored text.
   */
  public void setContentAndImages(String content, List<UploadItem> images) {
    contentEditText.setText(content);
    contentEditText.setSelection(content.length());
    refreshImageList(images);
  }
}
