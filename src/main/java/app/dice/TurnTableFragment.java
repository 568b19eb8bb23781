/*
 * Runs a spinning-wheel screen. On each resume it loads the chosen item from ItemStore, shows its
 * title, clears the result, and passes the item's options to TurnTableView. Settings persist in
 * the private preferences file user: turntablevoice turns sound on (0) or off, turntablestyle
 * holds the wheel style index 0 to 4, and adShowTime stamps the last full-screen ad. The style
 * drop-down stores the picked index and refreshes both the preview image and the wheel type
 * through getStyleBitmap. initViews must run before onResume and before any click, since both use
 * the views and spf that it sets.
 */
package app.dice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvavo.wnxjddz.ItemChoseActivity;
import com.welvavo.wnxjddz.R;
import com.welvavo.wnxjddz.myviews.OutCircleView;
import com.welvavo.wnxjddz.myviews.TurnTableStyleView;
import com.welvavo.wnxjddz.myviews.TurnTableView;

import app.ads.AdHelper;
import app.common.AppUtils;
import app.core.ItemStore;
import app.dice.view.ItemBean;
import app.ui2.AppApplication;

public class TurnTableFragment extends Fragment implements View.OnClickListener {
    public TurnTableView turnTable;
    /**
     * Filled each time the style drop-down opens. Array position j becomes each view's styleIndex,
     * which a click then stores.
     */
    public TurnTableStyleView styleViews[] = new TurnTableStyleView[5];

    public TextView resultText,titleText,voiceDescText;
    public ImageView chosenImage,voiceIcon;
    public ItemBean currentItem;
    public SharedPreferences spf;
    public PopupWindow popupWindow;

    private void initViews(View fragmentView) {
        View startBtn = fragmentView.findViewById(R.id.btn_start);
        turnTable = (TurnTableView) fragmentView.findViewById(R.id.turnTableView);
        resultText = (TextView) fragmentView.findViewById(R.id.txt_result);
        titleText = (TextView) fragmentView.findViewById(R.id.txt_title);
        voiceDescText=fragmentView.findViewById(R.id.voice_desc);
        voiceIcon=fragmentView.findViewById(R.id.voice_icon);

        chosenImage = (ImageView) fragmentView.findViewById(R.id.image_chose);

        OutCircleView outCircleView= fragmentView.findViewById(R.id.outcircle);
        View layout = fragmentView.findViewById(R.id.layout_turn);
        // Posted so it runs after layout, when the turntable area has a real position and height
        // to centre the outer circle on.
        layout.post(new OutCircleLayoutTask(this, layout, outCircleView));

        spf=getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        // Makes the start button square at a quarter of the screen width; for example, 1080 px
        // gives 270 by 270.
        startBtn.getLayoutParams().width=(int)(AppUtils.getScreenWidth(getActivity())*0.25f);
        startBtn.getLayoutParams().height=startBtn.getLayoutParams().width;
        startBtn.setOnClickListener(this);

        fragmentView.findViewById(R.id.image_add).setOnClickListener(this);
        fragmentView.findViewById(R.id.voice_switch).setOnClickListener(this);
        fragmentView.findViewById(R.id.layout_chose_turntable_style).setOnClickListener(this);

        //showad
        SharedPreferences sp=getActivity().getSharedPreferences("user",Context.MODE_PRIVATE);
        // A missing stamp reads as 0, so the first check sees the whole epoch time as elapsed and
        // loads the ad.
        long startTime=sp.getLong("adShowTime",0);
        long now=System.currentTimeMillis();
        long curr=now-startTime;
        if (AppApplication.adsEnabled){
            //大于半小时后才显示
            if (curr>1000*60*30){
                // The threshold is 1,800,000 ms. The stamp is committed before loading, so a visit
                // within that window skips the ad whatever this load does.
                sp.edit().putLong("adShowTime",System.currentTimeMillis()).commit();
                AdHelper.loadFullScreenAd(getActivity(),"YOUR_AD_CODE_ID");
            }
        }

        //样式
        chosenImage.setImageBitmap(getStyleBitmap());

        //音效
        updateVoiceState();

    }

    private void updateVoiceState() {
        // 0, which is also the default when nothing is stored, means sound on at volume 1; any
        // other value means sound off at volume 0.
        int voiceType=spf.getInt("turntablevoice",0);
        if (voiceType==0){
            voiceIcon.setImageBitmap(AppUtils.getBitmap(getActivity(),R.mipmap.voice_on));
            voiceDescText.setText("音效已开启");
            turnTable.setVolume(1);
        }else {
            voiceIcon.setImageBitmap(AppUtils.getBitmap(getActivity(),R.mipmap.voice_off));
            voiceDescText.setText("音效已关闭");
            turnTable.setVolume(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_start:
                // The button is disabled before the spin starts and is passed to spin together
                // with the result view.
                v.setEnabled(false);
                turnTable.spin(resultText,v);
                break;
            case R.id.image_add:{
                Intent i=new Intent(getActivity(), ItemChoseActivity.class);
                startActivity(i);
            }
            break;
            case R.id.layout_chose_turntable_style:
                showChoseStylePopwindow(v);
                break;
            case R.id.voice_switch:{
                // Flips 0 to 1 and any other value to 0, commits the change, then redraws the
                // icon, text and volume from the stored value.
                int voiceType=spf.getInt("turntablevoice",0);
                if(voiceType==0){
                    voiceType=1;
                }else{
                    voiceType=0;
                }
                spf.edit().putInt("turntablevoice",voiceType).commit();
                updateVoiceState();
            }
            break;
            case R.id.t1:
            case R.id.t2:
            case R.id.t3:
            case R.id.t4:
            case R.id.t5:
                // These ids only exist in the style drop-down, so popupWindow is set whenever this
                // case runs. The stored index is the styleIndex assigned in
                // showChoseStylePopwindow.
                TurnTableStyleView s= (TurnTableStyleView) v;
                spf.edit().putInt("turntablestyle",s.styleIndex).commit();
                popupWindow.dismiss();
                //update
                chosenImage.setImageBitmap(getStyleBitmap());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_tab1, container, false);
        initViews(fragmentView);
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so changes made while another screen was in front appear on
        // return, and the result text is reset each time.
        currentItem= ItemStore.loadChoice(getActivity());
        titleText.setText(currentItem.title);;
        resultText.setText("？？？");
        // The tag list is copied in order into the array that setData takes.
        String tags[] = new String[currentItem.tags.size()];
        for (int i = 0; i < currentItem.tags.size(); i++) {
            tags[i] = currentItem.tags.get(i);
        }
        turnTable.setData(tags);
    }

    private void showChoseStylePopwindow(View v) {
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.pop_chose_truntable_style,null,false);
        // The default of 0 marks the first style as chosen when nothing is stored.
        int chosenStyle=spf.getInt("turntablestyle",0);
        styleViews[0]=view.findViewById(R.id.t1);
        styleViews[1]=view.findViewById(R.id.t2);
        styleViews[2]=view.findViewById(R.id.t3);
        styleViews[3]=view.findViewById(R.id.t4);
        styleViews[4]=view.findViewById(R.id.t5);
        for (int j=0;j<styleViews.length;j++){
            styleViews[j].styleIndex=j;
            if(j==chosenStyle){
                styleViews[j].setChose(true);
            }else {
                styleViews[j].setChose(false);
            }
            styleViews[j].setOnClickListener(this);
        }

        // Spans the full screen width and drops down from the tapped header with no offset.
        popupWindow = new PopupWindow(view, AppUtils.getScreenWidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAsDropDown(v, 0, 0);
    }

    private Bitmap getStyleBitmap() {
        // Also sets the wheel type to the stored index, so each call keeps the wheel and the
        // preview image in step. An index outside 0 to 4 returns null.
        int style=spf.getInt("turntablestyle",0);
        turnTable.setType(style);
        switch (style){
            case 0:
                return AppUtils.getBitmap(getContext(),R.mipmap.turn1);
            case 1:
                return AppUtils.getBitmap(getContext(),R.mipmap.turn2);
            case 2:
                return AppUtils.getBitmap(getContext(),R.mipmap.turn3);
            case 3:
                return AppUtils.getBitmap(getContext(),R.mipmap.turn4);
            case 4:
                return AppUtils.getBitmap(getContext(),R.mipmap.turn5);
            default:
                return null;
        }
    }
}
