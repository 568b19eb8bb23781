/*
 * Hosts three dice sub-screens in one tab and shows one at a time, with a title that names the
 * visible one. A tap on the header opens a drop-down whose three entries route back into onClick.
 * Each entry calls switchFragment with the screen to show, its class, and the two screens to hide.
 * A screen is built by reflection on first use and cached in its field; after that it is only
 * hidden or shown, so each screen keeps its state while another is visible. onCreateView must run
 * initViews before the first switch, because switching uses the fragment manager and the title
 * view.
 */
package app.dice;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welvavo.wnxjddz.MainActivity;
import com.welvavo.wnxjddz.R;

import java.lang.reflect.Constructor;

import app.common.AppUtils;

public class DiceTabFragment extends Fragment implements View.OnClickListener {
    /**
     * Taken from the host activity, not from this fragment's child manager, so the sub-screens are
     * added to and hidden in the activity's fragment manager.
     */
    public FragmentManager fragmentManager;
    public MainActivity mainActivity;
    public TextView titleText;
    public PopupWindow popupWindow;
    /**
     * These three fields stay null until the matching screen is first shown; switchFragment fills
     * them, and later calls reuse them.
     */
    public DiceFragment bobingFragment;
    public DahuaFragment dahuaFragment;
    public DianshuFragment dianshuFragment;

    private void initViews(View fragmentView) {
        mainActivity = (MainActivity) getActivity();
        titleText = (TextView) fragmentView.findViewById(R.id.txt_title);
        fragmentManager=mainActivity.getSupportFragmentManager();
        fragmentView.findViewById(R.id.layout_chose_dice).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_chose_dice:
                showChoseDiceStylePopwindow(v);
                break;
            case R.id.bobing:
                // Each case passes the cached instance, which is null if that screen was never
                // shown, then the class to build when it is null, then the other two cached
                // screens to hide.
                switchFragment(bobingFragment,DiceFragment.class,dahuaFragment,dianshuFragment);
                break;
            case R.id.dht:
                switchFragment(dahuaFragment,DahuaFragment.class,bobingFragment,dianshuFragment);
                break;
            case R.id.bds:
                switchFragment(dianshuFragment,DianshuFragment.class,bobingFragment,dahuaFragment);
                break;
        }
    }

    private void showChoseDiceStylePopwindow(View v) {
        // The drop-down is rebuilt each time it opens, and its three entries use this fragment as
        // their listener. A pick therefore lands in onClick, and switchFragment then dismisses the
        // drop-down.
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.pop_chose_dice,null,false);
        view.findViewById(R.id.bobing).setOnClickListener(this);
        view.findViewById(R.id.dht).setOnClickListener(this);
        view.findViewById(R.id.bds).setOnClickListener(this);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // It is shifted left by the pixel value that AppUtils.dpToPx returns for 35, so it starts
        // to the left of the header's edge.
        popupWindow.showAsDropDown(v,-AppUtils.dpToPx(getActivity(),35),0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_tab2, container, false);
        initViews(fragmentView);
        // All three fields are null at this point, so this call builds and adds the DahuaFragment
        // screen and sets its title. popupWindow is still null, so no dismiss happens.
        switchFragment(dahuaFragment,DahuaFragment.class,bobingFragment,dianshuFragment);
        return fragmentView;
    }

    private void switchFragment(Fragment f,Class cl,Fragment hideone,Fragment hidetwo){
        // Each hide, show or add is committed in its own transaction. A null screen was never
        // added, so there is nothing to hide.
        if(hideone!=null){
            fragmentManager.beginTransaction().hide(hideone).commit();
        }
        if(hidetwo!=null){
            fragmentManager.beginTransaction().hide(hidetwo).commit();
        }
        // An existing instance is only shown again; the instanceof checks still store it in its
        // field and set the title.
        if(f!=null){
            fragmentManager.beginTransaction().show(f).commit();
            if(f instanceof DiceFragment){
                bobingFragment= (DiceFragment) f;
                titleText.setText("博饼");
            }else if(f instanceof DahuaFragment){
                dahuaFragment= (DahuaFragment) f;
                titleText.setText("大话骰");
            }else if(f instanceof DianshuFragment){
                dianshuFragment= (DianshuFragment) f;
                titleText.setText("比点数");
            }
        }else {
            try{
                // The class needs a public no-argument constructor. The new instance is stored in
                // its field before the add, so the next switch finds it and reuses it.
                Constructor c = cl.getConstructor();
                Fragment fragment= (Fragment) c.newInstance();
                if(fragment instanceof DiceFragment){
                    bobingFragment= (DiceFragment) fragment;
                    titleText.setText("博饼");
                }else if(fragment instanceof DahuaFragment){
                    dahuaFragment= (DahuaFragment) fragment;
                    titleText.setText("大话骰");
                }else if(fragment instanceof DianshuFragment){
                    dianshuFragment= (DianshuFragment) fragment;
                    titleText.setText("比点数");
                }
                fragmentManager.beginTransaction().add(R.id.container,fragment).commit();
            }catch (Exception e){
                // If the instance cannot be built, the failure is only logged and no screen is
                // added.
                Log.i("wo",e.toString());
            }
        }
        // popupWindow is still null when this runs from onCreateView, hence the check; after a
        // pick it closes the drop-down.
        if (popupWindow!=null){
            popupWindow.dismiss();
        }
    }
}
