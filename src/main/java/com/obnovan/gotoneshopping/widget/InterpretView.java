/*
 * A field-only annotation holding one int, retained so it can be read at runtime.
 */
package com.obnovan.gotoneshopping.widget;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InterpretView {
	int value();
}
