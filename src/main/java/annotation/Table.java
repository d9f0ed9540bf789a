/*
 * Describes the table of a mapping class: its name, key column, sequence, and the prefix and digit
 * count used to format new keys.
 */
package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	String tableName();
	String idTable() default "";
	String prefixe() default "";
	String sequence() default "";
	int nbNumerique() default 1;
}
