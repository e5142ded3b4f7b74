// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: marks the public one-argument
// method that takes the page attribute of the given name (see WXComponent.updateProperties).
package com.taobao.weex.ui.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WXComponentProp {
    String name();
}
