/*
 * Holds a non-null list of hinted-language strings and a boolean, created through its Builder,
 * with equals and hashCode over both fields. The Builder starts with an empty list and b=false.
 */
package com.google.firebase.ml.vision.e;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final List<String> hintedLanguages;
    private final boolean b;

    private a_2(List<String> hintedLanguages, boolean b) {

        // Throws NullPointerException with this message when the list is null.
        Preconditions.checkNotNull(hintedLanguages, "Provided hinted languages can not be null");

        this.hintedLanguages = hintedLanguages;
        this.b = b;
    }

    /**
     * Returns the hinted languages.
     */
    public List<String> getHintedLanguages() {
        // Returns the stored list itself, not a copy.
        return this.hintedLanguages;
    }


    @Override
    public boolean equals(Object obj) {

        if (obj == this) {
            return true;
        }

        if (!(obj instanceof a_2)) {
            return false;
        }

        a_2 other = (a_2) obj;
        // List equality is order-sensitive, so hints ["en","hi"] and ["hi","en"] make unequal
        // objects.
        return hintedLanguages.equals(other.getHintedLanguages())
                && b == other.b;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(hintedLanguages, b);
    }


    /**
     * Builder class for {@link a_2}.
     */
    public static class Builder {
        private List<String> hintedLanguages;
        private boolean b;

        public Builder() {
            this.hintedLanguages = new ArrayList<>();
            this.b = false;
        }

        public a_2 build() {
            // Passes the builder's own list object, so a built instance and its builder share that
            // list.
            return new a_2(hintedLanguages, b);
        }

    }
}
