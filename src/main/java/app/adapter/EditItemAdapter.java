/*
 * Edits a list of strings in which the last entry is an add row. getView gives every other row a
 * number and a remove icon, and shows the last row unnumbered with an add icon and no divider.
 * onClick removes a tapped row or, for the add row, opens an input dialog. The adapter also
 * handles the dialog's cancel and confirm buttons and keeps the dialog and its EditText in fields
 * so confirm can insert the text. The list is capped at nine entries, that is eight items plus the
 * add row.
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

public class EditItemAdapter extends BaseAdapter implements View.OnClickListener {

    public Context context;
    public List<String> items;
    public Dialog addDialog;
    public EditText editText;

    public EditItemAdapter(Context context, List<String> items) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_edit, null);
            diceViewHolder = new DiceViewHolder(convertView);
            convertView.setTag(diceViewHolder);
        } else {
            diceViewHolder = (DiceViewHolder) convertView.getTag();
        }
        // The divider is set both ways because a recycled view keeps whatever visibility it had
        // for its previous row.
        if (items.size() - 1 == position) {
            diceViewHolder.divider.setVisibility(View.GONE);
        } else {
            diceViewHolder.divider.setVisibility(View.VISIBLE);
        }
        // With [A, B, +], the rows read "1.A", "2.B" and a plain "+" beside the add icon.
        if (items.size() == position + 1) {
            diceViewHolder.firstImage.setImageResource(R.mipmap.jia);
            diceViewHolder.firstText.setText(items.get(position));
        } else {
            diceViewHolder.firstImage.setImageResource(R.mipmap.jian);
            diceViewHolder.firstText.setText(position + 1 + "." + items.get(position));
        }
        // The position tag is rewritten on every bind because a removal shifts all later rows down
        // by one.
        diceViewHolder.firstImage.setTag(position);
        diceViewHolder.firstImage.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image1:
                // Casting to a primitive int makes remove below use List.remove(int), which
                // removes by index.
                int position = (int) v.getTag();
                if (position + 1 == items.size()) {
                    // The last row is the add button; the limit only applies to adding
                    if(items.size()==9) {
                        AppUtils.showToast("最多只能8个",context);
                        return;
                    }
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
                // Empty input shows a toast and returns without closing the dialog, so the user
                // can type again.
                String str = editText.getText().toString();
                if (TextUtils.isEmpty(str)) {
                    AppUtils.showToast("添加项目不能为空", context);
                    return;
                }
                // The insert goes just before the add row, so [A, +] with input C becomes [A, C,
                // +]. The size check on opening the dialog keeps the list at nine entries or
                // fewer.
                items.add(items.size() - 1, str);
                notifyDataSetChanged();
                addDialog.cancel();
                break;
        }
    }

    private void showAddDialog() {
        View[] views = new View[1];
        addDialog = DialogHelper.showDialog(R.layout.dialog_add_item, true, new int[]{R.id.txt_cancle, R.id.txt_comfirn}, false, new int[]{R.id.edit_add}, views, R.style.mydialog, context, this);
        editText = (EditText) views[0];
    }
}
