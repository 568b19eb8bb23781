/*
 * Runs when a delete confirmation is accepted. It removes one item from a DecisionAdapter's list
 * and from ItemStore, refreshes the list, and shows the empty view once nothing is left.
 */
package app.adapter;

import android.content.DialogInterface;
import android.view.View;

import app.core.ItemStore;
import app.dice.view.ItemBean;

public class DeleteClickListener implements android.content.DialogInterface.OnClickListener {
    public final DecisionAdapter adapter;
    public final ItemBean item;

    public DeleteClickListener(DecisionAdapter decisionAdapter, ItemBean item) {
        this.adapter = decisionAdapter;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The in-memory list removes this object, while the store removes by timestamp, which
        // drops every stored entry with that id.
        adapter.items.remove(item);
        ItemStore.deleteItem(adapter.context, item.timestamp);
        adapter.notifyDataSetChanged();
        if (adapter.items.size() == 0) {
            adapter.emptyView.setVisibility(View.VISIBLE);
            adapter.listView.setVisibility(View.GONE);
        }
    }
}
