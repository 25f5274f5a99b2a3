package com.cydanix.watch.module.community;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.zilib.util.screen.ScreenUtils;
import com.cydanix.zilib.log.XLog;

/**
 * Shows one image. The URL travels in the fragment arguments, so it is restored when the fragment
 * is recreated.
 */
public class ImageFragment extends Fragment {

    private static final String TAG = "ImageFragment";

    private static final String ARG_INDEX = "INDEX";
    private String imageUrl;
    private ImageUriListener listener;


    public ImageFragment() {
        // Required empty public constructor
    }

    /**
     * The URL is stored under ARG_INDEX. onCreate reads it back with the same key.
     */
    public static ImageFragment newInstance(String url) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_INDEX, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only if the host implements ImageUriListener; otherwise dispatchUri
        // does nothing.
        if (context instanceof ImageUriListener) {
            listener = (ImageUriListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments imageUrl stays null and is passed to resolveUrl as null.
        if (getArguments() != null) {
            imageUrl = getArguments().getString(ARG_INDEX);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        XLog.infoTagged(TAG,  "onCreateView:" + imageUrl);
        View view = inflater.inflate(R.layout.layout_big_photo, container, false);
        ImageView imageView = view.findViewById(R.id.ivBigImage);

        ScreenUtils.adaptToScreen(getContext());
        ScreenUtils.applyScreenSetting(getContext());
        String displayImage = ImageLoader2.resolveUrl(imageUrl, false);
        ImageLoader2.loadSimple(getContext(), displayImage, imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity();
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment does not keep a reference to the activity.
        listener = null;
    }

    public void dispatchUri(Uri uri) {
        if (listener != null) {
            listener.onImageUri(uri);
        }
    }

    public interface ImageUriListener {
        void onImageUri(Uri uri);
    }
}
