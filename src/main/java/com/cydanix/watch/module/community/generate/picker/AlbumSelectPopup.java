/*
 * Bottom dialog that lists albums in a RecyclerView. Tapping a row marks that album selected,
 * redraws the list and passes the album to an OnAlbumSelectedListener. setAlbums loads the list
 * and starts the selection at index 0, and selectionState tracks the current index so the previous
 * album's flag can be cleared. Tapping the outer layout hides the dialog.
 */
package com.cydanix.watch.module.community.generate.picker;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.kit.SingleSelector;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.dialog.ContentDialog;

import java.util.ArrayList;
import java.util.List;

public class AlbumSelectPopup extends ContentDialog {

    private List<Album> albums = new ArrayList<>();

    private SingleSelector selectionState = new SingleSelector();

    private AlbumAdapter albumAdapter;

    public interface OnAlbumSelectedListener {
        void onAlbumSelected(Album album);
    }

    private OnAlbumSelectedListener albumSelectedListener;

    /**
     * Only this constructor runs setup, which creates albumAdapter. setAlbums needs that adapter,
     * so the popup must be built this way before any albums are set.
     */
    public AlbumSelectPopup(Activity activity) {
        this(activity, R.layout.bottom_menu_album_select);
        setup(activity);
    }

    private void setupAlbumList(Activity activity) {
        RecyclerView albumRcv = (RecyclerView) findView(R.id.rcvAlbumSelect);
        albumRcv.setLayoutManager(new LinearLayoutManager(activity));
        albumAdapter = new AlbumAdapter(activity);
        albumRcv.setAdapter(albumAdapter);
        albumRcv.addItemDecoration(new LinearDividerDecoration(activity.getResources().getDimensionPixelOffset(R.dimen.margin_space_min), true));
        albumAdapter.setListener(new AdapterItemListener<Album, AlbumAdapter.AlbumViewHolder>() {
            @Override
            public void onItemClick(int position, Album album, int clickType, AlbumAdapter.AlbumViewHolder holder) {
                super.onItemClick(position, album, clickType, holder);
                // The whole list is redrawn because both the old row and the new row change their
                // selection icon.
                selectAlbumAt(position);
                albumAdapter.notifyDataSetChanged();
            }
        });
    }

    private void selectAlbumAt(int index) {
        // Out-of-range positions are ignored: no flags change and the listener is not called.
        if (!SingleSelector.isValidIndex(index, albums)) {
            return;
        }

        // The old album is cleared before the index moves. With two albums and index 0 selected,
        // tapping row 1 unsets album 0 and sets album 1.
        albums.get(selectionState.getSelectedIndex()).setSelected(false);
        selectionState.selectIndex(index);
        Album album = albums.get(selectionState.getSelectedIndex());
        album.setSelected(true);
        if (albumSelectedListener != null) {
            albumSelectedListener.onAlbumSelected(album);
        }
    }

    private void setupDismiss() {
        findView(R.id.layoutBottomAlbumSelect)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hide();
                    }
                });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hide();
            if (getListener() != null) {
                getListener().onClick(v);
            }
        }
    };

    public AlbumSelectPopup(Activity activity, int layoutId) {
        super(activity, layoutId);
    }

    private void setup(Activity activity) {
        setupAlbumList(activity);
        setupDismiss();
    }

    void setAlbums(List<Album> albums) {
        this.albums.clear();
        this.albums.addAll(albums);
        // Starting at index 0 matches PickImageActivity, which shows the first album right after
        // setting the list.
        selectionState.initItems(this.albums.size(), 0);
        albumAdapter.replaceItems(this.albums);
    }

    /**
     * Finds the album by identity, not equality. If it appears more than once the last index wins;
     * if it is absent the default index becomes -1.
     */
    void notifySelected(Album selectedAlbum) {
        int defaultIndex = -1;

        for (int i = 0; i < albums.size(); ++i) {
            Album album = albums.get(i);
            if (selectedAlbum == album) {
                defaultIndex = i;
            }
        }

        selectionState.setDefaultIndex(defaultIndex);
    }

    public void setOnAlbumSelectedListener(OnAlbumSelectedListener listener) {
        albumSelectedListener = listener;
    }
}
