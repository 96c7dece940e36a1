/*
 * Enum with the three constants None, Inside and Outside.
 */
package org.alrebex.puzzle.basis;

public enum  Lock
{
    None,

    Inside,

    Outside
}
