/*
 * Shows a single text field for editing a string and returns the edited text to the caller as an
 * activity result. A caller builds the launch intent with getTextIntent. onCreate copies the hint,
 * text and title extras into fields and then into the views. Either toolbar button puts the
 * current text under TEXT_CONTENT with RESULT_OK before the screen closes.
 */
package net.selderix.mcxd.ui.module.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.module.base.BaseActivity;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.util.Util;

public class TextActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    ToolbarCompat toolbar;
    @BindView(R.id.content)
    EditText content;

    private String hint;
    private String contentStr;
    private String title;

    /**
     * Builds the launch intent. These extra keys must match the ones onCreate checks, and
     * TEXT_CONTENT is also the key under which the result comes back. A null argument is read back
     * as null.
     */
    public static Intent getTextIntent(Context context, String hint, String contentStr, String title) {
        Intent intent = new Intent(context, TextActivity.class);
        intent.putExtra("TEXT_CONTENT", contentStr);
        intent.putExtra("TEXT_HINT", hint);
        intent.putExtra("TEXT_TITLE", title);
        return intent;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_text;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Each extra is read only if it is present, so a missing one leaves its field null, and
        // the view setters below receive that null as it is.
        if (null != intent) {
            if (intent.hasExtra("TEXT_HINT")) {
                hint = intent.getStringExtra("TEXT_HINT");
            }
            if (intent.hasExtra("TEXT_CONTENT")) {
                contentStr = intent.getStringExtra("TEXT_CONTENT");
            }
            if (intent.hasExtra("TEXT_TITLE")) {
                title = intent.getStringExtra("TEXT_TITLE");
            }
        }
        // The left button returns the text through onBackPressed, while the right one returns it
        // and calls finish directly. Both call setResult first, so the result is in place before
        // the activity closes.
        toolbar.getRightTextView().setVisibility(View.VISIBLE);
        toolbar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("TEXT_CONTENT", content.getText().toString());
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("TEXT_CONTENT", content.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        content.setHint(hint);
        content.setText(contentStr);
        toolbar.setTitle(title);
        Util.showKeyBoard(content);
    }
}
