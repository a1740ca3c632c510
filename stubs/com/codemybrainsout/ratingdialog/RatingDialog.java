// A stand-in for ratingdialog's RatingDialog, not the real library: stars first, and below 4 stars a feedback form.
package com.codemybrainsout.ratingdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Builds its views in code, with tags but no ids, where the library inflates its own layout.
 */
public class RatingDialog extends Dialog {
    private final Builder b;

    private RatingDialog(Builder b) {
        super(b.context, b.themeResId);
        this.b = b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LinearLayout rating = column(), form = column(), root = column();
        root.setPadding(32, 32, 32, 32);
        ImageView icon = new ImageView(getContext());
        icon.setImageDrawable(b.icon);
        rating.addView(icon);
        TextView title = new TextView(getContext());
        title.setText(b.title);
        title.setTextColor(color(b.titleTextColor));
        rating.addView(title);
        RatingBar bar = new RatingBar(getContext());
        bar.setTag("rating");
        bar.setNumStars(5);
        bar.setStepSize(1);
        bar.setProgressTintList(ColorStateList.valueOf(color(b.ratingBarColor)));
        rating.addView(bar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.addView(button(b.positiveText, b.positiveTextColor, b.positiveBackgroundColor));
        buttons.addView(button(b.negativeText, b.negativeTextColor, b.negativeBackgroundColor));
        rating.addView(buttons);

        TextView formTitle = new TextView(getContext());
        formTitle.setText(b.formTitle);
        form.addView(formTitle);
        final EditText feedback = edit(form, "feedback", b.formHint);
        final EditText email = edit(form, "email", "Email");
        final EditText contact = edit(form, "contact", "Contact number");
        Button submit = button(b.formSubmitText, b.positiveTextColor, b.positiveBackgroundColor);
        submit.setTag("submit");
        submit.setOnClickListener(v -> {
            if (b.formListener != null)
                b.formListener.onFormSubmitted(feedback.getText().toString(), email.getText().toString(), contact.getText().toString());
            dismiss();
        });
        LinearLayout formButtons = new LinearLayout(getContext());
        formButtons.addView(submit);
        formButtons.addView(button(b.formCancelText, b.negativeTextColor, b.negativeBackgroundColor));
        form.addView(formButtons);
        form.setVisibility(View.GONE);

        bar.setOnRatingBarChangeListener((ratingBar, stars, fromUser) -> {
            if (b.ratingListener != null) b.ratingListener.onRatingSelected(stars, stars >= 4);
            // The cut-off is fixed at 4 stars here, while the library's builder takes it through
            // threshold().
            if (stars >= 4) {
                // At or above the cut-off this only closes the dialog, while by default the
                // library opens the app's store page.
                dismiss();
            } else {
                rating.setVisibility(View.GONE);
                form.setVisibility(View.VISIBLE);
            }
        });
        root.addView(rating);
        root.addView(form);
        setContentView(root);
    }

    private LinearLayout column() {
        LinearLayout l = new LinearLayout(getContext());
        l.setOrientation(LinearLayout.VERTICAL);
        return l;
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    // Every button closes the dialog unless given another click listener.
    private Button button(String text, int textColorRes, int backgroundColorRes) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(color(textColorRes));
        button.setBackgroundColor(color(backgroundColorRes));
        button.setOnClickListener(v -> dismiss());
        return button;
    }

    private EditText edit(LinearLayout parent, String tag, String hint) {
        EditText edit = new EditText(getContext());
        edit.setTag(tag);
        edit.setHint(hint);
        parent.addView(edit);
        return edit;
    }

    public interface RatingDialogListener {
        void onRatingSelected(float rating, boolean thanksToShow);
    }

    public interface RatingDialogFormListener {
        void onFormSubmitted(String feedback, String email, String contact);
    }

    public static class Builder {
        private final Context context;
        private final int themeResId;
        private Drawable icon;
        private String title, positiveText, negativeText, formTitle, formHint, formSubmitText, formCancelText;
        private int titleTextColor, positiveTextColor, negativeTextColor, ratingBarColor, positiveBackgroundColor, negativeBackgroundColor;
        private RatingDialogListener ratingListener;
        private RatingDialogFormListener formListener;

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder icon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleTextColor(int colorRes) {
            titleTextColor = colorRes;
            return this;
        }

        public Builder positiveButtonText(String text) {
            positiveText = text;
            return this;
        }

        public Builder negativeButtonText(String text) {
            negativeText = text;
            return this;
        }

        public Builder positiveButtonTextColor(int colorRes) {
            positiveTextColor = colorRes;
            return this;
        }

        public Builder negativeButtonTextColor(int colorRes) {
            negativeTextColor = colorRes;
            return this;
        }

        public Builder formTitle(String text) {
            formTitle = text;
            return this;
        }

        public Builder formHint(String text) {
            formHint = text;
            return this;
        }

        public Builder formSubmitText(String text) {
            formSubmitText = text;
            return this;
        }

        public Builder formCancelText(String text) {
            formCancelText = text;
            return this;
        }

        public Builder ratingBarColor(int colorRes) {
            ratingBarColor = colorRes;
            return this;
        }

        public Builder positiveButtonBackgroundColor(int colorRes) {
            positiveBackgroundColor = colorRes;
            return this;
        }

        public Builder negativeButtonBackgroundColor(int colorRes) {
            negativeBackgroundColor = colorRes;
            return this;
        }

        public Builder onRatingChanged(RatingDialogListener listener) {
            ratingListener = listener;
            return this;
        }

        public Builder onRatingBarFormSumbit(RatingDialogFormListener listener) {
            formListener = listener;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(this);
        }
    }
}
