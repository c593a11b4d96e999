package text.emoji.widget;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/**
 * Wraps an existing TransformationMethod (such as the one provided by
 * {@link TextView#getTransformationMethod()}) and dispatches to allow the
 * existing TransformationMethod to handle the text before passing into the
 * {@link TextView}. This is a TransformationMethod so that attaching the
 * transform to a TextView does not require subclassing.
 *
 */
class EmojiTransformationMethod implements TransformationMethod {

    // wrapped transformation method, can be null
    private final TransformationMethod transformationMethod;

    EmojiTransformationMethod(
            TransformationMethod transformationMethod) {
        this.transformationMethod = transformationMethod;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        if (view.isInEditMode()) { // don't waste cycles in layout editor, don't
                                     // transform
            return source;
        }

        // With no wrapped method the source is used as is.
        CharSequence transformedSeq = source;
        if (transformationMethod != null) {
            transformedSeq =
                    transformationMethod.getTransformation(source, view);
        }

        // If the wrapped override returns null, we shouldn't call process.
        if (transformedSeq != null) {
            // Processing runs on the wrapped method's output, so emoji spans are added to the
            // transformed text rather than to the raw source.
            if (EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
                return EmojiCompat.get().process(
                        transformedSeq);
            }
        }

        return transformedSeq;
    }

    @Override
    public void onFocusChanged(View view, CharSequence source,
            boolean focused, int direction, Rect previouslyFocusedRect) {
        // Focus changes are only forwarded. This wrapper adds no focus behavior of its own.
        if (transformationMethod != null) {
            transformationMethod.onFocusChanged(view, source, focused,
                    direction,
                    previouslyFocusedRect);
        }
    }

    // not part of a public API
    TransformationMethod getOriginalTransformationMethod() {
        return transformationMethod;
    }
}
