/*
 * Shows a download prompt whose title and button label come from StringsRepository. The download
 * button sets result 1 and dismisses. The close button dismisses without setting a result, so any
 * earlier result stays.
 */
package app.line.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.base.BaseDialog;
import app.reward.toast.StringsRepository;

import com.fracture.mercantile.odour.R;

/**
 * 下载线路
 */
public class DownloadDialog extends BaseDialog {

    /**
     * The content view is set before initViews; back or an outside tap closes the dialog.
     */
    public DownloadDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_speed_download);
        initViews();

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void bindViews() {
        TextView title = findViewById(R.id.dialog_title);
        title.setText(StringsRepository.getInstance().getStrings().getDown_title());

        // This is the download button itself, so the description string becomes its label.
        TextView desc = findViewById(R.id.btn_download);
        desc.setText(StringsRepository.getInstance().getStrings().getDown_desc());

        findViewById(R.id.btn_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 1 is set before dismiss so it is in place before the dialog closes.
                setResult(1);
                dismiss();
            }
        });

        // 关闭
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
