/*
 * Accessor interface for a schema field: its name, number, repeated and inline flags, kind as a
 * D_2 and annotations, plus index-based access to child fields, their names, presence and
 * annotations, and a name-to-index lookup.
 */
package proto.schema;

import com.google.android.gms.internal.play_billing.D_2;

public interface FieldSchema
{
    public abstract String getName();

    public abstract int getNumber();

    public abstract boolean isRepeated();

    public abstract D_2 getKind();

    public abstract boolean isInline();

    public abstract java.util.List getAnnotations();

    public abstract FieldSchema getChild( int index );

    public abstract String getNameFor( int index );

    public abstract int getFieldIndex( String name );

    public abstract boolean isPresent( int index );

    public abstract java.util.List getAnnotationsAt( int index );
}
