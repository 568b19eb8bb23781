/*
 * Looks up a row view's two images, divider and three texts once, so callers can reuse them
 * without calling findViewById each time.
 */
package app.dice.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavo.wnxjddz.R;

public class DiceViewHolder{
    public View divider;
    public ImageView firstImage;
    public ImageView secondImage;
    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;

    /**
     * convertView must contain every id looked up here, or the matching field stays null.
     */
    public DiceViewHolder(View convertView) {
        firstImage=(ImageView)convertView.findViewById(R.id.image1);
        secondImage=(ImageView)convertView.findViewById(R.id.image2);
        divider=convertView.findViewById(R.id.v1);
        firstText=(TextView)convertView.findViewById(R.id.txt1);
        secondText=(TextView)convertView.findViewById(R.id.txt2);
        thirdText=(TextView)convertView.findViewById(R.id.txt3);
    }
}
