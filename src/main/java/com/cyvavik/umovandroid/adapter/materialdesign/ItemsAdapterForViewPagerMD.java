package com.cyvavik.umovandroid.adapter.materialdesign;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragmentMD;
import com.cyvavik.umovandroid.fragment.materialdesign.OnlyOneItemByPageFragment;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.service.CustomThemeService;

import java.util.List;

/**
 * Items of the material design items screen one by page; each page binds itself through this
 * adapter when it becomes visible.
 */
public class ItemsAdapterForViewPagerMD extends FragmentStatePagerAdapter {

    private final ItemsFragmentMD itemsFragment;
    private final List<Item> items;
    private OnlyOneItemByPageFragment currentFragment;

    /**
     * Only the constructor taking just a FragmentManager is used, and it is deprecated in
     * androidx.
     */
    @SuppressWarnings("deprecation")
    public ItemsAdapterForViewPagerMD(FragmentManager fragmentManager, ItemsFragmentMD itemsFragment, List<Item> items) {
        super(fragmentManager);
        this.itemsFragment = itemsFragment;
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks for a fragment only when a page has to be created. The page binds itself
        // through this adapter, so it gets the adapter, its item and its position.
        OnlyOneItemByPageFragment fragment = new OnlyOneItemByPageFragment();
        fragment.setAdapter(this);
        fragment.setItem(items.get(position));
        fragment.setPosition(position);
        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void setCurrentFragment(OnlyOneItemByPageFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    public void paintProgressBar(ProgressBar progressBar) {
        int color = new CustomThemeService(itemsFragment.getActivity()).getCustomTheme().getComponentsPrimaryColor();
        // A zero color means the theme sets none, so the default tint stays.
        if (color != 0) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }

    public void setImage(ImageView imageView, ProgressBar progressBar, Item item) {
        itemsFragment.setItemImage(imageView, progressBar, item);
    }

    /**
     * The position given is the page index, which is also the index in items.
     */
    public void setOnSelectedClickListener(View view, final Item item, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemsFragment.onItemSelected(item, position);
            }
        });
    }

    public void setItemStatus(ImageView statusView, Item item) {
        itemsFragment.setItemStatus(statusView, item);
    }

    public void setDescription(TextView descriptionView, Item item) {
        itemsFragment.setItemDescription(descriptionView, item);
    }

    public void setActionIcon(ImageView actionView, Item item) {
        itemsFragment.setItemActionIcon(actionView, item);
    }

    public void setOnActionClickListener(ImageView actionView, final Item item) {
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemsFragment.onItemAction(item);
            }
        });
    }
}
