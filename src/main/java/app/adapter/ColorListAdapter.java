/*
 * Backs a numbered list of strings whose last entry acts as an add row. getView styles each row by
 * its position, and onClick either removes the tapped row or, for the last row, opens an input
 * dialog. The adapter also listens to that dialog's cancel and confirm buttons. It keeps the
 * dialog and its EditText in fields so the confirm branch can read the typed text and insert it
 * just before the add row.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.welvavo.wnxjddz.R;

import java.util.List;

import app.common.AppUtils;
import app.common.DialogHelper;
import app.dice.view.DiceViewHolder;

public class ColorListAdapter extends BaseAdapter implements View.OnClickListener {

    public Context context;
    public List<String> items;
    public Dialog addDialog;
    public EditText editText;
    /**
     * Both style arrays are indexed with position modulo their length, so rows cycle through three
     * looks; position 3 reuses index 0 and position 4 reuses index 1.
     */
    public int[] backgrounds = {R.drawable.shape12, R.drawable.shape13, R.drawable.shape14};
    public int[] colors = {0xFFFF463C, 0xFFDAFF00, 0xFF0096FF};

    public ColorListAdapter(Context context, List<String> items) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sjfz, null);
            diceViewHolder = new DiceViewHolder(convertView);
            convertView.setTag(diceViewHolder);
        } else {
            diceViewHolder = (DiceViewHolder) convertView.getTag();
        }
        // Numbering is 1-based, so position 0 shows "1." and every row, the last included, gets a
        // number.
        diceViewHolder.firstText.setText(position + 1 + ".");
        diceViewHolder.secondText.setText(items.get(position));
        diceViewHolder.firstText.setTextColor(colors[position%colors.length]);
        diceViewHolder.secondText.setTextColor(colors[position%colors.length]);
        diceViewHolder.secondText.setBackgroundResource(backgrounds[position%backgrounds.length]);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image1:
                // A list of nine entries stops here before the tag is read, so at that size
                // neither the add branch nor the remove branch runs.
                if(items.size()==9) {
                    AppUtils.showToast("最多只能8个",context);
                    return;
                }
                // The tag must be an Integer position. Casting it to a primitive int makes remove
                // below pick List.remove(int), which removes by index rather than by value.
                int position = (int) v.getTag();
                if (position + 1 == items.size()) {
                    showAddDialog();
                } else {
                    items.remove(position);
                    notifyDataSetChanged();
                }
                break;

            case R.id.txt_cancle:
                addDialog.cancel();
                break;
            case R.id.txt_comfirn:
                String str = editText.getText().toString();
                if (TextUtils.isEmpty(str)) {
                    AppUtils.showToast("添加项目不能为空", context);
                    return;
                }
                // Inserting at size-1 keeps the add row last: [A, B, +] with input C becomes [A,
                // B, C, +].
                items.add(items.size() - 1, str);
                notifyDataSetChanged();
                addDialog.cancel();
                break;
        }
    }
    private void showAddDialog() {
        View[] views = new View[1];
        // The one-slot array is passed to DialogHelper and read back after the call as the
        // dialog's EditText, which the confirm branch later reads.
        addDialog = DialogHelper.showDialog(R.layout.dialog_add_item, true, new int[]{R.id.txt_cancle, R.id.txt_comfirn}, false, new int[]{R.id.edit_add}, views, R.style.mydialog, context, this);
        editText = (EditText) views[0];
    }
}
