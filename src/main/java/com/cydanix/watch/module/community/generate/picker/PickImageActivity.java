/*
 * Image picker screen that shows the chosen album's images in a four-column grid, counts picks
 * against a quota and returns them to the caller. onInitData builds an UploadQuota from
 * ImageSelection's remaining slots and current selection. It then sets up the title counter,
 * confirm button, grid and album popup before asking the presenter to load albums off the main
 * thread. Tapping an image opens the cropper, and a cropped result is added to the quota and
 * confirmed at once, just as pressing the confirm button confirms.
 */
package com.cydanix.watch.module.community.generate.picker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.kit.ImageCropHelper;
import com.cydanix.watch.adapter2.PickImageAdapter;
import com.cydanix.watch.module.community.generate.upload.ImageSelection;
import com.cydanix.watch.module.community.generate.upload.UploadQuota;
import com.cydanix.watch.theme.StatusBarHelper;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.GridSpacingDecoration;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.log.XLog;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;

public class PickImageActivity extends BaseMvpActivity<PickImagePresenter> {

    private static final String TAG = "PickImageActivity";

    private RecyclerView recyclerView;

    private PickImageAdapter imageAdapter;

    /**
     * Shared by the grid adapter, the confirm button and the crop result; it must exist before
     * setupRecyclerView runs.
     */
    private UploadQuota currentAlbum;

    private AlbumSelectPopup albumPopup;

    private final int spanCount = 4;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pick_image_new;
    }

    private void initConfirmButton() {
        ImageView view = (ImageView) findViewById(R.id.btnToolbarRightOne);
        view.setImageResource(R.drawable.icon_ok_black);
        view.setVisibility(View.VISIBLE);
        StatusBarHelper.tintImage(view, ThemeManager.getInstance().getSecondaryTheme().getTintColor());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current quota to the presenter, which shows a loading dialog, records
                // the items in ImageSelection and closes with RESULT_OK.
                getPresenter().onConfirm(currentAlbum);
            }
        });
    }

    private void initAlbumPopup() {
        albumPopup = new AlbumSelectPopup(PickImageActivity.this);
        albumPopup.setOnAlbumSelectedListener(new AlbumSelectPopup.OnAlbumSelectedListener() {
            @Override
            public void onAlbumSelected(Album album) {
                // Picking an album swaps the grid's paths and the shown album name, then closes
                // the popup.
                selectAlbum(album);
                albumPopup.hide();
            }
        });
    }

    /**
     * Changes to both the count and the limit refresh the toolbar title; 3 picked with a limit of
     * 9 shows 3/9.
     */
    private UploadQuota.QuotaListener albumListener = new UploadQuota.QuotaListener() {
        @Override
        public void onCountChanged(int count, int limit) {
            updateProgress(count, limit);
        }

        @Override
        public void onLimitChanged(int count, int limit) {
            updateProgress(count, limit);
        }
    };

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rcvPickImages);
        GridSpacingDecoration gridSpacingItemDecoration = new GridSpacingDecoration(DensityUtil.dpToPx(this, 4.0F), spanCount);
        recyclerView.addItemDecoration(gridSpacingItemDecoration);
        //recyclerView滑动事件
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // While the list moves, image loads are paused and selection is turned off; both
                // come back when scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    imageAdapter.setSelectable(true);
                    com.bumptech.glide.Glide.with(PickImageActivity.this).resumeRequests();
                } else {
                    imageAdapter.setSelectable(false);
                    com.bumptech.glide.Glide.with(PickImageActivity.this).pauseRequests();
                }
            }
        });

        imageAdapter = new PickImageAdapter(currentAlbum, this);
        imageAdapter.setListener(albumListener);
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imageAdapter);

        // This item listener sends taps to the cropper, so a tapped image opens there with its
        // path.
        imageAdapter.setListener(new AdapterItemListener<String, PickImageAdapter.PickImageHolder>() {
            @Override
            public void onItemClick(int position, String s, int clickType, PickImageAdapter.PickImageHolder holder) {
                super.onItemClick(position, s, clickType, holder);
                openCropper(s);
            }
        });
    }

    private void showCurrentAlbum() {
        updateProgress(currentAlbum.getCount(), currentAlbum.getLimit());
    }

    public void openCropper(final String path) {
        File imageFile = new File(path);
        Intent intent = new ImageCropHelper().getCropIntentNamed(currentInstance, "file://" + path, imageFile.getName());
        // Request code UCrop.REQUEST_CROP must match the check in onActivityResult.
        startActivityForResult(intent, UCrop.REQUEST_CROP);
    }

    void setAlbumName(String name) {
        TextView tvPickAlbum = (TextView) findViewById(R.id.tvPickAlbum);
        if (tvPickAlbum != null && name != null) {
            tvPickAlbum.setText(name);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A crop result with an output path is added to the quota and confirmed right away, so one
        // cropped image ends the picker. A null output leaves the screen open.
        if (requestCode == UCrop.REQUEST_CROP && data != null) {
            Uri imageUri = UCrop.getOutput(data);
            String imagePath = imageUri != null ? imageUri.getPath() : null;
            XLog.debugTagged("XXXXX", "on crop path:" + imagePath + "   ,uri:" + imageUri);
            XLog.debugTagged("XXXXX", "on crop data:" + data.getExtras());

            if (imagePath != null) {
                currentAlbum.tryAdd(imagePath);
                getPresenter().onConfirm(currentAlbum);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed here so it does not outlive the activity's window.
        if (albumPopup != null) {
            albumPopup.dismiss();
        }
        super.onDestroy();
    }

    public void showAlbumList(View v) {
        albumPopup.show();
    }

    public void showAlbums(List<Album> albums) {
        findViewById(R.id.ivPickAlbum)
                .setVisibility(View.VISIBLE);

        // Shows the first album, which is the combined all-images album whenever AlbumLoader found
        // images; this matches the popup's default index 0.
        Album selected = albums.get(0);
        albumPopup.setAlbums(albums);
        selectAlbum(selected);
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    public PickImagePresenter createPresenter() {
        return new PickImagePresenter();
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // Order matters here: currentAlbum feeds showCurrentAlbum and the grid adapter, and the
        // popup must exist before the presenter delivers albums.
        currentAlbum = new UploadQuota(ImageSelection.getRemainingSlots());
        currentAlbum.addSelectedItems(ImageSelection.getSelected());
        initSubTheme();
        showCurrentAlbum();
        initConfirmButton();
        setupRecyclerView();
        initAlbumPopup();
        getPresenter().loadAlbumsAsync();
    }

    private void updateProgress(int current, int max) {
        setToolbarTitle(current + "/" + max);
    }

    /**
     * Replaces the grid's items with the album's paths in album order, then updates the album
     * label; a null name leaves the old label in place.
     */
    void selectAlbum(Album album) {
        imageAdapter.replaceItems(album.getImagePaths());
        setAlbumName(album.getName());
    }

    public void onAlbumsEmpty() {
    }
}
