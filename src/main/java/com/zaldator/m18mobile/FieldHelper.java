package com.zaldator.m18mobile;

import com.zaldator.m18base.custom.field.lookup.LookupInputField;

public final class FieldHelper {
    private FieldHelper() {
    }

    /**
     * Applies the field's initial right once its views exist: the property holds it without having
     * run its setter.
     */
    public static void initFieldState(LookupInputField field) {
        field.setFieldRight(field.getFieldRight());
    }
}
