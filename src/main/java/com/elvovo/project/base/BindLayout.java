/*
 * Runtime-retained class annotation holding the layout resource id that BaseActivity inflates when
 * getLayoutId() returns 0 or less.
 */
package com.elvovo.project.base;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定布局，用于Activity的注解
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindLayout {
    int value();
}
