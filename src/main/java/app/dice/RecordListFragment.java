/*
 * Lists saved items from ItemStore, or shows an empty view when there are none. When ads are
 * enabled, it also posts an AdLayoutRunnable to add a banner. Items are reloaded and a new
 * DecisionAdapter is built on every onResume, so the list reflects changes made while the screen
 * was away.
 */
package app.dice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.welvavo.wnxjddz.R;

import java.util.List;

import app.adapter.DecisionAdapter;
import app.core.ItemStore;
import app.dice.view.ItemBean;
import app.ui2.AppApplication;

public class RecordListFragment extends Fragment {

    public ListView listView;
    public View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_1, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty result switches to the empty view without setting any adapter, so an earlier
        // adapter stays on the hidden list.
        List<ItemBean> items = ItemStore.loadItems(getActivity());
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(new DecisionAdapter(getActivity(), items, 0,emptyView, listView));
        }
    }

    private void bindViews(View v) {
        emptyView = v.findViewById(R.id.empty);
        listView = (ListView) v.findViewById(R.id.listview);
        // Ad only while adsEnabled is set. Posting waits until the container has a width.
        if (AppApplication.adsEnabled) {
            LinearLayout adContainer = (LinearLayout) v.findViewById(R.id.layout_ys);
            adContainer.post(new AdLayoutRunnable(this, adContainer));
        }
    }


}
