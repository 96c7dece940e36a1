/*
 * Empty class with no fields, methods or constructors declared.
 */
package org.alrebex.base.event;

public class Delegate 
{
}
