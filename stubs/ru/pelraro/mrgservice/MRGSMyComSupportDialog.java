// Stand-in for the MRGS SDK's support dialog. No support server is reached: show() opens a plain
// dialog on the activity with the category and text, and dismissing it closes the support.
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class MRGSMyComSupportDialog {

    private final Activity mActivity;
    private String mRationaleActivityClassName;
    private String mSettingActivityClassName;
    private MyComListener mListener;
    private boolean mFullscreen;
    private String mCategory;
    private String mText;

    public interface MyComListener {
        boolean onMyComSupportError(Exception ex);

        void onMyComSupportClose();
    }

    public MRGSMyComSupportDialog(Activity activity, String secret, boolean landscape) {
        mActivity = activity;
    }

    public void setRequestRationalActivityClassName(String className) {
        mRationaleActivityClassName = className;
    }

    public void setRequestSettingClassName(String className) {
        mSettingActivityClassName = className;
    }

    public void setListener(MyComListener listener) {
        mListener = listener;
    }

    public void setFullscreen(boolean fullscreen) {
        mFullscreen = fullscreen;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public void setText(String text) {
        mText = text;
    }

    public void show() {
        if (mActivity == null) {
            mListener.onMyComSupportError(new IllegalStateException("No activity to show support on"));
            return;
        }
        int theme = mFullscreen ? android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen : 0;
        AlertDialog dialog = new AlertDialog.Builder(mActivity, theme)
                .setTitle(mCategory)
                .setMessage(mText)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mListener.onMyComSupportClose();
            }
        });
        dialog.show();
    }
}
