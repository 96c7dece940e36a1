package org.alrebex.base.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Event<T>
{
	/**
	 * Holds reflected methods; the listener objects they are called on are kept at the same index in receivers.
	 */
	private List<Method> listeners = new ArrayList<Method>();
	private List<Object> receivers = new ArrayList<Object>();
	
	public <T> void add(T item)
	{
		// getDeclaredMethods returns methods in no fixed order, so the first one is not tied to
		// its source position.
		Method[] methods = item.getClass().getDeclaredMethods();
		if(methods.length > 0)
			{
			methods[0].setAccessible(true);
			listeners.add(methods[0]);
			receivers.add(item);
			}
	}
	
	public <T> void remove(T item)
	{
		Method[] methods = item.getClass().getDeclaredMethods();
		if(methods.length > 0)
			{
			// Removes one occurrence only; a listener added twice stays registered once.
			// The entry is found by its receiver, so removing one of two listeners of the same class
			// leaves the other one registered.
			int index = receivers.indexOf(item);
			if(index >= 0)
				{
				listeners.remove(index);
				receivers.remove(index);
				}
			}
	}
	
	@SuppressWarnings({ "unchecked", "unused" })
	public <R> R emit(Object... args) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
	{
		Object invoke = null;
		for (int i = 0; i < listeners.size(); i++) 
			{
			  Method method = listeners.get(i);
			  invoke = method.invoke(receivers.get(i), args);
			}
		// Null when no listeners are registered; otherwise the last listener's result.
		return (R) invoke;
	}
}
