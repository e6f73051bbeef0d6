/*
 * Value holding an int and two booleans, created through its Builder with defaults a=1, b=false
 * and c=false. equals and hashCode both use all three fields, so equal objects hash alike.
 */
package com.google.firebase.ml.vision.h;

import com.google.android.gms.common.internal.Objects;

public class a_2 {
    private final int a;
    private final boolean b;
    private final boolean c;

    private a_2(int a, boolean b, boolean c) {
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
        // Fields are compared in the order a, c, b, the same order passed to Objects.hashCode.
        return other.a == a
                && other.c == c
                && other.b == b;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(a, c, b);
    }


    /**
     * Builder class for {@link a_2}.
     */
    public static class Builder {
        private int a;
        private boolean b;
        private boolean c;

        public Builder() {
            a = 1;
            b = false;
            c = false;
        }

        public a_2 build() {
            return new a_2(a, b, c);
        }

    }
}
