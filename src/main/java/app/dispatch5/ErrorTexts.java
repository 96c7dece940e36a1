/*
 * Returns the u30's h text when it is non-null, otherwise the string form of a.
 */
package app.dispatch5;

import yads.u30;

public abstract class ErrorTexts
{
    public static String textOf(u30 error)
    {
        if (error.h != null)
        {
            return error.h;
        }
        else
        {
            return error.a.toString();
        }
    }
}
