/*
 * Displays a run of random whole numbers drawn from settings passed in the launching Intent.
 * onCreate calls initView, which reads the extras, writes a summary and calls restart. restart
 * shows a waiting dialog, empties both lists and starts a NumberSortThread given this activity,
 * and the reset button repeats restart. The drawing itself is in generateNumbers, which other
 * classes reach only through runGenerateNumbers. The handler is built in the constructor, so it
 * exists before any of this runs.
 */
package com.welvavo.wnxjddz;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.common.BaseActivity;
import app.common.base.util.StatusBarHelper;
import app.ui2.LoadingDialog;
import app.ui.NumberSortThread;
import app.ui.SjsResultHandler;

import java.util.ArrayList;
import java.util.List;

public class SjsResultActivity extends BaseActivity
{
    public Handler handler;
    public TextView descText;
    public TextView resultText;
    public int rangeMin;
    public int rangeMax;
    public int pickCount;
    public int allowRepeat;
    public String excludeNums;
    public String mustIncludeNums;
    public int sortMode;

    /**
     * resultList holds the drawn numbers in draw order. pickedList holds values that may not be
     * drawn again, and it is filled only when repeats are forbidden.
     */
    public List<Integer> resultList = new ArrayList();
    public List<Integer> pickedList = new ArrayList();
    public LoadingDialog loadingDialog;

    public SjsResultActivity()
    {
        this.handler = new SjsResultHandler(this);
    }

    // 静态入口，供外部调用生成随机数
    public static void runGenerateNumbers(SjsResultActivity activity)
    {
        activity.generateNumbers();
    }

    /**
     * Draws until resultList holds exactly pickCount numbers. The do-while tests only after a
     * draw, so it needs a pickCount of at least 1. Without repeats, the distinct values available
     * must also reach pickCount, or it never returns.
     */
    private void generateNumbers()
    {
        // Gives values strictly between rangeMin and rangeMax. For 1 and 10, Math.random()*8
        // truncates to 0..7, and adding 2 yields 2..9.
        int randNum = (int)(Math.random() * (rangeMax - rangeMin - 1)) + rangeMin + 1;
        Log.i("wo", randNum+"ssss");
        do
        {
            boolean breakFlag = false;
            // A linear scan. When repeats are allowed, pickedList stays empty, so every draw is
            // kept.
            for(int i : this.pickedList){
                if(i==randNum){
                    breakFlag = true;
                    break;
                }
            }
            if(!breakFlag)
            {
                this.resultList.add(randNum);
                if(allowRepeat==0)
                    this.pickedList.add(randNum);
            }
            randNum = (int)(Math.random() * (rangeMax - rangeMin - 1)) + rangeMin + 1;
        }while (this.resultList.size()!=pickCount);
    }

    private void initView()
    {
        StatusBarHelper.setLightStatusBar(this, true);
        rangeMin = this.getIntent().getIntExtra("s1",0);
        rangeMax = this.getIntent().getIntExtra("s2",0);
        pickCount = this.getIntent().getIntExtra("s3",0);
        // Missing extras read as 0, so the defaults mean repeats forbidden and random order.
        allowRepeat = this.getIntent().getIntExtra("flag1",0);
        sortMode = this.getIntent().getIntExtra("flag2",0);
        excludeNums= this.getIntent().getStringExtra ("s5");
        mustIncludeNums= this.getIntent().getStringExtra ("s4");
        descText = findViewById(R.id.txt_desc);
        resultText= findViewById(R.id.txt_result);
        // A sortMode other than 0, 1 or 2 leaves the label empty.
        String sortStr="";
        if(sortMode==0)
            sortStr="随机";
        else if(sortMode==1)
            sortStr="升序";
        else if(sortMode==2)
            sortStr="降序";
        findViewById(R.id.txt_reset).setOnClickListener(this);

        descText.setText("计数范围："+rangeMin+"~"+rangeMax+"\n"+
                "取值数量："+pickCount+"\n"+
                "是否允许重复数字："+(allowRepeat==0?"禁止":"允许" )+"\n"+
                "排序方式："+ sortStr +"\n"+
                "排除数字："+excludeNums+"\n"+
                "必定包含数字："+ mustIncludeNums);
        // Runs last so the range, count and flags above are set before the first draw.
        restart();
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v.getId() == R.id.txt_reset)
        {
            restart();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sjs_result);
        initTitleBar("随机数生成结果");
        initView();
    }

    private void restart()
    {
        this.loadingDialog = LoadingDialog.showWaiting(this);
        // Both lists are cleared before the thread starts, so a reset neither adds to the old
        // results nor rejects numbers picked last time.
        this.resultList.clear();
        this.pickedList.clear();
        NumberSortThread t = new NumberSortThread(this);
        t.start();
    }
}
