/*
 * Settings tab with five rows, each using this fragment as its click listener; onClick routes a
 * tap by view id. Three rows start an activity. One row opens the page keyed by
 * AppApplication.userAgreementKey in MyWebActivity, and the last row asks an app store to show
 * this app.
 */
package app.dice;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welvavo.wnxjddz.AboutUsActivity;
import com.welvavo.wnxjddz.MyWebActivity;
import com.welvavo.wnxjddz.PrivateCenterActivity;
import com.welvavo.wnxjddz.R;
import com.welvavo.wnxjddz.YjfkActivity;

import app.common.AppUtils;
import app.ui2.AppApplication;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_tab4, container, false);
        bindClicks(fragmentView);
        return fragmentView;
    }

    private void bindClicks(View fragmentView) {
        fragmentView.findViewById(R.id.layout_gywm).setOnClickListener(this);
        fragmentView.findViewById(R.id.layout_yhfk).setOnClickListener(this);
        fragmentView.findViewById(R.id.layout_yhxy).setOnClickListener(this);
        fragmentView.findViewById(R.id.layout_yszc).setOnClickListener(this);
        fragmentView.findViewById(R.id.layout_ghp).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The braces give each case its own scope, so the name i can be declared again in the
            // other cases.
            case R.id.layout_gywm: {
                Intent i = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(i);
            }
            break;
            case R.id.layout_ghp: {
                rateApp();
            }
            break;
            case R.id.layout_yhfk: {
                Intent i = new Intent(getActivity(), YjfkActivity.class);
                startActivity(i);
            }
            break;
            case R.id.layout_yhxy:
                AppUtils.openPage(getContext(),AppApplication.userAgreementKey, MyWebActivity.class);
            break;
            case R.id.layout_yszc:{
                Intent i = new Intent(getActivity(), PrivateCenterActivity.class);
                startActivity(i);
            }
            break;
        }
    }
    public void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Asks for the store screen to open in its own task rather than in this app's task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app handles the URI, the exception is swallowed, so the tap has no visible effect.
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        }
    }
}
