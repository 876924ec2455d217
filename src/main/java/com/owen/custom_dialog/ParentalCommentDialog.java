/*
 * Bottom dialog with a text box; it sends the entered text, together with the id given at
 * construction, through Api.save, and closes only when the reply reports success. Empty input
 * shows a prompt toast and sends no request. Server or network failures show their message and
 * leave the dialog open, so the text can be sent again. show keeps the full-screen immersive look
 * of the activity behind it.
 */
package com.owen.custom_dialog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.owen.Api;
import com.owen.R;
import com.owen.base.BottomDialogBase;
import com.owen.utils.audio.SoundPlayer;

//家长投诉
public class ParentalCommentDialog extends BottomDialogBase {
    private EditText editMsg;
    /**
     * Passed unchanged as the first argument of every save request.
     */
    private String id;



    public ParentalCommentDialog(Context context, String id) {
        super(context);
        this.id = id;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_parental_comment);
        editMsg = findViewById(R.id.edit_comment);
        // The send tap is handled by this dialog's own onClick.
        findViewById(R.id.tv_send).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.sound_click);
        if (v.getId() == R.id.tv_send) {
            // TextUtils.isEmpty treats only zero-length text as empty, so text made only of spaces
            // is still sent.
            if (!TextUtils.isEmpty(editMsg.getText())) {
                save(editMsg.getText().toString());
            } else
                XToastUtil.showToast("请输入反馈内容");
        }

    }

    private void save(String msg) {
        BaseApi.request(BaseApi.createApi(Api.class).save(id,msg),new ObserverPack<CommonEntity>() {
            @Override
            public void onNext(CommonEntity entity) {
                super.onNext(entity);
                // A reply that arrives but reports failure keeps the dialog open and shows the
                // server's message.
                if(entity.isSuccess()){
                    XToastUtil.showToast(getContext(), R.string.feedback_success);
                    dismiss();
                }else {
                    XToastUtil.showToast(entity.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                XToastUtil.showToast(e.getMessage());
            }
        });
    }

    @Override
    public void show() {
        // Set the dialog to not focusable.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // The window stays unfocusable while it is shown and the immersive flags are applied, so
        // the dialog does not take focus from the full-screen activity and bring its system bars
        // back; focus is then restored so the text box can take input.
        super.show();

        fullScreenImmersive(getWindow().getDecorView());

        // set the dialog to focusable again
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            // The same bar-hiding set as the activity's focus handler, without keep-screen-on; it
            // is applied to the dialog's own decor view because the dialog has its own window.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
            view.setSystemUiVisibility(uiOptions);
        }
    }
}
