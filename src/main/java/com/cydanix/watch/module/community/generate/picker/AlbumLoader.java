/*
 * Scans the device's external image store, newest modified first, and groups the images into
 * albums by bucket ID. loadAlbums returns a bucket-ID map and also appends each new album to the
 * albums list in first-seen order. When any album was found, it then puts a combined all-images
 * album at index 0 of that list.
 */
package com.cydanix.watch.module.community.generate.picker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.cydanix.zilib.log.XLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumLoader {

    /**
     * Filled by loadAlbums and read afterwards through getAlbums; it holds the bucket albums with
     * the combined album in front.
     */
    private List<Album> albums = new ArrayList();

    public List<Album> getAlbums() {
        return albums;
    }

    public HashMap<String, Album> loadAlbums(Context context) {
        HashMap<String, Album> albumMap = new HashMap<String, Album>();

        ContentResolver contentResolver = context.getContentResolver();
        String[] photoColumns = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.PICASA_ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cur = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                photoColumns, null, null, MediaStore.Images.Media.DATE_MODIFIED
                        + " desc");

        // When moveToFirst returns false there are no rows, so the map stays empty and no combined
        // album is added.
        if (cur.moveToFirst()) {
            int photoIDIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int photoPathIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int photoNameIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int albumIDIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);

            do {
                // Takes the file name between the last slash and the last dot and strips its
                // spaces. For /sdcard/DCIM/a b.jpg this gives ab; /sdcard/DCIM/.jpg gives an empty
                // name, and that row is skipped.
                String imgpath=cur.getString(photoPathIndex).substring(cur.getString(photoPathIndex).lastIndexOf("/")+1, cur.getString(photoPathIndex).lastIndexOf(".")).replaceAll(" ", "");

                if(imgpath.length()<=0) {
                    XLog.debugTagged("WatchDa", "出现了异常图片的地址：" + "cur.getString(photoPathIndex)=" + cur.getString(photoPathIndex));
                    // A continue inside a do-while jumps to the moveToNext test, so only this row
                    // is dropped.
                    continue;
                }


                String _id = cur.getString(photoIDIndex);     // 图缩略图ID(photoId)
                String path = cur.getString(photoPathIndex);  // 当前图片路径
                String albumName = cur.getString(photoNameIndex); // 相册名字
                String aid = cur.getString(albumIDIndex);
                // Rows with the same bucket ID share one Album, whose name comes from the first
                // row seen for that bucket.
                Album album = albumMap.get(aid);
                if (album == null) { // 如果该相册ID还不存在缓存中,则新建一个实体类保存相册基本信息
                    //初始化相册数据实体
                    album = new Album();
                    albumMap.put(aid, album);
                    albums.add(album);
                    album.setName(albumName);
                }
                ImageItem image = new ImageItem();
                image.setId(_id);
                image.setPath(path);
                album.addImage(image);
            } while (cur.moveToNext());
        }

        cur.close();

        System.out.println("Albums size:" + albumMap.size());
        printAlbums(albumMap);
        addAllImagesAlbum(albumMap);
        return albumMap;
    }

    private void addAllImagesAlbum(HashMap<String, Album> albumMap) {
        if (albumMap.isEmpty()) {
            return;
        }

        Album album = new Album();
        album.setName("所有图片");
        // The combined album follows the map's iteration order, so its images are grouped by
        // bucket, each group newest first as the cursor returned them.
        for (String key : albumMap.keySet()) {
            album.addImages(albumMap.get(key).getImages());
        }
        albums.add(0, album);
    }

    private void printAlbums(Map<String, Album> allImages) {
        Album album;
        for (String key : allImages.keySet()) {
            album = allImages.get(key);
            System.out.println("---------------   " + key + " " + album.getName() + "  " + album.getCount() + "  -------------------------------------");
        }
    }
}
