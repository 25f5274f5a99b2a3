/*
 * Shows a single image page. newInstance stores the URL in the fragment arguments, onCreate reads
 * it back, and onCreateView inflates the page layout, resolves the URL through ImageLoader2 and
 * loads it into the ImageView. A host activity that implements ImageUriListener receives URIs
 * passed to dispatchUri while the fragment is attached. BigImageTarget is a Glide target that
 * sizes an ImageView to fit a given box before showing the loaded drawable.
 */
package com.cydanix.watch.module.community;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.zilib.util.screen.ScreenUtils;
import com.cydanix.zilib.log.XLog;

public class ImageFragment extends Fragment {

    private static final String TAG = "ImageFragment";

    /**
     * Argument key for the image URL.
     */
    private static final String ARG_INDEX = "INDEX";
    private String imageUrl;
    private ImageUriListener listener;


    public ImageFragment() {
        // Required empty public constructor
    }

    /**
     * The URL goes into the arguments Bundle rather than a field, so the system can rebuild the
     * fragment with the same URL.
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
        // Only a host that implements the interface receives callbacks; any other host leaves
        // listener null, and dispatchUri then does nothing.
        if (context instanceof ImageUriListener) {
            listener = (ImageUriListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // Cleared on detach, so dispatchUri cannot call back into a host the fragment has left.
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

    /**
     * The image view's layout params must be ConstraintLayout.LayoutParams, or the cast in
     * onResourceReady throws.
     */
    static class BigImageTarget extends SimpleTarget<Drawable> {
        final ImageFragment fragment;
        final String imageUrl;
        final int width;
        final int height;
        final ImageView imageView;

        BigImageTarget(ImageFragment fragment, String imageUrl, int width, int height, ImageView imageView) {
            this.fragment = fragment;
            this.imageUrl = imageUrl;
            this.width = width;
            this.height = height;
            this.imageView = imageView;
        }

        @Override
        public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
            int targetWidth = drawable.getIntrinsicWidth();
            int targetHeight = drawable.getIntrinsicHeight();
            XLog.debugTagged("ImageFragment", "big image:" + targetWidth + " * " + targetHeight + "   url:" + imageUrl);
            int scaledWidth = width;
            int scaledHeight = height;
            // Needs positive intrinsic sizes and uses integer division. Box 1080 by 1920 with
            // image 2000 by 1000: expectHeight = 1080 * 1000 / 2000 = 540, which fits, giving 1080
            // by 540. Image 1000 by 3000: expectHeight = 3240 exceeds 1920, so width = 1920 * 1000
            // / 3000 = 640, giving 640 by 1920.
            int expectHeight = (scaledWidth * targetHeight / targetWidth);
            if (expectHeight > scaledHeight) {
                scaledWidth = scaledHeight * targetWidth / targetHeight;
            } else {
                scaledHeight = expectHeight;
            }

            // Scale to fit within the given bounds, keeping the aspect ratio.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();

            layoutParams.height = scaledHeight;
            layoutParams.width = scaledWidth;

            // New params are applied before the drawable is set, so the image appears at the
            // fitted size.
            imageView.setLayoutParams(layoutParams);
            imageView.setImageDrawable(drawable);
        }
    }
}
