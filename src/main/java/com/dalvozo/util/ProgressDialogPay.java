package com.dalvozo.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dalvozo.appointment.R;

public class ProgressDialogPay extends Dialog{

    private Context context = null;
    /** Static: holds the last dialog from createDialog. */
    private static  ProgressDialogPay progressDialog = null;

    public ProgressDialogPay(Context context)
    {
        super(context);
        this.context = context;
    }

    public ProgressDialogPay(Context context, int theme)
    {
        super(context, theme);
    }

    public static  ProgressDialogPay createDialog(Context context){
        // Each call replaces the shared instance used by setMessage and setTitile.
        progressDialog = new ProgressDialogPay(context,R.style.ProgressDialog);
        progressDialog.setContentView(R.layout.progressdialogpay);
        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return progressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){

        if (progressDialog == null){
            return;
        }
    }

    /**
     * 
     * [Summary]
     *      setTitile 标题
     * @param strTitle    
     * @return 
     *
     */
    public ProgressDialogPay setTitile(String strTitle){
        // Returns this dialog without touching its title.
        return this;
    }

    /**
     * 
     * [Summary]
     *       setMessage 提示内容
     * @param strMessage
     * @return
     *
     */
    public ProgressDialogPay setMessage(String strMessage){
        // A missing view is skipped so a layout without this id does not throw.
        TextView tvMsg = (TextView)findViewById(R.id.loadingprogresstView);

        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }

        return this;
    }

}
