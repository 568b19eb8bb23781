/*
 * Inflates the tools tab, wires six rows to one click handler that maps each row id to an
 * activity, and, when ads are on, queues a LayoutWidthTask on the ad container. The fragment
 * itself is the listener, so the ids wired in onCreateView and the cases in onClick must stay in
 * step. A row wired but not handled does nothing, and a case without a wired row is never reached.
 */
package app.dice.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.welvavo.wnxjddz.CardActivity;
import com.welvavo.wnxjddz.CjxActivity;
import com.welvavo.wnxjddz.CoinsActivity;
import com.welvavo.wnxjddz.R;
import com.welvavo.wnxjddz.SjfzActivity;
import com.welvavo.wnxjddz.SjsActivity;
import com.welvavo.wnxjddz.ZhiJianLunPanActivity;

import app.dice.LayoutWidthTask;
import app.ui2.AppApplication;

/**
 * The tools tab. Each row opens one tool screen.
 */
public class ThirdTabFragment extends Fragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_tab3, container, false);
        view.findViewById(R.id.tool_card).setOnClickListener(this);
        view.findViewById(R.id.tool_cjx).setOnClickListener(this);
        view.findViewById(R.id.tool_coins).setOnClickListener(this);
        view.findViewById(R.id.tool_sjfz).setOnClickListener(this);
        view.findViewById(R.id.tool_sjs).setOnClickListener(this);
        view.findViewById(R.id.tool_zjlp).setOnClickListener(this);
        // Ad only while adsEnabled is set. Posting waits until the container has a width.
        if (AppApplication.adsEnabled) {
            // Reached only if adsEnabled is true when the view is inflated; a later change leaves
            // an already built view as it is.
            LinearLayout adContainer = (LinearLayout) view.findViewById(R.id.layout_ys);
            adContainer.post(new LayoutWidthTask(this, adContainer));
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Case labels on R.id values need those ids to be compile-time constants. An id outside
        // these six matches no case and does nothing.
        switch (v.getId()) {
            case R.id.tool_card:
                // getActivity() supplies the Context for every Intent here, so clicks must arrive
                // while the fragment is attached.
                startActivity(new Intent(getActivity(), CardActivity.class));
                break;
            case R.id.tool_cjx:
                startActivity(new Intent(getActivity(), CjxActivity.class));
                break;
            case R.id.tool_coins:
                startActivity(new Intent(getActivity(), CoinsActivity.class));
                break;
            case R.id.tool_sjfz:
                startActivity(new Intent(getActivity(), SjfzActivity.class));
                break;
            case R.id.tool_sjs:
                startActivity(new Intent(getActivity(), SjsActivity.class));
                break;
            case R.id.tool_zjlp:
                startActivity(new Intent(getActivity(), ZhiJianLunPanActivity.class));
                break;
        }
    }
}
