/*
 * Shows a privacy summary whose four bracketed titles act as links to web pages. setupPolicyText
 * finds each title by its opening marker and marks that range with a MyURLSpan carrying a key and
 * with a blue ForegroundColorSpan. It then sets the result on the TextView. When a link is tapped,
 * MyURLSpan.onClick maps its key to a page key and opens that page in MyWebActivity.
 */
package com.welvavo.wnxjddz;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.AppUtils;
import app.common.BaseActivity;
import app.common.base.util.StatusBarHelper;
import app.ui2.AppApplication;

public class YszyActivity extends BaseActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yszy);
        initTitleBar("隐私摘要");

        setupPolicyText();

        StatusBarHelper.setLightStatusBar(this, true);
    }

    private void setupPolicyText(){
        TextView txtPrivacy = findViewById(R.id.txt);
        // Without LinkMovementMethod the TextView would not pass taps to the spans, so onClick
        // would never run.
        txtPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spanContent = new SpannableString("本摘要旨在以简洁、清晰、易懂的方式向您介绍我们收集、使用和共享您个人信息的情况。详细内容请查看《隐私政策》。\n" +
                "1、如何收集和使用您的个人信息，详见《收集个人信息清单》。\n" +
                "2、在使用产品或服务时，可以选择是否授权开启您设备的相关权限，即使授权开启后也允许您自行关闭。详见《权限列表》。\n" +
                "3、为了向您提供完善的产品和服务，我们的某些服务或技术将由授权合作伙伴提供。关于我们的合作方收集个人信息类型及收集目的，详见《第三方收集个人信息清单》。");

        // Each range gets its own span object, because attaching one instance to a second range of
        // the same text moves it instead of copying it.
        ForegroundColorSpan linkColorSpan = new ForegroundColorSpan(0xFF40B5FF);
        //添加私密政策
        String separator = "《";
        // The first 《 in the text is the one before 隐私政策, so a bare bracket is enough here. end =
        // start + 6 covers both brackets.
        int start = spanContent.toString().indexOf(separator);
        int end = start + "《隐私政策》".length();
        // Each span gets userAgreementKey as its url, but onClick never calls super, so URLSpan
        // never opens that url itself. Routing goes by linkKey.
        MyURLSpan privateUrlSpan=new MyURLSpan(AppApplication.userAgreementKey, "隐私政策");
        spanContent.setSpan(privateUrlSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanContent.setSpan(linkColorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //添加收集个人信息政策
        separator = "《收";
        // Every marker must occur in the text. Otherwise indexOf returns -1 and setSpan gets an
        // invalid range.
        start = spanContent.toString().indexOf(separator);
        // Here the marker also holds the first title character, so the title length plus 2 lands
        // just past the closing bracket: 8 + 2 = 10 characters for 《收集个人信息清单》.
        end = start + "收集个人信息清单".length() + separator.length();
        spanContent.setSpan(new MyURLSpan(AppApplication.userAgreementKey, "1"), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanContent.setSpan(new ForegroundColorSpan(0xFF40B5FF), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //添加权限列表政策
        separator = "《权";
        start = spanContent.toString().indexOf(separator);
        // For 《权限列表》 the sum is 4 + 2 = 6 characters, bracket to bracket.
        end = start + "权限列表".length() + separator.length();
        spanContent.setSpan(new MyURLSpan(AppApplication.userAgreementKey, "2"), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanContent.setSpan(new ForegroundColorSpan(0xFF40B5FF), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //添加第三方收集个人信息政策
        separator = "《第";
        start = spanContent.toString().indexOf(separator);
        // 11 + 2 = 13 characters, which spans 《第三方收集个人信息清单》 from bracket to bracket.
        end = start + "第三方收集个人信息清单".length() + separator.length();
        spanContent.setSpan(new MyURLSpan(AppApplication.userAgreementKey, "3"), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanContent.setSpan(new ForegroundColorSpan(0xFF40B5FF), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        txtPrivacy.setText(spanContent);
    }

    /**
     * An inner class, so onClick can use YszyActivity.this as the context for the non-privacy
     * links.
     */
    class MyURLSpan extends URLSpan
    {
        public String linkKey;
        public MyURLSpan(String url, String linkKey)
        {
            super(url);
            this.linkKey=linkKey;
        }

        @Override
        public void onClick(View widget)
        {
            // The privacy link opens privacyPolicyKey with the widget's context. The others open
            // fixed page keys, and an unknown linkKey does nothing.
            if("隐私政策".equals(linkKey)){
                AppUtils.openPage(widget.getContext(), AppApplication.privacyPolicyKey, MyWebActivity.class);
            }else if("1".equals(linkKey)){
                AppUtils.openPage(YszyActivity.this, "personal_infolist", MyWebActivity.class);
            }else if("2".equals(linkKey)){
                AppUtils.openPage(YszyActivity.this, "permission_list", MyWebActivity.class);
            }else if("3".equals(linkKey)){
                AppUtils.openPage(YszyActivity.this, "personal_infolist_third", MyWebActivity.class);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds)
        {
            // ClickableSpan's drawing, called right after this line, sets the paint colour to the
            // paint's link colour and turns on underline.
            ds.setColor(Color.RED);
            super.updateDrawState(ds);
        }
    }

}
