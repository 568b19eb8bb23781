/*
 * Shows a screen with two tabs and an add button. The tabs switch R.id.content between a
 * RecordListFragment and a TruthDareFragment. The add button opens EditActivity with a new
 * ItemBean. onClick handles every click: a tab click runs a hide/show transaction and then moves
 * the highlight. initViews wires the listeners, takes back any fragments the manager already holds
 * by tag, and starts on the first tab.
 */
package com.welvavo.wnxjddz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dice.RecordListFragment;
import app.dice.TruthDareFragment;
import app.dice.view.ItemBean;
import app.common.BaseActivity;
import app.common.base.util.StatusBarHelper;

import java.util.ArrayList;

/**
 * Two tabs share R.id.content. Each fragment is created on its first selection and then kept in a
 * field (and under its tag), so later switches reuse the same instance.
 */
public class ItemChoseActivity extends BaseActivity {

    public TextView tab1, tab2;
    public RecordListFragment firstFragment;
    public TruthDareFragment secondFragment;
    public FragmentManager fragmentManager;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tab1:
                showFirstFragment();
                highlightTab(tab1);
                break;
            case R.id.tab2:
                showSecondFragment();
                highlightTab(tab2);
                break;
            case R.id.image_add:
                // A fresh ItemBean with an empty, non-null tags list goes to EditActivity under
                // the "data" extra.
                ItemBean bean = new ItemBean();
                bean.tags = new ArrayList<>();
                Intent intent = new Intent(this, EditActivity.class);
                intent.putExtra("data", bean);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_chose);
        initTitleBar("");
        initViews();
    }

    /**
     * Clears both tabs first and then marks the given one. The order matters because the given
     * view is tab1 or tab2, and clearing after marking would remove the highlight again.
     */
    private void highlightTab(View tab) {
        tab1.setBackgroundResource(R.mipmap.transparent);
        tab2.setBackgroundResource(R.mipmap.transparent);
        tab.setBackgroundResource(R.drawable.white_bg5);
    }

    /**
     * Builds one transaction that hides the second fragment when it exists. It then either adds
     * the first fragment under tag "tab1" or shows the kept instance. The tag must match the
     * lookup in initViews. commit() schedules the change rather than running it at once.
     */
    private void showFirstFragment() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (firstFragment == null) {
            firstFragment = new RecordListFragment();
            if (secondFragment != null) {
                ft.hide(secondFragment);
            }
            ft.add(R.id.content, firstFragment, "tab1");
        } else {
            if (secondFragment != null) {
                ft.hide(secondFragment);
            }
            ft.show(firstFragment);
        }
        ft.commit();
    }

    /**
     * Mirror of showFirstFragment with the roles swapped; tag "tab2" likewise matches the lookup
     * in initViews.
     */
    private void showSecondFragment() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (secondFragment == null) {
            secondFragment = new TruthDareFragment();
            if (firstFragment != null) {
                ft.hide(firstFragment);
            }
            ft.add(R.id.content, secondFragment, "tab2");
        } else {
            if (firstFragment != null) {
                ft.hide(firstFragment);
            }
            ft.show(secondFragment);
        }
        ft.commit();
    }

    private void initViews() {
        StatusBarHelper.setLightStatusBar(this, true);
        tab1 = (TextView) findViewById(R.id.tab1);
        tab2 = (TextView) findViewById(R.id.tab2);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        findViewById(R.id.image_add).setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        // After a recreation the manager holds the old fragments; the fields take them up again.
        firstFragment = (RecordListFragment) fragmentManager.findFragmentByTag("tab1");
        secondFragment = (TruthDareFragment) fragmentManager.findFragmentByTag("tab2");
        // Runs after the tag lookup so that a restored first fragment is shown again rather than a
        // second copy being added.
        showFirstFragment();
    }
}
