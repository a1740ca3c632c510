/*
 * Autocomplete text view that declares text-change, touch and editor-action listener methods, all
 * with empty bodies. The constructor only forwards context and attributes to the parent and
 * attaches none of these listeners.
 */
package in.runningstatus.pojo;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class AutoEditText extends AppCompatAutoCompleteTextView implements TextWatcher, View.OnTouchListener, android.widget.TextView.OnEditorActionListener {

    public AutoEditText(Context context, AttributeSet attributeSet ){
        super(context, attributeSet);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returning false leaves the touch unconsumed, so the view's normal touch handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Returning false lets the default editor action handling proceed.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        return false;
    }
}
