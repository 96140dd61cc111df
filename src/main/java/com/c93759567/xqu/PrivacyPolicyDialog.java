/*
 * Shows a centred consent dialog that cannot be cancelled. Its body text holds two tappable links,
 * and each one opens H5Activity with a URL from Constant. Two buttons dismiss the dialog and
 * report the choice through OnPrivacyClickListener. setOnPrivacyClickListener must be called
 * before either button is tapped, because the handlers call the listener directly. onCreate sets
 * up the window, flags and buttons, then calls setAgreementText. That method builds the body by
 * appending plain text and styled spans in reading order.
 */
package com.c93759567.xqu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class PrivacyPolicyDialog extends Dialog {
    private Context mContext;
    private TextView mContent;
    /**
     * Stays null until setOnPrivacyClickListener is called; it is read only in the two button
     * handlers.
     */
    private OnPrivacyClickListener mListener;

    /**
     * The yes button triggers onNext and the no button triggers onExit, each only after the dialog
     * has been dismissed.
     */
    interface OnPrivacyClickListener {
        void onNext();
        void onExit();
    }

   public PrivacyPolicyDialog(@NonNull Context context) {
       super(context, R.style.dialog);
       mContext = context;
   }

   @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.dialog_privacy_policy);

        // 设置宽度等属性
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setWindowAnimations(R.style.dialog_anim_style);
        window.setGravity(Gravity.CENTER);
        // Width is set to fill the screen horizontally; the dialog is also centred by the gravity
        // set above.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;

        setCanceledOnTouchOutside(false);
        // With both flags false, neither the back key nor an outside tap closes the dialog, so
        // only the two buttons can end it.
        setCancelable(false);

        mContent = findViewById(R.id.content);

        findViewById(R.id.no).setOnClickListener(v -> {
            // Dismissing first removes the dialog before the listener reacts, so the listener can
            // start another screen or close the app.
            dismiss();
            mListener.onExit();
        });

        findViewById(R.id.yes).setOnClickListener(v -> {
            dismiss();
            mListener.onNext();
        });

        setAgreementText();

   }

   public void setOnPrivacyClickListener(OnPrivacyClickListener listener) {
       this.mListener = listener;
   }

    private void setAgreementText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String content = "1.我们会收集、使用设备标识信息和用户信息用于注册、登录、绑定账号、密码找回时接收验证码等，以及收集设备故障信息并根据信息及时做出调和完善。\n2.使用过程中，我们可能会申请手机的拍照、相册、录音、存储权限，用于帮助你在发布文章的信息或与好友聊天发送信息时使用。\n3.你可以查看完整版";
        spannableStringBuilder.append(content);

        //userAgreement
        SpannableString userAgreementSpanString = new SpannableString("《用户协议》");
        //设置userAgreementSpanString点击事件
        userAgreementSpanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Starts the activity from the context passed to the constructor, with the title
                // shown in H5Activity's title bar.
                H5Activity.start(mContext, Constant.USER_AGREEMENT_URL, "用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default link underline, so the link is marked only by the green colour
                // span.
                ds.setUnderlineText(false);
            }
        }, 0, userAgreementSpanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Covers the whole string, from 0 to its length of 6 characters, matching the range of the
        // click span.
        userAgreementSpanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2CC972")), 0, userAgreementSpanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Appending a SpannableString copies its spans into the builder at the current offset, so
        // the click and colour land on this range of the final text.
        spannableStringBuilder.append(userAgreementSpanString);

        spannableStringBuilder.append("和");

        //privacyPolicy
        SpannableString privacySpanString = new SpannableString("《隐私政策》");
        //设置privacySpanString点击事件
        privacySpanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                H5Activity.start(mContext, Constant.PRIVACY_POLICY_URL, "隐私政策");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Same as the user agreement link: no underline, only the colour span below.
                ds.setUnderlineText(false);
            }
        }, 0, privacySpanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacySpanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2CC972")), 0, privacySpanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(privacySpanString);

        spannableStringBuilder.append("以便了解我们收集、使用、共享、存储信息的情况，以及对信息的保护措施。\n请点击下面的按钮以接受我们的服务。");

        // Without LinkMovementMethod, taps are never delivered to the ClickableSpans, so the links
        // would render but do nothing.
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
        mContent.setText(spannableStringBuilder);
        //解决设置ClickableSpan后，点击这部分文字时，背景色会变成浅蓝色的问题
        mContent.setHighlightColor(ContextCompat.getColor(mContext, R.color.transparent));
    }
}
