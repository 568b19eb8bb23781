/*
 * Lists saved decision items by title and routes taps on each row. The edit icon opens
 * EditActivity with the item, and a tap on the row body saves the item as the current choice and
 * closes the hosting Activity. In mode 0 only, a delete icon asks for confirmation before
 * DeleteClickListener removes the item. Every clickable view carries its row's ItemBean as its
 * tag, so onClick reads the item before branching on the view id. The empty view and ListView are
 * held so the delete listener can swap them when the list empties.
 */
package app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.welvavo.wnxjddz.EditActivity;
import com.welvavo.wnxjddz.R;

import java.util.List;

import app.core.ItemStore;
import app.dice.view.DiceViewHolder;
import app.dice.view.ItemBean;

public class DecisionAdapter extends BaseAdapter implements View.OnClickListener {
    public Context context;
    public List<ItemBean> items;
    /**
     * Only the value 0 is tested; it turns on the delete icon in getView.
     */
    public int mode;
    public View emptyView;
    public ListView listView;

    public DecisionAdapter(Context context, List<ItemBean> items, int mode, View emptyView, ListView listView) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        this.emptyView = emptyView;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiceViewHolder diceViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_decision, null);
            diceViewHolder = new DiceViewHolder(convertView);
            convertView.setTag(diceViewHolder);
        } else {
            diceViewHolder = (DiceViewHolder) convertView.getTag();
        }
        // The delete icon is only ever made visible here and never hidden, so in other modes its
        // visibility comes from the layout.
        if (mode == 0) {
            diceViewHolder.secondImage.setVisibility(View.VISIBLE);
            diceViewHolder.secondImage.setTag(items.get(position));
            diceViewHolder.secondImage.setOnClickListener(this);
        }
        diceViewHolder.firstText.setText(items.get(position).title);
        // Tags and listeners are set on every bind because convertView may be a recycled row that
        // still holds another item.
        diceViewHolder.firstImage.setTag(items.get(position));
        diceViewHolder.divider.setTag(items.get(position));
        diceViewHolder.firstImage.setOnClickListener(this);
        diceViewHolder.divider.setOnClickListener(this);
        return convertView;
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        ItemBean itemBean = (ItemBean) v.getTag();
        switch (v.getId()) {
            case R.id.image1:
                intent = new Intent(context, EditActivity.class);
                intent.putExtra("data", itemBean);
                context.startActivity(intent);
                break;

            case R.id.v1:
                ItemStore.saveChoice(context, itemBean);
                ((Activity) context).finish();
                break;
            case R.id.image2:
                // Deletion is deferred to the positive button; the negative button has no listener
                // and only closes the dialog.
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("确定删除吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DeleteClickListener(this, itemBean))
                        .show();
                break;

        }

    }
}
