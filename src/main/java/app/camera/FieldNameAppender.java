/*
 * Appends each reflected Field's name to a shared StringBuilder with a comma after each, so fields
 * a and b yield "a,b," including a trailing comma.
 */
package app.camera;

import java.lang.reflect.Field;
import java.util.function.Consumer;

public final class FieldNameAppender implements Consumer {
    public final StringBuilder builder;

    @Override
    public final void accept(Object item) {
        Field field = (Field) item;
        builder.append(field.getName())
                .append(",");
    }

    public FieldNameAppender(StringBuilder builder) {
        super();
        this.builder = builder;
    }

}
