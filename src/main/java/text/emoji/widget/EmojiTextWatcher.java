package text.emoji.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * TextWatcher implementation that uses the provided EditText for changes to
 * emoji spans.
 *
 * This can be used as a helper for classes not subclassing EditText. Simply
 * call the equivalent methods in the wrapping class.
 */
final class EmojiTextWatcher implements TextWatcher {

    /**
     * {@link EditText} to use.
     */
    private final EditText editText;

    /**
     * Callback that will be used to issue reprocessing on the editText when
     * emojiCompat is loaded.
     */
    private EmojiCompat.InitCallback callback;

    /**
     * {@code true} means text is processed even if EmojiCompat is not
     * configured.
     */
    private final boolean skipEmojiCheck;

    /**
     * Whether text changes should be processed. If false, text changes are
     * ignored.
     */
    private boolean enabled;

    /**
     * Max emoji count passed to the EmojiCompat process method.
     */
    private int maxEmojiCount = Integer.MAX_VALUE;

    /**
     * Replace strategy passed to the EmojiCompat process method.
     */
    private int emojiReplaceStrategy = 0;

    /**
     * Construct a new TextWatcher instance.
     *
     * @param editText {@link EditText} instance to watch. All methods use this
     *        {@link EditText}. Cannot be {@code null}.
     * @param skipEmojiCheck {@code true} means text changes are processed even
     *        if EmojiCompat is not configured.
     */
    EmojiTextWatcher(final EditText editText,
            final boolean skipEmojiCheck) {
        // Starts enabled. The init callback is created lazily by getInitCallback.
        this.editText = editText;
        this.skipEmojiCheck = skipEmojiCheck;
        this.enabled = true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    /**
     * Returns the callback that reprocesses the editText once EmojiCompat is
     * loaded, creating it on first use.
     */
    private EmojiCompat.InitCallback getInitCallback() {
        // Created once and reused, so repeated changes before EmojiCompat is ready all hand over
        // the same callback object.
        if (callback == null) {
            callback = new WeakEditTextCallback(editText);
        }
        return callback;
    }

    /**
     * Updates the emoji spans within the given editable without
     * requiring the underlying text to change.
     *
     * @param editText target {@link EditText} to use.
     * @param loadState load state of EmojiCompat; nothing happens
     *        unless it is LOAD_STATE_SUCCEEDED.
     */
    static void processEditText(EditText editText,
            int loadState) {
        // Only the value 1 processes, the same value WeakEditTextCallback passes. Views that are
        // null, collected or detached are skipped.
        if (loadState != EmojiCompat.LOAD_STATE_SUCCEEDED || editText == null
                || !editText.isAttachedToWindow()) {
            return;
        }
        final Editable editable = editText.getEditableText();
        // Selection is read before processing so the cursor range can be put back afterwards.
        final int start = Selection.getSelectionStart(editable);
        final int end = Selection.getSelectionEnd(editable);

        EmojiCompat.get().process(editable);
        EmojiInputFilter.updateSelection(editable, start, end);
    }

    public void setEnabled(boolean enabled) {
        // Only a real change does anything. Repeated calls with the same value neither touch the
        // callback nor reprocess.
        if (this.enabled != enabled) {
            if (callback != null) {
                EmojiCompat.get().unregisterInitCallback(callback);
            }

            this.enabled = enabled;
            if (enabled) {
                processEditText(editText, EmojiCompat.get().getLoadState());
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        if (editText.isInEditMode()) {
            return;
        }

        // Only changes that do not shrink the text are processed. Example: deleting 3 characters
        // gives before 3 and count 0, which is skipped.
        if (!shouldSkip() && before <= count && s instanceof Spannable) {
            final int loadState = EmojiCompat.get().getLoadState();
            switch (loadState) {
                case EmojiCompat.LOAD_STATE_SUCCEEDED:
                    Spannable spannable = (Spannable) s;
                    // Only the changed range, start to start + count, is processed.
                    EmojiCompat.get().process(spannable, start,
                            start + count, maxEmojiCount, emojiReplaceStrategy);
                    break;
                case EmojiCompat.LOAD_STATE_LOADING:
                case EmojiCompat.LOAD_STATE_DEFAULT:
                    EmojiCompat.get().registerInitCallback(getInitCallback());
                    break;
                default:
                    // nothing to do
                    break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private boolean shouldSkip() {
        // check whether user has set false or if emojicompat cannot skip check
        return !enabled || (!skipEmojiCheck && !EmojiCompat.isConfigured());
    }

    private static class WeakEditTextCallback extends EmojiCompat.InitCallback {

        /**
         * Holds weak reference to an EditText. When EmojiCompat has been
         * initialized and the EditText is still alive,
         * {@link #processEditText(EditText, int)} is called.
         */
        private final Reference<EditText> editTextRef;

        /**
         * @param editText {@link EditText} instance to watch.
         */
        WeakEditTextCallback(EditText editText) {
            // Weak so a pending callback does not keep the EditText alive. processEditText ignores
            // the null that get() returns after collection.
            this.editTextRef = new WeakReference<>(editText);
        }

        /**
         * Processes the editText when initialized.
         */
        @Override
        public void onInitialized() {
            super.onInitialized();
            processEditText(editTextRef.get(), EmojiCompat.LOAD_STATE_SUCCEEDED);
        }
    }
}
