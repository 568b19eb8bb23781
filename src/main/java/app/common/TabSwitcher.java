/*
 * Controls bottom tabs. select() shows the fragment for a tab, creating it on first use, hides the
 * others and restyles every tab's icon and text. Fragments are cached per tab index in an array
 * sized to the number of text views. The image-view, icon and text arrays must therefore have that
 * same length.
 */
package app.common;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class TabSwitcher {
    public FragmentManager fragmentManager;
    public int containerId;

    public TextView[] textViews;

    public ImageView[] imageViews;

    public int selectedColor;
    public int normalColor;

    public Fragment[] fragments;

    public int[] selectedIcons;
    public int[] normalIcons;

    public TabSwitcher(ImageView[] imageViews, TextView[] textViews, FragmentActivity activity, int containerId, int selectedColor, int normalColor, int[] selectedIcons, int[] normalIcons) {
        this.fragmentManager = activity.getSupportFragmentManager();
        this.containerId = containerId;
        this.imageViews = imageViews;
        this.textViews = textViews;

        this.selectedColor = selectedColor;
        this.normalColor = normalColor;

        this.selectedIcons = selectedIcons;
        this.normalIcons = normalIcons;

        this.fragments = new Fragment[textViews.length];
    }

    /**
     * Matching uses isInstance, so a cached subclass of clazz also counts as selected. Example
     * with three tabs: select(B.class, 1) first creates B at index 1; a later select(A.class, 0)
     * hides B and creates A at index 0.
     */
    public void select(Class clazz, int selectedIndex) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        boolean flag = false;
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                if (clazz.isInstance(fragment)) {
                    flag = true;
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
            }
        }


        if (!flag) {
            Fragment fragment = null;
            try {
                // clazz needs a public no-argument constructor; if creation throws, no fragment is
                // added, but the tab styling below still switches.
                fragment = (Fragment) clazz.getConstructor().newInstance();
                fragments[selectedIndex] = fragment;
                transaction.add(containerId, fragment);
            } catch (Exception ex) {
            }

        }


        // Every tab is reset to its normal icon and color first, so exactly one tab ends up
        // highlighted.
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setImageResource(normalIcons[i]);
            textViews[i].setTextColor(normalColor);
        }

        imageViews[selectedIndex].setImageResource(selectedIcons[selectedIndex]);
        textViews[selectedIndex].setTextColor(selectedColor);

        transaction.commit();
    }
}
