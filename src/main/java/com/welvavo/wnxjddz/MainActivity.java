/*
 * Home screen with four tabs that swap fragments in R.id.layout_content through TabSwitcher, each
 * tab with on and off icons and chosen and normal text colours. onCreate builds the views and
 * selects the first tab. onClick maps each tab row to a fragment class and index, and also handles
 * the two buttons of the exit dialog that a back press opens. onResume finishes the activity and
 * opens SplashActivity when MyLocalApp.restartPending is set.
 */
package com.welvavo.wnxjddz;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.dice.TurnTableFragment;
import app.dice.DiceTabFragment;
import app.dice.SettingsFragment;
import app.dice.main.fragment.ThirdTabFragment;
import app.ui.MainBannerLoader;
import app.common.TabSwitcher;
import app.ui2.AppApplication;
import app.common.DialogHelper;
import app.common.base.util.StatusBarHelper;
import app.common.BaseActivity;

import com.welvavo.wnxjddz.myviews.MyLocalApp;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity {

    /**
     * Index i of tabImages and tabTexts lines up with index i of the on and off icon arrays and
     * with the index passed to select. initViews fills all four slots before TabSwitcher receives
     * the arrays.
     */
    public ImageView[] tabImages = new ImageView[4];
    public TextView[] tabTexts = new TextView[4];
    public TabSwitcher tabManager;
    public Dialog exitDialog;

    /**
     * 展示退出应用弹窗
     */
    private void showExitDialog() {
        // The dialog is built once and reused. So the banner below is posted only on first
        // creation, and only while adsEnabled is set.
        if (exitDialog == null) {
            // The two button ids go to DialogHelper, and their clicks are handled by the
            // txt_cancle and txt_comfirn cases in onClick.
            int[] ids = new int[]{R.id.txt_cancle, R.id.txt_comfirn};
            exitDialog = DialogHelper.createDialog(R.layout.dialog_exist, true, ids,
                    false, null, null, R.style.mydialog, this, this);
            if (AppApplication.adsEnabled) {
                LinearLayout layout = (LinearLayout) exitDialog.findViewById(R.id.layout_ys);
                layout.post(new MainBannerLoader(this, layout));
            }

        }
        exitDialog.show();
    }

    public void initViews() {
        StatusBarHelper.setLightStatusBar(this, true);
        findViewById(R.id.layout1).setOnClickListener(this);
        findViewById(R.id.layout2).setOnClickListener(this);
        findViewById(R.id.layout3).setOnClickListener(this);
        findViewById(R.id.layout4).setOnClickListener(this);
        tabImages[0] = (ImageView) findViewById(R.id.image1);
        tabImages[1] = (ImageView) findViewById(R.id.image2);
        tabImages[2] = (ImageView) findViewById(R.id.image3);
        tabImages[3] = (ImageView) findViewById(R.id.image4);
        tabTexts[0] = (TextView) findViewById(R.id.txt1);
        tabTexts[1] = (TextView) findViewById(R.id.txt2);
        tabTexts[2] = (TextView) findViewById(R.id.txt3);
        tabTexts[3] = (TextView) findViewById(R.id.txt4);
        tabManager = new TabSwitcher(tabImages, tabTexts, this, R.id.layout_content,
                getResources().getColor(R.color.tab_chose_color),
                getResources().getColor(R.color.tab_normal_color),
                new int[]{
                        R.mipmap.tab1_on,
                        R.mipmap.tab2_on,
                        R.mipmap.tab3_on,
                        R.mipmap.tab4_on},
                new int[]{
                        R.mipmap.tab1_off,
                        R.mipmap.tab2_off,
                        R.mipmap.tab3_off,
                        R.mipmap.tab4_off});
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout1:
                tabManager.select(TurnTableFragment.class, 0);
                break;
            case R.id.layout2:
                tabManager.select(DiceTabFragment.class, 1);
                break;
            case R.id.layout3:
                tabManager.select(ThirdTabFragment.class, 2);
                break;
            case R.id.layout4:
                tabManager.select(SettingsFragment.class, 3);
                break;
            // exitDialog is non-null here, because these ids belong to the dialog layout, which
            // exists only after showExitDialog has built it.
            case R.id.txt_cancle:
                exitDialog.cancel();
                break;
            case R.id.txt_comfirn:
                exitDialog.cancel();
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        // Needs initViews first, since tabManager is created there. The first tab is selected on
        // every creation.
        tabManager.select(TurnTableFragment.class, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MyLocalApp.restartPending) {
            // The flag is cleared before finishing, so a later onResume does not restart again.
            MyLocalApp.restartPending = false;
            finish();
            startActivity(new Intent(this, SplashActivity.class));
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // super writes into a throwaway Bundle, so outState keeps none of the framework's saved
        // view or fragment state. A recreated activity therefore starts from onCreate's own tab
        // selection.
        super.onSaveInstanceState(new Bundle());
    }
}
