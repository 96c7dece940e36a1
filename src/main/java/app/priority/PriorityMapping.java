/*
 * Maps Priority constants to stable integers and back, with both tables filled once in the static
 * initializer.
 */
package app.priority;

import android.util.SparseArray;

import app.transport.Priority;

import com.google.android.gms.internal.play_billing.e0_2;

import java.util.HashMap;
import java.util.Set;

public abstract class PriorityMapping
{
	public static final HashMap valueByPriority = new HashMap();
	public static final SparseArray priorityByValue = new SparseArray();

	static
	{
		valueByPriority.put(Priority.DEFAULT, 0);
		valueByPriority.put(Priority.VERY_LOW, 1);
		valueByPriority.put(Priority.HIGHEST, 2);

		// The reverse table is built from the forward map, so adding a put above is enough to keep
		// both directions in step.
		for (Priority priority : (Set<Priority>) valueByPriority.keySet())
		{
			int value = (Integer) valueByPriority.get(priority);
			priorityByValue.append(value, priority);
		}
	}

	public static int toValue(Priority priority)
	{
		Integer value = (Integer) valueByPriority.get(priority);
		if (value == null)
		{
			// Any Priority without a put above, including null, throws here.
			throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
		}
		return value;
	}

	public static Priority fromValue(int value)
	{
		Priority priority = (Priority) priorityByValue.get(value);
		if (priority == null)
		{
			// Only 0, 1 and 2 map back to a Priority; any other int throws.
			throw new IllegalArgumentException(e0_2.h(value, "Unknown Priority for value "));
		}
		return priority;
	}
}
