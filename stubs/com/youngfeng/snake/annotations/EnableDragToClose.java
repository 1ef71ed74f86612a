// Stand-in for the drag-to-close library's annotation (com.youngfeng.snake.annotations.EnableDragToClose):
// an activity carrying it can be closed by dragging it to the right from its left edge.
package com.youngfeng.snake.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EnableDragToClose {
}
