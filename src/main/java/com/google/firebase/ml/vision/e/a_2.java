package com.google.firebase.ml.vision.e;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final List<String> a;
    private final boolean b;

    private a_2(List<String> a, boolean b) {

        // A null list fails here, at construction. The builder always supplies an empty list, so
        // its default never trips this check.
        Preconditions.checkNotNull(a, "Provided hinted languages can not be null");

        this.a = a;
        this.b = b;
    }

    /**
     * Returns the hinted languages.
     */
    public List<String> a() {
        // Returns the stored list itself, not a copy, so changes made through it also change
        // equality and hashCode.
        return this.a;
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
        // List equality is order-sensitive: the same languages in a different order give unequal
        // instances.
        return a.equals(other.a())
                && b == other.b;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(a, b);
    }


    /**
     * Builder class for {@link a_2}.
     */
    public static class a_3 {
        private List<String> a;
        private boolean b;

        public a_3() {
            this.a = new ArrayList<>();
            this.b = false;
        }

        public a_2 a() {
            return new a_2(a, b);
        }

    }
}
