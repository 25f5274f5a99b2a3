/*
 * Collects the details of a watch listing and publishes it in three stages: picking data,
 * uploading images, then confirming. The user picks a brand, location and images in other
 * activities (request codes 7001, 7002 and 7003), and chooses warranty year, diamond, condition
 * and user type in bottom sheets and toggles; each choice is stored in a field of the activity.
 * The publish button hands the local image paths to the presenter for upload. The presenter then
 * calls setImagePaths with the uploaded addresses, which triggers submitPublish to validate the
 * fields and build a PublishWatchBean. Next comes a duplicate check through queryCount and
 * checkRepeatAndPublish, then a confirm dialog that calls publishWatch, and finally
 * onPublishSuccess.
 */
package com.cydanix.watch.ui.common.sell.publish.main;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.City;
import com.cydanix.watch.data.model.OptionsBean;
import com.cydanix.watch.data.model.PublishWatchBean;
import com.cydanix.watch.publish.adapter.AccessoryAdapter;
import com.cydanix.watch.publish.adapter.DiamondOptionAdapter;
import com.cydanix.watch.publish.adapter.ListDataAdapter;
import com.cydanix.watch.publish.adapter.PublishWatchAdapter;
import com.cydanix.watch.publish.adapter.RepairStatusAdapter;
import com.cydanix.watch.publish.adapter.WatchStatusAdapter;
import com.cydanix.watch.util.ui.DecimalDigitsInputFilter;
import com.cydanix.watch.util.ui.LocationHelper;
import com.cydanix.watch.ui.common.sell.mine.selling.MinePublishWatchActivity;
import com.cydanix.watch.ui.common.sell.publish.brand.SelectWatchBrandActivity;
import com.cydanix.watch.ui.common.sell.publish.image.SelectImageActivity;
import com.cydanix.watch.ui.common.sell.publish.location.LocationActivity;
import com.cydanix.watch.ui.search.condition.photo.SearchByPhotoActivity;
import com.cydanix.zilib.ui.ToastUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import com.contrarywind.listener.OnItemSelectedListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Screen for publishing a watch; it implements the click listener for every row and toggle, and
 * LocationHelper.CityListener so a resolved city can fill the area row.
 */
public class MainPublishWatchActivity extends BaseMvpActivity<MainPublishWatchPresenter> implements View.OnClickListener, LocationHelper.CityListener {
    private static final String TAG = "MainPublishWatchActivity";
    /**
     * The brand, series and goods ids and names all come only from the 7001 result and are sent
     * back to the brand picker when it is reopened, so it can show the current choice.
     */
    private String seriesId;
    private String seriesName;
    private String goodsId;
    private String goodsName;
    private String brandId;
    private String brandName;
    /**
     * Null until a year is confirmed in the warranty-card sheet; it holds the list text itself,
     * such as the blank-card entry or a year followed by the year suffix.
     */
    private String guaranteeTime;
    /**
     * Text returned by the location picker; when set, submitPublish uses it instead of the
     * automatically resolved city.
     */
    private String location;

    /**
     * Rebuilt on each submitPublish call and reused by the repeat-publish dialog, so that dialog
     * publishes whatever the latest submit assembled.
     */
    private PublishWatchBean publishBean;

    private Button publishButton;
    private GridView gridView;
    private ScrollView scrollView;

    private LinearLayout strapLayout;
    private LinearLayout cardLayout;
    private LinearLayout boxLayout;
    private LinearLayout strapItemLayout;
    private LinearLayout cardItemLayout;
    private LinearLayout watchItemLayout;
    private LinearLayout diamondItemLayout;
    private LinearLayout stateItemLayout;
    private LinearLayout areaLayout;
    private LinearLayout typeLayout;

    private TextView brandTitle, brandContent, cardTitle, cardContent, diamondTitle,
            diamondContent, strapTitle, stateTitle, stateContent,
            strapText, cardText, boxText;
    private EditText strapEdit;
    private TextView cityText, userTypeText, imageCountText;

    private ImageView strapImage, cardImage, strapTipImage, boxImage;

    // 是否有配表
    private boolean strapEnabled = true;
    // 是否有保卡
    private boolean hasCard = false;
    // 是否有原包装盒
    private boolean hasBox = false;

    // 用户类型
    private String userTypeValue = "USER";
    // 待上传图片列表
    private List<String> uploadImages = new ArrayList<>();

    /**
     * Holds the remote image addresses passed to setImagePaths after upload, not the locally
     * picked files; it stays empty until an upload finishes.
     */
    private ArrayList<String> pickedImages;
    private PublishWatchAdapter imageAdapter;
    /**
     * Eight fixed slots of local paths, in the same order as the extras read in the 7002 result:
     * front, back, two sides, clasp, card front, card back, attachment. An empty string marks an
     * empty slot.
     */
    private ArrayList<String> imagePaths;
    /**
     * Labels shown on the image grid: five base labels, plus the card and attachment labels added
     * by updateImageSlots.
     */
    private ArrayList<String> imageLabels;

    // 底部弹窗
    private BottomSheetDialog cardDialog;
    private BottomSheetDialog diamondDialog;
    private BottomSheetDialog stateDialog;
    private BottomSheetDialog userTypeDialog;
    private BottomSheetBehavior cardBehavior;
    private BottomSheetBehavior diamondBehavior;
    private BottomSheetBehavior stateBehavior;
    private BottomSheetBehavior userTypeBehavior;

    /**
     * These option lists stay null until the presenter calls applyOptions; the diamond and state
     * sheets index into them.
     */
    private List<OptionsBean.WatchStatusBean> watchStatuses;
    private List<OptionsBean.RepairStatusBean> repairStatuses;
    private List<OptionsBean.AccessoryStatusBean> accessoryStatuses;
    private List<OptionsBean.DiamondBean> diamonds;
    /**
     * Committed selections; the sheets compare these by item name to pre-select rows when
     * reopened, and submitPublish reads their item values.
     */
    private OptionsBean.WatchStatusBean watchStatus;
    private OptionsBean.RepairStatusBean repairStatus;
    private OptionsBean.AccessoryStatusBean accessoryStatus;
    private OptionsBean.DiamondBean diamond;
    /**
     * Set by onCityResolved; used for the area picker's starting text and as the fallback province
     * and city when no location was picked manually.
     */
    private City city;

    /**
     * Reads the year from the device calendar; the warranty-year wheel counts down from this year
     * to 1900.
     */
    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Routes the toolbar close through the same unsaved-data check as the back key.
     */
    @Override
    protected void closePage() {
        if (hasUnsavedData()) {
            showCancelPublishDialog();
        } else {
            super.closePage();
        }

    }

    /**
     * Asks before leaving a partly filled form. Cancel only closes the dialog, while OK closes the
     * whole activity.
     */
    public void showCancelPublishDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainPublishWatchActivity.this, R.style.MyDialog);
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_publish, null);

        builder.setView(layout);

        TextView cancel_tv = layout.findViewById(R.id.txt_cancel);
        TextView ok_tv = layout.findViewById(R.id.txt_ok);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams m = dialog.getWindow().getAttributes();
        // Sizes the dialog to 80% of the display width; the attributes are applied after show()
        // because the window is only laid out then.
        m.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.8f);
        dialog.getWindow().setAttributes(m);

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // Calls finish() directly rather than closePage, so the unsaved-data check does
                // not run again and reopen this dialog.
                finish();
            }
        });
    }

    /**
     * Only restyles the button: it resets to the inactive background first and switches to the
     * active one when every check passes, so an early return leaves it inactive. The publish click
     * does not read this state.
     */
    private void updatePublishButton() {
        publishButton.setBackgroundResource(R.drawable.bg_btn_publish_watch_false);

        // 保卡时间未填
        if (hasCard && guaranteeTime == null) {
            return;
        }

        // 所属表款未填
        if (brandId == null) {
            return;
        }

        // 钻石情况未填
        if (diamond == null) {
            return;
        }

        // 手表状态未填
        if (watchStatus == null) {
            return;
        }

        // Example: with a card but no box, six uploaded images are enough here, while
        // submitPublish asks for seven in that case.
        if (hasCard || hasBox) {
            // 保卡/包装盒，则需要6张图片
            if (pickedImages.size() < 6) {
                return;
            }
        } else {
            // 无保卡、包装盒，则需要5张图片
            if (pickedImages.size() < 5) {
                return;
            }
        }

        publishButton.setBackgroundResource(R.drawable.bg_btn_publish_watch);
    }

    /**
     * Rebuilds the label list in place from its first five base labels, then appends the card and
     * attachment labels that match the current toggles. Example: card and box both on gives 5 + 2
     * + 1 = 8 labels, with the card pair always before the attachment label. The list must be
     * mutated in place because the grid adapter holds this same list.
     */
    private void updateImageSlots() {
        List<String> labels = new ArrayList<>();
        // Copies the base labels first, because subList is a view of imageLabels and clear() would
        // empty it.
        labels.addAll(imageLabels.subList(0, 5));
        imageLabels.clear();
        imageLabels.addAll(labels);

        if (hasCard) {
            if (!imageLabels.contains("保卡正面")) {
                imageLabels.add("保卡正面");
                imageLabels.add("保卡背面");
            }
        } else {
            if (imageLabels.contains("保卡正面")) {
                imageLabels.remove("保卡正面");
                imageLabels.remove("保卡背面");
            }
        }

        if (hasBox) {
            if (!imageLabels.contains("其他附件")) {
                imageLabels.add("其他附件");
            }
        } else {
            if (imageLabels.contains("其他附件")) {
                imageLabels.remove("其他附件");
            }
        }
        // Redraws the grid so the slot count follows the new labels.
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 提交发布成功
     */
    private void showPublishDoneDialog() {
        // Shown after a successful publish. Either button opens a follow-up screen and finishes
        // this activity: the photo search screen or the user's own listings.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainPublishWatchActivity.this, R.style.MyDialog);
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_publish_done, null);

        builder.setView(layout);

        QMUIRadiusImageView watchImage = layout.findViewById(R.id.img_watch);
        // Loads the front image as the preview only when that slot holds a non-empty path;
        // otherwise the layout's default image stays.
        if (imagePaths.get(0) != null && imagePaths.get(0).length() > 0) {
            ImageLoader2.loadSimple(this, imagePaths.get(0), watchImage);
        }

        Button experience = layout.findViewById(R.id.btn_experience);
        Button cancel = layout.findViewById(R.id.btn_cancel);


        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams m = dialog.getWindow().getAttributes();
        // Sizes the dialog to 90% of the display width; the same sizing is used by the repeat and
        // confirm dialogs.
        m.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.9f);
        dialog.getWindow().setAttributes(m);

        experience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentBuilder.of(MainPublishWatchActivity.this, SearchByPhotoActivity.class)
                        .start();

                finish();

                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentBuilder.of(MainPublishWatchActivity.this, MinePublishWatchActivity.class)
                        .start();

                finish();

                dialog.dismiss();
            }
        });
    }

    /**
     * 提交发布已存在
     */
    private void showRepeatPublishDialog() {
        // Shown when the duplicate check finds existing listings for the chosen goods; confirming
        // publishes the bean that submitPublish last built, without asking again.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainPublishWatchActivity.this, R.style.MyDialog);
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_publish_watch_repeat, null);

        builder.setView(layout);

        QMUIRadiusImageView watchImage = layout.findViewById(R.id.img_watch);
        if (imagePaths.get(0) != null && imagePaths.get(0).length() > 0) {
            ImageLoader2.loadSimple(this, imagePaths.get(0), watchImage);
        }

        Button confirm = layout.findViewById(R.id.btn_publish);
        Button cancel = layout.findViewById(R.id.btn_cancel);


        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams m = dialog.getWindow().getAttributes();
        m.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.9f);
        dialog.getWindow().setAttributes(m);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null publishBean means no submit has run yet, so the dialog only closes.
                if (publishBean != null) {
                    // 执行上架
                    getPresenter().publishWatch(publishBean);
                }
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }

    /**
     * Informational dialog opened from the strap tip icon; it has no state and only a close
     * button.
     */
    private void showStrapDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainPublishWatchActivity.this, R.style.MyDialog);
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_sell_strap, null);

        builder.setView(layout);

        ImageView close = layout.findViewById(R.id.img_close);

        final AlertDialog dialog = builder.create();
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams m = dialog.getWindow().getAttributes();
        m.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.9f);
        dialog.getWindow().setAttributes(m);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the warranty-year bottom sheet once, from onInitData, and stores it in cardDialog;
     * the card row later only calls show(). The wheel list is the blank-card entry, then the
     * current year down to 1900, then a pre-1900 entry. Example: in year Y that is (Y - 1900 + 1)
     * + 2 items, with index 1 being Y.
     */
    private void showCardDialog() {
        View view = View.inflate(this, R.layout.dialog_bottom_sheet_card, null);
        ImageView close = view.findViewById(R.id.img_close);
        WheelView wheelView = view.findViewById(R.id.wheelView);
        Button ok = view.findViewById(R.id.btn_ok);

        final List<String> list = new ArrayList<>();
        list.add("空白保卡");
        for (int y = getCurrentYear(); y >= 1900; y--) {
            list.add(y + "年");
        }

        list.add("1900年以前");

        // Non-cyclic, so scrolling stops at the blank-card entry at the top and the pre-1900 entry
        // at the bottom.
        wheelView.setCyclic(false);
        wheelView.setLineSpacingMultiplier(2.2f);
        wheelView.setAdapter(new ListDataAdapter<String>(list));

        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Only records the wheel index; nothing is committed until OK is pressed.
                selectedYearIndex = index;
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardDialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardDialog.dismiss();

                // Because selectedYearIndex starts at 0, pressing OK without scrolling picks the
                // blank-card entry. The same text goes both to the row and to guaranteeTime.
                setTitleAndContent(cardTitle, cardContent, list.get(selectedYearIndex));

                guaranteeTime = list.get(selectedYearIndex);

                // Setting guaranteeTime can complete the button's requirements, so the button is
                // re-evaluated here.
                updatePublishButton();
            }
        });

        cardDialog = new BottomSheetDialog(this);
        cardDialog.setContentView(view);

        // Clears the sheet container's own background so the layout's rounded or transparent edges
        // show; the container id is the support library's bottom-sheet frame.
        final View bottomSheet = cardDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(getResources().getColor(R.color.transparent));

        // The behavior must come from the parent frame that setContentView wrapped around the
        // view, not from the inflated view itself.
        cardBehavior = BottomSheetBehavior.from((View) view.getParent());
        cardBehavior.setHideable(false);
        cardBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            public void onStateChanged(@NonNull View view, int state) {
                switch (state) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        cardDialog.dismiss();
                        // If the sheet still reaches the hidden state, it is dismissed and reset
                        // to collapsed so it opens normally the next time it is shown.
                        cardBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        break;
                }
            }

            public void onSlide(@NonNull View bottomSheetView, float slideOffset) {
            }
        });
    }

    /**
     * Wheel position shared between the wheel listener and the OK handler; since the card sheet is
     * built once, the index carries over between openings.
     */
    int selectedYearIndex = 0;

    /**
     * Builds a new diamond sheet every time it is opened, so the pre-selection always reflects the
     * current diamond field. Picking a row commits it at once and closes the sheet.
     */
    private void showDiamondDialog() {
        View view = View.inflate(this, R.layout.dialog_bottom_sheet_diamonds, null);
        ImageView close = view.findViewById(R.id.img_close);

        RecyclerView diamondRecyclerView = view.findViewById(R.id.recycler_diamonds);

        DiamondOptionAdapter adapter = new DiamondOptionAdapter(this, diamonds);

        diamondRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        diamondRecyclerView.setAdapter(adapter);

        adapter.setListener(new DiamondOptionAdapter.OptionSelectListener() {
            @Override
            public void onOptionSelected(int position) {
                diamondDialog.dismiss();

                diamond = diamonds.get(position);

                setTitleAndContent(diamondTitle, diamondContent, diamonds.get(position).getItemName());

                updatePublishButton();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diamondDialog.dismiss();
            }
        });

        // Matches by item name, not by object identity, because each open uses a new adapter while
        // diamond keeps an element from the list.
        if (diamond != null) {
            for (int i = 0; i < diamonds.size(); i++) {
                if (diamonds.get(i).getItemName().equals(diamond.getItemName())) {
                    adapter.selectPosition(i);
                }
            }
        }

        diamondDialog = new BottomSheetDialog(this);
        diamondDialog.setContentView(view);

        final View bottomSheet = diamondDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(getResources().getColor(R.color.transparent));


        diamondBehavior = BottomSheetBehavior.from((View) view.getParent());
        diamondBehavior.setHideable(false);
        diamondBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            public void onStateChanged(@NonNull View view, int state) {
                switch (state) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        diamondDialog.dismiss();
                        diamondBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        break;
                }
            }

            public void onSlide(@NonNull View bottomSheetView, float slideOffset) {
            }
        });

        diamondDialog.show();
    }

    /**
     * Shows the chosen value under a row and shrinks the row title to 2 px below the content's
     * size. Example: a content size of 28 px gives a 26 px title.
     */
    private void setTitleAndContent(TextView textView, TextView contentTextView, String content) {
        contentTextView.setText(content);
        contentTextView.setVisibility(View.VISIBLE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (contentTextView.getTextSize() - 2));
    }

    /**
     * Condition sheet with three lists: watch status, repair status and accessory status. Choices
     * live in one-element arrays, because the anonymous listeners need mutable holders; they reach
     * the activity fields only when the confirm button is tapped. The repair and accessory section
     * (layoutMore) is collapsed or expanded by animating its height.
     */
    private void showStateDialog() {
        View view = View.inflate(this, R.layout.dialog_bottom_sheet_state, null);
        ImageView close = view.findViewById(R.id.img_close);

        RecyclerView statusRecyclerView = view.findViewById(R.id.recycler_state);
        RecyclerView repairRecyclerView = view.findViewById(R.id.recycler_repair);
        RecyclerView accessoryRecyclerView = view.findViewById(R.id.recycler_accessory);

        LinearLayout layoutMore = view.findViewById(R.id.layout_more);

        Button experience = view.findViewById(R.id.btn_experience);


        // Makes the pre-draw listener measure layoutMore only on the first pass, while it still
        // has its full natural height.
        final boolean[] isFirst = {true};

        final OptionsBean.WatchStatusBean[] selectedWatch = new OptionsBean.WatchStatusBean[1];
        final OptionsBean.RepairStatusBean[] selectedRepair = new OptionsBean.RepairStatusBean[1];
        final OptionsBean.AccessoryStatusBean[] selectedAccessory = new OptionsBean.AccessoryStatusBean[1];
        // Natural height of the repair and accessory section, captured on the first pre-draw and
        // used as the animation's full height.
        final int[] moreHeight = new int[1];
        experience.setEnabled(false);


        WatchStatusAdapter watchStatusAdapter = new WatchStatusAdapter(this, watchStatuses);
        statusRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        statusRecyclerView.setAdapter(watchStatusAdapter);

        RepairStatusAdapter repairStatusAdapter = new RepairStatusAdapter(this, repairStatuses);
        repairRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        repairRecyclerView.setAdapter(repairStatusAdapter);

        AccessoryAdapter accessoryAdapter = new AccessoryAdapter(this, accessoryStatuses);
        accessoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        accessoryRecyclerView.setAdapter(accessoryAdapter);


        if (watchStatus != null) {
            selectedWatch[0] = watchStatus;

            for (int i = 0; i < watchStatuses.size(); i++) {
                if (watchStatuses.get(i).getItemName().equals(watchStatus.getItemName())) {
                    watchStatusAdapter.selectPosition(i);
                }
            }
        }

        if (repairStatus != null) {
            selectedRepair[0] = repairStatus;

            for (int i = 0; i < repairStatuses.size(); i++) {
                if (repairStatuses.get(i).getItemName().equals(repairStatus.getItemName())) {
                    repairStatusAdapter.selectPosition(i);
                }
            }
        }

        if (accessoryStatus != null) {
            selectedAccessory[0] = accessoryStatus;

            for (int i = 0; i < accessoryStatuses.size(); i++) {
                if (accessoryStatuses.get(i).getItemName().equals(accessoryStatus.getItemName())) {
                    accessoryAdapter.selectPosition(i);
                }
            }
        }

        // Reopening with a full earlier choice, or with the status whose value is "1", enables
        // confirm straight away; otherwise it stays disabled until the choices are complete.
        if (watchStatus != null && repairStatus != null && accessoryStatus != null) {
            experience.setEnabled(true);
        }

        if (watchStatus != null && "1".equals(watchStatus.getItemValue())) {
            experience.setEnabled(true);
        }


        watchStatusAdapter.setListener(new WatchStatusAdapter.WatchItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectedWatch[0] = watchStatuses.get(position);

                // Position 0 collapses the extra section and enables confirm without repair or
                // accessory choices; the confirm handler makes the same decision by item value
                // "1".
                if (position == 0) {
                    // 选择全新时

                    layoutMore.getLayoutParams().height = 0;
                    // The height is set to 0 here, but getHeight still reports the last measured
                    // height until the next layout pass. The check below therefore still sees the
                    // open height and animates the close.
                    layoutMore.requestLayout();

                    experience.setEnabled(true);

                    if (layoutMore.getHeight() > 0) {
                        animateHeight(layoutMore, true, moreHeight[0]);
                    }
                } else {
                    // Any other status needs both repair and accessory choices. Earlier picks are
                    // cleared, so a stale pair cannot re-enable confirm.
                    experience.setEnabled(false);

                    accessoryAdapter.clearSelection();
                    repairStatusAdapter.clearSelection();

                    selectedRepair[0] = null;
                    selectedAccessory[0] = null;

                    // Only expands if the section is currently collapsed, so tapping between
                    // non-new statuses does not restart the animation.
                    if (layoutMore.getHeight() == 0) {
                        animateHeight(layoutMore, false, moreHeight[0]);
                    }
                }
            }
        });

        repairStatusAdapter.setListener(new RepairStatusAdapter.RepairItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectedRepair[0] = repairStatuses.get(position);
                // Confirm is enabled only once both repair and accessory are chosen; this check is
                // repeated in the accessory listener because either pick can come last.
                if (selectedRepair[0] != null && selectedAccessory[0] != null) {
                    experience.setEnabled(true);
                }

            }
        });

        accessoryAdapter.setListener(new AccessoryAdapter.AccessoryItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectedAccessory[0] = accessoryStatuses.get(position);
                if (selectedRepair[0] != null && selectedAccessory[0] != null) {
                    experience.setEnabled(true);
                }
            }
        });

        // Commits the sheet's choices. watchStatus is always replaced; repair and accessory are
        // cleared for value "1" or copied when both are chosen. The row text joins status, repair
        // and accessory names with a full-width comma.
        experience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateDialog.dismiss();

                watchStatus = selectedWatch[0];
                if ("1".equals(selectedWatch[0].getItemValue())) {
                    repairStatus = null;
                    accessoryStatus = null;

                    setTitleAndContent(stateTitle, stateContent, selectedWatch[0].getItemName());
                } else if (selectedRepair[0] != null && selectedAccessory[0] != null) {
                    repairStatus = selectedRepair[0];
                    accessoryStatus = selectedAccessory[0];

                    setTitleAndContent(stateTitle, stateContent, selectedWatch[0].getItemName() + "，" + selectedRepair[0].getItemName() + "，" + selectedAccessory[0].getItemName());

                }

                updatePublishButton();
            }
        });

        // Closing discards the uncommitted choices, because they live only in this sheet's local
        // holders.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateDialog.dismiss();
            }
        });

        stateDialog = new BottomSheetDialog(this);
        stateDialog.setContentView(view);

        final View bottomSheet = stateDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(getResources().getColor(R.color.transparent));
        // This sheet's behavior is left hideable, unlike the card, diamond and user-type sheets.
        stateBehavior = BottomSheetBehavior.from((View) view.getParent());


        // Runs before every draw. Setting the peek height to the content height makes the
        // collapsed sheet show all of it, even as layoutMore grows or shrinks.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                stateBehavior.setPeekHeight(view.getHeight());

                if (isFirst[0]) {
                    isFirst[0] = false;
                    moreHeight[0] = layoutMore.getHeight();
                    Log.e("onStateChanged==", layoutMore.getHeight() + "");

                    // When a repair status was committed earlier, the section stays at full
                    // height; otherwise it starts collapsed.
                    if (repairStatus != null) {
                        layoutMore.getLayoutParams().height = moreHeight[0];
                        layoutMore.requestLayout();
                    } else {
                        layoutMore.getLayoutParams().height = 0;
                        layoutMore.requestLayout();
                    }
                }

                // Returning true lets the current draw go ahead.
                return true;
            }
        });

        stateBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            public void onStateChanged(@NonNull View view, int state) {
                switch (state) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        stateDialog.dismiss();
                        stateBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        break;
                }
            }

            public void onSlide(@NonNull View bottomSheetView, float slideOffset) {
            }
        });

        stateDialog.show();
    }

    /**
     * User-type sheet with two buttons. Each one sets userTypeValue to "USER" or "MERCHANT",
     * updates the row text and the check marks, then closes; submitPublish sends userTypeValue as
     * is.
     */
    private void showUserTypeDialog() {
        View view = View.inflate(this, R.layout.dialog_bottom_sheet_user_type, null);
        ImageView close = view.findViewById(R.id.img_close);
        Button userType = view.findViewById(R.id.btn_type_user);
        Button merchantType = view.findViewById(R.id.btn_type_merchant);

        ImageView userMark = view.findViewById(R.id.img_mark_user);
        ImageView merchantMark = view.findViewById(R.id.img_mark_merchant);
        // The check mark follows the current value, compared without case; the default value is
        // "USER".
        if ("USER".equalsIgnoreCase(userTypeValue)) {
            userMark.setVisibility(View.VISIBLE);
            merchantMark.setVisibility(View.GONE);
        } else if ("MERCHANT".equalsIgnoreCase(userTypeValue)) {
            userMark.setVisibility(View.GONE);
            merchantMark.setVisibility(View.VISIBLE);
        }

        userType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userTypeValue = "USER";
                userTypeText.setText("个人用户");

                userMark.setVisibility(View.VISIBLE);
                merchantMark.setVisibility(View.GONE);

                userTypeDialog.dismiss();
            }
        });

        merchantType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userTypeValue = "MERCHANT";
                userTypeText.setText("商家用户");

                userMark.setVisibility(View.GONE);
                merchantMark.setVisibility(View.VISIBLE);

                userTypeDialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userTypeDialog.dismiss();
            }
        });

        userTypeDialog = new BottomSheetDialog(this);
        userTypeDialog.setContentView(view);

        final View bottomSheet = userTypeDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(getResources().getColor(R.color.transparent));

        userTypeBehavior = BottomSheetBehavior.from((View) view.getParent());
        userTypeBehavior.setHideable(false);
        userTypeBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            public void onStateChanged(@NonNull View view, int state) {
                switch (state) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        userTypeDialog.dismiss();
                        userTypeBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        break;
                }
            }

            public void onSlide(@NonNull View bottomSheetView, float slideOffset) {
            }
        });

        userTypeDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_publish_watch;
    }

    /**
     * Empty overrides of the base activity's refresh and load-more hooks; this screen has no list
     * to page.
     */
    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {

    }

    /**
     * Empty; onInitData still calls it after initViews.
     */
    @SuppressLint("CheckResult")
    private void initExtras() {
    }

    /**
     * Must run before showCardDialog and before any image result, because it creates the lists and
     * views they use.
     */
    private void initViews() {
        // 待选择图片的标签
        pickedImages = new ArrayList<>();
        imageLabels = new ArrayList<>();
        imageLabels.add("正面");
        imageLabels.add("背面");
        imageLabels.add("侧面1");
        imageLabels.add("侧面2");
        imageLabels.add("表扣");
        // 图片地址
        imagePaths = new ArrayList<>();
        // Eight empty strings, so that set(index, ...) in the 7002 result and get(0) in the
        // preview dialogs never go out of range.
        imagePaths.add("");
        imagePaths.add("");
        imagePaths.add("");
        imagePaths.add("");
        imagePaths.add("");
        imagePaths.add("");
        imagePaths.add("");
        imagePaths.add("");

        gridView = findViewById(R.id.grid_view);

        scrollView = findViewById(R.id.scrollView);

        strapLayout = findViewById(R.id.layout_strap);
        cardLayout = findViewById(R.id.layout_card);
        boxLayout = findViewById(R.id.layout_box);
        strapItemLayout = findViewById(R.id.layout_item_strap);
        cardItemLayout = findViewById(R.id.layout_item_card);
        watchItemLayout = findViewById(R.id.layout_item_watch);
        diamondItemLayout = findViewById(R.id.layout_item_diamond);
        stateItemLayout = findViewById(R.id.layout_item_state);
        areaLayout = findViewById(R.id.layout_item_area);
        typeLayout = findViewById(R.id.layout_item_type);

        strapImage = findViewById(R.id.img_strap);
        cardImage = findViewById(R.id.img_card);
        boxImage = findViewById(R.id.img_box);

        strapText = findViewById(R.id.txt_strap);
        cardText = findViewById(R.id.txt_card);
        boxText = findViewById(R.id.txt_box);

        brandTitle = findViewById(R.id.txt_title_brand);
        brandContent = findViewById(R.id.txt_content_brand);

        cardTitle = findViewById(R.id.txt_title_card);
        cardContent = findViewById(R.id.txt_content_card);

        diamondTitle = findViewById(R.id.txt_title_diamond);
        diamondContent = findViewById(R.id.txt_content_diamond);

        strapTitle = findViewById(R.id.txt_title_strap);
        strapEdit = findViewById(R.id.txt_content_strap);

        stateTitle = findViewById(R.id.txt_title_state);
        stateContent = findViewById(R.id.txt_content_state);

        cityText = findViewById(R.id.txt_city);
        userTypeText = findViewById(R.id.txt_user_type);

        strapTipImage = findViewById(R.id.img_strap_tip);
        imageCountText = findViewById(R.id.txt_img_count);

        publishButton = findViewById(R.id.btn_publish);

        publishButton.setOnClickListener(this);
        strapTipImage.setOnClickListener(this);

        strapLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        boxLayout.setOnClickListener(this);
        strapItemLayout.setOnClickListener(this);
        cardItemLayout.setOnClickListener(this);
        watchItemLayout.setOnClickListener(this);
        diamondItemLayout.setOnClickListener(this);
        stateItemLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);

        // Limits the strap input to numbers with at most one decimal digit, as set by
        // DecimalDigitsInputFilter's argument.
        InputFilter[] filter = new InputFilter[1];
        filter[0] = new DecimalDigitsInputFilter(1);
        strapEdit.setFilters(filter);


        // The adapter keeps these same list objects, so later in-place edits followed by
        // notifyDataSetChanged update the grid.
        imageAdapter = new PublishWatchAdapter(this, imageLabels, imagePaths);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                // The tapped grid position is passed to the image picker as the slot to start
                // from.
                pickImage(position);
            }
        });
    }

    /**
     * Called after the publish request succeeds; it only shows the done dialog.
     */
    public void onPublishSuccess() {

        showPublishDoneDialog();
    }

    /**
     * Handles the three picker results by request code. The brand (7001) and image (7002) results
     * are ignored unless the result is RESULT_OK with data; other codes fall through.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 7001: {
                if (resultCode == RESULT_OK && data != null) {
                    brandId = data.getStringExtra("brand_id");
                    brandName = data.getStringExtra("brand_name");
                    seriesId = data.getStringExtra("series_id");
                    seriesName = data.getStringExtra("series_name");
                    goodsId = data.getStringExtra("good_id");
                    goodsName = data.getStringExtra("good_name");

                    // Builds the row text by joining the non-null parts with no separator.
                    // Example: a brand and a series with no goods gives the two names written
                    // together.
                    String brand = "";
                    if (brandName != null) {
                        brand = brandName;
                    }

                    if (seriesName != null) {
                        brand = brand + seriesName;
                    }

                    if (goodsName != null) {
                        brand = brand + goodsName;
                    }

                    setTitleAndContent(brandTitle, brandContent, brand);

                    // 仅劳力士显示表带项
                    if (brandName != null && (brandName.contains("劳力士") || brandName.contains("Rolex"))) {
                        // The strap row is shown only for the brand matched just above, and only
                        // while the strap toggle is on; any other brand hides it.
                        if (strapEnabled) {
                            strapItemLayout.setVisibility(View.VISIBLE);
                        } else {
                            strapItemLayout.setVisibility(View.GONE);
                        }
                    } else {
                        strapItemLayout.setVisibility(View.GONE);
                    }
                }
            }
            break;
            // The picker returns all eight slots by name; each is written to the slot index that
            // submitPublish later reads for that image kind.
            case 7002: {
                if (resultCode == RESULT_OK && data != null) {
                    String frontStr = data.getStringExtra("frontImg");
                    String backStr = data.getStringExtra("backImg");
                    String sideImg1Str = data.getStringExtra("sideImg1");
                    String sideImg2Str = data.getStringExtra("sideImg2");
                    String claspStr = data.getStringExtra("claspImg");
                    String guaranteeFrontStr = data.getStringExtra("guaranteeFrontImg");
                    String guaranteeBackStr = data.getStringExtra("guaranteeBackImg");
                    String attachmentStr = data.getStringExtra("attachmentImg");

                    imagePaths.set(0, frontStr);
                    imagePaths.set(1, backStr);
                    imagePaths.set(2, sideImg1Str);
                    imagePaths.set(3, sideImg2Str);
                    imagePaths.set(4, claspStr);
                    imagePaths.set(5, guaranteeFrontStr);
                    imagePaths.set(6, guaranteeBackStr);
                    imagePaths.set(7, attachmentStr);


                    imageAdapter.notifyDataSetChanged();

                    int imageCount = 0;

                    uploadImages.clear();


                    // Rebuilds uploadImages from the non-empty slots in slot order and counts them
                    // for the label. Example: front, back and clasp filled gives three paths in
                    // that order.
                    for (int i = 0; i < imagePaths.size(); i++) {
                        if (imagePaths.get(i).length() > 0) {
                            imageCount++;

                            uploadImages.add(imagePaths.get(i));

                            Log.e("mListImage", "--" + imagePaths.get(i));
                        }
                    }

                    // Shows the number of filled slots in the upload-count label.
                    imageCountText.setText(String.format("已上传%s张", imageCount + ""));

                }
                break;
            }
            // The location picker returns one text value, shown as is in the city row.
            case 7003: {
                if (resultCode == RESULT_OK && data != null) {
                    location = data.getStringExtra("location");
                    cityText.setText(location);
                }
                break;
            }
        }
    }

    /**
     * Same unsaved-data check as closePage, for the hardware back key.
     */
    @Override
    public void onBackPressed() {
        if (hasUnsavedData()) {
            showCancelPublishDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns true if any of these fields has been set. The user type, the strap text and the
     * strap toggle (which starts on) are not checked, so changing only those allows leaving
     * without a prompt.
     */
    private boolean hasUnsavedData(){
        if (hasBox) {
            return true;
        }

        if (hasCard) {
            return true;
        }

        if (guaranteeTime != null) {
            return true;
        }

        if (brandId != null) {
            return true;
        }

        if(diamond != null){
            return true;
        }

        if (watchStatus != null) {
            return true;
        }

        if (repairStatus != null) {
            return true;
        }

        if (accessoryStatus != null) {
            return true;
        }

        // pickedImages only fills after an upload, so locally picked images alone do not count
        // here.
        if(pickedImages.size() > 0){
            return true;
        }

        if (location != null) {
            return true;
        }

        return false;
    }

    /**
     * Single handler for every row and toggle registered in initViews, dispatched by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 是否有配表
            case R.id.layout_strap: {

                // Turning the strap toggle off hides the strap row; turning it on shows the row
                // again only for the matching brand.
                if (strapEnabled) {
                    strapEnabled = false;
                    strapImage.setImageResource(R.drawable.main_publish_strap);
                    strapText.setTextColor(Color.parseColor("#FF999999"));

                    strapItemLayout.setVisibility(View.GONE);
                } else {
                    strapEnabled = true;
                    strapImage.setImageResource(R.drawable.main_publish_strap_select);
                    strapText.setTextColor(getResources().getColor(R.color.theme_bright_red));

                    // As in the 7001 result, this check allows a null brandName before any watch
                    // has been chosen.
                    if (brandName != null
                            && (brandName.contains("劳力士") || brandName.contains("Rolex"))) {
                        strapItemLayout.setVisibility(View.VISIBLE);
                    } else {
                        strapItemLayout.setVisibility(View.GONE);
                    }
                }
            }
            break;
            // 是否有保卡
            case R.id.layout_card: {
                // Turning the card toggle on or off shows or hides the warranty-year row and
                // changes the image slots; guaranteeTime keeps its value either way.
                if (hasCard) {
                    hasCard = false;
                    cardImage.setImageResource(R.drawable.main_publish_card);
                    cardText.setTextColor(Color.parseColor("#FF999999"));
                    cardItemLayout.setVisibility(View.GONE);
                } else {
                    hasCard = true;
                    cardImage.setImageResource(R.drawable.main_publish_card_select);
                    cardText.setTextColor(getResources().getColor(R.color.theme_bright_red));
                    cardItemLayout.setVisibility(View.VISIBLE);
                }

                // Changing the card or box toggle changes the required image labels, so the grid
                // is rebuilt.
                updateImageSlots();
            }
            break;
            // 是否有原包装盒
            case R.id.layout_box: {
                if (hasBox) {
                    hasBox = false;
                    boxImage.setImageResource(R.drawable.main_publish_box);
                    boxText.setTextColor(Color.parseColor("#FF999999"));
                } else {
                    hasBox = true;
                    boxImage.setImageResource(R.drawable.main_publish_box_select);
                    boxText.setTextColor(getResources().getColor(R.color.theme_bright_red));
                }

                updateImageSlots();
            }
            break;
            // Sends the current selection so the brand picker can start from it; the answer comes
            // back as result 7001.
            case R.id.layout_item_watch: {
                IntentBuilder.of(this, SelectWatchBrandActivity.class)
                        .putExtra("brand_id", brandId)
                        .putExtra("brand_name", brandName)
                        .putExtra("series_id", seriesId)
                        .putExtra("series_name", seriesName)
                        .putExtra("good_id", goodsId)
                        .putExtra("good_name", goodsName)
                        .forResult(7001)
                        .start();
            }
            break;
            // Shows the strap input, sizes the title from it, then focuses it and opens the soft
            // keyboard.
            case R.id.layout_item_strap: {
                strapEdit.setVisibility(View.VISIBLE);

                strapTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (strapEdit.getTextSize() - 2));

                strapEdit.setFocusable(true);
                strapEdit.setFocusableInTouchMode(true);
                strapEdit.requestFocus();

                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard if it is hidden and hides it if it is already
                // shown.
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            break;
            // Opens the card sheet that onInitData built; it is never rebuilt.
            case R.id.layout_item_card: {
                updatePublishButton();

                cardDialog.show();
            }
            break;
            case R.id.layout_item_state: {
                showStateDialog();
            }
            break;
            case R.id.layout_item_diamond: {
                showDiamondDialog();
            }
            break;
            case R.id.layout_item_area: {
                // Once a city has been resolved, the current row text is sent as the picker's
                // starting location.
                if (city != null) {
                    IntentBuilder.of(this, LocationActivity.class)
                            .putExtra("location", cityText.getText().toString())
                            .forResult(7003)
                            .start();
                } else {
                    IntentBuilder.of(this, LocationActivity.class)
                            .forResult(7003)
                            .start();
                }
            }
            break;
            case R.id.layout_item_type: {
                showUserTypeDialog();
            }
            break;
            case R.id.img_strap_tip: {
                showStrapDialog();
            }
            break;
            // Only the presence of at least one local image is checked here. The full validation
            // runs in submitPublish after the presenter uploads the images and calls
            // setImagePaths.
            case R.id.btn_publish: {
                if (uploadImages.size() == 0) {
                    ToastUtils.showToast(this, "图片信息不完整");
                    return;
                }

                showLoadingDialogWithText(getResources().getString(R.string.msg_ugc_publishing));

                getPresenter().uploadImages(uploadImages);
            }
            break;
        }
    }

    /**
     * Requests camera and storage permissions through the base activity's permission helper. If
     * all are granted, it opens the image picker with the card and box flags, the tapped slot
     * index, and the current labels and paths; the result comes back as 7002.
     */
    @SuppressLint("CheckResult")
    private void pickImage(final int i) {
        getPermissions().request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            IntentBuilder.of(MainPublishWatchActivity.this, SelectImageActivity.class)
                                    .putExtra("is_card", hasCard)
                                    .putExtra("is_box", hasBox)
                                    .putExtra("index", i)
                                    .putStringArrayListExtra("name", imageLabels)
                                    .putStringArrayListExtra("image", imagePaths)
                                    .forResult(7002)
                                    .start();
                        } else {
                            // Uses the application context for the toast, because this callback
                            // can run after the activity is gone.
                            ToastUtils.showToastRes(ZiApp.getInstance(), R.string.common_refuse_permission_msg);
                        }
                    }
                });
    }

    /**
     * These toast helpers all show the same message through the application context.
     */
    public void showToast(String msg) {
        ToastUtils.showToast(ZiApp.getInstance(), msg);
    }

    public void showMessage(String msg) {
        ToastUtils.showToast(ZiApp.getInstance(), msg);
    }

    /**
     * Receives the number of existing listings for the goods id sent by queryCount. A positive
     * count asks again through the repeat dialog; zero goes straight to the normal confirm dialog.
     */
    public void checkRepeatAndPublish(int pubCount) {
        if (pubCount > 0) {
            showRepeatPublishDialog();
        } else {
            confirmPublish(publishBean);
        }
    }

    @Override
    public MainPublishWatchPresenter createPresenter() {
        return new MainPublishWatchPresenter();
    }

    /**
     * Runs setup in order: views, extras, the reusable card sheet, then the option request. The
     * diamond and state sheets depend on applyOptions having run.
     */
    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setToolbarTitleRes(R.string.publish_watch_main_titile);

        hideTitleShadow();

        initViews();

        initExtras();

        showCardDialog();

        getPresenter().loadOptions();
    }

    public void showHint(String hint) {
        ToastUtils.showToast(ZiApp.getInstance(), hint);
    }

    /**
     * Stores the option lists returned by the presenter; the diamond and state sheets read these
     * fields when they are built.
     */
    public void applyOptions(OptionsBean options) {
        diamonds = options.getDiamond();
        watchStatuses = options.getWatchStatus();
        accessoryStatuses = options.getAccessoryStatus();
        repairStatuses = options.getRepairStatus();
    }

    /**
     * Receives the uploaded image addresses and moves on to building the listing. submitPublish
     * reads them by position as front, back, side 1, side 2, clasp, then card or attachment
     * images.
     */
    public void setImagePaths(String[] params) {
        dismissLoadingDialog();

        pickedImages.clear();
        pickedImages.addAll(Arrays.asList(params));

        submitPublish();
    }

    /**
     * Last confirmation before publishing; confirming sends the given bean to the presenter, and
     * cancel only closes the dialog.
     */
    private void confirmPublish(PublishWatchBean localPublishBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainPublishWatchActivity.this, R.style.MyDialog);
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_publish_watch, null);

        builder.setView(layout);

        QMUIRadiusImageView watchImage = layout.findViewById(R.id.img_watch);

        if (imagePaths.get(0) != null && imagePaths.get(0).length() > 0) {
            ImageLoader2.loadSimple(this, imagePaths.get(0), watchImage);
        }

        Button confirm = layout.findViewById(R.id.btn_publish);
        Button cancel = layout.findViewById(R.id.btn_cancel);


        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams m = dialog.getWindow().getAttributes();
        m.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.9f);
        dialog.getWindow().setAttributes(m);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 执行上架
                getPresenter().publishWatch(localPublishBean);

                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

    }

    /**
     * 提交上架
     */
    private void submitPublish() {
        // Validates the form and builds publishBean from the attributes list and the info object.
        // Each failed check shows a toast and returns, so publishing continues only when every
        // check passes. The bean is assigned to the field before validation, so a failed run still
        // replaces the previous bean.
        List<String> attachmentTypesList = new ArrayList<>();

        publishBean = new PublishWatchBean();
        List<PublishWatchBean.UserGoodsSourceAttributesBean> attrList = new ArrayList<>();
        PublishWatchBean.UserGoodsSourceInfoBean info = new PublishWatchBean.UserGoodsSourceInfoBean();

        // 手表始终有
        attachmentTypesList.add("watch");
        // The watch attribute and its attachment type are always added, with an empty value.
        PublishWatchBean.UserGoodsSourceAttributesBean attrWatch =
                new PublishWatchBean.UserGoodsSourceAttributesBean();
        attrWatch.setItemKey("watch");
        attrWatch.setItemValue("");
        attrWatch.setType("watch");
        attrList.add(attrWatch);

        // With the strap toggle on, "watchStrap" is always listed as an attachment type, but the
        // strap attribute is added only when the input holds text.
        if (strapEnabled) {// 是否有配表

            PublishWatchBean.UserGoodsSourceAttributesBean strap =
                    new PublishWatchBean.UserGoodsSourceAttributesBean();
            strap.setItemKey("watchStrap");

            if (strapEdit.getText().toString().length() > 0) {
                strap.setItemValue(strapEdit.getText().toString());
                strap.setType("watchStrap");
                attrList.add(strap);
            }

            attachmentTypesList.add("watchStrap");
        }

        if (hasCard) {// 是否有保卡

            attachmentTypesList.add("guarantee");

            PublishWatchBean.UserGoodsSourceAttributesBean guarantee =
                    new PublishWatchBean.UserGoodsSourceAttributesBean();
            guarantee.setItemKey("guarantee");

            // A card without a warranty year stops the submit, after the toast.
            if (guaranteeTime == null) {
                ToastUtils.showToast(MainPublishWatchActivity.this, "保卡时间未填写");
                return;
            }

            guarantee.setItemValue(guaranteeTime);
            guarantee.setType("guarantee");
            attrList.add(guarantee);
        }

        if (hasBox) {// 是否有原包装盒
            attachmentTypesList.add("pack");

            PublishWatchBean.UserGoodsSourceAttributesBean pack =
                    new PublishWatchBean.UserGoodsSourceAttributesBean();
            pack.setItemKey("pack");
            pack.setItemValue("");
            pack.setType("pack");
            attrList.add(pack);
        }

        // A missing brand stops the submit; a brand id of "0" is not sent, but the brand name
        // still is.
        if (brandId == null) {
            ToastUtils.showToast(MainPublishWatchActivity.this, "所属表款未填写");
            return;
        } else if (!"0".equals(brandId)){
            info.setBrandId(brandId);
        }

        info.setBrandName(brandName);

        if (seriesId != null) {
            info.setSeriesId(seriesId);
            info.setSeriesName(seriesName);
        }

        if (goodsId != null) {
            info.setGoodsId(goodsId);
            info.setGoodsName(goodsName);
        }

        if (diamond == null) {
            ToastUtils.showToast(MainPublishWatchActivity.this, "钻石情况未填写");
            return;
        }

        info.setDiamond(diamond.getItemValue());

        if (watchStatus == null) {
            ToastUtils.showToast(MainPublishWatchActivity.this, "腕表状态未填写");
            return;
        }

        // Only the status with value "1" may skip repair and accessory; any other status needs
        // both, or the submit stops.
        if (!"1".equals(watchStatus.getItemValue())) {

            if (repairStatus == null || accessoryStatus == null) {
                ToastUtils.showToast(MainPublishWatchActivity.this, "腕表状态未填写");
                return;
            }

            info.setRepairStatus(repairStatus.getItemValue());
            info.setAccessoryStatus(accessoryStatus.getItemValue());
        }

        info.setWatchstatus(watchStatus.getItemValue());

        // 手动选择的地区格式为 "省·市" 或 "市"
        if (location != null) {
            // Example: "A·B" splits into province A and city B, while a value with no separator
            // fills both fields with the same text. Three or more parts set neither field.
            String[] parts = location.split("·");
            if (parts.length == 2) {
                info.setProvince(parts[0]);
                info.setCity(parts[1]);
            } else if (parts.length == 1) {
                info.setCity(parts[0]);
                info.setProvince(parts[0]);
            }
        } else if (city != null) {
            info.setCity(city.getResult().getAddressComponent().getCity());
            info.setProvince(city.getResult().getAddressComponent().getProvince());
        }

        info.setUserId(UserInfoManager.getInstance().getUserInfo().getUserId());

        // Required upload counts follow the toggles: 8 with card and box, 7 with card only, 6 with
        // box only, and 5 with neither. Each branch maps the positions to named image fields.
        if (hasCard && hasBox) {

            if (pickedImages.size() < 8) {
                ToastUtils.showToast(MainPublishWatchActivity.this, "图片信息不完整");
                return;
            }

            info.setFrontImg(pickedImages.get(0));
            info.setBackImg(pickedImages.get(1));
            info.setSideImg1(pickedImages.get(2));
            info.setSideImg2(pickedImages.get(3));
            info.setClaspImg(pickedImages.get(4));
            info.setGuaranteeFrontImg(pickedImages.get(5));
            info.setGuaranteeBackImg(pickedImages.get(6));
            info.setAttachmentImg(pickedImages.get(7));

        } else {
            if (hasCard) {
                if (pickedImages.size() < 7) {
                    ToastUtils.showToast(MainPublishWatchActivity.this, "图片信息不完整");
                    return;
                }

                info.setFrontImg(pickedImages.get(0));
                info.setBackImg(pickedImages.get(1));
                info.setSideImg1(pickedImages.get(2));
                info.setSideImg2(pickedImages.get(3));
                info.setClaspImg(pickedImages.get(4));
                info.setGuaranteeFrontImg(pickedImages.get(5));
                info.setGuaranteeBackImg(pickedImages.get(6));

            } else if (hasBox) {
                if (pickedImages.size() < 6) {
                    ToastUtils.showToast(MainPublishWatchActivity.this, "图片信息不完整");
                    return;
                }

                info.setFrontImg(pickedImages.get(0));
                info.setBackImg(pickedImages.get(1));
                info.setSideImg1(pickedImages.get(2));
                info.setSideImg2(pickedImages.get(3));
                info.setClaspImg(pickedImages.get(4));
                info.setAttachmentImg(pickedImages.get(5));
            } else {
                if (pickedImages.size() < 5) {
                    ToastUtils.showToast(MainPublishWatchActivity.this, "图片信息不完整");
                    return;
                }

                info.setFrontImg(pickedImages.get(0));
                info.setBackImg(pickedImages.get(1));
                info.setSideImg1(pickedImages.get(2));
                info.setSideImg2(pickedImages.get(3));
                info.setClaspImg(pickedImages.get(4));
            }
        }

        // Joins the attachment types with commas and no trailing comma. Example: strap on and box
        // on gives "watch,watchStrap,pack".
        String attachmentTypes = "";
        for (int i = 0; i < attachmentTypesList.size(); i++) {
            if (i == (attachmentTypesList.size() - 1)) {
                attachmentTypes += attachmentTypesList.get(i);
            } else {
                attachmentTypes += (attachmentTypesList.get(i) + ",");
            }
        }

        info.setAttachmentTypes(attachmentTypes);

        info.setUserType(userTypeValue);

        publishBean.setUserGoodsSourceAttributes(attrList);
        publishBean.setUserGoodsSourceInfo(info);

        // The duplicate check runs only for a real goods id, one that is non-empty and not "0";
        // its answer returns through checkRepeatAndPublish.
        if (goodsId != null && goodsId.length() > 0 && !"0".equals(goodsId)) {
            // 检测是否重复
            getPresenter().queryCount(goodsId);
        } else {
            // 不检测重复
            confirmPublish(publishBean);
        }
    }

    /**
     * 展开/收起动画
     *
     * @param open     true 展开，false 收起
     */
    private void animateHeight(final View view, boolean open, int maxValue) {
        // Animates a view's height over 200 ms by setting the layout height on each frame. With
        // open true it goes from maxValue down to 0; with open false it goes from 0 up to
        // maxValue, and the state sheet calls it that way.
        ValueAnimator valueAnimator;

        if (!open) {
            valueAnimator = ValueAnimator.ofInt(0, maxValue); //设置变化区间
        } else {
            valueAnimator = ValueAnimator.ofInt(maxValue, 0);
        }

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int curValue = (int) animator.getAnimatedValue();

                view.getLayoutParams().height = curValue;
                view.requestLayout();
            }
        });

        valueAnimator.setDuration(200);

        valueAnimator.start();
    }

    /**
     * Shows the resolved location in the area row, with the province and city suffixes removed. If
     * the province name has no province suffix, only the city is shown. Example: a province "X省"
     * and a city "Y市" become "X·Y", while a province without the suffix and a city "Y市" become
     * "Y".
     */
    @Override
    public void onCityResolved(City city) {
        this.city = city;
        if (!city.getResult().getAddressComponent().getProvince().contains("省")) {
            String cityName = city.getResult().getAddressComponent().getCity();
            // split keeps the text before the first suffix character, and a name without that
            // character is kept whole.
            cityName = cityName.split("市")[0];
            cityText.setText(String.format("%s", cityName));
        } else {
            String provinceName = city.getResult().getAddressComponent().getProvince();
            provinceName = provinceName.split("省")[0];
            String cityName = city.getResult().getAddressComponent().getCity();
            cityName = cityName.split("市")[0];
            cityText.setText(String.format("%s·%s", provinceName, cityName));
        }
    }

}
