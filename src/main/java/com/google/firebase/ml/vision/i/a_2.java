package com.google.firebase.ml.vision.i;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final List<String> a;
    private final int b;
    private final boolean c;


    private a_2(List<String> a, int b, boolean c) {

        // A null list fails at construction; the builder's default is an empty list, which passes.
        Preconditions.checkNotNull(a, "Provided hinted languages can not be null");

        this.a = a;
        this.b = b;
        this.c = c;
    }

    /**
     * Returns the hinted languages.
     */
    public List<String> a() {
        // Returns the stored list directly, so outside changes to it alter this instance's
        // equality and hash.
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
        // Language order matters for equality, because List.equals compares elements position by
        // position.
        return a.equals(other.a())
                && b == other.b
                && c == other.c;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(a, b, c);
    }


    /**
     * Builder class for {@link a_2}.
     */
    public static class a_3 {
        private List<String> a;
        private int b;
        private boolean c;


        public a_3() {
            // Defaults: an empty language list, int setting 1, flag off.
            a = new ArrayList<>();
            b = 1;
            this.c = false;

        }


        public a_2 a() {
            return new a_2(a, b, c);
        }

    }
}
