/*
 * Callback whose kind selects its behavior for several interfaces. List validation accepts only
 * non-empty lists, and value validation tests the boxed value by kind. Parse errors are passed on
 * to G3.a_2. apply reads transport contexts from SQLite, and c sets AdManager.adsRestricted.
 */
package app.dispatch3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.yandex.div.internal.parser.ListValidator;
import com.yandex.div.internal.parser.ParsingValidatorsKt;
import com.yandex.div.internal.parser.ValueValidator;
import com.yandex.div.json.ParsingErrorLogger;
import com.yandex.div.storage.database.DatabaseOpenHelperProvider;

import java.util.ArrayList;
import java.util.List;

import app.adnetwork.AdManager;

public final class ValidatingParser implements k5.a_2, D1.h_2, ParsingErrorLogger,
	DatabaseOpenHelperProvider, ValueValidator, ListValidator {

	public final int kind;
	public ValidatingParser(int kind) { this.kind = kind; }
	
	@Override
	public boolean isValid(List value) {
		return switch (kind) {
		// All three branches return the same test, so every kind rejects an empty list.
		case 19 -> value.size() >= 1;
		case 25 -> value.size() >= 1;
		default -> value.size() >= 1;
		};
	}

	@Override
	public boolean isValid(Object value) {
		return switch (kind) {
		// The casts fix each kind's input type: kind 20 needs a Double, kind 16 a String and every
		// other kind a Long, and a different boxed type throws ClassCastException.
		case 20 -> (double)value > 0.0;
		// The pattern requires at least one character with no leading or trailing slash: "a/b"
		// passes, while "/a" and "a/" fail.
		case 16 -> ParsingValidatorsKt.doesMatch((String)value, "^(?!/)(.+)(?<!/)$");
		case 10 -> (long)value >= 0;
		case 11 -> (long)value >= 0;
		case 12 -> (long)value >= 0;
		case 13 -> (long)value >= 0;
		case 14 -> (long)value >= 0;
		case 17 -> (long)value >= 0;
		case 15 -> (long)value >= 0;
		case 18 -> (long)value >= 0;
		case 28 -> (long)value >= 0;
		case 21 -> (long)value >= 0;
		case 22 -> (long)value >= 0;
		case 23 -> (long)value >= 0;
		case 24 -> (long)value >= 0;
		case 26 -> (long)value >= 0;
		default -> (long)value >= 0;
		};
	}

	@Override
	public void logError(Exception t) {
		switch (kind) {
		// Kind 4 reports through b and every other kind through c.
		case 4:
			G3.a_2.b(t);
			break;
		default:
			G3.a_2.c(t);
			break;
		}
	}
	@Override
	public void logTemplateError(Exception arg0, String arg1) {
		G3.a_2.a(this, arg0, arg1);
	}

	@Override
	public Object apply(Object input) {
		// Joining events to transport_contexts returns only contexts with at least one event, and
		// DISTINCT keeps one row per context when it has several events.
		final Cursor cursor = ((SQLiteDatabase)input).rawQuery(
            "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t" +
                ", events AS e WHERE e.context_id = t._id", new String[0]);
        try {
            List contexts = new ArrayList();
            while (cursor.moveToNext()) {
                u1.b_2 builder = w1.i_2.a();
                // Columns are read by position (1 backend_name, 2 priority, 3 extras), matching
                // the SELECT order, so reordering the query would shift them.
                builder.c(cursor.getString(1));
                builder.c = G1.a_2.b(cursor.getInt(2));
                String extras = cursor.getString(3);
                // extras is stored as Base64 text and decoded with flag 0 (Base64.DEFAULT); a null
                // column gives null bytes, not an empty array.
                builder.b = extras == null ? null : Base64.decode(extras, 0);
                contexts.add(builder.a());
            }
            return contexts;
        } finally {
            cursor.close();
        }
	}

	@Override
	public void c(Object arg0) {
		// Ads are restricted exactly when the incoming Boolean is false; a null argument fails on
		// unboxing.
		AdManager.adsRestricted = !(Boolean) arg0;
	}	
}
