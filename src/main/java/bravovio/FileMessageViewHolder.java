/*
 * Shows a file attached to a question, choosing an icon from the file name's extension and handing
 * downloads to the session listener. The owning message and listener come from QuestionViewHolder,
 * and the download click uses the message content to resolve the file uri.
 */
package bravovio;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oslib.model.bean.OnlineQuestion;
import com.tinet.oslib.model.message.OnlineMessage;

public class FileMessageViewHolder extends QuestionViewHolder {

    private TextView fileNameView;
    private TextView downloadView;
    private ImageView iconView;

    public FileMessageViewHolder(@NonNull View itemView, OnlineMessage message, SessionClickListener listener) {
        super(itemView, message, listener);
        fileNameView = itemView.findViewById(R.id.tvFileName);
        downloadView = itemView.findViewById(R.id.tvDown);
        iconView = itemView.findViewById(R.id.ivBivPic);
    }

    @Override
    public void bind(OnlineQuestion question) {
        super.bind(question);
        fileNameView.setText(question.getName());
        // The download name falls back to the question's text when its name is empty; with no
        // listener the tap does nothing.
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.downloadFile(question.getUri(message.getOnlineContent()),
                            TextUtils.isEmpty(question.getName()) ? question.getText() : question.getName());
                }

            }
        });

        // Extensions are matched after lowercasing, so "Report.PDF" gets the pdf icon. Every
        // branch sets an icon, so a recycled row never keeps the previous file's icon; an empty
        // name or an unmatched extension uses the default one.
        String name = question.getName();
        if (!TextUtils.isEmpty(name)) {
            if (name.toLowerCase().endsWith(".pdf")) {
                iconView.setImageResource(R.drawable.ti_ic_file_pdf);
            } else if (name.toLowerCase().endsWith(".xls") || name.toLowerCase().endsWith(".xlsx")) {
                iconView.setImageResource(R.drawable.ti_ic_file_xls);
            } else if (name.toLowerCase().endsWith(".doc") || name.toLowerCase().endsWith(".docx")) {
                iconView.setImageResource(R.drawable.ti_ic_file_doc);
            } else if (name.toLowerCase().endsWith(".ppt") || name.toLowerCase().endsWith(".pptx")) {
                iconView.setImageResource(R.drawable.ti_ic_file_pdf);
            } else if (name.toLowerCase().endsWith(".mp3")) {
                iconView.setImageResource(R.drawable.ti_ic_file_mp3);
            } else if (name.toLowerCase().endsWith(".txt")) {
                iconView.setImageResource(R.drawable.ti_ic_file_txt);
            } else {
                iconView.setImageResource(R.drawable.ti_ic_file_default);
            }
        } else {
            iconView.setImageResource(R.drawable.ti_ic_file_default);
        }
    }
}
