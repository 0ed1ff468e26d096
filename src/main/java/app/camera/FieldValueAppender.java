/*
 * Appends the values of reflected fields, read from one UniqueScanInfo target, to a shared
 * StringBuilder with a comma after each. A null value is written as "--", so fields a=5 and b=null
 * yield "5,--,".
 */
package app.camera;

import java.lang.reflect.Field;
import java.util.Objects;
import java.util.function.Consumer;

import co.garvitia.checko.debugdumpsdatabase.tables.UniqueScanInfo;

public final class FieldValueAppender implements Consumer {
    public final UniqueScanInfo target;
    public final StringBuilder builder;

    public FieldValueAppender(UniqueScanInfo target, StringBuilder builder) {
        super();

        this.target = target;
        this.builder = builder;
    }


    @Override
    public final void accept(Object item) {
            Field  field = (Field) item;
            try {
                Object value = field.get(this.target);
                this.builder.append(Objects.toString(value, "--"))
                        .append(",");
            } catch (IllegalAccessException e) {
                // Field.get throws the checked IllegalAccessException when the field is not
                // accessible, and Consumer.accept cannot declare it, so it is rethrown unchecked
                // and stops the whole iteration.
                throw new RuntimeException(e);
            }
    }
}
