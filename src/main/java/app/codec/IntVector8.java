/*
 * Gives eight-lane int arithmetic on a CallbackAdapter whose target is an int[]. add and addBias
 * read the first eight entries of each operand and return a newly built vector, leaving the
 * operands unchanged. Lane sums wrap on int overflow, as usual in Java.
 */
package app.codec;

import app.callback.CallbackAdapter;

public final class IntVector8 extends CallbackAdapter {
    public IntVector8(int scalar) {
        super(scalar);
    }

    /**
     * Copies only values[0..7], so the array must hold at least eight entries; any later entries
     * are ignored.
     */
    public IntVector8(int[] values) {
        super(15, (byte) 0);
        ((int[]) target)[0] = values[0];
        ((int[]) target)[1] = values[1];
        ((int[]) target)[2] = values[2];
        ((int[]) target)[3] = values[3];
        ((int[]) target)[4] = values[4];
        ((int[]) target)[5] = values[5];
        ((int[]) target)[6] = values[6];
        ((int[]) target)[7] = values[7];
    }

    public IntVector8(int scalar, byte flag) {
        super(scalar, flag);
    }

    /**
     * Lane i of the result is operand1's lane i plus operand2's lane i.
     */
    public static IntVector8 add(CallbackAdapter operand1, CallbackAdapter operand2) {
        return new IntVector8(new int[]{
                ((int[]) operand1.target)[0] + ((int[]) operand2.target)[0],
                ((int[]) operand1.target)[1] + ((int[]) operand2.target)[1],
                ((int[]) operand1.target)[2] + ((int[]) operand2.target)[2],
                ((int[]) operand1.target)[3] + ((int[]) operand2.target)[3],
                ((int[]) operand1.target)[4] + ((int[]) operand2.target)[4],
                ((int[]) operand1.target)[5] + ((int[]) operand2.target)[5],
                ((int[]) operand1.target)[6] + ((int[]) operand2.target)[6],
                ((int[]) operand1.target)[7] + ((int[]) operand2.target)[7]
        });
    }

    /**
     * Adds 128 to every lane, so lanes that are all 10 become 138.
     */
    public static IntVector8 addBias(CallbackAdapter operand) {
        return new IntVector8(new int[]{
                ((int[]) operand.target)[0] + 128, ((int[]) operand.target)[1] + 128,
                ((int[]) operand.target)[2] + 128, ((int[]) operand.target)[3] + 128,
                ((int[]) operand.target)[4] + 128, ((int[]) operand.target)[5] + 128,
                ((int[]) operand.target)[6] + 128, ((int[]) operand.target)[7] + 128
        });
    }
}
