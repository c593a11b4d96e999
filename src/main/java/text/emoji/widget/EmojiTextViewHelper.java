package text.emoji.widget;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiCompat;

/**
 * Helper class to aid in the attachment of an {@link EmojiInputFilter} to a
 * {@link TextView} subclass. This can be used in cases where subclassing is
 * prohibited.
 *
 * <p>
 * This class simply calls the equivalent public API method on the textview or
 * editable provided at construction time, and may modify the parameters to
 * those methods.
 *
 */
public final class EmojiTextViewHelper {

    // helper for delegating
    private final HelperInternal helper;

    /**
     * Chooses the helper implementation to delegate to.
     *
     * @param textView The {@link TextView} instance. Cannot be {@code null}.
     *
     * @param enabled if true, emoji support is always applied; if false,
     *        nothing is done while EmojiCompat is not configured.
     */
    public EmojiTextViewHelper(TextView textView, boolean enabled) {
        // Checked here because both helpers call methods on this view later, long after
        // construction.
        Preconditions.checkNotNull(textView, "textView cannot be null");

        // Both branches end up in EnabledEmoji. The disabled branch wraps it and does nothing
        // until EmojiCompat is configured.
        if (!enabled) {
            helper = new DisabledEmojiHelper(textView);
        } else {
            helper = new EnabledEmoji(textView);
        }
    }

    /**
     * Equivalent to calling {@link TextView#getFilters()}.
     *
     * @param filter The filters that were obtained from
     *               {@link TextView#getFilters()}.
     * @return The wrapped filters
     */
    public InputFilter[] getFilters(InputFilter[] filter) {
        return helper.getFilters(filter);
    }

    /**
     * Equivalent to calling {@link TextView#setAllCaps}.
     *
     * @param allCaps whether textView is in all caps mode
     */
    public void setAllCaps(boolean allCaps) {
        helper.setAllCaps(allCaps);
    }

    /**
     * @param enabled whether emoji should be enabled for this TextView. If
     *        false, all features are disabled and {@link EmojiInputFilter} is
     *        not set, even if {@link #setAllCaps(boolean)} is called.
     */
    public void setEnabled(boolean enabled) {
        helper.setEnabled(enabled);
    }

    /**
     * Implementation of helper that both helper classes should implement.
     */
    static class HelperInternal {

        /**
         * Performs {@link TextView#getFilters()} on behalf of the wrapped
         * {@link TextView}.
         *
         * @param filter the filters that are obtained from the
         *        {@link TextView#getFilters()}.
         * @return the wrapped filters
         */
        InputFilter[] getFilters(InputFilter[] filter) {
            // The base class only fixes the contract. throw null raises a NullPointerException, so
            // a subclass that forgets to override fails on its first call.
            throw null;
        }

        /**
         * Called when allCaps is set or unset. Subclasses must override this
         * method.
         *
         * @param allCaps whether all caps is being enabled or disabled
         */
        void setAllCaps(boolean allCaps) {
            throw null;
        }

        /**
         * Called if enabled/disabled. Subclasses must override this
         * method.
         *
         * @param enabled whether to attempt to enable emoji enhancements
         */
        void setEnabled(boolean enabled) {
            throw null;
        }
    }

    /**
     * Implementation when EmojiCompat is enabled.
     */
    private static class EnabledEmoji extends HelperInternal {

        /**
         * TextView that is wrapped to provide all functionality.
         */
        private final TextView textView;

        /**
         * If enabled or not. If not, all features are disabled.
         */
        private boolean enabled;

        /**
         * EmojiInputFilter that is set/appended to filters.
         */
        private final EmojiInputFilter emojiFilter;

        /**
         * Starts enabled. The filter is created once so addEmojiFilter can find this same instance
         * again by identity.
         */
        EnabledEmoji(TextView textView) {
            this.textView = textView;
            this.enabled = true;
            this.emojiFilter = new EmojiInputFilter(textView);
        }

        /**
         * Add the EmojiInputFilter to the end of the filters array and return
         * it.
         *
         * @param filter the filters that are obtained from the
         *        {@link TextView#getFilters()}.
         * @return the new filters
         */
        private InputFilter[] addEmojiFilter(InputFilter[] filter) {
            // Matches this exact instance. If it is already present, the input array is returned
            // unchanged, so repeated calls never stack duplicates.
            final int count = filter.length;
            for (int index = 0; index < count; index++) {
                if (filter[index] == emojiFilter) {
                    // no need to create array and copy
                    return filter;
                }
            }

            // Example: 2 filters become a 3-element array with the emoji filter last. The caller's
            // array itself is not modified.
            final InputFilter[] newArray = new InputFilter[filter.length + 1];
            System.arraycopy(filter, 0, newArray, 0, count);
            newArray[count] = emojiFilter;
            return newArray;
        }

        /**
         * Iterate the filters and find how many instances of
         * EmojiInputFilter.
         *
         * @param  filters a non null array
         * @return mapping of index to EmojiInputFilter in the filters.
         */
        private SparseArray<InputFilter> findEmojiFilters(InputFilter[] filters) {
            SparseArray<InputFilter> filterByIndex = new SparseArray<>(1);
            for (int index = 0; index < filters.length; index++) {
                final InputFilter filter = filters[index];
                // Matches by type, unlike addEmojiFilter, so removal also drops emoji filters this
                // helper did not create.
                if (filter instanceof EmojiInputFilter) {
                    filterByIndex.put(index, filter);
                }
            }
            return filterByIndex;
        }

        /**
         * Remove the EmojiInputFilter from the input array.
         *
         * @param filter input filter
         * @return a new array without any emoji input filter
         */
        private InputFilter[] removeEmojiFilters(InputFilter[] filter) {
            final SparseArray<InputFilter> emojiFilters = findEmojiFilters(
                    filter);
            // Nothing to remove, so the same array is returned without copying.
            if (emojiFilters.size() == 0) {
                return filter;
            }
            final int inCount = filter.length;
            // Example: [A, Emoji, B] has one match, giving [A, B] of length 2 with order kept.
            final int newFiltersLen = filter.length - emojiFilters.size();
            final InputFilter[] newFilters = new InputFilter[newFiltersLen];

            int newIndex = 0;
            for (int oldIndex = 0; oldIndex < inCount; oldIndex++) {
                if (emojiFilters.indexOfKey(oldIndex) < 0) {
                    newFilters[newIndex] = filter[oldIndex];
                    newIndex++;
                }
            }
            return newFilters;
        }

        private TransformationMethod unwrapTransformationMethod(
                TransformationMethod transformationMethod) {
            // Only one layer is removed. The inner method it returns may be null.
            if (transformationMethod instanceof EmojiTransformationMethod) {
                return ((EmojiTransformationMethod) transformationMethod)
                        .getOriginalTransformationMethod();
            }
            return transformationMethod;
        }

        private void applyFilters() {
            // re-applies the current filters so the emoji filter is added or removed
            InputFilter[] filters = textView.getFilters();
            // Runs through this helper's own getFilters, so the result depends on the current
            // enabled flag.
            textView.setFilters(getFilters(filters));
        }

        private TransformationMethod wrapTransformationMethod(
                TransformationMethod transformationMethod) {

            // Password methods stay unwrapped so masked text is not run through emoji processing.
            // A null method reaches the last branch and is wrapped, which
            // EmojiTransformationMethod accepts.
            if (transformationMethod instanceof EmojiTransformationMethod) {
                // already wrapped, don't rewrap
                return transformationMethod;
            } else if (transformationMethod instanceof PasswordTransformationMethod) {
                // pw transformation don't apply
                return transformationMethod;
            }  else {
                // wrap everything else
                return new EmojiTransformationMethod(transformationMethod);
            }
        }

        @Override
        InputFilter[] getFilters(InputFilter[] filter) {
            if (!enabled) {
                // remove emoji filters when disabled
                return removeEmojiFilters(filter);
            }

            return addEmojiFilter(filter);
        }

        @Override
        void setEnabled(boolean enabled) {
            // Stored before both updates, because selectTransformationMethod and getFilters read
            // this flag.
            this.enabled = enabled;
            updateTransformationMethod();
            applyFilters();
        }

        void updateTransformationMethod() {
            final TransformationMethod transformationMethod =
                    selectTransformationMethod(
                            textView.getTransformationMethod());
            textView.setTransformationMethod(transformationMethod);
        }

        TransformationMethod selectTransformationMethod(
                final TransformationMethod transformationMethod) {
            if (enabled) {
                return wrapTransformationMethod(transformationMethod);
            } else {
                return unwrapTransformationMethod(transformationMethod);
            }
        }

        @Override
        void setAllCaps(boolean allCaps) {
            // in this case, we rewrap when allCaps is enabled.
            if (allCaps) { // only if allCaps, intend no op otherwise
                // TextView.setAllCaps(true) installs a new transformation method, which replaces
                // the wrapper, so it is wrapped again here.
                updateTransformationMethod();
            }
        }

        /**
         * Sets the enabled state without updating the transformation method
         * or the filters.
         */
        void setEnabledNoUpdate(boolean enabled) {
            // Leaves the view untouched. The flag takes effect on the next call that reaches this
            // helper with updates.
            this.enabled = enabled;
        }
    }

    /**
     * Helper that does nothing while EmojiCompat is not configured and
     * otherwise delegates to {@link EnabledEmoji}.
     */
    private static class DisabledEmojiHelper extends HelperInternal {

        private final EnabledEmoji enabledEmoji;

        /**
         * @param textView The {@link TextView} instance. Cannot be {@code null}
         */
        DisabledEmojiHelper(TextView textView) {
            // Always built, so state set while bypassing is ready once EmojiCompat becomes
            // configured.
            enabledEmoji = new EnabledEmoji(textView);
        }

        @Override
        InputFilter[] getFilters(InputFilter[] filter) {
            // Filters pass through unchanged until EmojiCompat is configured.
            if (shouldBypass()) {
                return filter;
            }

            return enabledEmoji.getFilters(filter);
        }

        @Override
        void setAllCaps(boolean allCaps) {
            if (shouldBypass()) {
                return; // EmojiCompat not configured, do nothing
            }

            // the state of allCaps may have changed, so we have to update
            // rewrap or unwrap.
            enabledEmoji.setAllCaps(allCaps);
        }

        @Override
        void setEnabled(boolean enabled) {
            if (shouldBypass()) { // only store the state
                enabledEmoji.setEnabledNoUpdate(enabled);
            } else {
                enabledEmoji.setEnabled(enabled);
            }
        }

        /**
         * Checked on every call, so the helper starts working as soon as EmojiCompat is
         * configured, without being rebuilt.
         */
        private boolean shouldBypass() {
            if (!EmojiCompat.isConfigured()) {
                // EmojiCompat is not configured, so just bypass
                return true;
            }
            return false;
        }
    }

}
