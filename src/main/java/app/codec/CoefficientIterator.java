/*
 * Builds a symmetric smoothing kernel from sigma: coefficient n is e^(−σ²)·I_n(σ²), with I_0 and
 * I_1 summed from power series in x = σ⁴/4 until a term drops to 1e-6, and higher orders taken
 * from a recurrence. The kept coefficients are rescaled so that the centre plus twice each side
 * sums to one. The object then serves as its own iterator over indices 0 to count − 1.
 */
package app.codec;

import java.util.Iterator;

public final class CoefficientIterator implements Iterable, Iterator {
    public final double[] coefficients = new double[6];
    public int count = 0;
    public int index;

    public CoefficientIterator(double sigma) {
        double sigma2 = sigma * sigma;
        double exp = Math.exp(sigma2);
        double[] temp = new double[6];
        double x = (sigma2 * sigma2) / 4.0;
        double sum0 = 1.0;
        double term = 1.0;
        int n = 1;
        while (term > 1e-6) {
            term *= x / (n * n);
            sum0 += term;
            n++;
        }
        temp[0] = sum0;
        double sum1 = sigma2 / 2.0;
        double term1 = sum1;
        n = 1;
        while (term1 > 1e-6) {
            term1 *= x / (n * (n + 1));
            sum1 += term1;
            n++;
        }
        temp[1] = sum1;
        coefficients[0] = temp[0] / exp;
        coefficients[1] = sum1 / exp;
        n = 1;
        while (n + 1 < coefficients.length && coefficients[n] > 0.01) {
            // Uses the recurrence I_(n+1) = I_(n-1) - (2n/sigma²)·I_n. The loop ends after the
            // first coefficient at or below 0.01, or when the arrays are full, so sigma 1 stops at n = 3.
            temp[n + 1] = -(2 * n / sigma2) * temp[n] + temp[n - 1];
            coefficients[n + 1] = temp[n + 1] / exp;
            n++;
        }
        // The coefficient at index n, the one that ended the loop, is dropped: both sums and the
        // rescaling stop before it, and count becomes n.
        int end = n - 1;
        double sum = 0.0;
        for (int i = end; i >= 1; i--) {
            sum += 2.0 * coefficients[i];
        }
        double total = sum + coefficients[0];
        for (int i = 0; i < n; i++) {
            coefficients[i] = coefficients[i] / total;
        }
        double sum2 = 0.0;
        for (int i = end; i >= 1; i--) {
            sum2 += 2.0 * coefficients[i];
        }
        // Deriving the centre from the sides makes the symmetric kernel sum to exactly one despite
        // rounding.
        coefficients[0] = 1.0 - sum2;
        count = n;
    }

    @Override
    public final boolean hasNext() {
        // Yields the count normalised values, with indices 0 to count - 1.
        return index < count;
    }

    @Override
    public final Iterator iterator() {
        // Resets the shared index and hands back this same object, so two iterations cannot run
        // side by side.
        index = 0;
        return this;
    }

    @Override
    public final Object next() {
        if (index < count) {
            return coefficients[index++];
        }
        return 0.0;
    }
}
