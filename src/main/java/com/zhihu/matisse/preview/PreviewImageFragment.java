/*
 * Shows one image, read from a path in the fragment arguments, in a zoomable PhotoView; tapping
 * the photo closes the host activity. newInstance puts the path into the arguments Bundle,
 * onCreate reads it back, and onViewCreated loads it with GlideUtil.
 */
package com.zhihu.matisse.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.chrisbanes.photoview.PhotoView;
import com.landarix.basiclib.util.GlideUtil;
import com.zhihu.matisse.R;

public class PreviewImageFragment extends Fragment {
    private static final String TAG = "PreviewImageFragment";

    /**
     * Key that newInstance writes the path under and onCreate reads it from.
     */
    public static String BUNDLE_IMAGE_PATH = "imagePath";

    private String imagePath;

    private PhotoView pvImage;

    public static PreviewImageFragment newInstance(String imagePath) {
        Bundle arguments = new Bundle();
        arguments.putString(BUNDLE_IMAGE_PATH, imagePath);
        PreviewImageFragment previewImageFragment = new PreviewImageFragment();
        previewImageFragment.setArguments(arguments);
        return previewImageFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Taking the path from the arguments instead of a constructor lets the framework
            // restore it when the fragment is recreated.
            imagePath = arguments.getString(BUNDLE_IMAGE_PATH);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(container.getContext()).inflate(R.layout.matisse_previewimage_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pvImage = view.findViewById(R.id.ivt_image);
        GlideUtil.load(imagePath, pvImage);
        // A tap ends the whole activity, not just this page.
        pvImage.setOnPhotoTapListener((view1, x, y) -> requireActivity().finish());
    }
}
