// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: marks a module or component
// method that page scripts may call. WXSDKEngine.callModuleMethod looks it up at run time.
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    /** true: the method runs on the main thread. */
    boolean uiThread() default true;
}
