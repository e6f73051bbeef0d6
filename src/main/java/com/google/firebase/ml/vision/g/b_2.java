/*
 * Immutable single-float value built through its Builder; equals compares the float with == and
 * hashCode hashes it.
 */
package com.google.firebase.ml.vision.g;

import com.google.android.gms.common.internal.Objects;

import javax.annotation.concurrent.Immutable;

@Immutable
public class b_2 {
    private final float a;

    private b_2(float a) {
        this.a = a;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof b_2)) {
            return false;
        }
        b_2 other = (b_2) obj;
        return a == other.a;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(a);
    }

    /**
     * Builder class for {@link b_2}.
     */
    public static class Builder {
        private float a;

        /**
         * A fresh builder starts at 0.5f, which build passes to the private constructor.
         */
        public Builder() {
            this.a = 0.5f;
        }

        public b_2 build() {
            return new b_2(a);
        }

    }
}
