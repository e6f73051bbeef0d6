/*
 * Holds a non-null list of hinted-language strings, an int and a boolean, created through its
 * Builder, which starts with an empty list, b=1 and c=false. The private constructor rejects a
 * null list with a NullPointerException, and equals and hashCode cover all three fields.
 */
package com.google.firebase.ml.vision.i;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final List<String> hintedLanguages;
    private final int b;
    private final boolean c;


    private a_2(List<String> hintedLanguages, int b, boolean c) {

        Preconditions.checkNotNull(hintedLanguages, "Provided hinted languages can not be null");

        this.hintedLanguages = hintedLanguages;
        this.b = b;
        this.c = c;
    }

    /**
     * Returns the hinted languages.
     */
    public List<String> getHintedLanguages() {
        // Returns the stored list itself, so changes made through it show up in equals and
        // hashCode.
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
        return hintedLanguages.equals(other.getHintedLanguages())
                && b == other.b
                && c == other.c;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(hintedLanguages, b, c);
    }


    /**
     * Builder class for {@link a_2}.
     */
    public static class Builder {
        private List<String> hintedLanguages;
        private int b;
        private boolean c;


        public Builder() {
            hintedLanguages = new ArrayList<>();
            b = 1;
            this.c = false;

        }


        public a_2 build() {
            // Hands over the builder's own list rather than a copy, so the built instance and the
            // builder share it.
            return new a_2(hintedLanguages, b, c);
        }

    }
}
