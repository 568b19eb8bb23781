/*
 * Shows a list of prizes, each a map whose "s1" and "s2" values fill two text views under a label
 * numbered from 1. Tapping a row's icon removes that prize. Each row stores its position in the
 * icon's tag so onClick knows which entry to drop.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvavo.wnxjddz.R;

import java.util.List;
import java.util.Map;

import app.dice.view.DiceViewHolder;

public class PrizeAdapter extends BaseAdapter implements View.OnClickListener {

    public Context context;
    public List<Map<String, String>> items;

    public PrizeAdapter(Context context, List<Map<String, String>> items) {
        this.context = context;
        this.items = items;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cjx, null);
            diceViewHolder = new DiceViewHolder(convertView);
            convertView.setTag(diceViewHolder);
            // The listener is attached once per inflated view because the adapter serves every
            // row; on rebinding only the tag changes.
            diceViewHolder.firstImage.setOnClickListener(this);
        } else {
            diceViewHolder = (DiceViewHolder) convertView.getTag();
        }
        Map<String, String> map = items.get(position);
        diceViewHolder.firstText.setText("奖品" + (position + 1));
        diceViewHolder.secondText.setText(map.get("s1"));
        diceViewHolder.thirdText.setText(map.get("s2"));
        // The tag is refreshed on each bind, since a recycled view may still hold the position of
        // an earlier row.
        diceViewHolder.firstImage.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image1:
                // The primitive int cast selects removal by index. notifyDataSetChanged then
                // rebinds the rows so later rows get their shifted positions as tags.
                int position = (int) v.getTag();
                items.remove(position);
                notifyDataSetChanged();
                break;
        }
    }
}
