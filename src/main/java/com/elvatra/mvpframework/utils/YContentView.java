/*
 * Names the layout resource of an activity or fragment class; base screens inflate it instead of
 * asking getLayout()/getContentView().
 */
package com.elvatra.mvpframework.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface YContentView {
    int value();
}
