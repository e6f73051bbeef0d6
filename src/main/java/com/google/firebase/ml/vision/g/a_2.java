/*
 * Immutable pair of a float and a boolean, built through its Builder with defaults 0.5f and false;
 * equals and hashCode cover both fields.
 */
package com.google.firebase.ml.vision.g;

import com.google.android.gms.common.internal.Objects;

import javax.annotation.concurrent.Immutable;

@Immutable
public class a_2 {
    private final float a;
    private final boolean b;

    private a_2(float a, boolean b) {
        this.a = a;
        this.b = b;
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
        // Unlike ==, Float.compare treats NaN as equal to NaN and treats 0.0f as different from
        // -0.0f.
        return Float.compare(a, other.a) == 0
                && b == other.b;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(a, b);
    }

    /**
     * Builder class for {@link a_2}.
     */
    public static class Builder {
        private float a;
        private boolean b;

        public Builder() {
            this.a = 0.5f;
            this.b = false;
        }

        public a_2 build() {
            return new a_2(a, b);
        }

    }
}
