package text.emoji.widget;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * InputFilter that runs the filtered text through EmojiCompat once it is loaded. While it is
 * still loading, an init callback is registered that reprocesses the TextView's text.
 */
final class EmojiInputFilter implements InputFilter {

    private final TextView textView;

    /**
     * Created on first need and then reused, so every registration made while loading hands over
     * the same callback object.
     */
    private EmojiCompat.InitCallback callback;

    EmojiInputFilter(final TextView textView) {
        this.textView = textView;
    }

    @Override
    public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd,
            Spanned dest, int destStart, int destEnd) {
        // In the layout editor the text passes through untouched.
        if (textView.isInEditMode()) {
            return source;
        }

        switch (EmojiCompat.get().getLoadState()) {
            case EmojiCompat.LOAD_STATE_SUCCEEDED:
                // setText of the view's own text arrives with an empty dest and is not reprocessed.
                boolean process = !(destEnd == 0 && destStart == 0 && dest.length() == 0
                        && source == textView.getText());
                if (process && source != null) {
                    // InputFilter expects a replacement for source[sourceStart, sourceEnd) only.
                    // The whole source is passed as it is when the range covers all of it.
                    final CharSequence text = sourceStart == 0 && sourceEnd == source.length()
                            ? source : source.subSequence(sourceStart, sourceEnd);
                    return EmojiCompat.get().process(text, 0, text.length());
                }
                return source;
            case EmojiCompat.LOAD_STATE_LOADING:
            case EmojiCompat.LOAD_STATE_DEFAULT:
                // Text typed before loading finishes passes through unprocessed for now. The
                // callback reprocesses the whole view once loading is done.
                EmojiCompat.get().registerInitCallback(getInitCallback());
                return source;
            // After a failed load, text stays unprocessed and no callback is registered.
            default:
                return source;
        }
    }

    private EmojiCompat.InitCallback getInitCallback() {
        if (callback == null) {
            callback = new WeakTextViewCallback(textView);
        }
        return callback;
    }

    /**
     * Puts the selection back after processing; a negative index is skipped.
     */
    static void updateSelection(Spannable spannable, int start, int end) {
        // Example: start 3 with end -1 places a cursor at 3. Both negative leaves the selection
        // untouched.
        if (start >= 0 && end >= 0) {
            Selection.setSelection(spannable, start, end);
        } else if (start >= 0) {
            Selection.setSelection(spannable, start);
        } else if (end >= 0) {
            Selection.setSelection(spannable, end);
        }
    }

    private static class WeakTextViewCallback extends EmojiCompat.InitCallback {

        /**
         * A weak reference means a pending callback stored by EmojiCompat does not keep the
         * TextView, and what holds it, alive.
         */
        private final Reference<TextView> textViewRef;

        WeakTextViewCallback(TextView textView) {
            this.textViewRef = new WeakReference<>(textView);
        }

        /**
         * Reprocesses the text of the TextView, if still alive and attached, keeping its selection.
         */
        @Override
        public void onInitialized() {
            super.onInitialized();
            final TextView textView = textViewRef.get();
            if (textView != null && textView.isAttachedToWindow()) {
                final CharSequence original = textView.getText();
                // The selection is read before setText, because setText replaces the text together
                // with its selection spans.
                final int start = Selection.getSelectionStart(original);
                final int end = Selection.getSelectionEnd(original);
                textView.setText(EmojiCompat.get().process(original));
                // Only a Spannable can carry a selection. Other text types skip restoring it.
                if (textView.getText() instanceof Spannable) {
                    updateSelection((Spannable) textView.getText(), start, end);
                }
            }
        }
    }
}
