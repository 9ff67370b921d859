/*
 * A full-screen pager that previews a list of image paths passed in through startPreview's Intent
 * extras. onCreate checks the extras first and finishes straight away when the list is missing or
 * empty; otherwise initView builds a ViewPager that creates one PreviewImageFragment for each
 * path. A "position/total" counter TextView is updated whenever the user selects a page.
 */
package com.zhihu.matisse.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.landarix.basicres.BaseActivity;
import com.zhihu.matisse.R;

import java.util.ArrayList;
import java.util.List;

public class PreviewImagesActivity extends BaseActivity {
    private static final String TAG = "PreviewImagesActivity";

    public static final String BUNDLE_PREVIEW_START_INDEX = "start_index";
    public static final String BUNDLE_PREVIEW_PATHS = "preview_paths";

    private TextView tvCountIndex;
    private ViewPager vpPreview;

    private int startIndex = 0;
    private List<String> previewImages;

    /**
     * Opens the preview on the first image.
     */
    public static void startPreview(Context context, ArrayList<String> previewImages) {
        startPreview(context, previewImages, 0);
    }

    public static void startPreview(Context context, ArrayList<String> previewImages, int startIndex) {
        Intent intent = new Intent(context, PreviewImagesActivity.class);
        intent.putExtra(BUNDLE_PREVIEW_START_INDEX, startIndex);
        intent.putStringArrayListExtra(BUNDLE_PREVIEW_PATHS, previewImages);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matisse_previewimages_activity);
        // Closing here, before initView, means the adapter is never built with a missing or empty
        // list.
        if (!checkAndInitData()) {
            finish();
            return;
        }
        initView();
    }

    private boolean checkAndInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The start index is not range-checked here; ViewPager.setCurrentItem clamps it to the
            // valid page range.
            startIndex = intent.getIntExtra(BUNDLE_PREVIEW_START_INDEX, 0);
            previewImages = intent.getStringArrayListExtra(BUNDLE_PREVIEW_PATHS);
            if (previewImages != null && !previewImages.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private void initView() {
        tvCountIndex = findViewById(R.id.tv_matisse_preview_count_index);
        vpPreview = findViewById(R.id.vp_matisse_preview);
        vpPreview.setAdapter(new PreviewAdapter(getSupportFragmentManager(), previewImages));
        // The page-change listener is added after this jump, so moving to startIndex does not
        // reach updatePagerCounter.
        vpPreview.setCurrentItem(startIndex);
        // Keeps one page on each side of the current one ready.
        vpPreview.setOffscreenPageLimit(1);
        vpPreview.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePagerCounter(position);
            }
        });
    }

    private void updatePagerCounter(int position) {
        // Example: position 0 in a list of 3 shows "1/3".
        String count = (position + 1) + "/" + previewImages.size();
        tvCountIndex.setText(count);
    }

    /**
     * A state adapter drops fragments that are far away and keeps only their saved state;
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page.
     */
    private static class PreviewAdapter extends FragmentStatePagerAdapter {
        private List<String> imagePaths;

        public PreviewAdapter(FragmentManager fm, List<String> imagePaths) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            // A null list is swapped for an empty one, so getCount returns 0 instead of throwing.
            this.imagePaths = imagePaths == null ? new ArrayList<>() : imagePaths;
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment for each requested position, carrying only that image's path.
            return PreviewImageFragment.newInstance(imagePaths.get(position));
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }
    }
}
