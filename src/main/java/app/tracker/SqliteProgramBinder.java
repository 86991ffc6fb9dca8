/*
 * Adapts an SQLiteProgram to ValueListener, forwarding each bind and close call unchanged to the
 * wrapped program.
 */
package app.tracker;

import android.database.sqlite.SQLiteProgram;

public class SqliteProgramBinder implements ValueListener
{
    public SqliteProgramBinder(SQLiteProgram delegate)
    {
        // A null program is rejected at construction, so later calls never see one.
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        program = delegate;
    }

    private final SQLiteProgram program;

    /**
     * Indexes follow SQLiteProgram, where the first parameter is 1.
     */
    @Override
    public void bindDouble(int index, double value)
    {
        program.bindDouble(index, value);
    }

    @Override
    public void bindLong(int index, long value){
        program.bindLong(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value){
        // bindBlob and bindString reject null values here, so bindNull is the way to bind SQL
        // NULL.
        Intrinsics.checkNotNullParameter(value, "value");
        program.bindBlob(index, value);
    }

    @Override
    public void close(){
        program.close();
    }

    @Override
    public void bindNull(int index){
        program.bindNull(index);
    }

    @Override
    public void bindString(int index, String value){
        Intrinsics.checkNotNullParameter(value, "value");
        program.bindString(index, value);
    }
}
