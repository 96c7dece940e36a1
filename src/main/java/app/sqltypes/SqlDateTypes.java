/*
 * Probes once for java.sql.Date, and only when it loads fills the date and timestamp sources and
 * the SqlTypes references. Otherwise every field stays null, so callers must check sqlAvailable or
 * test for null.
 */
package app.sqltypes;

import types.SqlType;

import java.sql.Date;
import java.sql.Timestamp;

public abstract class SqlDateTypes {
	public static final boolean sqlAvailable;
	// Detects whether the java.sql classes are present at runtime
	static {
		boolean available = false;
		try {
			Class.forName("java.sql.Date");
			available = true;
		} catch (ClassNotFoundException e) {}
		sqlAvailable = available;
	}

	public static ShadowSource dateDef;
	public static ShadowSource timestampDef;
	
	public static SqlType dateType;
	public static SqlType timeType;
	public static SqlType timestampType;
	
	static {
		// Static blocks run in textual order, so sqlAvailable is already set here.
		if (sqlAvailable) {
			dateDef = new ShadowSource(Date.class, 0);
			timestampDef = new ShadowSource(Timestamp.class, 1);
	
			dateType = SqlTypes.DATE;
			timeType = SqlTypes.TIME;
			timestampType = SqlTypes.TIMESTAMP;
		} else {
			dateDef = null;
			timestampDef = null;
			
			dateType = null;
			timeType = null;
			timestampType = null;
		}
	}
}
