// Stand-in for the lapism SearchView widget (not served by Maven Central): a text field that
// reports each change and the keyboard's search action, opens when it takes the focus and closes
// through close().
package com.lapism.searchview.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lapism.searchview.Search;

public class SearchView extends FrameLayout {

    private final EditText editText;
    private Search.OnQueryTextListener queryTextListener;
    private Search.OnOpenCloseListener openCloseListener;
    private boolean open;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setHint("Search");
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryTextListener != null) {
                    queryTextListener.onQueryTextChange(s);
                }
            }

            public void afterTextChanged(Editable s) {}
        });
        editText.setOnEditorActionListener((v, actionId, event) ->
                queryTextListener != null && queryTextListener.onQueryTextSubmit(editText.getText()));
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !open) {
                open = true;
                if (openCloseListener != null) {
                    openCloseListener.onOpen();
                }
            }
        });
    }

    public void setOnQueryTextListener(Search.OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    public void setOnOpenCloseListener(Search.OnOpenCloseListener listener) {
        openCloseListener = listener;
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void close() {
        if (open) {
            open = false;
            editText.clearFocus();
            if (openCloseListener != null) {
                openCloseListener.onClose();
            }
        }
    }
}
