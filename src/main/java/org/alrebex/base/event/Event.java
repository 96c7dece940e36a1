package org.alrebex.base.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Event<T>
{
	/**
	 * Holds reflected methods, not the listener objects, so emit has no receiver to call them on.
	 */
	private List<Method> listeners = new ArrayList<Method>();
	
	public <T> void add(T item)
	{
		// getDeclaredMethods returns methods in no fixed order, so the first one is not tied to
		// its source position.
		Method[] methods = item.getClass().getDeclaredMethods();
		if(methods.length > 0)
			{
			methods[0].setAccessible(true);
			listeners.add(methods[0]);
			}
	}
	
	public <T> void remove(T item)
	{
		Method[] methods = item.getClass().getDeclaredMethods();
		if(methods.length > 0)
			{
			// Removes one occurrence only; a listener added twice stays registered once.
			listeners.remove(methods[0]);
			}
	}
	
	@SuppressWarnings({ "unchecked", "unused" })
	public <R> R emit(Object... args) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
	{
		Object invoke = null;
		for (Method method : listeners) 
			{
			
			  invoke = method.invoke(args);
			}
		// Null when no listeners are registered; otherwise the last listener's result.
		return (R) invoke;
	}
}
