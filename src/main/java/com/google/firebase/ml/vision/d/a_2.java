/*
 * Immutable value holding two ints and a boolean, created through its Builder, with equals and
 * hashCode over all three fields. The Builder starts from a=10, b=1 and c=false, and build passes
 * those values to the private constructor.
 */
package com.google.firebase.ml.vision.d;

import com.google.android.gms.common.internal.Objects;

import javax.annotation.concurrent.Immutable;

@Immutable
public class a_2 {

    /**
     * Builder class for {@link a_2}.
     */
    public static class Builder {
        private int a;
        private int b;
        private boolean c;

        public Builder() {
            this.a = 10;
            this.b = 1;
            this.c = false;
        }

        /**
         * Returns an {@link a_2}.
         */
        public a_2 build() {
            return new a_2(a, b, c);
        }

    }

    private final int a;
    private final int b;
    private final boolean c;

    static {
        // Runs once when the class is initialized, building a default instance and discarding it.
        new Builder().build();
    }

    private a_2(int a, int b, boolean c) {
        this.a = a;
        this.b = b;
        this.c = c;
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
        return a == other.a
                && b == other.b
                && c == other.c;

    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                a, b, c);
    }

}
