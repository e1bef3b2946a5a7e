/*
 * Shows a folder's pictures in a ViewPager, one full page per picture, opened at the tapped
 * position. newInstance writes the list, start index and context straight into fields, not into an
 * arguments bundle, so a fragment made with the empty constructor has an empty list, position 0
 * and no context. onCreateView builds the pager, and the inner adapter reads the list and the
 * context through the outer fragment, so both stay shared with the caller.
 */
package com.fenvadex.flaotingapps.sp.Gallery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.fenvadex.flaotingapps.sp.Gallery.utils.pictureFacer;
import com.fenvadex.flaotingapps.sp.R;

import java.util.ArrayList;

/**
 * Pages through the pictures of a folder one at a time, starting at the tapped one. The context is
 * given by the caller and kept, because a window service has no activity to attach the fragment to
 * and the fragment's own context stays null.
 */
public class pictureBrowserFragment extends Fragment {

    /**
     * Holds the very list object the caller passed, not a copy; the page count is its size.
     */
    private ArrayList<pictureFacer> allImages = new ArrayList<>();
    /**
     * Index of the first page shown; it only matters once onCreateView runs.
     */
    private int position;
    /**
     * Context used to inflate every page and to bind Glide loads, in place of the fragment's own
     * context.
     */
    private Context animeContx;

    /**
     * Leaves every field at its default; only newInstance fills them in.
     */
    public pictureBrowserFragment() {
    }

    public static pictureBrowserFragment newInstance(ArrayList<pictureFacer> allImages, int imagePosition, Context anim) {
        pictureBrowserFragment fragment = new pictureBrowserFragment();
        fragment.allImages = allImages;
        fragment.position = imagePosition;
        fragment.animeContx = anim;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.picture_browser, container, false);
        ViewPager imagePager = view.findViewById(R.id.imagePager);
        imagePager.setAdapter(new ImagesPagerAdapter());
        // Must come after setAdapter: ViewPager ignores a current item while it has no adapter or
        // no pages.
        imagePager.setCurrentItem(position);
        return view;
    }

    // one page per picture, each a full-size picture_browser_pager
    private class ImagesPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return allImages.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup containerCollection, int position) {
            // Inflated without attaching, because the adapter adds the page itself just below.
            View page = LayoutInflater.from(animeContx).inflate(R.layout.picture_browser_pager, containerCollection, false);
            ImageView image = page.findViewById(R.id.image);
            // The path from the list is loaded into the page's image at the same index as the
            // page.
            Glide.with(animeContx).load(allImages.get(position).getPicturePath()).into(image);
            containerCollection.addView(page);
            // The page view doubles as the key object, which isViewFromObject matches by identity.
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup containerCollection, int position, @NonNull Object view) {
            // Called when a page leaves the pager's kept range; the key object is the page view
            // itself, so it can be removed directly.
            containerCollection.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
